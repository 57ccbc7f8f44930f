/*
 * Serializable request for face recognition, filled by Gson from script JSON; bizCode must be
 * numeric text, and data may be null to send no extra fields.
 */
package com.didi.hummerx.internal.face.bean;

import java.io.Serializable;

public class FaceDetectParam implements Serializable {
    public String bizCode; // 业务码
    public String sessionId; // 会话ID
    public String token; // 人脸识别token
    public FaceExtraData data; // 额外字段

    public class FaceExtraData implements Serializable {
        public String a3;
        public String lat;
        public String lng;
        public String imei;
    }
}
