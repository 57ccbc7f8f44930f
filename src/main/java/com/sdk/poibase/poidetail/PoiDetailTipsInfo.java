/*
 * Serializable Gson model of a detail tip: whether to show it and its text. toString prints the
 * content before the flag.
 */
package com.sdk.poibase.poidetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PoiDetailTipsInfo implements Serializable {
    @SerializedName("is_show")
    public boolean is_show;
    @SerializedName("content")
    public String content;

    @Override
    public String toString() {
        return "PoiDetailTipsInfo{" +
                "content='" + content + '\'' +
                ", is_show=" + is_show +
                '}';
    }
}
