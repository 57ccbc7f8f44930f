/*
 * Sink behind LogHelper: logInfo calls reach info, and logMessage calls reach log.
 */
package com.didichuxing.coordinate.transformation;

public interface VDRLogInterface {
    void info(String msg);
    void log(String msg);
}
