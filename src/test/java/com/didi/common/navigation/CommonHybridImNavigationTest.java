package com.didi.common.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.DiDiMapProvider;
import com.didi.common.map.adapter.emptymapadapter.EmptyMapProvider;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.adapter.didiadapter.converter.DiDiAdapter;
import com.didi.common.navigation.adapter.emptyadapter.EmptyNavigation;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.LaneInfo;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.PassengerOrderRouteReqParam;
import com.didi.common.navigation.data.TtsText;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.outer.navigation.RoutePlanner;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.json.PassengerRouteReq;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The navigation and shared-route facades over the common map, as their factories build them, and the DiDi
 * adapter's conversions between the engine's routes, requests and events and the common ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonHybridImNavigationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNavigationWhoseVendorNavigationIsMissingFallsBackToOneThatGuidesNothingButKeepsItsMode() {
        Map map = new Map(app, new DiDiMapProvider().createMapDelegate(app, false));
        DidiNavigation navigation = new DidiNavigation(app, map);
        assertTrue(navigation.getDelegate() instanceof EmptyNavigation);
        assertFalse(navigation.startNavi(null));
        navigation.setGuideDayNightMode(NaviDayNightTypeEnum.NIGHT);
        assertTrue(navigation.isNowNightMode());
        navigation.destroy();
    }

    @Test
    public void aSharedRoutePassengerOnAMapWithoutTheDiDiEngineHasNoDelegateAndAnswersItsDefaults() {
        Map empty = new Map(app, new EmptyMapProvider().createMapDelegate(app, false));
        SctxPassenger none = new SctxPassenger(app, empty, "260");
        assertNull(none.delegate);
        none.setOrderProperty("o-1", 2, 260, new LatLng(40.0, 116.3), new LatLng(40.1, 116.4),
                new LatLng(39.9, 116.2), "86", 1L);
        assertEquals(0, none.getOrderStage());
        assertEquals(0, none.getOrderRouteRequest().length);
        none.destroy();
    }

    @Test
    public void anEngineSearchResultReachesTheCallerAsRoutesWithTheirPointsAndTrafficColours() {
        Route route = new Route(12, 3400);
        route.setSourceTag("r-1");
        route.viaPoints.addAll(Arrays.asList(new com.didi.map.outer.model.LatLng(40.0, 116.3),
                new com.didi.map.outer.model.LatLng(40.01, 116.31), new com.didi.map.outer.model.LatLng(40.02, 116.32)));
        // Triples of traffic state, start index and end index: slow (2) from 0, jammed (4) from 1.
        route.indexList.addAll(Arrays.asList(2, 0, 1, 4, 1, 2));
        NavigationPlanDescriptor descriptor = new NavigationPlanDescriptor_V2(route);
        final List<NaviRoute> found = new ArrayList<>();
        SearchRouteCallback engineCallback = DiDiAdapter.toSearchRouteCallback(new ISearchRouteCallback() {
            @Override
            public void onFinishToSearch(ArrayList<NaviRoute> naviRoutes, String cityCode) {
                found.addAll(naviRoutes);
            }

            @Override
            public void onBeginToSearch() {
            }
        });
        engineCallback.onFinishToSearch(new ArrayList<>(Arrays.asList(null, descriptor)), null);

        assertEquals(1, found.size());
        NaviRoute naviRoute = found.get(0);
        assertEquals("r-1", naviRoute.getRouteId());
        assertEquals(3, naviRoute.getRoutePoints().size());
        assertEquals(40.01, naviRoute.getRoutePoints().get(1).latitude, 1e-9);
        assertEquals(3, naviRoute.getLineColorInfos()[0].colorIndex);
        assertEquals(9, naviRoute.getLineColorInfos()[1].colorIndex);
        assertEquals(1, naviRoute.getLineColorInfos()[1].pointIndex);
        assertSame(descriptor, DiDiAdapter.toNavigationPlanDescriptor(naviRoute));
    }

    @Test
    public void aPassengerRouteSearchBecomesARequestTheRoutePlannerEncodesAndABadPassengerIdIsSkipped() {
        DidiNavigation.RouteSearchOptions options = new DidiNavigation.RouteSearchOptions(
                new LatLng(40.0, 116.3), new LatLng(40.1, 116.4));
        options.passengerOrderParam = new PassengerOrderRouteReqParam("o-1", 2, 3);
        options.orderId = "o-1";
        options.startName = "Start";
        options.endName = "End";
        options.token = "tk";
        options.passengerId = "4711";
        PassengerRouteReq request = DiDiAdapter.toPassengerRouteReq(options);
        assertEquals(2, request.getRouteType());
        assertEquals("End", request.getDestination().getName());
        assertEquals(40.1f, request.getDestination().getLatitude(), 1e-4f);
        assertEquals(4711L, request.getDeadline());
        assertEquals("android.sdk", request.getCarType());
        assertNotNull(RoutePlanner.encodeRouteRequest(request));

        options.passengerId = "not-a-number";
        assertEquals(0L, DiDiAdapter.toPassengerRouteReq(options).getDeadline());
        options.token = null;
        assertNull(RoutePlanner.encodeRouteRequest(DiDiAdapter.toPassengerRouteReq(options)));
    }

    @Test
    public void engineGuidanceEventsReachTheNavigationCallbackConverted() {
        final HashMap<String, Object[]> calls = new HashMap<>();
        INavigationCallback callback = (INavigationCallback) Proxy.newProxyInstance(
                INavigationCallback.class.getClassLoader(), new Class<?>[]{INavigationCallback.class},
                (proxy, method, args) -> {
                    calls.put(method.getName(), args);
                    return null;
                });
        NavigationCallback engine = DiDiAdapter.toNavigationCallback(callback);
        NavigationLaneDescriptor lane = new NavigationLaneDescriptor();
        lane.mapPoint = new com.didi.map.outer.model.LatLng(40.0, 116.3);
        lane.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        lane.startIndex = 7;
        engine.onShowLanePicture("lane-1", lane);
        engine.onVoiceBroadcast("Turn left");
        NavArrivedEventBackInfo arrived = new NavArrivedEventBackInfo();
        engine.onArriveDestination(arrived);
        engine.onUpdateTraffc(null, null);

        LaneInfo laneInfo = (LaneInfo) calls.get("onLaneInfoUpdate")[1];
        assertEquals(116.3, laneInfo.position.longitude, 1e-9);
        assertSame(lane.bitmap, laneInfo.arrowBitmap);
        assertEquals("Turn left", ((TtsText) calls.get("onVoiceBroadcast")[0]).text);
        assertSame(arrived, calls.get("onArrivalInfo")[0]);
        assertFalse(calls.containsKey("onTrafficUpdate"));
    }
}
