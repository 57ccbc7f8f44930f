package com.weltetor.speechdetect.dnn;

import static org.junit.Assert.assertEquals;

import com.didi.speech.newAsr.VadInputStream;

import java.io.ByteArrayInputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DNN voice detector: reads the stream in 1024-byte chunks and marks speech begin and end. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSpeechDnnVadTest {

    @Test
    public void marksBeginOnFirstSpeechAndEndOnShortRead() throws Exception {
        BlockingQueue<String> chunks = new LinkedBlockingQueue<>();
        DetectVadImpl vad = new DetectVadImpl();
        vad.setInputStream(new ByteArrayInputStream(new byte[2 * 1024 + 100]));
        vad.setConsumer((data, size, status) -> chunks.add(size + " " + status));
        vad.setErrorListener((error, cause) -> chunks.add("error " + error));

        vad.start("config");
        try {
            assertEquals("1024 " + VadInputStream.SpeechStatus.BEGIN, chunks.poll(10, TimeUnit.SECONDS));
            assertEquals("1024 " + VadInputStream.SpeechStatus.DEFAULT, chunks.poll(10, TimeUnit.SECONDS));
            assertEquals("100 " + VadInputStream.SpeechStatus.END, chunks.poll(10, TimeUnit.SECONDS));
        } finally {
            vad.stop();
        }
    }
}
