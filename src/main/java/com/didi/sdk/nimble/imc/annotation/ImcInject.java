package com.didi.sdk.nimble.imc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用了ImcInject的field, 将会自动被Imc注入
 * 被使用的Field，属性类型（type）需为用ImcProtocol注解的接口
 */

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface ImcInject {
}
