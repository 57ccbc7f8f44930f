package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A fence (an area such as a station or a no-stopping zone) around a point: its id and name, the
 * polygon to draw when drawFence is 1, its style, and infenceAbsorb, which at 2 makes a point
 * dropped inside the fence snap to the fence's recommended point.
 */
public class FenceInfo implements Serializable {

    @SerializedName("fence_id")
    public String fenceId;

    @SerializedName("fence_name")
    public String fenceName;

    @SerializedName("fence_type")
    public int fenceType;

    @SerializedName("fence_level")
    public int fenceLevel;

    @SerializedName("fence_color")
    public String fenceColor;

    @SerializedName("fence_description")
    public String fenceDescription;

    @SerializedName("fence_bubble_desc")
    public String fenceBubbleDesc;

    @SerializedName("polygon")
    public List<FenceLatLng> polygon;

    @SerializedName("draw_fence")
    public int drawFence;

    @SerializedName("infence_absorb")
    public int infenceAbsorb;

    @SerializedName("fence_style")
    public FenceStyle fenceStyle;
}
