package com.didi.nav.sdk.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.navigation.DiDiNavigationDefaultView;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.full.NavFullView;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.driver.order.trip.BaseOrderContract;
import com.didi.nav.sdk.driver.psglocation.PassengerMarkerSet;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.driver.triporder.pickup.PickupView;
import com.didi.nav.sdk.driver.xorder.XPickupView;
import com.didi.nav.sdk.driver.xorder.light.XLightNavigationView;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The trip pages: the order views over the light and the full navigation views, as a host and a presenter drive them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavTripViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final View bottom = new View(context);
    private final View passenger = new View(context);
    private final View msg = new View(context);
    private final WidgetViewOptions options = new WidgetViewOptions();

    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getMapContext": return context;
                        case "getBottomView": return bottom;
                        case "getPassengerInfoView": return passenger;
                        case "getMsgView": return msg;
                        case "getWidgetViewOptions": return options;
                        default:
                            calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
                            Class<?> r = method.getReturnType();
                            return r == boolean.class ? false : r == int.class ? 0 : null;
                    }
                }));
    }

    @Test
    public void pickupPageLaysTheHostViewsAndHandsTapsAndMarginsToThePresenter() {
        PickupView view = new PickupView(recorder(IMapRouterContract.IViewInternal.class));
        view.setPresenter(recorder(BaseOrderContract.IBaseOrderPresenter.class));
        view.onStart();

        ViewGroup light = (ViewGroup) view.getLightNavigationView().getBottomView();
        assertSame(msg.getParent(), light.findViewById(R.id.nav_light_overlay));
        assertSame(bottom.getParent(), view.tripOrderView.findViewById(R.id.nav_trip_order_bottom_container));
        // The pick-up trip has no pass points to zoom out to.
        assertEquals(View.GONE, light.findViewById(R.id.nav_light_zoom).getVisibility());

        light.findViewById(R.id.nav_light_route).performClick();
        light.findViewById(R.id.nav_light_back).performClick();
        assertTrue(calls.toString(), calls.contains("onItemClick[0]"));
        assertTrue(calls.contains("onSecondaryButtonClick"));

        // Once laid out, the bottom area's height reaches the presenter as the map's bottom margin.
        bottom.setLayoutParams(new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        passenger.setLayoutParams(new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        view.tripOrderView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.tripOrderView.layout(0, 0, 400, 800);
        assertTrue(calls.toString(), calls.contains("onBottomMarginChanged[160]"));

        view.setLightNavTitle("");
        view.setLightNavSubtitle("12 min");
        assertEquals("12 min", ((android.widget.TextView) light.findViewById(R.id.nav_light_eta)).getText().toString());

        view.stop();
        assertTrue(calls.contains("onHide"));
    }

    @Test
    public void fullViewRestoresTheCardsItHidForTheJunctionPanel() {
        DiDiNavigationDefaultView.Option option = new DiDiNavigationDefaultView.Option();
        option.enableSpeedInfo = true;
        option.enableOverspeed = true;
        DiDiNavigationDefaultView view = new DiDiNavigationDefaultView(context, option, null);
        NavFullView full = DiDiNavigationDefaultView.getFullView(view);
        View speed = full.findViewById(R.id.nav_full_speed);

        NavSpeedInfo info = new NavSpeedInfo();
        info.setGpsSpeed(62);
        view.updateSpeedInfo(true, info);
        view.setSpeedVisible(true, -1, true);
        assertEquals(View.VISIBLE, speed.getVisibility());
        assertEquals("62", ((android.widget.TextView) speed).getText().toString());

        view.setSpeedPanelVisible(true);
        assertTrue(view.isNavMjoShowing());
        assertEquals(View.GONE, speed.getVisibility());
        view.setSpeedPanelVisible(false);
        assertFalse(view.isNavMjoShowing());
        assertEquals(View.VISIBLE, speed.getVisibility());

        // With speed info off in the option, the card shows nothing whatever the engine sends.
        option.enableSpeedInfo = false;
        view.updateSpeedInfo(true, info);
        view.setSpeedVisible(true, -1, true);
        assertEquals(View.GONE, speed.getVisibility());

        // The navigation counts the remaining minutes and meters down (its seconds are not shown).
        view.updateDistance(12, 3200, 720);
        assertEquals("12" + UtilsFunction.UNIT_MINUTE, view.getDistanceText());
        assertEquals("3.2" + UtilsFunction.UNIT_KILOMETER, view.getTimeText());
    }

    @Test
    public void hidingTheCrossingPictureClearsTheOverlayOnlyWhenNothingElseCoversTheMap() {
        DiDiNavigationDefaultView view = new DiDiNavigationDefaultView(context, null);
        NavFullView full = DiDiNavigationDefaultView.getFullView(view);
        full.showRouteLabel(true, "Faster", -1);
        full.updateBigView(new com.didi.nav.sdk.common.data.BigViewData(
                new android.graphics.drawable.ColorDrawable(0xFF00FF00)));
        assertTrue(view.isFullScreen());

        full.setNavMjoLayoutVisible(true);
        view.hideBigView();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(view.isFullScreen());
        // The junction panel is still up, so the route label stays.
        assertEquals(View.VISIBLE, full.findViewById(R.id.nav_full_route_label).getVisibility());
    }

    @Test
    public void passengerMarkersPulseNearbyAndGrowTheirCircleWithDistance() {
        MapDrawMarker drawer = new MapDrawMarker(context, new MapView(context).getMap());
        PassengerMarkerSet far = new PassengerMarkerSet("p1", 3, 200);
        far.createMarkers(drawer, R.drawable.maprouter_passenger_bg_circle,
                R.drawable.maprouter_passenger_anim_circle, 10, new LatLng(39.9, 116.4), 600);
        // (600 - 200) * (250 - 33) / 800 + 33 = 141.5, over the 250 of a full circle.
        assertEquals(0.566f, far.currentScale, 0.0001f);
        assertTrue(far.shiningAnimatorSet == null || !far.shiningAnimatorSet.isRunning());

        PassengerMarkerSet near = new PassengerMarkerSet("p2", 3, 200);
        near.createMarkers(drawer, R.drawable.maprouter_passenger_bg_circle,
                R.drawable.maprouter_passenger_anim_circle, 10, new LatLng(39.9, 116.4), 100);
        assertEquals(PassengerMarkerSet.STILL_SCALE, near.currentScale, 0f);
        assertTrue(near.shiningAnimatorSet.isRunning());

        // A move runs over the update interval less a second, then the markers stand at the new place.
        LatLng to = new LatLng(39.91, 116.41);
        far.updateMarkers(10, to, 1200);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(to.latitude, far.mainMarker.getPosition().latitude, 1e-9);
        assertEquals(1f, far.currentScale, 0f);

        near.removeAllMarkers();
        assertEquals(null, near.mainMarker);
        assertFalse(near.shiningAnimatorSet != null && near.shiningAnimatorSet.isRunning());
    }

    @Test
    public void xPickupPageHandsTheLightCardsTapsToThePresenter() {
        XPickupView view = new XPickupView(recorder(IMapRouterContract.IViewInternal.class));
        view.setPresenter(recorder(BaseOrderContract.IBaseOrderPresenter.class));
        view.onStart();
        ViewGroup light = (ViewGroup) view.getLightNavigationView().getBottomView();
        assertEquals(View.GONE, light.findViewById(R.id.nav_light_zoom).getVisibility());
        light.findViewById(R.id.nav_light_route).performClick();
        light.findViewById(R.id.nav_light_back).performClick();
        assertTrue(calls.toString(), calls.contains("onItemClick[0]"));
        assertTrue(calls.contains("onSecondaryButtonClick"));
        view.stop();
    }

    @Test
    public void otherRouteCardCountsDownOnItsButtonAndThenDecides() {
        XLightNavigationView light = new XLightNavigationView(context, new com.didi.nav.sdk.driver.widget.light.LightNavigationView.Option());
        light.setPresenter(recorder(DiDiNavigationContract.INavigationPresenter.class));
        // With the count on the switch button, the card switches by itself at zero.
        light.initRouteView(null, 3200, "Faster", 12, 2, true, View.VISIBLE, true, false, 0L, null);
        ViewGroup panel = (ViewGroup) light.getBottomView();
        android.widget.TextView sure = panel.findViewById(R.id.nav_dynamic_sure);
        assertEquals("Switch (2)", sure.getText().toString());
        assertEquals("Faster", ((android.widget.TextView) panel.findViewById(R.id.nav_dynamic_plan_name)).getText().toString());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(calls.toString(), calls.contains("setDestinationTitle[auto]"));

        // With the count on the keep button the card keeps the route; a tap on close says so.
        light.initRouteView(null, 3200, "Faster", 12, 1, false, View.VISIBLE, true, false, 0L, null);
        panel.findViewById(R.id.nav_dynamic_close).performClick();
        assertTrue(calls.contains("setStatusMessage[cross]"));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(calls.contains("setStatusMessage[auto]"));
        assertTrue(light.isDynamicViewShowing());
        light.hideZoomButtons();
        assertFalse(light.isDynamicViewShowing());
    }
}
