/*
 * Marker annotation with no members, applicable to types and retained only in class files.
 */
package com.didi.alvilix.driver.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface KeepField {
}
