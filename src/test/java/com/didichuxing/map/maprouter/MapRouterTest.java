package com.didichuxing.map.maprouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.model.LatLng;
import com.didi.daijia.driver.RestoredStatics;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingWindowActivity;
import com.didi.map.setting.sdk.R;
import com.didichuxing.map.maprouter.sdk.base.MapRouterNavUtils;
import com.didichuxing.map.maprouter.sdk.base.MapNaviDailyDataControl;
import com.didi.map.common.TrafficEventManager;
import com.didichuxing.apollo.sdk.Apollo;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.map.maprouter.sdk.base.MapRouterApi;
import com.didichuxing.map.maprouter.sdk.base.MapRouterDriverInfo;
import com.didichuxing.map.maprouter.sdk.base.MapRouterNavManager;
import com.didichuxing.map.maprouter.sdk.base.eventbus.MapRouterWindowFocusEvent;
import com.didichuxing.map.maprouter.sdk.modules.locate.LocationHelper;
import com.didichuxing.map.maprouter.sdk.base.BaseReportManager;
import com.didichuxing.map.maprouter.sdk.modules.report.OnOnekeyReportListener;
import com.didichuxing.map.maprouter.sdk.modules.report.ReportManager;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The map router: the host page's window focus reaches the router's subscribers; its location source. */
@RunWith(RobolectricTestRunner.class)
public class MapRouterTest {

    /** MapSettingManager keeps the first application and driver it is given: each test makes its own, and the one before is put back after it. */
    @Rule
    public final RestoredStatics mapSettings = new RestoredStatics(MapSettingManager.class, "instance").cleared();

    /** The router's window flag, driver and window receiver are process-wide: put back after each test. */
    @Rule
    public final RestoredStatics router = new RestoredStatics(MapRouterNavUtils.class,
            "settingWindowShowing", "driverId", "settingWindowReceiver");
    private final BroadcastReceiver windowReceiverBefore = MapRouterNavUtils.settingWindowReceiver;

    @After
    public void tearDown() {
        // a choice window's receiver that a test left waiting stays on the app-wide broadcast manager
        BroadcastReceiver left = MapRouterNavUtils.settingWindowReceiver;
        if (left != null && left != windowReceiverBefore) {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(left);
        }
    }

    private final List<Boolean> focus = new ArrayList<>();

    @Subscribe
    public void onFocus(MapRouterWindowFocusEvent event) {
        focus.add(event.isFocused());
    }

    @Test
    public void windowFocusIsPostedToSubscribers() {
        EventBus.getDefault().register(this);
        try {
            MapRouterApi.notifyWindowFocus(null, true);
            MapRouterApi.notifyWindowFocus(null, false);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, focus.size());
        assertEquals(Boolean.TRUE, focus.get(0));
        assertEquals(Boolean.FALSE, focus.get(1));
    }

    @Test
    public void theRouterStartsAndStopsItsLocationSource() {
        // the location manager keeps the context it was first made with, maybe in an earlier test
        DIDILocationManager.getInstance(RuntimeEnvironment.getApplication());
        Application app = (Application) DIDILocationManagerImpl.getAppContext();
        DIDILocationManagerImpl.getInstance(app).removeAllListeners(); // none an earlier test class left running
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<DIDILocation> fixes = new ArrayList<>();
        DIDILocationListener listener = new DIDILocationListener() {
            public void onLocationChanged(DIDILocation location) { fixes.add(location); }
            public void onLocationError(int errNo, ErrInfo errInfo) { }
            public void onStatusUpdate(String provider, int status, String message) { }
        };

        LocationHelper.startLocationUpdates(app, DIDILocationUpdateOption.IntervalMode.NORMAL, listener);
        try {
            assertTrue(DIDILocationManager.getInstance(app).isRunning());
            Location gps = new Location(LocationManager.GPS_PROVIDER);
            gps.setLatitude(39.9);
            gps.setLongitude(116.4);
            gps.setAccuracy(5f);
            gps.setTime(System.currentTimeMillis());
            gps.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(gps);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, fixes.size());
            assertEquals(39.9, LocationHelper.getLocation(app).getLatitude(), 1e-9);
        } finally {
            LocationHelper.stopLocationUpdates(app, listener);
        }
        assertFalse(DIDILocationManager.getInstance(app).isRunning());
    }

    @Test
    public void anAppThatIsNotThereOpensTheChoiceWindowAndTheChoiceForTheOrderNavigates() {
        MapSettingManager manager = MapSettingManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setDriverInfo("8", 30022, "", "", 1, "1.0");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final int[] ready = {0};
        MapRouterNavUtils.startNav(page, "com.baidu.BaiduMap", new LatLng(39.9, 116.3), "West Station",
                () -> ready[0]++, false, false);
        assertTrue(MapRouterNavUtils.settingWindowShowing);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MapSettingWindowActivity.class.getName(), next.getComponent().getClassName());

        MapSettingWindowActivity window = Robolectric.buildActivity(MapSettingWindowActivity.class, next).setup().get();
        ((CheckBox) window.findViewById(R.id.map_setting_window_for_order)).setChecked(true);
        RadioGroup apps = window.findViewById(R.id.map_setting_nav_list);
        apps.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("local", manager.getNavPathForOrder());
        assertTrue(window.isFinishing());
        assertFalse(MapRouterNavUtils.settingWindowShowing);
        assertEquals(1, ready[0]);
    }

    @Test
    public void aWindowClosedByItsCallerChoosesNothing() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final int[] ready = {0};
        MapRouterNavUtils.registerSettingWindowReceiver(page, new LatLng(39.9, 116.3), "West Station", () -> ready[0]++, false);
        MapRouterNavUtils.settingWindowShowing = true;
        org.robolectric.android.controller.ActivityController<MapSettingWindowActivity> window =
                Robolectric.buildActivity(MapSettingWindowActivity.class).setup();
        MapSettingWindowActivity.closeMapSettingWindowActivity();
        assertTrue(window.get().isFinishing());
        window.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ready[0]);
        assertTrue(MapRouterNavUtils.settingWindowShowing);
    }

    @Test
    public void heatNavigationKeepsTheDriverIdForTheRoutersReportsUnlessNoneIsGiven() {
        MapRouterNavUtils.driverId = "d1";
        MapRouterDriverInfo driver = new MapRouterDriverInfo();
        driver.driverId = "";
        openHeatNavWithoutActivity(driver);
        assertEquals("d1", MapRouterNavUtils.driverId);
        driver.driverId = "d2";
        openHeatNavWithoutActivity(driver);
        assertEquals("d2", MapRouterNavUtils.driverId);
    }

    private static void openHeatNavWithoutActivity(MapRouterDriverInfo driver) {
        try {
            // Navigation's entrance turns a call without a page away; where navigation is not
            // in the build there is no entrance to call.
            MapRouterNavManager.getInstance().openHeatNav2(null, new LatLng(30, 120), new LatLng(30.1, 120.1),
                    "o1", null, driver);
        } catch (NullPointerException noNavigationEntrance) {
        }
    }

    @Test
    public void theOneKeyReportAsksTheRoutersListenerForTheReportsTagUntilReleased() {
        ReportManager reports = ReportManager.getInstance();
        reports.setListener(new OnOnekeyReportListener() {
            public FixInfo getFixInfo() { return null; }
            public String getReportTag() { return "route-jam"; }
            public String getReportSource() { return "navi"; }
            public Activity getActivity() { return null; }
            public String getCityCode() { return "1"; }
            public String getOrderID() { return "order-7"; }
            public int getOrderType() { return 2; }
            public String getTravelID() { return "travel-7"; }
        });

        try {
            assertEquals("route-jam", BaseReportManager.onekeyReportListener.getReportId());
            assertEquals("order-7", BaseReportManager.onekeyReportListener.getOrderID());
        } finally {
            reports.release();
        }
        assertEquals(null, BaseReportManager.onekeyReportListener);
    }

    @Test
    public void navigationExperimentGroupAndReportedTrafficEvents() {
        Context context = RuntimeEnvironment.getApplication();
        setToggles(context, "{\"toggles\":[{\"name\":\"map_navi_fullscreen_experiment\",\"allow\":1,"
                + "\"experiment\":{\"name\":\"e\",\"params\":{\"group\":2}}},"
                + "{\"name\":\"map_navi_daily_data_collect\",\"allow\":1,\"experiment\":{\"name\":\"d\",\"params\":{}}}]}");
        try {
            assertEquals(2, MapNaviDailyDataControl.getExperimentGroup("order-1"));
            // no order, no group
            assertEquals(-1, MapNaviDailyDataControl.getExperimentGroup(""));
            assertTrue(MapNaviDailyDataControl.isEnabled());
            assertFalse(MapNaviDailyDataControl.isOpenCollection());
        } finally {
            setToggles(context, "{\"toggles\":[]}");
        }
        assertEquals(-1, MapNaviDailyDataControl.getExperimentGroup("order-1"));

        // a report is passed on once, however often the server's answer is broadcast
        String reportId = "r" + System.nanoTime();
        com.didi.map.outer.model.LatLng at = new com.didi.map.outer.model.LatLng(39.9, 116.4);
        assertTrue(TrafficEventManager.getInstance().reportTrafficEvent(1, reportId, at));
        assertFalse(TrafficEventManager.getInstance().reportTrafficEvent(1, reportId, at));
        assertFalse(TrafficEventManager.getInstance().reportTrafficEvent(1, "", at));
    }

    private static void setToggles(Context context, String json) {
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles", json).commit();
        Apollo.w(context);
    }
}
