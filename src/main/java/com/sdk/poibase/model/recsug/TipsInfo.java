package com.sdk.poibase.model.recsug;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A one-line tip above the address list, with its text and background colours.
 */
public class TipsInfo implements Serializable {

    @SerializedName("content")
    public String content;

    @SerializedName("content_color")
    public String content_color;

    @SerializedName("background_color")
    public String background_color;
}
