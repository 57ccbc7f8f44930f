package com.didichuxing.carface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.greatwall.frame.component.protocol.ComponentExecutor;
import com.didi.greatwall.frame.component.protocol.Protocol;
import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didi.greatwall.frame.manager.GreatWallParams;
import com.didi.greatwall.protocol.Component;
import com.didichuxing.carface.act.DiCarFaceActivity;
import com.didichuxing.carface.act.DiCarFacePreGuideActivity;
import com.didichuxing.carface.act.PermissionActivity;
import com.didichuxing.carface.greatwall.CarFaceComponentImpl;
import com.didichuxing.carface.view.MaskView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The car face check as the great-wall flow runs it: component, camera permission, guide page,
 * capture page and its timeout upload, against a server on this machine (the debug setting's
 * address), with Robolectric's camera as the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafetyFaceCarFaceTest {

    /** What the server answers for the guide and the verify request; set by each test. */
    private static volatile String guideReply;
    private static volatile String verifyReply;
    private static HttpServer server;

    private Application app;
    private int finishedWith = -1;
    private JSONObject finishedJson;

    private static String ok(String result) {
        return "{\"apiCode\":200,\"data\":{\"code\":100000,\"message\":\"ok\",\"result\":" + result + "}}";
    }

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String reply = path.endsWith("dd_carface_guide") ? guideReply
                        : path.endsWith("dd_carface_verify3") ? verifyReply : "{}";
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        guideReply = ok("{\"sessionId\":\"s1\",\"id\":\"g1\",\"buried\":1,\"secure\":1,\"post\":{\"offsetY\":0.1}}");
        verifyReply = ok("{\"code\":0}");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Great wall's params are process-wide: each test sets its own, and they are put back after it. */
    @Rule
    public final RestoredStatics greatWallParams = new RestoredStatics(Constants.class, "params");

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Starts the car face step as great wall does: the procedure's component and its params from
     * the registry, for the server's procedure answer and the flow's settings.
     */
    private void startComponent() throws Exception {
        Constants.params = new GreatWallParams.Builder(app).setParams(new JSONObject()
                .put("token", "t1").put("debug", true)
                .put("debugEnv", "http://localhost:" + server.getAddress().getPort())).build();
        ProcedureResult result = new ProcedureResult();
        result.procedureType = CarFaceComponentImpl.PROCEDURE_ALIAS;
        result.procedureParam = new ProcedureResult.ProcedureParam();
        result.procedureParam.sessionId = "s1";
        Component component = Protocol.load(Component.class,
                Protocol.createProcedure(result.procedureType).getComponentKey());
        ComponentExecutor.create(component, app, Protocol.createParamsConvert(result.procedureType)
                .convert(result, "t1", "", null), (code, json) -> {
                    finishedWith = code;
                    finishedJson = json;
                });
        ComponentExecutor.startAndResume(component);
    }

    /** Starts the step and follows its pages to the capture page. */
    private DiCarFaceActivity startToCapturePage() throws Exception {
        startComponent();
        Intent permission = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        Activity permissionPage = Robolectric.buildActivity(PermissionActivity.class, permission).setup().get();
        Intent guide = shadowOf(permissionPage).getNextStartedActivity();
        assertEquals(DiCarFacePreGuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity guidePage = Robolectric.buildActivity(DiCarFacePreGuideActivity.class, guide).setup().get();
        Intent capture = waitFor(() -> shadowOf(guidePage).getNextStartedActivity());
        assertTrue(guidePage.isFinishing());
        return Robolectric.buildActivity(DiCarFaceActivity.class, capture).setup().get();
    }

    private static <T> T waitFor(Callable<T> check) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            T value = check.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void checkRunsFromTheComponentThroughItsPagesToTheServersVerdict() throws Exception {
        DiCarFaceActivity page = startToCapturePage();
        assertEquals("g1", page.getGuideInfo().getId());
        // The guide's offsetY moves the preview up by that share of its height, above the frame.
        ShadowLooper.idleMainLooper();
        View preview = page.findViewById(R.id.carface_capture_preview);
        int frameTop = ((MaskView) page.findViewById(R.id.carface_capture_mask)).getMaskRect().top;
        int height = preview.getLayoutParams().height;
        assertTrue(height > 0);
        assertEquals(frameTop - (int) (0.1f * height),
                ((ViewGroup.MarginLayoutParams) preview.getLayoutParams()).topMargin);
        page.onPreviewFrame(new byte[640 * 480 * 3 / 2], null);

        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        waitFor(() -> finishedWith >= 0);
        assertEquals(0, finishedWith);
        assertEquals(0, finishedJson.getInt("code"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void failedGuideEndsTheCheckWithThree() throws Exception {
        guideReply = "{\"apiCode\":200,\"data\":{\"code\":100001,\"message\":\"no\"}}";
        startComponent();
        Activity permissionPage = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Activity guidePage = Robolectric.buildActivity(DiCarFacePreGuideActivity.class,
                shadowOf(permissionPage).getNextStartedActivity()).setup().get();

        waitFor(() -> finishedWith >= 0);
        assertEquals(3, finishedJson.getInt("code"));
        assertTrue(guidePage.isFinishing());
    }

    @Test
    public void failedUploadTellsTheUserAndEndsWithThree() throws Exception {
        verifyReply = "{\"apiCode\":500,\"apiMsg\":\"down\"}";
        DiCarFaceActivity page = startToCapturePage();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);

        DialogFragment dialog = waitFor(() -> (DialogFragment) ((FragmentActivity) page)
                .getSupportFragmentManager().findFragmentByTag("carface_internet_error"));
        View button = dialog.getDialog().getWindow().getDecorView().findViewById(R.id.btn_i_know);
        assertNotNull(button);
        button.performClick();
        assertEquals(3, finishedJson.getInt("code"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void leavingWhileTheTimeoutPictureUploadsShowsNoDialogAfter() throws Exception {
        verifyReply = "{\"apiCode\":500,\"apiMsg\":\"down\"}";
        DiCarFaceActivity page = startToCapturePage();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        page.findViewById(R.id.carface_capture_back).performClick();
        assertEquals(102, finishedJson.getInt("code"));

        // the upload's failure comes after the page has finished
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNull(page.getSupportFragmentManager().findFragmentByTag("carface_internet_error"));
    }

    @Test
    public void leavingTheCapturePageIsTheUsersQuit() throws Exception {
        DiCarFaceActivity page = startToCapturePage();
        page.findViewById(R.id.carface_capture_back).performClick();
        assertEquals(2, finishedWith);
        assertEquals(102, finishedJson.getInt("code"));
    }
}
