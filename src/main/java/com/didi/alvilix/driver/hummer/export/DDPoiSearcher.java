/*
 * Runs a nearby POI suggestion search for script code and reports the outcome through callbacks.
 * searchPOI creates a shared IPoiBaseApi on first use, fills a request with the city id, the query
 * and fixed request fields, and starts fetchNearbyRecSug. On success, the response POIs are
 * flattened into RpcPoiItem objects and sent to the success callback. On failure, the error is
 * tracked as an event and a FailInfo goes to the optional fail callback. The API instance and its
 * init flag are static, so every caller shares them.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.ph.foundation.log.PLog;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * POI搜索
 */
@Component("DDPoiSearcher")
public class DDPoiSearcher {

    private final static String TAG = "DDPoiSearcher";

    /**
     * The single errno put into every FailInfo this class sends. The exception text goes in errMsg
     * instead.
     */
    private final static int FAIL_ERROR_CODE = 1011001;

    /**
     * Set once initPoiBaseApi has created sPoiBaseApi. Later searches check it and reuse the same
     * instance.
     */
    private static boolean sHasInit = false;

    private static IPoiBaseApi sPoiBaseApi;

    /**
     * 将检索结果转化为RpcPoiItem列表
     */
    private static ArrayList<RpcPoiItem> convertPoiItems(
            ArrayList<RpcPoi> responsePoiList) {
        // Always returns a list, empty when the input is null, so the result can go straight to
        // the callback.
        ArrayList<RpcPoiItem> poiList = new ArrayList<>();

        if (responsePoiList != null) {
            for (RpcPoi rpcPoi : responsePoiList) {
                // Entries without base_info are dropped, so the output can be shorter than the
                // input.
                RpcPoiBaseInfo poiBaseInfo = rpcPoi.base_info;

                if (poiBaseInfo != null) {
                    RpcPoiItem poiItem = new RpcPoiItem();
                    poiItem.setLat(poiBaseInfo.lat);
                    poiItem.setLng(poiBaseInfo.lng);
                    poiItem.setPoiId(poiBaseInfo.poi_id);
                    poiItem.setDisplayName(poiBaseInfo.displayname);
                    poiItem.setAddressAll(poiBaseInfo.addressAll);
                    poiItem.setCityName(poiBaseInfo.city_name);
                    // Concatenating with an empty string gives the text form of city_id, which
                    // RpcPoiItem stores as a String.
                    poiItem.setCityId(poiBaseInfo.city_id + "");
                    poiList.add(poiItem);
                }
            }
        }

        return poiList;
    }

    /**
     * 初始化IPoiBaseApi
     */
    private static void initPoiBaseApi() {
        // After the first successful call this returns at once, so all later searches share one
        // API instance.
        if (sHasInit) return;

        sPoiBaseApi = PoiBaseApiFactory.createPoiBaseApiWithFlag(
                BaseApplication.getApplication(), true);

        sHasInit = true;
    }

    @JsMethod("searchPOI")
    public static void searchPOI(int cityId,
                                 String query,
                                 final JSCallback successCallback,
                                 final JSCallback failCallback) {
        PLog.debug(TAG, "searchPOI cityId = " + cityId + " , query = " + query);

        // With no success callback there is nowhere to deliver results. The search is skipped
        // before the API is even created.
        if (successCallback == null) {
            PLog.debug(TAG, "successCallBack == null, return...");
            return;
        }

        initPoiBaseApi();

        // Only cityId and query come from the caller. Every other field gets the same fixed value
        // on each search.
        AddressParam apiParam =
                new AddressParam();
        apiParam.query = query;
        apiParam.productid = 261;
        apiParam.city_id = cityId;
        apiParam.callerId = "YOUR_CALLER_ID";
        apiParam.requester_type = "dj.driver.android";
        apiParam.mapType = "dmap";
        apiParam.coordinate_type = "gcj02";
        apiParam.lang = "zh-CN";
        apiParam.accKey = "YOUR_ACC_KEY";

        // searchPOI returns without waiting for the response, and results arrive later through
        // this listener.
        sPoiBaseApi.fetchNearbyRecSug(apiParam, new IHttpListener<RpcRecSug>() {
            @Override public void onSuccess(RpcRecSug result) {
                PLog.debug(TAG, "errMsg" + result.errmsg + " ,errNo = " + result.errno);
                ArrayList<RpcPoi> poiList = result.result;
                ArrayList<RpcPoiItem> sugPoiList = new ArrayList<>();

                // A missing or empty result list still calls the success callback, with an empty
                // list.
                if (poiList != null && !poiList.isEmpty()) {
                    sugPoiList = convertPoiItems(poiList);
                }
                successCallback.call(sugPoiList);
            }

            @Override public void onFail(IOException e) {
                // e may be null, so every use of its message falls back to an empty string.
                PLog.error(TAG, "getTextSearchList onFail" + (e != null ? e.getMessage() : ""));

                HashMap<String, Object> params = new HashMap<>();
                params.put("poi_search", e != null ? e.getMessage() : "");
                // The failure is recorded as a tracking event even when no fail callback was
                // given.
                OmegaHelper.trackEventWithParams(OmegaHelper.SUG_POIID_MONITOR_EVENT, params);
                if (failCallback != null) {
                    // errno is always FAIL_ERROR_CODE, and subCode is left at its default of 0.
                    FailInfo failInfo = new FailInfo();
                    failInfo.errMsg = "getTextSearchList onFail: " + (e != null ? e.getMessage() : "");
                    failInfo.errno = FAIL_ERROR_CODE;
                    failCallback.call(failInfo);
                }
            }
        });
    }

    @KeepClassMember
    public static class RpcPoiItem {

        public String addressAll;
        // 城市id
        public String cityId;
        // 城市name
        public String cityName;

        public String displayName;

        public double lat;

        public double lng;

        public String poiId;

        public String getAddressAll() {
            return addressAll;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getDisplayName() {
            return displayName;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getPoiId() {
            return poiId;
        }

        public void setAddressAll(String addressAll) {
            this.addressAll = addressAll;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setPoiId(String poiId) {
            this.poiId = poiId;
        }
    }

    @KeepClassMember
    public static class FailInfo {
        public int errno;

        public String errMsg;

        public int subCode;
    }
}
