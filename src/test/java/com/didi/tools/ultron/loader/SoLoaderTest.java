package com.didi.tools.ultron.loader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoLoaderTest {

    @Test
    public void missingLibraryWithoutInstalledFileRethrowsLinkErrorAndIsNotRecorded() {
        assertThrows(UnsatisfiedLinkError.class, () -> SoLoader.loadLibrary("ultron_missing"));
        assertFalse(SoLoader.INSTANCE.getLoadedLibraries().contains("ultron_missing"));
    }
}
