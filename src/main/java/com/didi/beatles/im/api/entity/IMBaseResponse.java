package com.didi.beatles.im.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The IM server's answer: its error number (0 when the request went through) and error text. */
public class IMBaseResponse implements Serializable {

    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;

    public boolean isSuccess() {
        return errno == 0;
    }
}
