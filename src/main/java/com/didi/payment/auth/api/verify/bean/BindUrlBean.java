package com.didi.payment.auth.api.verify.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply to the bind url query: the channel's auth page the user is sent to.
 */
public class BindUrlBean implements Serializable {

    @SerializedName("errno")
    public int errNo;

    @SerializedName("bind_url")
    public String bindUrl;
}
