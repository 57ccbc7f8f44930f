/*
 * Runtime method annotation that names the Deserializer class for an RPC method, so it can be read
 * by reflection when the call is made.
 */
package com.didi.sdk.net.rpc.annotation;

import com.didi.sdk.io.Deserializer;
import com.didi.sdk.reflect.TypeOf;
import com.didi.sdk.reflect.TypeOfVoid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * RPC method deserializer.
 * </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Deserialization {

    Class<? extends Deserializer<?>> value();

    /**
     * When omitted, typeof is TypeOfVoid.class.
     */
    @Deprecated
    Class<? extends TypeOf<?>> typeof() default TypeOfVoid.class;

}
