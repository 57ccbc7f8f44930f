package com.sdk.poibase.model.recsug;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer of a recommendation (rec) or suggestion (sug) query: the pois found (result), the
 * recommended ones (rec_poi_list), the user's home, company and common places, the tips to show
 * and the country the answer is for. getTrackParameterForChild() hands the search id and query on
 * to the rows, for their click tracking.
 */
public class RpcRecSug extends HttpResultBase {

    @SerializedName("search_id")
    public String search_id;

    @SerializedName("search_name")
    public String search_name;

    @SerializedName("lang")
    public String lang;

    @SerializedName("city_id")
    public int city_id;

    @SerializedName("country_id")
    public int countryId;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("result")
    public ArrayList<RpcPoi> result;

    @SerializedName("rec_poi_list")
    public ArrayList<RpcPoi> rec_poi_list;

    /**
     * The recommended list of the dolphin business's answers, which DolphinPoiBaseApiImpl merges
     * with the local history.
     */
    @SerializedName("rec_list")
    public ArrayList<RpcPoi> rec_list;

    @SerializedName("rego_result")
    public ArrayList<RpcPoi> rego_result;

    @SerializedName("common_poi")
    public ArrayList<RpcPoi> common_poi;

    @SerializedName("home_poi")
    public RpcPoi home_poi;

    @SerializedName("company_poi")
    public RpcPoi company_poi;

    @SerializedName("home_company_switch")
    public int homeCompanySwitch;

    @SerializedName("update_time")
    public int updateTime;

    @SerializedName("is_support_history")
    public int isSupportHistory;

    @SerializedName("data_provider_logo")
    public String data_provider_logo;

    @SerializedName("tips_bar_info")
    public TipsBarInfo tipsBarInfo;

    @SerializedName("tips_info")
    public TipsInfo tips_info;

    /** The blocks the list is split into; each names its pois by id. */
    @SerializedName("split_block_infos")
    public ArrayList<SplitBlockInfo> splitBlockInfos;

    /** The query the answer is for; set by the client before it hands the answer on. */
    public transient String query;

    public ArrayList<RpcPoi> getRecPoiList() {
        return rec_poi_list;
    }

    public ArrayList<RpcPoi> getSugPoiList() {
        return result;
    }

    /** The list to show: the suggestions when there are any, else the recommendations. */
    public ArrayList<RpcPoi> getPoiList() {
        return result != null && !result.isEmpty() ? result : rec_poi_list;
    }

    public TrackParameterForChild getTrackParameterForChild() {
        TrackParameterForChild parameter = new TrackParameterForChild();
        parameter.searchId = search_id;
        parameter.searchName = search_name;
        parameter.input = query;
        return parameter;
    }

    public TrackParameterForChild getTrackParameter() {
        return getTrackParameterForChild();
    }

    public TrackParameterForChild getExtraInfo() {
        return getTrackParameterForChild();
    }

    /** What a row of the answer tracks when it is shown or clicked. */
    public static class TrackParameterForChild implements Serializable {

        public String searchId;

        public String searchName;

        public String input;

        public boolean isSelectable = true;

        public boolean directSelect;
    }
}
