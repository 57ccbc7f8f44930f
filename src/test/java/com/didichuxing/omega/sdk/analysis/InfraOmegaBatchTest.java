package com.didichuxing.omega.sdk.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.cache.SocketMemCache;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.config.SocketConfig;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.Event;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

/**
 * Omega's event batches (collected into MMKV files, uploaded by the send thread once the user
 * agreed, kept while the server fails) and the socket traffic summary of the quality SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class InfraOmegaBatchTest {

    private HttpServer server;
    private final List<String> unlisted = new ArrayList<>();

    @After
    public void tearDown() {
        OMGUserStateSetting.setUserState(OMGUserStateSetting.OMGUserState.OMGUserStateNotAuthorized);
        for (String key : unlisted) {
            MMKV.mmkvWithID(EventCollectThread.getPath(EventCollectThread.OMEGA_MMKV_KEY_SEND_FILE),
                    EventCollectThread.mRecordRootPath).encode(key, " ");
        }
        OmegaConfig.SEND_EVENT_BACKEND_THREAD_RUN_INTERVAL = 60 * 1000L;
        OmegaConfig.EVENT_SEND_QUEUE_MAX_NUMBER = 20;
        SocketConfig.immediateUpload = false;
        OmegaConfig.UPLOAD_URL = System.getProperty("omega.upload.url", "http://localhost:8080/omega/upload");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aBatchIsUploadedOnceTheUserAgreedAndKeptWhileTheServerFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OmegaConfig.IS_INIT = false;
        Omega.init(app);
        OMGUserStateSetting.setUserState(OMGUserStateSetting.OMGUserState.OMGUserStateNotAuthorized);
        List<String> bodies = new CopyOnWriteArrayList<>();
        int[] status = {500};
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/omega/upload", exchange -> {
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                bodies.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        server.start();
        OmegaConfig.UPLOAD_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/omega/upload";
        OmegaConfig.EVENT_SEND_QUEUE_MAX_NUMBER = 1;
        OmegaConfig.SEND_EVENT_BACKEND_THREAD_RUN_INTERVAL = 100;

        // Omega.init started the collector once a process; events of earlier tests may still be
        // queued ahead of this one (now a batch each) and their batches listed. This test's batch is
        // the one holding its event, and the others are taken off the list (tearDown lists them
        // again), so the uploads below wait on it alone.
        Event event = new Event("omg_batch_test");
        event.putAttr("k", "v");
        EventCollectThread.add(event);
        String[] holding = {null};
        waitFor(() -> (holding[0] = batchHolding(event)) != null);
        String batch = holding[0];
        for (String key : EventCollectThread.getAllMkKey()) {
            if (!key.equals(batch)) {
                unlisted.add(key);
                EventCollectThread.removeMkKey(key);
            }
        }
        assertTrue(new File(EventCollectThread.mRecordDataPath, batch).exists());
        Thread.sleep(300);
        assertTrue("sent before the user agreed", bodies.isEmpty());

        OMGUserStateSetting.setUserState(OMGUserStateSetting.OMGUserState.OMGUserStateFullAuthorized);
        waitFor(() -> bodies.stream().anyMatch(body -> body.contains("\"omg_batch_test\"")));
        assertTrue(java.util.Arrays.asList(EventCollectThread.getAllMkKey()).contains(batch));

        status[0] = 200;
        waitFor(() -> !new File(EventCollectThread.mRecordDataPath, batch).exists()
                && !java.util.Arrays.asList(EventCollectThread.getAllMkKey()).contains(batch));
        JSONObject record = null;
        JSONObject sent = null;
        for (String body : bodies) { // the last upload of the batch holding the event
            JSONArray events = new JSONObject(body).getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                if ("omg_batch_test".equals(events.getJSONObject(i).getString("e"))) {
                    record = new JSONObject(body);
                    sent = events.getJSONObject(i);
                }
            }
        }
        assertEquals(Omega.getOmegaId(), record.getString("oid"));
        assertEquals("v", sent.getJSONObject("attrs").getString("k"));
        assertEquals(event.getSeq(), sent.getLong("seq"));
        assertTrue(record.getLong("seq") > 0);
        assertFalse(new File(EventCollectThread.mRecordDataPath, batch).exists());
    }

    @Test
    public void socketTrafficIsSummedPerTypeAndTrackedThroughOmega() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OmegaConfig.IS_INIT = false;
        Omega.init(app);
        SocketConfig.immediateUpload = true;
        SocketMemCache cache = new SocketMemCache();
        cache.recordTraffic(traffic("s1", "100", "0", "5"));
        cache.recordTraffic(traffic("s2", "0", "40", "7"));
        cache.uploadEventImmediately();

        File log = new File(app.getFilesDir(), "omega/events.log");
        List<String> lines = Collections.emptyList();
        for (int i = 0; i < 100 && lines.isEmpty(); i++) {
            Thread.sleep(20);
            lines = log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : lines;
            lines.removeIf(line -> !line.contains("\"e\":\"omg_socket_traffic_stat\""));
        }
        assertEquals(1, lines.size());
        JSONObject attrs = new JSONObject(lines.get(0)).getJSONObject("attrs");
        JSONObject tcp = new JSONObject(attrs.getString("tf_tcp"));
        assertEquals(100, tcp.getLong("up"));
        assertEquals(40, tcp.getLong("down"));
        assertEquals(12, tcp.getLong("time"));
        assertEquals(1, tcp.getInt("uc"));
        assertEquals(1, tcp.getInt("dc"));
        assertEquals("[\"s1\",\"s2\"]", attrs.getString("seqid"));
        assertEquals("[\"1.3\"]", attrs.getString("ver"));
    }

    private static Map<String, Object> traffic(String seqid, String up, String down, String time) {
        Map<String, Object> item = new HashMap<>();
        item.put("tls", "1");
        item.put("ver", "1.3");
        item.put("seqid", seqid);
        item.put("type", "tcp");
        item.put("up", up);
        item.put("down", down);
        item.put("time", time);
        return item;
    }

    /** The listed batch that holds the event (the collector keeps each under its sequence), or null. */
    private static String batchHolding(Event event) {
        for (String key : EventCollectThread.getAllMkKey()) {
            MMKV batch = MMKV.mmkvWithID(key, EventCollectThread.mRecordDataPath);
            boolean holds = batch.containsKey(String.valueOf(event.getSeq()));
            batch.close();
            if (holds) {
                return key;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
