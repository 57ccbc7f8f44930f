package com.didi.sdk.safety.onealarm;

import java.io.Serializable;

/**
 * The recording settings the emergency-info answer carries: where a recording is uploaded, whether
 * recording is offered, and whether it needs the user's consent beforehand.
 */
public class RecordInfo implements Serializable {

    public String recordLink;
    public boolean showRecord;
    public boolean recordAuth;
    /**
     * 乘客端是否在录音
     */
    public boolean passengerRecord;
}
