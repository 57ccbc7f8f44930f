package com.didichuxing.diface.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 项目统一反射工具类<br/>
 * 该类的方法直接抛出异常，除了方法名上可见的签名之外，调用者还需要处理可能出现的异常，其中包括：<br/>
 * （1）被反射的类、字段、方法不存在 <br/>
 * （2）被反射的字段、方法具有访问限制 <br/>
 * （3）其它异常<br/>
 */
public class ReflectUtils {

    /**
     * 反射机制创建实例对象
     *
     * @param clazz      创建实例的类
     * @param paramTypes 方法参数类型数组
     * @param params     实际参数
     * @throws Exception 可能出现的异常，详见类定义部分注释说明
     */
    public static Object newInstance(Class<?> clazz, Class[] paramTypes, Object[] params)
            throws Exception {
        // getDeclaredConstructor only sees constructors declared on clazz itself; setAccessible
        // lets private ones be called.
        Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
        constructor.setAccessible(true);
        return constructor.newInstance(params);
    }

    /**
     * 反射机制获取指定的字段
     *
     * @param clazz     字段所属的类
     * @param fieldName 字段名称
     * @param instance  反射获取实例
     * @return 字段的值
     */
    public static Object getFieldValue(Class<?> clazz, String fieldName, Object instance)
            throws Exception {
        // getDeclaredField does not search superclasses, so clazz must be the class that declares
        // the field.
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        // For a static field, instance is ignored and may be null.
        return field.get(instance);
    }

    /**
     * 反射机制获取指定的字段值
     *
     * @param className 字段所属类的全路径名
     * @param fieldName 字段名称
     * @param instance  反射获取实例
     * @return 字段的值
     */
    public static Object getFieldValueByClassName(String className, String fieldName, Object instance) throws Exception {
        // Class.forName loads and initializes the class, so its static initializers run here.
        Class<?> clazz = Class.forName(className);
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(instance);
    }

    /**
     * 反射机制调用类的指定方法
     *
     * @param clazz      被反射类的类型
     * @param instance   被反射类的实例
     * @param methodName 被反射的方法名称
     * @param paramTypes 形参类型数组
     * @param params     实际参数
     * @return 方法调用的返回值
     */
    public static Object invokeMethod(Class<?> clazz, Object instance, String methodName,
                                      Class[] paramTypes, Object[] params) throws Exception {
        // Only methods declared directly on clazz are found; paramTypes must match the declared
        // signature exactly.
        Method method = clazz.getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        // Exceptions thrown by the target method arrive wrapped in InvocationTargetException.
        return method.invoke(instance, params);
    }

    /**
     * 反射机制设置指定的字段
     *
     * @param className 需要反射的类的全路径名
     * @param fieldName 字段名称
     * @param instance  反射的类的实例
     * @param value     设置给字段的值
     * @throws Exception 可能出现的异常，详见类定义部分注释说明
     */
    public static void setFieldValueByClassName(String className, String fieldName, Object instance, Object value) throws Exception {
        Class<?> clazz = Class.forName(className);
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        // The value must be assignable to the field's type, or field.set throws.
        field.set(instance, value);
    }

}
