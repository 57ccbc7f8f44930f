package com.sdk.poibase.model.recsug;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A link a poi row carries: the text shown and the url opened.
 */
public class JumpInfo implements Serializable {

    @SerializedName("content")
    public String content;

    @SerializedName("url")
    public String url;
}
