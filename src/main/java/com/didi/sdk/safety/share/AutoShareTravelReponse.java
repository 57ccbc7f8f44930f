/*
 * Gson-mapped reply of the auto-share settings calls: an errno status, an errPhone integer and the
 * decoded AutoShareTravelState, with toString printing all three for logs.
 */
package com.didi.sdk.safety.share;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 自动报备
 *
 */
public class AutoShareTravelReponse implements Serializable {


    @SerializedName("errno")
    public int errno;
    
    @SerializedName("errPhone")
    public int errPhone;

    @SerializedName("result")
    public AutoShareTravelState result;

    @Override
    public String toString() {
        return "AutoShareTravelReponse{" +
                "errno=" + errno +
                ", errPhone=" + errPhone +
                ", result=" + result +
                '}';
    }

}
