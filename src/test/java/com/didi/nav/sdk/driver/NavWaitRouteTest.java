package com.didi.nav.sdk.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.common.navigation.ReqParam;
import com.didi.nav.sdk.driver.staticorder.wait.WaitModel;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.NavFactory;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The wait pages' route search through the navigation adapter, over a registered engine wrapper. */
public class NavWaitRouteTest {

    private final List<Object[]> calls = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();
    private SearchRouteResultWrapper answer;

    /** An engine wrapper that records its calls and answers a route search with {@link #answer}. */
    private INaviWrapper wrapper() {
        return (INaviWrapper) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{INaviWrapper.class},
                (proxy, method, args) -> {
                    List<Object> call = new ArrayList<>();
                    call.add(method.getName());
                    if (args != null) call.addAll(Arrays.asList(args));
                    calls.add(call.toArray());
                    if (method.getName().equals("startExtraRouteSearch")) {
                        ((INaviWrapper.OnNavigationPlanListener) args[1]).onFinishToSearch(answer);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return Boolean.FALSE;
                    if (type == int.class) return 0;
                    if (type == long.class) return 0L;
                    if (type == float.class) return 0f;
                    return null;
                });
    }

    private void register() {
        INaviWrapper navi = wrapper();
        NavCreater.registerFactory(2, (NavFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NavFactory.class}, (p, m, a) -> m.getName().equals("createNaviWrapper") ? navi : null));
    }

    @After
    public void unregister() {
        NavCreater.factories.clear();
    }

    private final IDiDiRoutePlanner.GetSingleRouteCallback callback = new IDiDiRoutePlanner.GetSingleRouteCallback() {
        public void onRouteSuccess(NavigationPlanDescriptor routeInfo, String rawJson) { heard.add("route " + rawJson); }
        public void onFail(String errorMsg) { heard.add("fail " + errorMsg); }
        public void onRetryFail() { heard.add("retry"); }
    };

    private static NaviPoi poi(double lat, double lng) {
        NaviPoi poi = new NaviPoi();
        poi.point = new LatLng(lat, lng);
        return poi;
    }

    @Test
    public void theWaitPageDrawsTheFirstRouteTheEngineFinds() {
        register();
        NavigationPlanDescriptor plan = (NavigationPlanDescriptor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NavigationPlanDescriptor.class}, (p, m, a) -> null);
        answer = new SearchRouteResultWrapper.Builder().setRoutes(Collections.singletonList(plan))
                .setRecommendInfo("{}").build();
        ReqParam reqParam = new ReqParam();
        reqParam.source = 9007;
        DriverRouteParamReq.OrderPoint pass = new DriverRouteParamReq.OrderPoint();
        pass.point = new LatLng(30.1, 120.1);

        new WaitModel(new NavigationAdapter(null, null, reqParam))
                .searchRoute(poi(30, 120), poi(30.2, 120.2), Collections.singletonList(pass), callback);

        assertEquals(Collections.singletonList("route {}"), heard);
        Object[] search = calls.get(calls.size() - 1);
        assertEquals("startExtraRouteSearch", search[0]);
        assertEquals("CALC_TYPE_DRAW_LINE", search[1]);
        assertEquals(30.0, ((LatLng) search[4]).latitude, 0);
        assertEquals(Collections.singletonList(pass.point), search[11]);
        assertEquals(9007, search[12]);
    }

    @Test
    public void anEmptyAnswerFailsWithItsCodeAndNoEngineMeansNoSearch() {
        register();
        answer = new SearchRouteResultWrapper.Builder().setRoutes(new ArrayList<>()).setErrorCode("31").build();
        new WaitModel(new NavigationAdapter(null, null, new ReqParam())).searchRoute(poi(1, 1), poi(2, 2), null, callback);
        assertEquals(Collections.singletonList("fail 31"), heard);

        NavCreater.factories.clear();
        NavigationAdapter none = new NavigationAdapter(null, null, new ReqParam());
        none.searchNavigationRoute(poi(1, 1), poi(2, 2), null,
                NavigationAdapter.SearchNavigationRouteScene.CALC_TYPE_DRAW_LINE, null);
        assertEquals(1, heard.size());
        assertTrue(none.getNavigation() == null && !none.switchMainRoad(NavigationAdapter.RoadType.MAIN_ROAD));
    }

    @Test
    public void marginsAndRoadsReachTheEngineInItsOwnTerms() {
        register();
        NavigationAdapter adapter = new NavigationAdapter(null, null, new ReqParam());
        adapter.setLineMargins(1, 2, 3, 4);
        assertEquals(Arrays.asList("setNavigationLineMargin", 3, 2, 4, 1), Arrays.asList(calls.get(calls.size() - 1)));

        assertTrue(adapter.switchBridge(NavigationAdapter.RoadType.DOWNSTAIRS));
        assertEquals(Arrays.asList("switchToRoadType", 4), Arrays.asList(calls.get(calls.size() - 1)));
        assertEquals(4, adapter.getParallelRoadType());
    }
}
