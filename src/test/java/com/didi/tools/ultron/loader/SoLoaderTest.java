package com.didi.tools.ultron.loader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.didi.tools.ultron.integration.UltronIntegration;
import com.tools.ultron.soloader_library.Logger;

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
}
