/*
 * Runtime-visible class annotation giving an auto-launch service a name and an integer priority,
 * with defaults 0 and "name_default" when omitted.
 */
package com.didi.hummerx.utils.provider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
/**
 * 类加载的优先级，或者是不同优先级的类加载，依赖某个统一表示的前缀标志
 * 如：需要拉起三个类加载的优先级分别为 1,2,3 那我们就需要定义三个名字
 * 优先级的定义，需要注意顺序
 */
public @interface AutoLaunchPriority {

    int priority() default 0;

    String name() default "name_default";
}
