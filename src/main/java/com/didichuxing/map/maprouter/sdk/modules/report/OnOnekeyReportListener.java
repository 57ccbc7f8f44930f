/*
 * Lets the host supply the order, city, activity and report values that ReportManager forwards to
 * BaseReportManager.
 */
package com.didichuxing.map.maprouter.sdk.modules.report;

import android.app.Activity;

import com.didi.sdk.keyreport.reportparameter.input.FixInfo;

public interface OnOnekeyReportListener {
    /**
     * 需要麦麦上传的初始化参数
     */
    FixInfo getFixInfo();

    String getReportTag();

    /**
     * 需要透传的参数
     */
    String getReportSource();

    Activity getActivity();

    String getCityCode();

    String getOrderID();

    int getOrderType();

    String getTravelID();
}
