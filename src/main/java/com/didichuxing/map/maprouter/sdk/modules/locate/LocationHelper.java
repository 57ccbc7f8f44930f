package com.didichuxing.map.maprouter.sdk.modules.locate;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

public class LocationHelper {

    public static DIDILocation getLocation(Context context) {
        // Either manager lookup may yield null, in which case no location is returned and nothing
        // is started or stopped.
        DIDILocationManager locationManager = DIDILocationManager.x(context);
        return locationManager == null ? null : locationManager.a();
    }

    /**
     * 打开定位源
     */
    public static void startLocationUpdates(Context context, DIDILocationUpdateOption.IntervalMode mode, DIDILocationListener locationListener) {
        DIDILocationManager locationManager = DIDILocationManager.x(context);
        if (locationManager != null) {
            // The option is tagged with this module's source name and the requested interval mode
            // before registration.
            DIDILocationUpdateOption option = locationManager.F();
            option.setModuleKey("mapRouter.sdk");
            option.setInterval(mode);
            // Removes the listener before registering it again, so a repeated start does not leave
            // the same listener registered twice.
            locationManager.w(locationListener);
            locationManager.L(locationListener, option);
        }
    }

    /**
     * 关闭定位源
     */
    public static void stopLocationUpdates(Context context, DIDILocationListener locationListener) {
        // Passing a listener that was never registered is harmless here.
        DIDILocationManager locationManager = DIDILocationManager.x(context);
        if (locationManager != null) {
            //关闭定位
            locationManager.w(locationListener);
        }
    }
}
