package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.util.SparseArray;

import androidx.work.impl.WorkManagerImpl;

import com.didi.alvilix.driver.base.hummer.export.RecordDelegate;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.logic.DJLogicImpl;
import com.didi.alvilix.driver.logic.safety.RecordContextImpl;
import com.didi.alvilix.driver.module.safedrive.SafeDriveTracker;
import com.didi.alvilix.record.RecordConfig;
import com.didi.alvilix.record.RecordManager;
import com.didi.daijia.driver.RestoredStatics;
import com.didi.map.sdk.assistant.recordsource.DefaultAudioSource;
import com.didi.sdk.audiorecorder.AudioRecordManager;
import com.didi.sdk.audiorecorder.service.multiprocess.service.MultiProcessRecordService;
import com.didi.sdk.audiorecorder.utils.LogUtil;
import com.didi.sdk.messagecenter.dispatcher.DispatchMsgActivity;
import com.didi.sdk.messagecenter.dispatcher.IPushListener;
import com.didi.sdk.messagecenter.dispatcher.PushDispatchManager;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.omega.OmegaIncubator;
import com.didi.sdk.push.manager.DPushType;
import com.didi.tools.ultron.loader.UltronInitializer;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.analysis.OMGUserStateSetting;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.tracklib.BizInfo;
import com.didichuxing.tracklib.BizManager;
import com.didichuxing.tracklib.SecurityTracker;
import com.didichuxing.tracklib.common.DeviceInfo;
import com.didichuxing.tracklib.common.Env;
import com.didichuxing.tracklib.component.http.HttpManager;
import com.didichuxing.tracklib.ride.SafeRideTracker;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.common.ParameterHelper;
import com.didichuxing.upgrade.request.CheckNewVersionRequester;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.sdk.UpgradeSDK;
import com.didichuxing.upgrade.util.SystemUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

/** Links between the SDKs: Omega's uploader and id, the tracker's device id, the recorder's service, a push tap without a push. */
@RunWith(RobolectricTestRunner.class)
public class JoinedPartsTest {

    @Rule
    public final RestoredStatics omega = new RestoredStatics(OmegaConfig.class,
            "IS_INIT", "UPLOAD_URL", "EVENT_SEND_QUEUE_MAX_NUMBER");
    @Rule
    public final RestoredStatics userState = new RestoredStatics(OMGUserStateSetting.class, "sUserState");
    @Rule
    public final RestoredStatics upgradeParams = new RestoredStatics(ParameterHelper.class, "instance", "initialized").cleared();
    @Rule
    public final RestoredStatics upgradeServer = new RestoredStatics(UpgradeConfig.class, "apiUrl");
    @Rule
    public final RestoredStatics upgradeContext = new RestoredStatics(SystemUtil.class, "context");
    @Rule
    public final RestoredStatics recorder = new RestoredStatics(AudioRecordManager.class, "sInstance").cleared();
    @Rule
    public final RestoredStatics appRecorder = new RestoredStatics(RecordManager.class, "instance").cleared();
    @Rule
    public final RestoredStatics appRecorderConfig = new RestoredStatics(RecordConfig.class, "configProvider");
    @Rule
    public final RestoredStatics appRecordDir = new RestoredStatics(RecordContextImpl.class, "audioCacheDir").cleared();
    @Rule
    public final RestoredStatics recorderLog = new RestoredStatics(LogUtil.class, "sAdapter");
    /** WorkManager starts anew for the app (on its first use), as in a new recording process. */
    @Rule
    public final RestoredStatics workManager = new RestoredStatics(WorkManagerImpl.class, "sDelegatedInstance", "sDefaultInstance").cleared();
    @Rule
    public final RestoredStatics driver = new RestoredStatics(LogicProxy.class, "logic");
    @Rule
    public final RestoredStatics trackerKeys = new RestoredStatics(Env.class, "sAppKey", "sAppSecret");
    @Rule
    public final RestoredStatics trackerHttp = new RestoredStatics(HttpManager.class, "mContext", "sHttpsClient");

    @Test
    public void trackedEventsOfAnAuthorizedUserReachTheUploadServer() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/omega/upload", exchange -> {
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                bodies.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            OmegaConfig.UPLOAD_URL = "http://localhost:" + server.getAddress().getPort() + "/omega/upload";
            OmegaConfig.EVENT_SEND_QUEUE_MAX_NUMBER = 1;
            OmegaConfig.IS_INIT = false;
            new OmegaIncubator().init(RuntimeEnvironment.getApplication());
            Omega.setUserState(OMGUserStateSetting.OMGUserState.OMGUserStateFullAuthorized);
            Omega.trackEvent("joined_first");
            Omega.trackEvent("joined_second");
            for (int i = 0; i < 500 && !(String.join("", bodies).contains("\"joined_first\"")
                    && String.join("", bodies).contains("\"joined_second\"")); i++) {
                Thread.sleep(20);
            }
            assertTrue(bodies.toString(), String.join("", bodies).contains("\"joined_first\""));
            assertTrue(bodies.toString(), String.join("", bodies).contains("\"joined_second\""));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anUpgradeCheckCarriesTheOmegaId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OmegaConfig.IS_INIT = false;
        new OmegaIncubator().init(app);
        AtomicReference<String> query = new AtomicReference<>();
        CountDownLatch asked = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            query.set(exchange.getRequestURI().getRawQuery());
            byte[] body = "{\"err_no\":0,\"data\":{\"need_update\":\"false\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            asked.countDown();
        });
        server.start();
        try {
            UpgradeConfig.apiUrl = "http://localhost:" + server.getAddress().getPort();
            UpgradeSDK.getInstance().checkNewVersion(app, new CheckNewVersionRequester.RequestCallback() {
                public void onSuccess(boolean success, UpdateResponse info) { }
                public void onError(int code, String message) { }
            });
            assertTrue(asked.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
            UpgradeSDK.getInstance().release();
        }
        assertTrue(Omega.getOmegaId().length() > 0);
        assertTrue(query.get(), ("&" + query.get() + "&").contains("&oid=" + Omega.getOmegaId() + "&"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theDeviceIdProviderAnswersTheIdTheTrackerStartedWithAtLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the tracker's singletons keep their businesses and context: put back as found
        Object ride = SafeRideTracker.getInstance();
        Object[] owners = {ride, ride, ride, field(ride, "mApiServer"), field(SecurityTracker.getInstance(), "mApiServer")};
        String[] names = {"context", "mInnerAnalysisMillis", "mUploadIntervalMillis", "mContext", "mContext"};
        Object[] found = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            found[i] = field(owners[i], names[i]);
        }
        SparseArray<BizInfo> bizInfos = (SparseArray<BizInfo>) field(BizManager.getInstance(), "mBizInfoMap");
        SparseArray<BizInfo> bizInfosFound = bizInfos.clone();
        bizInfos.clear();
        LogicProxy.setLogic(new DJLogicImpl());
        DJDriverManager.saveDriver("{\"did\":7,\"cityId\":12,\"workState\":5}");
        try {
            // as GlobalService.initAfterLogin starts it
            SafeDriveTracker.getInstance().init(app);
            Cursor cursor = app.getContentResolver().query(
                    Uri.parse("content://" + app.getPackageName() + ".provider.securitytracker.deviceid/device_id"),
                    null, null, null, null);
            assertTrue(cursor.moveToFirst());
            assertEquals("7", DeviceInfo.getDid());
            assertEquals(DeviceInfo.getDid(), cursor.getString(0));
            cursor.close();
        } finally {
            DJDriverManager.clearDriver();
            for (int i = 0; i < names.length; i++) {
                Field f = owners[i].getClass().getDeclaredField(names[i]);
                f.setAccessible(true);
                f.set(owners[i], found[i]);
            }
            bizInfos.clear();
            for (int i = 0; i < bizInfosFound.size(); i++) {
                bizInfos.put(bizInfosFound.keyAt(i), bizInfosFound.valueAt(i));
            }
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** A recording a script page starts, for the app's own business: its recording process starts Ultron and with it WorkManager. */
    @Test
    public void aRecordingTheScriptStartsRecordsSlicesForTheAppsBusiness() throws Exception {
        ServiceController<MultiProcessRecordService> service = recordingService();
        AtomicBoolean ultronStarted = (AtomicBoolean) field(UltronInitializer.INSTANCE, "initStarted");
        boolean wasStarted = ultronStarted.getAndSet(false); // a new recording process: Ultron not yet started there
        try {
            RecordDelegate.startRecord();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(RecordDelegate.isRecording());
            // the main looper is not run after the stop, so the slice is not uploaded (to Env's outside host)
            RecordDelegate.stopRecord();
            File[] slices = new File(new RecordContextImpl().getAudioCacheDir()).listFiles();
            assertEquals(1, slices.length);
            assertTrue(slices[0].getName().endsWith(".amr") && slices[0].length() >= 6);
        } finally {
            ultronStarted.set(wasStarted);
            service.destroy();
        }
    }

    /** The map voice assistant's source, registered while the app's business records, gets the recording process's 16 kHz frames. */
    @Test
    public void aPcm16kConsumerRegisteredWhileRecordingGetsFrames() throws Exception {
        ServiceController<MultiProcessRecordService> service = recordingService();
        DefaultAudioSource source = DefaultAudioSource.create();
        try {
            RecordDelegate.startRecord();
            shadowOf(Looper.getMainLooper()).idle();
            source.start();
            byte[] frame = null;
            for (int i = 0; i < 100 && frame == null; i++) {
                ShadowLooper.runMainLooperOneTask();
                frame = source.fetchPcm16kVoiceFrame();
            }
            assertTrue(frame != null && frame.length > 0);
        } finally {
            source.stop();
            RecordDelegate.stopRecord();
            service.destroy();
        }
    }

    /** The recording process's service where the connection binds it, and the business the app's start names (DJApplication.initRecord). */
    private static ServiceController<MultiProcessRecordService> recordingService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordManager.initConfig(app, RecordContextImpl.SERVICE_ALIAS);
        ServiceController<MultiProcessRecordService> service = Robolectric.buildService(MultiProcessRecordService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MultiProcessRecordService.class), service.get().onBind(null));
        return service;
    }

    @Test
    public void aPushTapWithoutAMessageOnlyClosesThePage() {
        List<String> bodies = new ArrayList<>();
        IPushListener listener = new IPushListener() {
            public DPushType pushType() { return DPushType.EXTERNAL_PUSH; }
            public void pushBody(String body, ExternalMessage.Action action, String type) { bodies.add(body); }
        };
        PushDispatchManager.getInstance().registerPush(listener);
        try {
            Intent tap = new Intent(RuntimeEnvironment.getApplication(), DispatchMsgActivity.class).putExtra("push_type", "1");
            DispatchMsgActivity page = Robolectric.buildActivity(DispatchMsgActivity.class, tap).create().get();
            assertTrue(page.isFinishing());
            assertEquals(new ArrayList<String>(), bodies);
        } finally {
            PushDispatchManager.getInstance().unregisterPush(listener);
        }
    }
}
