package com.didi.security.diaudio.behavior;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The body of the behaviour trace upload.
 */
@Keep
public class BehaviorTraceUploadParam implements Serializable {
    public String oneId;
    public String bizCode;
    public String token;
    public String dataJson;
}
