// Stand-in for Fast Android Networking (not served here): the entry point for building requests,
// which ANRequest sends through OkHttp.
package com.androidnetworking;

public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
