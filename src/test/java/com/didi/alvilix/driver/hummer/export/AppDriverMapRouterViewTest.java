package com.didi.alvilix.driver.hummer.export;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.logic.DJLogicImpl;
import com.didi.alvilix.driver.ui.spi.UserInfoProviderImpl;
import com.didi.daijia.driver.RestoredStatics;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.register.HummerRegister$$alvilix;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.nav.sdk.BusinessDispatcher;
import com.maprepo.settinguserinfo.UserInfos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driver app: the script's map router view drives the navigation scenes of the nav host. */
@RunWith(RobolectricTestRunner.class)
public class AppDriverMapRouterViewTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    /** The driver's logic is static: it is put back after each test. */
    @Rule
    public final RestoredStatics logic = new RestoredStatics(LogicProxy.class, "logic");

    @Test
    public void scriptCallsBeforeTheMapIsReadyDoNothing() {
        LogicProxy.setLogic(new DJLogicImpl());
        UserInfos.a().register(new UserInfoProviderImpl());
        Activity activity = Robolectric.setupActivity(Activity.class);
        HummerSDK.init(activity.getApplication());
        HummerContext page = new HummerContext(new HummerLayout(activity), "maprouter");
        HummerRegister$$alvilix.a(page);
        page.invoke("HMXDMapRouterView", 7, "constructor");
        page.invoke("HMXDMapRouterView", 7, "moveTo", "{\"lat\":39.9,\"lng\":116.4}", 15);
        page.invoke("HMXDMapRouterView", 7, "addPolyline", "[{\"lat\":39.9,\"lng\":116.4}]", "{\"tag\":\"l\",\"width\":5}");
        assertNull(page.invoke("HMXDMapRouterView", 7, "getCameraPosition"));
    }

    @Test
    public void scriptViewBoundToAWaitContractStartsTheWaitSceneAndStopNaviEndsIt() {
        // As the start does once the user has agreed: the driver's logic and the map's user info.
        LogicProxy.setLogic(new DJLogicImpl());
        UserInfos.a().register(new UserInfoProviderImpl());
        Activity activity = Robolectric.setupActivity(Activity.class);
        HummerSDK.init(activity.getApplication());
        HummerContext page = new HummerContext(new HummerLayout(activity), "maprouter");
        HummerRegister$$alvilix.a(page);
        page.invoke("HMXDMapRouterView", 7, "constructor");
        page.invoke("HMXDMapRouterView", 7, "toWaitContract", "{\"lat\":39.9,\"lng\":116.4}", "start", "s1",
                "{\"lat\":39.95,\"lng\":116.45}", "end", "e1", null);
        assertNotNull(BusinessDispatcher.getInstance().getBusinessPresenter("WaitScene"));

        page.invoke("HMXDMapRouterView", 7, "stopNavi");
        assertNull(BusinessDispatcher.getInstance().getBusinessPresenter("WaitScene"));
    }
}
