package com.didi.hummer.core.engine.base;

import com.didi.hummer.core.engine.JSValue;

import java.lang.reflect.Type;

/**
 * Reads, writes and calls the members of a script object.
 */
public interface IObjectOperator {

    JSValue getJSValue(String key);

    void set(String key, Object value);

    Object callFunction(String funcName, Object... args);

    int getInt(String key);

    long getLong(String key);

    double getDouble(String key);

    boolean getBoolean(String key);

    String getString(String key);

    /** Converts the whole object to the given Java type through its JSON form. */
    <T> T jsonValueOf(Type type);
}
