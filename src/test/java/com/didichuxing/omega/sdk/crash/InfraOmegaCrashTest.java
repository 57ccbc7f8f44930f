package com.didichuxing.omega.sdk.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didichuxing.alpha.crash.OutOfMemoryDumper;
import com.didichuxing.mas.sdk.quality.collect.analysis.AnalysisAppListener;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.collector.PackageCollector;
import com.didichuxing.omega.sdk.common.record.CrashRecord;
import com.didichuxing.omega.sdk.common.record.RecordStorage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Omega's start from the quality SDK's app listener (off the main thread), the native crash
 * note kept for upload, and the out-of-memory handling (only an OutOfMemoryError, wrapped or
 * not, is handled; the raw heap dump never stays).
 */
@RunWith(RobolectricTestRunner.class)
public class InfraOmegaCrashTest {

    @After
    public void tearDown() {
        OmegaConfig.iGetPhone = null;
        OmegaConfig.iGetUid = null;
    }

    @Test
    public void appListenerStartsOmegaAndANativeCrashNoteIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalysisAppListener.init(app);
        long end = System.currentTimeMillis() + 3000;
        while (!Omega.isInit()) {
            assertTrue("Omega not started", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }

        OmegaConfig.iGetPhone = () -> "13800000000";
        NativeUnwindHelper.saveInfo(app, true, "SIGSEGV", "4321");
        File[] notes = NativeUnwindHelper.getNCFileDirectory(app).listFiles((d, n) -> n.endsWith(".nc"));
        assertEquals(1, notes.length);
        JSONObject note = new JSONObject(new String(Files.readAllBytes(notes[0].toPath()), StandardCharsets.UTF_8));
        assertEquals("SIGSEGV", note.getString("error_name"));
        assertEquals("13800000000", note.getString("tel"));
        assertFalse(note.has("uid"));
        assertEquals(Omega.getOmegaId(), note.getString("oid"));
        assertEquals(PackageCollector.getVN(), note.getString("av"));
        assertEquals("1", note.getString("main"));
    }

    @Test
    public void onlyAnOutOfMemoryErrorIsHandledAndNoRawDumpStays() {
        assertTrue(OutOfMemoryDumper.isOutOfMemory(new RuntimeException(new OutOfMemoryError())));
        assertFalse(OutOfMemoryDumper.isOutOfMemory(new StackOverflowError()));

        CrashRecord record = new CrashRecord();
        int before = OutOfMemoryDumper.listOomDumps().size();
        OutOfMemoryDumper.handleOutOfMemory(Thread.currentThread(), new IllegalStateException(), record);
        assertEquals(before, OutOfMemoryDumper.listOomDumps().size());

        OutOfMemoryDumper.handleOutOfMemory(Thread.currentThread(), new OutOfMemoryError(), record);
        assertFalse(new File(RecordStorage.getRecordCacheDir(), "oom_" + record.getRecordId() + ".hprof").exists());
    }
}
