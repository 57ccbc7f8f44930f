/*
 * Runtime method annotation that lists the RpcServiceInvocationInterceptor classes attached to an
 * RPC method.
 */
package com.didi.sdk.net.rpc.annotation;

import com.didi.sdk.net.rpc.RpcServiceInvocationInterceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * RPC method interceptor.
 * </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Interception {

    /**
     * There is no default, so every use must give the array, though it may be empty.
     */
    Class<? extends RpcServiceInvocationInterceptor>[] value();

}
