package com.didi.sdk.keyreport.history;

import android.content.Context;

import java.io.Serializable;

/**
 * What a request for the reports of an order sends: the order (old protocol), or the app's
 * version, the user and the caller's extra parameters as JSON (new protocol). It also carries
 * what the history list shows and opens: the order's start and end address, the Apollo toggle and
 * client kind of the report dialog, and the scheme path that opens the reports. The context stays
 * with the caller when the parameter goes to the list page.
 */
public class ReportHistoryParameter implements Serializable {
    public String orderId;
    public String appVersion;
    public String userId;
    public String extendValue;
    public transient Context context;
    public String orderAddressStart;
    public String orderAddressEnd;
    public String apolloKey;
    public boolean isDriverClient;
    public String schemePath;

    public String getSchemePath() {
        return schemePath;
    }
}
