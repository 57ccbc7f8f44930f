/*
 * Marks a method for export to the JavaScript bridge under each listed alias; runtime retention
 * lets the export namespace find it through reflection.
 */
package com.didi.didipay.web.hybird.config;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface DidipayJSInterface {

    String[] value();

}
