package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The sign-in service's answer: errno 0 is success, otherwise error says why.
 */
public class BaseResponse implements Serializable {
    public int errno;
    public String error;
    public String requestid;
    /** The security session the service opened for this user, kept in LoginStore. */
    @SerializedName("sec_session_id")
    public String secSessionId;
}
