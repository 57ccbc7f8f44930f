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
    }
}
