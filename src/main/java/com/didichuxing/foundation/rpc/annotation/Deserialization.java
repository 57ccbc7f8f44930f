package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.didichuxing.foundation.io.Deserializer;

/**
 * Deserializer that reads the response of the RPC method into the callback's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Deserialization {

    Class<? extends Deserializer> value();
}
