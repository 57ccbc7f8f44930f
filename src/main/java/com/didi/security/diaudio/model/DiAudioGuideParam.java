package com.didi.security.diaudio.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The body of the voiceprint guide request.
 */
@Keep
public class DiAudioGuideParam implements Serializable {
    public int bizCode;
    public String oneId;
    public String token;
    public String sdkVersion;
    public String dataJson;
}
