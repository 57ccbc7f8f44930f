/*
 * Single-method logging sink that takes a tag, a message and an integer level.
 */
package com.didi.drn.hummerx.log;

/**
 * 日志输出
 */
public interface Logger {
    void log(String tag, String message, int level);
}
