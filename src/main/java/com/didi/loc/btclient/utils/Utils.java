/*
 * Converts location records between the protocol objects and string maps, and checks the host
 * package and BLE support. toMap and toLocationInfo use the same keys, so a map from toMap parses
 * back, apart from the type field. toMMMap and toLocationMMInfo pair up the same way for the four
 * map-matched fields.
 */
package com.didi.loc.btclient.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.didi.bluetooth.protocol.gps.LocationInfo;
import com.didi.bluetooth.protocol.gps.LocationMMInfo;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

public class Utils {

    /**
     * Every key must be present and hold a parseable number. A missing key or bad text throws a
     * NullPointerException or NumberFormatException. "source" must fit a byte (-128 to 127), so
     * "300" throws.
     */
    public static LocationInfo toLocationInfo(Map<String, String> map) {
        LocationInfo locationInfo = new LocationInfo();
        // type is fixed here rather than read from the map, since toMap does not store it.
        locationInfo.setType(2);
        locationInfo.setLng(Float.valueOf(map.get("lng")));
        locationInfo.setLat(Float.valueOf(map.get("lat")));
        locationInfo.setAccuracy(Float.valueOf(map.get("accuracy")));
        locationInfo.setSource(Byte.valueOf(map.get("source")));
        locationInfo.setBearing(Float.valueOf(map.get("bearing")));
        locationInfo.setSpeed(Float.valueOf(map.get("speed")));
        locationInfo.setAltitude(Float.valueOf(map.get("altitude")));
        locationInfo.setTimestampLoc(Long.valueOf(map.get("timestamp_loc")));
        locationInfo.setTimestampMobile(Long.valueOf(map.get("timestamp_mobile")));
        return locationInfo;
    }

    /**
     * Expects "timestamp_loc" and "linkId" as longs and "projLng" and "projLat" as ints; any of
     * them missing or malformed throws, and type is fixed to 3.
     */
    public static LocationMMInfo toLocationMMInfo(Map<String, String> map) {
        LocationMMInfo locationMMInfo = new LocationMMInfo();
        locationMMInfo.setType(3);
        locationMMInfo.setTimestampLoc(Long.valueOf(map.get("timestamp_loc")));
        locationMMInfo.setLinkId(Long.valueOf(map.get("linkId")));
        locationMMInfo.setProjLng(Integer.valueOf(map.get("projLng")));
        locationMMInfo.setProjLat(Integer.valueOf(map.get("projLat")));
        return locationMMInfo;
    }

    /**
     * Null input gives null. Each value is written with String.valueOf, whose output for float,
     * long and byte the matching valueOf parsers read back.
     */
    public static Map<String, String> toMap(LocationInfo locationInfo) {
        if (locationInfo == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("lng", String.valueOf(locationInfo.getLng()));
        map.put("lat", String.valueOf(locationInfo.getLat()));
        map.put("accuracy", String.valueOf(locationInfo.getAccuracy()));
        map.put("source", String.valueOf(locationInfo.getSource()));
        map.put("bearing", String.valueOf(locationInfo.getBearing()));
        map.put("speed", String.valueOf(locationInfo.getSpeed()));
        map.put("altitude", String.valueOf(locationInfo.getAltitude()));
        map.put("timestamp_loc", String.valueOf(locationInfo.getTimestampLoc()));
        map.put("timestamp_mobile", String.valueOf(locationInfo.getTimestampMobile()));
        return map;
    }

    /**
     * Writes only the four fields that toLocationMMInfo reads, with no type key; null input gives
     * null.
     */
    public static Map<String, String> toMMMap(LocationMMInfo locationInfo) {
        if (locationInfo == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("linkId", String.valueOf(locationInfo.getLinkId()));
        map.put("projLng", String.valueOf(locationInfo.getProjLng()));
        map.put("projLat", String.valueOf(locationInfo.getProjLat()));
        map.put("timestamp_loc", String.valueOf(locationInfo.getTimestampLoc()));
        return map;
    }

    /**
     * 判断当前应用是否为指定的宿主应用
     */
    public static boolean isGsuiApp(Context context) {
        // TextUtils.equals treats a null package name as not equal, so this returns false rather
        // than throwing.
        String pName = WsgSecInfo.getPackageName(context);
        if (TextUtils.equals(pName, "com.sdu.didi.gsui")) {
            return true;
        }
        return false;
    }

    public static boolean hasBluetoothLe(Context context) {
        // Asks the package manager whether the device declares the Bluetooth Low Energy system
        // feature.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 录音笔功能是否可用，始终可用
     */
    public static boolean isAvailable() {
        return true;
    }
}
