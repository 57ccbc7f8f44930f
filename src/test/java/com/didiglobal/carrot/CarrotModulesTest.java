package com.didiglobal.carrot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;
import com.didiglobal.carrot.fastconnect.FastConnectUtil;
import com.didiglobal.carrot.interceptor.CarrotHttp2Https;
import com.didiglobal.carrot.interceptor.CarrotHttps2Http;
import com.didiglobal.carrot.interceptor.CarrotRequestInfoUpload;
import com.didiglobal.carrot.interceptor.CarrotSensitiveParamTrace;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didiglobal.rabbit.bridge.RequestResponseNotify;

import didihttp.Address;
import didihttp.HttpUrl;
import didihttp.Route;
import didihttp.internal.connection.IFastConnection;
import didinet.NetEngine;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarrotModulesTest {

    /** Sends the URL through both scheme interceptors and answers with the URL that reached the end. */
    static String sent(String url) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CarrotHttp2Https.MapInterceptor())
                .addInterceptor(new CarrotHttps2Http.MapInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body(ResponseBody.create(chain.request().url().toString(), null)).build())
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void listedHttpUrlsAreUpgradedUnlessTheirHostIsListedForHttp() throws Exception {
        CarrotHttp2Https.INSTANCE.getAllowed().set(true);
        CarrotHttp2Https.INSTANCE.applyValues(Collections.singletonMap("http_url", "[\"api.example.test/order\", \"legacy.example.test/\"]"));
        CarrotHttps2Http.INSTANCE.getAllowed().set(true);
        CarrotHttps2Http.INSTANCE.applyValues(Collections.singletonMap("https_host", "[\"legacy.example.test\", \"*.plain.example.test\"]"));

        assertEquals("https://api.example.test/order/list", sent("http://api.example.test/order/list"));
        assertEquals("http://api.example.test/home", sent("http://api.example.test/home"));
        // a host listed for plain http stays on http, and its https calls go down to http
        assertEquals("http://legacy.example.test/a", sent("http://legacy.example.test/a"));
        assertEquals("http://cdn.plain.example.test/b", sent("https://cdn.plain.example.test/b"));

        CarrotHttp2Https.INSTANCE.getAllowed().set(false);
        assertEquals("http://api.example.test/order/list", sent("http://api.example.test/order/list"));
        CarrotHttps2Http.INSTANCE.getAllowed().set(false);
    }

    /** Omega is one per process: later tests find it not started, as the program does. */
    @After
    public void stopOmega() {
        OmegaConfig.IS_INIT = false;
    }

    /** Starts Omega on this test's files folder. */
    static File omegaLog() {
        Context context = RuntimeEnvironment.getApplication();
        OmegaConfig.IS_INIT = false;
        Omega.init(context);
        return new File(context.getFilesDir(), "omega/events.log");
    }

    /** The attributes of the events of that id in the log, once their count is reached. */
    static List<JSONObject> events(File log, String id, int count) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.size() < count; i++) {
            Thread.sleep(20);
            found.clear();
            if (log.exists()) {
                for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                    JSONObject event = new JSONObject(line);
                    if (id.equals(event.getString("e"))) {
                        found.add(event.getJSONObject("attrs"));
                    }
                }
            }
        }
        return found;
    }

    @Test
    public void sensitiveUrlParametersAreReportedOncePerPath() throws Exception {
        File log = omegaLog();
        CarrotSensitiveParamTrace.INSTANCE.getAllowed().set(true);
        Map<String, Object> values = new HashMap<>();
        values.put("param_key", "token;phone");
        values.put("param_value", "^1\\d{10}$");
        CarrotSensitiveParamTrace.INSTANCE.applyValues(values);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CarrotSensitiveParamTrace.TraceInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body(ResponseBody.create("", null)).build())
                .build();
        for (String url : new String[]{"https://api.example.test/a?user_token=x", "https://api.example.test/a?token=y",
                "https://api.example.test/b?q=13800000000", "https://api.example.test/c?q=abc"}) {
            client.newCall(new Request.Builder().url(url).build()).execute().close();
        }
        List<JSONObject> reported = events(log, "tech_sensitive_param_monitor", 2);
        assertEquals(2, reported.size());
        assertEquals("https://api.example.test/a", reported.get(0).getString("path"));
        assertEquals("user_token=x", reported.get(0).getString("param"));
        assertEquals("https://api.example.test/b", reported.get(1).getString("path"));
        CarrotSensitiveParamTrace.INSTANCE.getAllowed().set(false);
    }

    @Test
    public void sampledRequestsAreUploadedUnlessListedOrTooLarge() throws Exception {
        File log = omegaLog();
        CarrotRequestInfoUpload.INSTANCE.getAllowed().set(true);
        Map<String, Object> values = new HashMap<>();
        values.put("enable", 1);
        values.put("rate", 1.0);
        values.put("maxSize", 1);
        values.put("blackUrls", "[\"api.example.test/blocked\"]");
        CarrotRequestInfoUpload.INSTANCE.applyValues(values);
        StringBuilder large = new StringBuilder();
        for (int i = 0; i < 1100; i++) {
            large.append('x');
        }
        RequestResponseNotify.notifyRequest(new Request.Builder().url("https://api.example.test/blocked").build(), "");
        RequestResponseNotify.notifyRequest(new Request.Builder().url("https://api.example.test/big").build(), large.toString());
        RequestResponseNotify.notifyRequest(new Request.Builder().url("https://api.example.test/order?id=7")
                .header("X-City", "1").build(), "{\"a\":1}");
        events(log, "tech_wyc_safeguard_network_http_bt", 1);
        Thread.sleep(200);
        List<JSONObject> uploaded = events(log, "tech_wyc_safeguard_network_http_bt", 1);
        assertEquals(1, uploaded.size());
        assertEquals("https://api.example.test/order?id=7", uploaded.get(0).getString("url"));
        assertEquals("{\"a\":1}", uploaded.get(0).getString("body"));
        assertEquals("1", new JSONObject(uploaded.get(0).getString("headers")).getString("x-city"));
    }

    @Test
    public void theDelayedFastRouteConnectsWhenTheNormalOneFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"old_didihttp_is_use_fast_connection\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"exp\",\"params\":{\"delay_time\":50,"
                        + "\"black_host\":\"[\\\"blocked.example.test\\\"]\"}}}]}").commit();
        Apollo.w(context);
        FastConnectUtil.INSTANCE.init();
        IFastConnection fast = NetEngine.i().fastConnection();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        int deadPort;
        try (ServerSocket closed = new ServerSocket(0, 1, loopback)) {
            deadPort = closed.getLocalPort();
        }
        try (ServerSocket server = new ServerSocket(0, 1, loopback)) {
            InetSocketAddress fastAddress = new InetSocketAddress(loopback, server.getLocalPort());
            Address order = new Address(HttpUrl.parse("https://api.example.test/order"), null);
            try (Socket socket = fast.b(new Route(order, new InetSocketAddress(loopback, deadPort)),
                    new Route(order, fastAddress), 1000, 1000)) {
                assertEquals(server.getLocalPort(), socket.getPort());
            }
            // a listed host connects the usual way
            Address blocked = new Address(HttpUrl.parse("https://blocked.example.test/x"), null);
            assertNull(fast.b(new Route(blocked, new InetSocketAddress(loopback, deadPort)),
                    new Route(blocked, fastAddress), 1000, 1000));
        }
    }
}
