package com.didichuxing.foundation.net.rpc.http;

import android.content.Context;

import didihttp.DidiHttpClient;

/**
 * An HTTP RPC client made from the app's {@link DidiHttpClient}: its calls go through that
 * client's OkHttp settings, so its timeouts and interceptors apply to every RPC.
 */
public class OkHttpRpcClient extends HttpRpcClient {

    OkHttpRpcClient(Builder builder) {
        super(builder);
    }

    public static class Builder extends HttpRpcClient.Builder {

        private Context mContext;

        public Builder(DidiHttpClient httpClient) {
            super(httpClient.okClient);
        }

        /** The app's context, kept on the builder as its application context. */
        public Builder setContext(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        @Override
        public OkHttpRpcClient build() {
            return new OkHttpRpcClient(this);
        }
    }
}
