package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Boarding guidance for a special place (an airport, a station): a titled note with an icon, a
 * description and the guidance text.
 */
public class SpecialPoiGuidance implements Serializable {

    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;

    @SerializedName("icon")
    public String icon;

    @SerializedName("description")
    public String description;

    @SerializedName("guidance")
    public String guidance;
}
