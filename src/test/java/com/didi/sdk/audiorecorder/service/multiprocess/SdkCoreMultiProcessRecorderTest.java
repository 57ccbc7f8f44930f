package com.didi.sdk.audiorecorder.service.multiprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.net.UploadService;
import com.didi.sdk.audiorecorder.service.IRecordServiceConnection;
import com.didi.sdk.audiorecorder.service.RecordServiceConnectionFactory;
import com.didi.sdk.audiorecorder.service.multiprocess.service.MultiProcessRecordService;
import com.didichuxing.foundation.spi.ServiceRegistry;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The recorder behind its own process: the connection binds the service and talks to it through its Binder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreMultiProcessRecorderTest {

    private static final String ALIAS = "sdk_core_multiprocess_test";

    private Application app;
    private ServiceController<MultiProcessRecordService> service;

    @Before
    public void bindTheRecordingService() {
        app = RuntimeEnvironment.getApplication();
        ServiceRegistry.register(AudioRecordContext.class, TestRecordContext.class);
        service = Robolectric.buildService(MultiProcessRecordService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MultiProcessRecordService.class), service.get().onBind(null));
    }

    @Test
    public void recordsInTheServiceAndHearsItsStateBack() throws Exception {
        IRecordServiceConnection connection = RecordServiceConnectionFactory.create();
        final List<String> events = new ArrayList<>();
        connection.setRecordStateListener(new AudioRecorder.RecordListener() {
            public void onStart() { events.add("start"); }
            public void onStop() { events.add("stop"); }
            public void onPause() { events.add("pause"); }
            public void onResume() { events.add("resume"); }
        });
        connection.updateRecordContext(ALIAS, new TestRecordContext());
        connection.startRecord();
        assertFalse(connection.isRecording());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connection.isRecording());
        connection.stopRecord();
        assertFalse(connection.isRecording());
        for (int i = 0; i < 50 && events.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[start, stop]", events.toString());
        service.destroy();
    }

    @ServiceProvider(value = AudioRecordContext.class, alias = ALIAS)
    public static class TestRecordContext implements AudioRecordContext {
        @NonNull
        public Context getAppContext() { return RuntimeEnvironment.getApplication(); }
        @NonNull
        public String getAudioCacheDir() { return new java.io.File(getAppContext().getCacheDir(), "mp-audio").getAbsolutePath(); }
        public int getAudioSegmentDuration() { return 60000; }
        public long getAudioExpiredDuration() { return 86400000L; }
        public String getSensitiveWordsUploadUrl() { return ""; }
        public String getExtraJson() { return null; }
        public String getLanguage() { return null; }
        @NonNull
        public String getUploadUrl() { return ""; }
        public int getUtcOffsetInMinutes() { return 0; }
        public int getClientType() { return 1; }
        public String getOrderIds() { return "o1"; }
        public String getUserToken() { return ""; }
        public String getUserId() { return ""; }
        public String getUserPhone() { return ""; }
        @NonNull
        public String getCaller() { return "test"; }
        @NonNull
        public String getBusinessId() { return "1"; }
        public boolean speechDetectEnable() { return false; }
        public int getMaxUploadRetryCount() { return 0; }
        public Logger getLogger() { return null; }
        public UploadService getUploadService() { return null; }
        public boolean debugable() { return false; }
        public boolean isBluetoothRecordEnable() { return false; }
    }
}
