// Stand-in for Fast Android Networking, which no registry serves. Requests here are not queued by
// priority.
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
