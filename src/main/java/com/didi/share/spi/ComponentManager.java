/*
 * Finds service providers per interface through ServiceLoader and keeps them in one eagerly
 * created singleton. getComponent returns the first provider found and caches it in a concurrent
 * map, so later calls for that interface return the same object. getComponentIterator skips the
 * cache and loads fresh on every call.
 */
package com.didi.share.spi;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentManager {
    private static ComponentManager INSTANCE = new ComponentManager();
    private Map<Class,Object> cacheMap = new ConcurrentHashMap<Class,Object>();

    private ComponentManager() {
    }

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public <S> S getComponent(Class<S> componentInterface) {
        Object result = cacheMap.get(componentInterface);
        // Nothing is cached when no provider exists, so each later call tries the load again.
        if (result == null) {
            Iterator<S> resultIterators = ServiceLoader.load(componentInterface).iterator();
            if (resultIterators.hasNext()) {
                result = resultIterators.next();
                cacheMap.put(componentInterface,result);
            }
        }
        //
        // 如果没有找到服务提供类，`result`为空，直接返回空。
        // 调用方若不放心可以采用`getComponentIterator(class)`版本。
        //
        return (S) result;
    }

    public <S> Iterator<S> getComponentIterator(Class<S> componentInterface) {
        return ServiceLoader.load(componentInterface).iterator();
    }
}
