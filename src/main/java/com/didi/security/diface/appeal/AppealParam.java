package com.didi.security.diface.appeal;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What a face appeal needs, from the failed comparison's reply: the face session to appeal, the
 * appeal plan (1 the native appeal, 2 the H5 appeal with its URL and state, 3 the eID appeal), the
 * caller's token and biz code, the error shown, and the eID appeal session once applied for.
 * Sent as JSON with the appeal's material.
 */
public class AppealParam implements Serializable {
    public String faceSessionId;
    public int appealPlan;
    public String h5AppealUrl;
    public int appealState = -1;
    public String appealSessionId;

    public String token;
    public int bizCode;
    public String name;
    public int errCode;
    public String errMsg;
    public boolean eidAppealV2;
    /** Extra fields sent with the material, such as the wrapped key "sc". */
    public Map<String, String> extra = new HashMap<>();

    public AppealParam(String faceSessionId, int appealPlan) {
        this.faceSessionId = faceSessionId;
        this.appealPlan = appealPlan;
    }

    public AppealParam(String faceSessionId, int appealPlan, String h5AppealUrl, int appealState) {
        this(faceSessionId, appealPlan);
        this.h5AppealUrl = h5AppealUrl;
        this.appealState = appealState;
    }

    public String getFaceSessionId() {
        return faceSessionId;
    }

    public int getAppealPlan() {
        return appealPlan;
    }

    /** The appeal's id, once the check has an appeal open. */
    public String getAppealId() {
        return appealSessionId;
    }

    public void setAppealSessionId(String appealSessionId) {
        this.appealSessionId = appealSessionId;
    }

    public void buildExtra(String key, String value) {
        extra.put(key, value);
    }
}
