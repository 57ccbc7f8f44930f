package com.didi.nav.sdk.common.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.navstate.NavDialogWindowManager;
import com.didi.nav.sdk.driver.DriverNavigationPresenter;
import com.didi.nav.sdk.driver.utils.DriverReportFunctions;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.NavFactory;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationStateWrapper;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The navigation presenter's answers to the engine: its route requests and its reroutes. */
@RunWith(RobolectricTestRunner.class)
public class NavPresenterTest {

    private final List<String> viewCalls = new ArrayList<>();
    private final List<String> spoken = new ArrayList<>();
    private DiDiNavigationV2 presenter;

    @Before
    public void setUp() {
        presenter = new DiDiNavigationV2(RuntimeEnvironment.getApplication(), null, new ReqParam());
        // A view that records its calls; its traffic bar is expanded and it isn't in full screen.
        presenter.navigationView = (DiDiNavigationContract.INavigationView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DiDiNavigationContract.INavigationView.class},
                (proxy, method, args) -> {
                    viewCalls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    if (method.getName().equals("isRouteExpanded")) return true;
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        presenter.setTtsCallback(new DiDiNavigationContract.INavigationPresenter.NavTtsCallback() {
            public void onTtsText(DiDiTtsText text) { spoken.add(text.text); }
            public void onTtsPlay(String text) { }
        });
    }

    @Test
    public void aParallelRoadSearchLoadsOnTheTrafficBarAndATimeoutPutsItBack() {
        presenter.bridgeParallelRoad = 1;
        NavigationStateWrapper state = new NavigationStateWrapper();
        state.setType(1);

        // hawiinav's parallel-road requester reports under its own names
        boolean effect = presenter.isNeedEffectOnParallelRoad();
        presenter.navigationRequestStateListener.onSearchStart(state);
        assertTrue(presenter.isRequestLoading);
        assertTrue(viewCalls.toString(), viewCalls.contains("updateTrafficBar[true, 3, " + effect + "]"));
        assertTrue(viewCalls.contains("hideBanner"));

        viewCalls.clear();
        presenter.navigationRequestStateListener.onSearchTimeout(state);
        assertFalse(presenter.isRequestLoading);
        assertEquals(Arrays.asList("hideLoading", "isRouteExpanded", "updateTrafficBar[true, 1, " + effect + "]"), viewCalls);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aRerouteThatFindsNoRouteIsShownAndSpokenOnlyWhenAsked() {
        String hint = RuntimeEnvironment.getApplication().getString(R.string.nav_off_route_for30000);

        presenter.onNavigationLostListener.onFinishToSearch(null, "30000", false);
        assertTrue(spoken.isEmpty());

        presenter.onNavigationLostListener.onFinishToSearch(null, "30000", true);
        assertTrue(viewCalls.contains("showTrafficText[" + hint + "]"));
        assertEquals(Arrays.asList(hint), spoken);
    }

    @Test
    public void theReportPanelWaitsWhileAWindowOrTheCrossingPictureCoversFullNavigation() {
        // light navigation always lets the driver report
        assertTrue(DriverReportFunctions.shouldOpenReportPopupWindow(presenter));

        presenter.viewMode = NavigationAdapter.ViewMode.FULL_3D;
        assertTrue(DriverReportFunctions.shouldOpenReportPopupWindow(presenter));
        presenter.navDialogWindowManager.showInnerWindow(NavDialogWindowManager.DYNAMIC_VIEW);
        assertFalse(DriverReportFunctions.shouldOpenReportPopupWindow(presenter));
        presenter.navDialogWindowManager.dismissInnerWindow(NavDialogWindowManager.DYNAMIC_VIEW);
        presenter.navStatusManager.changeState(1, "test");
        assertFalse(DriverReportFunctions.shouldOpenReportPopupWindow(presenter));
    }

    @Test
    public void anOrdersRouteIsAskedOfTheEngineByItsIdsAndTheFirstOneTaken() {
        List<Object> asked = new ArrayList<>();
        NavigationPlanDescriptor plan = (NavigationPlanDescriptor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NavigationPlanDescriptor.class}, (p, m, a) -> null);
        INaviWrapper engine = (INaviWrapper) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{INaviWrapper.class}, (p, m, a) -> {
                    if (m.getName().equals("searchNavigationRouteByOrder")) {
                        asked.addAll(Arrays.asList(a[3], a[4], a[5], a[6]));
                        ((INaviWrapper.OnNavigationPlanListener) a[7]).onFinishToSearch(new SearchRouteResultWrapper.Builder()
                                .setRoutes(Collections.singletonList(plan)).setRecommendInfo("{}").build());
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        NavCreater.registerFactory(2, (NavFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NavFactory.class}, (p, m, a) -> m.getName().equals("createNaviWrapper") ? engine : null));
        try {
            List<Object> heard = new ArrayList<>();
            new DriverNavigationPresenter(RuntimeEnvironment.getApplication(), null, new ReqParam())
                    .searchSingleRouteByOrder(7L, 8L, "r1", new IDiDiRoutePlanner.GetSingleRouteCallback() {
                        public void onRouteSuccess(NavigationPlanDescriptor route, String json) { heard.add(route); }
                        public void onFail(String code) { heard.add(code); }
                        public void onRetryFail() { heard.add("retry"); }
                    });
            assertEquals(Arrays.asList(7L, 8L, "r1", "CALC_TYPE_SYNC_PASSENGER"), asked);
            assertEquals(1, heard.size());
            assertSame(plan, heard.get(0));
        } finally {
            NavCreater.factories.clear();
        }
    }

    @Test
    public void theFirstSpeedReachesTheViewAndAServerErrorReachesItsListener() {
        NavSpeedInfo speed = new NavSpeedInfo();
        speed.setGpsSpeed(62);
        presenter.onNavigationListener.onSpeedUpdate(speed);
        assertTrue(viewCalls.toString(), viewCalls.stream().anyMatch(call -> call.startsWith("updateSpeedInfo[true, ")));

        List<String> errors = new ArrayList<>();
        presenter.setServerErrorListener(errors::add);
        presenter.onNavigationListener.onServerError("busy");
        assertEquals(Arrays.asList("busy"), errors);
    }
}
