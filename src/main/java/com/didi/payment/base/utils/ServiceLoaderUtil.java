/*
 * Gives out one lazily created instance that looks up service implementations through the SPI
 * loader. It keeps the first implementation found for each class in a concurrent map, so later
 * lookups for that class skip the loader.
 */
package com.didi.payment.base.utils;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceLoaderUtil {
    public Map<Class, Object> serviceCache;

    public static class SingleHolder {
        public static ServiceLoaderUtil mInstance = new ServiceLoaderUtil();
        public static ServiceLoaderUtil getInstance() {
            return mInstance;
        }
    }

    public static ServiceLoaderUtil getInstance(){
        return SingleHolder.getInstance();
    }


    private ServiceLoaderUtil(){
        serviceCache = new ConcurrentHashMap<>();
    }

    public <T> T getService(Class<T> tClass) {
        return loadService(tClass, null);
    }

    public <T> T loadService(Class<T> tClass, String tag) {
        Object obj = serviceCache.get(tClass);
        // If the loader finds no implementation, nothing is cached and null is returned, so the
        // next call searches again.
        if (obj == null) {
            Iterable<T> it = ServiceLoader.load(tClass, tag);
            Iterator<T> test = it.iterator();
            if (test.hasNext()) {
                obj = test.next();
                serviceCache.put(tClass, obj);
            }
        }
        return (T) obj;
    }
}
