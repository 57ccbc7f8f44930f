package com.weltetor.didispeech.client;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wake-up and offline word clients over their engines' event managers. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSpeechWakeWordTest {

    /** Keeps what a client reports, as "code data" and "error code data". */
    static class Recorder implements SpeechWakeupListener, OfflineAsrClientListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onEventStatusChange(int code, Object data) {
            events.add(code + " " + data);
        }

        @Override
        public void onError(int code, Object data) {
            events.add("error " + code + " " + data);
        }
    }

    static Map<String, Object> pushedAudio() {
        Map<String, Object> params = new HashMap<>();
        params.put("useMic", false);
        return params;
    }

    @Test
    public void wakeUpLoadsItsConfigListensAndReportsEngineErrors() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        SpeechWakeUp wakeUp = SpeechWakeUp.getInstance(context, recorder);
        try {
            assertEquals(0, wakeUp.init());
            Map<String, Object> params = pushedAudio();
            wakeUp.start(recorder, params);
            assertEquals(16000, params.get("sample"));
            wakeUp.feedAudio(new byte[640]);
            assertEquals(List.of("2001 0"), recorder.events);

            wakeUp.onEvent("wp.error", new JSONObject().put("error", "1001#no microphone").toString(), null, 0, 0);
            assertEquals("error 1001 no microphone", recorder.events.get(1));
        } finally {
            wakeUp.release();
        }
    }

    @Test
    public void offlineRecognitionStartsOnlyAfterInitAndStopsOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        SpeechOfflineAsrClient client = SpeechOfflineAsrClient.getInstance(context, recorder);
        try {
            assertEquals(-1, client.start(pushedAudio()));
            assertEquals("error 5001 start sdk init is fail", recorder.events.get(0));

            assertEquals(0, client.init());
            assertEquals(0, client.start(pushedAudio()));
            assertEquals("3001 {\"useMic\":false}", recorder.events.get(1));
            assertEquals(0, client.pause());
            assertEquals(0, client.stop());
            assertEquals(-1, client.stop());
            assertEquals(2, recorder.events.size());
        } finally {
            client.exit();
        }
    }
}
