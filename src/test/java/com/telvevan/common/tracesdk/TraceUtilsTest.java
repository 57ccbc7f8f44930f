package com.telvevan.common.tracesdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The names the location SDK's log files and requests carry. */
@RunWith(RobolectricTestRunner.class)
public class TraceUtilsTest {

    @Test
    public void logFilesOfASideProcessGetAFileSafePrefix() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowApplication.setProcessName(context.getPackageName() + ":push");
        assertEquals(context.getPackageName() + "_push", TraceUtils.l(context));
    }
}
