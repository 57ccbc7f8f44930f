/*
 * Dynamic-proxy handler that runs each interface call on the target through the given executor and
 * blocks the caller until the result is ready. Calls to equals, hashCode and toString on the proxy
 * go the same way, because Proxy routes them through invoke.
 */
package com.didichuxing.bigdata.dp.locsdk.recover;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 线程代理：将对象的方法调用代理到指定的线程上
 */
public class SingleThreadProxy implements InvocationHandler {

    public final Object target;

    public final ExecutorService executor;


    public SingleThreadProxy(Object target, ExecutorService executor) {
        this.target = target;
        this.executor = executor;
    }

    /**
     * The proxy implements only the given interfaces, so it is used as one of them.
     */
    public static <T> T createProxy(Object target, ExecutorService executor, Class<?>... interfaces) {
        // The target's class loader must see every interface passed in, and the cast to T is
        // unchecked.
        ClassLoader classLoader = target.getClass().getClassLoader();
        return (T) Proxy.newProxyInstance(classLoader, interfaces, new SingleThreadProxy(target, executor));
    }


    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        // Reflection failures, including an exception thrown by the target method, are wrapped in
        // a RuntimeException. future.get then rethrows it as the cause of an ExecutionException.
        Future<Object> future = executor.submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return method.invoke(getTarget(SingleThreadProxy.this), args);
                } catch (Exception e) {
                    throw new RuntimeException("Method execution failed", e);
                }
            }
        });
        // The caller must not be a task of this same executor when it runs one thread at a time,
        // because get waits with no timeout for the submitted task.
        return future.get();
    }

    public static Object getTarget(SingleThreadProxy proxy) {
        return proxy.target;
    }
}
