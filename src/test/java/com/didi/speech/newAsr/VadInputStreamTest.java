package com.didi.speech.newAsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VadInputStreamTest {

    private static byte[] pcm(int samples, short amplitude) {
        byte[] out = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short s = (short) (i % 2 == 0 ? amplitude : -amplitude);
            out[2 * i] = (byte) s;
            out[2 * i + 1] = (byte) (s >> 8);
        }
        return out;
    }

    @Test
    public void speechBetweenQuietIsPassedOnWithItsStatuses() throws Exception {
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        audio.write(pcm(512, (short) 0));
        audio.write(pcm(1024, (short) 3000));
        audio.write(pcm(16000, (short) 0));
        VadInputStream in = new VadInputStream(new JSONObject().put("vad_end_ms", 200),
                new ByteArrayInputStream(audio.toByteArray()));

        byte[] buffer = new byte[4096];
        int speechBytes = 0;
        int n;
        while ((n = in.read(buffer, 0, buffer.length)) >= 0) {
            speechBytes += n;
        }
        in.close();

        assertEquals(VadInputStream.SpeechStatus.READY, in.pollSpeechStatus());
        assertEquals(VadInputStream.SpeechStatus.BEGIN, in.pollSpeechStatus());
        assertEquals(VadInputStream.SpeechStatus.END, in.pollSpeechStatus());
        assertTrue(in.isCanceled());
        // the loud part and the quiet that ended it (200 ms = 6400 bytes, fed 1024 at a time),
        // none of the quiet before
        assertEquals(2048 + 7 * 1024, speechBytes);
    }
}
