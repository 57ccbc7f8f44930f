package com.didi.hummer2.bridge.convert;

import com.didi.hummer2.bridge.JsiValue;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Stand-in for the value adapters of the Hummer2 engine's own event and data types (gesture,
 * scroll, websocket, animation ...), which the engine's register hands to a parser: the engine is
 * a native library that can't be had here. A value converts field by field, by the Java field
 * names.
 */
public abstract class EngineTypeAdapter<T> extends BaseAdapter<T> {

    private static final Gson GSON = new Gson();

    private final Class<T> type;

    protected EngineTypeAdapter(Class<T> type) {
        this.type = type;
    }

    @Override
    public Class<T> getJavaClass() {
        return type;
    }

    @Override
    public T toJavaValue(ValueParser parser, JsiValue jsiValue, Type targetType) {
        Object plain = parser.toPlainJava(jsiValue);
        return plain instanceof Map ? GSON.fromJson(GSON.toJsonTree(plain), type) : null;
    }

    @Override
    public JsiValue toJsiValue(ValueParser parser, T javaValue) {
        return javaValue == null ? null : parser.toJsiValue(GSON.fromJson(GSON.toJsonTree(javaValue), Map.class));
    }
}
