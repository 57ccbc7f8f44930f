/*
 * Sink for log, warn and error messages; LogHelper forwards to log and error.
 */
package com.didi.vdr;

public interface VDRLogInterface {
    void log(String msg);

    void warn(String msg);

    void error(String msg);
}
