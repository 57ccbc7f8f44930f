/*
 * Field annotation kept in class files only, not at runtime. It holds a name and a description,
 * both with placeholder defaults.
 */
package com.didi.hawaii.apiinject.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 修饰一个字段
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD})
public @interface HWApollo {
    String name() default "no";
    String desc() default "no desc";
}
