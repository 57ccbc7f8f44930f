package com.didiglobal.rabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didiglobal.rabbit.bridge.HookConfig;
import com.didiglobal.rabbit.bridge.LoaderInterceptor;
import com.didiglobal.rabbit.bridge.OmegaSender;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didiglobal.rabbit.huc.DidiUrlFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RabbitChainTest {

    static final List<Map<String, String>> served = new CopyOnWriteArrayList<>();
    static final List<HashMap<String, Object>> reports = new CopyOnWriteArrayList<>();
    static final List<String> ran = new CopyOnWriteArrayList<>();
    static ServerSocket server;
    static String base;

    /** Answers every request with "ok" and keeps its request line and headers. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort();
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                    Map<String, String> headers = new HashMap<>();
                    headers.put(":line", in.readLine());
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        int colon = line.indexOf(':');
                        headers.put(line.substring(0, colon).toLowerCase(), line.substring(colon + 1).trim());
                    }
                    served.add(headers);
                    OutputStream out = socket.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    static Interceptor named(String name) {
        return chain -> {
            ran.add(name);
            return chain.proceed(chain.request());
        };
    }

    /** Rabbit is one per process: the first test to need it starts it with this config. */
    public static synchronized Rabbit rabbit() {
        if (!Rabbit.INSTANCE.isInitialized()) {
            LoaderInterceptor loader = new LoaderInterceptor() {
                @Override
                public List<Interceptor> getApplicationInterceptors() {
                    return Collections.singletonList(named("app"));
                }

                @Override
                public List<Interceptor> getNetworkInterceptors() {
                    return Collections.singletonList(named("net"));
                }

                @Override
                public Interceptor getRetryInterceptor() {
                    return named("retry");
                }

                @Override
                public List<Interceptor> getPreInterceptors() {
                    return Collections.singletonList(named("pre"));
                }

                @Override
                public List<Interceptor> getPostInterceptors() {
                    return new ArrayList<>();
                }
            };
            HookConfig noUrlFactory = new HookConfig() {
                @Override
                public boolean isEnabled() {
                    // the URL factory is process-wide; the test opens its connections through it directly
                    return false;
                }

                @Override
                public boolean isLogEnabled() {
                    return false;
                }

                @Override
                public List<String> getUrlList() {
                    return new ArrayList<>();
                }
            };
            RabbitConfig config = new RabbitConfig.Builder()
                    .setLoaderInterceptor(loader)
                    .setHookConfig(noUrlFactory)
                    .setCallIdApi(url -> url.encodedPath().startsWith("/order"))
                    .setUserAgent("driver/1.0 Rabbit/1.4.12")
                    .setOmegaSender(new OmegaSender() {
                        @Override
                        public void send(HashMap<String, Object> msg) {
                            reports.add(msg);
                        }
                    })
                    .build();
            Rabbit.INSTANCE.init(config);
        }
        return Rabbit.INSTANCE;
    }

    static Map<String, String> lastServed() {
        return served.get(served.size() - 1);
    }

    @Test
    public void aCallRunsTheLoaderChainCarriesACallIdAndIsReported() throws Exception {
        OkHttpClient client = rabbit().getClient();
        ran.clear();
        reports.clear();
        try (Response response = client.newCall(new Request.Builder().url(base + "/order/list").build()).execute()) {
            assertEquals("ok", response.body().string());
        }
        assertEquals(List.of("app", "pre", "retry", "net"), ran);
        String callId = lastServed().get("didi-header-rid");
        assertEquals(32, callId.length());
        assertEquals("driver/1.0 Rabbit/1.4.12", lastServed().get("user-agent"));

        HashMap<String, Object> report = reports.get(reports.size() - 1);
        assertEquals(200, report.get("stateCode"));
        assertEquals(callId, report.get("callid"));
        assertEquals(0, report.get("errorCode"));
        assertTrue(((String) report.get("icpCost")).contains("FirstInterceptor"));

        // a client made from it again is refused; other paths get no call id
        try {
            rabbit().wrapClient(client);
            throw new AssertionError("wrapped twice");
        } catch (IllegalArgumentException expected) {
        }
        try (Response response = client.newCall(new Request.Builder().url(base + "/home").build()).execute()) {
            response.body().string();
        }
        assertNull(lastServed().get("didi-header-rid"));
    }

    @Test
    public void aRequestAskingForTheLongConnectionFallsBackToHttp() throws Exception {
        reports.clear();
        Request request = new Request.Builder().url(base + "/push/ack")
                .header("rabbit_stat_key_use_trans_tag", "1").build();
        try (Response response = rabbit().getClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            response.body().string();
        }
        assertNull(lastServed().get("rabbit_stat_key_use_trans_tag"));
        HashMap<String, Object> report = reports.get(reports.size() - 1);
        assertEquals(1, report.get("transDGCode"));
        assertEquals(0, report.get("llstate"));
    }

    @Test
    public void urlConnectionsGoThroughRabbitsClient() throws Exception {
        rabbit();
        ran.clear();
        URL url = new URL(null, base + "/order/detail?id=3", new DidiUrlFactory().createURLStreamHandler("http"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("X-Trace", "t1");
        assertEquals(200, connection.getResponseCode());
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            assertEquals("ok", in.readLine());
        }
        assertEquals("t1", lastServed().get("x-trace"));
        assertNotNull(lastServed().get("didi-header-rid"));
        assertTrue(ran.contains("net"));
        assertEquals("2", connection.getHeaderField("Content-Length"));
    }
}
