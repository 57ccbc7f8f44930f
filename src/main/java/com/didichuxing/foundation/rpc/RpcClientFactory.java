package com.didichuxing.foundation.rpc;

/**
 * Makes the {@link RpcClient} for the URI schemes it names. Factories are registered as
 * {@code @ServiceProvider(RpcClientFactory.class)}; {@link RpcServiceFactory} asks the one that
 * names a call's scheme for its client.
 */
public interface RpcClientFactory {

    /** The URI schemes its clients carry, e.g. "http" and "https". */
    String[] getSupportedSchemes();

    /** A new client, with the app's registered interceptors. */
    RpcClient<?, ?> newRpcClient();
}
