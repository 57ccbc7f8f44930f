package com.didi.dr.aiot_authentication;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.dr.aiot_authentication.http.AuthenticationResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The speech SDK's startup check: sign, token, then one report a day. */
@RunWith(RobolectricTestRunner.class)
public class SpeechAuthenticationTest {

    private HttpServer server;
    private final List<String> calls = new ArrayList<>();
    private volatile String reportAnswer = "{\"status\":0}";

    private SpeechAuthenticationManager manager() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/empyrean/api", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String token = exchange.getRequestHeaders().getFirst("token");
            calls.add(path.substring(path.lastIndexOf('/') + 1) + (token == null ? "" : ":" + token));
            String answer = path.endsWith("/sign") ? "{\"data\":{\"sign\":\"s1\"}}"
                    : path.endsWith("/register") ? "{\"data\":{\"token\":\"t1\"}}" : reportAnswer;
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        SpeechAuthenticationManager manager = SpeechAuthenticationManager.getInstance(app);
        manager.setSpeechDomain("http://127.0.0.1:" + server.getAddress().getPort());
        return manager;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void theDeviceRegistersReportsOnceADayAndRegistersAgainWhenItsTokenIsRefused() throws Exception {
        SpeechAuthenticationManager manager = manager();
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        assertEquals(0, manager.checkAuthentication("p1", "dev1", now).getCode());
        assertEquals(0, manager.checkAuthentication("p1", "dev1", now + 1000).getCode());
        assertEquals(3, calls.size());
        assertEquals("sign", calls.get(0));
        assertEquals("register", calls.get(1));
        assertEquals("report:t1", calls.get(2));

        reportAnswer = "{\"status\":484,\"message\":\"bad token\"}";
        AuthenticationResult refused = manager.checkAuthentication("p1", "dev1", now + day);
        assertEquals(484, refused.getCode());
        reportAnswer = "{\"status\":0}";
        calls.clear();
        assertEquals(0, manager.checkAuthentication("p1", "dev1", now + day).getCode());
        assertEquals("sign", calls.get(0));
    }
}
