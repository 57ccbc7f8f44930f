/*
 * Static helpers for the departure picker: converting locations, building a selector config,
 * identifying the requesting app, serializing Wi‑Fi info, snapshotting views, normalizing
 * operation names and comparing POIs. getNearestRate connects the drag count stored in
 * DepartureLocationStore to DepartureApollo's adsorb-rate lookup. isSameLanguage compares that
 * store's language with the locale holder's current one. The POI lookups all build on
 * isSameAddress, so changing its matching rule changes isContainsAddress, isContainsAddressByName
 * and getSameRecommendDepartureMarker together.
 */
package com.didi.sdk.map.mappoiselect.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartureUtil {

    private static boolean SHOW_LOG = false;

    public static void log(String tag, String msg) {
        if (SHOW_LOG) {
            new StringBuilder().append("--test223344---").append(msg);
        }
    }

    /**
     * A null point returns null. Otherwise latitude, longtitude and altitude go into a new LatLng,
     * so altitude is kept.
     */
    public static LatLng Location2LatLng(Location point) {
        if (point == null) {
            return null;
        }

        return new LatLng(point.latitude, point.longtitude, point.altitude);
    }

    /**
     * The builder is filled from the model's getters, with the fixed type string "departure" as
     * the last constructor argument. The model must be non-null, since its getters are called
     * unconditionally.
     */
    public static CommonSelectorParamConfig convertDepartureParamToCommonSelectorParamConfig(IDepartureParamModel mDepartureParamModel) {
        CommonSelectorParamConfig.Builder builder = new CommonSelectorParamConfig.Builder(mDepartureParamModel.getContext(), mDepartureParamModel.getMap(), mDepartureParamModel.getBizId(),
                mDepartureParamModel.getAcckey(), "departure");
        builder.passengerId(mDepartureParamModel.getPassengerId());
        builder.token(mDepartureParamModel.getToken());
        builder.start(mDepartureParamModel.getStartPoi());
        builder.dest(mDepartureParamModel.getDestPoi());
        return builder.build();
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Maps the string from WsgSecInfo.n0 to a code: "com.sdu.didi.gsui" gives "2" and
     * "com.didi.es.psngr" gives "3". Anything else gives "1", including a null result or a null
     * context.
     */
    public static String getRequesterType(Context context) {
        if (context != null) {
            String packageName = WsgSecInfo.n0(context.getApplicationContext());
            if (packageName != null) {
                if (packageName.equals("com.sdu.didi.gsui")) {
                    return "2";
                } else if (packageName.equals("com.didi.es.psngr")) {
                    return "3";
                }
            }
        }
        return "1";
    }

    public static String getConnectWifi() {
        // Returns the JSON of the first Wi‑Fi entry whose connect flag is set, skipping null
        // entries. When no entry is connected, the result is the empty string.
        List<LocDataDef.LocWifiInfo> wifiInfos = DIDILocBusinessHelper.getInstance().getWifiInfos();
        for (LocDataDef.LocWifiInfo wifi : wifiInfos) {
            if (wifi != null && wifi.connect) {
                return getJsonString(wifi);
            }
        }
        return "";
    }

    private static String getJsonString(LocDataDef.LocWifiInfo wifi) {
        // Four fields are written under the keys bssid, ssid, level and time_diff. A JSONException
        // is swallowed, so the string holds whatever keys were put before the failure.
        JSONObject jsonroot = new JSONObject();
        try {
            jsonroot.put("bssid", wifi.mac);
            jsonroot.put("ssid", wifi.ssid);
            jsonroot.put("level", wifi.level);
            jsonroot.put("time_diff", wifi.time_diff);
        } catch (JSONException e) {
        }
        return jsonroot.toString();
    }

    public static Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = null;
        if (view == null) {
            return bitmap;
        }
        // The view's existing layout params are replaced with RelativeLayout wrap-content params
        // as a side effect.
        view.setDrawingCacheEnabled(true);
        // 保证控件大小一致
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Measuring with UNSPECIFIED specs lets the view take its natural size. layout then places
        // it at the origin with that measured width and height, so the cache is built at that
        // size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 大小设置
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The returned Bitmap is whatever getDrawingCache gives after buildDrawingCache. Drawing
        // cache stays enabled on the view after this returns.
        view.buildDrawingCache();
        bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Collapses an operation into one of three families: "sug_poi" becomes "rec_poi",
     * "tab_to_firstpage" becomes "drag_map" and "back_to_loc" becomes "follow_location". Any other
     * value, such as "default", yields lastOperation unchanged. operation must be non-null,
     * because switching on a null String throws NullPointerException.
     */
    public static String filterLastOperation(String lastOperation, String operation) {
        switch (operation) {
            case "sug_poi":
            case "rec_poi":
                operation = "rec_poi";
                break;

            case "change_city":
            case "drag_map":
            case "bubble_to_firstpage":
            case "tab_to_firstpage":
                operation = "drag_map";
                break;

            case "follow_location":
            case "back_to_loc":
                operation = "follow_location";
                break;

            default:
                operation = lastOperation;
                break;
        }
        return operation;
    }

    public static float getNearestRate() {
        // With 0 drags this reads max_range, with 1 it reads middle_range, and with 2 or more it
        // reads min_range.
        return DepartureApollo.getAdosorbRate(DepartureLocationStore.getInstance().getMapDragtimes());
    }

    public static boolean isContainsAddress(List<RpcPoi> poiList, RpcPoi poi) {
        // A null or empty list, or a null poi, gives false before any comparison is made.
        if (CollectionUtil.isEmpty(poiList) || poi == null) {
            return false;
        }
        for (RpcPoi rpcPoi : poiList) {
            if (isSameAddress(rpcPoi, poi)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isContainsAddressByName(List<RpcPoi> poiList, RpcPoi poi) {
        if (CollectionUtil.isEmpty(poiList) || poi == null) {
            return false;
        }
        for (RpcPoi rpcPoi : poiList) {
            // Coordinates and display name must both match on the same element; a coordinate match
            // on one entry and a name match on another does not count.
            if (isSameAddress(rpcPoi, poi) && isSameAddressByName(rpcPoi, poi)) {
                return true;
            }
        }
        return false;
    }

    public static RecommendDepartureMarker getSameRecommendDepartureMarker(List<RecommendDepartureMarker> recommendDepartureMarkers, RpcPoi poi) {
        // Returns the first marker whose getAddress matches poi's coordinates, skipping null
        // entries. It returns null when none match or the inputs are empty.
        if (CollectionUtil.isEmpty(recommendDepartureMarkers) || poi == null) {
            return null;
        }
        for (RecommendDepartureMarker item : recommendDepartureMarkers) {
            if (item != null && isSameAddress(item.getAddress(), poi)) {
                return item;
            }
        }
        return null;
    }

    public static boolean isSameAddress(RpcPoi rpcPoi, RpcPoi poi) {
        // Matches only when lat and lng each compare equal with ==, with no distance tolerance. A
        // null argument gives false, and base_info must be non-null on both because it is read
        // without a check.
        if (rpcPoi != null && poi != null && rpcPoi.base_info.lat == poi.base_info.lat
                && rpcPoi.base_info.lng == poi.base_info.lng) {
            return true;
        }
        return false;
    }

    private static boolean isSameAddressByName(RpcPoi rpcPoi, RpcPoi poi) {
        // Any null POI or base_info, or an empty display name on either side, gives false.
        // Otherwise the result is true only when the names are equal under case-sensitive equals.
        if (rpcPoi == null || rpcPoi.base_info == null || poi == null || poi.base_info == null ||
                TextUtils.isEmpty(rpcPoi.base_info.displayname) || TextUtils.isEmpty(poi.base_info.displayname) ||
                !rpcPoi.base_info.displayname.equals(poi.base_info.displayname)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isSameLanguage() {
        String currentLang = LocaleCodeHolder.getInstance().getCurrentLang();
        String storeLanguage = DepartureLocationStore.getInstance().getCurrentStoreLang();
        // currentLang must be non-null because equals is called on it. A null stored language
        // simply gives false.
        if (currentLang.equals(storeLanguage)) {
            return true;
        }
        return false;
    }

    public static boolean updateRgeoPoi(String operationTrace, RpcPoi rgeoPoi, RpcPoi reversePoi) {
        PoiBaseLog.logMapInfo("departurestore", "updateRgeoPoi op:" + operationTrace);
        // True in two cases: trace "default" with both POIs null, or a trace among the six
        // map-movement names below. Any other trace gives false, including "default" with a
        // non-null POI. Both raw names such as "back_to_loc" and the collapsed names produced by
        // filterLastOperation are accepted.
        if (rgeoPoi == null && reversePoi == null && TextUtils.equals(operationTrace, "default")) {
            //default select ,don`t need reverse
            return true;
        }
        if (TextUtils.equals(operationTrace, "follow_location")
                || TextUtils.equals(operationTrace, "back_to_loc")
                || TextUtils.equals(operationTrace, "drag_map")
                || TextUtils.equals(operationTrace, "change_city")
                || TextUtils.equals(operationTrace, "bubble_to_firstpage")
                || TextUtils.equals(operationTrace, "tab_to_firstpage")) {
            return true;
        }
        return false;
    }

    /**
     * 处于访客模式且尚未添加出发点marker时返回true
     */
    public static boolean isDenyDisplayInVisitorMode(@NonNull Context context, boolean isVisitMode, boolean hasAddedDepartureMarker) {
        boolean permission = isHasLocationPermission(context);
        L.debug("departure","isAllowDisplayInVisitorMode isVisitMode = " + isVisitMode + " ，isHasLocationPermission="+ permission+ "， isHasAddDepartureMarker= )"+ hasAddedDepartureMarker);
        // The result depends only on the two flags. For example, visit mode with no marker yet
        // gives true, and once the marker is added it gives false.
        return isVisitMode && !hasAddedDepartureMarker;
    }

    public static boolean isHasLocationPermission(@NonNull Context context) {
        // Only ACCESS_COARSE_LOCATION is checked, against the application context of the given
        // context.
        return ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
