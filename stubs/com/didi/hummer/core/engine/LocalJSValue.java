package com.didi.hummer.core.engine;

import com.didi.hummer.core.engine.base.ICallback;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Hummer JS engine's object handle (the engine is a native library that can't be
 * had here): a script object kept as a map of Java values. A member that holds an ICallback is a
 * function; callFunction runs it. Nested maps are read back as objects.
 */
public class LocalJSValue implements JSValue {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    protected final Map<String, Object> members = new LinkedHashMap<>();
    private final long id = NEXT_ID.getAndIncrement();
    private int protectCount;
    private boolean released;

    @Override
    public long getIdentify() {
        return id;
    }

    @Override
    public boolean isValid() {
        return !released;
    }

    @Override
    public void protect() {
        protectCount++;
    }

    @Override
    public void unprotect() {
        if (protectCount > 0) {
            protectCount--;
        }
    }

    @Override
    public void release() {
        released = true;
        members.clear();
    }

    public Object get(String key) {
        return members.get(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public JSValue getJSValue(String key) {
        Object value = members.get(key);
        if (value instanceof JSValue) {
            return (JSValue) value;
        }
        if (value instanceof Map) {
            LocalJSValue object = new LocalJSValue();
            object.members.putAll((Map<String, Object>) value);
            members.put(key, object);
            return object;
        }
        return null;
    }

    @Override
    public void set(String key, Object value) {
        members.put(key, value);
    }

    @Override
    public Object callFunction(String funcName, Object... args) {
        Object func = members.get(funcName);
        return func instanceof ICallback ? ((ICallback) func).call(args) : null;
    }

    @Override
    public int getInt(String key) {
        Object value = members.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public long getLong(String key) {
        Object value = members.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    @Override
    public double getDouble(String key) {
        Object value = members.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    @Override
    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(members.get(key));
    }

    @Override
    public String getString(String key) {
        Object value = members.get(key);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public <T> T jsonValueOf(Type type) {
        Map<String, Object> plain = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : members.entrySet()) {
            Object v = e.getValue();
            if (v instanceof LocalJSValue) {
                plain.put(e.getKey(), ((LocalJSValue) v).members);
            } else if (!(v instanceof ICallback)) {
                plain.put(e.getKey(), v);
            }
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(plain), type);
    }
}
