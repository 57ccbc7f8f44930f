package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.IKop;
import com.didichuxing.kop.KopClient;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.kop.utils.CipherUtils;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The gateway client: signed requests to the gateway and its answers to the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KopClientTest {

    private static final String SECRET = "s3cret";

    @Test
    public void signedRequestReachesGatewayAndDataReachesListener() throws Exception {
        AtomicReference<String> requestLine = new AtomicReference<>();
        int port = serveOnce(requestLine, "{\"code\":200,\"msg\":\"ok\",\"data\":{\"id\":12,\"name\":\"x\"}}");
        IKop kop = new KopClient.Builder(RuntimeEnvironment.getApplication())
                .i("http").d("http://127.0.0.1:" + port + "/gateway?").b("key1").c(SECRET)
                .h(new KopClient.ParamsGetter() {
                    @Override
                    public String getUid() {
                        return "777";
                    }

                    @Override
                    public int getUserRole() {
                        return 1;
                    }

                    @Override
                    public Map<String, String> getExtParamsForSign(String apiName) {
                        return Collections.singletonMap("cityId", "1");
                    }
                }).a();
        Map<String, Object> body = new HashMap<>();
        body.put("orderId", "o-1");
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Map<String, Object>> data = new AtomicReference<>();
        kop.h(body, "driver.order.get", "tok", new IHttpListener<Map<String, Object>>() {
            @Override
            public void onHttpSuccess(Map<String, Object> value) {
                data.set(value);
                done.countDown();
            }

            @Override
            public void onHttpFailure(ErrorBean error) {
                done.countDown();
            }
        }, new TypeToken<ResponseBean<Map<String, Object>>>() {
        }.getType(), "1.0.0", "rid-1");
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals(12L, data.get().get("id"));
        Uri uri = Uri.parse("http://h" + requestLine.get().split(" ")[1]);
        assertEquals("driver.order.get", uri.getQueryParameter("api"));
        assertEquals("777", uri.getQueryParameter("userId"));
        // The gateway checks the sign: md5(secret + sorted key/value pairs, body included + secret).
        Map<String, String> signed = new TreeMap<>();
        for (String name : uri.getQueryParameterNames()) {
            signed.put(name, uri.getQueryParameter(name));
        }
        String sign = signed.remove("sign");
        signed.put("orderId", "o-1");
        StringBuilder base = new StringBuilder(SECRET);
        for (Map.Entry<String, String> e : signed.entrySet()) {
            base.append(e.getKey()).append(e.getValue());
        }
        base.append(SECRET);
        assertEquals(CipherUtils.md5(base.toString().getBytes(StandardCharsets.UTF_8)), sign);
    }

    @Test
    public void gatewayErrorCodeReachesFailureAndEncryptedParamsDecrypt() throws Exception {
        int port = serveOnce(new AtomicReference<>(), "{\"code\":401,\"msg\":\"token expired\"}");
        IKop kop = new KopClient.Builder(RuntimeEnvironment.getApplication())
                .i("http").d("http://127.0.0.1:" + port + "/gateway?").b("key1").c(SECRET).a();
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<ErrorBean> failure = new AtomicReference<>();
        kop.requestWithTypeOnly(new HashMap<>(), "driver.info", "tok", new IHttpListener<Object>() {
            @Override
            public void onHttpSuccess(Object value) {
                done.countDown();
            }

            @Override
            public void onHttpFailure(ErrorBean error) {
                failure.set(error);
                done.countDown();
            }
        }, null);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(401, failure.get().code);
        assertEquals("token expired", failure.get().msg);

        String encrypted = CipherUtils.c("777", "13800000000");
        assertNotEquals("13800000000", encrypted);
        assertEquals("13800000000", CipherUtils.b("777", encrypted));
    }

    @Test
    public void cutOffAnswerToAClassRequestReachesFailure() throws Exception {
        int port = serveOnce(new AtomicReference<>(), "{\"code\":200,\"msg\":\"ok\",\"data\":{\"id\":12");
        IKop kop = new KopClient.Builder(RuntimeEnvironment.getApplication())
                .i("http").d("http://127.0.0.1:" + port + "/gateway?").b("key1").c(SECRET).a();
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<ErrorBean> failure = new AtomicReference<>();
        kop.requestWithClassOnly(new HashMap<>(), "driver.info", new IHttpListener<Map>() {
            @Override
            public void onHttpSuccess(Map value) {
                done.countDown();
            }

            @Override
            public void onHttpFailure(ErrorBean error) {
                failure.set(error);
                done.countDown();
            }
        }, Map.class);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(-10086, failure.get().code);
    }

    /** A one-request HTTP server on this machine: records the request line, answers with json. */
    private static int serveOnce(AtomicReference<String> requestLine, String json) throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            try (ServerSocket s = server; Socket socket = s.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                requestLine.set(in.readLine());
                int length = 0;
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                for (int i = 0; i < length; i++) {
                    in.read();
                }
                byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
                out.flush();
            } catch (Exception ignored) {
                // the test fails on its own wait
            }
        });
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }
}
