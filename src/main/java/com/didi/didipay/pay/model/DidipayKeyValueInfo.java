/*
 * Gson-mapped title and description pair with a type code. isHighlighted is true only for type "1"
 * (TYPE_EMPHASIS), and TextUtils.equals makes a null type simply false.
 */
package com.didi.didipay.pay.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * DidipayKeyValueInfoResponse model
 */

public class DidipayKeyValueInfo implements Serializable {

    public static final String TYPE_TEXT = "0";//文本类型

    public static final String TYPE_EMPHASIS = "1";//强调类型
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;

    @SerializedName("type")
    private String type;

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isHighlighted() {
        return TextUtils.equals(TYPE_EMPHASIS, type);
    }

    /**
     * Prints only title and desc and leaves out type.
     */
    @Override
    public String toString() {
        return "DidipayKeyValueInfoResponse{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
