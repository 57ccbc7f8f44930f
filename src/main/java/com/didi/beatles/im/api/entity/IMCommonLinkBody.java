package com.didi.beatles.im.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A link a card opens, given for each platform; Android opens {@code linkAndroid}. */
public class IMCommonLinkBody implements Serializable {

    @SerializedName("android")
    public Link linkAndroid;

    public static class Link implements Serializable {

        @SerializedName("link")
        public String link;
    }
}
