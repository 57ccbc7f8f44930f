package com.mivalio.alvilix.driver.logic;

import android.content.Context;

import com.didi.alvilix.driver.base.proxy.DJDriver;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.logic.driver.DriverManager;
import com.mivalio.alvilix.driver.logic.driver.OrderCache;
import com.mivalio.android.map.model.LatLng;

/**
 * The older version's state of the app as its managers read it. The legacy App's start
 * initializes it with the application; until then it answers as not initialized.
 */
public final class AppState {

    private static Context sContext;

    private AppState() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    /** Whether a driver is signed in (the driver that the sign-in stored). */
    public static boolean isLoggedIn() {
        return DriverManager.getInstance().getDriver() != null;
    }

    /** Whether the phone's active network is connected. */
    public static boolean isNetworkConnected() {
        return sContext != null && CommonUtils.isNetworkConnected(sContext);
    }

    /** The signed-in driver's work state (0 when no driver is signed in). */
    public static int getState() {
        DJDriver driver = DriverManager.getInstance().getDriver();
        return driver == null ? 0 : driver.workState;
    }

    /** The id of the order that the driver serves, or -1 when there is none. */
    public static long getOrderId() {
        return LogicProxy.getOrderId();
    }

    /** Whether the driver serves an order now. */
    public static boolean hasOngoingOrder() {
        return getOrderId() > 0;
    }

    /** The order that the driver serves: the kept order when it is that one, else null. */
    public static Order getOrder() {
        Order order = OrderCache.getInstance().getOrder();
        return order != null && order.oid == getOrderId() ? order : null;
    }

    /**
     * Whether the home page shows the driver's figures in the premium style (no experience
     * figure): the Apollo toggle, its name chosen here.
     */
    public static boolean isExpensiveStyleEnabled() {
        return com.didichuxing.apollo.sdk.Apollo.getToggle("apollo_legacy_expensive_style_toggle").allow();
    }

    /** Where the driver was last located (the app's location), or null before the first fix. */
    public static LatLng getCurrentLocation() {
        com.didi.alvilix.driver.base.module.map.model.KDLocation location =
                com.didi.alvilix.driver.base.module.map.DDLocationManager.getInstance().getCurrentLocation();
        return location == null ? null : new LatLng(location.lat, location.lng);
    }

    /** Whether the signed-in driver is on line (work state 1). */
    public static boolean isDriverOnline() {
        return getState() == com.didi.alvilix.driver.base.common.FusionCode.WorkStateType.ONLINE;
    }

    /** The signed-in driver's id (0 when no driver is signed in). */
    public static long getDid() {
        DJDriver driver = DriverManager.getInstance().getDriver();
        return driver == null ? 0 : driver.did;
    }

    /** The signed-in session's token (the app's passport token). */
    public static String getToken() {
        return LogicProxy.getToken();
    }

    /** The signed-in driver, which holds the driver's city ({@code cityId}). */
    public static DJDriver getCityInfo() {
        return DriverManager.getInstance().getDriver();
    }

    /** Whether the driver is at work (any work state but off line, 0). */
    public static boolean isOnline() {
        return getState() != com.didi.alvilix.driver.base.common.FusionCode.WorkStateType.OFFLINE;
    }

    /** The work state of the order that the driver serves, or 0 when none is served. */
    public static int getOrderState() {
        return hasOngoingOrder() ? getState() : 0;
    }

    /**
     * Whether no order is under way: none served, or its fee submitted or shown (states 7, 8 and
     * 10, as the order steps name them).
     */
    public static boolean isOrderFinished() {
        int state = getOrderState();
        return state == 0 || state == 7 || state == 8 || state == 10;
    }

    /** Whether the served order is in its service steps (work states 5 to 10). */
    public static boolean isInService() {
        int state = getOrderState();
        return state > 4 && state < 11;
    }

    /** The signed-in driver (null when none is). */
    public static DJDriver getDriver() {
        return DriverManager.getInstance().getDriver();
    }

    /** Whether the order's recording was paused and is to go on (the app's recorder paused). */
    public static boolean needResumeRecord() {
        return isInService() && com.didi.alvilix.record.RecordManager.getInstance().getRecordStatus()
                == com.didi.alvilix.record.RecordStatus.STATUS_PAUSED;
    }

    /** Whether what the pages show may be asked again now (the network is connected). */
    public static boolean shouldRefresh() {
        return isNetworkConnected();
    }

    /** The location hub's last valid location, or null before the first fix. */
    public static com.mivalio.alvilix.driver.component.gaode.domain.KDLocation getLastLocation() {
        com.mivalio.alvilix.driver.component.gaode.domain.KDLocation location =
                com.mivalio.alvilix.driver.bridge.manager.map.KDLocationManager.getInstance().getValidLocation();
        return com.mivalio.alvilix.driver.util.CoordUtil.isValidLocation(location) ? location : null;
    }
}
