/*
 * Defines a location strategy: init, which may throw ParseException, start, stop and destroy, plus
 * setters for callback, interval, timeout and listeners.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import java.text.ParseException;

/**
 * 定位策略接口
 * 
 */
interface ILocationStrategy {

    void init() throws ParseException;

    void setLocationCallback(LocConfessor.RetrieveLocationCallback callback);

    void start();

    void setUpdateInterval(long interval);

    void addUpdateListener(LocationUpdateInternalListener listener);

    void setTimeout(long timeout);

    void dump(StringBuilder sbStat);

    void stop();

    void destroy();

}
