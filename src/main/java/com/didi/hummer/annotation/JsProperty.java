package com.didi.hummer.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the script-side property that this field is exported as.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD})
public @interface JsProperty {
    String value();
}
