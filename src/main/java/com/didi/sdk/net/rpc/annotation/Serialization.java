/*
 * Runtime method annotation that names the Serializer class to use for an RPC method.
 */
package com.didi.sdk.net.rpc.annotation;

import com.didi.sdk.io.Serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * RPC method serializer.
 * </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Serialization {

    Class<? extends Serializer<?>> value();
}
