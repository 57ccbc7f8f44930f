package com.didi.sdk.net.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * RPC matrix parameter annotation, indicates that a http method parameter can be included in URI path as a path segment parameter.
 * </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface MatrixParameter {

    /**
     * Name of the matrix parameter put in a path segment; it is required and has no default.
     */
    String value();

}
