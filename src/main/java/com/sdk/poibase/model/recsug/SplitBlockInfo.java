package com.sdk.poibase.model.recsug;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.poi.AddressAttribute;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One block of a rec/sug answer's list (history, nearby ...): its type, the ids of the answer's
 * pois it shows, and its title, icon, colours and card border.
 */
public class SplitBlockInfo implements Serializable {

    @SerializedName("type")
    public int type;

    @SerializedName("poi_list")
    public ArrayList<String> poiList = new ArrayList<>();

    @SerializedName("title")
    public String title;

    @SerializedName("content_attribute")
    public ArrayList<AddressAttribute> contentAttribute;

    @SerializedName("icon")
    public String icon;

    @SerializedName("background_color")
    public String backgroundColor;

    @SerializedName("border_color")
    public String borderColor;

    @SerializedName("border_width")
    public String borderWidth;
}
