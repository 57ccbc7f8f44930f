package com.mivalio.alvilix.driver.component.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.utils.AmapPrivacySettings;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.ui.base.BaseFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The older version's route for an order's page, up to where the navigator takes it. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacyNaviTest {

    @After
    public void tearDown() {
        NaviManager.clearListeners();
    }

    @Test
    public void routeWithoutAServedOrderFailsAtOnceAndClosesTheBusyDialog() {
        App.start(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseFragment fragment = new BaseFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "page").commitNow();
        int[] failure = {-1};
        NaviListener page = new DefaultNaviListener() {
            @Override
            public void onCalculateRouteFailure(int errorCode) {
                failure[0] = errorCode;
            }
        };

        NaviManager.calculateRoute(fragment, NaviManager.RouteScene.ROUTE_PREVIEW, 0, page);

        assertEquals(0, failure[0]);
        assertNull(activity.getFragmentManager().findFragmentByTag("loading"));
    }

    @Test
    public void orderWithoutAValidStartOrEndIsNotRouted() {
        App.start(RuntimeEnvironment.getApplication());
        Order order = new Order();
        order.endLat = 39.9;
        order.endLng = 116.4;
        // No location yet (a fresh location manager: other tests leave theirs) and an unset start: nothing to route from.
        ReflectionHelpers.setStaticField(DDLocationManager.class, "sLocationManager", null);
        assertFalse(NaviManager.calculateRouteForOrder(order, true));
        order.startLat = 39.8;
        order.startLng = 116.3;
        order.endLat = 0;
        order.endLng = 0;
        assertFalse(NaviManager.calculateRouteForOrder(order, true));
    }

    @Test
    public void anOrderWhoseRouteTheNavigatorRefusesIsNotRouted() {
        App.start(RuntimeEnvironment.getApplication());
        PrefGlobal.putBoolean("key_sp_agreement_agree", true);
        AmapPrivacySettings.apply(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(DDLocationManager.class, "sLocationManager", null);
        Order order = new Order();
        order.startLat = 39.8;
        order.startLng = 116.3;
        order.endLat = 39.9;
        order.endLng = 116.4;
        // Under the host the navigator has no engine and refuses the drive route at once.
        assertFalse(NaviManager.calculateRouteForOrder(order, true));
    }
}
