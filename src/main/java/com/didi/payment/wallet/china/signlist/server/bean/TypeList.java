package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One withhold type of the picker: its text, whether it is picked ("1") or not ("0"), and the
 * channel and scene it signs with.
 */
public class TypeList implements Serializable {

    @SerializedName("options")
    public String options;

    @SerializedName("selected")
    public String selected;

    @SerializedName("channel_id")
    public int channelId;

    @SerializedName("sign_scene")
    public String signScene;
}
