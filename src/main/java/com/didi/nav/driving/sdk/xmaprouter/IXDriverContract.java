/*
 * Declares callbacks through which the map router reaches its host. OnPoiSelectListener reports
 * heat-marker, POI, search-result and map-point picks. DmasterListener hands the host a request
 * parameter, and the host answers through a RequestDmasterCallback with a string result.
 */
package com.didi.nav.driving.sdk.xmaprouter;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.xmaprouter.data.HeatMapMarkerAndFenceParam;
import com.didi.nav.driving.sdk.xmaprouter.data.XHeatReqParam;

/**
 * 接口协议
 */
public interface IXDriverContract
{
    interface OnPoiSelectListener
    {
        /**
         * A marker pick comes with its fence info, so the host gets both together.
         */
        void onMarkerSelected(HeatMapMarkerAndFenceParam.MarkerPoiInfo poiInfo,
                HeatMapMarkerAndFenceParam.FenceInfo fenceInfo);
        
        void onPoiSelected(String poiId, String name, LatLng startPoint, int poiType,
                String srctag, long qType, String coordinateType, String cityId);
        
        void onSearchPoiSelected(String resultData, String departure, LatLng startPoint, String homePoi,
                String companyPoi, int qType, String cityId);
        
        void onMapPointSelected(LatLng startPoint, int qType);
    }
    
    interface DmasterListener
    {
        /**
         * The host receives the request parameters and can answer later by calling onResult on the
         * given callback.
         */
        void onRequestDmaster(XHeatReqParam param, RequestDmasterCallback callback);
    }
    
    interface RequestDmasterCallback
    {
        void onResult(String result);
    }
}
