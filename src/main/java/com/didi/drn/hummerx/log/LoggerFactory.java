/*
 * Holds logger factories by namespace. createLogger asks the namespace's factory for a named
 * logger. If no factory is registered, it returns an AndroidLogger that discards all output.
 */
package com.didi.drn.hummerx.log;

import java.util.HashMap;
import java.util.Map;

/**
 * Logger工厂
 * 不同命名空间可以调用该类下的API进行不同Logger注册
 * 按照传入的命名空间返回对应Logger工厂创建的Logger
 * 如果该命名空间没有注册Logger工厂，就返回默认的AndroidLogger
 */
public class LoggerFactory {
    /**
     * A later registration under the same key replaces the earlier factory.
     */
    public static final Map<String, ILoggerFactory> loggerFactories = new HashMap<>();

    public static ILoggerFactory getDefaultFactory() {
        return loggerFactories.get("_HUMMER_SDK_NAMESPACE_DEFAULT_");
    }

    public static ILoggerFactory getFactory(String namespace) {
        return loggerFactories.get(namespace);
    }

    public static Logger createLogger(String namespace, String name) {
        ILoggerFactory factory = loggerFactories.get(namespace);
        // The fallback is a new instance on every call. getFactory and getDefaultFactory return
        // null when no factory is registered.
        return (factory != null) ? factory.getLogger(name) : new AndroidLogger();
    }

    public static void registerDefaultFactory(ILoggerFactory factory) {
        loggerFactories.put("_HUMMER_SDK_NAMESPACE_DEFAULT_", factory);
    }

    public static void registerFactory(String name, ILoggerFactory factory) {
        loggerFactories.put(name, factory);
    }
}
