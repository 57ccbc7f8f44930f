/*
 * Helpers for the POI SDK: mapping network failures to numeric error codes, packing cached
 * locations into a JSON string, reading the last known location and formatting timestamps. It also
 * reads and writes two boolean flags kept in the PoiStore obtained via MapPoiStoreWrapper. The
 * in-memory enabled switch gates only the history-support read; when it is off, isSupportHistory
 * reports false without touching the store.
 */
package com.sdk.poibase.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

public class PoiBaseLibCommonUtil {

    public static final String SUPPORT_SEND_HISTORY_KEY = "map_support_send_history_key";

    public static final String HISTORY_SYNCED_KEY = "map_poi_history_synced_key";

    /**
     * Held only in memory; it starts as true each time the class loads and changes only through
     * setEnabled.
     */
    public static boolean enabled = true;

    /**
     * Matches by substring on tor.toString(), class name and message alike, and takes the first
     * hit in the order below. For example, java.net.UnknownHostException gives -6. Null or
     * unmatched throwables give -1. Unlike NetUtils.isNetworkError, this checks the throwable
     * itself, not its cause.
     */
    public static int getErrorCode(Throwable tor) {
        int errcode = -1;
        if (tor != null) {
            String toStr = tor.toString();
            if (!TextUtils.isEmpty(toStr)) {
                if (toStr.contains("ConnectException")) {
                    errcode = -4;
                } else if (toStr.contains("SocketTimeoutException")) {
                    errcode = -5;
                } else if (toStr.contains("UnknownHostException")) {
                    errcode = -6;
                } else if (toStr.contains("UnknownServiceException")) {
                    errcode = -7;
                } else if (toStr.contains("NoRouteToHostException")) {
                    errcode = -8;
                } else if (toStr.contains("HttpRetryException")) {
                    errcode = -9;
                } else if (toStr.contains("PortUnreachableException")) {
                    errcode = -10;
                } else if (toStr.contains("SocketException")) {
                    errcode = -11;
                }
            }
        }

        return errcode;
    }

    /**
     * Asks the location helper for offline locations with argument 10 and turns each one into an
     * object with accuracy, provider (left out when null), time and coordinates. It returns ""
     * when the helper's list is empty.
     */
    public static String getLocationJson() {
        String geo_info = "";
        List<DIDILocation> listDIDILocation = DIDILocBusinessHelper.getInstance().getOfflineLocations(10);
        if (!CollectionUtil.isEmpty(listDIDILocation)) {
            JsonArray cacheLocArray = new JsonArray();
            for (DIDILocation location : listDIDILocation) {
                JsonObject didiLocation = new JsonObject();
                didiLocation.addProperty("loc_accuracy", location.getAccuracy());
                if (location.getProvider() != null) {
                    didiLocation.addProperty("loc_provider", location.getProvider());
                }
                didiLocation.addProperty("loc_timestamp", location.getTime());
                didiLocation.addProperty("dlng", location.getLongitude());
                didiLocation.addProperty("dlat", location.getLatitude());
                cacheLocArray.add(didiLocation);
            }
            // String.valueOf calls JsonArray.toString, which produces compact JSON text for the
            // whole array.
            geo_info = String.valueOf(cacheLocArray);

        }
        return geo_info;
    }

    /**
     * Fills only the latitude and longitude of the last known fix and returns null when there is
     * none; the other RpcPoiBaseInfo fields stay at their defaults.
     */
    public static RpcPoiBaseInfo getLocation(Context context) {
        RpcPoiBaseInfo fromInfo = null;
        DIDILocation lastLo = DIDILocationManager.getInstance(context).getLastLocation();
        if (lastLo != null) {
            fromInfo = new RpcPoiBaseInfo();
            fromInfo.lat = lastLo.getLatitude();
            fromInfo.lng = lastLo.getLongitude();
        }
        return fromInfo;
    }

    /**
     * 判断是否支持上传历史
     */
    public static boolean isSupportHistory(Context context) {
        boolean isSupport = false;
        // A null context, or the enabled switch turned off, yields false without reading the
        // store; the result is logged either way.
        if (context != null && enabled) {
            isSupport = MapPoiStoreWrapper.getPoiStore(context)
                    .getBoolean(SUPPORT_SEND_HISTORY_KEY, false);
        }
        PoiBaseBamaiLog.debug("PoiBaseLibCommonUtil", "isSupportHistory=" + isSupport);
        return isSupport;
    }

    /**
     * 设置开关
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * 写入开关
     */
    public static void setSupportSendHistory(Context context, boolean isSupport) {
        if (context != null) {
            PoiBaseBamaiLog.debug("PoiBaseLibCommonUtil", " setSupportSendHistory =" + isSupport);
            MapPoiStoreWrapper.getPoiStore(context)
                    .putBoolean(SUPPORT_SEND_HISTORY_KEY, isSupport);
        }
    }

    /**
     * Whether the local search history has been synchronised with the server; PoiBaseLibDataManger
     * stores new rows as valid (synced) or pending upload by it.
     */
    public static boolean isSynced(Context context) {
        // Reads false for a null context or for a key that was never written.
        return context != null && MapPoiStoreWrapper.getPoiStore(context).getBoolean(HISTORY_SYNCED_KEY, false);
    }

    public static void setSynced(Context context, boolean synced) {
        if (context != null) {
            MapPoiStoreWrapper.getPoiStore(context).putBoolean(HISTORY_SYNCED_KEY, synced);
        }
    }

    /**
     * Renders milliseconds as seconds with a three-digit fraction: 1234567 gives "1234.567", 1005
     * gives "1.005" and 50 gives "0.050".
     */
    public static String formatTimestamp(long ts) {
        long seconds = ts / 1000;
        long ms = ts % 1000;
        StringBuilder formatedTime = new StringBuilder();
        formatedTime.append(seconds).append(".");
        if (ms < 10) {
            formatedTime.append("00");
        } else if (ms < 100) {
            formatedTime.append("0");
        }
        formatedTime.append(ms);
        return formatedTime.toString();
    }
}
