package com.weltetor.didispeech.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.weltetor.didispeech.client.SpeechAsrClient;
import com.weltetor.didispeech.client.SpeechAsrClientListener;

import com.weltetor.didispeech.framework.Supporter;
import com.weltetor.didispeech.framework.event.EventListener;
import com.weltetor.didispeech.framework.event.EventManager;
import com.weltetor.didispeech.framework.model.AudioRecordMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The online recogniser's audio side (VAD, packing, dec.data) and its session manager. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSpeechAsrTest {

    /** Takes the events the audio side sends to its manager. */
    static class Recorder implements EventManager, Supporter.PcmConsumer {
        final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();

        public void addListener(EventListener listener) {
        }

        public void removeListener(EventListener listener) {
        }

        public void dispatchEvent(String name, String params, byte[] data, int offset, int length) {
            events.add(new Object[]{name, params, length});
        }

        public void onPcmData(byte[] pcm, int size) {
        }

        Object[] next(String name) throws InterruptedException {
            for (Object[] e = events.poll(5, TimeUnit.SECONDS); e != null; e = events.poll(5, TimeUnit.SECONDS)) {
                if (name.equals(e[0])) {
                    return e;
                }
            }
            throw new AssertionError("no " + name);
        }
    }

    @Test
    public void pushedSpeechGoesThroughTheDetectorAndIsSentAsDecData() throws Exception {
        Recorder manager = new Recorder();
        EventAsrVad vad = new EventAsrVad();
        vad.attach(manager);
        vad.handleEvent("mic2v.start", "{\"useMic\":false,\"param_11\":1,\"sample\":3200}", null, 0, 0);
        vad.handleEvent("mic2v.record", "{}", null, 0, 0);
        manager.next("mic2v.ready");
        AudioRecordMode.getInstance().writePcm(new byte[3200], 3200);

        manager.next("mic2v.beginning");
        Object[] chunk = manager.next("dec.data");
        assertEquals(3200, chunk[2]);
        vad.handleEvent("mic2v.stop", "{}", null, 0, 0);
        manager.next("mic2v.closed");
        vad.handleEvent("mic2v.cancel", "{}", null, 0, 0);
    }

    @Test
    public void withoutNetworkTheClientReportsError2001() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        List<Object> errors = new ArrayList<>();
        SpeechAsrClient.getInstance(context).start(new Intent().putExtra("pid", "1"), new SpeechAsrClientListener() {
            public void onEventStatusChange(int code, Object data) {
            }

            public void onError(int code, Object data) {
                errors.add(code);
                errors.add(data);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2001, errors.get(0));
        assertTrue(errors.get(1).toString(), errors.get(1).toString().contains("\"pid\":\"1\""));
    }

    @Test
    public void aRestartDropsThePartialResultOfTheCancelledSession() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        List<Object> statuses = new ArrayList<>();
        SpeechAsrClientListener listener = new SpeechAsrClientListener() {
            public void onEventStatusChange(int code, Object data) {
                statuses.add(code);
            }

            public void onError(int code, Object data) {
            }
        };
        SpeechAsrClient client = SpeechAsrClient.getInstance(context);
        client.start(new Intent().putExtra("pid", "1"), listener);
        client.eventManager.dispatchEvent("asr2v.partial", "{\"result\":\"go\"}", null, 0, 0);
        // restarted before the UI thread ran the old session's partial result
        client.start(new Intent().putExtra("pid", "1"), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(statuses.toString(), statuses.contains(1006));
    }
}
