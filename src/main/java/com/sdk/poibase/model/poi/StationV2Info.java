/*
 * Holds a station response read by Gson: display texts, icons and the top-level station lists,
 * each a StationV2FunctionAreaList. The lookups walk stationList in order, skip null entries and
 * return the first match or null. They can search by default flag, by list name, or by a POI's
 * base info across every list's flattened points. The constructor stamps each instance with a
 * trace id from IdGenerator.
 */
package com.sdk.poibase.model.poi;

import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.IdGenerator;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 站点信息/封装 站点列表
 */
public class StationV2Info implements Serializable {

    /**
     * There is no SerializedName here, so Gson fills this only from a JSON key spelled
     * station_trace_id. Otherwise the id generated in the constructor stays.
     */
    public String station_trace_id;

    public int showStationInfo;

    /**
     * 站点类型
     */
    @SerializedName("station_type")
    public int stationType;

    /**
     * 站点Icon
     */
    @SerializedName("station_icon")
    public String stationIcon;

    @SerializedName("station_icon_v2")
    public String stationIconV2;

    /**
     * v65 站点 icon
     */
    @SerializedName("station_icon_v65")
    public String stationIconV65;

    /**
     * 顶部标题
     */
    @SerializedName("top_title")
    public String topTitle;

    /**
     * 欢迎语
     */
    @SerializedName("welcome_text")
    public String welcomeText;

    /**
     * 欢迎语
     */
    @SerializedName("welcome_text_v2")
    public String welcomeTextV2;

    /**
     * 底部文案
     */
    @SerializedName("bottom_text")
    public String bottomText;

    /**
     * 退出按钮文案
     */
    @SerializedName("exit_text")
    public String exitext;

    /**
     * 站点列表
     */
    @SerializedName("top_station_list")
    public ArrayList<StationV2FunctionAreaList> stationList;

    /**
     * 获取默认选中站点列表
     */
    public StationV2FunctionAreaList getDefaultStationList() {
        if (stationList != null) {
            for (int index = 0; index < stationList.size(); index++) {
                StationV2FunctionAreaList stationV2FunctionAreaList = stationList.get(index);
                if (stationV2FunctionAreaList != null) {
                    // Follows the same rule as the area default: only "1", ignoring case, selects
                    // a list, and the first such list wins.
                    if (!TextUtils.isEmpty(stationV2FunctionAreaList.defaultelected) && stationV2FunctionAreaList.defaultelected.equalsIgnoreCase("1")) {
                        return stationV2FunctionAreaList;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 找到 唯一的 站点功能区点
     */
    public RpcPoi findPoiByBaseInfo(RpcPoiBaseInfo baseInfo) {
        if (null != baseInfo) {
            if (!CollectionUtil.isEmpty(stationList)) {

                for (StationV2FunctionAreaList list :
                        stationList) {
                    if (null != list) {
                        // getAllRecPoints builds a new flattened list on every call. Each station
                        // list is therefore flattened twice here, once for the empty check and
                        // once to iterate.
                        if (!CollectionUtil.isEmpty(list.getAllRecPoints())) {
                            for (RpcPoi poi : list.getAllRecPoints()) {
                                if (null != poi) {
                                    if (poi.isBaseInfoValid()) {
                                        // Matching uses RpcPoiBaseInfo.equals, unlike the poi_id
                                        // comparison in the area classes. The first equal point
                                        // across all lists, in order, is returned.
                                        if (poi.base_info.equals(baseInfo)) {
                                            return poi;
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        return null;
    }

    /**
     * 附近站点的 站点列表项集合
     */
    public List<String> getStationListNames() {
        List<String> rpcPois = new ArrayList<>();
        if (stationList != null) {
            for (int index = 0; index < stationList.size(); index++) {
                StationV2FunctionAreaList fencePoi = stationList.get(index);
                if (fencePoi != null) {
                    // Null names are kept, giving one entry per non-null station list, in order.
                    rpcPois.add(fencePoi.name);
                }
            }
        }
        return rpcPois;
    }

    /**
     * 根据列表名称，找到对应的poi列表
     */
    public StationV2FunctionAreaList findStationListByName(String listName) {
        if (stationList != null) {
            for (int index = 0; index < stationList.size(); index++) {
                StationV2FunctionAreaList stationFencePoi = stationList.get(index);
                // Lists with an empty name are skipped. A null listName never matches, because
                // equalsIgnoreCase(null) is false, so the method returns null.
                if (stationFencePoi != null && !TextUtils.isEmpty(stationFencePoi.name)) {
                    if (stationFencePoi.name.equalsIgnoreCase(listName)) {
                        return stationFencePoi;
                    }
                }
            }
        }
        return null;
    }

    public StationV2Info() {
        // Gson calls this no-argument constructor when deserializing, so parsed instances also get
        // a fresh trace id.
        station_trace_id = IdGenerator.generateId(null);
    }

    @Override
    public String toString() {
        // The v2 and v65 icons, welcomeTextV2, showStationInfo and the trace id are not printed.
        return "StationInfo{" +
                "stationType='" + stationType + '\'' +
                ", stationIcon='" + stationIcon + '\'' +
                ", topTitle='" + topTitle + '\'' +
                ", welcomeText='" + welcomeText + '\'' +
                ", bottomText='" + bottomText + '\'' +
                ", exitext='" + exitext + '\'' +
                ", stationList=" + stationList +
                '}';
    }
}
