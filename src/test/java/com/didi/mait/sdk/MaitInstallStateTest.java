package com.didi.mait.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.didi.mait.sdk.app.strategy.DefaultCrashDetectStrategy;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.installer.InstallCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** What the bundle SDK keeps between launches and how it reports an install's outcome. */
@RunWith(RobolectricTestRunner.class)
public class MaitInstallStateTest {

    @Test
    public void launchThatNeverClosedItsScreensCountsAsCrash() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class);
        new DefaultCrashDetectStrategy(app);
        screen.create();
        // The process ends here with the screen open: the next launch sees the STARTED flag.
        assertTrue(new DefaultCrashDetectStrategy(app).isLastCrashed());

        screen.destroy();
        assertEquals(DefaultCrashDetectStrategy.STATE_STOPPED, app.getSharedPreferences(
                DefaultCrashDetectStrategy.PREFS_NAME, Context.MODE_PRIVATE).getInt(DefaultCrashDetectStrategy.LAUNCH_FLAG_KEY, 0));
        assertFalse(new DefaultCrashDetectStrategy(app).isLastCrashed());
    }

    @Test
    public void installWithNothingNewIsSuccessAndFailedDownloadIsNot() {
        List<String> calls = new ArrayList<>();
        InstallCallback callback = new InstallCallback() {
            @Override
            public void onSuccess(int errorCode, BundleConfig config) {
                calls.add("success " + errorCode);
            }

            @Override
            public void onFailed(int errorCode, BundleConfig config) {
                calls.add("failed " + errorCode);
            }
        };
        callback.onLocalInstall(-101, new BundleConfig());
        callback.onRemoteInstall(-121, new BundleConfig());
        callback.onRemoteInstall(-122, null);
        assertEquals("[success -101, success -121, failed -122]", calls.toString());
    }
}
