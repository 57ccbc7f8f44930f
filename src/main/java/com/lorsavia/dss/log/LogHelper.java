/*
 * Static entry point that forwards error and info calls to the ILog that setLogger installed.
 * Until one is set, or after setLogger(null), calls are silently dropped.
 */
package com.lorsavia.dss.log;

public class LogHelper {
  private static ILog logger;

  public static void logError(String message, Object... args) {
    if (logger != null) {
      logger.error(message, args);
    }
  }

  public static void logInfo(String message, Object... args) {
    if (logger != null) {
      logger.info(message, args);
    }
  }

  public static void setLogger(ILog logger) {
    LogHelper.logger = logger;
  }
}
