/*
 * Response model for park line data, extending HttpResultBase, that Gson fills: the parking area,
 * the icon text, position, address and minimum zoom of the guide icon, the line type, the
 * language, and the walk-guide arrow points. getWalkGuidePoints hands out the arrow points after
 * tagging each one with this response's searchId.
 */
package com.sdk.poibase.model.parkline;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

public class ParkLineInfo extends HttpResultBase {
    /**
     * 停车区域
     */
    @SerializedName("park_line")
    public String parkArea;

    /**
     * 引导区域展示文案
     */
    @SerializedName("icon_text")
    public String iconText;

    /**
     * 引导区域中箭头收起坐标
     */
    @SerializedName("icon_pos")
    public RpcPoi iconPosition;

    /**
     * 引导区域图标资源
     */
    @SerializedName("icon_url")
    public String iconUrl;

    /**
     * 区域类型 引导区域/停车区域
     */
    @SerializedName("line_type")
    public String lineType;

    /**
     * search_id
     */
    @SerializedName("search_id")
    public String searchId;

    /**
     * 引导信息 箭头组
     */
    @SerializedName("walk_guide_points")
    public ArrayList<RpcPoi> walkGuidePoint;


    /**
     * userLoc语言信息
     */
    @SerializedName("lang")
    public String language;

    /**
     * 图标展示的最小等级，地图缩放等级 小于该等级图标不展示
     */
    @SerializedName("icon_min_level")
    public int iconMinLevel;

    /**
     * Writes this response's searchId onto every point each time it is called, changing the stored
     * RpcPoi objects in place, and returns the same list. The list may be null or empty, and then
     * it is returned unchanged. Each element is dereferenced, so the list must not hold null
     * entries.
     */
    public ArrayList<RpcPoi> getWalkGuidePoints() {
        if(!CollectionUtil.isEmpty(walkGuidePoint)) {
            for (RpcPoi p : walkGuidePoint
            ) {
                p.searchId = searchId;
            }
        }
        return walkGuidePoint;
    }

    /**
     * Prints only searchId and parkArea, with a null value shown as a single space.
     */
    @Override
    public String toString() {
        return "ParkLineInfo{" +
                ", searchId='" + (searchId == null ? " ": searchId) + '\'' +
                ", parkArea='" + (parkArea == null ? " ":  parkArea) + '\'' +
                '}';
    }
}
