package com.didi.hummer2.bridge.convert;

import com.didi.hummer2.bridge.JsiValue;

import java.lang.reflect.Type;

/**
 * Converts one Java class to and from script values (the generated $$JsiValueAdapter classes).
 */
public abstract class BaseAdapter<T> {

    public abstract Class<T> getJavaClass();

    public abstract T toJavaValue(ValueParser parser, JsiValue jsiValue, Type targetType);

    public abstract JsiValue toJsiValue(ValueParser parser, T javaValue);
}
