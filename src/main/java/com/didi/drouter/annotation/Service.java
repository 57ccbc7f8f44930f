package com.didi.drouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an implementation the router hands out for the given function types, under an alias if
 * given; cache is a {@link Cache} value (STRONG keeps one instance). {@link
 * com.didi.drouter.store.RouterStore} lists the marked classes.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Service {
    Class<?>[] function();

    String alias() default "";

    int cache() default Cache.NONE;
}
