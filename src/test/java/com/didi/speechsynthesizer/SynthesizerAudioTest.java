package com.didi.speechsynthesizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.didi.speechsynthesizer.data.AudioChunk;
import com.didi.speechsynthesizer.data.OmegaEvent;
import com.didi.speechsynthesizer.config.AudioConfig;
import com.didi.speechsynthesizer.data.SynthesisSession;
import com.didi.speechsynthesizer.data.impl.AudioCache;
import com.didi.speechsynthesizer.publicutility.CipherUtil;
import com.didi.speechsynthesizer.request.RequestDispatcher;
import com.didi.speechsynthesizer.report.OmegaReporter;
import com.didi.speechsynthesizer.request.HttpRequestThread;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SynthesizerAudioTest {

    @Test
    public void dispatcherSealsTheTextInTheFirstRequestAndTheSerialNumberInTheNext() throws Exception {
        RequestDispatcher dispatcher = new RequestDispatcher(RuntimeEnvironment.getApplication(), new AudioConfig(),
                new SynthesisSession(), (session, code, text) -> { });
        dispatcher.setText("hello");
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CipherUtil.getDESKey(), "DES"));
        String first = new String(des.doFinal(EntityUtils.toByteArray(dispatcher.createEntity(1, null))), StandardCharsets.UTF_8);
        assertTrue(first, first.startsWith("idx=1&tex=hello&"));
        String next = new String(des.doFinal(EntityUtils.toByteArray(dispatcher.createEntity(2, "sn7"))), StandardCharsets.UTF_8);
        assertEquals("idx=2&sn=sn7", next);
    }

    @Test
    public void aSecondRequestOfTheSessionGoesOutOnItsOwnWorkerWithItsOwnIndex() throws Exception {
        RequestDispatcher dispatcher = new RequestDispatcher(RuntimeEnvironment.getApplication(), new AudioConfig(),
                new SynthesisSession(), (session, code, text) -> { });
        dispatcher.setText("hello");
        dispatcher.startDispatcher();
        for (int i = 0; i < 500 && dispatcher.handler == null; i++) {
            Thread.sleep(10);
        }
        CountDownLatch first = new CountDownLatch(1);
        dispatcher.handler.post(first::countDown);
        assertTrue(first.await(5, TimeUnit.SECONDS));
        dispatcher.startDispatcher();
        CountDownLatch second = new CountDownLatch(1);
        dispatcher.handler.post(second::countDown);
        assertTrue(second.await(5, TimeUnit.SECONDS));
        try {
            assertEquals(2, dispatcher.activeRequests.size());
            assertNotSame(dispatcher.activeRequests.get(0), dispatcher.activeRequests.get(1));
            assertEquals(Integer.valueOf(1), dispatcher.activeRequests.get(0).requestId);
            assertEquals(Integer.valueOf(2), dispatcher.activeRequests.get(1).requestId);
        } finally {
            dispatcher.cancelRequests();
            dispatcher.dispatcherThread.quit();
        }
    }

    @Test
    public void cacheHandsOverChunksInOrderAndDrainsOnlyAfterTheEnd() {
        AudioCache cache = new AudioCache();
        cache.write(new byte[]{1});
        cache.write(new byte[]{2});
        cache.setEnded(true);

        AudioChunk first = cache.take();
        assertFalse(cache.isDrained());
        AudioChunk second = cache.take();

        assertEquals(0, first.sequence);
        assertArrayEquals(new byte[]{2}, second.data);
        assertTrue(cache.isDrained());
    }

    @Test
    public void serverReplyIsSplitIntoItsJsonAndItsAudio() throws Exception {
        HttpRequestThread request = new HttpRequestThread(RuntimeEnvironment.getApplication(), null);
        String boundary = "BD**TTS++LIB";
        byte[] reply = ("--" + boundary + "{\"err_no\":\"0\",\"sn\":\"s1\",\"idx\":-2,\"percent\":100}"
                + "--" + boundary + "PCM!" + "--" + boundary).getBytes(StandardCharsets.UTF_8);

        AudioChunk chunk = request.parseAudioResponse(reply, boundary);

        assertEquals("s1", chunk.sn);
        assertEquals(-2, chunk.idx);
        assertEquals(100, chunk.progress);
        assertArrayEquals("PCM!".getBytes(StandardCharsets.UTF_8), chunk.audioData);
        assertNull(request.parseAudioResponse("no separators".getBytes(StandardCharsets.UTF_8), boundary));
    }

    @Test
    public void omegaEventsAreTrackedOnlyWhileTheApolloToggleIsOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OmegaConfig.IS_INIT = false;
        Omega.init(context);
        File log = new File(context.getFilesDir(), "omega/events.log");
        try {
            OmegaReporter.reportEvent(new OmegaEvent("tts_off", "x"));
            context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles",
                    "{\"toggles\":[{\"name\":\"Android_tts_omega_share_toggle\",\"allow\":1}]}").commit();
            Apollo.w(context);
            OmegaReporter.reportEvent(new OmegaEvent("tts_play", "net").putAttr("text_len", 12));

            JSONObject played = null;
            for (int i = 0; i < 100 && played == null; i++) {
                Thread.sleep(20);
                for (String line : log.exists() ? Files.readAllLines(log.toPath()) : java.util.List.<String>of()) {
                    JSONObject event = new JSONObject(line);
                    assertFalse(line, "tts_off".equals(event.getString("e")));
                    if ("tts_play".equals(event.getString("e"))) {
                        played = event;
                    }
                }
            }
            assertEquals("net", played.getString("l"));
            assertEquals(12, played.getJSONObject("attrs").getInt("text_len"));
        } finally {
            OmegaConfig.IS_INIT = false;
        }
    }
}
