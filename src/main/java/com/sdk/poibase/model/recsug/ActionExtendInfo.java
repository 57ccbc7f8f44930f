package com.sdk.poibase.model.recsug;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The result of a voice action on the search page; keepListenTip is shown while listening goes on.
 */
public class ActionExtendInfo implements Serializable {

    @SerializedName("keep_listen_tip")
    public String keepListenTip;
}
