package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP(S) RPC client: a request goes through the client's interceptors in order, then OkHttp
 * sends it. {@link HttpRpc#enqueue} runs the call on a worker thread.
 */
public class HttpRpcClient extends RpcClient<HttpRpcRequest, HttpRpcResponse> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final OkHttpClient mClient;
    private final List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> mInterceptors;

    public HttpRpcClient() {
        this(new Builder());
    }

    HttpRpcClient(Builder builder) {
        mClient = builder.mClient.build();
        mInterceptors = Collections.unmodifiableList(new ArrayList<>(builder.mInterceptors));
    }

    @Override
    public HttpRpc newRpc(HttpRpcRequest request) {
        return new RealRpc(request);
    }

    /** Cancels the call whose token {@link HttpRpc#enqueue} returned. */
    public void cancel(Object token) {
        if (token instanceof Rpc) {
            ((Rpc<?, ?>) token).cancel();
        }
    }

    public List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> getInterceptors() {
        return mInterceptors;
    }

    @Override
    public Builder newBuilder() {
        return new Builder(this);
    }

    /** Sends the request with OkHttp, with the request's own timeouts where it sets them. */
    HttpRpcResponse send(HttpRpcRequest request, RealRpc rpc) throws IOException {
        OkHttpClient client = mClient;
        if (request.getConnectTimeout() > 0 || request.getReadTimeout() > 0 || request.getWriteTimeout() > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (request.getConnectTimeout() > 0) {
                builder.connectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS);
            }
            if (request.getReadTimeout() > 0) {
                builder.readTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS);
            }
            if (request.getWriteTimeout() > 0) {
                builder.writeTimeout(request.getWriteTimeout(), TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        Request.Builder okRequest = new Request.Builder().url(request.getUrl());
        for (HttpHeader header : request.getHeaders()) {
            okRequest.addHeader(header.getName(), header.getValue());
        }
        RequestBody body = null;
        HttpBody entity = request.getEntity();
        if (entity != null) {
            MimeType type = entity.getContentType();
            try (InputStream in = entity.getContent()) {
                body = RequestBody.create(type == null ? null : MediaType.parse(type.toString()),
                        Streams.readFullyNoClose(in));
            }
        } else if (request.getMethod().permitsRequestBody()) {
            body = RequestBody.create(null, new byte[0]);
        }
        okRequest.method(request.getMethod().name(), body);
        Call call = client.newCall(okRequest.build());
        synchronized (rpc.mCall) {
            if (rpc.mCanceled) {
                throw new IOException("Canceled");
            }
            rpc.mCall[0] = call;
        }
        try (Response response = call.execute()) {
            List<HttpHeader> headers = new ArrayList<>();
            Headers okHeaders = response.headers();
            for (int i = 0; i < okHeaders.size(); i++) {
                headers.add(new SimpleHttpHeader(okHeaders.name(i), okHeaders.value(i)));
            }
            ResponseBody responseBody = response.body();
            byte[] content = responseBody == null ? new byte[0] : responseBody.bytes();
            MediaType mediaType = responseBody == null ? null : responseBody.contentType();
            return new HttpRpcResponse(request, response.code(), response.message(), headers,
                    HttpBody.newInstance(mediaType == null ? null : MimeType.parse(mediaType.toString()), content));
        }
    }

    private class RealRpc implements HttpRpc {

        private final HttpRpcRequest mRequest;
        private final Call[] mCall = new Call[1];
        private volatile boolean mCanceled;
        private Future<?> mFuture;

        RealRpc(HttpRpcRequest request) {
            mRequest = request;
        }

        @Override
        public HttpRpcRequest getRequest() {
            return mRequest;
        }

        @Override
        public HttpRpcResponse execute() throws IOException {
            return new Chain(0, mRequest).proceed(mRequest);
        }

        @Override
        public Object enqueue(HttpRpc.Callback callback) {
            return enqueue((Rpc.Callback<HttpRpcRequest, HttpRpcResponse>) callback);
        }

        @Override
        public Object enqueue(final Rpc.Callback<HttpRpcRequest, HttpRpcResponse> callback) {
            mFuture = EXECUTOR.submit(() -> {
                HttpRpcResponse response;
                try {
                    response = execute();
                } catch (IOException e) {
                    callback.onFailure(mRequest, e);
                    return;
                }
                callback.onSuccess(response);
            });
            return this;
        }

        @Override
        public void cancel() {
            synchronized (mCall) {
                mCanceled = true;
                if (mCall[0] != null) {
                    mCall[0].cancel();
                }
            }
            if (mFuture != null) {
                mFuture.cancel(true);
            }
        }

        private class Chain implements RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> {

            private final int mIndex;
            private final HttpRpcRequest mChainRequest;

            Chain(int index, HttpRpcRequest request) {
                mIndex = index;
                mChainRequest = request;
            }

            @Override
            public HttpRpcRequest getRequest() {
                return mChainRequest;
            }

            @Override
            public HttpRpcResponse proceed(HttpRpcRequest request) throws IOException {
                if (mCanceled) {
                    throw new IOException("Canceled");
                }
                if (mIndex < mInterceptors.size()) {
                    return mInterceptors.get(mIndex).intercept(new Chain(mIndex + 1, request));
                }
                return send(request, RealRpc.this);
            }
        }
    }

    public static class Builder extends RpcClient.Builder<HttpRpcRequest, HttpRpcResponse> {

        private final OkHttpClient.Builder mClient;
        private final List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> mInterceptors = new ArrayList<>();

        public Builder() {
            mClient = new OkHttpClient.Builder();
        }

        Builder(HttpRpcClient client) {
            mClient = client.mClient.newBuilder();
            mInterceptors.addAll(client.mInterceptors);
        }

        /** Starts from an OkHttp client's settings (timeouts, interceptors, connections). */
        Builder(OkHttpClient client) {
            mClient = client.newBuilder();
        }

        @Override
        public Builder setConnectTimeout(long millis) {
            mClient.connectTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public Builder setReadTimeout(long millis) {
            mClient.readTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public Builder setWriteTimeout(long millis) {
            mClient.writeTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier verifier) {
            mClient.hostnameVerifier(verifier);
            return this;
        }

        /** Uses the factory for TLS, with the system's trusted certificates. */
        public Builder setSSLSocketFactory(SSLSocketFactory factory) {
            try {
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init((KeyStore) null);
                mClient.sslSocketFactory(factory, (X509TrustManager) trust.getTrustManagers()[0]);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        public Builder setSocketFactory(SocketFactory factory) {
            mClient.socketFactory(factory);
            return this;
        }

        /** Uses the factory for TLS, with the given trust manager checking the server. */
        public Builder setSSLSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            mClient.sslSocketFactory(factory, trustManager);
            return this;
        }

        public Builder addInterceptor(RpcInterceptor<HttpRpcRequest, HttpRpcResponse> interceptor) {
            mInterceptors.add(interceptor);
            return this;
        }

        /** Puts the interceptor at the given place of the chain (0: first). */
        public Builder addInterceptor(int index, RpcInterceptor<HttpRpcRequest, HttpRpcResponse> interceptor) {
            mInterceptors.add(index, interceptor);
            return this;
        }

        @Override
        public HttpRpcClient build() {
            return new HttpRpcClient(this);
        }
    }
}
