package com.weltetor.speechdetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.didichuxing.apollo.sdk.Apollo;
import com.weltetor.speechdetect.dnn.EventDnnVad;
import com.weltetor.speechdetect.framework.event.EventListener;
import com.weltetor.speechdetect.framework.event.EventManager;
import com.weltetor.speechdetect.framework.utils.ResManagerUtil;
import com.weltetor.speechdetect.vad.EventManagerVad;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The speech detector's engines on the event bus, and the update of its resource pack. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSpeechDetectTest {

    /** An event bus that keeps what the engine sends back, as "name params". */
    static EventManager bus(final BlockingQueue<String> events) {
        return new EventManager() {
            @Override
            public void send(String name, String params, byte[] data, int offset, int length) {
                events.add(name + " " + params);
            }

            @Override
            public void addListener(EventListener listener) {
            }

            @Override
            public void removeListener(EventListener listener) {
            }
        };
    }

    static String next(BlockingQueue<String> events) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            String event = events.poll(20, TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void mfeVadStartsOnPushedAudioAndReportsABadStart() throws Exception {
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        EventManagerVad vad = new EventManagerVad();
        vad.setEventManager(bus(events));
        try {
            vad.onEvent("vad.start", "{\"useMic\":false}", null, 0, 0);
            assertTrue(next(events).startsWith("vad.started"));
            vad.onEvent("vad.send", null, new byte[4800], 0, 4800);
            vad.onEvent("vad.stop", null, null, 0, 0);

            vad.onEvent("vad.start", "not json", null, 0, 0);
            String error = next(events);
            assertTrue(error, error.startsWith("vad.error"));
        } finally {
            vad.onEvent("vad.exit", null, null, 0, 0);
        }
    }

    @Test
    public void dnnVadStartsOnPushedAudio() throws Exception {
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        EventDnnVad vad = new EventDnnVad();
        vad.setEventManager(bus(events));
        try {
            vad.onEvent("vad.start", "{\"useMic\":false}", null, 0, 0);
            assertEquals("vad.started {\"useMic\":false}", next(events));
            vad.onEvent("vad.send", null, new byte[2048], 0, 2048);
        } finally {
            vad.onEvent("vad.exit", null, null, 0, 0);
        }
    }

    @Test
    public void aNewerResourcePackIsDownloadedAndUnpackedAndABadOneIsNot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getCacheDir(), "pack.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("res_pack/model.bin"));
        out.write(new byte[]{1, 2, 3});
        out.close();
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(Files.readAllBytes(zip.toPath()))));
        SharedPreferences sp = context.getSharedPreferences(ResManagerUtil.prefsFileName, Context.MODE_PRIVATE);

        offerPack(context, "file://" + zip.getAbsolutePath(), "0123456789abcdef0123456789abcdef", zip.length(), 1);
        assertTrue(ResManagerUtil.isUpdateAvailable(context));
        ResManagerUtil.startDownload(context);
        Thread.sleep(300);
        assertEquals(0, sp.getInt(ResManagerUtil.resVersionKey, 0));

        offerPack(context, "file://" + zip.getAbsolutePath(), md5, zip.length(), 2);
        ResManagerUtil.startDownload(context);
        for (int i = 0; i < 100 && sp.getInt(ResManagerUtil.resVersionKey, 0) == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, sp.getInt(ResManagerUtil.resVersionKey, 0));
        String path = sp.getString(ResManagerUtil.newFileNameKey, "");
        assertTrue(path, new File(path, "model.bin").isFile());
        assertFalse(ResManagerUtil.isUpdateAvailable(context));
    }

    static void offerPack(Context context, String url, String md5, long size, int version) throws Exception {
        JSONObject config = new JSONObject().put("download_url", url).put("md5", md5)
                .put("file_size", String.valueOf(size)).put("version", version);
        JSONObject toggle = new JSONObject().put("name", "Android_detect_res_download").put("allow", 1)
                .put("experiment", new JSONObject().put("params", new JSONObject().put("resConfig", config.toString())));
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", new JSONObject().put("toggles", new org.json.JSONArray().put(toggle)).toString())
                .commit();
        Apollo.w(context);
    }
}
