/*
 * getLastKnownLocation asks the location SDK's manager, obtained for the given context, for its
 * most recent location.
 */
package com.didi.map.sug.utils;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

public class LocationHelper {
    public static void registerListener(Context context, DIDILocationUpdateOption.IntervalMode mode, DIDILocationListener locationListener) {
    }

    public static void unRegisterListener(Context context, DIDILocationListener locationListener) {
    }

    public static DIDILocation getLastKnownLocation(Context context) {
        DIDILocationManager didiLocationManager = DIDILocationManager.getInstance(context);
        // A null manager yields null. The result of getLastLocation is passed through without a
        // null check, so callers must handle null either way.
        if (didiLocationManager != null) {
            return didiLocationManager.getLastLocation();
        }
        return null;
    }
}
