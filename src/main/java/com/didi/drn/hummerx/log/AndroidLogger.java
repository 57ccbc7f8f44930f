/*
 * Default Logger whose log method ignores every call, so nothing is output.
 */
package com.didi.drn.hummerx.log;

/**
 * 默认的Android Logger
 * 不输出任何日志
 */
public class AndroidLogger implements Logger{

    @Override
    public void log(String tag, String message, int level) {

    }
}
