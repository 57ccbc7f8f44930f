package com.didi.nav.sdk.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.navigation.data.GpsLocation;
import com.didi.daijia.driver.RestoredStatics;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.proto.driver.DriverStatus;
import com.didi.map.sdk.proto.driver.PersistentConnMsg;
import com.didi.map.setting.sdk.MapSettingWindowActivity;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.nav.sdk.driver.collect.EvaluationOmega;
import com.didi.nav.sdk.driver.collect.didi.FileWriterDidiHelper;
import com.didi.nav.sdk.driver.collect.uploader.fwriter.FileWriterManager;
import com.didi.nav.sdk.driver.data.NavSource;
import com.didi.nav.sdk.driver.data.eventbus.OpenNavEvent;
import com.didi.nav.sdk.driver.psglocation.IPassengerLocation;
import com.didi.nav.sdk.driver.psglocation.PassengerLocationPoller;
import com.didi.nav.sdk.driver.report.ReportManagerV2;
import com.didi.nav.sdk.driver.test.MockParams;
import com.didi.nav.sdk.driver.uploadloc.ILongConnectionProvider;
import com.didi.nav.sdk.driver.uploadloc.IUploadLocParamGetter;
import com.didi.nav.sdk.driver.uploadloc.PushMessageData;
import com.didi.nav.sdk.driver.uploadloc.UploadDriverLocManager;
import com.didi.nav.sdk.driver.utils.DriverApollo;
import com.didi.nav.sdk.driver.utils.ThirdNavUtils;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.verification.MapVerifyCallBack;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.squareup.wire.Wire;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The driver pages' switches and reports, the passenger-location poll and the navigation trace. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavDriverDataTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SelfDrivingProvider hostProvider = SelfDrivingInfos.getInstance().selfDrivingProvider;
    private final UploadDriverLocManager upload = UploadDriverLocManager.getInstance();
    private final IUploadLocParamGetter uploadParams = upload.paramGetter;
    private final ILongConnectionProvider uploadConnection = upload.longConnectionProvider;
    @Rule
    public final RestoredStatics omegaInit = new RestoredStatics(OmegaConfig.class, "IS_INIT").cleared();
    @Rule
    public final RestoredStatics mock = new RestoredStatics(MockParams.class, "mockEnabled");

    @After
    public void tearDown() {
        SelfDrivingInfos.getInstance().selfDrivingProvider = hostProvider;
        upload.paramGetter = uploadParams;
        upload.longConnectionProvider = uploadConnection;
        ReportManagerV2.releaseInstance();
    }

    private void toggles(String json) {
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[" + json + "]}").commit();
        Apollo.w(context);
    }

    @Test
    public void trackSdkSwitchIsChosenByTheNavigationSource() {
        toggles("{\"name\":\"tracksdk_use_4_driving_map_navi\",\"allow\":1},"
                + "{\"name\":\"tracksdk_use_4_heat_map_navi\",\"allow\":0}");

        assertTrue(DriverApollo.isTrackSdkUsed(NavSource.SELF.getValue()));
        assertFalse(DriverApollo.isTrackSdkUsed(9001));
    }

    @Test
    public void passengerPositionReportCarriesTheHostsBusinessLine() throws Exception {
        Omega.init(context);
        toggles("{\"name\":\"android_driver_passenger_track_allow\",\"allow\":1,"
                + "\"experiment\":{\"name\":\"exp\",\"params\":{\"get\":1,\"getSeries\":1,\"gap\":10}}}");

        SelfDrivingInfos.getInstance().selfDrivingProvider = (SelfDrivingProvider) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SelfDrivingProvider.class},
                (proxy, method, args) -> "getBizType".equals(method.getName()) ? 31 : null);

        DriverApollo.reportPassengerPositionGet(null, "pickup", "order-7");

        JSONObject attrs = null;
        File log = new File(context.getFilesDir(), "omega/events.log");
        for (int i = 0; i < 100 && attrs == null; i++) {
            Thread.sleep(20);
            if (!log.exists()) {
                continue;
            }
            for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                JSONObject event = new JSONObject(line);
                if ("map_passenger_position_get".equals(event.optString("e"))) {
                    attrs = event.getJSONObject("attrs");
                }
            }
        }
        assertNotNull(attrs);
        assertEquals("order-7", attrs.getString("order_id"));
        // the host's provider names its business line
        assertEquals(31, attrs.getInt("biztype"));
        assertEquals("false", attrs.getString("isCarpool"));
    }

    @Test
    public void mockPollHandsTheMockPassengerWithAPlaceToTheListener() throws Exception {
        MockParams.mockEnabled = true;
        PassengerLocationPoller poller = new PassengerLocationPoller(context);
        final List<List<PassengerInfo>> results = new ArrayList<>();
        poller.addPsgLocChangeListener(new IPassengerLocation.PsgLocChangeListener() {
            @Override
            public void onPassengerLocationChanged(List<PassengerInfo> passengers) {
                results.add(passengers);
            }
        });
        poller.setPollInterval(60);
        poller.start();
        try {
            for (int i = 0; i < 100 && results.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(1, results.size());
            GpsLocation place = results.get(0).get(0).getLocation();
            assertEquals(40.04621576556579, place.lat, 1e-9);
            assertEquals(116.28098666667938, place.lng, 1e-9);
        } finally {
            poller.destroy();
        }
    }

    @Test
    public void recordingWritesTheSpokenTextsToTheTraceInBatchesOfTen() throws Exception {
        File trace = new File(context.getCacheDir(), "/didi/navi/navitrace");
        trace.delete();
        FileWriterDidiHelper.startRecording(context, null, null, null);
        for (int i = 0; i < 9; i++) {
            NavigationTtsTextInfo tts = new NavigationTtsTextInfo();
            tts.text = "turn " + i;
            FileWriterDidiHelper.recordTtsVoice(context, null, tts, "route-1");
        }
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 100 && lines.size() < 10; i++) {
            Thread.sleep(20);
            if (trace.exists()) {
                lines = Files.readAllLines(trace.toPath(), StandardCharsets.UTF_8);
            }
        }
        // the order start and nine spoken texts make the first batch
        assertEquals(10, lines.size());
        assertTrue(lines.get(0).startsWith(FileWriterDidiHelper.VERSION + "|"));
        assertTrue(lines.get(9).contains("turn 8"));
        assertEquals("5", lines.get(9).split("\\|")[4]);
        FileWriterDidiHelper.reset();
        FileWriterManager.getInstance().release();
    }

    public static class OpenNavEvents {
        final List<OpenNavEvent> heard = new ArrayList<>();

        @Subscribe
        public void onOpenNav(OpenNavEvent event) {
            heard.add(event);
        }
    }

    @Test
    public void aThirdAppThatIsNotThereAsksForAnotherAndTheChoiceStartsNavigation() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        OpenNavEvents events = new OpenNavEvents();
        EventBus.getDefault().register(events);
        try {
            boolean opened = ThirdNavUtils.navigateByThirdApp(page, "com.autonavi.minimap",
                    new LatLng(39.9, 116.4), "Gate 3", true, "order-9");

            assertFalse(opened);
            Intent window = shadowOf(page).getNextStartedActivity();
            assertEquals(MapSettingWindowActivity.class.getName(), window.getComponent().getClassName());

            Intent closed = new Intent(MapSettingWindowActivity.ACTION_SELECTED).putExtra("isValid", false);
            LocalBroadcastManager.getInstance(page).sendBroadcast(closed);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(events.heard.isEmpty());

            ThirdNavUtils.navigateByThirdApp(page, "", null, null, false, "order-9");
            Intent chosen = new Intent(MapSettingWindowActivity.ACTION_SELECTED).putExtra("isValid", true);
            LocalBroadcastManager.getInstance(page).sendBroadcast(chosen);
            shadowOf(Looper.getMainLooper()).idle();
            LocalBroadcastManager.getInstance(page).sendBroadcast(chosen);
            shadowOf(Looper.getMainLooper()).idle();
            // one answer per window; it carries whether the navigation started by itself
            assertEquals(1, events.heard.size());
            assertFalse(events.heard.get(0).getOpen());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void verifyQuestionOffersTheMissionsAnswersUntilTheReportIsReleased() {
        SelfDrivingInfos.getInstance().selfDrivingProvider = (SelfDrivingProvider) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SelfDrivingProvider.class}, (proxy, method, args) -> null);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NaviMissionListener.NaviMissionInfo mission = new NaviMissionListener.NaviMissionInfo();
        mission.missionTitle = "Is the road closed?";
        for (long value : new long[]{7, 8}) {
            NaviMissionListener.Button button = new NaviMissionListener.Button();
            button.buttonTitle = "answer " + value;
            button.buttonValue = value;
            mission.buttonList.add(button);
        }
        List<Integer> answers = new ArrayList<>();
        ReportManagerV2 manager = ReportManagerV2.getInstance();
        manager.showVerifyDialog(page, "route-1", false, mission, new MapVerifyCallBack() {
            @Override
            public void onButtonClick(int resultType) {
                answers.add(resultType);
            }

            @Override
            public void onDialogDismiss(int resultType) {
            }

            @Override
            public void onDialogShow() {
            }
        });

        assertTrue(manager.isVerifyDialogShow());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Is the road closed?", ((TextView) dialog.findViewById(R.id.title_content_name)).getText().toString());
        assertEquals("answer 8", ((TextView) dialog.findViewById(R.id.right_button)).getText().toString());
        dialog.findViewById(R.id.right_button).performClick();
        assertEquals(Arrays.asList(8), answers);

        manager.showVerifyDialog(page, "route-1", false, null, null);
        assertTrue(manager.isVerifyDialogShow());
        ReportManagerV2.releaseInstance();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isVerifyDialogShow());
        assertTrue(ReportManagerV2.getInstance() != manager);
    }

    @Test
    public void driverStatusGoesOutOverTheLongConnectionOnTheFirstTick() throws Exception {
        toggles("{\"name\":\"driver_android_anchorpoint_upload_toggle\",\"allow\":1},"
                + "{\"name\":\"android_upload_driver_status_use_push\",\"allow\":1}");
        List<PushMessageData> sent = new ArrayList<>();
        UploadDriverLocManager manager = UploadDriverLocManager.getInstance();
        manager.setParamGetter(() -> new DriverStatus.Builder().orderID("order-9").build());
        manager.setLongConnectionProvider(new ILongConnectionProvider() {
            @Override
            public boolean isConnected() {
                return true;
            }

            @Override
            public void send(PushMessageData data) {
                sent.add(data);
            }
        });

        manager.start();
        try {
            for (int i = 0; i < 100 && sent.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(31, sent.get(0).type);
            PersistentConnMsg msg = new Wire().parseFrom(sent.get(0).payload, PersistentConnMsg.class);
            assertEquals(PersistentConnMsg.Type.ReportDrvStatus, msg.type);
            assertEquals("order-9", new Wire().parseFrom(msg.msg.toByteArray(), DriverStatus.class).orderID);
        } finally {
            manager.stop();
        }
    }

    @Test
    public void driverStatusUploadStaysOffWhileItsSwitchIsOff() {
        toggles("{\"name\":\"driver_android_anchorpoint_upload_toggle\",\"allow\":0}");

        UploadDriverLocManager.getInstance().start();

        assertFalse(UploadDriverLocManager.getInstance().isRunning());
    }

    @Test
    public void fullscreenNavigationIsReportedOnlyForAnOrderInTheExperiment() throws Exception {
        Omega.init(context);
        toggles("{\"name\":\"map_navi_fullscreen_experiment\",\"allow\":1,"
                + "\"experiment\":{\"name\":\"exp\",\"params\":{\"group\":2}}}");

        EvaluationOmega.reportFullscreenNaviEvent("", 0);
        EvaluationOmega.reportFullscreenNaviEvent("order-3", 0);

        List<String> events = new ArrayList<>();
        File log = new File(context.getFilesDir(), "omega/events.log");
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Thread.sleep(20);
            events.clear();
            if (log.exists()) {
                for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                    JSONObject event = new JSONObject(line);
                    if (event.optString("e").contains("fullscreen_navi") || event.optString("e").startsWith("ds_")) {
                        events.add(event.optString("e") + ":" + event.getJSONObject("attrs").optString("orderid"));
                    }
                }
            }
        }
        assertEquals(Arrays.asList("ds_experiment_splitflow:order-3", "des_enter_fullscreen_navi_didi:order-3"), events);
    }
}
