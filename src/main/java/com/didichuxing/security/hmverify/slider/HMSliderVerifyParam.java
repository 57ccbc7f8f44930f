package com.didichuxing.security.hmverify.slider;

import java.io.Serializable;

/**
 * Who asks for a slider check: the business app and scene, the device's security id and the
 * page language.
 */
public class HMSliderVerifyParam implements Serializable {
    public String sid;
    public String bizAppId;
    public String sceneId;
    public String lang;

    public HMSliderVerifyParam() {
    }

    public HMSliderVerifyParam(HMSliderVerifyParam other) {
        this.sid = other.sid;
        this.bizAppId = other.bizAppId;
        this.sceneId = other.sceneId;
        this.lang = other.lang;
    }
}
