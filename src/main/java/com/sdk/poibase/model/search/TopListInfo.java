/*
 * Gson-mapped top-list entry whose three fields are read from the cid, sub_entry and short_name
 * keys, the last landing in displayName. The string constants are source tags for such entries;
 * nothing in this class compares against them.
 */
package com.sdk.poibase.model.search;

import com.google.gson.annotations.SerializedName;

/**
 * top地址信息，将返回至地图关心字段
 */
public class TopListInfo {

    public static final String RECOMMEND_BUTTON = "recommend_button"; //后台下发推荐地址
    public static final String RECOMMEND_HISTORY = "recommend_history"; //后台下发历史地址
    public static final String RECOMMEND_SHADING = "recommend_shading"; //后台下发遮盖地址
    public static final String SUG_QUERY_SUGGESTION = "sug_query_suggestion";//sug联想
    public static final String SUG_QUERY_SEARCH = "sug_query_search";//sug搜索关键字结果

    @SerializedName("cid")
    public String cid;

    @SerializedName("sub_entry")
    public String subEntry;

    /**
     * 简称
     */
    @SerializedName("short_name")
    public String displayName;
}
