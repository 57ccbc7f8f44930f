/*
 * Method annotation kept in class files; the interceptor loader caches STRONG instances strongly,
 * WEAK weakly, others not.
 */
package com.didi.drouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Cache {
    int NONE = 0;
    int WEAK = 1;
    int STRONG = 2;
}
