/*
 * Keeps a registry that maps a namespace string to an ILoggerFactory. getLogger looks up the exact
 * namespace and asks that factory for a logger. When none is registered, it returns a new
 * AndroidLogger on every call. The setters and getters without a namespace use a fixed default
 * key. Registering a namespace again replaces the earlier factory.
 */
package com.didi.hummerx.appinfo;

import java.util.HashMap;
import java.util.Map;

public class LoggerFactory {
  /**
   * Key used by the overloads that take no namespace.
   */
  private static final String HUMMER_SDK_NAMESPACE_DEFAULT = "_HUMMER_SDK_NAMESPACE_DEFAULT_";
  private static final Map<String, ILoggerFactory> HUMMER_LOGGER_FACTORY_MAP = new HashMap<>();

  public static Logger getLogger(String namespace, String template) {
    // Only an exact match counts: a factory set under the default key is not used for other
    // namespaces. HashMap also accepts a null namespace as a key.
    ILoggerFactory loggerFactory = HUMMER_LOGGER_FACTORY_MAP.get(namespace);
    if (loggerFactory != null) {
      return loggerFactory.getLogger(template);
    }
    return new AndroidLogger();
  }

  public static ILoggerFactory getHummerLoggerFactory() {
    return HUMMER_LOGGER_FACTORY_MAP.get(HUMMER_SDK_NAMESPACE_DEFAULT);
  }

  public static ILoggerFactory getHummerLoggerFactory(String namespace) {
    return HUMMER_LOGGER_FACTORY_MAP.get(namespace);
  }

  public static void setHummerLoggerFactory(ILoggerFactory hummerLoggerFactory) {
    // Storing null here makes later lookups act as if nothing were registered, so getLogger falls
    // back to AndroidLogger.
    HUMMER_LOGGER_FACTORY_MAP.put(HUMMER_SDK_NAMESPACE_DEFAULT, hummerLoggerFactory);
  }

  public static void setHummerLoggerFactory(String namespace, ILoggerFactory hummerLoggerFactory) {
    HUMMER_LOGGER_FACTORY_MAP.put(namespace, hummerLoggerFactory);
  }
}
