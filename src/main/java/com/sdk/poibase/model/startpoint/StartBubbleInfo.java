package com.sdk.poibase.model.startpoint;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.ContentAndColor;

import java.io.Serializable;

/**
 * The bubble over a start (or drop-off) pin: an icon and a top and bottom line.
 */
public class StartBubbleInfo implements Serializable {

    @SerializedName("bubble_icon")
    public String bubbleIcon;

    @SerializedName("bubble_top")
    public ContentAndColor bubbleTop;

    @SerializedName("bubble_bottom")
    public ContentAndColor bubbleBottom;
}
