package com.didi.security.diface.bioassay;

/**
 * The face check's guide request: who asks (biz code, session, token), the SDK and model
 * versions, the app facts encrypted as {@code data} and, as a JSON string, the extras that carry
 * the wrapped key.
 */
public class DiFaceGuideParam {
    public int bizCode;
    public String sessionId;
    public String token;
    public String sdkVersion;
    public String modelVersion;
    public String data;
    public String extra;
}
