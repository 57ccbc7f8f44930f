package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.omega.sdk.Omega;

/**
 * The location SDK's process-wide settings: how fixes are made (locate mode), which permission
 * switches must be on before it locates, and whether it logs.
 */
public class Config {

    /** HIGH_ACCURATE uses satellites and the network; SAVE_GPS_POWER the network alone. */
    public enum LocateMode {
        HIGH_ACCURATE,
        SAVE_GPS_POWER
    }

    /** Which permission switches must allow locating: none, the system's, the app's, or both. */
    public enum LocatePermissonStrategy {
        LOCATE_INGORE_PERMISSION,
        LOCATE_IF_SYSTEM_PERMISSON_ALLOWED,
        LOCATE_IF_APP_PERMISSON_ALLOWED,
        LOCATE_IF_ALL_PERMISSION_ALLOWED
    }

    public static volatile LocatePermissonStrategy locatePermissionStrategy =
            LocatePermissonStrategy.LOCATE_IF_APP_PERMISSON_ALLOWED;

    /**
     * The fusion engine's settings the host hands the SDK; null while it gave none (the stability
     * check then shows fusion as off).
     */
    public static volatile Object fusionConfig;

    /** What the app navigates by while it navigates; null otherwise. */
    public static volatile String navInfo;

    private static volatile LocateMode locateMode = LocateMode.HIGH_ACCURATE;
    private static volatile boolean logEnabled;

    public static LocateMode getLocateMode() {
        return locateMode;
    }

    public static void setLocateMode(LocateMode mode) {
        if (mode != null) {
            locateMode = mode;
        }
    }

    /** Network locates are made for navigation (the navi scene). */
    public static boolean isNaviMode() {
        return navInfo != null;
    }

    /** The SDK's statistics go out through Omega, so they are made while the host runs Omega. */
    public static boolean isStatEnabled() {
        return Omega.isInit();
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
