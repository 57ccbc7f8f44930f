package com.didichuxing.security.carface.model;

import androidx.annotation.Keep;

import com.didi.safety.onesdk.http.SystemParam;

import java.io.Serializable;

/**
 * The car face guide request: who asks, and the device and SDK facts as its data JSON.
 */
@Keep
public class CarfaceGuideParam implements Serializable {
    public int bizCode;
    public String oneId;
    public String token;
    public SystemParam dataJson;
}
