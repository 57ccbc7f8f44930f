/*
 * Discards every log call, because the log method body is empty.
 */
package com.didi.drn.hummer.framework.engine.handler;

public class DefalutLogHandler implements LogHandler {
    @Override
    public void log(String tag, int level, String log) {
    }
}
