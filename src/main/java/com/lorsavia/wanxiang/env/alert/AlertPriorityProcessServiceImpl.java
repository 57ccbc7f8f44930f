/*
 * Caches the server time fetched through HttpManager, so getServerTime is a plain field read.
 */
package com.lorsavia.wanxiang.env.alert;

import com.didichuxing.tracklib.component.http.HttpManager;

public class AlertPriorityProcessServiceImpl implements AlertPriorityProcessService {

    /**
     * Stays 0 until refreshServerTime first runs.
     */
    public long serverTime;

    @Override
    public void refreshServerTime() {
        serverTime = HttpManager.getServerTime();
    }

    @Override
    public long getServerTime() {
        return serverTime;
    }
}
