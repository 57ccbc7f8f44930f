/*
 * Logger implementation whose log method discards its tag, message and level.
 */
package com.didi.hummerx.appinfo;

public class AndroidLogger implements Logger {
    @Override
    public void log(String tag, String msg, int level) {

    }
}
