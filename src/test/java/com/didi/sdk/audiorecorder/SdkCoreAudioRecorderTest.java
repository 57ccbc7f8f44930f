package com.didi.sdk.audiorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.sdk.audiorecorder.db.RecordDaoUtils;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorderImpl;
import com.didi.sdk.audiorecorder.model.RecordResult;
import com.didi.sdk.audiorecorder.speechdetect.proxy.ACEDetectProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreAudioRecorderTest {

    @Test
    public void recordedSlicesAreKeptWithTheirRetriesUntilDropped() {
        Application app = RuntimeEnvironment.getApplication();
        RecordResult result = new RecordResult();
        result.setStartRecordTime(1700000000000L);
        result.setAudioFilePath("/tmp/a.amr");
        result.setOrderIds("o1");
        result.setLastFile(true);
        RecordDaoUtils.insert(app, result);
        result.setUploadRetryCount(2);
        RecordDaoUtils.update(app, result);

        List<RecordResult> kept = RecordDaoUtils.getAll(app);
        assertEquals(1, kept.size());
        assertEquals("o1", kept.get(0).getOrderIds());
        assertEquals(2, kept.get(0).getUploadRetryCount());
        assertTrue(kept.get(0).isLastFile());

        RecordDaoUtils.del(app, 1700000000000L);
        assertTrue(RecordDaoUtils.getAll(app).isEmpty());
    }

    @Test
    public void recorderWritesAmrSlicesAndHandsOnEachClosedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "audio");
        AudioRecorderImpl recorder = new AudioRecorderImpl(app, dir.getAbsolutePath());
        final List<String> events = new ArrayList<>();
        final List<String> sliced = new ArrayList<>();
        recorder.setRecordListener(new AudioRecorder.RecordListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onStop() {
                events.add("stop");
            }

            @Override
            public void onPause() {
                events.add("pause");
            }

            @Override
            public void onResume() {
                events.add("resume");
            }
        });
        recorder.setFileSliceListener(new AudioRecorder.FileSliceListener() {
            @Override
            public void onAudioFileCreated(String filePath) {
                events.add("created");
            }

            @Override
            public void onAudioFileSliced(String filePath) {
                events.add("sliced");
                sliced.add(filePath);
            }
        });

        recorder.startRecord();
        assertTrue(recorder.isRecording());
        Thread.sleep(300);
        recorder.sliceAudioFile();
        recorder.pauseRecord();
        assertFalse(recorder.isRecording());
        recorder.resumeRecord();
        recorder.stopRecord();

        assertEquals("[created, start, sliced, created, pause, resume, sliced, stop]", events.toString());
        assertEquals(2, sliced.size());
        for (String path : sliced) {
            byte[] head = new byte[6];
            java.io.FileInputStream in = new java.io.FileInputStream(path);
            assertEquals(6, in.read(head));
            in.close();
            assertEquals("#!AMR\n", new String(head, "US-ASCII"));
        }
    }

    /** A microphone that fails during a session (another app takes it) ends the recording and tells the error listener. */
    @Test
    public void aMicrophoneThatFailsDuringASessionIsReported() throws Exception {
        final int[] reads = new int[1];
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                return reads[0]++ < 10 ? sizeInBytes : android.media.AudioRecord.ERROR_DEAD_OBJECT;
            }
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            AudioRecorderImpl recorder = new AudioRecorderImpl(app, new File(app.getFilesDir(), "audio").getAbsolutePath());
            final List<Integer> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
            recorder.setOnErrorListener(errors::add);
            recorder.startRecord();
            for (int i = 0; i < 100 && errors.isEmpty(); i++) {
                Thread.sleep(20);
            }
            recorder.stopRecord();
            assertFalse(errors.isEmpty());
        } finally {
            org.robolectric.shadows.ShadowAudioRecord.clearSource();
        }
    }

    /** The word detector starts once its engine is ready (a start asked for during set-up waits for it) and stops on request. */
    @Test
    public void wordDetectorStartsWhenReadyAndStops() throws Exception {
        com.didi.sdk.audiorecorder.speechdetect.proxy.DefaultDetectProxy detector =
                new com.didi.sdk.audiorecorder.speechdetect.proxy.DefaultDetectProxy(RuntimeEnvironment.getApplication());
        detector.start();
        for (int i = 0; i < 100 && !detector.isStarted(); i++) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertTrue(detector.isStarted());
        detector.stop();
        assertFalse(detector.isStarted());
    }

    /** A slice event crosses to the other process: the caller's proxy writes it into a parcel and the listener's stub reads it back. */
    @Test
    public void fileSliceEventCrossesTheBinder() throws Exception {
        List<String> heard = new ArrayList<>();
        IFileSliceListener.Stub listener = new IFileSliceListener.Stub() {
            public void onAudioFileCreated(String filePath) { heard.add("created " + filePath); }
            public void onAudioFileSliced(String filePath) { heard.add("sliced " + filePath); }
        };
        android.os.IBinder remote = new android.os.Binder() {
            @Override
            protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
                return listener.transact(code, data, reply, flags);
            }
        };
        IFileSliceListener proxy = IFileSliceListener.Stub.asInterface(remote);
        assertFalse(proxy == listener);
        proxy.onAudioFileCreated("/a/1.amr");
        proxy.onAudioFileSliced("/a/1.amr");
        assertEquals(java.util.Arrays.asList("created /a/1.amr", "sliced /a/1.amr"), heard);
    }

    /** The recorder's store keeps what is put at once; batched sets land only on commit, whose callback hears the result on the main thread. */
    @Test
    public void storeKeepsValuesAndCommitsBatchedSets() {
        com.didi.sdk.audiorecorder.utils.LocalStorage store =
                com.didi.sdk.audiorecorder.utils.LocalStorage.newInstance(RuntimeEnvironment.getApplication(), "recorder_test");
        store.putString("alias", "flash");
        assertEquals("flash", store.getString("alias", null));
        store.setInt("retries", 3);
        assertFalse(store.has("retries"));
        boolean[] done = new boolean[1];
        store.commit(success -> done[0] = success);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(done[0]);
        assertEquals(3, store.getInt("retries", 0));
        store.commit(success -> done[0] = success);
        assertFalse(done[0]);
    }

    @Test
    public void aceDetectProxyHandsEach8kFrameToItsConsumer() {
        ACEDetectProxy proxy = new ACEDetectProxy(RuntimeEnvironment.getApplication());
        byte[] frame = new byte[320];
        proxy.handle8kPcmFrame(frame, 320);
        List<Integer> fed = new ArrayList<>();
        proxy.setPcm8kConsumer((stream, size) -> fed.add(size));
        proxy.handle8kPcmFrame(frame, 320);
        assertEquals(1, fed.size());
        assertEquals(320, (int) fed.get(0));
    }
}
