package com.didichuxing.foundation.rpc;

import javax.net.ssl.SSLSocketFactory;

/**
 * Makes {@link Rpc} calls for requests of one kind (one URI scheme).
 */
public abstract class RpcClient<Request extends RpcRequest, Response extends RpcResponse> {

    public abstract Rpc<Request, Response> newRpc(Request request);

    /** A builder that starts from this client's settings. */
    public abstract Builder<Request, Response> newBuilder();

    public abstract static class Builder<Request extends RpcRequest, Response extends RpcResponse> {

        public abstract Builder<Request, Response> setConnectTimeout(long millis);

        public abstract Builder<Request, Response> setReadTimeout(long millis);

        public abstract Builder<Request, Response> setWriteTimeout(long millis);

        public abstract Builder<Request, Response> setSSLSocketFactory(SSLSocketFactory factory);

        public abstract RpcClient<Request, Response> build();
    }
}
