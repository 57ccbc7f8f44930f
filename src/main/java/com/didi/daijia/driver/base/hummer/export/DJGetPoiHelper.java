/*
 * Opens a location search screen and returns the picked place to script. A remote toggle chooses
 * between DDLocModificationActivity and LocModificationActivity, and both get the title and
 * placeholder from the request. The pick comes back through ActivityLauncher as a KDPoiItem extra
 * and is copied into a Location. It is passed to the script callback with the request's
 * beginOrEndFlag echoed back.
 */
package com.didi.daijia.driver.base.hummer.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.alvilix.driver.base.activitylauncher.ActivityLauncher;
import com.didi.alvilix.driver.base.module.loc.DDLocModificationActivity;
import com.didi.alvilix.driver.base.module.loc.LocModificationActivity;
import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiItem;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * POI搜索组件
 */
@Component("DJGetPoiHelper")
@KeepClassMember
public class DJGetPoiHelper {
    public static final String TAG = "DJGetPoiHelper";

    @JsMethod("getPoi")
    public static void getPoi(final Context context, RequestParams params, final JSCallback callback) {
        // Without a callback nothing is launched.
        if (callback == null) {
            return;
        }
        // The Hummer context is unwrapped so the Activity check sees the real context.
        Context newContext = context;
        if (context instanceof HummerContext) {
            newContext = ((HummerContext) context).getBaseContext();
        }
        // With no Activity behind the context, nothing is launched and the callback never runs.
        if (newContext instanceof Activity) {
            final Activity activity = ((Activity) newContext);
            // params must be non-null here, since its title and placeholder are read to build the
            // intent.
            Intent intent = userDiDiPoiSearch() ? DDLocModificationActivity.getIntent(activity,params.serviceTitle, params.placeholder) :LocModificationActivity.getIntent(activity,params.serviceTitle, params.placeholder);
            ActivityLauncher.fromActivity(activity).route(intent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    // Always calls back, so a cancel or empty result gives a null location and
                    // beginOrEndFlag 0.
                    ResultParams resultParams = new ResultParams();
                    if (data != null) {
                        KDPoiItem kdPoiItem = data.getParcelableExtra("ARG_POI_ITEM");
                        if (kdPoiItem != null) {
                            // The flag is copied from the request unchanged, so the caller gets
                            // back the value it sent.
                            resultParams.beginOrEndFlag = params.beginOrEndFlag;

                            Location location = new Location();
                            location.address = kdPoiItem.getSnippet();
                            // Coordinates come from the item's LatLonPoint, lat to latitude and
                            // lng to longitude.
                            location.latitude = kdPoiItem.getLatLonPoint().lat;
                            location.longitude = kdPoiItem.getLatLonPoint().lng;
                            location.poiName = kdPoiItem.getTitle();
                            location.poiId = kdPoiItem.getPoiId();

                            resultParams.location = location;
                        }
                    }
                    PLog.a(TAG, "getPoi = " + resultParams.toString());
                    callback.call(resultParams);
                }
            });
        }
    }

    /**
     * 使用新POI搜索功能 滴滴POI搜索切换
     */
    private static boolean userDiDiPoiSearch() {
        // If toggle.a() returns true, the value is toggle.c().k("switch", 1); otherwise it is 1. A
        // value of 1 picks DDLocModificationActivity, and any other value, such as 0, picks
        // LocModificationActivity.
        IToggle toggle = Apollo.o("dj_driver_didi_poi_search_switch");
        int switchValue;
        int defaultSwitch = 1;
        if(toggle.a()) {
            switchValue = toggle.c().k("switch", defaultSwitch);
        } else {
            switchValue = defaultSwitch;
        }
        return switchValue == 1;
    }

    /**
     * serviceTitle and placeholder are passed to the search screen, and beginOrEndFlag is echoed
     * in the result.
     */
    public static class RequestParams {
        public int from;
        public String orderId;
        public String serviceTitle;
        public String placeholder;
        public int beginOrEndFlag;
    }

    /**
     * toString feeds the log line written before the callback.
     */
    public static class ResultParams {
        public Location location;
        public int beginOrEndFlag;

        @Override
        public String toString() {
            return "ResultParams{" +
                    "location=" + location +
                    ", beginOrEndFlag=" + beginOrEndFlag +
                    '}';
        }
    }

    /**
     * Filled from the picked KDPoiItem: snippet as address and title as poiName.
     */
    public static class Location {
        public double latitude;
        public double longitude;
        public String poiName;
        public String address;
        public String poiId;

        @Override
        public String toString() {
            return "Location{" +
                    "latitude=" + latitude +
                    ", longitude=" + longitude +
                    ", poiName='" + poiName + '\'' +
                    ", address='" + address + '\'' +
                    ", poiId='" + poiId + '\'' +
                    '}';
        }
    }
}
