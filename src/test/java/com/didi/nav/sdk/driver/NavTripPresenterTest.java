package com.didi.nav.sdk.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.didi.alvilix.driver.ui.spi.UserInfoProviderImpl;
import com.didi.map.outer.map.MapView;
import com.didi.nav.sdk.BusinessDispatcher;
import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.MapRouterView;
import com.didi.nav.sdk.common.utils.DidiNaviPref;
import com.didi.nav.sdk.driver.carpool.wait.CarpoolWaitBusinessPresenter;
import com.didi.nav.sdk.driver.carpool.wait.CarpoolWaitView;
import com.didi.nav.sdk.driver.prospect.trip.ProspectTripBusinessPresenter;
import com.didi.nav.sdk.driver.prospect.trip.ProspectView;
import com.didi.nav.sdk.driver.triporder.sendoff.SendoffBusinessPresenter;
import com.didi.nav.sdk.driver.triporder.sendoff.SendoffView;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.model.WaitPickupPageGuidePicInfo;
import com.didichuxing.map.maprouter.sdk.base.CarpoolWayPoint;
import com.didichuxing.map.maprouter.sdk.base.ICarpoolContract;
import com.didichuxing.map.maprouter.sdk.base.IProspectContract;
import com.didichuxing.map.maprouter.sdk.base.ISendoffContract;
import com.didichuxing.map.maprouter.sdk.base.Point;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/** The trip presenters over the base order presenter: a page's start, and the route's pick-up live view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavTripPresenterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MapView mapView = new MapView(context);
    private final Point end = new Point(new com.didi.common.map.model.LatLng(30.5, 120.25), "Airport", "p9");

    private <T> T stub(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getMapContext": return context;
                        case "getMapView": return mapView;
                        case "getBottomView":
                        case "getPassengerInfoView":
                        case "getMsgView": return new View(context);
                        case "getWidgetViewOptions": return new WidgetViewOptions();
                        case "getEndPoint": return end;
                        default:
                            Class<?> r = method.getReturnType();
                            return r == boolean.class ? false : r == int.class ? 0 : null;
                    }
                }));
    }

    @Test
    public void aSendoffPageStartsInLightNavigationTowardsItsEndPoint() {
        // the map hands itself over once it is on a window; the settings read the signed-in driver,
        // whom the app's start registers
        com.maprepo.settinguserinfo.UserInfos.a().register(new UserInfoProviderImpl());
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(mapView);
        SendoffView view = new SendoffView(stub(IMapRouterContract.IViewInternal.class));
        SendoffBusinessPresenter presenter = new SendoffBusinessPresenter(view, "o1", 3);
        presenter.onStart(stub(ISendoffContract.class));
        ShadowLooper.idleMainLooper();

        assertNotNull(presenter.navPresenter);
        assertEquals("Airport", presenter.getEndPoi().name);
        // the light view is the one bound into the trip page's navigation container, titled with the end point
        assertSame(view.getLightNavigationView().getView().getParent(), view.getTripOrderNavView());
        assertEquals("Airport", presenter.pageTag);
        presenter.onStop();
    }

    @Test
    public void aRoutesPickupLiveViewIsKeptOnlyByPagesThatShowIt() {
        WaitPickupPageGuidePicInfo guide = new WaitPickupPageGuidePicInfo();
        guide.setPicPointId("pic7");
        WaitPickupPageGuidePicInfo.PickupGuidePicInfo day = new WaitPickupPageGuidePicInfo.PickupGuidePicInfo();
        day.thumbPicUrl = "day.png";
        day.urls = Arrays.asList("a.png", "b.png");
        guide.setLightPicInfo(day);
        DidiNaviPref pref = DidiNaviPref.getInstance(context);

        ProspectTripBusinessPresenter prospect = new ProspectTripBusinessPresenter(
                new ProspectView(stub(IMapRouterContract.IViewInternal.class)), "o2", 1);
        prospect.contract = stub(IProspectContract.class);
        prospect.saveLiveViewData(guide);
        assertEquals("pic7", pref.getLiveViewPicPoiId());
        assertEquals("day.png", pref.getLiveViewMarkerDayUrl());
        assertEquals(2, pref.getLiveViewPhotosUrlDay().size());

        SendoffBusinessPresenter sendoff = new SendoffBusinessPresenter(
                new SendoffView(stub(IMapRouterContract.IViewInternal.class)), "o3", 3);
        sendoff.contract = stub(ISendoffContract.class);
        sendoff.saveLiveViewData(guide);
        assertEquals("", pref.getLiveViewPicPoiId());
        assertEquals(null, pref.getLiveViewPhotosUrlDay());
    }

    @Test
    public void theFactoryMakesEachContractsPresenterAndNoneForAnUnknownStage() {
        DriverBusinessFactory factory = new DriverBusinessFactory(stub(IMapRouterContract.IViewInternal.class));
        factory.setOrderId("o4");
        Object sendoff = factory.createPresenter(context, stub(ISendoffContract.class));
        assertTrue(sendoff instanceof SendoffBusinessPresenter);
        assertEquals("o4", ((SendoffBusinessPresenter) sendoff).orderId);
        // a carpool waiting for its passenger (status 1) gets the carpool wait page
        ICarpoolContract waiting = (ICarpoolContract) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICarpoolContract.class}, (p, m, a) -> m.getName().equals("getStatus") ? 1 : null);
        assertTrue(factory.createPresenter(context, waiting) instanceof CarpoolWaitBusinessPresenter);
        IProspectContract unknown = (IProspectContract) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IProspectContract.class}, (p, m, a) -> m.getName().equals("getStatus") ? 7 : null);
        assertNull(factory.createPresenter(context, unknown));
    }

    @Test
    public void aCarpoolWaitPageHandsItsWayPointsToTheRouteRequest() {
        CarpoolWaitBusinessPresenter presenter = new CarpoolWaitBusinessPresenter(
                new CarpoolWaitView(stub(IMapRouterContract.IViewInternal.class)), "o5", 1);
        List<CarpoolWayPoint> wayPoints = Arrays.asList(new CarpoolWayPoint("Gate 3",
                new com.didi.common.map.model.LatLng(39.9, 116.4), CarpoolWayPoint.TYPE_START, null, null, 0, null));
        presenter.carpoolContract = (ICarpoolContract) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICarpoolContract.class}, (p, m, a) -> m.getName().equals("getWayPoints") ? wayPoints : null);
        List<DriverRouteParamReq.OrderPoint> orderPoints = presenter.getOrderPoints();
        assertEquals(1, orderPoints.size());
        assertEquals(39.9, orderPoints.get(0).point.latitude, 1e-9);
    }

    @Test
    public void theHostViewRunsAContractsSceneUntilItStops() {
        com.maprepo.settinguserinfo.UserInfos.a().register(new UserInfoProviderImpl());
        MapRouterView host = new MapRouterView(context);
        host.getPresenter().bindContract(stub(ISendoffContract.class));
        assertTrue(BusinessDispatcher.getInstance().getBusinessPresenter("SendOffScene") instanceof SendoffBusinessPresenter);
        assertTrue(host.getPresenter().isNavigating());

        host.stopNavigation();
        assertNull(BusinessDispatcher.getInstance().getBusinessPresenter("SendOffScene"));
    }
}
