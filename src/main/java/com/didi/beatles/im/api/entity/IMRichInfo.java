package com.didi.beatles.im.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A piece of rich text of a card (a button's text, a message to send): its content. */
public class IMRichInfo implements Serializable {

    @SerializedName("content")
    public String content;
}
