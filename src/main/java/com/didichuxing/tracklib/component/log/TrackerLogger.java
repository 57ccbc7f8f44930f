/*
 * Host-implemented sink that receives an android.util.Log level constant, a tag and the message.
 */
package com.didichuxing.tracklib.component.log;

/**
 * 接入方可以实现这个接口，安全日志可以打入接入方的日志中
 */

public interface TrackerLogger {
    void print(int level, String tag, String logContent);
}
