package com.maprepo.settinguserinfo;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.daijia.driver.DJApplication;
import com.didi.map.setting.sdk.DriverInfoProvider;
import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.unifylogin.store.LoginStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The app's start registers the signed-in driver that the map settings and voice assistant read. */
@RunWith(RobolectricTestRunner.class)
public class UserInfosTest {

    @After
    public void leaveTheStartUndone() {
        LogicProxy.setLogic(null); // AppStartTest expects a process that hasn't run the agreed start
    }

    @Test
    public void theStartRegistersTheDriverTheMapSettingsRead() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path").split(File.pathSeparator)[0];
        PrefGlobal.putBoolean("key_sp_agreement_agree", true);
        DJApplication.initBaseSetting();
        ShadowLooper.idleMainLooper();
        LoginStore.getInstance().setAndSaveUid(7001L);
        LoginStore.getInstance().setAndSaveToken("tk-7001");
        LoginStore.getInstance().setAndSavePhone("13800000000");

        MapSettingDriverInfo info = DriverInfoProvider.getDriverInfo(app);
        assertEquals("7001", info.getDriverID());
        assertEquals("tk-7001", info.getToken());
        assertEquals("13800000000", info.getPhone());
        assertEquals(30022, info.getBusinessID());
        assertEquals("8.13.0", info.getAppVersion());
    }
}
