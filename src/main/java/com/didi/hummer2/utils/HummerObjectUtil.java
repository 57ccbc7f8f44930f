package com.didi.hummer2.utils;

import com.didi.hummer2.bridge.JsiValue;
import com.didi.hummer2.bridge.convert.ValueParser;
import com.didi.hummer2.register.JsiValueAdapterRegister$$hummer_framework;

import java.lang.reflect.Type;

/**
 * Reads the arguments that scripts pass to a component's methods: each is a script value, or a
 * plain Java string, number or boolean. The engine's own data types read through its adapters.
 */
public class HummerObjectUtil {

    private static final ValueParser PARSER = new ValueParser();

    static {
        JsiValueAdapterRegister$$hummer_framework.registerAdapters(PARSER);
    }

    private static Object plain(Object value) {
        return value instanceof JsiValue ? PARSER.toPlainJava((JsiValue) value) : value;
    }

    private static double number(Object value) {
        Object plain = plain(value);
        if (plain instanceof Number) {
            return ((Number) plain).doubleValue();
        }
        if (plain instanceof Boolean) {
            return (Boolean) plain ? 1 : 0;
        }
        if (plain instanceof String) {
            try {
                return Double.parseDouble((String) plain);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** As a boolean: true, a non-zero number, or the string "true". */
    public static boolean a(Object value) {
        Object plain = plain(value);
        if (plain instanceof Boolean) {
            return (Boolean) plain;
        }
        if (plain instanceof String) {
            return Boolean.parseBoolean((String) plain);
        }
        return number(plain) != 0;
    }

    /** As a float. */
    public static float f(Object value) {
        return (float) number(value);
    }

    /** As an int. */
    public static int h(Object value) {
        return (int) number(value);
    }

    /** As a long. */
    public static long l(Object value) {
        return (long) number(value);
    }

    /** As a string; a number or boolean gives its text. */
    public static String toStringValue(Object value) {
        Object plain = plain(value);
        if (plain == null) {
            return null;
        }
        return plain instanceof String ? (String) plain : String.valueOf(value);
    }

    /** The value itself (a function, an object), as the type the caller holds it by. */
    @SuppressWarnings("unchecked")
    public static <T> T toObjectValue(Object value) {
        return (T) value;
    }

    /** As the given Java type, built from the value's members. */
    public static Object toJavaObject(Object value, Type type) {
        if (value instanceof JsiValue) {
            return PARSER.toJavaValue((JsiValue) value, type);
        }
        return PARSER.toJavaValue(PARSER.toJsiValue(value), type);
    }
}
