package com.sdk.poibase.model.recsug;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.poi.AddressAttribute;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The bar shown over the search results: a text whose runs tips_attribute styles, its colours,
 * whether it can be tapped ("1") and an optional button on its right.
 */
public class TipsBarInfo implements Serializable {

    @SerializedName("content")
    public String content;

    @SerializedName("content_color")
    public String contentColor;

    @SerializedName("background_color")
    public String background_color;

    @SerializedName("clickable")
    public String clickable;

    @SerializedName("tips_attribute")
    public ArrayList<AddressAttribute> tips_attribute;

    @SerializedName("right_button")
    public RightButton right_button;

    /** The button at the right of the bar; bold when font_type isn't 0. */
    public static class RightButton implements Serializable {

        @SerializedName("content")
        public String content;

        @SerializedName("content_color")
        public String contentColor;

        @SerializedName("border_color")
        public String borderColor;

        @SerializedName("font_type")
        public int font_type;
    }
}
