package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A tag drawn over a bubble: its text, text colour, icon and a background gradient given as a
 * list of colours (start, end).
 */
public class TagContentAndColor implements Serializable {

    @SerializedName("content")
    public String content;

    @SerializedName("content_color")
    public String contentColor;

    @SerializedName("icon")
    public String icon;

    @SerializedName("background_color")
    public ArrayList<String> backgroundColor;

    @SerializedName("priority")
    public int priority;
}
