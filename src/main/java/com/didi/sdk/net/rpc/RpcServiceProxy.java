/*
 * Invocation handler behind each generated service proxy. It forwards a method to the handler
 * mapped for it and answers equals, hashCode and toString itself. An interface's getMethods never
 * lists Object's methods, so the factory's map holds none of them, and any other unmapped method
 * ends in NoSuchMethodException.
 */
package com.didi.sdk.net.rpc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

class RpcServiceProxy implements InvocationHandler {

    private final Class<? extends RpcService> mClazz;
    private final Map<Method, InvocationHandler> mHandlers;

    public RpcServiceProxy(Class<? extends RpcService> clazz,
            Map<Method, InvocationHandler> handlers) {
        mClazz = clazz;
        mHandlers = handlers;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        InvocationHandler handler = mHandlers.get(method);
        if (null != handler) {
            return handler.invoke(proxy, method, args);
        }
        
        if (Object.class.getMethod("equals", Object.class).equals(method)) {
            // Compares against the argument's handler when the argument is a proxy.
            Object other = args[0];
            if (null != other && Proxy.isProxyClass(other.getClass())) {
                other = Proxy.getInvocationHandler(other);
            }
            return this.equals(other);
        } else if (Object.class.getMethod("hashCode").equals(method)) {
            return this.hashCode();
        } else if (Object.class.getMethod("toString").equals(method)) {
            return this.toString();
        }
        
        throw new NoSuchMethodException(method.toGenericString());
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof RpcServiceProxy)) {
            return false;
        }
        RpcServiceProxy that = (RpcServiceProxy) obj;
        // Since dispatchers keep identity equality, proxies from separate newRpcService calls
        // compare unequal even for the same interface and URI.
        return mClazz.equals(that.mClazz) && mHandlers.equals(that.mHandlers);
    }
    
    @Override
    public int hashCode() {
        // For example, a class hash of 1 and a handler-map hash of 2 give (16337 + 1) * 31 + 2 =
        // 506480; larger values wrap around as int.
        int hash = 16337;
        hash = hash + mClazz.hashCode();
        hash *= 31; // essential prime to make combined hash sensitive to order
        hash = hash + mHandlers.hashCode();
        return hash;
    }
    
    @Override
    public String toString() {
        return "Proxy for " + mClazz.getName();
    }
}
