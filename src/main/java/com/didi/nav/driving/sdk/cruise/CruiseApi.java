package com.didi.nav.driving.sdk.cruise;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.map.outer.model.LatLng;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * 巡航搜索API，搜目的地
 */
public class CruiseApi {
    /**
     * This is one shared instance for both entry points. It is created on the first search and
     * cleared by destroy().
     */
    public static CruiseApiImpl impl;

    /**
     * 在Activity中，去搜索目的地
     * @param activity 所在Activity
     * @param cityId 城市cityId
     * @param cityName 城市cityName
     * @param receiveAddress 接客地址
     * @param waitingAddressLatLng 接客坐标
     * @param callBack 搜索结果回调
     */
    public static void searchDestination(Activity activity, String cityId, String cityName,
                                         String receiveAddress, LatLng waitingAddressLatLng, CruiseSugCallBack callBack) {
        // The instance is created lazily, so a search after destroy() builds a fresh one.
        if (impl == null) impl = new CruiseApiImpl();
        impl.searchDestination(activity, cityId, cityName, receiveAddress, waitingAddressLatLng, callBack);
    }

    /**
     * 在Fragment中，去搜索目的地
     * @param fragment 所在Fragment
     * @param cityId 城市cityId
     * @param cityName 城市cityName
     * @param receiveAddress 接客地址
     * @param waitingAddressLatLng 接客坐标
     * @param callBack 搜索结果回调
     */
    public static void searchDestinationFromFragment(Fragment fragment, String cityId, String cityName,
                                                    String receiveAddress, LatLng waitingAddressLatLng, CruiseSugCallBack callBack) {
        if (impl == null) impl = new CruiseApiImpl();
        impl.searchDestinationFromFragment(fragment, cityId, cityName, receiveAddress, waitingAddressLatLng, callBack);
    }

    /**
     * This object is always delivered to the callback. Its baseInfo is null when no address was
     * chosen.
     */
    public static class CruiseSugResult {
        /**
         * 搜索选中的地址信息，没有结果时为null
         */
        public RpcPoiBaseInfo baseInfo;
    }

    public interface CruiseSugCallBack {
        void onResult(CruiseSugResult result);
    }

    /**
     * 生命周期回调
     */
    public static void destroy() {
        // Setting impl to null after destroy lets the next search start from a clean helper.
        if (impl != null) {
            impl.destroy();
            impl = null;
        }
    }
}
