package com.didichuxing.diface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import com.didi.alvilix.driver.base.face.DJFaceManager;
import com.didi.alvilix.driver.base.face.DJFaceModel;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.onesdk.AccessSecurity;
import com.didichuxing.diface.biz.bioassay.self.DiFaceBioassayActivity;
import com.didichuxing.diface.biz.bioassay.self_liveness.DiFaceSelfLivenessActivity;
import com.didichuxing.diface.biz.guide.GuideHelper;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.biz.preguide.DFPreGuideAct;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The face check ends with a result: the security SDK's model step (failed or served) and business, and the liveness pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceCheckEndsTest {

    private final List<DiFaceResult> results = new ArrayList<>();

    @After
    public void endCheck() {
        OneSdkManager.setCallback(null);
        DiFaceFacade.getInstance().finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_INVALID_PARAM));
    }

    @Test
    public void aCheckWhoseModelCantBeHadEndsWithTheSecuritySdksResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccessSecurity.init(app);
        DJFaceManager.init(app, false);
        DJFaceModel model = new DJFaceModel();
        model.sessionId = "s1";
        model.token = "t1";
        List<String> told = new ArrayList<>();

        // the face model is not on the device and its config server can't be had
        DJFaceManager.startRecognize(model, (flag, message) -> told.add(flag + " " + message));
        for (int i = 0; i < 1500 && told.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(List.of("3 服务异常"), told);
        assertEquals("700018 : 模型配置接口异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCheckWhoseServersAreAtTheSettingsEndsWithTheFaceBusinesssResult() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            // the model config and the model; then the business asks whether the face agreement is signed
            // (it is), and for its guide, which the server refuses
            byte[] reply = (path.equals("/model") ? "face-model"
                    : path.endsWith("_modelVersion") ? "{\"apiCode\":200,\"data\":{\"code\":100000,\"result\":"
                    + "{\"modelVersion\":\"2\",\"url\":\"" + base + "/model\"}}}"
                    : path.endsWith("_unsigned") ? "{\"apiCode\":200,\"data\":{\"code\":100000,\"result\":{\"status\":1}}}"
                    : "{\"apiCode\":200,\"data\":{\"code\":100001,\"message\":\"busy\"}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.setProperty("onesdk.host.model", base);
        System.setProperty("onesdk.host.base", base);
        try {
            Application app = RuntimeEnvironment.getApplication();
            AccessSecurity.init(app);
            DJFaceManager.init(app, false);
            DJFaceModel model = new DJFaceModel();
            model.sessionId = "s3";
            model.token = "t3";
            model.bizCode = 3;
            List<String> told = new ArrayList<>();

            DJFaceManager.startRecognize(model, (flag, message) -> told.add(flag + " " + message));
            for (int i = 0; i < 500 && told.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            assertTrue(asked.containsAll(List.of("/sec/risk-gateway/common/dd_sdk_slimming_config_with_modelVersion", "/model",
                    "/sec/risk-gateway/common/dd_face_auth_query_unsigned", "/sec/risk-gateway/common/dd_face_guide2")));
            assertEquals(List.of("3 服务异常"), told);
        } finally {
            System.clearProperty("onesdk.host.model");
            System.clearProperty("onesdk.host.base");
            server.stop(0);
        }
    }

    @Test
    public void aLivenessPageEndsTheCheckWhenTheEngineDetectsNothingOrTheUserLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        AccessSecurity.init(app);
        DiFace.initialize(new DiFaceConfig.Builder().setContext(app).build());
        DiFaceParam param = new DiFaceParam();
        param.setSessionId("s2");
        param.setToken("t2");
        DiFace.startFaceRecognition(param, results::add);
        // the security SDK's own collection is left to run untold: the classic pages end the check
        OneSdkManager.setCallback(null);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        GuideResult guide = new GuideResult();
        guide.data = new GuideResult.Data();
        guide.data.code = 100000;
        guide.data.result = new GuideResult.Result();
        guide.data.result.alivePlan = 3;
        Activity preGuide = Robolectric.buildActivity(DFPreGuideAct.class,
                new Intent(app, DFPreGuideAct.class).putExtra(GuideHelper.GUIDE_RESULT_KEY, guide)).setup().get();
        Intent opened = Shadows.shadowOf(preGuide).getNextStartedActivity();
        assertEquals(DiFaceSelfLivenessActivity.class.getName(), opened.getComponent().getClassName());
        // the blank pre-guide closes, so the check's end leaves no empty page behind
        assertTrue(preGuide.isFinishing());

        Activity page = Robolectric.buildActivity(DiFaceSelfLivenessActivity.class, opened).setup().get();
        assertEquals(page.getString(R.string.safety_fpp_detect_start),
                ((TextView) page.findViewById(R.id.df_liveness_tip)).getText().toString());
        assertTrue(results.isEmpty());
        // the engine detects nothing: its session times out and the check ends
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
        assertEquals(1, results.size());
        assertEquals(DiFaceResult.ResultCode.FAILED_NOT_AVAILABLE, results.get(0).resultCode);
        assertEquals("s2", results.get(0).getSessionId());

        // the user leaves the action page of another check
        DiFace.startFaceRecognition(param, results::add);
        OneSdkManager.setCallback(null);
        guide.data.result.alivePlan = 2;
        Activity action = Robolectric.buildActivity(DiFaceBioassayActivity.class,
                new Intent(app, DiFaceBioassayActivity.class).putExtra(GuideHelper.GUIDE_RESULT_KEY, guide)).setup().get();
        action.onBackPressed();
        assertTrue(action.isFinishing());
        assertEquals(2, results.size());
        assertEquals(DiFaceResult.ResultCode.FAILED_NOT_AVAILABLE, results.get(1).resultCode);
    }
}
