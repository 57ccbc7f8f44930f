package com.didi.alvilix.driver.base.module.track;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.hummer.HummerSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The track service that Hummer's track export drives: start runs an upload client, stop ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDriverTrackServiceTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    @Test
    public void startRunsAnUploadClientAndStopEndsIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HummerSDK.b = app;
        DDMapTrackService service = DDMapTrackService.getInstance();
        assertFalse(service.isRunning());

        service.startTrack(0, 0);
        assertTrue(service.isRunning());

        service.stopTrack();
        assertFalse(service.isRunning());
    }
}
