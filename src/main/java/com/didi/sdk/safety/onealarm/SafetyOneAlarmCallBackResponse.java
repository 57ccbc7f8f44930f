package com.didi.sdk.safety.onealarm;

import java.io.Serializable;

/**
 * The server's answer to an alarm call-back report.
 */
public class SafetyOneAlarmCallBackResponse implements Serializable {

    public int errno;
    public String errmsg;
}
