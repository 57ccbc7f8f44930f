package com.didichuxing.diface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.onesdk.AccessSecurity;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.diface.biz.bioassay.self.record.report.DiFaceAlphaReportHelper;
import com.didichuxing.diface.biz.bioassay.self.record.strategy.DetectTenSecondsStrategy;
import com.didichuxing.diface.biz.bioassay.self.record.strategy.RecordAction;
import com.didichuxing.diface.biz.permission.PermissionActivity;
import com.didichuxing.diface.biz.permission.PermissionManager;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.agreement.SignAgreementWatcher;
import com.didi.security.diface.protocol.SignFaceAgreementEvent;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.diface.core.DiFaceResult;
import com.didi.security.diface.appeal.AppealParam;
import com.didi.security.diface.fpp.FppAuthResult;
import com.didi.security.diface.fpp.ReportFailedParam;
import com.didi.security.diface.fpp.ReportFailedResult;
import com.didichuxing.dfbasesdk.DFAppConfig;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.diface.act.DiFaceProgressFragment;
import com.didichuxing.diface.appeal.internal.SubmitModel;
import com.didichuxing.diface.appeal.internal.SubmitResult;
import com.didichuxing.diface.biz.bioassay.self.M.compare.CompareModel;
import com.didichuxing.diface.biz.bioassay.self.M.compare.CompareParam;
import com.didichuxing.diface.biz.bioassay.self.M.compare.CompareResult;
import com.didichuxing.diface.biz.bioassay.self.M.report_failed.ReportFailedModel;
import com.didichuxing.diface.biz.bioassay.self.M.upload_capture.UploadCaptureModel;
import com.didichuxing.diface.biz.bioassay.self.M.upload_capture.UploadCaptureResult;
import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.diface.biz.preguide.m.AlgorithmModel;
import com.didichuxing.diface.biz.preguide.m.FppAuthModel;
import com.didichuxing.diface.biz.preguide.m.ModelUpdateResult;
import com.didichuxing.diface.biz.preguide.protocol_auth.ProtocolAuthModel;
import com.didichuxing.diface.biz.preguide.protocol_auth.ProtocolAuthParam;
import com.didichuxing.diface.biz.preguide.protocol_auth.ProtocolAuthResult;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.diface.gauze.IDiFaceGauzeCallback;
import com.didichuxing.diface.biz.bioassay.self.record.upload.AlphaUploadRecordVideo;
import com.didichuxing.diface.biz.guide.M.GuideModel;
import com.didichuxing.diface.biz.guide.M.GuideParam;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.greatwall.DFComponentImpl;
import com.didichuxing.diface.jsbridge.DiFaceRecognizeModelImpl;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The face SDK's start as its great-wall component runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiFaceTest {

    @After
    public void endCheck() {
        // the facade's running check is process-wide: one a test left open is ended
        DiFaceFacade.getInstance().finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_INVALID_PARAM));
    }

    @Test
    public void coldLaunchDropsOnlyTheFaceModelsHalfDoneDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "algomodel");
        dir.mkdirs();
        File face = new File(dir, "0_face_3.part");
        File ocr = new File(dir, "1_ocr_3.part");
        File kept = new File(dir, "0_face_2");
        for (File file : new File[]{face, ocr, kept}) {
            assertTrue(file.createNewFile());
        }

        DiFace.onAppColdLaunch(app);
        for (int i = 0; i < 200 && face.exists(); i++) {
            Thread.sleep(10);
        }

        assertFalse(face.exists());
        assertTrue(ocr.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void validStartRunsAsAOneSdkFaceCollectionAndEndsOnItsResultOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccessSecurity.init(app);
        DiFace.initialize(new DiFaceConfig.Builder().setContext(app).build());
        DiFaceParam param = new DiFaceParam();
        param.setBizCode(30027);
        param.setSessionId("s2");
        param.setToken("t2");
        List<DiFaceResult> results = new ArrayList<>();

        DiFace.startFaceRecognition(param, results::add);

        OneSdkParam collected = OneSdkManager.getParam();
        assertEquals(BIZ_TYPE.TYPE_FACE, collected.bizType);
        assertEquals("s2", collected.oneId);
        assertEquals("t2", collected.token);
        assertTrue(results.isEmpty());

        // The collection's end (here a network failure) ends the check, once: its model step's own
        // end, which comes later with a notice (the model config can't be had), is not told again.
        OneSdkManager.dispatchResult(OneSdkError.NETWORK_EXCEPTION, null);
        OneSdkManager.dispatchResult(OneSdkError.NETWORK_EXCEPTION, null);
        SafetyFaceClassicFlowTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals(DiFaceResult.ResultCode.FAILED_IO_EXCEPTION, results.get(0).resultCode);
        assertEquals("s2", results.get(0).getSessionId());
    }

    @Test
    public void videoCaptureEventsGoToTheRunningChecksHostWithTheirDetail() throws Exception {
        BlockingQueue<String> posted = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = new byte[0];
            try {
                body = exchange.getRequestBody().readAllBytes();
            } finally {
                posted.offer(exchange.getRequestURI().getPath() + " "
                        + new String(body, StandardCharsets.UTF_8));
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AccessSecurity.init(app);
            DiFace.initialize(new DiFaceConfig.Builder().setContext(app).build());
            DiFaceParam param = new DiFaceParam();
            param.setBizCode(30027);
            param.setSessionId("s3");
            param.setToken("t3");
            param.setHost("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
            DiFace.startFaceRecognition(param, result -> { });

            DiFaceAlphaReportHelper.reportRecordError("too short", RecordAction.HAVE_FACE_RECORD);

            String request = posted.poll(10, TimeUnit.SECONDS);
            assertTrue(request.startsWith("/sec/risk-gateway/common/dd_face_report_sdk_data "));
            JSONObject entry = new JSONObject(request.substring(request.indexOf(' ') + 1));
            assertEquals("79", entry.getString("eventId"));
            assertEquals("s3", entry.getString("sessionId"));
            JSONObject detail = new JSONObject(entry.getString("eventDetail"));
            assertEquals("attack", detail.getString("recordType"));
            assertEquals("too short", detail.getString("error"));
            assertEquals("2", detail.getString("bioType"));

            // Ten seconds with no face start the no-face record, reported once.
            DetectTenSecondsStrategy noFace = new DetectTenSecondsStrategy(null);
            noFace.onAction(RecordAction.NO_FACE_RECORD);
            ShadowLooper.idleMainLooper(DetectTenSecondsStrategy.DELAY_MILLIS - 1, TimeUnit.MILLISECONDS);
            assertTrue(posted.isEmpty());
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            request = posted.poll(10, TimeUnit.SECONDS);
            assertEquals("72", new JSONObject(request.substring(request.indexOf(' ') + 1)).getString("eventId"));
            // the check's model step ends too, with its notice (the model config can't be had)
            SafetyFaceClassicFlowTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void faceComponentWithoutTokenFinishesWithInvalidParamOnce() throws Exception {
        Bundle data = new Bundle();
        data.putInt("bizCode", 30027);
        data.putString("sessionId", "s1");
        List<JSONObject> results = new ArrayList<>();
        List<Integer> statuses = new ArrayList<>();
        DFComponentImpl component = new DFComponentImpl();
        component.start(RuntimeEnvironment.getApplication(), data, (status, result) -> {
            statuses.add(status);
            results.add(result);
        });

        component.onResume();

        assertEquals(1, results.size());
        assertEquals(0, (int) statuses.get(0));
        assertEquals(1, results.get(0).getInt("code"));
        assertEquals("s1", results.get(0).getString("sessionId"));
    }

    @Test
    public void permissionRequestReportsTheRefusedPermissionsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> states = new ArrayList<>();
        List<String[]> refused = new ArrayList<>();
        new PermissionManager(app).requestPermissions(new String[]{Manifest.permission.CAMERA},
                (state, type) -> {
                    states.add(state);
                    refused.add(type);
                });
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());

        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(1, states.size());
        assertEquals(PermissionManager.RESULT_DENIED, (int) states.get(0));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, refused.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesMaskCheckRunsOnTheSdkOrOnTheOneSdkAsTheToggleSays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccessSecurity.init(app);
        DiFaceRecognizeModelImpl bridge = new DiFaceRecognizeModelImpl(app);
        List<JSONObject> answers = new ArrayList<>();
        try {
            // Toggle off: the SDK's own start, which refuses a check without a token.
            setToggles(app, "{\"toggles\":[]}");
            bridge.maskRecognize(new JSONObject("{\"sessionId\":\"m1\",\"bizCode\":\"3\",\"colorStyle\":1}"),
                    args -> answers.add((JSONObject) args[0]));
            assertEquals(1, answers.size());
            assertEquals("m1", answers.get(0).getString("sessionId"));
            assertEquals(IDiFaceGauzeCallback.RESULT_INVALID_CONFIG, answers.get(0).getInt("faceResultCode"));
            // The check's colour style 1 picks the hxz loading look.
            assertEquals(R.drawable.df_loading_hxz, new DiFaceProgressFragment().getLoadingDrawable(
                    com.didichuxing.diface.gauze.DiFaceGauze.getStyle()));

            // Toggle on for type 2: the OneSDK runs it (the SDK's own start would not answer a
            // valid check), and its "not supported" ends it as failed.
            setToggles(app, "{\"toggles\":[{\"name\":\"DiFace_OneSDK\",\"allow\":1,"
                    + "\"experiment\":{\"name\":\"e\",\"params\":{\"types\":\"1, 2\"}}}]}");
            bridge.maskRecognize(new JSONObject("{\"sessionId\":\"m2\",\"bizCode\":\"3\",\"token\":\"t\"}"),
                    args -> answers.add((JSONObject) args[0]));
            ShadowLooper.idleMainLooper();
            assertEquals(2, answers.size());
            assertEquals(IDiFaceGauzeCallback.RESULT_FAILED, answers.get(1).getInt("faceResultCode"));
        } finally {
            setToggles(app, "{\"toggles\":[]}");
        }
    }

    @Test
    public void signedAgreementIsRecordedAndGoesOnWhileARefusalEndsTheCheckOnce() throws Exception {
        BlockingQueue<String> requests = new ArrayBlockingQueue<>(8);
        HttpServer server = gateway(requests, "{\"apiCode\":200,\"data\":{\"code\":100000}}");
        try {
            Application app = RuntimeEnvironment.getApplication();
            AccessSecurity.init(app);
            DiFace.initialize(new DiFaceConfig.Builder().setContext(app).build());
            DiFaceParam param = new DiFaceParam();
            param.setBizCode(30027);
            param.setSessionId("s6");
            param.setToken("t6");
            param.setHost(hostOf(server));
            List<DiFaceResult> results = new ArrayList<>();
            DiFace.startFaceRecognition(param, results::add);

            // Agreed: the signed document is recorded on the check's host and the check goes on.
            SignAgreementWatcher watcher = new SignAgreementWatcher(app, param);
            BusUtils.register(watcher);
            BusUtils.post(new SignFaceAgreementEvent(SignFaceAgreementEvent.RESULT_AGREE, "d7"));
            String request = requests.poll(10, TimeUnit.SECONDS);
            while (request != null && !request.startsWith("/sec/risk-gateway/common/dd_face_auth_sign")) {
                request = requests.poll(10, TimeUnit.SECONDS); // the agreement's event report
            }
            assertTrue(request, request.contains("\"docId\":\"d7\"") && request.contains("\"token\":\"t6\""));
            assertTrue(results.isEmpty());

            // Left with back: the check ends refused, once; the watcher heard only one event.
            watcher = new SignAgreementWatcher(app, param);
            BusUtils.register(watcher);
            BusUtils.post(new SignFaceAgreementEvent());
            BusUtils.post(new SignFaceAgreementEvent(SignFaceAgreementEvent.RESULT_AGREE, "d8"));
            ShadowLooper.idleMainLooper();
            // the model steps of the start and of the agreed going on end too, each with its notice; the
            // refused check is not told again
            SafetyFaceClassicFlowTest.waitFor(() -> ShadowToast.shownToastCount() >= 2);
            assertEquals(1, results.size());
            assertEquals(DiFaceResult.ResultCode.FAILED_FACE_AGREEMENT_DENY, results.get(0).resultCode);
            for (String later; (later = requests.poll(300, TimeUnit.MILLISECONDS)) != null; ) {
                assertFalse(later, later.contains("dd_face_auth_sign"));
            }
        } finally {
            server.stop(0);
        }
    }

    /** Serves the face gateway on this machine: each request's path and body, answered with reply. */
    private static HttpServer gateway(BlockingQueue<String> requests, String reply) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            requests.offer(exchange.getRequestURI() + " " + body);
            byte[] answer = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String hostOf(HttpServer server) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** The next answer, which the models hand on on the main thread. */
    private static Object answer(BlockingQueue<Object> answers) throws InterruptedException {
        SafetyFaceClassicFlowTest.waitFor(() -> !answers.isEmpty());
        return answers.poll();
    }

    /** Collects a model's answers: the result, or "failed code". */
    private static <T> AbsHttpCallback<T> into(BlockingQueue<Object> answers) {
        return new AbsHttpCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answers.offer(result);
            }

            @Override
            public void onFailed(int code, String message) {
                answers.offer("failed " + code);
            }
        };
    }

    @Test
    public void classicModelsSendTheirRequestsToTheRunningChecksHostAndHandOnTheAnswers() throws Exception {
        BlockingQueue<String> requests = new ArrayBlockingQueue<>(8);
        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(8);
        HttpServer server = gateway(requests, "{\"apiCode\":200,\"data\":{\"code\":100000,"
                + "\"result\":{\"license\":\"L1\",\"newModelUrl\":\"m.zip\"}}}");
        try {
            Application app = RuntimeEnvironment.getApplication();
            AccessSecurity.init(app);
            DiFace.initialize(new DiFaceConfig.Builder().setContext(app).build());
            DiFaceParam param = new DiFaceParam();
            param.setSessionId("s4");
            param.setToken("t4");
            param.setHost(hostOf(server));
            DiFace.startFaceRecognition(param, result -> { });
            // the security SDK's collection (its model can't be had) is left untold, so the check runs on
            OneSdkManager.setCallback(null);

            // A failed liveness report: JSON to its API, the answer handed on.
            new ReportFailedModel(app).report(new ReportFailedParam(), DiFaceTest.<ReportFailedResult>into(answers));
            String request = requests.poll(10, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("/sec/risk-gateway/common/dd_face_report_living_fail?apiVersion=1.0.0 "));
            assertTrue(answer(answers) instanceof ReportFailedResult);

            // The FPP licence query: its reply's licence reaches the caller.
            HashMap<String, Object> auth = new HashMap<>();
            auth.put("sessionId", "s4");
            new FppAuthModel(app).queryFppAuth(auth, DiFaceTest.<FppAuthResult>into(answers));
            request = requests.poll(10, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("/sec/risk-gateway/common/dd_face_faceplus_sdk_auth?apiVersion=1.0.0 "));
            assertTrue(request, request.contains("\"sessionId\":\"s4\""));
            assertEquals("L1", ((FppAuthResult) answer(answers)).data.result.license);

            // The model update: the newer model's address reaches the caller.
            HashMap<String, Object> update = new HashMap<>();
            update.put("modelVersion", "3");
            new AlgorithmModel(app).updateModel(update,
                    new AbsRpcCallback<NewBaseResult<ModelUpdateResult>, ModelUpdateResult>() {
                        @Override
                        public void onSuccess(ModelUpdateResult data, int code, String message) {
                            answers.offer(data.newModelUrl);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            answers.offer("failed " + code);
                        }
                    });
            request = requests.poll(10, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("/sec/risk-gateway/common/dd_face_check_algorithm_model_update?apiVersion=1.0.0 "));
            assertEquals("m.zip", answer(answers));

            // The agreement query goes with a fresh wrapped key among the extras.
            new ProtocolAuthModel(app).queryProtocolAuth(new ProtocolAuthParam(), DiFaceTest.<ProtocolAuthResult>into(answers));
            request = requests.poll(10, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("/sec/risk-gateway/common/dd_face_auth_query?apiVersion=1.0.0 "));
            assertTrue(answer(answers) instanceof ProtocolAuthResult);

            // The guide: the check's data goes encrypted, the answer's code reaches the caller.
            GuideParam guide = new GuideParam();
            guide.data = "{\"plainGuideData\":1}";
            new GuideModel(app).requestGuide(guide, DiFaceTest.<GuideResult>into(answers));
            request = requests.poll(10, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("/sec/risk-gateway/common/dd_face_guide2?apiVersion=1.0.0 "));
            assertFalse(request, request.contains("plainGuideData"));
            assertEquals(100000, ((GuideResult) answer(answers)).data.code);

            // A compare: the image travels encrypted under its key, with the session and the send time.
            CompareParam compare = new CompareParam();
            compare.sessionId = "s4";
            new CompareModel(app).compare(compare, Arrays.asList("bestImg"), Arrays.asList(new byte[]{1, 2, 3}),
                    DiFaceTest.<CompareResult>into(answers));
            request = requests.poll(10, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("/sec/risk-gateway/common/dd_face_compare2?apiVersion=1.0.0 "));
            assertTrue(request, request.contains("name=\"bestImg\""));
            assertTrue(request, request.contains("name=\"sessionId\""));
            assertTrue(request, request.contains("\"sus\""));
            assertTrue(answer(answers) instanceof CompareResult);

            // A capture upload: its file under its key, the scene among the extras.
            File capture = new File(app.getCacheDir(), "capture.jpg");
            java.nio.file.Files.write(capture.toPath(), new byte[]{9, 9});
            UploadCaptureModel.getInstance(app).uploadCapture("s4", Arrays.asList("capture"), Arrays.asList(capture),
                    "scene1", DiFaceTest.<UploadCaptureResult>into(answers));
            request = requests.poll(10, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("/sec/risk-gateway/common/risk_face_data_burial_capture_push2?apiVersion=1.0.0 "));
            assertTrue(request, request.contains("name=\"capture\""));
            assertTrue(request, request.contains("scene1"));
            assertTrue(answer(answers) instanceof UploadCaptureResult);

            // An appeal's material goes to the SDK's configured host.
            DFAppConfig.getInstance().setHostConfig(new DFAppConfig.HostConfig(true, hostOf(server)));
            new SubmitModel(app).submitMaterial(new AppealParam("s4", 1), Arrays.asList("idImg"),
                    Arrays.asList(new MultiSerializerForAccessSecurity.MemJpg(new byte[]{5}, "id.jpg")),
                    DiFaceTest.<SubmitResult>into(answers));
            request = requests.poll(10, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("/sec/risk-gateway/common/dd_face_appeal_material_submit?apiVersion=1.0.0 "));
            assertTrue(request, request.contains("name=\"idImg\""));
            assertTrue(answer(answers) instanceof SubmitResult);
        } finally {
            DFAppConfig.getInstance().setHostConfig(null);
            DiFaceFacade.getInstance().finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_INVALID_PARAM));
            server.stop(0);
        }
    }

    @Test
    public void recordedVideoGoesEncryptedToTheChecksHostOnWifiAndIsDroppedOffline() throws Exception {
        String push = "/sec/risk-gateway/common/dd_face_data_burial_capture_push2?apiVersion=1.0.0 ";
        BlockingQueue<String> requests = new ArrayBlockingQueue<>(8);
        HttpServer server = gateway(requests, "{\"apiCode\":200,\"data\":{\"code\":100000}}");
        try {
            Application app = RuntimeEnvironment.getApplication();
            AccessSecurity.init(app);
            DiFace.initialize(new DiFaceConfig.Builder().setContext(app).build());
            DiFaceParam param = new DiFaceParam();
            param.setSessionId("s5");
            param.setToken("t5");
            param.setHost(hostOf(server));
            DiFace.startFaceRecognition(param, result -> { });
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    NetworkInfo.State.CONNECTED));
            GuideResult.Result.CaptureInfo capture = new GuideResult.Result.CaptureInfo();
            capture.thresholdWifi = 1;
            File video = new File(app.getCacheDir(), "attack.mp4");
            java.nio.file.Files.write(video.toPath(), "plainVideoBytes".getBytes(StandardCharsets.UTF_8));

            new AlphaUploadRecordVideo(app).scheduleUpload(capture, "s5", video.getPath(), RecordAction.HAVE_FACE_RECORD);
            ShadowLooper.idleMainLooper(AlphaUploadRecordVideo.DELAY_MS, TimeUnit.MILLISECONDS);
            String request = requests.poll(10, TimeUnit.SECONDS);
            while (request != null && !request.startsWith(push)) {
                request = requests.poll(10, TimeUnit.SECONDS);
            }
            assertTrue(request, request.contains("name=\"video\""));
            assertTrue(request, request.contains("s5"));
            assertFalse(request, request.contains("plainVideoBytes"));
            SafetyFaceClassicFlowTest.waitFor(() -> !video.exists());
            assertFalse(video.exists());

            // With no network the video is dropped, unsent.
            Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
            java.nio.file.Files.write(video.toPath(), new byte[]{1});
            requests.clear();
            new AlphaUploadRecordVideo(app).scheduleUpload(capture, "s5", video.getPath(), RecordAction.HAVE_FACE_RECORD);
            ShadowLooper.idleMainLooper(AlphaUploadRecordVideo.DELAY_MS, TimeUnit.MILLISECONDS);
            assertFalse(video.exists());
            Thread.sleep(500);
            for (String sent : requests) {
                assertFalse(sent, sent.startsWith(push));
            }
        } finally {
            DiFaceFacade.getInstance().finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_INVALID_PARAM));
            server.stop(0);
        }
    }

    private static void setToggles(Context context, String toggles) {
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", toggles).commit();
        Apollo.w(context);
    }
}
