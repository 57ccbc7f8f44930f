package com.didi.alvilix.driver.base.log;

/**
 * 日志TAG
 * */
public interface LogTag {
    //网络请求
    String HTTP = "http";

    /**
     * 页面生命周期相关TAG
     */
    String PAGE = "page";

    //hummer相关日志
    String HUMMER = "hummer";

    //前后台切换相关TAG
    String  FORE_BACK_CHANGE = "foreBackChange";

    //Crash日志相关TAG
    String CRASH = "crash";
}
