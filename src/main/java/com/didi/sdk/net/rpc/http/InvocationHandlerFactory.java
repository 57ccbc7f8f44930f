/*
 * Factory behind the RPC service-provider interface that builds the http InvocationHandler from an
 * Android Context, and holds shared property-key and protocol-name constants.
 */
package com.didi.sdk.net.rpc.http;

import android.content.Context;

import com.didi.sdk.net.rpc.RpcServiceInvocationHandler;
import com.didi.sdk.net.rpc.spi.RpcServiceInvocationHandlerFactory;

public class InvocationHandlerFactory implements RpcServiceInvocationHandlerFactory {

    /**
     * These three strings are the property names for connection, read and write timeouts.
     */
    public static final String PROPERTY_CONNECTION_TIMEOUT = "rpc.http.connection.timeout";

    public static final String PROPERTY_READ_TIMEOUT = "rpc.http.read.timeout";

    public static final String PROPERTY_WRITE_TIMEOUT = "rpc.http.write.timeout";

    public static final String PROTOCOL_HTTP = "http";

    public static final String PROTOCOL_HTTPS = "https";

    @Override
    public RpcServiceInvocationHandler newRpcServiceInvocationHandler(Context context) {
        // A new handler is built on every call; nothing is cached or shared between calls.
        return new InvocationHandler(context);
    }

}
