/*
 * POI detail response that extends the common HTTP result with a search id and the poi_info block.
 * Its getters reach into poi_info.base_info and return a default when either level is missing, so
 * callers need no null checks of their own.
 */
package com.sdk.poibase.poidetail;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

public class PoiDetailInfo extends HttpResultBase {
    //请求搜索id
    @SerializedName("search_id")
    public String searchId;
    //具体内容信息
    @SerializedName("poi_info")
    public PoiDetailInfoData poiDetailInfoData;

    /**
     * Returns 0 when poi_info or base_info is absent, the same value a real zero coordinate would
     * give.
     */
    public double getLat() {
        if (poiDetailInfoData != null && poiDetailInfoData.poiDetailBaseInfo != null) {
            return poiDetailInfoData.poiDetailBaseInfo.lat;
        }
        return 0;
    }

    public double getLng() {
        if (poiDetailInfoData != null && poiDetailInfoData.poiDetailBaseInfo != null) {
            return poiDetailInfoData.poiDetailBaseInfo.lng;
        }
        return 0;
    }

    public String getPoiId() {
        if (poiDetailInfoData != null && poiDetailInfoData.poiDetailBaseInfo != null) {
            return poiDetailInfoData.poiDetailBaseInfo.poi_id;
        }
        return "";
    }

    /**
     * True when either level is missing, or when poi_id is null or "". getPoiId, by contrast,
     * returns a null poi_id as null; only the missing levels give "".
     */
    public boolean isPoiIdEmpty() {
        if (poiDetailInfoData != null && poiDetailInfoData.poiDetailBaseInfo != null) {
            return TextUtils.isEmpty(poiDetailInfoData.poiDetailBaseInfo.poi_id);
        }
        return true;
    }

    @Override
    public String toString() {
        return "PoiDetailInfo{" +
                "searchId='" + searchId + '\'' +
                ", poiDetailInfoData=" + poiDetailInfoData +
                '}';
    }
}
