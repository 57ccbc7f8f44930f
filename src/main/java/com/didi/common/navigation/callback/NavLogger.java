package com.didi.common.navigation.callback;

/**
 * Receives log lines tagged with one of the LEVEL constants below.
 */
public interface NavLogger {

    int LEVEL_1 = 1;
    int LEVEL_2 = 2;
    int LEVEL_3 = 3;

    /**
     * 日志回调
     *
     * @param level   级别
     * @param content 日志内容
     */
    void onLog(int level, String content);

}
