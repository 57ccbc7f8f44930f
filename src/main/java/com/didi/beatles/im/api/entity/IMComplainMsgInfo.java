package com.didi.beatles.im.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A chat message a complaint is about, sent in the complaint's contents by its id. */
public class IMComplainMsgInfo implements Serializable {

    @SerializedName("id")
    public String id;
}
