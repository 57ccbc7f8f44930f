/*
 * Wraps the location manager got from a context in static calls: read the last location, start
 * updates for a listener with a given interval mode, and stop them. Each call does nothing, or
 * returns null, when no manager instance is available.
 */
package com.didichuxing.map.maprouter.sdk.modules.locate;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

public class LocationHelper {

    public static DIDILocation getLocation(Context context) {
        DIDILocationManager locationManager = DIDILocationManager.getInstance(context);
        return locationManager == null ? null : locationManager.getLastLocation();
    }

    /**
     * 打开定位源
     */
    public static void startLocationUpdates(Context context, DIDILocationUpdateOption.IntervalMode mode, DIDILocationListener locationListener) {
        DIDILocationManager locationManager = DIDILocationManager.getInstance(context);
        if (locationManager != null) {
            DIDILocationUpdateOption option = locationManager.getUpdateOption();
            // The module key is fixed here, so every caller of this helper registers under the
            // same key.
            option.setModuleKey("mapRouter.sdk");
            option.setInterval(mode);
            // The listener is removed before it is registered, so a repeated call, for example
            // with a new interval mode, registers it again with the new option.
            locationManager.removeLocationUpdates(locationListener);
            locationManager.registerListenerWithOption(locationListener, option);
        }
    }

    /**
     * 关闭定位源
     */
    public static void stopLocationUpdates(Context context, DIDILocationListener locationListener) {
        DIDILocationManager locationManager = DIDILocationManager.getInstance(context);
        if (locationManager != null) {
            //关闭定位
            locationManager.removeLocationUpdates(locationListener);
        }
    }
}
