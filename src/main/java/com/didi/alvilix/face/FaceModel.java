/*
 * Input for face detection, marked @Keep so its field names survive shrinking for JSON mapping.
 */
package com.didi.alvilix.face;

import androidx.annotation.Keep;

@Keep
public class FaceModel {

    public String sessionId;

    public String token;

    public int bizCode;

    public FaceExtraData data;

    @Keep
    public class FaceExtraData {
        String a3;
        String lat;
        String lng;
        String imei;
    }

}
