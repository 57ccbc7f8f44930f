package com.didi.hummer2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plain data class whose public fields cross the script bridge as one JS object
 * (the generated JSI value adapters convert the marked classes field by field).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HMJsiValue {
}
