package com.didi.speech.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.didi.speechmic.EventListener;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The online recognition session: audio through the VAD to the server's session, polled for its result. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSpeechNetAsrTest {

    static String next(BlockingQueue<String> events) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            String event = events.poll(20, TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
        }
        return null;
    }

    static AsrSession session(BlockingQueue<String> events) {
        AsrSession session = new AsrSession(RuntimeEnvironment.getApplication());
        session.addListener(new EventListener() {
            @Override
            public void onEvent(String name, String params, byte[] data, int offset, int length) {
                if (!"asr2v.audio".equals(name)) {
                    events.add(name + " " + params);
                }
            }
        });
        return session;
    }

    /** Half a second of loud 16 kHz audio, then a second and a half of silence. */
    static File speech() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "speech.pcm");
        byte[] pcm = new byte[2 * 16000 * 2];
        for (int i = 0; i < 8000; i++) {
            short sample = (short) (i % 2 == 0 ? 4000 : -4000);
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(pcm);
        }
        return file;
    }

    static String start(String url, File input) throws Exception {
        return new JSONObject().put("url", url).put("pid", "1").put("app", "driver").put("devid", "dev")
                .put("", "x").put("app_param", "null").put("sample", 16000)
                .put("input_file", input.getAbsolutePath()).toString();
    }

    @Test
    public void speechIsSentToTheServersSessionAndItsResultReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/asr", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            exchange.getRequestBody().readAllBytes();
            String body;
            if ("GET".equals(exchange.getRequestMethod())) {
                body = "{\"asr_param\":{\"err_no\":0,\"status\":3},\"result\":\"go home\"}";
            } else {
                String idx = query.replaceAll(".*idx=(-?\\d+).*", "$1");
                body = "{\"asr_param\":{\"\":\"sid-1\",\"err_no\":0,\"idx\":" + idx + "}}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        AsrSession session = session(events);
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/asr";
            session.handleEvent("asr2v.start", start(url, speech()), null, 0, 0);
            assertTrue(next(events).startsWith("asr2v.ready"));
            assertTrue(next(events).startsWith("asr2v.begin"));
            String event = next(events);
            while (event != null && !event.startsWith("asr2v.finish")) {
                assertTrue(event, event.startsWith("asr2v.end"));
                event = next(events);
            }
            JSONObject result = new JSONObject(event.substring("asr2v.finish ".length()));
            assertEquals("go home", result.getJSONObject("origin_result").getString("result"));
        } finally {
            session.handleEvent("asr2v.cancel", (String) null, null, 0, 0);
            server.stop(0);
        }
    }

    @Test
    public void noMicrophonePermissionOrNoServerIsOneError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        AsrSession session = session(events);
        String url = "http://localhost:1/asr";
        session.handleEvent("asr2v.start", start(url, speech()), null, 0, 0);
        String error = next(events);
        assertTrue(error, error.startsWith("asr2v.error") && error.contains("2001#can't start"));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        try {
            session.handleEvent("asr2v.start", start(url, speech()), null, 0, 0);
            // the microphone's ready and the server's refusal come from two threads, in either order
            error = next(events);
            if (error.startsWith("asr2v.ready")) {
                error = next(events);
            }
            assertTrue(error, error.startsWith("asr2v.error") && error.contains("2001#network failure"));
        } finally {
            session.handleEvent("asr2v.cancel", (String) null, null, 0, 0);
        }
    }
}
