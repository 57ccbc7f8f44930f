package com.didi.tools.ultron.loader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.tools.ultron.integration.UltronIntegration;
import com.didi.tools.ultron.loader.download.FileDownloader;
import com.didi.tools.ultron.loader.util.DigestUtils;
import com.didi.tools.ultron.loader.util.KotlinExtKt;
import com.tools.ultron.soloader_library.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoLoaderTest {

    @Test
    public void missingLibraryWithoutInstalledFileRethrowsLinkErrorAndIsNotRecorded() {
        assertThrows(UnsatisfiedLinkError.class, () -> SoLoader.loadLibrary("ultron_missing"));
        assertFalse(SoLoader.INSTANCE.getLoadedLibraries().contains("ultron_missing"));
    }

    @Test
    public void theIntegrationStartsTheLoaderWithTheAppsLoggerReporterAndSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        UltronIntegration.initialize(app);
        UltronInitializer.Configuration configuration = UltronInitializer.INSTANCE.getConfiguration();
        assertSame(configuration.getLogger(), Logger.getInstance());
        assertFalse(Logger.getInstance() instanceof Logger.LogcatLogger);
        assertSame(configuration.getReporter(), SoLoader.INSTANCE.getReporter());
        assertNotNull(configuration.getController());
    }

    @Test
    public void aDownloadIsKeptOnlyWhenItsMd5MatchesTheRecordToo() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ultron_download");
        File served = new File(dir, "served.so");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(served)) {
            out.write("library bytes".getBytes(StandardCharsets.UTF_8));
        }
        String url = served.toURI().toString();
        String xxHash = KotlinExtKt.getFileHashByXxHash(new FileInputStream(served));
        String otherMd5 = DigestUtils.INSTANCE.md5Hex(new java.io.ByteArrayInputStream(new byte[]{1}));

        assertThrows(RuntimeException.class,
                () -> FileDownloader.INSTANCE.downloadAndVerify(url, otherMd5, xxHash, dir, "libx.so"));
        assertFalse(new File(dir, "libx.so").exists());

        String md5 = DigestUtils.INSTANCE.md5Hex(new FileInputStream(served));
        FileDownloader.INSTANCE.downloadAndVerify(url, md5, xxHash, dir, "libx.so");
        assertTrue(new File(dir, "libx.so").exists());
    }
}
