/*
 * Callbacks the SDK sends the host as an alarm starts, times out, is reported, is discarded, or is
 * refused by the server.
 */
package com.didichuxing.kongming.emergency;

public interface OnReportingListener {

    /** 通知初始化 */
    void onEmergencyInited();

    /** 通知初始化超时 */
    void onEmergencyTimeout();

    /** 通知上报险情成功 */
    void onEmergencyReported();

    /** 通知报警被放弃 */
    void onEmergencyDiscarded();

    /** 通知初始化被拒绝 */
    void onEmergencyInitDenied(int status, long cd);

}
