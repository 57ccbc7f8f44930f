/*
 * Plain holder for face recognition input: a session, a business code, a token and optional extra
 * data, which DJFaceManager copies into a DiFaceParam.
 */
package com.didi.alvilix.driver.base.face;

import androidx.annotation.Keep;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class DJFaceModel {
    public String sessionId;
    public int bizCode;
    public DJFaceExtraData data;
    public String token;

    /**
     * DJFaceExtraData is a non-static inner class, so creating one needs an enclosing DJFaceModel
     * instance.
     */
    @Keep
    public class DJFaceExtraData {
        public String a3;
        public String lat;
        public String lng;
        public String imei;
    }
}
