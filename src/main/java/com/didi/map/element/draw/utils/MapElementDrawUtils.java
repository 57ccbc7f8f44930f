/*
 * Static helpers for drawing map elements: rendering an Android View off screen into a Bitmap,
 * reading the last cached location as a LatLng, sizing the circle around a minibus station marker,
 * and formatting the current local time. No state is kept between calls. MapElementDrawTrack also
 * uses the location helper to fill user coordinates.
 */
package com.didi.map.element.draw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.didi.common.map.model.LatLng;
import com.didi.loc.business.LocationHelper;
import com.didi.map.element.utils.LatLngUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MapElementDrawUtils {

    public static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }

        // The view gets wrap-content params and is measured with UNSPECIFIED specs, so it takes
        // its natural size. It must then be laid out at that size before the drawing cache can be
        // built from it.
        view.setDrawingCacheEnabled(true);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public static LatLng getLastLocationLatLng(Context mContext) {
        DIDILocation didiLocation = LocationHelper.getInstance(mContext)
                .getLastLocation();

        // Returns null when the location helper has no last fix, so callers must check before
        // reading coordinates.
        if (didiLocation != null) {
            return new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
        } else {
            return null;
        }
    }

    public static float calculateBestMinibusCircleRadius(double marLng, double marLat, @Nullable MiniBusStationInfo minibusStationInfo, float defaulRadius) {
        if (minibusStationInfo == null) {
            return defaulRadius;
        }
        int scene = minibusStationInfo.stationScene;
        // 优先使用服务端下发的半径
        if (minibusStationInfo.busRadius != null) {
            // A server-supplied busRadius replaces the caller's default. It is then logged as the
            // server radius and also serves as the upper bound below.
            defaulRadius = minibusStationInfo.busRadius.radius;
        }
        double radius = defaulRadius;
        double part2 = -1.0;
        // Only scene 1 with showStation set is fitted to the stations: the largest getDistance
        // value plus 20, capped by the radius and floored at 50. For example, radius 100 with
        // stations at 10 and 40 gives 40 + 20 = 60, then min(60, 100) = 60, then max(60, 50) = 60.
        if (minibusStationInfo.showStation && scene == 1) {
            List<RpcPoi> stations = minibusStationInfo.stations;
            if (stations != null) {
                for (RpcPoi station : stations) {
                    if (station != null && station.base_info != null) {
                        RpcPoiBaseInfo info = station.base_info;
                        double distance = LatLngUtil.getDistance(info.lng, info.lat, marLat, marLng);
                        part2 = Math.max(part2, distance);
                    }
                }
            }
            // With no usable stations, part2 stays at -1, so this gives 19 and the floor raises
            // the result to 50. The floor applies even when the radius is below 50.
            part2 += 20;
            radius = Math.max(Math.min(part2, radius), 50);
        }

        PoiBaseLog.logMapInfo("MapElementDrawUtils",
                "calculateBestMinibusCircleRadius finalRadius:" + radius + " A:" + part2 + " server radius:" + defaulRadius + " scene=" + scene +
                        " showStation:" + minibusStationInfo.showStation);
        return (float) radius;
    }

    public static String getNowDate() {
        Date date = new Date();
        // The pattern is formatted with the device's default locale and time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date1 = sDateFormat.format(date);
        return date1;
    }
}
