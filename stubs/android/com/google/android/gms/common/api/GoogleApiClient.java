// Stand-in for Google Play services' GoogleApiClient (not served here): holds the APIs and options
// it was built with. There is no Play services app to connect to, so an auto-managed client reports
// SERVICE_MISSING to its OnConnectionFailedListener (posted on the main thread).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public final class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Map<Api<?>, Object> apiOptions;

    private GoogleApiClient(Map<Api<?>, Object> apiOptions) {
        this.apiOptions = apiOptions;
    }

    /** The options this client was built with for api, or null when api was not added. */
    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(Api<O> api) {
        return (O) apiOptions.get(api);
    }

    public boolean hasApi(Api<?> api) {
        return apiOptions.containsKey(api);
    }

    public static final class Builder {

        private final Map<Api<?>, Object> apiOptions = new HashMap<>();
        private FragmentActivity autoManageActivity;
        private OnConnectionFailedListener failedListener;

        /**
         * The context is only checked for null and then dropped, whereas the Play services builder
         * keeps it in order to connect.
         */
        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("context must not be null");
            }
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            if (activity == null) {
                throw new IllegalArgumentException("activity must not be null");
            }
            this.autoManageActivity = activity;
            this.failedListener = listener;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            if (api == null) {
                throw new IllegalArgumentException("api must not be null");
            }
            apiOptions.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            if (apiOptions.isEmpty()) {
                throw new IllegalStateException("must call addApi() to add at least one API");
            }
            GoogleApiClient client = new GoogleApiClient(new HashMap<>(apiOptions));
            // Nothing ever connects here: Play services connects an auto-managed client and
            // reports a failure only if one occurs. A client built without enableAutoManage, or
            // without a listener, is never told anything.
            if (autoManageActivity != null && failedListener != null) {
                final FragmentActivity activity = autoManageActivity;
                final OnConnectionFailedListener listener = failedListener;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isDestroyed()) {
                            listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                        }
                    }
                });
            }
            return client;
        }
    }
}
