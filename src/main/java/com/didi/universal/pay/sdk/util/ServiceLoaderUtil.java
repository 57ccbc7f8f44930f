/*
 * Keeps one process-wide instance that resolves a service interface to its first implementation
 * through the SPI ServiceLoader. The result is cached per interface class in a ConcurrentHashMap.
 * Later calls for the same class return the cached instance without loading again.
 */
package com.didi.universal.pay.sdk.util;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceLoaderUtil {

    /**
     * Holder class; INSTANCE is created when SingleHolder is first initialized.
     */
    public static class SingleHolder {
        public static ServiceLoaderUtil INSTANCE = new ServiceLoaderUtil();

        public static ServiceLoaderUtil getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Keyed by service interface; each value is the instance that loadService returned for that
     * key.
     */
    public Map<Class, Object> serviceCache = new ConcurrentHashMap<Class, Object>();

    public static ServiceLoaderUtil getInstance() {
        return SingleHolder.getInstance();
    }

    private ServiceLoaderUtil() {

    }

    public <S> S loadService(Class<S> service, String defaultClass) {
        S cacheService = (S) serviceCache.get(service);
        if (cacheService != null) {
            return cacheService;
        }

        ServiceLoader<S> serviceLoader = ServiceLoader.load(service, defaultClass);
        Iterator<S> iterator = serviceLoader.iterator();
        // Only the first provider is used; any others are ignored.
        if (iterator.hasNext()) {
            final S s = iterator.next();
            serviceCache.put(service, s);
            return s;
        }

        // With no provider this returns null and caches nothing, so the next call for the same
        // class tries loading again.
        return null;
    }
}
