package com.didi.hawaii.mapsdkv2.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MapOptions中可被废弃掉的字段,这类字段的特征多为只方便生成地图时传递数据
 * 而生成地图后将失去作用
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface OptionFieldDeprecatedAfterUse {
}
