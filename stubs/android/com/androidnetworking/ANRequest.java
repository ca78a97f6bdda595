// Stand-in for Fast Android Networking (not served here): a form POST handed on to OkHttp. It is
// sent asynchronously with one shared OkHttpClient; a 2xx reply parsed as a JSONObject goes to
// onResponse, an HTTP error, a parse error or a transport failure to onError, both on the main
// thread.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> bodyParameters;
    private final Priority priority;

    private ANRequest(PostRequestBuilder builder) {
        this.url = builder.url;
        this.headers = new LinkedHashMap<>(builder.headers);
        this.bodyParameters = new LinkedHashMap<>(builder.bodyParameters);
        this.priority = builder.priority;
    }

    /** Sends the request; a URL or header OkHttp rejects is reported as a connection error. */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Request request;
        try {
            if (url == null) {
                throw new IllegalArgumentException("url must not be null");
            }
            Headers.Builder headerBuilder = new Headers.Builder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                headerBuilder.add(header.getKey(), header.getValue());
            }
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> parameter : bodyParameters.entrySet()) {
                form.add(parameter.getKey(), parameter.getValue());
            }
            // Priority is only attached as a tag, which OkHttp does not read, so it has no effect
            // on when the request runs. Fast Android Networking, by contrast, orders requests by
            // priority in its own executor.
            request = new Request.Builder()
                    .url(url)
                    .headers(headerBuilder.build())
                    .post(form.build())
                    .tag(Priority.class, priority)
                    .build();
        } catch (IllegalArgumentException e) {
            deliverError(listener, new ANError(0, null, ANError.CONNECTION_ERROR, e));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new ANError(0, null, ANError.CONNECTION_ERROR, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliverError(listener, new ANError(0, null, ANError.CONNECTION_ERROR, e));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    deliverError(listener, new ANError(response.code(), text,
                            ANError.RESPONSE_FROM_SERVER_ERROR, null));
                    return;
                }
                final JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    deliverError(listener, new ANError(0, text, ANError.PARSE_ERROR, e));
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(json);
                    }
                });
            }
        });
    }

    private static void deliverError(final JSONObjectRequestListener listener, final ANError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    public static class PostRequestBuilder {

        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private Priority priority = Priority.MEDIUM;

        PostRequestBuilder(String url) {
            this.url = url;
        }

        /** Adds a header (a later value for the same name replaces it); a null value is left out. */
        public PostRequestBuilder addHeaders(String name, String value) {
            if (value != null) {
                headers.put(name, value);
            }
            return this;
        }

        /** Adds a form field (a later value for the same key replaces it); a null value is left out. */
        public PostRequestBuilder addBodyParameter(String key, String value) {
            if (value != null) {
                bodyParameters.put(key, value);
            }
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
