/*
 * Handles each call made on a generated service proxy. It resolves the handler from the service
 * URI's scheme on every call and answers cancellation and user-agent methods directly from that
 * handler. Any other call builds a target and an invocation, runs the interceptors listed in the
 * method's Interception annotation in order, and then executes the invocation.
 */
package com.didi.sdk.net.rpc;

import android.content.Context;
import android.net.Uri;

import com.didi.sdk.net.UserAgentReference;
import com.didi.sdk.net.rpc.annotation.Interception;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class RpcServiceInvocationDispatcher implements InvocationHandler {

    /**
     * Method equality includes the declaring class, so these sets match the inherited methods; a
     * service interface that redeclares cancel or a user-agent method sends those calls to the
     * handler's invoke like any other method.
     */
    private final static Set<Method> METHODS_OF_CANCELABLE =
            Collections.unmodifiableSet(new HashSet<Method>(Arrays
                    .asList(Cancelable.class.getMethods())));

    private final static Set<Method> METHODS_OF_USER_AGENT_REFERENCE =
            Collections.unmodifiableSet(new HashSet<Method>(Arrays
                    .asList(UserAgentReference.class.getMethods())));

    private final RpcServiceFactory mFactory;
    private final Class<? extends RpcService> mClazz;
    private final Uri mUri;
    private final Map<String, String> mProperties;

    public RpcServiceInvocationDispatcher(RpcServiceFactory factory,
            Class<? extends RpcService> clazz, Uri uri) {
        this(factory, clazz, uri, Collections.<String, String>emptyMap());
    }

    public RpcServiceInvocationDispatcher(RpcServiceFactory factory,
            Class<? extends RpcService> clazz, Uri uri,
            Map<String, String> properties) {
        mFactory = factory;
        mClazz = clazz;
        mUri = uri;
        mProperties = null != properties ? properties
                : Collections.<String, String>emptyMap();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        Context context = mFactory.getContext();
        RpcServiceInvocationHandlerFactoryService factoryService =
                RpcServiceInvocationHandlerFactoryService.getInstance(context);
        // Looked up on every call rather than stored, so the scheme of mUri decides the handler;
        // an unregistered scheme throws here before any target is built.
        RpcServiceInvocationHandler handler =
                factoryService.getRpcServiceInvocationHandler(mUri);
        if (METHODS_OF_CANCELABLE.contains(method)) {
            handler.cancel(args[0]);
            return null;
        } else if (METHODS_OF_USER_AGENT_REFERENCE.contains(method)) {
            return handler.getUserAgent();
        } 
        
        RpcServiceInvocationTarget target = new RpcServiceInvocationTarget(
                context, mUri, mProperties, mClazz, method, args);
        RpcServiceInvocation invocation = new RpcServiceInvocation(target,
                handler);
        
        // Each listed interceptor gets a fresh instance and may change the target before
        // execution, but the handler chosen above stays the same even if the target URI is
        // replaced.
        if (method.isAnnotationPresent(Interception.class)) {
            Interception interceptable = method.getAnnotation(Interception.class);
            Class<? extends RpcServiceInvocationInterceptor>[] interceptorTypes = interceptable.value();
            if (null != interceptorTypes && interceptorTypes.length > 0) {
                for (Class<? extends RpcServiceInvocationInterceptor> type : interceptorTypes) {
                    RpcServiceInvocationInterceptor interceptor;
                    try {
                        // A constructor taking Object[], such as a varargs one, is tried first so
                        // the interceptor receives the call's unannotated arguments.
                        Class<?>[] parameterTypes = new Class<?>[]{Object[].class};
                        Constructor<? extends RpcServiceInvocationInterceptor> constructor =
                                type.getDeclaredConstructor(parameterTypes);
                        constructor.setAccessible(true);
                        // The outer Object[] is needed because newInstance takes varargs; passed
                        // bare, the array's elements would be spread as separate constructor
                        // arguments.
                        interceptor = constructor.newInstance(new Object[] {target.getUnannotatedArguments()});
                    } catch (NoSuchMethodException ex) {
                        // Falls back to a no-argument constructor; if that is missing too,
                        // NoSuchMethodException leaves this method.
                        Constructor<? extends RpcServiceInvocationInterceptor> constructor =
                                type.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        interceptor = constructor.newInstance();
                    }
                    // A false result skips the remaining interceptors, but the invocation below
                    // still executes.
                    if (!interceptor.intercept(target)) {
                        break;
                    }
                }
            }
        }
        
        return invocation.execute();
    }
}
