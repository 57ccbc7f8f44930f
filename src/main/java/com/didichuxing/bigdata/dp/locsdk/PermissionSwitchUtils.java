package com.didichuxing.bigdata.dp.locsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * The two switches that may stop the location SDK, as {@link Config#locatePermissionStrategy}
 * asks: the app's location permission and the system's location switch. The app's grant is
 * read once and kept until {@link #refreshPermissions()}; with the switch check off
 * ({@link #setSwitchEnabled}) neither stops it.
 */
public class PermissionSwitchUtils {

    /** Status of the app's permission: none, coarse only, or fine. */
    public static final int APP_PERMISSION_DENIED = 0;
    public static final int APP_PERMISSION_COARSE = 1;
    public static final int APP_PERMISSION_FINE = 2;

    private static final PermissionSwitchUtils INSTANCE = new PermissionSwitchUtils();

    private volatile boolean switchEnabled = true;
    private volatile Integer appPermissionStatus;

    public static PermissionSwitchUtils getInstance() {
        return INSTANCE;
    }

    public void setSwitchEnabled(boolean enabled) {
        switchEnabled = enabled;
    }

    /** Forgets the kept grant, so the next check reads it again. */
    public void refreshPermissions() {
        appPermissionStatus = null;
    }

    public int getAppPermissionStatus(Context context) {
        Integer status = appPermissionStatus;
        if (status == null) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                status = APP_PERMISSION_FINE;
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                status = APP_PERMISSION_COARSE;
            } else {
                status = APP_PERMISSION_DENIED;
            }
            appPermissionStatus = status;
        }
        return status;
    }

    public boolean isAppPermissionGranted(Context context) {
        return getAppPermissionStatus(context) != APP_PERMISSION_DENIED;
    }

    /** Whether the app's permission is to be checked: the switch check is on and the strategy asks for it. */
    public boolean isAppPermissionEnabled(Context context) {
        return switchEnabled && (Config.locatePermissionStrategy == Config.LocatePermissonStrategy.LOCATE_IF_APP_PERMISSON_ALLOWED
                || Config.locatePermissionStrategy == Config.LocatePermissonStrategy.LOCATE_IF_ALL_PERMISSION_ALLOWED);
    }

    /** Whether the system allows locating: true when the check is off or the strategy skips it. */
    public boolean isSystemPermissionEnabled(Context context) {
        boolean checked = switchEnabled && (Config.locatePermissionStrategy == Config.LocatePermissonStrategy.LOCATE_IF_SYSTEM_PERMISSON_ALLOWED
                || Config.locatePermissionStrategy == Config.LocatePermissonStrategy.LOCATE_IF_ALL_PERMISSION_ALLOWED);
        return !checked || !isLocationSwitchOff(context);
    }

    /** The system's location switch is off. */
    public boolean isLocationSwitchOff(Context context) {
        return getSystemPermissionStatus(context) == Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * The permission state as one code for the fusion engine: the app's grant (0 none, 1 coarse,
     * 2 fine) in the tens, the system's location mode (0 to 3) in the units.
     */
    public int getPermissionCode(Context context) {
        return getAppPermissionStatus(context) * 10 + getSystemPermissionStatus(context);
    }

    /** The system's location mode (Settings.Secure.LOCATION_MODE): 0 off, 1 sensors, 2 saving, 3 high accuracy. */
    public static int getSystemPermissionStatus(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
    }
}
