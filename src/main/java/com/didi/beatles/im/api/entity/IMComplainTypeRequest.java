/*
 * Request for the complaint types of a session, built like the submit request but under command
 * 342, with a Body carrying only the session id as a string and with city_id and the package name
 * at the top level.
 */
package com.didi.beatles.im.api.entity;

import com.didi.beatles.im.IMContextInfoHelper;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IMComplainTypeRequest extends IMBaseRequest{

    public Body body ;

    public String city_id;

    public String bundleidentifier;

    public IMComplainTypeRequest(long sessionId, String city_id) {
        super(342);
        body = new Body();
        body.session_id = sessionId + "";
        this.city_id = city_id;
        this.bundleidentifier = WsgSecInfo.getPackageName(IMContextInfoHelper.getContext());
    }
    /**
     * Same fields as the other constructor, with subCmd also handed to IMBaseRequest.
     */
    public IMComplainTypeRequest(int subCmd, long sessionId, String city_id) {
        super(342,subCmd);
        body = new Body();
        body.session_id = sessionId + "";
        this.city_id = city_id;
        this.bundleidentifier = WsgSecInfo.getPackageName(IMContextInfoHelper.getContext());
    }

    public static class Body implements Serializable {

        /**
         * 会话id
         */
        @SerializedName("session_id")
        public String session_id;

    }
}
