package com.didichuxing.dfbasesdk.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射相关工具类
 * 
 */
public class ReflectUtils {

    /**
     * 从对象实例中获取字段值
     * @param cls           需要获取字段的类的反射Class对象
     * @param fieldName     字段名
     * @param instance      实例对象
     * @return              字段值
     * @throws Exception
     */
    public static Object getFieldValue(Class<?> cls, String fieldName, Object instance)  throws Exception {
        // getDeclaredField sees only fields declared in cls itself, not inherited ones;
        // setAccessible allows private access. Pass null as instance for a static field.
        Field f = cls.getDeclaredField(fieldName);
        f.setAccessible(true);
        return f.get(instance);
    }

    /**
     * 从对象实例中获取字段值
     * @param className     需要获取字段的类的全限定名
     * @param fieldName     字段名
     * @param instance      实例对象
     * @return              字段值
     * @throws Exception
     */
    public static Object getFieldValueByClassName(String className, String fieldName, Object instance)  throws Exception {
        // Resolves the class by name through Class.forName, which may run its static initializer
        // on first load.
        Class<?> cls = Class.forName(className);
        Field f = cls.getDeclaredField(fieldName);
        f.setAccessible(true);
        Object o = f.get(instance);
        return o;
    }

    /**
     * 给对象实例的字段设置值
     * @param className     需要设置字段的类的全限定名
     * @param fieldName     字段名
     * @param instance      实例对象
     * @param value         字段的目标值
     * @throws Exception
     */
    public static void setFieldValueByClassName(String className, String fieldName, Object instance, Object value)
            throws Exception {
        Class<?> cls = Class.forName(className);
        Field f = cls.getDeclaredField(fieldName);
        f.setAccessible(true);
        f.set(instance, value);
    }
    /**
     * 反射调用方法
     * @param cls           方法所在类的反射Class对象
     * @param instance      实例对象
     * @param methodName    方法名
     * @param paramsTypes   参数类型列表
     * @param paramsValues  参数值列表
     * @return              返回值
     * @throws Exception
     */
    public static Object invokeMethod(Class<?> cls, Object instance, String methodName,
                                             Class[] paramsTypes, Object[] paramsValues) throws Exception {
        // paramsTypes must match the declared signature exactly, with primitive types as int.class
        // and so on. Exceptions thrown by the target arrive wrapped in InvocationTargetException.
        Method m = cls.getDeclaredMethod(methodName, paramsTypes);
        m.setAccessible(true);
        return m.invoke(instance, paramsValues);
    }

    /**
     * 实例化对象
     * @param cls           需要实例化的类的反射Class对象
     * @param argsTypes     构造方法参数类型列表
     * @param argsValues    构造方法参数值列表
     * @return              实例化的对象实例
     * @throws Exception
     */
    public static Object newInstance(Class<?> cls, Class[] argsTypes, Object[] argsValues) throws Exception {
        // Also reaches private constructors. A null argsTypes selects the no-argument constructor.
        Constructor<?> c = cls.getDeclaredConstructor(argsTypes);
        c.setAccessible(true);
        return c.newInstance(argsValues);
    }

}
