package com.brirara.android;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a collector of {@link Attributes}: the attribute's name and 3DS index, the platform
 * versions it runs on (-1: no upper bound), the permission it needs ("NP": none) and the kind of
 * value it returns. {@link DeviceInfoCollector} reads it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@interface AttrGatheringMethod {

    String attrName();

    String threeDsIndex();

    int minOSVersion() default 0;

    int maxOSVersion() default -1;

    String permission() default "NP";

    Attribute.ReturnType returnType() default Attribute.ReturnType.STRING;
}
