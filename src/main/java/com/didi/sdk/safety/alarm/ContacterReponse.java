package com.didi.sdk.safety.alarm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer to a sync of the contacts and trip-share settings; errno 0 is success.
 */
public class ContacterReponse implements Serializable {

    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;

    @Override
    public String toString() {
        return "ContacterReponse{errno=" + errno + ", errmsg='" + errmsg + "'}";
    }
}
