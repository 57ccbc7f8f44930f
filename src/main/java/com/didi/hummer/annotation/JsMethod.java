package com.didi.hummer.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that script may call; an empty value keeps the Java method name.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface JsMethod {
    String value() default "";
}
