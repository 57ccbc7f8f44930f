/*
 * Contract for refreshing a server time value and reading back the last one.
 */
package com.lorsavia.wanxiang.env.alert;

public interface AlertPriorityProcessService {

    //更新服务器时间
    void refreshServerTime();

    //获取服务器时间
    long getServerTime();
}
