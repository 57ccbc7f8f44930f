package com.didi.hummerx2.utils.provider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 启动的顺序及组
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoLaunchPriority {
    /**
     * 启动的顺序
     */
    int priority() default 0;

    /**
     * 启动的顺序分组
     */
    String name() default "name_default";
}
