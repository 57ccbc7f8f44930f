/*
 * Type-level annotation kept in class files but invisible to runtime reflection. It carries a
 * methodReg string and a methodModifiers bit mask.
 */
package com.didi.hawaii.apiinject.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface ClassLogInject {
    String methodReg();
    // PUBLIC | STATIC is 0x1 | 0x8 = 0x9.
    int methodModifiers() default Modifiers.PUBLIC | Modifiers.STATIC; //default: public static
}
