/*
 * Wraps Java reflection in static helpers that read, write and invoke fields and methods by name,
 * returning a default or null instead of throwing. Lookups by argument list go through
 * getParamTypes, which turns the arguments into a parameter-type array that findMethod passes to
 * Class.getMethod, and the invoke helpers build on findMethod. The Declared field helpers use
 * getDeclaredField plus setAccessible, so they reach private fields but only those declared
 * directly on the given class. The Public helpers use getField, which sees public fields,
 * inherited ones included.
 */
package com.didi.mapbizinterface.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

    public ReflectUtils() {
    }

    /**
     * Finds a public method, declared or inherited, whose parameter types exactly equal those
     * derived from the arguments; any lookup failure, such as NoSuchMethodException, yields null.
     */
    public static Method findMethod(Class<?> clazz, String methodName, Object... methodArgs) {
        Method method = null;

        try {
            Class<?>[] types = getParamTypes(methodArgs);
            // Null or empty arguments give null types, so the lookup targets the no-argument
            // overload.
            method = types != null ? clazz.getMethod(methodName, types) : clazz.getMethod(methodName);
        } catch (Exception e) {
        }

        return method;
    }

    /**
     * Boolean, Integer and Long arguments map to primitive types, so a call with 5 finds m(int)
     * but not m(Integer); other wrappers such as Double keep their boxed class and match only
     * wrapper-typed parameters.
     */
    public static Class<?>[] getParamTypes(Object... methodArgs) {
        if (methodArgs != null && methodArgs.length > 0) {
            int size = methodArgs.length;
            Class<?>[] types = new Class[methodArgs.length];

            if (size > 0) {
                for (int i = 0; i != size; ++i) {
                    Object arg = methodArgs[i];
                    if (arg != null) {
                        Class<?> argClass = arg.getClass();
                        if (argClass == Boolean.class) {
                            types[i] = Boolean.TYPE;
                        } else if (argClass == Integer.class) {
                            types[i] = Integer.TYPE;
                        } else if (argClass == Long.class) {
                            types[i] = Long.TYPE;
                        } else {
                            types[i] = argClass;
                        }
                    } else {
                        // A null argument carries no runtime type, so it is looked up as Object
                        // and matches only a parameter declared as Object.
                        types[i] = Object.class;
                    }
                }
            }

            return types;
        } else {
            // Returns null rather than an empty array when there are no arguments.
            return null;
        }
    }

    /**
     * Reads a field declared on clazz itself, private ones included; obj may be null for a static
     * field. A missing field, a type that cannot widen to boolean, or an access failure leaves
     * defVal as the result.
     */
    public static boolean getDeclaredBoolean(Class<?> clazz, Object obj, String field, boolean defVal) {
        try {
            Field f = clazz.getDeclaredField(field);
            f.setAccessible(true);
            defVal = f.getBoolean(obj);
        } catch (Exception e) {
        }

        return defVal;
    }

    public static int getDeclaredInt(Class<?> clazz, Object obj, String field, int defVal) {
        try {
            Field f = clazz.getDeclaredField(field);
            f.setAccessible(true);
            // getInt also accepts narrower primitive fields such as short, byte or char by
            // widening.
            defVal = f.getInt(obj);
        } catch (Exception e) {
        }

        return defVal;
    }

    public static long getDeclaredLong(Class<?> clazz, Object obj, String field, long defVal) {
        try {
            Field f = clazz.getDeclaredField(field);
            f.setAccessible(true);
            // getLong widens int, short, byte and char fields, so an int field holding 7 returns
            // 7L.
            defVal = f.getLong(obj);
        } catch (Exception e) {
        }

        return defVal;
    }

    public static String getDeclaredString(Class<?> clazz, Object obj, String field, String defVal) {
        try {
            Field f = clazz.getDeclaredField(field);
            f.setAccessible(true);
            // A non-String field value throws ClassCastException here; it is caught, printed and
            // defVal is returned.
            defVal = (String)f.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defVal;
    }

    public static int getPublicInt(Class<?> clazz, Object obj, String field, int defVal) {
        try {
            // getField sees only public fields; a failure is printed and defVal is returned.
            defVal = clazz.getField(field).getInt(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defVal;
    }

    public static long getPublicLong(Class<?> clazz, Object obj, String field, long defVal) {
        try {
            defVal = clazz.getField(field).getLong(obj);
        } catch (Exception e) {
        }

        return defVal;
    }

    /**
     * Takes explicit parameter types instead of deriving them, so it can find methods taking
     * Integer, double or any other parameter type that getParamTypes cannot produce.
     */
    public static Method findMethodByTypes(Class<?> clazz, String methodName, Class<?>... methodArgs) {
        Method method = null;

        try {
            method = clazz.getMethod(methodName, methodArgs);
        } catch (Exception e) {
        }

        return method;
    }

    public static Object getPublicObject(Class<?> clazz, Object obj, String field) {
        Object result = null;
        try {
            // Returns null both when the field holds null and when lookup or access fails, so
            // callers cannot tell these apart.
            result = clazz.getField(field).get(obj);
        } catch (Exception e) {
        }

        return result;
    }

    public static boolean getPublicBoolean(Class<?> clazz, Object obj, String field, boolean defVal) {
        try {
            defVal = clazz.getField(field).getBoolean(obj);
        } catch (Exception e) {
        }

        return defVal;
    }

    public static Class<?> loadClass(String className) {
        Class<?> clazz = null;

        try {
            // Class.forName initializes the class on success; a missing class gives null.
            clazz = Class.forName(className);
        } catch (Exception e) {
        }

        return clazz;
    }

    public static String getPublicString(Class<?> clazz, Object obj, String field, String defVal) {
        try {
            defVal = (String)clazz.getField(field).get(obj);
        } catch (Exception e) {
        }

        return defVal;
    }

    /**
     * A missing method gives defVal; so does a void method, whose null result fails unboxing, and
     * any exception thrown by the method itself, which arrives wrapped in
     * InvocationTargetException.
     */
    public static boolean invokeBoolean(Class<?> clazz, Object obj, String method, boolean defVal, Object... args) {
        try {
            Method m = findMethod(clazz, method, args);
            if (m != null) {
                return (Boolean)m.invoke(obj, args);
            }
        } catch (Exception e) {
        }

        return defVal;
    }

    public static int invokeInt(Class<?> clazz, Object obj, String method, int defVal, Object... args) {
        try {
            Method m = findMethod(clazz, method, args);
            if (m != null) {
                // A non-Integer return value throws ClassCastException, which is caught and gives
                // defVal.
                return (Integer)m.invoke(obj, args);
            }
        } catch (Exception e) {
        }

        return defVal;
    }

    public static Object invokeObject(Class<?> clazz, Object obj, String method, Object... args) {
        Object retVal = null;

        try {
            Method m = findMethod(clazz, method, args);
            if (m != null) {
                // A null retVal may mean no method was found, an exception occurred, or the method
                // returned null or was void.
                retVal = m.invoke(obj, args);
            }
        } catch (Exception e) {
        }

        return retVal;
    }

    /**
     * Invokes an already resolved Method, such as one from findMethodByTypes; a null method or any
     * failure yields null.
     */
    public static Object invokeMethod(Class<?> clazz, Object receiver, Method m, Object... args) {
        Object retVal = null;
        if (m != null) {
            try {
                retVal = m.invoke(receiver, args);
            } catch (Exception e) {
            }
        }

        return retVal;
    }

    public static String invokeString(Class<?> clazz, Object obj, String method, String defVal, Object... args) {
        // Starts from defVal, so a lookup failure keeps defVal while a method that returns null
        // replaces it with null.
        String retVal = defVal;

        try {
            Method m = findMethod(clazz, method, args);
            if (m != null) {
                retVal = (String)m.invoke(obj, args);
            }
        } catch (Exception e) {
        }

        return retVal;
    }

    /**
     * All setters silently ignore failures such as a missing field or a value type mismatch.
     */
    public static void setPublicBoolean(Class<?> clazz, Object obj, String field, boolean val) {
        try {
            Field f = clazz.getField(field);
            f.setBoolean(obj, val);
        } catch (Exception e) {
        }

    }

    public static void setDeclaredBoolean(Class<?> clazz, Object obj, String field, boolean val) {
        try {
            Field f = clazz.getDeclaredField(field);
            // Without setAccessible, writing a non-public field would throw
            // IllegalAccessException.
            f.setAccessible(true);
            f.setBoolean(obj, val);
        } catch (Exception e) {
        }

    }

    public static void setDeclaredInt(Class<?> clazz, Object obj, String field, int val) {
        try {
            Field f = clazz.getDeclaredField(field);
            f.setAccessible(true);
            f.setInt(obj, val);
        } catch (Exception e) {
        }

    }

    public static void setDeclaredLong(Class<?> clazz, Object obj, String field, long val) {
        try {
            Field f = clazz.getDeclaredField(field);
            f.setAccessible(true);
            f.setLong(obj, val);
        } catch (Exception e) {
        }

    }

    public static void setDeclaredString(Class<?> clazz, Object obj, String field, String val) {
        try {
            Field f = clazz.getDeclaredField(field);
            f.setAccessible(true);
            f.set(obj, val);
        } catch (Exception e) {
        }

    }

    public static void setPublicInt(Class<?> clazz, Object obj, String field, int val) {
        try {
            Field f = clazz.getField(field);
            f.setInt(obj, val);
        } catch (Exception e) {
        }

    }

    public static void setPublicLong(Class<?> clazz, Object obj, String field, long val) {
        try {
            Field f = clazz.getField(field);
            f.setLong(obj, val);
        } catch (Exception e) {
        }

    }

    public static void setPublicObject(Class<?> clazz, Object obj, String field, Object val) {
        try {
            Field f = clazz.getField(field);
            f.set(obj, val);
        } catch (Exception e) {
        }

    }

    public static void setPublicString(Class<?> clazz, Object obj, String field, String val) {
        try {
            Field f = clazz.getField(field);
            f.set(obj, val);
        } catch (Exception e) {
        }

    }
}
