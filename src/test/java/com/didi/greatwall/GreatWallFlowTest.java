package com.didi.greatwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.greatwall.business.GreatWall;
import com.didi.greatwall.frame.component.act.GreatWallMiddleActivity;
import com.didi.greatwall.frame.component.act.GreatWallProgressActivity;
import com.didi.greatwall.frame.component.act.GreatWallWebComponent;
import com.didi.greatwall.frame.component.pre.CardCheckPreActivity;
import com.didi.greatwall.frame.component.pre.CardCheckPreComponent;
import com.didi.greatwall.frame.component.progress.ProgressActivity;
import com.didi.greatwall.frame.component.progress.ProgressComponent;
import com.didi.greatwall.frame.component.dialog.BottomDialogComponent;
import com.didi.greatwall.frame.component.protocol.ActivityBridge;
import com.didi.greatwall.frame.component.protocol.ComponentExecutor;
import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.GreatWallHttp;
import com.didi.greatwall.frame.http.HttpRequester;
import com.didi.greatwall.frame.manager.ComponentManagerService;
import com.didi.greatwall.frame.manager.GreatWallParams;
import com.didi.greatwall.frame.report.LogReport;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A verification flow as the host starts it: the gateway is asked which procedure comes next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GreatWallFlowTest {

    /** Great wall's params, server and host listener are process-wide: put back after each test. */
    @Rule
    public final RestoredStatics greatWallSettings = new RestoredStatics(Constants.class, "params", "baseUrl", "listener");

    @Rule
    public final RestoredStatics progressArguments = new RestoredStatics(ActivityBridge.class, "procedureType", "procedureComponent", "listener");

    @Test
    public void middleScreenAsksTheGatewayAndEndsTheFlowWithItsGreatId() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestURI().getPath() + " " + body);
            byte[] reply = ("{\"apiCode\":200,\"data\":{\"code\":100000,\"result\":"
                    + "{\"procedureType\":\"UNKNOWN_PROCEDURE\"}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            Constants.params = new GreatWallParams.Builder(app).setParams(new JSONObject()
                    .put("token", "t1").put("greatId", "g1").put("step", "2").put("host", host)).build();
            HttpRequester.instance = null;
            LogReport.getInstance().init(app, Constants.params);
            List<String> results = new CopyOnWriteArrayList<>();
            Constants.listener = (code, result) -> results.add(code + " " + result.optString("greatId"));

            ActivityController<GreatWallMiddleActivity> controller =
                    Robolectric.buildActivity(GreatWallMiddleActivity.class).setup();
            long end = System.currentTimeMillis() + 5000;
            while (results.isEmpty() && System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            String query = null;
            for (String request : requests) {
                if (request.startsWith("/sec/risk-gateway/common/dd_greatwall_query_procedure ")) {
                    query = request;
                }
            }
            assertNotNull(requests.toString(), query);
            JSONObject body = new JSONObject(query.substring(query.indexOf(' ') + 1));
            assertEquals("t1", body.getString("token"));
            assertEquals("g1", body.getString("greatId"));
            assertEquals("2", body.getString("step"));
            // No component stands for the procedure the gateway named: the flow fails (101, shown
            // to the host as 4) and the host still gets the flow's id.
            assertEquals(List.of("4 g1"), results);
            assertTrue(controller.get().isFinishing());
        } finally {
            server.stop(0);
            Constants.params = null;
            HttpRequester.instance = null;
        }
    }

    /** A local gateway that records each request (path and body) and answers them all with reply. */
    private static HttpServer gateway(List<String> requests, String reply) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void startComponentsSendsTheLeftTracesAndRunsTheFlowWithItsParams() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = gateway(requests, "{\"apiCode\":200,\"data\":{\"code\":100000,\"result\":"
                + "{\"procedureType\":\"UNKNOWN_PROCEDURE\"}}}");
        try {
            Application app = RuntimeEnvironment.getApplication();
            String host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            File left = new File(app.getCacheDir(), "great_wall_trace.data");
            try (FileWriter writer = new FileWriter(left)) {
                writer.write("[{\"cmd\":\"REQCOMP\",\"code\":-1}]");
            }
            GreatWall.getInstance().destroy();
            Constants.params = null;
            Constants.baseUrl = host;
            GreatWallHttp.init(app);
            HttpRequester.instance = null;
            List<String> results = new CopyOnWriteArrayList<>();
            GreatWallParams params = new GreatWallParams.Builder(app).setParams(new JSONObject()
                    .put("token", "t1").put("greatId", "g2").put("step", "1").put("host", host)).build();
            GreatWall.getInstance().startComponents(params, (code, result) -> results.add(code + " " + result.optString("greatId")));
            idleUntil(() -> !results.isEmpty() && requests.size() >= 2);

            assertFalse(left.exists());
            String trace = null;
            String query = null;
            for (String request : requests) {
                if (request.startsWith("/sec/risk-gateway/common/dd_greatwall_report_sdk_data ")) {
                    trace = request;
                } else if (request.startsWith("/sec/risk-gateway/common/dd_greatwall_query_procedure ")) {
                    query = request;
                }
            }
            assertNotNull(requests.toString(), trace);
            assertEquals("[{\"cmd\":\"REQCOMP\",\"code\":-1}]",
                    new JSONObject(trace.substring(trace.indexOf(' ') + 1)).getString("trace"));
            // The flow asks for its procedures with the params given to startComponents.
            assertNotNull(requests.toString(), query);
            assertEquals("g2", new JSONObject(query.substring(query.indexOf(' ') + 1)).getString("greatId"));
            assertEquals(List.of("4 g2"), results);
        } finally {
            server.stop(0);
            Constants.params = null;
            Constants.baseUrl = null;
            HttpRequester.instance = null;
            GreatWall.getInstance().destroy();
        }
    }

    @Test
    public void requestParamsRunsTheCarFaceCheckTheGatewayNamesAndMapsItsCode() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = gateway(requests, "{\"apiCode\":200,\"data\":{\"code\":100000,\"result\":"
                + "{\"carBizCode\":\"30001\",\"oneId\":\"one-1\"}}}");
        android.content.Context sdkContext = OneSdkManager.appContext;
        try {
            Application app = RuntimeEnvironment.getApplication();
            String host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            HttpRequester.instance = null;
            OneSdkManager.appContext = null;
            List<Integer> codes = new CopyOnWriteArrayList<>();
            List<JSONObject> results = new CopyOnWriteArrayList<>();
            GreatWallParams params = new GreatWallParams.Builder(app).setParams(new JSONObject()
                    .put("token", "t1").put("greatId", "g3").put("step", "4").put("host", host)).build();
            GreatWall.getInstance().requestParams(params, (code, result) -> {
                results.add(result);
                codes.add(code);
            });
            idleUntil(() -> !codes.isEmpty());

            String asked = null;
            for (String request : requests) {
                if (request.startsWith("/sec/risk-gateway/common/dd_greatwall_get_params ")) {
                    asked = request;
                }
            }
            assertNotNull(requests.toString(), asked);
            JSONObject body = new JSONObject(asked.substring(asked.indexOf(' ') + 1));
            assertEquals("g3", body.getString("greatId"));
            assertEquals("4", body.getString("step"));
            JSONObject result = results.get(0);
            assertEquals("g3", result.getString("greatId"));
            // The check ends unstarted (the OneSDK was not set up): its code comes back as a failure.
            assertEquals(700010, result.getInt("code"));
            assertEquals(List.of(1), codes);
        } finally {
            OneSdkManager.appContext = sdkContext;
            server.stop(0);
            Constants.params = null;
            HttpRequester.instance = null;
        }
    }

    @Test
    public void aSceneEndsAtOnceWithNothingToRunAndFailsWhenNoComponentStandsForItsList() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        java.util.concurrent.atomic.AtomicReference<String> scene = new java.util.concurrent.atomic.AtomicReference<>("{\"code\":100000}");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path.substring(path.lastIndexOf('/') + 1) + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = ("{\"apiCode\":200,\"data\":" + scene.get() + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Constants.params = null;
            Constants.baseUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            GreatWallHttp.init(app);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Bundle params = new Bundle();
            params.putString("compId", "scene-1");
            List<String> results = new CopyOnWriteArrayList<>();
            new ComponentManagerService(activity).requestComponent(params, (code, result) -> results.add(code + " " + result));
            idleUntil(() -> !results.isEmpty());
            assertEquals(List.of("0 null"), results);
            assertEquals("scene-1", new JSONObject(requests.get(0).substring(requests.get(0).indexOf(' ') + 1)).getString("compId"));
            assertTrue(requests.get(0), requests.get(0).startsWith("dd_greatwall_init_scene "));

            results.clear();
            scene.set("{\"code\":100001,\"componentList\":[{\"id\":\"NO_SUCH_COMPONENT\",\"type\":2}]}");
            new ComponentManagerService(activity).requestComponent(params, (code, result) -> results.add(code + " " + result));
            idleUntil(() -> !results.isEmpty());
            assertEquals(1, results.size());
            assertTrue(results.get(0), results.get(0).startsWith("4 {\"msg\""));
        } finally {
            server.stop(0);
            Constants.baseUrl = null;
        }
    }

    @Test
    public void progressScreenStartedWithoutParamsEndsTheFlowAndCloses() {
        Constants.params = null;
        HttpRequester.instance = null;
        List<String> results = new ArrayList<>();
        ActivityBridge.listener = (code, result) -> results.add(code + " " + result);
        try {
            GreatWallProgressActivity screen = Robolectric.buildActivity(GreatWallProgressActivity.class).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("101 null"), results);
            assertTrue(screen.isFinishing());
        } finally {
            HttpRequester.instance = null;
        }
    }

    @Test
    public void sceneAnsweredWithoutDataEndsAsFailed() throws Exception {
        HttpServer server = gateway(new CopyOnWriteArrayList<>(), "{\"apiCode\":200,\"data\":null}");
        try {
            Application app = RuntimeEnvironment.getApplication();
            Constants.baseUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            GreatWallHttp.init(app);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Bundle params = new Bundle();
            params.putString("compId", "scene-2");
            List<String> results = new CopyOnWriteArrayList<>();
            new ComponentManagerService(activity).requestComponent(params, (code, result) -> results.add(code + " " + result));
            idleUntil(() -> !results.isEmpty());
            assertEquals(List.of("4 null"), results);
        } finally {
            server.stop(0);
            Constants.baseUrl = null;
        }
    }

    @Test
    public void bottomSheetShowsTheServersTextsAndEndsItsStepOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle options = new Bundle();
        options.putStringArrayList("title", new ArrayList<>(List.of("Check your card")));
        options.putStringArrayList("cont", new ArrayList<>(List.of("Hold it still")));
        options.putStringArrayList("button", new ArrayList<>(List.of("Start")));
        Bundle bundle = new Bundle();
        bundle.putBundle("keyBOTTOM_DIALOG", options);

        List<Integer> codes = new ArrayList<>();
        BottomDialogComponent confirmed = new BottomDialogComponent();
        ComponentExecutor.create(confirmed, activity, bundle, (code, result) -> codes.add(code));
        ComponentExecutor.startAndResume(confirmed);
        assertTrue(confirmed.dialog.isShowing());
        assertEquals("Hold it still", confirmed.contentView.getText().toString());
        assertEquals("Start", confirmed.confirmButton.getText().toString());
        confirmed.confirmButton.performClick();
        ComponentExecutor.stopAndDestroy(confirmed);

        // Closed without confirming: the step ends as cancelled (2).
        BottomDialogComponent closed = new BottomDialogComponent();
        ComponentExecutor.create(closed, activity, bundle, (code, result) -> codes.add(code));
        ComponentExecutor.startAndResume(closed);
        ComponentExecutor.stopAndDestroy(closed);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0, 2), codes);
    }

    @Test
    public void progressScreenListsTheStepsDoneSoFarAndGoesOnWithItsButton() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle ui = new Bundle();
        ui.putStringArrayList("cont", new ArrayList<>(List.of("Card", "Face", "Done")));
        ui.putInt("progress", 1);
        Bundle bundle = new Bundle();
        bundle.putBundle("keyPROGRESS", ui);
        List<Integer> codes = new ArrayList<>();
        ProgressComponent component = new ProgressComponent();
        ComponentExecutor.create(component, host, bundle, (code, result) -> codes.add(code));

        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), opened.getComponent().getClassName());
        ProgressActivity screen = Robolectric.buildActivity(ProgressActivity.class, opened).setup().get();
        ListView list = screen.findViewById(com.didi.safety.god.frame.R.id.progress_list);
        assertEquals(3, list.getAdapter().getCount());
        android.view.View first = list.getAdapter().getView(0, null, list);
        android.view.View second = list.getAdapter().getView(1, null, list);
        assertTrue(first.findViewById(com.didi.safety.god.frame.R.id.progress_id).isEnabled());
        assertFalse(second.findViewById(com.didi.safety.god.frame.R.id.progress_id).isEnabled());
        assertEquals("Face", ((TextView) second.findViewById(com.didi.safety.god.frame.R.id.progress_name)).getText().toString());
        screen.findViewById(com.didi.safety.god.frame.R.id.confirm_btn).performClick();
        screen.onBackPressed();
        assertEquals(List.of(0), codes);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cardCheckPageIsLeftAsCancelledAndClosesWithItsComponent() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        CardCheckPreComponent component = new CardCheckPreComponent();
        ComponentExecutor.create(component, host, new Bundle(), (code, result) -> codes.add(code));
        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CardCheckPreActivity.class.getName(), opened.getComponent().getClassName());

        CardCheckPreActivity left = Robolectric.buildActivity(CardCheckPreActivity.class, opened).setup().get();
        left.onBackPressed();
        assertEquals(List.of(2), codes);

        CardCheckPreActivity open = Robolectric.buildActivity(CardCheckPreActivity.class, opened).setup().get();
        ComponentExecutor.destroy(component);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(open.isFinishing());
        assertNull(com.didi.greatwall.frame.component.toolkit.ActivityComponentBridge.getInstance().getCallback("CARD_CHECK_PRE"));
    }

    @Test
    public void webProcedureOpensItsPageAndHandsOnOrEndsWithoutOne() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        Bundle withPage = new Bundle();
        withPage.putString("result_params", "{\"procedureType\":\"H5_PAGE_PROCEDURE\","
                + "\"procedureParam\":{\"url\":\"https://h5.example/verify\"}}");
        new GreatWallWebComponent().start(host, withPage, (code, result) -> results.add(code + " " + result));
        assertEquals("https://h5.example/verify", Shadows.shadowOf(host).getNextStartedActivity().getDataString());
        new GreatWallWebComponent().start(host, new Bundle(), (code, result) -> results.add(code + " " + result));
        assertEquals(List.of("0 {\"url\":\"https:\\/\\/h5.example\\/verify\"}", "101 null"), results);
    }
}
