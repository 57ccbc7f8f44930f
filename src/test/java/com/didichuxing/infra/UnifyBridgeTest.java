package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import com.didiglobal.rabbit.RabbitChainTest;
import com.didichuxing.unifybridge.adapter.rn.RNUniBridge;
import com.didichuxing.unifybridge.core.core.UniBridgeCore;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The unified bridge's core modules, reached the way RN's UnifyBridgeModule reaches them. */
@RunWith(RobolectricTestRunner.class)
public class UnifyBridgeTest {

    private HttpServer server;

    @After
    public void tearDown() {
        UniBridgeCore.setCommonParams(null);
        if (server != null) server.stop(0);
    }

    private static Object call(RNUniBridge bridge, String func, String param) throws Exception {
        LinkedBlockingQueue<Object> answer = new LinkedBlockingQueue<>();
        bridge.callNative(func, param, answer::add);
        Object result = answer.poll(10, TimeUnit.SECONDS);
        assertTrue(func + " answered", result != null);
        return result;
    }

    @Test
    public void aRequestGoesOutWithTheCommonQueryAndItsJsonAnswerOrHttpErrorComesBack() throws Exception {
        List<String> queries = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            boolean ok = exchange.getRequestURI().getPath().equals("/ok");
            byte[] body = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        RabbitChainTest.rabbit(); // the app's start (Carrot) sets Rabbit up before any request
        UniBridgeCore.setCommonParams(Collections.singletonMap("city", "7"));
        RNUniBridge bridge = new RNUniBridge();

        JSONObject answer = (JSONObject) call(bridge, "request", new JSONObject().put("url", base + "/ok")
                .put("method", "GET").put("dataType", "json").put("data", new JSONObject().put("a", 1))
                .put("useQuery", new org.json.JSONArray().put("city")).put("pure", true).toString());
        assertEquals(answer.toString(), 200, answer.optInt("statusCode"));
        assertTrue(answer.getJSONObject("data").getBoolean("ok"));
        assertTrue(queries.get(0), queries.get(0).contains("city=7") && queries.get(0).contains("a=1"));

        answer = (JSONObject) call(bridge, "request", new JSONObject().put("url", base + "/fail").put("data", new JSONObject()).put("pure", true).toString());
        assertEquals(500, answer.getInt("errCode"));
        assertEquals(false, answer.getBoolean("success"));
    }

    @Test
    public void aGetWithoutDataGoesOutAndAnswers() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        RabbitChainTest.rabbit();

        JSONObject answer = (JSONObject) call(new RNUniBridge(), "request",
                new JSONObject().put("url", base + "/ok").put("method", "GET").put("pure", true).toString());
        assertEquals(answer.toString(), 200, answer.optInt("statusCode"));
    }

    @Test
    public void theScreenModuleSetsThePagesBrightnessAndRefusesAMissingValue() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RNUniBridge bridge = new RNUniBridge();
        bridge.setContext(page);

        Object done = call(bridge, "setScreenBrightness", "{\"value\":0.25}");
        assertEquals("{}", done.toString());
        assertEquals(0.25f, page.getWindow().getAttributes().screenBrightness, 0.001f);
        JSONObject refused = (JSONObject) call(bridge, "setScreenBrightness", "{}");
        assertEquals(-4, refused.getInt("errCode"));

        call(bridge, "setVisualEffectOnCapture", "{\"visualEffect\":\"hidden\"}");
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
