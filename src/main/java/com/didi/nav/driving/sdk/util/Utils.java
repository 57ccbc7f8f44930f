/*
 * Static helpers for a driving SDK: convert full-width characters, read and check the last known
 * location, choose between a caller's coordinate and that location, test whether a timestamp falls
 * on today, and throttle taps and requests with timestamps kept in shared static fields.
 */
package com.didi.nav.driving.sdk.util;

import android.content.Context;

import com.didi.map.outer.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import java.util.Date;

public class Utils {
    public static long lastTapTime = 0;
    public static long lastRequestTime = 0;

    /**
     * Each char 12288 becomes 32, and each char from 65281 to 65374 is shifted down by 65248, so
     * 65281 becomes 33 and 65374 becomes 126; every other char is kept.
     */
    public static String toHalfWidth(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }

            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public static LatLng getLastKnownLatLng(Context context) {
        DIDILocation location = DIDILocationManager.getInstance(context).getLastLocation();
        if (location != null) {
            LatLng result = new LatLng(location.getLatitude(), location.getLongitude());
            if (!isInvalidLatLng(result)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns true within 1000 ms of the last accepted tap without moving the timestamp, so the
     * window runs from that tap; a delta of zero or less counts as accepted and resets the
     * timestamp.
     */
    public static boolean isRapidTap() {
        long now = System.currentTimeMillis();
        long deltaTime = now - lastTapTime;
        if (0 < deltaTime && deltaTime < 1000) {
            return true;
        }
        lastTapTime = now;
        return false;
    }

    /**
     * Same scheme as isRapidTap, with an 8000 ms window and its own timestamp: with requests at 0,
     * 5000 and 9000 ms, the first and third are accepted and the second is rapid.
     */
    public static boolean isRapidRequest() {
        long now = System.currentTimeMillis();
        long deltaTime = now - lastRequestTime;
        if (0 < deltaTime && deltaTime < 8 * 1000) {
            return true;
        }
        lastRequestTime = now;
        return false;
    }

    public static boolean isInvalidLatLng(LatLng latLng) {
        return (null == latLng || !LocateUtil.isValidLatLng(latLng.latitude, latLng.longitude));
    }

    public static boolean isSameDay(long mill) {
        Date date = new Date(mill);
        Date now = new Date();
        return (date.getYear() == now.getYear()
                && date.getMonth() == now.getMonth()
                && date.getDate() == now.getDate());
    }

    /**
     * The last location replaces src only if it is valid and either is effective or src is
     * invalid; e.g. a null src with a valid but non-effective location gives the location, while a
     * valid src stays.
     */
    public static LatLng pickBetterLatLng(Context context, LatLng src) {
        LatLng res = src;
        DIDILocation location = DIDILocationManager.getInstance(context).getLastLocation();

        if (location != null) {
            LatLng fromDIDI = new LatLng(location.getLatitude(), location.getLongitude());
            if (!isInvalidLatLng(fromDIDI)) {
                if (location.isEffective() || isInvalidLatLng(res)) {
                    res = fromDIDI;
                }
            }
        }

        return res;
    }
}
