package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.encrypt.Decrypter;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.SecurityAccessWsgInterceptor;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.loading.ISecurityLoading;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.didichuxing.dfbasesdk.R;
import com.didichuxing.dfbasesdk.act.DFBaseAct;
import com.didichuxing.dfbasesdk.act.DialogActivity;
import com.didichuxing.dfbasesdk.algomodel.AlgoModelTaskImpl;
import com.didichuxing.dfbasesdk.algomodel.AlgoModelTaskManager;
import com.didichuxing.dfbasesdk.camera2.CameraPermissionAct2;
import com.didichuxing.dfbasesdk.camera2.CameraPermissionCallback2;
import com.didichuxing.dfbasesdk.camera2.ICamera2;
import com.didichuxing.dfbasesdk.logupload2.LogReporter2;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import com.didichuxing.dfbasesdk.utils.RSAUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A face service call as the face SDK makes it: multipart upload, reply unwrapped by AbsRpcCallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceSdkBaseTest {

    @After
    public void tearDown() {
        // the slider SDK is one per process
        com.didichuxing.security.hmverify.HMVerifySDK.appContext = null;
        com.didichuxing.security.hmverify.HMVerifySDK.pendingCallback = null;
        com.didichuxing.security.hmverify.HMVerifySDK.tokenCache.clear();
    }

    /** Answers in place of the face server: the image's size, or business code 100001 for the token "bad". */
    public static class FaceServer implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {
        @Override
        public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
            HttpRpcRequest request = chain.getRequest();
            String body = new StringDeserializer().deserialize(request.getEntity().getContent());
            String reply;
            if (body.contains("name=\"token\"\r\n\r\nbad\r\n")) {
                reply = "{\"apiCode\":200,\"data\":{\"code\":100001,\"message\":\"no face\"}}";
            } else {
                int start = body.indexOf("Content-Type: image/jpeg\r\n\r\n") + 28;
                int size = body.indexOf("\r\n--" + MultiSerializerForAccessSecurity.BOUNDARY, start) - start;
                reply = "{\"apiCode\":200,\"data\":{\"code\":100000,\"message\":\"ok\",\"result\":{\"size\":" + size + "}}}";
            }
            return new HttpRpcResponse(request, 200, "OK", Collections.emptyList(),
                    HttpBody.newInstance("application/json", reply));
        }
    }

    public static class VerifyResult implements Serializable {
        public int size;
    }

    @Interception(FaceServer.class)
    public interface FaceApi extends RpcService {
        @Path("/verify")
        @Post(contentType = "multipart/form-data; boundary=" + MultiSerializerForAccessSecurity.BOUNDARY)
        @Serialization(MultiSerializerForAccessSecurity.class)
        @Deserialization(GsonDeserializer.class)
        void verify(@BodyParameter("token") String token,
                    @BodyParameter("bestImg") MultiSerializerForAccessSecurity.MemJpg bestImg,
                    @TargetThread(ThreadType.MAIN) AbsRpcCallback<NewBaseResult<VerifyResult>, VerifyResult> callback);
    }

    @Test
    public void uploadReachesServerAndReplyIsUnwrapped() throws Exception {
        FaceApi api = new RpcServiceFactory(RuntimeEnvironment.getApplication())
                .newRpcService(FaceApi.class, "https://face.example");
        final List<String> outcomes = new ArrayList<>();
        AbsRpcCallback<NewBaseResult<VerifyResult>, VerifyResult> callback =
                new AbsRpcCallback<NewBaseResult<VerifyResult>, VerifyResult>() {
                    @Override
                    protected void onFailure(int errno, String errmsg) {
                        outcomes.add("failure " + errno + " " + errmsg);
                    }

                    @Override
                    protected void onSuccess(VerifyResult data, int errno, String errmsg) {
                        outcomes.add("success " + data.size + " " + errno);
                    }
                };
        api.verify("t1", new MultiSerializerForAccessSecurity.MemJpg(new byte[]{1, 2, 3, 4, 5}, "best.jpg"), callback);
        api.verify("bad", new MultiSerializerForAccessSecurity.MemJpg(new byte[]{1}, "best.jpg"), callback);
        for (int i = 0; i < 100 && outcomes.size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, outcomes.size());
        assertTrue(outcomes.toString(), outcomes.contains("success 5 100000"));
        assertTrue(outcomes.toString(), outcomes.contains("failure 100001 no face"));
    }

    @Test
    public void loadingTellsListenerOnceAndYieldsToHostLoading() {
        final List<String> events = new ArrayList<>();
        DiSafetyLoading loading = new DiSafetyLoading(RuntimeEnvironment.getApplication()).setText("wait")
                .setLoadingListener(new DiSafetyLoading.LoadingListener() {
                    @Override
                    public void onShow() {
                        events.add("show");
                    }

                    @Override
                    public void onHide() {
                        events.add("hide");
                    }
                });
        DiSafetyLoading.setLoading(new ISecurityLoading() {
            @Override
            public void show(Context context, String message) {
                events.add("host " + message);
            }

            @Override
            public void dismiss() {
                events.add("host gone");
            }
        });
        try {
            loading.j();
            loading.show();
            loading.d();
            loading.dismiss();
        } finally {
            DiSafetyLoading.setLoading(null);
        }
        assertEquals("[host wait, show, host gone, hide]", events.toString());
    }

    @Test
    public void requestDataIsEncryptedUnderAFreshKeyThatTravelsWrapped() {
        byte[] key = Encrypter.generateKey();
        String request = "{\"sessionId\":\"s-1\"}";
        String encrypted = Encrypter.encrypt(request, key);
        assertTrue(!encrypted.contains("sessionId"));
        // The server's answer comes back under the same key.
        assertEquals(request, Decrypter.decrypt(encrypted, key));
        // The key is wrapped with the server's 1024-bit RSA key: one 128-byte block in Base64.
        assertEquals(128, android.util.Base64.decode(Encrypter.encryptKey(key), android.util.Base64.DEFAULT).length);
    }

    /** Answers with what reached the server: the URL and the wsgenv header. */
    public static class HeaderEcho implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {
        @Override
        public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) {
            HttpRpcRequest request = chain.getRequest();
            return new HttpRpcResponse(request, 200, "OK", Collections.emptyList(),
                    HttpBody.newInstance("text/plain", request.getUrl() + " " + request.getHeader("wsgenv")));
        }
    }

    public interface ProtectedApi extends RpcService {
        @Path("/dd_face_verify")
        @Post(contentType = "application/json")
        @Deserialization(StringDeserializer.class)
        @Interception({BizAccessInterceptor.class, SignerRpcInterceptor.class, SecurityAccessWsgInterceptor.class, HeaderEcho.class})
        void verify(@TargetThread(ThreadType.MAIN) RpcService.Callback<String> callback);
    }

    @Test
    public void protectedCallIsSignedAndCarriesTheGatewayEnvironment() throws Exception {
        SecurityWrapper.init(RuntimeEnvironment.getApplication(), null);
        ProtectedApi api = new RpcServiceFactory(RuntimeEnvironment.getApplication())
                .newRpcService(ProtectedApi.class, "https://face.example");
        final List<String> replies = new ArrayList<>();
        api.verify(new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String value) {
                replies.add(value);
            }

            @Override
            public void onFailure(IOException e) {
                replies.add(e.toString());
            }
        });
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        String url = "https://face.example/dd_face_verify";
        String signed = url + "?sign=" + SecurityWrapper.a(url);
        assertEquals(signed + " " + SecurityWrapper.wsgEnv(signed), replies.get(0));
    }

    public static class LogBean {
        public String eventId;

        LogBean(String eventId) {
            this.eventId = eventId;
        }
    }

    @Test
    public void logReportsReachTheServerEncryptedOnItsDigitalUrlAndCachedUntilTheSessionEnds() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KeyPair pair = generator.generateKeyPair();
            LogReporter2.initPublicKey(base + "/digital", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
            Map<String, Object> common = new java.util.HashMap<>();
            common.put("appKey", "k1");
            LogReporter2 reporter = new LogReporter2(base + "/data", common);
            reporter.setReportUrls(base + "/data", base + "/digital");
            reporter.setSessionId("s1");

            reporter.report(new LogBean("10"));
            String plain = received.poll(5, TimeUnit.SECONDS);
            assertTrue(plain, plain.startsWith("/data "));
            JSONObject entry = new JSONObject(plain.substring(6));
            assertEquals("10", entry.getString("eventId"));
            assertEquals("k1", entry.getString("appKey"));
            assertEquals("s1", entry.getString("sessionId"));

            reporter.switchReportUrl("http://elsewhere.example/log");
            reporter.switchReportUrl(base + "/digital");
            reporter.setCacheEnabled("s1", true);
            reporter.reportWithTag(new LogBean("11"), "t", null);
            reporter.report(new LogBean("12"));
            assertEquals(null, received.poll(300, TimeUnit.MILLISECONDS));
            reporter.endSession();
            String digital = received.poll(5, TimeUnit.SECONDS);
            assertTrue(digital, digital.startsWith("/digital "));
            JSONObject body = new JSONObject(digital.substring(9));
            String privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
            byte[] key = RSAUtils.decryptBytesWithPrivateKey(body.getString("key"), privateKey);
            JSONArray entries = new JSONArray(Decrypter.decryptString(body.getString("data"), key));
            assertEquals(2, entries.length());
            assertEquals("t", entries.getJSONObject(0).getString("tag"));
            assertEquals("12", entries.getJSONObject(1).getString("eventId"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cameraPermissionPageReportsTheAnswerOnceAndAGrantedCameraAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> results = new ArrayList<>();
        CameraPermissionCallback2 callback = new CameraPermissionCallback2() {
            @Override
            public void onResult(boolean isSuccessOrError) {
                results.add("result " + isSuccessOrError);
            }

            @Override
            public void onRecycled() {
                results.add("recycled");
            }

            @Override
            public void onMessage(String msg) {
            }
        };
        CameraPermissionAct2.Params params = new CameraPermissionAct2.Params();
        params.title = "Camera";
        params.instruction = "To see your face";
        CameraPermissionAct2.setDialog(null);
        CameraPermissionAct2.start(app, params, callback);
        Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<CameraPermissionAct2> page = Robolectric.buildActivity(CameraPermissionAct2.class, started).setup();
        Activity activity = page.get();
        assertEquals("To see your face", ((TextView) activity.findViewById(R.id.permission_info)).getText().toString());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.note_container).getVisibility());

        activity.onRequestPermissionsResult(CameraPermissionAct2.REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog refused = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        page.destroy();
        assertEquals(Collections.singletonList("result false"), results);

        org.robolectric.Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraPermissionAct2.start(app, params, callback);
        assertEquals("result true", results.get(1));
    }

    @Test
    public void cameraPermissionPageClosedBeforeItsFocusReportsItWasRecycled() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> results = new ArrayList<>();
        CameraPermissionCallback2 callback = new CameraPermissionCallback2() {
            @Override
            public void onResult(boolean isSuccessOrError) {
                results.add("result " + isSuccessOrError);
            }

            @Override
            public void onRecycled() {
                results.add("recycled");
            }

            @Override
            public void onMessage(String msg) {
            }
        };
        CameraPermissionAct2.setDialog(null);
        CameraPermissionAct2.setCheckFocus(true);
        try {
            CameraPermissionAct2.start(app, new CameraPermissionAct2.Params(), callback);
            Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
            Robolectric.buildActivity(CameraPermissionAct2.class, started).create().start().resume().pause().stop().destroy();
        } finally {
            CameraPermissionAct2.setCheckFocus(false);
        }
        assertEquals(Collections.singletonList("recycled"), results);
    }

    @Test
    public void agreementPageOpensInTheBrowserWithItsScene() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(WebviewActUtils.openWebview(app, "https://face.example/license", "scene_sign_face_agreement"));
        Intent intent = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://face.example/license", intent.getDataString());
        assertEquals("scene_sign_face_agreement", intent.getStringExtra(WebviewActUtils.EXTRA_SCENE));
        assertTrue(!WebviewActUtils.openUrl(app, ""));
    }

    @Test
    public void modelIsFetchedThroughTheFallbackConfigCheckedAndThenTakenFromTheDevice() throws Exception {
        byte[] model = "model-bytes".getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        String modelMd5 = md5Hex(model);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] reply = path.equals("/model") ? model
                    : ("{\"apiCode\":200,\"data\":{\"code\":100000,\"result\":{\"modelVersion\":\"2\","
                    + "\"url\":\"" + base + "/model\",\"md5\":\"" + modelMd5 + "\"}}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(path.equals("/broken") ? 500 : 200, path.equals("/broken") ? -1 : reply.length);
            if (!path.equals("/broken")) {
                exchange.getResponseBody().write(reply);
            }
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AlgoModelTaskManager.init(app, 0);
            AlgoModelTaskImpl.Params params = new AlgoModelTaskImpl.Params();
            params.modelType = 0;
            params.modelName = "face";
            params.modelVersion = "1";
            BlockingQueue<String> events = new LinkedBlockingQueue<>();
            AlgoModelTaskImpl.Callback callback = new AlgoModelTaskImpl.Callback() {
                @Override
                public void onSuccess(int modelType, String path) {
                    events.add("success " + path);
                }

                @Override
                public void onLowMemory(int modelType) {
                    events.add("low memory");
                }

                @Override
                public void onFail(int modelType) {
                    events.add("fail");
                }

                @Override
                public void onEvent(int modelType, int errorCode, String message) {
                    events.add("event " + errorCode + " " + message);
                }
            };
            AlgoModelTaskManager.start(new AlgoModelTaskImpl(app, params, callback), base + "/broken", base + "/config");
            assertEquals("event 10", next(events).substring(0, 8));
            assertEquals("event 100 downloaded 2", next(events));
            String success = next(events);
            java.io.File kept = new java.io.File(success.substring("success ".length()));
            assertEquals("model-bytes", new String(java.nio.file.Files.readAllBytes(kept.toPath()), "UTF-8"));

            params.modelVersion = "2";
            AlgoModelTaskManager.start(new AlgoModelTaskImpl(app, params, callback), base + "/config", null);
            assertEquals("event 100 " + AlgoModelTaskImpl.CACHED_MODEL + " 2", next(events));
            assertEquals(success, next(events));

            AlgoModelTaskManager.start(new AlgoModelTaskImpl(app, params, callback), base + "/broken", null);
            assertEquals(AlgoModelTaskImpl.EVENT_CONFIG_ERROR, Integer.parseInt(next(events).split(" ")[1]));
            assertEquals("fail", next(events));
        } finally {
            server.stop(0);
        }
    }

    /** The task's next callback, which it hands to the main thread. */
    private static String next(BlockingQueue<String> events) throws InterruptedException {
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return events.poll();
    }

    private static String md5Hex(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void lowMemoryNoticeTellsItsListenerWhenConfirmed() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> clicks = new ArrayList<>();
        DialogActivity.show(app, () -> clicks.add("confirmed"));
        Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(DialogActivity.class, started).setup().get();
        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.df_low_memory_message),
                org.robolectric.Shadows.shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("confirmed"), clicks);
        assertTrue(page.isFinishing());
    }

    public static class DeferredPage extends DFBaseAct {
        final List<String> steps = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected int getTitleId() {
            return 0;
        }

        @Override
        protected boolean deferInit() {
            return true;
        }

        @Override
        protected void onInit() {
            steps.add("init");
            prepareWindow();
        }

        @Override
        protected void onDeferredInit() {
            steps.add("deferred");
            showProgress();
        }
    }

    @Test
    public void securityPageRunsItsDeferredStartOnceShownAndShowsItsProgress() {
        ActivityController<DeferredPage> controller = Robolectric.buildActivity(DeferredPage.class).create();
        assertEquals(Collections.singletonList("init"), controller.get().steps);
        controller.start().resume().visible();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("init", "deferred"), controller.get().steps);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        controller.get().hideProgress();
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recorderCameraOpensTheFacingAskedPreviewsAndCloses() throws Exception {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
        final List<String> errors = new ArrayList<>();
        ICamera2 camera = new ICamera2(0, 0);
        camera.setErrorListener(errors::add);

        assertTrue(camera.openCamera(RuntimeEnvironment.getApplication(), 1, true) != null);
        assertEquals(1, camera.getCurrentCameraId());
        assertEquals(front.facing, camera.getFacing());
        // a front camera's preview is mirrored: shown turned back by its sensor's 270 degrees
        assertEquals(90, camera.getDisplayRotation());
        camera.setPreviewTexture(new android.graphics.SurfaceTexture(0));
        camera.startPreview((data, c) -> { });
        assertEquals(2, camera.getCameraState());
        camera.pausePreview();
        assertTrue(!camera.isPreviewing());
        camera.closeCamera();
        assertEquals(0, camera.getCameraState());
        assertTrue(!camera.isCameraOpened());

        assertEquals(null, camera.openCamera(RuntimeEnvironment.getApplication(), 5, false));
        assertEquals(1, errors.size());
    }

    @Test
    public void gatewayBodyCarriesTheRequestFieldsAndAnswersKeepTheirCodes() {
        java.util.Map<String, Object> body = com.didichuxing.dfbasesdk.utils.HttpParamUtils
                .buildBodyParams("{\"token\":\"t\",\"bizCode\":7,\"extra\":{\"sc\":\"k\"},\"gone\":null}");
        assertEquals("t", body.get("token"));
        assertEquals("7", body.get("bizCode"));
        assertEquals("{\"sc\":\"k\"}", body.get("extra"));
        assertEquals(3, body.size());
        assertEquals(null, com.didichuxing.dfbasesdk.utils.HttpParamUtils.buildBodyParams("[1]"));
        assertEquals("1.0.0", com.didichuxing.dfbasesdk.utils.HttpParamUtils.buildQueryParams("{}").get("apiVersion"));

        final List<String> answers = new ArrayList<>();
        com.didichuxing.diface.utils.http.AbsHttpCallback<String> callback =
                new com.didichuxing.diface.utils.http.AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        answers.add(result);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        answers.add(code + ":" + message);
                    }
                };
        com.didichuxing.dfbasesdk.utils.HttpParamUtils.handleSuccess(callback, "ok");
        com.didichuxing.dfbasesdk.utils.HttpParamUtils.handleSuccess(callback, null);
        com.didichuxing.dfbasesdk.utils.HttpParamUtils.handleFailure(callback, new java.io.IOException("down"));
        assertEquals(java.util.Arrays.asList("ok", "2:server error", "1:down"), answers);
    }

    @Test
    public void aesPlusTextComesBackAndDamagedTextGivesNull() {
        String key = "0123456789abcdef";
        String sealed = com.didichuxing.dfbasesdk.utils.AESPlus.encrypt(key, "/a,/b");
        assertEquals("/a,/b", com.didichuxing.dfbasesdk.utils.AESPlus.decrypt(key, sealed));
        assertEquals(null, com.didichuxing.dfbasesdk.utils.AESPlus.decrypt(key, sealed.substring(0, 8)));
    }

    @Test
    public void aRenderHandlerConsumesDrawsOnItsThreadAndIgnoresThemOnceReleased() {
        com.didichuxing.sdk.alphaface.video_capture.RenderHandler handler =
                com.didichuxing.sdk.alphaface.video_capture.RenderHandler.create("render-test");
        // no surface yet: the request is taken without drawing
        handler.drawTexture(-1);
        handler.release();
        assertTrue(handler.released);
        handler.drawTexture(3);
        assertEquals(-1, handler.textureId);
    }

    @Test
    public void aPagesGestureIsHandedOnWhenTheFingerLifts() {
        final java.util.List<java.util.List<com.didichuxing.dfbasesdk.touch.TouchData>> gestures = new java.util.ArrayList<>();
        com.didichuxing.dfbasesdk.touch.TouchHandler handler =
                new com.didichuxing.dfbasesdk.touch.TouchHandler(RuntimeEnvironment.getApplication());
        handler.attachPage(new com.didichuxing.dfbasesdk.touch.TouchPage() {
            public String getPageName() { return "guide"; }
            public android.view.View getTouchView() { return null; }
        });
        handler.setListener(gestures::add);
        handler.handleTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        handler.handleTouchEvent(android.view.MotionEvent.obtain(0, 16, android.view.MotionEvent.ACTION_MOVE, 30f, 20f, 0));
        assertTrue(gestures.isEmpty());
        handler.handleTouchEvent(android.view.MotionEvent.obtain(0, 32, android.view.MotionEvent.ACTION_UP, 30f, 40f, 0));
        assertEquals(1, gestures.size());
        java.util.List<com.didichuxing.dfbasesdk.touch.TouchData> gesture = gestures.get(0);
        assertEquals(3, gesture.size());
        assertEquals("guide", gesture.get(2).page);
        assertEquals(android.view.MotionEvent.ACTION_UP, gesture.get(2).action);
        assertEquals(40f, gesture.get(2).y, 0);
        assertEquals(16L, gesture.get(1).time);
    }

    @Test
    public void livenessEventsReachTheAppOnTheMainThreadThinnedAndWithTheBestPictures() {
        final java.util.List<String> seen = new java.util.ArrayList<>();
        com.didichuxing.sdk.alphaface.core.livenessV2.ILivenessV2Callback app =
                new com.didichuxing.sdk.alphaface.core.livenessV2.ILivenessV2Callback() {
            public void onRestart() { }
            public void onStep(int step) { seen.add("step " + step); }
            public void onActionChange(int action) { seen.add("action " + action); }
            public void onActionProgress(int remain, int span, int total, int stepTimeout) { }
            public void onTimeout() { }
            public void onPrepared() { }
            public void onBadItems(int[] badItems) { }
            public void onError(int error) { }
            public void onPhotoProgress(int remain, int span, int stepTimeout, int[] modes) { }
            public void onFailed() { }
            public void onResult(java.util.List<com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback.PicWithScore> color,
                                 java.util.List<com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback.PicWithScore> liveness,
                                 java.util.List<com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback.PicWithScore> light,
                                 java.util.List<com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback.PicWithScore> pose) {
                seen.add("result " + liveness.get(0).faceScore + " " + liveness.get(1).faceScore);
            }
        };
        com.didichuxing.sdk.alphaface.core.livenessV2.CallbackWrapperV2 wrapper =
                new com.didichuxing.sdk.alphaface.core.livenessV2.CallbackWrapperV2(
                        new com.didichuxing.sdk.alphaface.core.livenessV2.LivenessV2Manager(
                                new com.didichuxing.sdk.alphaface.core.livenessV2.LivenessV2Config.Builder()
                                        .setCallback(app).setSampleCount(2).build()));
        for (int step = 1; step <= 6; step++) {
            wrapper.throttleCallback(step);
        }
        wrapper.onActionChange(0);
        wrapper.onActionChange(2);
        wrapper.onActionChange(2);
        java.util.List<com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback.PicWithScore> best = new java.util.ArrayList<>();
        for (double score : new double[] {0.5, 0.7, 0.9, 0.6}) {
            com.didichuxing.sdk.alphaface.core.liveness.SortUtils.insertTopScore(0, 0, score, new byte[0], 1, 1, 2, best);
        }
        java.util.List<com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback.PicWithScore> none = new java.util.ArrayList<>();
        wrapper.onResult(none, best, none, none);
        assertTrue(seen.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("step 3", "step 6", "action 2", "result 0.9 0.7"), seen);
    }

    @Test
    public void theSliderWrapperStartsTheCaptchaWithTheSdksContextAndOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        com.didichuxing.dfbasesdk.AppContextHolder.init(app);
        // the SDK is one per process: an earlier test's start (another application) is undone
        com.didichuxing.security.hmverify.HMVerifySDK.appContext = null;
        com.didichuxing.security.hmverify.HMVerifySDK.pendingCallback = null;
        com.didichuxing.security.hmverify.slider.HMSliderVerifyParam param = new com.didichuxing.security.hmverify.slider.HMSliderVerifyParam();
        param.bizAppId = "app";
        param.sceneId = "login";
        com.didichuxing.security.hmverify.HMVerifySDK.tokenCache.put("app_login", "token");
        java.util.List<Integer> codes = new java.util.ArrayList<>();
        com.didichuxing.dfbasesdk.hmverify.HMVerifySDKWrapper.startVerify(param, data -> codes.add(data.getCode()));
        android.content.Intent page = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(com.didichuxing.security.hmverify.slider.HMSliderVerifyAct.class.getName(), page.getComponent().getClassName());
        assertTrue(codes.isEmpty());
        com.didichuxing.security.hmverify.HMVerifySDK.dispatchPendingData(
                new com.didichuxing.security.hmverify.slider.HMSliderVerifyData.Builder().setCode(0).build());
        assertEquals(java.util.Collections.singletonList(0), codes);
    }
}
