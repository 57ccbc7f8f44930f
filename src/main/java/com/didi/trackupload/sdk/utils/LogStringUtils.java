/*
 * Builds compact brace-wrapped strings for log output from location fixes, track records, lists
 * and maps, writing "null" or "{null}" for absent inputs; coordinates pass through roundToMicro.
 */
package com.didi.trackupload.sdk.utils;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.List;
import java.util.Map;

public class LogStringUtils {

    /**
     * Fields appear as {longitude,latitude,provider,time}, longitude first.
     */
    public static String describeLocation(DIDILocation loc) {
        if (loc != null) {
            return "{" +
                    + roundToMicro(loc.getLongitude())
                    + "," + roundToMicro(loc.getLatitude())
                    + "," + loc.getProvider()
                    + "," + loc.getTime()
                    + "}";
        } else {
            return "null";
        }
    }

    /**
     * Same layout, using the location type and the millisecond timestamp.
     */
    public static String describeTrackLocation(TrackLocationInfo loc) {
        if (loc != null) {
            return "{" +
                    + roundToMicro(loc.lng)
                    + "," + roundToMicro(loc.lat)
                    + "," + loc.locType
                    + "," + loc.timestamp64_loc
                    + "}";
        } else {
            return "null";
        }
    }

    public static String wrapBraces(String s) {
        return "{" + s + "}";
    }

    /**
     * Each element is followed by ";", so ["a","b"] gives "{a;b;}" and an empty list gives "{}".
     */
    public static String describeList(List<String> list) {
        if (list != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            for (String str : list) {
                sb.append(str).append(";");
            }
            sb.append("}");
            return sb.toString();
        } else {
            return "{null}";
        }
    }

    /**
     * Lists only keys whose values are non-null, in the map's iteration order.
     */
    public static String describeNonNullKeys(Map<String, ?> map) {
        if (map != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    sb.append(entry.getKey()).append(";");
                }
            }
            sb.append("}");
            return sb.toString();
        } else {
            return "{null}";
        }
    }

    /**
     * Keeps six decimals by scaling, adding 0.5 and truncating to int: 116.3974567 gives
     * 116397457.2, then 116.397457; values within ±180 stay inside int range.
     */
    public static double roundToMicro(double value) {
        return ((int) (value * 1e6 + 0.5)) / 1e6;
    }
}
