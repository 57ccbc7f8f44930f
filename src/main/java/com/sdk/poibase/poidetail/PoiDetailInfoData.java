/*
 * Serializable detail payload pairing base_info with extend_info. @Keep stops shrinking tools from
 * removing or renaming the class, which Gson parses by reflection.
 */
package com.sdk.poibase.poidetail;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class PoiDetailInfoData implements Serializable {

    //poi信息
    @SerializedName("base_info")
    public PoiDetailBaseInfo poiDetailBaseInfo;
    //扩展信息
    @SerializedName("extend_info")
    public PoiDetailExtendInfo poiDetailExtendInfo;

    @Override
    public String toString() {
        return "PoiDetailInfoData{" +
                "poiDetailBaseInfo=" + poiDetailBaseInfo +
                ", poiDetailExtendInfo=" + poiDetailExtendInfo +
                '}';
    }
}
