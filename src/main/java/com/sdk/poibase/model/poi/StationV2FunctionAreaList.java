/*
 * Models one station entry read by Gson: a name, a default-selected flag, fence info and a list of
 * function areas, each holding recommended points. Every method walks areaFunctionList in order,
 * skips null areas and modifies nothing. The lookups return the first match or null. POI lookups
 * delegate to StationV2FunctionArea.containsPoi, so they match by poi_id.
 */
package com.sdk.poibase.model.poi;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 站点列表项
 */
public class StationV2FunctionAreaList implements Serializable {

    /**
     * 站点名称
     */
    @SerializedName("name")
    public String name;

    /**
     * 站点列表 /名称对应的功能列表
     */
    @SerializedName("function_area_list")
    public ArrayList<StationV2FunctionArea> areaFunctionList;

    /**
     * 是否默认选中 1 -是 /0-否
     */
    @SerializedName("is_default_selected")
    public String defaultelected;

    /**
     * 围栏信息
     */
    @SerializedName("fence_info")
    public FenceInfo fenceInfo;

    /**
     * 获取所有功能区的点的集合
     */
    public List<RpcPoi> getAllRecPoints() {
        // Concatenates the areas' point lists into a new list, in order. Duplicates across areas
        // are kept, and a null areaFunctionList gives an empty list, never null.
        List<RpcPoi> rpcPois = new ArrayList<>();
        if (areaFunctionList != null) {
            for (int index = 0; index < areaFunctionList.size(); index++) {
                StationV2FunctionArea fencePoi = areaFunctionList.get(index);
                if (fencePoi != null && fencePoi.areaRecPoi != null) {
                    rpcPois.addAll(fencePoi.areaRecPoi);
                }
            }
        }
        return rpcPois;
    }

    /**
     * 获取默认选中功能区
     */
    public StationV2FunctionArea getDefaultFunctionArea() {
        if (areaFunctionList != null) {
            for (int index = 0; index < areaFunctionList.size(); index++) {
                StationV2FunctionArea fencePoi = areaFunctionList.get(index);
                if (fencePoi != null) {
                    // Only the string "1", in any case, marks the default. With flags "0", "1",
                    // "1" the second area is returned; null, "" or "true" never match.
                    if (!TextUtils.isEmpty(fencePoi.defaultelected) && fencePoi.defaultelected.equalsIgnoreCase("1")) {
                        return fencePoi;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据poi 查找其所在的功能区
     */
    public StationV2FunctionArea findFunctionAreaByPoi(@NonNull RpcPoi poi) {
        if (areaFunctionList != null) {
            for (int index = 0; index < areaFunctionList.size(); index++) {
                StationV2FunctionArea fencePoi = areaFunctionList.get(index);
                // Returns the first area that holds a point with the same poi_id. A POI listed in
                // two areas resolves to the earlier one.
                if (fencePoi != null && fencePoi.containsPoi(poi)){
                    return fencePoi;
                }
            }
        }
        return null;
    }

    /**
     * 根据名称查找功能区
     */
    public StationV2FunctionArea findFunctionAreaByName(@NonNull String areaName) {
        if (areaFunctionList != null) {
            for (int index = 0; index < areaFunctionList.size(); index++) {
                StationV2FunctionArea fencePoi = areaFunctionList.get(index);
                if (fencePoi != null) {
                    // Names are compared ignoring case, and areas with a null name are skipped.
                    if (fencePoi.functionArea != null && fencePoi.functionArea.equalsIgnoreCase(areaName)) {
                        return fencePoi;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取功能区名称 列表
     *
     * @return 功能区名列表
     */
    public List<String> getFunctionAreaNames() {
        List<String> rpcPois = new ArrayList<>();
        if (areaFunctionList != null) {
            for (int index = 0; index < areaFunctionList.size(); index++) {
                StationV2FunctionArea fencePoi = areaFunctionList.get(index);
                if (fencePoi != null) {
                    // A null area name is still added, so the result has one entry per non-null
                    // area, in list order.
                    rpcPois.add(fencePoi.functionArea);
                }
            }
        }
        return rpcPois;
    }


    /**
     * 判断站点列表是否含有poi
     */
    public boolean containsPoi(@NonNull RpcPoi poi) {
        if (areaFunctionList != null) {
            for (int index = 0; index < areaFunctionList.size(); index++) {
                StationV2FunctionArea stationFencePoi = areaFunctionList.get(index);
                if (stationFencePoi != null) {
                    // Gives the same answer as findFunctionAreaByPoi(poi) != null.
                    if (stationFencePoi.containsPoi(poi)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints the name, the flag and the fence info, but not the function areas.
        return "StationFencePoi{" +
                "name='" + name + '\'' +
                ", defaultelected='" + defaultelected + '\'' +
                ", fenceInfo=" + fenceInfo +
                '}';
    }
}
