package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The sign-in service's answer to a sign-in: on success the session (ticket and uid) with the
 * user's number, country and type; otherwise what the next step needs (the verification session,
 * the roles to pick from, the business status of a secondary number).
 */
public class BaseLoginSuccessResponse extends BaseResponse implements Serializable {
    public long uid;
    public String ticket;
    public String cell;
    @SerializedName("country_id")
    public int countryId;
    public String email;
    public String credential;
    public int usertype;
    public String signupText;
    public String sessionId;
    @SerializedName("verify_session_id")
    public String verifySessionId;
    public List<GateKeeperResponse.Role> roles;
    @SerializedName("data")
    private AllBizStatusData statusData;

    /** The business status of the number's account, null when the service sent none. */
    public AllBizStatusData getStatusData() {
        return statusData;
    }
}
