/*
 * Callback that receives a log message together with a level such as the constants here.
 */
package com.didi.navi.outer.navigation;

public interface NavigationLogger {
    int LEVEL_DEBUG = 1;
    int LEVEL_INFO = 2;
    int LEVEL_WARN = 3;

    void onLog(int level, String message);
}
