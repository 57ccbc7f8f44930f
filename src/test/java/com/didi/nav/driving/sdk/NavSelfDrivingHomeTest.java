package com.didi.nav.driving.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.cruise.CruiseApi;
import com.didi.nav.driving.sdk.navi.SelfNaviActivity;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.driving.sdk.provider.DidiDriverApi;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.nav.driving.sdk.util.Utils;
import com.didi.nav.driving.sdk.xmaprouter.XMaprouterView;
import com.didi.nav.driving.sdk.xmaprouter.data.HeatMapMarkerAndFenceParam;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.search.RpcPoiWithParent;
import com.sdk.poibase.model.search.SearchResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The self-driving home page, its heat map view and the cruise destination search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavSelfDrivingHomeTest {

    private final SelfDrivingProvider hostProvider = SelfDrivingInfos.getInstance().selfDrivingProvider;
    private final String tokenBefore = com.didi.nav.sdk.common.NavigationGlobalInfo.getInstance().token;
    private final String phoneBefore = com.didi.nav.sdk.common.NavigationGlobalInfo.getInstance().phoneNum;

    /** The home page and the heat map view a test opened: destroyed after it, failed or not. */
    private org.robolectric.android.controller.ActivityController<SelfDrivingActivity> controller;
    private XMaprouterView heatView;

    @After
    public void tearDown() {
        // their broadcast receiver, report manager, voice assistant and orientation listener
        // registrations would outlive the test
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (heatView != null) {
            heatView.onDestroy();
        }
        SelfDrivingInfos.getInstance().selfDrivingProvider = hostProvider;
        SelfDrivingActivity.activityRef = null;
        CruiseApi.destroy();
        Utils.lastTapTime = 0;
        // the heat map view hands the driver's phone and token to the navigation's globals
        com.didi.nav.sdk.common.NavigationGlobalInfo.getInstance().setToken(tokenBefore);
        com.didi.nav.sdk.common.NavigationGlobalInfo.getInstance().setPhoneNum(phoneBefore);
    }

    @Test
    public void theHomePageNavigatesToTheChosenPlaceAndClosesWithTheSelfDrivingPages() {
        SelfDrivingInfos.getInstance().selfDrivingProvider = new Driver();
        controller = Robolectric.buildActivity(SelfDrivingActivity.class).setup();
        SelfDrivingActivity page = controller.get();
        RpcPoiBaseInfo place = new RpcPoiBaseInfo();
        place.lat = 39.95;
        place.lng = 116.45;
        place.displayname = "Airport";
        place.poi_id = "p-1";
        place.city_id = 1;

        assertTrue(page.showPoiCard(place, SelfDrivingActivity.POI_SOURCE_SUG));
        assertEquals(View.VISIBLE, page.zoomBackButton.getVisibility());
        Utils.lastTapTime = 0;
        assertTrue(page.startNaviFromMapState());

        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(SelfNaviActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("39.95,116.45", started.getStringExtra(SelfNaviActivity.EXTRA_END));
        assertEquals("Airport", started.getStringExtra(SelfNaviActivity.EXTRA_END_NAME));
        assertEquals("uid-7", started.getStringExtra(SelfNaviActivity.EXTRA_DRIVER_ID));

        // no place: nothing starts and the card is cleared
        assertFalse(page.showPoiCard(null, SelfDrivingActivity.POI_SOURCE_NONE));
        assertFalse(page.startNaviFromMapState());
        assertEquals(View.GONE, page.zoomBackButton.getVisibility());

        DidiDriverApi.closeAll();
        assertTrue(page.isFinishing());
        assertNull(SelfDrivingActivity.activityRef);
    }

    @Test
    public void anOlderHomePageClosingLeavesTheNewerOneOpen() {
        SelfDrivingInfos.getInstance().selfDrivingProvider = new Driver();
        org.robolectric.android.controller.ActivityController<SelfDrivingActivity> older =
                Robolectric.buildActivity(SelfDrivingActivity.class).setup();
        controller = Robolectric.buildActivity(SelfDrivingActivity.class).setup();
        assertTrue(older.get().isFinishing());

        older.pause().stop().destroy();

        assertFalse(controller.get().isFinishing());
        assertSame(controller.get(), SelfDrivingActivity.activityRef.get());
    }

    @Test
    public void theHostsHeatAnswerDrawsItsPriceLabelsAndTheContractsFencesAndMarkersAreDrawn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        XMaprouterView view = new XMaprouterView(host);
        heatView = view;
        host.setContentView(view);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isMapReady());

        view.mDmasterCallback.onResult("{\"errno\":0,\"errmsg\":\"success\",\"data\":{\"Labels\":["
                + "{\"coord\":{\"latitude\":39.90,\"longitude\":116.40},\"score\":2,\"text\":\"+5\"},"
                + "{\"coord\":{\"latitude\":39.91,\"longitude\":116.41},\"score\":1,\"text\":\"+3\"}]}}");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, view.renderController.currentMarkers.size());

        // the next answer's labels replace them
        view.mDmasterCallback.onResult("{\"errno\":0,\"errmsg\":\"success\",\"data\":{\"Labels\":["
                + "{\"coord\":{\"latitude\":39.92,\"longitude\":116.42},\"score\":1,\"text\":\"+3\"}]}}");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, view.renderController.currentMarkers.size());
        assertEquals(new LatLng(39.92, 116.42), view.renderController.currentMarkers.get(0).marker.getPosition());
        // an answer the server refused leaves them
        view.mDmasterCallback.onResult("{\"errno\":1,\"errmsg\":\"busy\"}");
        assertEquals(1, view.renderController.currentMarkers.size());

        HeatMapMarkerAndFenceParam fence = new HeatMapMarkerAndFenceParam();
        fence.fenceInfo = new HeatMapMarkerAndFenceParam.FenceInfo();
        fence.fenceInfo.fenceId = "116.40,39.90#116.41,39.90#116.41,39.91#116.40,39.91";
        fence.fenceInfo.fenceName = "Airport";
        fence.fenceStyle = new HeatMapMarkerAndFenceParam.FenceStyle();
        fence.fenceStyle.fillColor = "#331E88E5";
        fence.fenceStyle.strokeColor = "#FF1E88E5";
        // CommonFenceMarker reads an unselected fence's colours from these two
        fence.fenceStyle.iconUrl = "#1A757575";
        fence.fenceStyle.labelText = "#FF757575";
        fence.markerPoiInfo = new HeatMapMarkerAndFenceParam.MarkerPoiInfo();
        fence.markerPoiInfo.position = new LatLng(39.905, 116.405);
        fence.markerPoiInfo.title = "Airport";
        android.widget.TextView normal = new android.widget.TextView(host);
        normal.setText("Airport");
        android.widget.TextView selected = new android.widget.TextView(host);
        selected.setText("Airport!");
        fence.markerView = normal;
        fence.fenceView = selected;
        view.getPresenter().showHeatFences(Arrays.asList(fence));
        view.getPresenter().showHeatMarkers(Arrays.asList(fence));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.commonFenceMarker.hasFences());
        assertNotNull(view.commonFenceMarker.findFenceAt(new LatLng(39.905, 116.405)));
        assertEquals(1, view.commonMarker.builders.size());

        // the heat switch off clears the price labels
        view.getPresenter().setHeatMapEnabled(false);
        assertTrue(view.renderController.currentMarkers.isEmpty());
    }

    @Test
    public void aCruiseSearchHandsTheChosenPlaceBackUnderItsKeyUntilDestroyed() {
        SelfDrivingInfos.getInstance().selfDrivingProvider = new Driver();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<CruiseApi.CruiseSugResult> results = new ArrayList<>();
        CruiseApi.searchDestination(host, "1", "Beijing", "Gate 3", new LatLng(39.9, 116.4), results::add);

        // the address pages open (the city first, as no city is given to the page)
        assertNotNull(Shadows.shadowOf(host).getNextStartedActivity());
        AddressParam param = CruiseApi.impl.addressHelper.addressParam;
        assertEquals("Gate 3", param.query);
        assertEquals(39.9, param.targetAddress.lat, 0);

        RpcPoiBaseInfo chosen = new RpcPoiBaseInfo();
        chosen.displayname = "Terminal 2";
        param.resultCallback.onSearchResult(resultUnder(param.openAddressKey, chosen));
        param.resultCallback.onSearchResult(resultUnder("another-page", new RpcPoiBaseInfo()));
        assertEquals(1, results.size());
        assertSame(chosen, results.get(0).baseInfo);

        CruiseApi.destroy();
        param.resultCallback.onSearchResult(resultUnder(param.openAddressKey, chosen));
        assertEquals(1, results.size());
    }

    private static SearchResult resultUnder(String key, RpcPoiBaseInfo place) {
        SearchResult result = new SearchResult();
        result.openAddressKey = key;
        result.address = new RpcPoiWithParent();
        result.address.currentPoi = new RpcPoi(place);
        return result;
    }

    private static class Driver implements SelfDrivingProvider {
        public int getAppType() { return 0; }
        public int getBizType() { return 0; }
        public String getCityId() { return "1"; }
        public String getPhoneNumber() { return "13800000000"; }
        public String getUserName() { return "driver"; }
        public String getToken() { return "token-7"; }
        public void showLogin() { }
        public void logout() { }
        public String getUserId() { return "uid-7"; }
        public String getAppVersion() { return "1.0"; }
    }
}
