package com.didi.sdk.net.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * RPC cookie parameter annotation, indicates that a http method parameter can be included in Cookie.
 * </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface CookieParameter {

    /**
     * Name of the cookie the parameter value is sent as; it is required and has no default.
     */
    String value();

}
