package com.didi.map.sdk.assistant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.map.sdk.assistant.recordsource.AudioRecordManagerWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The voice assistant: whether a recording source is busy before it listens. */
@RunWith(RobolectricTestRunner.class)
public class NaviAssistantTest {

    @After
    public void tearDown() {
        AudioRecordManagerWrapper.isOuterUseRecord = false;
    }

    @Test
    public void anOuterRecorderCountsAsRecording() {
        assertFalse(AudioRecordManagerWrapper.isRecording());
        AudioRecordManagerWrapper.isOuterUseRecord = true;
        assertTrue(AudioRecordManagerWrapper.isRecording());
        assertFalse(AudioRecordManagerWrapper.isAudioRecordManagerRecording());
    }
}
