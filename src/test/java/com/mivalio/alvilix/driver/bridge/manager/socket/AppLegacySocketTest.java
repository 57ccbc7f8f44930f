package com.mivalio.alvilix.driver.bridge.manager.socket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.PowerManager;

import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.daijia.driver.RestoredStatics;
import com.didi.hummer.HummerSDK;
import com.mivalio.alvilix.driver.App;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

/** The older version's connection service: only for a signed-in driver, awake while it runs. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacySocketTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    @After
    public void tearDown() {
        DJDriverManager.clearDriver();
    }

    @Test
    public void serviceStopsWithoutADriverAndKeepsAnOnlineDriversPhoneAwake() {
        App.start(RuntimeEnvironment.getApplication());
        // The keep-screen-on setting lives in the app's Hummer storage, which the app starts.
        HummerSDK.init(RuntimeEnvironment.getApplication());
        ServiceController<SocketService> none = Robolectric.buildService(SocketService.class).create();
        assertTrue(shadowOf(none.get()).isStoppedBySelf());
        none.destroy();

        DJDriverManager.saveDriver("{\"did\":5,\"workState\":1}");
        ServiceController<SocketService> online = Robolectric.buildService(SocketService.class).create();
        assertFalse(shadowOf(online.get()).isStoppedBySelf());
        // The screen stays on for an online driver (the setting is on by default).
        PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screen.isHeld());
        assertNotNull(shadowOf(online.get()).getLastForegroundNotification());
        online.destroy();
        assertFalse(screen.isHeld());
    }
}
