/*
 * Marks a provider type, with runtime retention so it can be read reflectively, and takes an
 * optional name.
 */
package com.didi.sdk.nimble.imc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解一个 Imc Provider.
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ImcProvider {
    String name() default "";
}
