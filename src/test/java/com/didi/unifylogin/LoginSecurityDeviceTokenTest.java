package com.didi.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.didi.security.utils.XorUtils;
import com.didi.security.uuid.PassportRefreshReceiver;
import com.didi.security.uuid.adapter.DeviceTokenWrapper;
import com.didi.security.uuid.newtoken.DeviceTokenManager2;
import com.didi.security.wireless.Region;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.apollo.sdk.Apollo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The device token against a token service on this machine (the setting wsg.host points the
 * security library at it): the session id it gives is kept, and a passport token the login
 * broadcasts goes to it sealed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginSecurityDeviceTokenTest {
    private Context context;
    private HttpServer service;
    /** Each request the service got: its path and query, then its body. */
    private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SecurityWrapper.x(context, SecurityWrapper.uMode.COM);
        service = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        service.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int read; (read = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, read);
            }
            requests.add(new String[] {exchange.getRequestURI().toString(), body.toString("UTF-8")});
            byte[] answer = "{\"apiCode\":200,\"data\":{\"apiCode\":100000,\"sessionId\":\"sid-1\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        service.start();
        System.setProperty("wsg.host", "http://localhost:" + service.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        service.stop(0);
        System.clearProperty("wsg.host");
    }

    @Test
    public void theDeviceTokenStartsWithTheSecurityModuleAndKeepsTheServicesSessionId() throws Exception {
        Region.init(context);
        ShadowLooper.idleMainLooper();
        String[] request = requests.poll(10, TimeUnit.SECONDS);
        assertTrue(request[0].startsWith("/dd_dfp_conf?apiVersion=1.0.0&appKey="));
        // signed: the MD5 of the data and the secret
        String data = new JSONObject(request[1]).getString("data");
        assertTrue(request[0].endsWith("&sign=" + DeviceTokenManager2.md5Hex("data" + data + "&" + DeviceTokenManager2.signSecret)));
        // the collected device facts of the session's event
        assertEquals("dmui_sessionid", new JSONObject(data).getString("event"));
        for (int i = 0; i < 50 && !"sid-1".equals(DeviceTokenManager2.getInstance().getSessionId()); i++) {
            Thread.sleep(100);
        }
        DeviceTokenWrapper.getInstance().initManager();
        assertEquals("sid-1", DeviceTokenWrapper.getInstance().getSessionId());
    }

    @Test
    public void aPassportTokenGoesSealedToTheServiceOnlyWhileItsToggleIsOn() throws Exception {
        Intent refresh = new Intent(PassportRefreshReceiver.ACTION_REFRESH_EVENT).setPackage(context.getPackageName())
                .putExtra(PassportRefreshReceiver.EXTRA_TOKEN, "pt-1")
                .putExtra(PassportRefreshReceiver.EXTRA_TYPE, "login")
                .putExtra(PassportRefreshReceiver.EXTRA_APPID, "20005");
        context.sendBroadcast(refresh);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(null, requests.poll(1, TimeUnit.SECONDS));

        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles",
                "{\"toggles\":[{\"name\":\"wsg_fingerprint_passport_token_upload\",\"allow\":true}]}").commit();
        Apollo.w(context);
        context.sendBroadcast(refresh);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        String[] request = requests.poll(10, TimeUnit.SECONDS);
        assertTrue(request[0].startsWith("/dd_dfp_conf_extra?"));
        JSONObject extra = new JSONObject(XorUtils.decode(new JSONObject(request[1]).getString("extra"), DeviceTokenManager2.signSecret));
        assertEquals("pt-1", extra.getString("passport_token"));
        assertEquals("login", extra.getString("token_refresh_type"));
        assertEquals("20005", extra.getString("appid"));
    }
}
