// Stand-in for Fast Android Networking, which no registry serves: a GET request that OkHttp runs
// off the main thread; the answer comes back on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {
    private static final OkHttpClient client = new OkHttpClient();
    private final HttpUrl.Builder url;
    private final Request.Builder request = new Request.Builder();

    public ANRequest(String url) {
        this.url = HttpUrl.get(url).newBuilder();
    }

    public ANRequest addHeaders(String key, String value) {
        request.addHeader(key, value);
        return this;
    }

    public ANRequest addQueryParameter(String key, String value) {
        url.addQueryParameter(key, value);
        return this;
    }

    /**
     * The priority is ignored here; in Fast Android Networking it orders requests in the library's
     * queue.
     */
    public ANRequest setPriority(Priority priority) {
        return this;
    }

    public ANRequest build() {
        return this;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request.url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(new ANError(String.valueOf(e.getMessage()))));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    if (!response.isSuccessful()) {
                        // The library's error also carries the HTTP status code; this stub passes
                        // on only the body.
                        throw new ANError(body);
                    }
                    JSONObject json = new JSONObject(body);
                    main.post(() -> listener.onResponse(json));
                } catch (Exception e) {
                    main.post(() -> listener.onError(e instanceof ANError ? (ANError) e : new ANError(body)));
                }
            }
        });
    }
}
