/*
 * Singleton registry mapping URI schemes to RPC invocation handlers. The first getInstance call
 * loads every RpcServiceInvocationHandlerFactory provider through ServiceLoader with the given
 * context's class loader. It asks each provider for one handler and records that handler under
 * each scheme the handler reports. Later lookups only read this map, so providers that become
 * visible after the first call are never seen.
 */
package com.didi.sdk.net.rpc;

import android.content.Context;
import android.net.Uri;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.net.UnsupportedSchemeException;
import com.didi.sdk.net.rpc.spi.RpcServiceInvocationHandlerFactory;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

class RpcServiceInvocationHandlerFactoryService {

    private static final Logger sLogger =
            LoggerFactory.getLogger("TheOneNetRPC");
    
    /**
     * Static, so registrations outlive the instance; when two handlers report the same scheme, the
     * one loaded later replaces the earlier.
     */
    private final static Map<String, RpcServiceInvocationHandler> sHandlers =
            Collections.synchronizedMap(
                    new HashMap<String, RpcServiceInvocationHandler>());
    
    private static RpcServiceInvocationHandlerFactoryService sInstance = null;
    
    /**
     * Only the first caller's context is used; contexts passed later are ignored once the instance
     * exists.
     */
    public static synchronized RpcServiceInvocationHandlerFactoryService
    getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new RpcServiceInvocationHandlerFactoryService(context);
        }
        return sInstance;
    }

    private final ServiceLoader<RpcServiceInvocationHandlerFactory> mLoader;

    private RpcServiceInvocationHandlerFactoryService(Context context) {
        ClassLoader loader = context.getClassLoader();

        sLogger.debug("Loading service %s", RpcServiceInvocationHandlerFactory.class.getName());
        // Lists the provider configuration files found, for the debug log only; loading below does
        // not depend on it, and an IOException is just logged.
        try {
            String name = "META-INF/services/" + RpcServiceInvocationHandlerFactory.class.getName();
            Enumeration<URL> enumeration = loader.getResources(name);
            ArrayList<URL> resources = Collections.list(enumeration);
            sLogger.debug(String.valueOf(resources));
        } catch (IOException ex) {
            sLogger.error("Service %s not found", RpcServiceInvocationHandlerFactory.class.getName());
        }
        
        mLoader = ServiceLoader.load(RpcServiceInvocationHandlerFactory.class, loader);
        for (RpcServiceInvocationHandlerFactory factory : mLoader) {
            RpcServiceInvocationHandler handler =
                    factory.newRpcServiceInvocationHandler(context);
            String[] schemes = handler.getSupportedSchemes();
            // A handler that returns null schemes is still created but is never registered.
            if (null != schemes) {
                for (String scheme : schemes) {
                    sHandlers.put(scheme, handler);
                }
            }
        }
    }

    public synchronized RpcServiceInvocationHandler
    getRpcServiceInvocationHandler(Uri uri) throws UnsupportedSchemeException {
        String scheme = uri.getScheme();
        // A URI without a scheme yields null, which fails here unless some handler listed null
        // among its schemes.
        if (!sHandlers.containsKey(scheme)) {
            throw new UnsupportedSchemeException(scheme);
        }
        return sHandlers.get(scheme);
    }

    public synchronized RpcServiceInvocationHandler
    getRpcServiceInvocationHandler(String uri) throws UnsupportedSchemeException {
        return getRpcServiceInvocationHandler(Uri.parse(uri));
    }
}
