package com.weltetor.didispeech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.weltetor.didispeech.client.DriverSpeechListener;
import com.weltetor.didispeech.client.DriverSpeechServer;
import com.weltetor.didispeech.factory.AssistantClient;

import com.weltetor.didispeech.framework.model.AudioRecordMode;
import com.weltetor.didispeech.model.NoVadModelImpl;
import com.weltetor.didispeech.upload.BaseWriteManager;
import com.weltetor.didispeech.upload.DataWriteManager;
import com.weltetor.didispeech.upload.SceneCommand;
import com.weltetor.speechdetect.framework.SavePcm;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The speech recorder: audio pushed in by the app reaches its consumers and is written out. */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecordTest {

    @Test
    public void pushedAudioIsRecordedAndWrittenWithItsCommand() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AudioRecordMode mode = AudioRecordMode.getInstance();
        DataWriteManager writer = new DataWriteManager(context);
        BlockingQueue<Object[]> written = new LinkedBlockingQueue<>();
        writer.setFileWriterListener(new BaseWriteManager.FileWriterListener() {
            @Override
            public void onError(int errorCode) {
                written.add(new Object[]{errorCode});
            }

            @Override
            public void onFileWritten(File file, int type, SceneCommand command) {
                written.add(new Object[]{file, type, command});
            }
        });
        writer.start();
        mode.startRecording(false);
        byte[] pcm = new byte[960];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) i;
        }
        for (int i = 0; i < 3; i++) {
            byte[] frame = new byte[320];
            System.arraycopy(pcm, i * 320, frame, 0, 320);
            mode.writePcm(frame, 320);
        }
        for (int i = 0; i < 250 && writer.buffer.writeIndex < pcm.length; i++) {
            Thread.sleep(20);
        }

        SceneCommand command = new SceneCommand("7", "navigate home");
        writer.finish(2, "navigate home", command);
        Object[] result = written.poll(5, TimeUnit.SECONDS);
        assertEquals(2, result[1]);
        assertSame(command, result[2]);
        assertArrayEquals(pcm, Files.readAllBytes(((File) result[0]).toPath()));
        // the last consumer gone, the recorder stops
        assertFalse(mode.running);
    }

    @Test
    public void onlyTheGivenLengthOfAPushedBufferIsRecorded() throws Exception {
        AudioRecordMode mode = AudioRecordMode.getInstance();
        DataWriteManager writer = new DataWriteManager(RuntimeEnvironment.getApplication());
        BlockingQueue<File> written = new LinkedBlockingQueue<>();
        writer.setFileWriterListener(new BaseWriteManager.FileWriterListener() {
            @Override
            public void onError(int errorCode) {
            }

            @Override
            public void onFileWritten(File file, int type, SceneCommand command) {
                written.add(file);
            }
        });
        writer.start();
        mode.startRecording(false);
        byte[] frame = new byte[640];
        Arrays.fill(frame, (byte) 1);
        mode.writePcm(frame, 320);
        Arrays.fill(frame, (byte) 2);
        mode.writePcm(frame, 320);
        for (int i = 0; i < 250 && writer.buffer.writeIndex < 640; i++) {
            Thread.sleep(20);
        }

        writer.finish(1, "", null);
        byte[] expected = new byte[640];
        Arrays.fill(expected, 0, 320, (byte) 1);
        Arrays.fill(expected, 320, 640, (byte) 2);
        assertArrayEquals(expected, Files.readAllBytes(written.poll(5, TimeUnit.SECONDS).toPath()));
    }

    @Test
    public void mapClientHearsPushedAudioUntilStopped() throws Exception {
        DriverSpeechServer server = DriverSpeechServer.getInstance(RuntimeEnvironment.getApplication());
        AssistantClient client = server.createClient("mapClient");
        final List<Object[]> events = new ArrayList<>();
        DriverSpeechListener listener = new DriverSpeechListener() {
            @Override
            public Intent configCallBack() {
                return new Intent().putExtra("pid", 27000);
            }

            @Override
            public void onEventStatusChange(int status, Object data) {
                events.add(new Object[]{status, data});
            }

            @Override
            public void onError(int errorId, Object data) {
                events.add(new Object[]{-errorId, data});
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("useMic", false);
        client.startAsr(listener, params);
        byte[] frame = new byte[320];
        for (int i = 0; i < frame.length; i += 2) {
            frame[i + 1] = (byte) (i % 8 == 0 ? 40 : -40);
        }
        server.sendPcmData(frame, frame.length);
        client.stop();
        // a session that has ended takes no more audio
        server.sendPcmData(frame, frame.length);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, events.size());
        assertEquals(1001, events.get(0)[0]);
        assertEquals(1003, events.get(1)[0]);
        assertTrue((float) events.get(1)[1] > 0f);
        assertEquals(1005, events.get(2)[0]);
        // the server heard 10 ms of audio and recognised nothing
        assertEquals(-3005, events.get(3)[0]);
        assertTrue(events.get(3)[1].toString().contains("\"audio_ms\":10"));
        assertTrue(events.get(3)[1].toString().contains("\"pid\":\"27000\""));
    }

    @Test
    public void pcmDumpAppendsEachFrameOfItsType() throws Exception {
        File dir = Files.createTempDirectory("pcm").toFile();
        SavePcm.setEnabled(true);
        try {
            String path = SavePcm.createFile(dir.getPath() + "/dump", "vad");
            SavePcm.writeData(new byte[]{1, 2, 3}, 2, "vad");
            SavePcm.writeData(new byte[]{4, 5}, 2, "vad");
            SavePcm.closeFiles();
            assertArrayEquals(new byte[]{1, 2, 4, 5}, Files.readAllBytes(new File(path).toPath()));
        } finally {
            SavePcm.setEnabled(false);
        }
    }

    /** Without VAD, recorded audio goes on in whole chunks; stopping hands on the rest as END. */
    @Test
    public void theNoVadModelPassesChunksOnAndEndsWithTheRestAtStop() throws Exception {
        NoVadModelImpl model = new NoVadModelImpl(4);
        BlockingQueue<Object[]> chunks = new LinkedBlockingQueue<>();
        model.attachConsumer((data, size, status) ->
                chunks.add(new Object[]{java.util.Arrays.copyOf(data, size), status}));
        model.start("");
        model.onPcmData(new byte[]{1, 2, 3, 4, 5, 6}, 6);

        Object[] first = chunks.poll(5, TimeUnit.SECONDS);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, (byte[]) first[0]);
        assertEquals(VadModel.SpeechStatus.DEFAULT, first[1]);
        for (int i = 0; i < 250 && model.inputStream.available() > 0; i++) {
            Thread.sleep(20);
        }
        model.stop();
        Object[] last = chunks.poll(5, TimeUnit.SECONDS);
        assertArrayEquals(new byte[]{5, 6}, (byte[]) last[0]);
        assertEquals(VadModel.SpeechStatus.END, last[1]);
    }

    @Test
    public void teleporterErrorsReachTheLogWithTheirCause() {
        IllegalStateException cause = new IllegalStateException("ice");
        com.weltetor.foundation.teleporterclient.Logger.logErrorWithThrowable("Teleporter", "connect failed", cause);

        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Teleporter");
        ShadowLog.LogItem item = items.get(items.size() - 1);
        assertEquals(Log.ERROR, item.type);
        assertEquals("connect failed", item.msg);
        assertSame(cause, item.throwable);
    }
}
