package com.didi.hummer.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a setter that takes one or more style attributes of a view.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface JsAttribute {
    String[] value();
}
