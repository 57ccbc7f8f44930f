/*
 * Annotation for methods and parameters, kept in class files, whose constants name current, main
 * or background threads.
 */
package com.didi.drouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.CLASS)
public @interface Thread {
    int CURRENT = 0;
    int MAIN = 1;
    int BACKGROUND = 2;
}
