/*
 * Turns DIDILocation fixes into TrackLocationInfo records with provider-supplied extra data, and
 * offers helpers to compare, age-check and re-flag them; the static enabled switch, set through
 * setEnabled, makes both age checks pass unconditionally.
 */
package com.didi.trackupload.sdk.utils;

import com.didi.mapbizinterface.protobuf.MapTrackExtraMessageData;
import com.didi.mapbizinterface.protobuf.MapTrackExtraPointData;
import com.didi.mapbizinterface.track.MapTrackExtraDataProvider;
import com.didi.mapbizinterface.track.TrackMessageParams;
import com.didi.mapbizinterface.track.TrackPointParams;
import com.didi.trackupload.sdk.TrackController;
import com.didi.trackupload.sdk.datachannel.protobuf.CoordinateType;
import com.didi.trackupload.sdk.datachannel.protobuf.LocationType;
import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public class LocUtils {

    public static boolean enabled = true;

    /**
     * A null fix gives null; coordinate and location types come from the mappers below.
     */
    public static TrackLocationInfo toTrackLocationInfo(DIDILocation loc) {
        if (loc == null) {
            return null;
        }
        // Second fields use integer division, so a time of 12345678 ms gives 12345, while
        // timestamp64_loc keeps full milliseconds.
        TrackLocationInfo.Builder builder = new TrackLocationInfo.Builder()
                .lng(loc.getLongitude())
                .lat(loc.getLatitude())
                .coordType(LocUtils.toCoordinateType(loc))
                .locType(LocUtils.toLocationType(loc))
                .accuracy((double) loc.getAccuracy())
                .direction((double)loc.getBearing())
                .speed((double)loc.getSpeed())
                .altitude((float)loc.getAltitude())
                .timestamp_loc((int) (loc.getTime() / 1000))
                .timestamp64_loc(loc.getTime())
                .timestamp_mobile((int) (loc.getLocalTime() / 1000))
                .map_extra_message_data(buildMessageExtraData(loc))
                .map_extra_point_data(buildPointExtraData(loc));
        return builder.build();
    }

    /**
     * The action comes from the TrackController singleton's report state at the moment of
     * conversion.
     */
    public static MapTrackExtraMessageData buildMessageExtraData(DIDILocation loc) {
        // The message params carry the current report action with sequence 1.
        final TrackMessageParams params = new TrackMessageParams.Builder()
                .setAction(TrackController.getInstance().getReportStateDataSource().getAction())
                .setLocation(loc)
                .setSequence(1)
                .build();
        return MapTrackExtraDataProvider.getInstance().getMessageExtraData(params);
    }

    public static MapTrackExtraPointData buildPointExtraData(DIDILocation loc) {
        TrackPointParams params = new TrackPointParams.Builder()
                .setLocation(loc)
                .build();
        return MapTrackExtraDataProvider.getInstance().getPointExtraData(params);
    }

    /**
     * Same reference, including both null, gives true; a null first argument with a non-null
     * second gives false.
     */
    public static boolean equalsSafe(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * A fix 29,999 ms old counts as recent and one 30,000 ms old does not; a future timestamp
     * gives a negative difference and counts too.
     */
    public static boolean isLocationRecent(long timestamp) {
        if (!enabled) {
            return true;
        }
        return System.currentTimeMillis() - timestamp < 30 * 1000;
    }

    /**
     * Same test with a 1,500 ms window.
     */
    public static boolean isLocationFresh(long timestamp) {
        if (!enabled) {
            return true;
        }
        return System.currentTimeMillis() - timestamp < 1500;
    }

    /**
     * Only code 1 maps to GCJ_02; a null fix, code 0 and every other code map to WGS_84.
     */
    public static CoordinateType toCoordinateType(DIDILocation loc) {
        int type = -1;
        if (loc != null) {
            type = loc.getCoordinateType();
        }
        switch (type) {
            case 0:
                return CoordinateType.WGS_84;
            case 1:
                return CoordinateType.GCJ_02;
            default:
                return CoordinateType.WGS_84;
        }
    }

    /**
     * "gps" maps to GPS and the three network or Wi-Fi provider names to NET; "didi_cell", any
     * other name, a null provider or a null fix map to OTHER.
     */
    public static LocationType toLocationType(DIDILocation loc) {
        String provider = null;
        if (loc != null) {
            provider = loc.getProvider();
        }
        if (provider != null) {
            switch (provider) {
                case "gps":
                    return LocationType.LOC_GPS;
                case "tencent_network":
                case "didi_wifi":
                case "nlp_network":
                    return LocationType.LOC_NET;
                case "didi_cell":
                    return LocationType.LOC_OTHER;
                default:
                    return LocationType.LOC_OTHER;
            }
        }
        return LocationType.LOC_OTHER;
    }

    /**
     * 记录位置时，只比较经纬度和定位时间，忽略其他参数
     */
    public static boolean isSameLocation(TrackLocationInfo l0, TrackLocationInfo l1) {
        if (l0 == l1) {
            return true;
        }
        // For records from toTrackLocationInfo, timestamp_loc holds whole seconds, so fixes at one
        // position stamped 12345000 ms and 12345900 ms compare equal.
        return equalsSafe(l0.lat, l1.lat)
                && equalsSafe(l0.lng, l1.lng)
                && equalsSafe(l0.timestamp_loc, l1.timestamp_loc);
    }

    /**
     * Replaces only track_sdk_flag through builders seeded from the existing data; narrowing to
     * int keeps the flag's low 32 bits.
     */
    public static TrackLocationInfo withTrackSdkFlag(TrackLocationInfo location, long sdkFlag) {
        MapTrackExtraMessageData msgData = new MapTrackExtraMessageData.Builder(location.map_extra_message_data)
                .track_sdk_flag((int) sdkFlag)
                .build();

        return new TrackLocationInfo.Builder(location).map_extra_message_data(msgData).build();
    }

    public static void setEnabled(boolean enabled) {
        LocUtils.enabled = enabled;
    }
}
