package com.didichuxing.foundation.rpc;

import java.io.IOException;

/**
 * One call of a request: run now ({@link #execute}) or in the background ({@link #enqueue}).
 */
public interface Rpc<Request extends RpcRequest, Response extends RpcResponse> {

    Request getRequest();

    Response execute() throws IOException;

    Object enqueue(Callback<Request, Response> callback);

    void cancel();

    interface Callback<Request extends RpcRequest, Response extends RpcResponse> {

        void onSuccess(Response response);

        void onFailure(Request request, IOException e);
    }
}
