/*
 * Gson model of an order list reply: errno, which stays -1 when the key is absent, errmsg, and a
 * data object holding strings under order_list.
 */
package com.didi.sdk.audiorecorder.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderListResponse implements Serializable {
    @SerializedName("errno")
    protected int errno = -1;
    @SerializedName("errmsg")
    protected String errmsg;

    @SerializedName("data")
    public Data data;

    public static class Data implements Serializable {
        @SerializedName("order_list")
        public List<String> orderList;
    }
}
