package com.didichuxing.foundation.rpc;

/**
 * A request that an {@link RpcClient} sends.
 */
public interface RpcRequest {

    String getUrl();
}
