package com.didi.nav.sdk.driver.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingPreferences;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The order page's map start applies the driver's day/night setting to its navigation. */
@RunWith(RobolectricTestRunner.class)
public class NavOrderSettingsTest {

    /** MapSettingManager keeps the first application and driver it is given: each test makes its own, and the one before is put back after it. */
    @Rule
    public final RestoredStatics mapSettings = new RestoredStatics(MapSettingManager.class, "instance").cleared();

    @Test
    public void theNightSettingDecidesTheNavigationsLook() {
        Context context = RuntimeEnvironment.getApplication();
        List<Object> dayNight = new ArrayList<>();
        DiDiNavigationContract.INavigationPresenter p = (DiDiNavigationContract.INavigationPresenter)
                Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{DiDiNavigationContract.INavigationPresenter.class}, (o, m, a) -> {
                            if (m.getName().equals("setDayNight")) {
                                dayNight.add(a[0]);
                            }
                            return null;
                        });

        MapSettingManager.getInstance(context).setDriverInfo("7", 30022, "", "", 1, "1.0");
        MapSettingManager.getInstance(context).saveMapNightModeStatus(MapSettingPreferences.MAP_NIGHT_MODE_ALL_NIGHT);
        DriverSettingFunctions.initSetting(context, p, null, false, false);
        MapSettingManager.getInstance(context).saveMapNightModeStatus(MapSettingPreferences.MAP_NIGHT_MODE_ALL_DAY);
        DriverSettingFunctions.applyLightNav(context, p);

        assertEquals(2, dayNight.size());
        assertEquals(true, dayNight.get(0));
        assertEquals(false, dayNight.get(1));
    }
}
