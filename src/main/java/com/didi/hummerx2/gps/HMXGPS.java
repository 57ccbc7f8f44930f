/*
 * Wraps Android location checks for scripts. isGpsOpen is exposed through the HMXGPS component and
 * reports whether the GPS provider is enabled. checkGpsMockOpen is a plain static helper that
 * probes whether this app may install a test GPS provider. It adds the test provider, enables it
 * and marks it available, then removes it again, with a static flag recording whether removal is
 * still owed.
 */
package com.didi.hummerx2.gps;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.provider.Settings;

import androidx.annotation.Keep;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.module.Component;
import com.didi.hummerx2.permissionhelper.PermissionsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 对Android定位API的封装
 */
@HMComponent("HMXGPS")
@Keep
public class HMXGPS extends Component {
    private static final int MARK_FLAG = 0x99999999;
    private static final String TAG = "HMXGPS";

    public enum GPSLevel {
        UNAVAILABLE,
        EXCELLENT,
        GOOD,
        NORMAL,
        BAD;
    }

    /**
     * Static, so it is shared by all instances and callers; on a normal return from
     * checkGpsMockOpen it is back to false.
     */
    private static boolean hasAddTestProvider = false;

    public HMXGPS(HummerContext hmContext) {
        super(hmContext);
    }

    @HMMethod("isGpsOpen")
    public static boolean isGpsOpen(Context ctx) {

        // Without fine location permission the provider state is not queried and true is returned,
        // so false comes only from an app holding the permission that sees GPS disabled.
        if (PermissionsHelper.hasPermissions(ctx, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return true;
    }

    public static boolean checkGpsMockOpen(Context context) {
        Settings.Secure.getInt(context.getContentResolver(), "mock_location", 0);
        Object object = context.getSystemService(Context.LOCATION_SERVICE);
        LocationManager locationManager = (LocationManager) object;
        List<String> mockProviders = new ArrayList<String>();
        mockProviders.add(LocationManager.GPS_PROVIDER);
        // Stays true unless adding, enabling or setting the status of the test provider throws
        // SecurityException; other exceptions are not caught here and leave the method.
        boolean result = true;
        if (!hasAddTestProvider) {
            try {
                for (String mock : mockProviders) {
                    // The test provider copies the real provider's capabilities when one exists;
                    // otherwise fixed defaults are chosen by provider name.
                    LocationProvider rawProvider = locationManager.getProvider(mock);
                    if (rawProvider != null) {
                        locationManager.addTestProvider(rawProvider.getName(), rawProvider.requiresNetwork(),
                                rawProvider.requiresSatellite(), rawProvider.requiresCell(),
                                rawProvider.hasMonetaryCost(), rawProvider.supportsAltitude(),
                                rawProvider.supportsSpeed(), rawProvider.supportsBearing(),
                                rawProvider.getPowerRequirement(), rawProvider.getAccuracy());

                    } else {
                        if (mock.equals(LocationManager.GPS_PROVIDER)) {
                            locationManager.addTestProvider(mock, true, true, false, false, true, true, true,
                                    Criteria.POWER_HIGH, Criteria.ACCURACY_FINE);

                        } else if (mock.equals(LocationManager.NETWORK_PROVIDER)) {
                            locationManager.addTestProvider(mock, true, false, true, false, false, false, false,
                                    Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
                        } else {
                            locationManager.addTestProvider(mock, false, false, false, false, true, true, true,
                                    Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
                        }
                    }
                    locationManager.setTestProviderEnabled(mock, true);
                    locationManager.setTestProviderStatus(mock, LocationProvider.AVAILABLE,
                            null, System.currentTimeMillis());
                }
                // Set only after every provider in the list was added, enabled and marked
                // available, so the removal loop below runs for a completed setup.
                hasAddTestProvider = true;
            } catch (SecurityException e) {
                result = false;
            }
        }

        if (hasAddTestProvider) {
            for (String mock : mockProviders) {
                // Each removal is tried on its own so one failure does not skip the rest, and the
                // flag is reset afterwards regardless.
                try {
                    locationManager.removeTestProvider(mock);
                } catch (Exception e) {
                    new StringBuilder().append("removeTestProvider failed:").append(e.getMessage());
                }
            }
            hasAddTestProvider = false;
        }
        return result;
    }
}
