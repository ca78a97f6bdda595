// Stand-in for Fast Android Networking (not served here): how urgent a request is. It is attached
// to the OkHttp request as a tag.
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
