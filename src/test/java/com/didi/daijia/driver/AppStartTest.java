package com.didi.daijia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.module.onealarm.DIDISafetyHelper;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.logic.DJLogicImpl;
import com.didi.daijia.driver.ui.activity.DJHomeActivity;
import com.didi.map.setting.sdk.DriverInfoProvider;
import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.sdk.push.PushNetReceiver;
import com.didi.sdk.safety.manager.SafetyManager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The start: the manifest's App loads DJApplication, which holds most of its init until the user answers the agreement. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the agreed init installs process-wide state, so it runs second
public class AppStartTest {

    @Test
    public void appStartsDJApplicationAndWaitsForTheAgreement() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertSame(DJApplication.class, ((App) app).implClass);
        assertSame(app, BaseApplication.getApplication());
        // Before the agreement only the preferences, the push receiver switch and the environment are set up.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, PushNetReceiver.class)));
        assertNull(LogicProxy.logic);
        assertEquals(0L, PrefGlobal.getLong("FIRST_INIT_TIME", 0L));
    }

    @Test
    public void onceAgreedTheWholeInitRunsAndTheHomeScreenOpens() throws Exception {
        // other classes may have started the safety SDK already: start from an unset one
        java.lang.reflect.Field initial = SafetyManager.class.getDeclaredField("initial");
        initial.setAccessible(true);
        initial.setBoolean(SafetyManager.getInstance(), false);
        java.lang.reflect.Field helper = DIDISafetyHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path").split(File.pathSeparator)[0];
        PrefGlobal.putBoolean("key_sp_agreement_agree", true);
        DJApplication.initBaseSetting();
        ShadowLooper.idleMainLooper();
        assertTrue(LogicProxy.logic instanceof DJLogicImpl);
        assertTrue(PrefGlobal.getLong("FIRST_INIT_TIME", 0L) > 0L);
        // the safety SDK is set up, so the one-key alarm page stays open
        assertTrue(SafetyManager.getInstance().isInitial());
        DJHomeActivity home = Robolectric.buildActivity(DJHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(!home.isFinishing());
        // the start registers the signed-in driver that the map settings and voice assistant read
        MapSettingDriverInfo driver = DriverInfoProvider.getDriverInfo(app);
        assertEquals(LogicProxy.getUid2(), driver.getDriverID());
        assertEquals(30022, driver.getBusinessID());
        assertEquals("8.13.0", driver.getAppVersion());
    }
}
