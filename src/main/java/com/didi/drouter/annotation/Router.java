package com.didi.drouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a page the router opens by uri: scheme://host/path, or a path alone that matches under any
 * scheme and host. {@link com.didi.drouter.store.RouterStore} lists the marked pages.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Router {
    String scheme() default "";

    String host() default "";

    String path() default "";
}
