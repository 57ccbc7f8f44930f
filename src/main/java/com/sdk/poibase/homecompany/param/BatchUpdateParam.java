/*
 * Holds the parameters of an address-book batch update and renders them into two maps.
 * buildRequestMap adds the switch states, update time and request scene to the common parameters
 * from CommonParam.buildParams. buildHomeCompanyMap turns the home POI, the company POI and the
 * poi_info groups into JSON strings with org.json. JSON errors are swallowed: a missing home or
 * company POI becomes an empty string, and an empty or failed poi_info list becomes "[]".
 */
package com.sdk.poibase.homecompany.param;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址本批量更新参数
 */
public class BatchUpdateParam extends CommonParam implements Serializable {

    //搜索历史类型
    public static final String searchHistoryType = "search_history";
    //常用地址类型
    public static final String homeCompanyType = "home_company";

    public int addressType = 0;
    public int switchStatus;
    public int updateTime;
    public String requestScene;
    public RpcPoi homeInfo;
    public RpcPoi companyInfo;
    public int searchSwitch;
    /**
     * Each entry groups POIs under one caller and poi_type; poiInfoToJson renders the whole list
     * as the poi_info value.
     */
    public List<BatchPoiInfoParam> poi_info = new ArrayList<>();
    /**
     * 家和公司pOi为对象组成的json字符串
     * @param poi
     * @return
     */
    @Nullable
    private String poiToJson(RpcPoi poi) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null POI or base_info, or a JSONException, leaves the result as an empty string
            // rather than null.
            if(poi != null && poi.base_info != null){
                jsonObject.put("poi_id", poi.base_info.poi_id);
                jsonObject.put("displayname", poi.base_info.displayname);
                jsonObject.put("address", poi.base_info.address);
                jsonObject.put("lat", poi.base_info.lat);
                jsonObject.put("lng", poi.base_info.lng);
                // Home and company entries take update_time from curTimeMills cast to int, whereas
                // poi_info entries use saveTime.
                jsonObject.put("update_time", (int)poi.curTimeMills);
                jsonObject.put("status", poi.status);
                // city_id is sent under the key "urbo", both here and in the poi_info entries.
                jsonObject.put("urbo", poi.base_info.city_id);
                jsonObject.put("src_tag",poi.base_info.srctag);
                return jsonObject.toString();
            }
        } catch (JSONException e) {
        }
        return "";
    }

    public static class BatchPoiInfoParam {
        public String caller;
        public List<RpcPoi> pois = new ArrayList<>();
        public int poiType;

        public BatchPoiInfoParam(){}

        public BatchPoiInfoParam(String caller,int poiType){
            this.caller = caller;
            this.poiType = poiType;
        }

        /**
         * Recreates the list if the public field was set to null; null POIs are accepted here and
         * skipped later when the JSON is built.
         */
        public void addPoi(RpcPoi rpcPoi){
            if(pois == null){
                pois = new ArrayList<>();
            }
            pois.add(rpcPoi);
        }
    }

    /**
     * 其他起终点poi_info为对象组成的json字符串
     * @param poiList poiList
     * @return json字符串
     */
    @Nullable
    public final String poiInfoToJson(List<BatchPoiInfoParam> poiList) {
        JSONArray array = new JSONArray();
        try {
            // An empty list yields "[]", the same text the failure path returns.
            if(CollectionUtil.isEmpty(poiList)){
                return "[]";
            }
            for(BatchPoiInfoParam param : poiList){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("caller", param.caller);
                jsonObject.put("poi_type", param.poiType);
                JSONArray poiArray = new JSONArray();
                for (RpcPoi poi : param.pois) {
                    // POIs that are null or lack base_info are left out, so a group can serialize
                    // with an empty pois array.
                    if(poi != null && poi.base_info != null){
                        JSONObject po = new JSONObject();
                        po.put("poi_id", poi.base_info.poi_id);
                        po.put("displayname", poi.base_info.displayname);
                        po.put("address", poi.base_info.address);
                        po.put("lat", poi.base_info.lat);
                        po.put("lng", poi.base_info.lng);
                        po.put("update_time", poi.saveTime);
                        po.put("status", poi.status);
                        po.put("urbo", poi.base_info.city_id);
                        po.put("src_tag",poi.base_info.srctag);
                        // record_type is written only when non-empty and is otherwise absent from
                        // the object.
                        if(!TextUtils.isEmpty(poi.base_info.recordType)){
                            po.put("record_type",poi.base_info.recordType);
                        }
                        poiArray.put(po);
                    }
                }
                jsonObject.put("pois", poiArray);
                array.put(jsonObject);
            }
            // One group with caller "c", poi_type 1 and two POIs, one without base_info, gives
            // [{"caller":"c","poi_type":1,"pois":[one POI object]}].
            return array.toString();
        } catch (Exception e) {
        }
        // Any exception, such as one from a null group or a null pois list, discards the partly
        // built array and yields "[]".
        return "[]";
    }

    /**
     * 构建要批量更新的数据部分参数对象
     * @return 参数键值对
     */
    public HashMap<String, Object> buildHomeCompanyMap() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Values are JSON strings, not nested objects; an absent home or company POI is sent as an
        // empty string.
        paramsMap.put("home_info", poiToJson(homeInfo));
        paramsMap.put("company_info", poiToJson(companyInfo));
        paramsMap.put("poi_info",poiInfoToJson(poi_info));
        return paramsMap;
    }

    public Map<String, Object> buildRequestMap(Context context) {
        // Starts from CommonParam.buildParams and adds four keys; addressType and the POI data are
        // not part of this map.
        Map<String, Object> paramsMap = buildParams(context);
        paramsMap.put("home_company_switch", switchStatus);
        paramsMap.put("update_time", updateTime);
        paramsMap.put("request_scene", requestScene);
        paramsMap.put("search_switch", searchSwitch);
        return paramsMap;
    }

    @Override
    public String toString() {
        return "BatchUpdateParam{" +
                "productId=" + productid +
                ", accKey='" + accKey + '\'' +
                ", mapType='" + mapType + '\'' +
                ", coordinateType='" + coordinateType + '\'' +
                ", requesterType='" + requesterType + '\'' +
                ", searchTargetAddress=" + searchTargetAddress +
                ", currentAddress=" + currentAddress +
                ", phoneNum='" + phoneNum + '\'' +
                ", token='" + token + '\'' +
                ", callerId='" + callerId + '\'' +
                ", passengerType='" + passengerType + '\'' +
                ", extendParam='" + extendParam + '\'' +
                ", isGlobalRequest=" + isGlobalRequest +
                ", lang='" + lang + '\'' +
                ", userId='" + userId + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", switchStatus=" + switchStatus +
                ", updateTime=" + updateTime +
                ", requestScene='" + requestScene + '\'' +
                ", homeInfo=" + homeInfo +
                ", companyInfo=" + companyInfo +
                ", searchSwitch=" + searchSwitch +
                ", poi_info=" + poi_info +
                '}';
    }
}
