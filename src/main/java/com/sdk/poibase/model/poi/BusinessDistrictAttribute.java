package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The business district label shown beside a poi, with its text and background colours.
 */
public class BusinessDistrictAttribute implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("content_color")
    public String contentColor;

    @SerializedName("background_color")
    public String backgroundColor;

    @Override
    public String toString() {
        return name;
    }
}
