package com.didi.drouter.service;

import android.text.TextUtils;

import com.didi.drouter.annotation.Cache;
import com.didi.drouter.store.RouterMeta;
import com.didi.drouter.store.RouterStore;
import com.didi.drouter.utils.ReflectUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the implementation of a function type in the route tables (under the alias, when one is
 * set) and makes it; an implementation registered with {@link Cache#STRONG} is made once.
 */
public class ServiceLoader<T> {

    private static final Map<Class<?>, Object> STRONG = new HashMap<>();

    private final Class<T> function;
    private String alias = "";

    public ServiceLoader(Class<T> function) {
        this.function = function;
    }

    public ServiceLoader<T> setAlias(String alias) {
        this.alias = alias == null ? "" : alias;
        return this;
    }

    public ServiceLoader<T> f(String alias) {
        return setAlias(alias);
    }

    /** The implementation, made with params for its constructor, or null when none is registered. */
    public T getService(Object... params) {
        for (RouterMeta meta : RouterStore.getServiceMetas(function)) {
            Class<?> impl = meta.getTargetClass();
            if (impl == null || !function.isAssignableFrom(impl)
                    || !TextUtils.isEmpty(alias) && !alias.equals(meta.getAlias())) {
                continue;
            }
            if (meta.getCache() != Cache.STRONG) {
                return function.cast(ReflectUtil.getInstance(impl, params));
            }
            synchronized (STRONG) {
                Object instance = STRONG.get(impl);
                if (instance == null) {
                    instance = ReflectUtil.getInstance(impl, params);
                    STRONG.put(impl, instance);
                }
                return function.cast(instance);
            }
        }
        return null;
    }

    public T d(Object... params) {
        return getService(params);
    }
}
