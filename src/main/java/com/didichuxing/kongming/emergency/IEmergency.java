/*
 * Interface through which the host sets the SDK's listener, log printer and user info, enables it,
 * triggers a drill, and starts or stops shake monitoring.
 */
package com.didichuxing.kongming.emergency;

import android.util.LogPrinter;

/**
 * 报警
 */
public interface IEmergency {

    String LOG_TAG = "EmergencySDK";

    /**
     * 设置险情上报监听
     */
    void setReportingListener(OnReportingListener reportingListener);

    /**
     * 设置日志打印器
     */
    void setLogPrinter(LogPrinter printer);

    /**
     * 触发一次模拟报警
     */
    void triggerMockAlarm();

    /**
     * 设置报警侧需要补充信息的委托
     */
    void setUserInfoDelegate(IUserInfoDelegate delegate);

    /**
     * 打开开关，已设置用户信息时初始化服务
     */
    void enableDetection();

    /**
     * 开始监听晃动
     */
    void start();

    /**
     * 结束监听晃动
     */
    void stop();
}
