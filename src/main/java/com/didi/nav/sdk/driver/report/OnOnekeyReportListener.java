/*
 * Interface the report manager calls for request identity (FixInfo), order and trip fields, city
 * code and the host activity.
 */
package com.didi.nav.sdk.driver.report;

import android.app.Activity;

import com.didi.sdk.keyreport.reportparameter.input.FixInfo;

public interface OnOnekeyReportListener {
    FixInfo getFixInfo();

    String getOrderAddressStart();

    String getOrderAddressEnd();

    Activity getActivity();

    String getCityCode();

    String getOrderID();

    int getOrderType();

    String getTravelID();
}
