package com.sdk.poibase.model.minibus;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The circle drawn around a minibus station: its radius in metres, fill and border colours.
 */
public class MiniBusRadius implements Serializable {

    @SerializedName("radius")
    public float radius;

    @SerializedName("color")
    public String color;

    @SerializedName("border_color")
    public String border_color;

    @Override
    public String toString() {
        return "MiniBusRadius{radius=" + radius + ", color='" + color + "', border_color='" + border_color + "'}";
    }
}
