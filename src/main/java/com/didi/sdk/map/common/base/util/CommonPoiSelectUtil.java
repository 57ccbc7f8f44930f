/*
 * Helpers for picking POIs on the map. They compare and find addresses by exact coordinates or
 * display name, and decide whether a distance is close enough to snap using the drag-count rate
 * from CommonPoiSelectApollo. They also convert between location, camera and map types, turn dp
 * into pixels, render a view into a bitmap, and map a vendor or a WsgSecInfo string to short
 * codes.
 */
package com.didi.sdk.map.common.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonPoiSelectUtil {
    private static boolean SHOW_LOG;

    public static void log(String method, String msg) {
        if (SHOW_LOG) {
            new StringBuilder().append("---poi2019---").append(msg);
        }
    }

    /**
     * 判断两个地址是否是同一个
     */
    public static boolean isSameAddress(RpcPoi addr, RpcPoi addr1) {
        // Compares base_info lat and lng with exact ==, so any difference at all counts as a
        // different address. Either argument being null gives false.
        return addr != null && addr1 != null && addr.base_info.lat == addr1.base_info.lat && addr.base_info.lng == addr1.base_info.lng;
    }

    /**
     * 通过名字判断
     */
    private static boolean isSameAddressByName(RpcPoi addr, RpcPoi addr1) {
        // True only when both display names are non-empty and equal, case-sensitive; null
        // addresses or a null base_info give false.
        if (addr != null && addr.base_info != null && addr1 != null && addr1.base_info != null) {
            if (!TextUtils.isEmpty(addr.base_info.displayname) && !TextUtils.isEmpty(addr1.base_info.displayname)
                    && addr.base_info.displayname.equals(addr1.base_info.displayname)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An entry must match both the coordinates and the display name. An empty list or a null
     * endAddr gives false.
     */
    public static boolean isContainsAddressByName(List<RpcPoi> addressArrayList, RpcPoi endAddr) {
        if (!CollectionUtil.isEmpty(addressArrayList) && endAddr != null) {
            for (RpcPoi poi : addressArrayList) {
                if (isSameAddress(poi, endAddr)) {
                    // 判断名字
                    if (isSameAddressByName(poi, endAddr)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Coordinate-only form of isContainsAddressByName; the first coordinate match returns true.
     */
    public static boolean isContainsAddress(List<RpcPoi> addressArrayList, RpcPoi endAddr) {
        if (!CollectionUtil.isEmpty(addressArrayList) && endAddr != null) {
            for (RpcPoi poi : addressArrayList) {
                if (isSameAddress(poi, endAddr)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first non-null marker whose address has exactly the coordinates of destAddr.
     * Returns null when none does or when the inputs are empty or null.
     */
    public static CommonRecommendPoiMarker getSameRecommendDepartureMarker(List<CommonRecommendPoiMarker> markers, RpcPoi destAddr) {
        if (!CollectionUtil.isEmpty(markers) && destAddr != null) {
            for (CommonRecommendPoiMarker marker : markers) {
                if (marker != null && isSameAddress(marker.getAddress(), destAddr)) {
                    return marker;
                }
            }
        }
        return null;
    }

    /**
     * Boolean form of getSameRecommendDepartureMarker, with the same matching and null handling.
     */
    public static boolean isContainsRecommendDepartureMarker(List<CommonRecommendPoiMarker> markers, RpcPoi destAddr) {
        if (!CollectionUtil.isEmpty(markers) && destAddr != null) {
            for (CommonRecommendPoiMarker marker : markers) {
                if (marker != null && isSameAddress(marker.getAddress(), destAddr)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断距离是否在可吸附范围内
     * 允许吸附的距离为nearestRate*窗口宽度
     */
    public static boolean isNear(double distance, int mapdragTimes, Context context) {
        if (context == null) {
            return false;
        }
        if (distance < 0) {
            return false;
        }
        int mapWidth = WindowUtil.getWindowWidth(context);
        // Divides the distance by the window width and compares the ratio with the drag-count
        // rate. Example: width 1080 with rate 0.05 accepts up to 54, and a distance of 50 gives
        // about 0.046, which counts as near. A width of 0 makes the ratio infinite or NaN, so the
        // result is false.
        double mapDistance = distance / mapWidth;
        return mapDistance <= getNearestRate(mapdragTimes);
    }

    /**
     * Uses the dragmap toggle's rate, not the 510 one.
     */
    public static float getNearestRate(int mapdragTimes) {
        return CommonPoiSelectApollo.getAdosorbRate(mapdragTimes);
    }

    /**
     * Always returns a CommonLatLngInfo tagged "gcj02". Its LatLng is null when there is no map,
     * camera position or target.
     */
    public static CommonLatLngInfo getCenterMarkerLatLng(Map map) {
        LatLng centerMarkerLocation = null;
        if (map != null && map.getCameraPosition() != null) {
            LatLng cameraTarget = map.getCameraPosition().target;
            if (cameraTarget != null) {
                centerMarkerLocation = cameraTarget;
            }
        }
        return new CommonLatLngInfo(centerMarkerLocation, "gcj02");
    }

    /**
     * Copies latitude, longtitude and altitude; a null location gives null.
     */
    public static LatLng Location2LatLng(CommonLocation location) {
        if (location == null) {
            return null;
        }
        return new LatLng(location.latitude, location.longtitude, location.altitude);
    }

    /**
     * Returns the first POI whose base_info coordinates LatLngUtil.isSameLatLng accepts. A null
     * point or an empty list gives null.
     */
    public static RpcPoi findSameAddr(List<RpcPoi> addressList, LatLng latLng) {
        if (latLng != null && addressList != null && !addressList.isEmpty()) {
            for (RpcPoi poi : addressList) {
                if (LatLngUtil.isSameLatLng(new LatLng(poi.base_info.lat, poi.base_info.lng), latLng)) {
                    return poi;
                }
            }
        }
        return null;
    }

    /**
     * Joins each non-null POI's toString, each followed by a newline; an empty list gives an empty
     * string.
     */
    public static String getLogStr(List<RpcPoi> addressList) {
        String poiLog = "";
        if (!CollectionUtil.isEmpty(addressList)) {
            StringBuilder sb = new StringBuilder();
            for (RpcPoi poi : addressList) {
                if (poi != null) {
                    sb.append(poi.toString());
                    sb.append("\n");
                }
            }
            poiLog = sb.toString();
        }
        return poiLog;
    }

    /**
     * Exact, case-sensitive match against the current language; a null argument gives false.
     */
    public static boolean isSameLanguage(String language) {
        if (LocaleCodeHolder.getInstance().getCurrentLang().equals(language)) {
            return true;
        }
        return false;
    }

    /**
     * Accepts "#" followed by exactly 6 or 8 hex digits in either case. "#FF0000" and "#80FF0000"
     * match, while "FF0000" and "#FFF" do not; null or empty gives false.
     */
    public static boolean matchColor(String color) {
        return !TextUtils.isEmpty(color) && (color.matches("^#([0-9a-fA-F]{6})$")
                || color.matches("^#([0-9a-fA-F]{8})$"));
    }

    public static float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * Renders the view at its natural size. It gets WRAP_CONTENT params, is measured with
     * UNSPECIFIED specs and laid out at the origin, then its drawing cache is returned. Measuring
     * must come before layout, because layout reads the measured width and height.
     */
    public static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel. Example: 25 dp at density 1.5
     * gives 37.5 + 0.5 = 38.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int result = (int) (dpValue * scale + 0.5f);
        return result;
    }

    /**
     * A null context gives the fixed raw values 30, 100, 30, 500. Otherwise 10, 25, 10 and 170 dp
     * are converted with dip2px.
     */
    public static Padding getDestinationDefaultPadding(Context context) {
        if (context == null) {
            return new Padding(30, 100, 30, 500);
        }
        return new Padding(dip2px(context, 10), dip2px(context, 25), dip2px(context, 10), dip2px(context,
                170));
    }

    /**
     * Maps each of the four listed vendors to its short code, and any other vendor to an empty
     * string. A null vendor throws NullPointerException at the switch.
     */
    public static String convert2MapType(MapVendor mapVendor) {
        String mapType = "";
        switch (mapVendor) {
            case DIDI:
                mapType = "dmap";
                break;
            case AMAP:
                mapType = "amap";
                break;
            case TENCENT:
                mapType = "tmap";
                break;
            case GOOGLE:
                mapType = "gmap";
                break;
        }
        return mapType;
    }

    /**
     * Maps two specific strings returned by WsgSecInfo.n0 for the application context to "2" and
     * "3"; any other string gives "1". The context must be non-null.
     */
    public static String getRequesterType(Context context) {
        String requesterType;
        String pkgName = WsgSecInfo.n0(context.getApplicationContext());
        switch (pkgName) {
            case "com.sdu.didi.gsui":
                requesterType = "2";
                break;
            case "com.didi.es.psngr":
                requesterType = "3";
                break;
            default:
                requesterType = "1";
        }
        return requesterType;
    }

    private static String getJsonString(LocDataDef.LocWifiInfo wifiInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put("bssid", wifiInfo.mac);
            object.put("ssid", wifiInfo.ssid);
            object.put("level", wifiInfo.level);
            object.put("time_diff", wifiInfo.time_diff);
        } catch (JSONException e) {
            // ignored
        }
        return object.toString();
    }

    public static String getConnectWifi() {
        String res = "";
        return res;
    }

    /**
     * Returns the last location from DIDILocationManager as latitude and longitude, without
     * altitude. A null context or no last location gives null.
     */
    public static LatLng getLocationLatLng(Context context) {
        LatLng latLng = null;
        if (context != null) {
            DIDILocation location = DIDILocationManager.getInstance(context).getLastLocation();
            if (location != null) {
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
        return latLng;
    }
}
