package com.didi.daijia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.alvilix.driver.base.ui.BaseHummerFragment;
import com.didi.alvilix.driver.hummer.HummerHelper;
import com.didi.alvilix.driver.hummer2.navigator.DJHummer2IntentCreator;
import com.didi.alvilix.driver.ui.activity.hummer2.DJHummer2Activity;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.daijia.driver.ui.activity.DJHomeActivity;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.LocalJSCallback;
import com.didi.hummer2.adapter.navigator.NavPage;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.bridge.JsiString;
import com.didi.hummer_map.HMMapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The components that the app's Hummer and Hummer2 pages reach, called on the page's context as a page script calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppDriverScriptComponentsTest {

    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    @Rule
    public final RestoredStatics hummerHelper = new RestoredStatics(HummerHelper.class, "initialized", "hummer2Enabled");

    private HummerContext homePage(String tag) {
        DJHomeActivity home = Robolectric.buildActivity(DJHomeActivity.class).setup().get();
        return ((BaseHummerFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).render.j();
    }

    @Test
    public void theWorkspacePageAcceptsTheTermsThroughDriverContext() {
        HummerContext workspace = homePage(DJHomeActivity.FRAGMENT_WORKSPACE);
        workspace.invoke("DriverContext", 0, "acceptPrivacyTerms");
        assertEquals(1, workspace.invoke("DriverContext", 0, "getPrivacyPolicyState"));
    }

    @Test
    public void theHomeMapPageCreatesAMapView() {
        HummerContext map = homePage(DJHomeActivity.FRAGMENT_MAP);
        assertTrue(map.invoke("HMMapView", 10, "constructor") instanceof HMMapView);
    }

    @Test
    public void aPageOpensDiDiPaysCardPageThroughThePayBridgeAndHearsItsAnswer() {
        HummerContext workspace = homePage(DJHomeActivity.FRAGMENT_WORKSPACE);
        List<Object> heard = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        workspace.invoke("DDPHummerAdapter", 0, "openPage", "{\"scene\":\"4\",\"token\":\"t1\"}",
                new LocalJSCallback(params -> heard.add(params[0])));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DidipayWebActivity.class.getName(), opened.getComponent().getClassName());
        // the pay page can't be had here; left without a result, it answers the script unpaid
        Robolectric.buildActivity(DidipayWebActivity.class, opened).setup().get().onBackPressed();

        assertEquals(List.of(DDPSDKCode.DDPSDKCodeCancel), heard);
    }

    @Test
    public void aSceneThatTheScriptGivesAsANumberOpensItsPayPage() {
        HummerContext workspace = homePage(DJHomeActivity.FRAGMENT_WORKSPACE);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        workspace.invoke("DDPHummerAdapter", 0, "openPage", "{\"scene\":4,\"token\":\"t1\"}");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DidipayWebActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aHummer2PageReachesItsNamespacesModules() {
        Application app = RuntimeEnvironment.getApplication();
        // the gray toggle's state once it turned Hummer2 on; the app's Hummer start then starts both engines
        HummerHelper.initialized = false;
        HummerHelper.hummer2Enabled = true;
        HummerHelper.init(app);
        NavPage home = new NavPage();
        home.url = "hummer://dj_driver/home";
        DJHummer2Activity page = Robolectric.buildActivity(DJHummer2Activity.class,
                new DJHummer2IntentCreator().c(app, home)).setup().get();
        com.didi.hummer2.HummerContext context = page.getHummerContext();
        List<Object> read = new ArrayList<>();

        context.invoke("HMXClipboard", null, "setClipboardData", new JsiString("order 42"));
        context.invoke("HMXClipboard", null, "getClipboardData", new JsiFunction(args -> read.add(args[0])));

        assertEquals(List.of("order 42"), read);
    }
}
