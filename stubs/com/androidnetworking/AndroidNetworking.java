// Stand-in for Fast Android Networking, which no registry serves: only the GET the app calls.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    public static ANRequest get(String url) {
        return new ANRequest(url);
    }
}
