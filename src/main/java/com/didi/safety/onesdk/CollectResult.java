package com.didi.safety.onesdk;

import com.didi.safety.onesdk.biometric.AUTHENTICATION_TYPE;

import org.json.JSONObject;

/**
 * What a collection hands back to {@link OneSdkCallback}: the OneSdkError code and message, the
 * business result and the ids of the run.
 */
public class CollectResult {
    public final int code;
    public final String message;
    public final JSONObject result;
    public String oneId;
    /** "1" when the run came from the H5 flow (stage and alive plan 6), else "0". */
    public String source;
    public String processType;
    public AUTHENTICATION_TYPE authenticationType;

    public CollectResult(int code, String message, JSONObject result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }

    public void setOneId(String oneId) {
        this.oneId = oneId;
    }
}
