package com.didi.speechsynthesizer.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.speechsynthesizer.config.AudioConfig;
import com.didi.speechsynthesizer.data.AudioChunk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The synthesizer fills its cache from the engine and marks it ended; cancel empties it. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSpeechSynthesizerTest {

    @Test
    public void spokenTextIsQueuedForThePlayerUntilDrained() throws Exception {
        SpeechSynthesizer2 synthesizer = new SpeechSynthesizer2(RuntimeEnvironment.getApplication(), new AudioConfig());
        List<String> written = new CopyOnWriteArrayList<>();
        synthesizer.setCallback((uuid, audio, isLast) -> written.add(uuid + " " + audio.length + " " + isLast));
        try {
            synthesizer.start("go", "u1");
            AudioChunk first = synthesizer.take();
            AudioChunk second = synthesizer.take();
            assertEquals(0, first.sequence);
            assertEquals(1, second.sequence);
            for (int i = 0; i < 100 && !synthesizer.isDrained(); i++) {
                Thread.sleep(10);
            }
            assertTrue(synthesizer.isDrained());
            assertEquals(List.of("null 3200 false", "null 3200 false", "u1 0 true"), written);

            synthesizer.cancel();
            assertFalse(synthesizer.isDrained());
        } finally {
            synthesizer.release();
        }
    }
}
