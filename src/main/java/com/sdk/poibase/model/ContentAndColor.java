/*
 * Gson model for one styled piece of display content: the @SerializedName keys map JSON names onto
 * fields with different Java names, for example content_1 to contentDesc and right_content to
 * contentRight. The model also carries colors, sizes and a link. Objects can nest through items,
 * and content_attribute holds a list of AddressAttribute.
 */
package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.poi.AddressAttribute;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentAndColor implements Serializable {

    @SerializedName("content")
    public String content;

    @SerializedName("left_content")
    public String contentLeft;

    @SerializedName("content_1")
    public String contentDesc;

    @SerializedName("content_2")
    public String contentAddition;

    @SerializedName("right_content")
    public String contentRight;

    @SerializedName("content_color")
    public String contentColor;

    @SerializedName("background_color")
    public String backgroundColor;

    @SerializedName("background_color_left")
    public String backgroundColorLeft;

    @SerializedName("underline_color")
    public String underLineColor;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("img_url")
    public String imgUrl;

    @SerializedName("type")
    public String type;

    /**
     * When the key is absent, the float and int fields stay at 0 after Gson parsing, so a zero
     * value cannot be told apart from a missing key.
     */
    @SerializedName("padding")
    public float padding;

    @SerializedName("min_width")
    public float minWidth;

    @SerializedName("border_width")
    public float borderWidth;

    @SerializedName("border_color")
    public String borderColor;

    @SerializedName("line_break_mode")
    public int lineBreakMode;

    @SerializedName("jump_url")
    public String jumpUrl;

    /**
     * Each child has the same type, so content can nest to any depth.
     */
    @SerializedName("items")
    public ArrayList<ContentAndColor> items;

    @SerializedName("content_attribute")
    public ArrayList<AddressAttribute> contentattribute;

    /**
     * These are plain string constants; nothing in this class assigns them or compares against
     * them.
     */
    public static final String TYPE_STAR = "star";
    public static final String TYPE_AVERAGE = "average";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_TRANSIT = "transit";
    public static final String TYPE_CHAIN_TAG = "chain_tag";
    public static final String TYPE_VERTICAL_LINE = "vertical_line";

}
