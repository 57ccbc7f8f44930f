/*
 * Response of a minibus station request, extending HttpResultBase, with a start and an end pair of
 * bubble and station info, plus a search id and a station token. Gson fills each field through its
 * serialized name.
 */
package com.sdk.poibase.model.minibus;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

public class MiniBusStationInfoResult extends HttpResultBase {
    /**
     * search_id
     */
    @SerializedName("search_id")
    public String searchId;
    /**
     * start 与 end 起终点的 泡泡
     */
    @SerializedName("start_bubble_info")
    public MiniBusBubble startBubbleInfo;
    /**
     * Bubble for the end point; it has the same shape as startBubbleInfo.
     */
    @SerializedName("end_bubble_info")
    public MiniBusBubble endBubbleInfo;
    /**
     * start 与 end 起终点的 候车点与搜索点信息
     */
    @SerializedName("start_minibus_station_info")
    public MiniBusStationInfo startStationInfo;
    /**
     * Station and search point data for the end point; null when the response has no
     * end_minibus_station_info.
     */
    @SerializedName("end_minibus_station_info")
    public MiniBusStationInfo endStationInfo;
    /**
     * Read from minibus_station_token, the same key under which MiniBusStationParam sends its
     * stationToken on all_info requests.
     */
    @SerializedName("minibus_station_token")
    public String stationToken;

    @Override
    public String toString() {
        return "MiniBusStationInfoResult{" +
                "searchId='" + searchId + '\'' +
                ", stationToken='" + stationToken + '\'' +
                ", startBubbleInfo=" + startBubbleInfo +
                ", endBubbleInfo=" + endBubbleInfo +
                ", startStationInfo=" + startStationInfo +
                ", endStationInfo=" + endStationInfo +
                '}';
    }
}
