package com.didi.hawiinav.outer.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.wrapper.NavigationEngineWrapper;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

import com.didi.daijia.driver.RestoredStatics;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The navigation SDK's wrapper as nav's order pages reach it (NavigationAdapter over NavCreater). */
@RunWith(RobolectricTestRunner.class)
public class HawiinavNaviWrapperTest {

    /** Guiding listens to the device's location manager, one a process: the test's own, put back after. */
    @Rule
    public final RestoredStatics locationManager = new RestoredStatics(DIDILocationManagerImpl.class, "instance").cleared();

    private final Context context = RuntimeEnvironment.getApplication();
    private NavigationWrapper_V2 wrapper;

    @After
    public void tearDown() {
        if (wrapper != null) {
            wrapper.onDestroy();
        }
    }

    private NavigationAdapter adapter() {
        // Loading the wrapper registers its factory; other tests may have cleared the registry since.
        NavCreater.loadNavImplementations();
        if (!(NavCreater.factories.get(NavigationWrapper_V2.FACTORY_LEVEL) instanceof NavigationWrapper_V2.Factory)) {
            NavCreater.registerFactory(NavigationWrapper_V2.FACTORY_LEVEL, new NavigationWrapper_V2.Factory());
        }
        NavigationAdapter adapter = new NavigationAdapter(context, null, null);
        wrapper = (NavigationWrapper_V2) adapter.getNavigation();
        return adapter;
    }

    private static NaviPoi poi(double lat, double lng) {
        NaviPoi poi = new NaviPoi();
        poi.point = new LatLng(lat, lng);
        return poi;
    }

    @Test
    public void startingNavigationHandsThePlannedRouteToTheEngineAndStoppingEndsIt() {
        NavigationAdapter adapter = adapter();
        Route route = new Route(10, 3000);
        route.sourceTag = "7";
        route.stateCode = 1;
        NavigationPlanDescriptor_V2 plan = new NavigationPlanDescriptor_V2(route);

        adapter.startNavigation(plan);

        NavigationEngineWrapper engine = (NavigationEngineWrapper) wrapper.engine;
        assertSame(route, engine.getCurrentRoute());
        assertSame(route, ((CarNavInternalEngine) engine.getNaviEngineAdapter()).route);
        assertSame(plan, wrapper.getCurrentRoute());
        assertTrue(wrapper.getNavigationFlag().isNavigating());

        adapter.stopNavigation();
        assertFalse(wrapper.getNavigationFlag().isNavigating());
        assertTrue(engine.navigationEngine.carEngine.isStopped());
    }

    @Test
    public void aNewSearchOfTheSameSceneReplacesTheRunningOne() throws Exception {
        NavigationAdapter adapter = adapter();
        List<String> first = Collections.synchronizedList(new ArrayList<>());
        List<String> second = Collections.synchronizedList(new ArrayList<>());

        adapter.searchNavigationRoute(poi(39.90, 116.40), poi(39.95, 116.45), null,
                NavigationAdapter.SearchNavigationRouteScene.CALC_TYPE_DRAW_LINE, listener(first));
        adapter.searchNavigationRoute(poi(39.90, 116.40), poi(39.96, 116.46), null,
                NavigationAdapter.SearchNavigationRouteScene.CALC_TYPE_DRAW_LINE, listener(second));
        for (int i = 0; i < 100 && (first.isEmpty() || second.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The first search is cancelled before it began (its cancel code), the second one runs on.
        assertEquals("[finish 90000]", first.toString());
        assertEquals("begin", second.get(0));
        assertEquals(1, wrapper.searches.size());
        assertFalse(second.contains("finish 90000"));
    }

    @Test
    public void recalculatingNeedsADestinationAndSearchesFromTheStart() {
        adapter();
        wrapper.setStartPosition(null);
        assertFalse(wrapper.calculateRoute(0));
        assertTrue(wrapper.searches.isEmpty());

        wrapper.updateDefaultPosition(new LatLng(39.90, 116.40), 0f);
        assertFalse(wrapper.calculateRoute(0));
        wrapper.setDestinationPosition(new LatLng(39.95, 116.45));
        assertTrue(wrapper.calculateRoute(0));
        assertEquals(new LatLng(39.95, 116.45),
                wrapper.searches.get("calculate").requester.naviParams.getEndPoint().point);
    }

    private static INaviWrapper.OnNavigationPlanListener listener(List<String> events) {
        return new INaviWrapper.OnNavigationPlanListener() {
            @Override
            public void onBeginToSearch() {
                events.add("begin");
            }

            @Override
            public void onFinishToSearch(SearchRouteResultWrapper result) {
                events.add("finish " + result.getErrorCode());
            }

            @Override
            public void onRetryFail() {
                events.add("retry failed");
            }
        };
    }
}
