/*
 * Runtime annotation on a type or parameter that picks the ThreadType on which a return-value
 * callback runs.
 */
package com.didi.sdk.net.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * RPC method return value callback thread.
 * </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.PARAMETER})
public @interface TargetThread {

    // When no value is given, MAIN is used.
    public ThreadType value() default ThreadType.MAIN;

}
