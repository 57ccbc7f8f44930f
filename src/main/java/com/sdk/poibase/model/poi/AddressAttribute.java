package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Styles a run of an address text: length characters from location on, in color, bold when
 * font_type is 1.
 */
public class AddressAttribute implements Serializable {

    @SerializedName("location")
    public int location;

    @SerializedName("length")
    public int length;

    @SerializedName("color")
    public String color;

    @SerializedName("font_type")
    public int font_type;
}
