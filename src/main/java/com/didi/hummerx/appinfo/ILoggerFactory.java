/*
 * Supplies a Logger for a given tag; LoggerFactory keeps one of these for each namespace.
 */
package com.didi.hummerx.appinfo;

public interface ILoggerFactory {

  Logger getLogger(String tag);

}
