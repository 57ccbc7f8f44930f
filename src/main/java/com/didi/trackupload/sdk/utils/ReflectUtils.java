/*
 * Wraps java.lang.reflect so callers can read, write and invoke members by name without handling
 * checked exceptions: every method catches Exception and falls back to a default, to null, or to
 * doing nothing. The "Declared" variants see only members declared on cls itself, private ones
 * included, and call setAccessible(true) first. The "Public" variants use getField or getMethod,
 * which find public members, inherited ones included. The invoke helpers find their method by name
 * through findDeclaredMethod or findPublicMethod, whose parameter types come from getParamTypes,
 * so the runtime classes of the arguments decide which overload is called.
 */
package com.didi.trackupload.sdk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils
{
	/**
	 * For a static field, target is ignored. A missing name or a field of another primitive type
	 * fails silently and leaves the field unchanged.
	 */
	public static void setDeclaredBoolean (Class<?> cls, Object target, String name, boolean value)
	{
		try
		{
			Field field = cls.getDeclaredField(name);
			field.setAccessible(true);
			field.setBoolean(target, value);
		}
		catch (Exception e)
		{
		}
	}

	public static void setPublicBoolean (Class<?> cls, Object target, String name, boolean value)
	{
		try
		{
			Field field = cls.getField(name);
			field.setBoolean(target, value);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Field.setInt widens, so this also stores into a long, float or double field (5 becomes 5L).
	 * A byte, short or boolean field rejects it, and the call silently does nothing.
	 */
	public static void setDeclaredInt (Class<?> cls, Object target, String name, int value)
	{
		try
		{
			Field field = cls.getDeclaredField(name);
			field.setAccessible(true);
			field.setInt(target, value);
		}
		catch (Exception e)
		{
		}
	}

	public static void setPublicInt (Class<?> cls, Object target, String name, int value)
	{
		try
		{
			Field field = cls.getField(name);
			field.setInt(target, value);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * A long widens only to float or double, so aiming this at an int field throws inside the try
	 * and the field keeps its old value.
	 */
	public static void setDeclaredLong (Class<?> cls, Object target, String name, long value)
	{
		try
		{
			Field field = cls.getDeclaredField(name);
			field.setAccessible(true);
			field.setLong(target, value);
		}
		catch (Exception e)
		{
		}
	}

	public static void setPublicLong (Class<?> cls, Object target, String name, long value)
	{
		try
		{
			Field field = cls.getField(name);
			field.setLong(target, value);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Field.set unboxes a wrapper for a primitive field, so Integer 3 stored into an int field
	 * works. A value of the wrong type is dropped silently.
	 */
	public static void setDeclaredObject (Class<?> cls, Object target, String name, Object value)
	{
		try
		{
			Field field = cls.getDeclaredField(name);
			field.setAccessible(true);
			field.set(target, value);
		}
		catch (Exception e)
		{
		}
	}

	public static void setPublicObject (Class<?> cls, Object target, String name, Object value)
	{
		try
		{
			Field field = cls.getField(name);
			field.set(target, value);
		}
		catch (Exception e)
		{
		}
	}

	public static void setDeclaredString (Class<?> cls, Object target, String name, String value)
	{
		try
		{
			Field field = cls.getDeclaredField(name);
			field.setAccessible(true);
			field.set(target, value);
		}
		catch (Exception e)
		{
		}
	}

	public static void setPublicString (Class<?> cls, Object target, String name, String value)
	{
		try
		{
			Field field = cls.getField(name);
			field.set(target, value);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Returns null when no method matches or the lookup fails. With no args, getParamTypes yields
	 * null and the zero-parameter overload is looked up. Otherwise the types must match the
	 * declared ones exactly, so passing an ArrayList does not find a method declared with a List
	 * parameter.
	 */
	public static Method findDeclaredMethod (Class<?> cls, String name, Object... args)
	{
		Method method = null;
		try
		{
			Class<?>[] types = getParamTypes(args);
			method = (types != null) ? cls.getDeclaredMethod(name, types) : cls.getDeclaredMethod(name);
			if (method != null)
				method.setAccessible(true);
		}
		catch (Exception e)
		{
		}
		return method;
	}

	/**
	 * Unlike findDeclaredMethod, this also finds public methods inherited from superclasses and
	 * interfaces, but never private or protected ones.
	 */
	public static Method findPublicMethod (Class<?> cls, String name, Object... args)
	{
		Method method = null;
		try
		{
			Class<?>[] types = getParamTypes(args);
			method = (types != null) ? cls.getMethod(name, types) : cls.getMethod(name);
		}
		catch (Exception e)
		{
		}
		return method;
	}

	/**
	 * Maps each argument to the Class used for lookup: Boolean, Integer and Long become their
	 * primitives, null becomes Object.class, and any other object keeps its runtime class, so
	 * Short or Double stay boxed. For ("a", 5, null) this gives {String, int, Object}, so a method
	 * declared with an Integer parameter cannot be matched from a boxed value. Null or empty args
	 * give null, not an empty array.
	 */
	public static Class<?>[] getParamTypes (Object... args)
	{
		Class<?>[] types = null;
		if (args != null && args.length > 0)
		{
			int count = args.length;
			types = new Class<?>[args.length];
			if (count > 0)
			{
				for (int i = 0; i != count; i++)
				{
					Object arg = args[i];
					if (arg != null)
					{
						Class<?> tmp = arg.getClass();
						if (tmp == Boolean.class)
							types[i] = boolean.class;
						else if (tmp == Integer.class)
							types[i] = int.class;
						else if (tmp == Long.class)
							types[i] = long.class;
						else
							types[i] = tmp;
					}
					else
					{
						types[i] = Object.class;
					}
				}
			}
		}
		return types;
	}

	public static boolean getDeclaredBoolean (Class<?> cls, Object target, String name, boolean defaultVal)
	{
		boolean value = defaultVal;
		try
		{
			Field field = cls.getDeclaredField(name);
			field.setAccessible(true);
			value = field.getBoolean(target);
		}
		catch (Exception e)
		{
		}
		return value;
	}

	public static boolean getPublicBoolean (Class<?> cls, Object target, String name, boolean defaultVal)
	{
		boolean value = defaultVal;
		try
		{
			Field field = cls.getField(name);
			value = field.getBoolean(target);
		}
		catch (Exception e)
		{
		}
		return value;
	}

	/**
	 * Loads and initialises the class. Only an Exception such as ClassNotFoundException turns into
	 * null; an Error thrown by a static initializer still propagates.
	 */
	public static Class<?> loadClass (String clsName)
	{
		Class<?> cls = null;
		try
		{
			cls = Class.forName(clsName);
		}
		catch (Exception e)
		{
		}
		return cls;
	}

	/**
	 * Takes explicit types, so it can reach overloads that getParamTypes cannot express, such as
	 * one with an Integer or List parameter.
	 */
	public static Method findDeclaredMethodByTypes (Class<?> cls, String name, Class<?>... types)
	{
		Method method = null;
		try
		{
			method = cls.getDeclaredMethod(name, types);
			if (method != null)
				method.setAccessible(true);
		}
		catch (Exception e)
		{
		}
		return method;
	}

	/**
	 * Field.getInt widens byte, short and char fields to int. A long field throws inside the try,
	 * and defaultVal comes back.
	 */
	public static int getDeclaredInt (Class<?> cls, Object target, String name, int defaultVal)
	{
		int value = defaultVal;
		try
		{
			Field field = cls.getDeclaredField(name);
			field.setAccessible(true);
			value = field.getInt(target);
		}
		catch (Exception e)
		{
		}
		return value;
	}

	public static int getPublicInt (Class<?> cls, Object target, String name, int defaultVal)
	{
		int value = defaultVal;
		try
		{
			Field field = cls.getField(name);
			value = field.getInt(target);
		}
		catch (Exception e)
		{
		}
		return value;
	}

	public static long getDeclaredLong (Class<?> cls, Object target, String name, long defaultVal)
	{
		long value = defaultVal;
		try
		{
			Field field = cls.getDeclaredField(name);
			field.setAccessible(true);
			value = field.getLong(target);
		}
		catch (Exception e)
		{
		}
		return value;
	}

	public static long getPublicLong (Class<?> cls, Object target, String name, long defaultVal)
	{
		long value = defaultVal;
		try
		{
			Field field = cls.getField(name);
			value = field.getLong(target);
		}
		catch (Exception e)
		{
		}
		return value;
	}

	public static Method findPublicMethodByTypes (Class<?> cls, String name, Class<?>... types)
	{
		Method method = null;
		try
		{
			method = cls.getMethod(name, types);
		}
		catch (Exception e)
		{
		}
		return method;
	}

	/**
	 * Null is returned both on failure and when the field really holds null. Primitive values come
	 * back boxed.
	 */
	public static Object getDeclaredObject (Class<?> cls, Object target, String name)
	{
		Object object = null;
		try
		{
			Field field = cls.getDeclaredField(name);
			field.setAccessible(true);
			object = field.get(target);
		}
		catch (Exception e)
		{
		}
		return object;
	}

	public static Object getPublicObject (Class<?> cls, Object target, String name)
	{
		Object object = null;
		try
		{
			Field field = cls.getField(name);
			object = field.get(target);
		}
		catch (Exception e)
		{
		}
		return object;
	}

	/**
	 * A field that does not hold a String fails the cast and returns defaultVal.
	 */
	public static String getDeclaredString (Class<?> cls, Object target, String name, String defaultVal)
	{
		String value = defaultVal;
		try
		{
			Field field = cls.getDeclaredField(name);
			field.setAccessible(true);
			value = (String)field.get(target);
		}
		catch (Exception e)
		{
		}
		return value;
	}

	public static String getPublicString (Class<?> cls, Object target, String name, String defaultVal)
	{
		String value = defaultVal;
		try
		{
			Field field = cls.getField(name);
			value = (String)field.get(target);
		}
		catch (Exception e)
		{
		}
		return value;
	}

	/**
	 * The result is unboxed, so a method that returns null, returns a non-Boolean, or is void
	 * lands in the catch and defaultVal is kept. Unlike its siblings, this method prints the stack
	 * trace of any failure.
	 */
	public static boolean invokeDeclaredBoolean (Class<?> cls, Object target, String name, boolean defaultVal,
			Object... args)
	{
		boolean value = defaultVal;
		try
		{
			Method method = findDeclaredMethod(cls, name, args);
			if (method != null)
				value = (Boolean)method.invoke(target, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Same as invokeDeclaredBoolean but silent on failure. An exception thrown by the invoked
	 * method arrives wrapped in InvocationTargetException and is swallowed too.
	 */
	public static int invokeDeclaredInt (Class<?> cls, Object target, String name, int defaultVal, Object... args)
	{
		int value = defaultVal;
		try
		{
			Method method = findDeclaredMethod(cls, name, args);
			if (method != null)
				value = (Integer)method.invoke(target, args);
		}
		catch (Exception e)
		{
		}
		return value;
	}

	/**
	 * Returns the raw invoke result, so null can mean a failure, a null return or a void method.
	 */
	public static Object invokeDeclaredObject (Class<?> cls, Object target, String name, Object... args)
	{
		Object object = null;
		try
		{
			Method method = findDeclaredMethod(cls, name, args);
			if (method != null)
				object = method.invoke(target, args);
		}
		catch (Exception e)
		{
		}
		return object;
	}

	/**
	 * Forces accessibility before invoking, so a private Method obtained elsewhere can be called.
	 * A null method yields null without any call.
	 */
	public static Object invokeAccessibleMethod (Class<?> cls, Object target, Method method, Object... args)
	{
		Object object = null;
		if (method != null)
		{
			try
			{
				method.setAccessible(true);
				object = method.invoke(target, args);
			}
			catch (Exception e)
			{
			}
		}
		return object;
	}

	public static String invokeDeclaredString (Class<?> cls, Object target, String name, String defaultVal,
			Object... args)
	{
		String value = defaultVal;
		try
		{
			Method method = findDeclaredMethod(cls, name, args);
			if (method != null)
				value = (String)method.invoke(target, args);
		}
		catch (Exception e)
		{
		}
		return value;
	}

	public static boolean invokePublicBoolean (Class<?> cls, Object target, String name, boolean defaultVal,
			Object... args)
	{
		boolean value = defaultVal;
		try
		{
			Method method = findPublicMethod(cls, name, args);
			if (method != null)
				value = (Boolean)method.invoke(target, args);
		}
		catch (Exception e)
		{
		}
		return value;
	}

	public static int invokePublicInt (Class<?> cls, Object target, String name, int defaultVal, Object... args)
	{
		int value = defaultVal;
		try
		{
			Method method = findPublicMethod(cls, name, args);
			if (method != null)
				value = (Integer)method.invoke(target, args);
		}
		catch (Exception e)
		{
		}
		return value;
	}

	public static Object invokePublicObject (Class<?> cls, Object target, String name, Object... args)
	{
		Object object = null;
		try
		{
			Method method = findPublicMethod(cls, name, args);
			if (method != null)
				object = method.invoke(target, args);
		}
		catch (Exception e)
		{
		}
		return object;
	}

	/**
	 * Leaves accessibility as it is, so invoking a non-public method that was not made accessible
	 * fails inside the try and yields null.
	 */
	public static Object invokeMethod (Class<?> cls, Object target, Method method, Object... args)
	{
		Object object = null;
		if (method != null)
		{
			try
			{
				object = method.invoke(target, args);
			}
			catch (Exception e)
			{
			}
		}
		return object;
	}

	public static String invokePublicString (Class<?> cls, Object target, String name, String defaultVal,
			Object... args)
	{
		String value = defaultVal;
		try
		{
			Method method = findPublicMethod(cls, name, args);
			if (method != null)
				value = (String)method.invoke(target, args);
		}
		catch (Exception e)
		{
		}
		return value;
	}
}
