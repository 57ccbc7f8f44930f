package com.didi.drouter.utils;

/**
 * log the print，to implement it to customize
 */
public interface IRouterLogger {

    /**
     * In each method, the first parameter carries the tag and the second the message.
     */
    void d(String drouter, String info);

    void e(String drouter, String error);

    void w(String drouter, String error);

}
