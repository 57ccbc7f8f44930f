package com.didi.beatles.im.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The body of an order status card message (type 393219): how it is laid out, its buttons, its
 * street view picture and the extend info its buttons carry.
 */
public class IMOrderStatusChangeBody implements Serializable {

    @SerializedName("align_style")
    public int alignStyle;

    @SerializedName("icon")
    public String icon;

    @SerializedName("title")
    public String title;

    /** The title's colour ("#RRGGBB"); the system card title's colour when empty. */
    @SerializedName("tcolor")
    public String tcolor;

    /** 1: the block's text (or its highlighted ext_text) in full; 2: the block's from and to, a line each. */
    @SerializedName("format_type")
    public int format_type;

    @SerializedName("block")
    public Block block;

    @SerializedName("btn_group")
    public List<IMRichInfo> btnGroup;

    @SerializedName("extend")
    public ExtendInfo extend;

    @SerializedName("street_image")
    public StreetImage streetImage;

    /** What a card carries for its trace and for a message it has sent. */
    public static class ExtendInfo implements Serializable {

        @SerializedName("anal_txt")
        public String analTxt;

        /** The type of the message to send (65536 a text, 458752 rich info); 0 or less for none. */
        @SerializedName("msg_type")
        public int msgType;

        @SerializedName("msg_data")
        public IMRichInfo msgData;
    }

    /** The card's street view picture. */
    public static class StreetImage implements Serializable {

        @SerializedName("image_url")
        public String imageUrl;

        /** 1: the anchor over the picture's bottom right corner shows and opens the link too. */
        @SerializedName("click_action")
        public int clickAction;

        @SerializedName("bottom_right_anchor")
        public String bottomRightAnchor;

        @SerializedName("link")
        public IMCommonLinkBody linkBody;
    }

    /** The text under the card's title. */
    public static class Block implements Serializable {

        @SerializedName("text")
        public String text;

        /** The text with its highlighted parts in braces. */
        @SerializedName("ext_text")
        public String ext_text;

        @SerializedName("from")
        public String from;

        @SerializedName("to")
        public String to;
    }

    /** A card with nothing to show: no icon, title, text, picture or buttons. */
    public IMOrderStatusChangeBody getDefaultBody() {
        IMOrderStatusChangeBody body = new IMOrderStatusChangeBody();
        body.format_type = 1;
        body.block = new Block();
        return body;
    }
}
