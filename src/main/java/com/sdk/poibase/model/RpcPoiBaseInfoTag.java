/*
 * Tag model for a POI. It is filled from JSON by Gson and can be passed on through either Java
 * serialization or an Android Parcel. Parceling depends on writeToParcel and the Parcel
 * constructor handling the same values in the same order.
 */
package com.sdk.poibase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.recsug.FrameInfo;

import java.io.Serializable;

public class RpcPoiBaseInfoTag implements Serializable, Parcelable {

    /**
     * A fixed serialVersionUID keeps Java deserialization working across recompiles, as long as
     * the field layout stays compatible.
     */
    private static final long serialVersionUID = -5330645422757277631L;
    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public String type;

    @SerializedName("content_color")
    public String contentColor;

    @SerializedName("background_color")
    public String backgroundColor;

    @SerializedName("background_color_left")
    public String backgroundColorLeft;

    @SerializedName("frame_info")
    public FrameInfo frameInfo;

    @SerializedName("min_width")
    public float minWidth;

    @SerializedName("padding")
    public float padding;

    @SerializedName("border_width")
    public float borderWidth;

    @SerializedName("border_color")
    public String borderColor;

    @SerializedName("bottom_text")
    public String bottom_text;

    @SerializedName("bottom_text_color")
    public String bottom_text_color;

    @SerializedName("sub_name")
    public String sub_name;

    @Override
    public String toString() {
        return "RpcPoiBaseInfoTag{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", contentColor='" + contentColor + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", backgroundColorLeft='" + backgroundColorLeft + '\'' +
                ", frameInfo=" + frameInfo +
                ", bottom_text=" + bottom_text +
                ", bottom_text_color=" + bottom_text_color +
                '}';
    }

    /**
     * Android finds this field by its exact name CREATOR to rebuild instances from a Parcel and to
     * allocate typed arrays of them.
     */
    public static final Creator<RpcPoiBaseInfoTag> CREATOR = new Creator<RpcPoiBaseInfoTag>() {
        public RpcPoiBaseInfoTag createFromParcel(Parcel source) {
            return new RpcPoiBaseInfoTag(source);
        }

        public RpcPoiBaseInfoTag[] newArray(int size) {
            return new RpcPoiBaseInfoTag[size];
        }
    };

    /**
     * An explicit no-argument constructor is needed once the Parcel constructor exists; it lets
     * code such as Gson create empty instances.
     */
    public RpcPoiBaseInfoTag() {

    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in the Parcel constructor; when a field is added or
     * moved, both methods must change in step, or later reads get the wrong values.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.contentColor);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.backgroundColorLeft);
        // writeParcelable records the class name and also handles null, so a missing frameInfo
        // comes back as null.
        dest.writeParcelable(this.frameInfo, flags);
    }

    public RpcPoiBaseInfoTag(Parcel in) {
        this.name = in.readString();
        this.type = in.readString();
        this.contentColor = in.readString();
        this.backgroundColor = in.readString();
        this.backgroundColorLeft = in.readString();
        // FrameInfo's class loader is passed so the Parcel can find that class when it rebuilds
        // the nested object.
        this.frameInfo = in.readParcelable(FrameInfo.class.getClassLoader());
    }
}
