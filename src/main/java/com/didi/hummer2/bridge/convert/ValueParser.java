package com.didi.hummer2.bridge.convert;

import com.didi.hummer2.bridge.JsiArray;
import com.didi.hummer2.bridge.JsiBoolean;
import com.didi.hummer2.bridge.JsiNumber;
import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiString;
import com.didi.hummer2.bridge.JsiValue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts between Java values and script values. Strings, numbers, booleans, maps, lists and
 * arrays convert by kind; a class with a registered adapter converts through it; any other Java
 * value goes field by field through Gson.
 */
public class ValueParser implements JsiValueRegister {

    private static final Gson GSON = new Gson();

    private final Map<Class<?>, BaseAdapter<?>> adapters = new HashMap<>();

    @Override
    public void register(BaseAdapter<?> adapter) {
        adapters.put(adapter.getJavaClass(), adapter);
    }

    public JsiObject newJsiObject() {
        return new JsiObject();
    }

    public Type getParameterizedType(Type ownerType, Class<?> rawType, Type... typeArguments) {
        return TypeToken.getParameterized(rawType, typeArguments).getType();
    }

    public String optString(JsiValue value) {
        Object java = toPlainJava(value);
        return java == null ? null : (java instanceof String ? (String) java : value.toString());
    }

    public int optInt(JsiValue value) {
        return (int) optDouble(value);
    }

    public long optLong(JsiValue value) {
        return (long) optDouble(value);
    }

    private double optDouble(JsiValue value) {
        if (value instanceof JsiNumber) {
            return ((JsiNumber) value).getValue();
        }
        if (value instanceof JsiString) {
            try {
                return Double.parseDouble(((JsiString) value).getValue());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        if (value instanceof JsiBoolean) {
            return ((JsiBoolean) value).getValue() ? 1 : 0;
        }
        return 0;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public JsiValue toJsiValue(Object javaValue) {
        if (javaValue == null || javaValue instanceof JsiValue) {
            return (JsiValue) javaValue;
        }
        if (javaValue instanceof CharSequence || javaValue instanceof Character) {
            return new JsiString(javaValue.toString());
        }
        if (javaValue instanceof Number) {
            return new JsiNumber(((Number) javaValue).doubleValue());
        }
        if (javaValue instanceof Boolean) {
            return new JsiBoolean((Boolean) javaValue);
        }
        BaseAdapter adapter = adapters.get(javaValue.getClass());
        if (adapter != null) {
            return adapter.toJsiValue(this, javaValue);
        }
        if (javaValue instanceof Map) {
            JsiObject object = newJsiObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) javaValue).entrySet()) {
                object.put(String.valueOf(entry.getKey()), toJsiValue(entry.getValue()));
            }
            return object;
        }
        if (javaValue instanceof Collection) {
            JsiArray array = new JsiArray();
            for (Object item : (Collection<?>) javaValue) {
                array.add(toJsiValue(item));
            }
            return array;
        }
        if (javaValue.getClass().isArray()) {
            JsiArray array = new JsiArray();
            for (int i = 0; i < Array.getLength(javaValue); i++) {
                array.add(toJsiValue(Array.get(javaValue, i)));
            }
            return array;
        }
        return toJsiValue(GSON.fromJson(GSON.toJsonTree(javaValue), Object.class));
    }

    /** The script value as the Java type asked for; null when it can't be read as one. */
    public Object toJavaValue(JsiValue value, Type targetType) {
        if (value == null) {
            return null;
        }
        Class<?> raw = TypeToken.get(targetType).getRawType();
        BaseAdapter<?> adapter = adapters.get(raw);
        if (adapter != null) {
            return adapter.toJavaValue(this, value, targetType);
        }
        if (raw.isInstance(value)) {
            return value;
        }
        if (raw == String.class) {
            return optString(value);
        }
        try {
            return GSON.fromJson(GSON.toJsonTree(toPlainJava(value)), targetType);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Strings, doubles, booleans, maps and lists; a function stays as it is. */
    public Object toPlainJava(JsiValue value) {
        if (value instanceof JsiString) {
            return ((JsiString) value).getValue();
        }
        if (value instanceof JsiNumber) {
            return ((JsiNumber) value).getValue();
        }
        if (value instanceof JsiBoolean) {
            return ((JsiBoolean) value).getValue();
        }
        if (value instanceof JsiObject) {
            JsiObject object = (JsiObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (String key : object.keySet()) {
                map.put(key, toPlainJava(object.get(key)));
            }
            return map;
        }
        if (value instanceof JsiArray) {
            JsiArray array = (JsiArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toPlainJava(array.get(i)));
            }
            return list;
        }
        return value;
    }
}
