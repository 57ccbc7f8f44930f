package com.didi.alvilix.driver.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiItem;
import com.didi.alvilix.driver.base.module.search.util.KDPoiItemKeyTypeSorter;
import com.didi.alvilix.driver.base.module.map.GpsInfoManager;
import com.didi.alvilix.driver.base.module.map.HeartbeatMonitor;
import com.didi.alvilix.driver.base.module.map.LocationWrapper;
import com.didi.alvilix.driver.base.service.BaseService;
import com.didi.alvilix.driver.base.hummer.adapter.DJHummerTrackerAdapter;
import com.didi.alvilix.driver.base.omega.ForebackTracker;
import com.didi.alvilix.driver.hummer.export.HMCryptManager;
import com.didi.alvilix.hummer.component.HMTcpClient;
import com.didi.alvilix.tcp.connect.ConnectManager;
import com.didi.alvilix.tcp.connect.ConnectState;
import com.didi.alvilix.tcp.connect.ConnectionDispatcher;
import com.didi.alvilix.driver.base.proxy.DJOrderInfoManager;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.logic.DJLogicImpl;
import com.didi.alvilix.driver.module.env.DJIEnvImpl;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.utils.DesEncryptUtils;
import com.didi.alvilix.driver.image.model.ImageBody;
import com.didi.alvilix.driver.base.utils.EncryptUtils;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.base.utils.TimeUtils;
import com.didi.alvilix.driver.ui.widget.DragLinearLayout;
import com.didi.daijia.driver.RestoredStatics;
import com.didi.daijia.driver.base.module.login.LoginManager;
import com.didi.daijia.driver.ui.activity.ContainerActivity;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.mivalio.alvilix.driver.common.Env;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The driver app's base helpers that the start and the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppDriverBaseTest {

    /** The driver's logic is static: it is put back after each test. */
    @Rule
    public final RestoredStatics logic = new RestoredStatics(LogicProxy.class, "logic");

    @Test
    public void forebackTrackerFollowsStartedActivities() {
        Application app = RuntimeEnvironment.getApplication();
        ForebackTracker.init(app);
        final List<String> events = new ArrayList<>();
        ForebackTracker.getInstance().addListener(new ForebackTracker.ForebackListener() {
            @Override
            public void onEnterForeground() {
                events.add("fg");
            }

            @Override
            public void onEnterBackground() {
                events.add("bg");
            }
        });
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ForebackTracker.getInstance().isForeground());
        controller.pause().stop();
        assertFalse(ForebackTracker.getInstance().isForeground());
        assertEquals("[fg, bg]", events.toString());
    }

    @Test
    public void validClickDropsASecondTapWithinTheInterval() {
        final int[] clicks = {0};
        OnValidClickListener listener = new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                clicks[0]++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        listener.onClick(view);
        listener.onClick(view);
        assertEquals(1, clicks[0]);
        ShadowSystemClock.advanceBy(Duration.ofMillis(OnValidClickListener.MIN_CLICK_INTERVAL_MS));
        listener.onClick(view);
        assertEquals(2, clicks[0]);
    }

    @Test
    public void storedDriverInfoIsEncryptedAndReadBack() {
        PrefGlobal.init(RuntimeEnvironment.getApplication(), "valet");
        String json = "{\"driverId\":42}";
        PrefGlobal.putString("KEY_SP_DRIVER_INFO", DesEncryptUtils.encrypt("dj_driver_aes_decrypt_key", json));
        String stored = PrefGlobal.g("KEY_SP_DRIVER_INFO", null);
        assertNotEquals(json, stored);
        assertEquals(json, DesEncryptUtils.a("dj_driver_aes_decrypt_key", stored));
        // A value that is not cipher text reads as nothing stored.
        assertEquals("", DesEncryptUtils.decrypt("dj_driver_aes_decrypt_key", "not cipher text"));
    }

    @Test
    public void aPhotosLocalPathIsKeptUnderItsUrlAndRestored() {
        PrefGlobal.init(RuntimeEnvironment.getApplication(), "valet");
        ImageBody photo = new ImageBody();
        photo.url = "https://img.example.org/car/1.jpg";
        photo.localPath = "/sdcard/car/1.jpg";
        photo.savePathToSp();
        assertNull(PrefGlobal.getString(photo.url, null));
        photo.localPath = null;
        photo.restorePathFromSp();
        assertEquals("/sdcard/car/1.jpg", photo.localPath);
        photo.removePathFromSp();
        photo.restorePathFromSp();
        assertNull(photo.localPath);
    }

    @Test
    public void currentOrderIsStoredEncryptedAndReadWithItsPhonesDecrypted() throws Exception {
        PrefGlobal.init(RuntimeEnvironment.getApplication(), "valet");
        String mob = DesEncryptUtils.encrypt(EncryptUtils.KEY_NAME, "13800000000");
        DJOrderInfoManager.saveOrder("{\"orderOriginalData\":{\"oid\":77,\"bizType\":3,\"encryptContactMob\":\"" + mob + "\"}}");
        assertFalse(PrefGlobal.getString("CURRENT_ORDER", "").contains("oid"));
        assertEquals(77L, DJOrderInfoManager.getInstance().getOid());
        assertEquals(3, DJOrderInfoManager.getInstance().getBizType());
        assertEquals("13800000000", new org.json.JSONObject(DJOrderInfoManager.getOrderInfo())
                .getJSONObject("orderOriginalData").getString("mob"));
        DJOrderInfoManager.clearOrder();
        assertEquals(-1L, DJOrderInfoManager.getInstance().getOid());
    }

    @Test
    public void anOrderWatchEndedWithinItsFirstSecondIsClearedUnreported() {
        PrefGlobal.init(RuntimeEnvironment.getApplication(), "valet");
        LogicProxy.setLogic(new DJLogicImpl());
        DJOrderInfoManager.saveOrder("{\"orderOriginalData\":{\"oid\":77}}");
        PrefGlobal.putString(HeartbeatMonitor.CURRENT_WATCHING_ORDER_INFO, "77," + System.currentTimeMillis() + ",0,0,0,0,0,0");
        HeartbeatMonitor.getInstance().onEndServiceComplete();
        assertEquals("", PrefGlobal.getString(HeartbeatMonitor.CURRENT_WATCHING_ORDER_INFO, null));
        DJOrderInfoManager.clearOrder();
    }

    @Test
    public void hummerPerformanceIsReportedOnlyWhileTheSwitchIsOn() {
        final List<String> events = new ArrayList<>();
        DJHummerTrackerAdapter adapter = new DJHummerTrackerAdapter("788119", "1.0") {
            @Override
            public void trackEvent(String eventName, java.util.Map<String, Object> params) {
                events.add(eventName);
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_toggles", 0).edit().putString("toggles", "{\"toggles\":[]}").commit();
        com.didichuxing.apollo.sdk.Apollo.w(app);
        adapter.a("page");
        adapter.c("page");
        assertTrue(events.isEmpty());

        app.getSharedPreferences("apollo_toggles", 0).edit().putString("toggles",
                "{\"toggles\":[{\"name\":\"dj_hummer_performance_track\",\"allow\":1}]}").commit();
        com.didichuxing.apollo.sdk.Apollo.w(app);
        adapter.a("page");
        adapter.c("page");
        assertEquals(Arrays.asList("tech_hummer_perf"), events);
    }

    @Test
    public void hummerTcpClientReportsTheConnectionStateToItsScript() {
        final List<Object> states = new ArrayList<>();
        HMTcpClient client = new HMTcpClient();
        client.registerConnectListener(new JSCallback() {
            @Override
            public Object call(Object... params) {
                states.add(params[0]);
                return null;
            }

            @Override
            public long getIdentify() {
                return 1;
            }

            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public void release() {
            }
        });
        ConnectionDispatcher.getInstance().notifyConnecting();
        ConnectionDispatcher.getInstance().notifyFail();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(Arrays.<Object>asList(0, -1), states);
        ConnectManager.getInstance().state = ConnectState.FAIL;
        assertEquals(-1, client.getConnectState());
        ConnectManager.getInstance().state = ConnectState.NONE;
        assertEquals(-2, client.getConnectState());
    }

    @Test
    public void hummerCryptManagerDecryptsWhatItEncryptedUnderTheSameKey() {
        String cipher = HMCryptManager.encrypt("13800000000", "driver-key");
        assertNotEquals("", cipher);
        assertEquals("13800000000", HMCryptManager.decrypt(cipher, "driver-key"));
        String base64Key = HMCryptManager.base64Encode("driver-key");
        assertEquals("13800000000", HMCryptManager.decryptWithBase64(cipher, base64Key));
    }

    @Test
    public void serverTimeRunsOnFromTheLastSync() {
        TimeUtils.updateServerTime(1_000_000L);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        assertEquals(1_003_000L, TimeUtils.getServerTimeMillis());
    }

    private static KDPoiItem poi(String title, int distance, String typeDes) {
        PoiItem item = new PoiItem(title, new LatLonPoint(39.9, 116.4), title, "");
        item.setDistance(distance);
        item.setTypeDes(typeDes);
        return new KDPoiItem(item);
    }

    @Test
    public void keyTypeSorterPutsNearbyKeyPlacesFirstAndKeepsTheOtherNearbyOnes() {
        KDPoiItem near = poi("A", 50, "商务住宅;楼宇;写字楼");
        KDPoiItem far = poi("B", 300, "商务住宅;楼宇;写字楼");
        KDPoiItem key = poi("C", 120, "餐饮服务;中餐厅;火锅店");
        List<KDPoiItem> sorted = KDPoiItemKeyTypeSorter.New()
                .sort(new ArrayList<>(Arrays.asList(near, far, key))).getPoiItems();
        assertEquals(Arrays.asList(key, near, far), sorted);
        assertEquals(39.9, sorted.get(0).getLatLonPoint().lat, 1e-9);
    }

    @Test
    public void logoutEndsTheSessionFreesResourcesOnceAndFailsWithNoSession() {
        LoginManager manager = LoginManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), 20005, LoginEnvironment.DEBUG);
        int[] freed = {0};
        manager.setLogoutListener(new LoginManager.LogoutListener() {
            @Override
            public void freeResources() {
                freed[0]++;
            }

            @Override
            public void goToLoginPage() {
            }
        });
        OneLoginFacade.getStore().setAndSaveToken("token");
        OneLoginFacade.getStore().setAndSaveUid(7L);
        assertTrue(LoginManager.isLoginNow());
        List<String> heard = new ArrayList<>();
        manager.logout(heard("ok", heard), heard("fail", heard));
        manager.logout(heard("ok", heard), heard("fail", heard));
        assertEquals(Arrays.asList("ok", "fail"), heard);
        assertEquals(1, freed[0]);
        assertFalse(LoginManager.isLoginNow());
    }

    @Test
    public void aLocationIsNearbyWithinTwoKilometres() {
        LocationWrapper here = new LocationWrapper(fix(39.9000, 116.4000));
        assertTrue(here.nearby(fix(39.9100, 116.4000)));
        assertFalse(here.nearby(fix(39.9300, 116.4000)));
    }

    private static AMapLocation fix(double lat, double lng) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Test
    public void homeWorkspacePullDownAsksForTheMap() {
        View page = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(com.didi.alvilix.driver.R.layout.fragment_hummer_workspace, null);
        DragLinearLayout drag = page.findViewById(com.didi.alvilix.driver.R.id.layout_drag);
        final List<String> heard = new ArrayList<>();
        drag.setOnPullListener(new DragLinearLayout.OnPullListener() {
            @Override
            public void onPulling() {
                heard.add("pulling");
            }

            @Override
            public void onPullFinished() {
                heard.add("finished");
            }
        });
        drag(drag, 100, 40);
        assertTrue(heard.isEmpty());
        drag(drag, 100, 400);
        assertEquals(Arrays.asList("pulling", "finished"), heard);
    }

    @Test
    public void envConfigGivesTheLongConnectionTheHostAndPortSetForTests() {
        PrefGlobal.init(RuntimeEnvironment.getApplication(), "valet");
        EnvProxy.setConfig(new DJIEnvImpl());
        try {
            Env.setEnv(EnvProxy.ENV_TEST);
            PrefGlobal.putString("TCP_HOST", "tcp.test.example");
            PrefGlobal.putInt("TCP_PORT", 9000);
            assertEquals("tcp.test.example", EnvProxy.getAppKey());
            assertEquals(9000, EnvProxy.getBuildType());
            assertTrue(EnvProxy.isDebug());
            // Online the saved host is not used, and the env dialog's fields stay read-only.
            Env.setEnv(EnvProxy.ENV_ONLINE);
            assertNotEquals("tcp.test.example", EnvProxy.getAppKey());
            assertFalse(EnvProxy.isDebug());
        } finally {
            EnvProxy.reset();
        }
    }

    public static class ShownFragment extends Fragment {
    }

    @Test
    public void containerShowsTheNamedFragmentWithTheExtrasAndEndsWithoutOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("FRAGMENT_CLASS", ShownFragment.class.getName())
                .putExtra("ARG_OID", 7L);
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        Fragment shown = page.getFragmentManager().findFragmentByTag(ShownFragment.class.getName());
        assertTrue(shown instanceof ShownFragment);
        assertEquals(7L, shown.getArguments().getLong("ARG_OID"));
        page.onBackPressed();
        assertTrue(page.isFinishing());

        ContainerActivity empty = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }

    private static void drag(View view, float fromY, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    private static JSCallback heard(String name, List<String> heard) {
        return new JSCallback() {
            @Override
            public Object call(Object... params) {
                heard.add(name);
                return null;
            }

            @Override
            public long getIdentify() {
                return 0;
            }

            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public void release() {
            }
        };
    }

    /** An on-duty service: its status line is what BaseService hands it. */
    public static class StatusService extends BaseService {
        final List<String> shown = new ArrayList<>();

        @Override
        public void showStatus(String msg) {
            shown.add(msg);
        }

        @Override
        public String getBundleName() {
            return "dj_service";
        }

        @Override
        public Map<String, ICallback> getJsCallbacks(Context context) {
            return new HashMap<>();
        }

        @Override
        public void registerExtensions() {
        }
    }

    @Test
    public void theServiceSaysWhenGpsBecomesGoodAndWhenItIsLost() {
        new BaseApplication().onCreate(RuntimeEnvironment.getApplication());
        StatusService service = Robolectric.buildService(StatusService.class).create().get();
        GpsInfoManager gps = GpsInfoManager.getInstance();
        gps.setStableLocating(true);
        service.shown.clear();
        DIDILocation fix = new DIDILocation();
        fix.setProvider("gps");
        for (int i = 0; i < 4; i++) {
            gps.record(fix);
        }
        assertEquals("GPS signal is good", service.shown.get(service.shown.size() - 1));
        fix.setProvider("network");
        for (int i = 0; i < 8; i++) {
            gps.record(fix);
        }
        assertEquals("GPS signal lost", service.shown.get(service.shown.size() - 1));
        gps.removeGpsInfoListener(service);
    }
}
