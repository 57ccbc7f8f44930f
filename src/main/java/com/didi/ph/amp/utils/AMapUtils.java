/*
 * Static helpers over the AMap SDK: one checks whether map data covers a coordinate, and two
 * overloads turn route preference flags into a navigation strategy code through
 * AMapNavi.strategyConvert. They share no state.
 */
package com.didi.ph.amp.utils;

import android.content.Context;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;

/**
 * @Description 包含高德地图相关的工具方法
 */
public class AMapUtils {

    //检查当前坐标点是否在高德地图覆盖范围内
    public static boolean isValidLocation(Context context, LatLng latLng) {
        CoordinateConverter converter = new CoordinateConverter(context);
        // Only the static check decides the result, and a null latLng throws here.
        return CoordinateConverter.isAMapDataAvailable(latLng.latitude, latLng.longitude);
    }

    //获取导航策略(前四项偏好固定为false)
    public static int getStrategy(AMapNavi aMapNavi, boolean isMultipleRoute) {
        try {
            return aMapNavi.strategyConvert(false,false,false,false, isMultipleRoute);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is printed and turned into 0, so a 0 result may mean the call failed.
            return 0;
        }
    }

    public static int getStrategy(AMapNavi aMapNavi, boolean congestion,
                                  boolean avoidhightspeed, boolean cost, boolean hightspeed, boolean isMultipleRoute) {
        try {
            return aMapNavi.strategyConvert(congestion, avoidhightspeed
                    , cost, hightspeed, isMultipleRoute);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
