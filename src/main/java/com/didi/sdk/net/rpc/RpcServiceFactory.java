/*
 * Builds dynamic proxies for RPC service interfaces and finds the handler registered for a URI
 * scheme. Every newRpcService overload ends in the four-argument form. That form maps each public
 * interface method to its own dispatcher, wraps the map in an RpcServiceProxy and creates the
 * proxy with the interface's class loader. The scheme's handler is then told through onReady, so a
 * scheme with no registered handler makes creation fail after the proxy is built.
 */
package com.didi.sdk.net.rpc;

import android.content.Context;
import android.net.Uri;

import com.didi.sdk.net.UserAgent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RpcServiceFactory {
    
    /**
     * A property key and value that callers can place in the properties map; this class passes
     * them through without reading them.
     */
    public static final String PROPERTY_CERTIFICATE_VERIFICATION = "rpc.certificate.verification";
    
    public static final String DISABLE_CERTIFICATE_VERIFICATION = "disable";

    private final Context mContext;

    public RpcServiceFactory(Context context) {
        // Keeps the application context so the factory does not hold a short-lived context such as
        // an Activity.
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
    
    public UserAgent getUserAgent(String scheme) {
        Uri uri = Uri.parse(scheme + "://");
        RpcServiceInvocationHandlerFactoryService service =
                RpcServiceInvocationHandlerFactoryService.getInstance(mContext);
        RpcServiceInvocationHandler handler = 
                service.getRpcServiceInvocationHandler(uri);
        return handler.getUserAgent();
    }

    public <T extends RpcService> T newRpcService(Class<T> clazz,
            String uri) {
        return newRpcService(clazz, uri, Collections.<String, String>emptyMap());
    }

    public <T extends RpcService> T newRpcService(Class<T> clazz,
            String uri, Map<String, String> properties) {
        return newRpcService(clazz, Uri.parse(uri), properties);
    }

    public <T extends RpcService> T newRpcService(Class<T> clazz,
            Uri uri) {
        return newRpcService(clazz, uri, Collections.<String, String>emptyMap());
    }
    
    @SuppressWarnings({ "unchecked" })
    public <T extends RpcService> T newRpcService(Class<T> clazz, Uri uri,
            Map<String, String> properties) {
        Map<Method, InvocationHandler> handlers = new HashMap<Method, InvocationHandler>();
        for (Method method : clazz.getMethods()) {
            handlers.put(method,
                    new RpcServiceInvocationDispatcher(RpcServiceFactory.this,
                            clazz, uri, properties));
        }
        final InvocationHandler proxy = new RpcServiceProxy(clazz, handlers);
        final T instance = (T) Proxy.newProxyInstance(clazz.getClassLoader(),
                new Class[]{clazz}, proxy);
        
        RpcServiceProxyEvent event =
                new RpcServiceProxyEvent(instance, uri);
        RpcServiceInvocationHandlerFactoryService.getInstance(mContext)
                .getRpcServiceInvocationHandler(uri)
                .onReady(event);
        
        return instance;
    }
}
