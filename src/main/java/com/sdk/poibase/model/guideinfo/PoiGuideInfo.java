/*
 * Response model for a guide request, extending HttpResultBase; Gson fills the AR and text
 * resource package addresses, the nested GuideCardInfo and the search id.
 */
package com.sdk.poibase.model.guideinfo;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

/**
 * 获取最后一公里导航数据
 */
public class PoiGuideInfo extends HttpResultBase {

    /**
     * AR资源包，文件地址，不存在就是安卓没有适配AR
     */
    @SerializedName("ar_guide_res")
    public String arGuideRes;

    /**
     * 文字攻略Poi资源包，文件地址，不存在就是安卓没有文字攻略的poi
     */
    @SerializedName("poi_guide_res")
    public String poiGuideRes;

    /**
     * AR攻略Poi数据
     */
    @SerializedName("guide_card_info")
    public GuideCardInfo  guideCardInfo;

    /**
     * Search id returned with this guide response.
     */
    @SerializedName("search_id")
    public String searchId;

}
