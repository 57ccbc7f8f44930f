/*
 * Logger contract with one method per level, each taking the full message text.
 */
package com.didichuxing.tracklib.component.log;

/**
 * Logger接口，debug、info、error、warn
 */
public interface ILog {
    void debug(String subTag);

    void info(String subTag);

    void error(String subTag);

    void warn(String subTag);
}
