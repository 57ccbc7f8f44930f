package com.didichuxing.foundation.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 对象内省：把对象的字段展开为 名称 -> 值 的属性表。
 */
public abstract class Introspector {

    private Introspector() {
        // prevent subclass
    }

    /**
     * Reads every instance field of the object and of its superclasses (static, transient and
     * compiler-made fields left out) in declaration order; a subclass's field hides a
     * superclass's field of the same name.
     *
     * @param skipNull leave out the fields whose value is null
     */
    public static Map<String, Object> properties(Object obj, boolean skipNull) {
        Map<String, Object> properties = new LinkedHashMap<String, Object>();
        Set<String> names = new HashSet<String>();
        if (obj == null) {
            return properties;
        }
        for (Class<?> type = obj.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || !names.add(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    if (value != null || !skipNull) {
                        properties.put(field.getName(), value);
                    }
                } catch (IllegalAccessException | RuntimeException e) {
                    // a field that can't be read is left out
                }
            }
        }
        return properties;
    }
}
