/*
 * Street-view request whose caller supplies both cmd and subCmd, then fills the driver uid,
 * passenger uid and session id through chained setters that each return this.
 */
package com.didi.beatles.im.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IMStreetViewRequest extends IMBaseRequest {

    /**
     * Created with the request so the setters never see null; any id left unset stays 0 and is
     * still serialized as driver_uid, passenger_uid or sid.
     */
    private Body body = new Body();

    public IMStreetViewRequest(int cmd, int subCmd) {
        super(cmd, subCmd);
    }

    public IMStreetViewRequest setDriverUid(long driverUid) {
        body.driverUid = driverUid;
        return this;
    }

    public IMStreetViewRequest setPassengerUid(long passengerUid) {
        body.passengerUid = passengerUid;
        return this;
    }

    public IMStreetViewRequest setSessionId(long sessionId) {
        body.sessionId = sessionId;
        return this;
    }


    public static class Body implements Serializable {

        /**
         * 司机uid
         */
        @SerializedName("driver_uid")
        public long driverUid;

        /**
         * 乘客uid
         */
        @SerializedName("passenger_uid")
        public long passengerUid;

        /**
         * 会话id
         */
        @SerializedName("sid")
        public long sessionId;

    }
}
