package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How a fence is drawn on the map: fill and stroke colours ("#AARRGGBB") and stroke width, plus
 * the label and icon of its marker.
 */
public class FenceStyle implements Serializable {

    @SerializedName("fence_fill_color")
    public String fenceFillColor;

    @SerializedName("fence_stroke_color")
    public String fenceStrokeColor;

    @SerializedName("fence_stroke_width")
    public String fenceStrokeWidth;

    @SerializedName("fill_color")
    public String fillColor;

    @SerializedName("stroke_color")
    public String strokeColor;

    @SerializedName("stroke_width")
    public float strokeWidth;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("label_text")
    public String labelText;

    @SerializedName("label_size")
    public float labelSize;
}
