package com.didichuxing.security.eid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didichuxing.security.eid.report.EidLogParam;
import com.didichuxing.security.eid.report.EidReportHelper;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The eID SDK's log: an entry reported through EidReportHelper reaches its reporter's server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EidReportTest {

    @Test
    public void aReportedEntryIsPostedAndANullOneIsDropped() throws Exception {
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
            EidReportHelper helper = EidReportHelper.getInstance();
            String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            helper.reporter.switchReportUrl(base + "/" + EidReportHelper.REPORT_PATH);

            helper.report(null);
            assertNull(received.poll(300, TimeUnit.MILLISECONDS));

            helper.report(new EidLogParam());
            String posted = received.poll(5, TimeUnit.SECONDS);
            assertTrue(posted, posted.startsWith("/" + EidReportHelper.REPORT_PATH + " "));
            assertEquals(0, new JSONObject(posted.substring(posted.indexOf(' ') + 1)).length());
        } finally {
            server.stop(0);
        }
    }
}
