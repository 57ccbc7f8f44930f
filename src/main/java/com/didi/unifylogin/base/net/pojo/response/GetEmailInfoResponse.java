package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user's email: hidden, its state (set, waiting for activation ...) and when the
 * activation mail went out.
 */
public class GetEmailInfoResponse extends BaseResponse implements Serializable {
    public String email;
    @SerializedName("email_status")
    public int emailStatus;
    @SerializedName("activation_time")
    public long activationTime;
}
