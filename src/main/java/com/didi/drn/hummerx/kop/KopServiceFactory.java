/*
 * Keeps a process-wide registry of IKopServiceFactory objects keyed by namespace and builds
 * IKopService instances from it. Looking up a namespace that has no registered factory falls back
 * to a new KopServiceImpl.
 */
package com.didi.drn.hummerx.kop;

import java.util.HashMap;
import java.util.Map;

public class KopServiceFactory {
    /**
     * 默认命名空间的 key
     */
    public static final String DEFAULT_KEY = "default";

    /**
     * A plain HashMap with no locking; registering the same namespace again replaces the earlier
     * factory.
     */
    public static final Map<String, IKopServiceFactory> factories = new HashMap<>();

    /**
     * 清空 factory
     */
    public static void clearFactories() {
        factories.clear();
    }

    /**
     * 获取默认命名空间的 KopService
     * @return IKopService
     */
    public static IKopService getDefaultService() {
        return createServiceByName(DEFAULT_KEY);
    }

    /**
     * 通过命名空间获取 KopService，未注册时返回默认实现
     * @param name
     * @return IKopService
     */
    public static IKopService createServiceByName(String name) {
        // This method caches nothing, so each call asks the factory again for a service.
        IKopServiceFactory factory = factories.get(name);
        if (factory != null) {
            return factory.createService();
        } else {
            // For example, createServiceByName("other") with nothing registered under "other"
            // returns the validation-only KopServiceImpl.
            return new KopServiceImpl();
        }
    }

    /**
     * 获取默认命名空间的 KopServiceFactory
     * @return IKopServiceFactory
     */
    public static IKopServiceFactory getDefaultFactory() {
        return getFactory(DEFAULT_KEY);
    }

    public static IKopServiceFactory getFactory(String name) {
        // Returns null when nothing is registered, unlike createServiceByName, which falls back to
        // a default.
        return factories.get(name);
    }

    public static void removeFactory(String name) {
        factories.remove(name);
    }

    /**
     * 设置默认命名空间的 KopServiceFactory
     * @param factory
     */
    public static void registerDefaultFactory(IKopServiceFactory factory) {
        registerFactory(DEFAULT_KEY, factory);
    }

    /**
     * 设置 命名空间 对应的 KopServiceFactory
     * @param namespace
     * @param factory
     */
    public static void registerFactory(String namespace, IKopServiceFactory factory) {
        factories.put(namespace, factory);
    }
}
