/*
 * Callback the host implements to supply the activity, city, location fix, order and travel
 * identifiers that a one-key report needs.
 */
package com.didichuxing.map.maprouter.sdk.base;

import android.app.Activity;

import com.didi.sdk.keyreport.reportparameter.input.FixInfo;

public interface BaseOnOnekeyReportListener {
    Activity getActivity();

    String getCityCode();

    FixInfo getFixInfo();

    String getReportId();

    String getReportSource();

    String getOrderID();

    int getOrderType();

    String getTravelID();
}
