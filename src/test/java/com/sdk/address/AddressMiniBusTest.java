package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sdk.address.address.view.MiniBusShowDepartureAndDestinationActivity;
import org.robolectric.Robolectric;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.DiDiMapProvider;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.CollisionMarker;
import android.content.Context;

import com.didi.common.map.adapter.emptymapadapter.EmptyMapProvider;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.Circle;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.minibus.MiniBusDestinationController;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.minibus.MinibusDepartureController;
import com.didi.map.element.draw.marker.MiniBusMapElementController;
import com.didi.map.element.draw.marker.MiniBusStationMarkerWrapper;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The minibus pages' station markers on the common map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressMiniBusTest {

    private static MiniBusStationMarkerWrapper station(CollisionGroup group) {
        MiniBusStationMarkerWrapper wrapper = new MiniBusStationMarkerWrapper(RuntimeEnvironment.getApplication(), group);
        wrapper.setLatLng(new LatLng(39.90, 116.40));
        wrapper.setAddressName("North Gate Station");
        wrapper.setDesc("Gate 2");
        return wrapper;
    }

    private static CollisionGroup group() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, new DiDiMapProvider().createMapDelegate(app, false));
        return map.addCollisionGroup(new CollisionGroupOption());
    }

    @Test
    public void aStationIsAnIconOverItsPointAndACollidingLabelThatGoOnRemoval() {
        MiniBusStationMarkerWrapper wrapper = station(group());
        wrapper.showTextMarker();
        wrapper.showIconMarker(false, 0);

        CollisionMarker text = wrapper.getTextMarker();
        CollisionMarker icon = wrapper.getIconMarker();
        assertNotNull(text);
        assertNotNull(icon);
        // the label is a station's: it collides and outranks end labels; the icon stays out of collision
        assertTrue(text.getOptions().isCollisionEnabled());
        assertEquals(100, text.getPriority());
        assertFalse(icon.getOptions().isCollisionEnabled());
        assertEquals(530, icon.getZIndex());
        assertEquals(39.90, icon.getPosition().latitude, 1e-9);

        wrapper.removeMarker();
        assertNull(wrapper.getTextMarker());
        assertNull(wrapper.getIconMarker());
        // without a point nothing is drawn again
        wrapper.showTextMarker();
        assertNull(wrapper.getTextMarker());
    }

    @Test
    public void aDelayedAnimatedIconIsDroppedWhenTheStationIsRemovedFirst() {
        MiniBusStationMarkerWrapper wrapper = station(group());
        wrapper.showIconMarker(true, 300);
        assertNull(wrapper.getIconMarker());
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertNotNull(wrapper.getIconMarker());
        assertTrue(wrapper.getIconMarker().getOptions().isAnimated());

        MiniBusStationMarkerWrapper removed = station(group());
        removed.showIconMarker(true, 300);
        removed.removeMarker();
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertNull(removed.getIconMarker());
    }

    private static RpcPoi stop(String name, double lat, double lng) {
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.displayname = name;
        poi.base_info.lat = lat;
        poi.base_info.lng = lng;
        return poi;
    }

    @Test
    public void theControllerDrawsTheRideCircleStationsAndEndAndTheAnimatedExitClearsThemAfterTheFade() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, new DiDiMapProvider().createMapDelegate(app, false));
        MiniBusMapElementController controller = new MiniBusMapElementController(app, map);
        // nothing on the map yet: the caller's zoom stays
        assertEquals(15f, controller.calculateBestViewZoomLevel(15f), 0f);

        LatLng center = new LatLng(39.90, 116.40);
        controller.showWillGoCircle(center, 500f, MiniBusMapElementController.DEPARTURE_WILLING_GO_FILL_COLOR,
                MiniBusMapElementController.DEPARTURE_WILLING_GO_STROKE_COLOR, false);
        controller.addStationMarkers(Arrays.asList(stop("East Stop", 39.901, 116.401), null, stop("West Stop", 39.899, 116.399)), false);
        controller.addEndMarker(stop("Office", 39.95, 116.45));

        Circle circle = controller.getWillingGoCircle();
        assertNotNull(circle);
        assertTrue(circle.isVisible());
        assertEquals(500.0, circle.getRadius(), 1e-9);
        assertFalse(controller.getCircleLatLngList().isEmpty());
        // the null entry is skipped; each stop has an icon, a label and an info-window marker
        assertEquals(2, controller.getStationMarkers().size());
        assertEquals(4, controller.getStationMarker().size());
        assertEquals(2, controller.getStationInfoWindowMarker().size());
        assertEquals(99, controller.getEndMarker().getPriority());
        assertNotNull(controller.getEndInfoWindowMarker());

        controller.removeAllElements(true);
        // the end goes at once, the circle and stations only when the fade is over
        assertNull(controller.getEndInfoWindowMarker());
        assertNotNull(controller.getWillingGoCircle());
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        assertNull(controller.getWillingGoCircle());
        assertTrue(controller.getStationMarkers().isEmpty());
        assertTrue(controller.getStationInfoWindowMarker().isEmpty());
    }

    private static Map settledMap(Application app) {
        Map map = new Map(app, new EmptyMapProvider().createMapDelegate(app, false));
        map.getView().layout(0, 0, 1000, 1000);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 17));
        return map;
    }

    @Test
    public void theMiniBusPinsAskForTheStopWhereTheMapSettlesUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = settledMap(app);
        List<LatLng> destination = new ArrayList<>();
        List<LatLng> departure = new ArrayList<>();
        MiniBusDestinationController drop = new MiniBusDestinationController(
                new CommonSelectorParamConfig.Builder(app, map, 260, "key", "minibus").start(stop("Home", 30, 120)).build());
        drop.addDestinationAddressChangedListener(new OnCommonAddressChangeListener() {
            public void onStartDragging() { }
            public void onFetchAddressFailed(LatLng latLng, String reason) { }
            public void onLoading(LatLng latLng, String city) { destination.add(latLng); }
            public void onCommonAddressChanged(CommonAddressResult result) { }
            public void onCityChanged(CommonAddressResult result) { }
        });
        MinibusDepartureController pickUp = new MinibusDepartureController(new IDepartureParamModel() {
            public String getAcckey() { return "key"; }
            public int getBizId() { return 260; }
            public Context getContext() { return app; }
            public Map getMap() { return map; }
            public String getMapSdkType() { return "didi"; }
            public RpcPoi getStartPoi() { return null; }
            public RpcPoi getDestPoi() { return null; }
            public boolean isPassengerApp() { return false; }
            public String getPassengerId() { return "7"; }
            public String getToken() { return "token"; }
            public String getPhone() { return "13800000000"; }
            public long getDepartureTime() { return 0; }
        });
        pickUp.addDepartureAddressChangedListener(new DepartureController.OnDepartureAddressChangedListener() {
            public void onDepartureLoading(LatLng pin, String coordinateType) { departure.add(pin); }
            public void onDepartureAddressChanged(DepartureAddress address) { }
            public void onDepartureCityChanged(DepartureAddress address) { }
            public void onFetchAddressFailed(LatLng pin) { }
            public void onStartDragging() { }
        });
        drop.start();
        pickUp.start();

        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.002, 120.002)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(new LatLng(30.002, 120.002)), destination);
        assertEquals(Arrays.asList(new LatLng(30.002, 120.002)), departure);

        drop.stop();
        pickUp.stop();
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.003, 120.003)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, destination.size());
        assertEquals(1, departure.size());
    }

    @Test
    public void theStationsPageOpensLoadingWithItsTokenAndClosesWithoutIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniBusShowDepartureAndDestinationActivity.class)
                .putExtra("mapinfo_cache_token", "token-1").putExtra("from_displayname", "North%20Gate")
                .putExtra("from_lat", "39.9").putExtra("from_lng", "116.4")
                .putExtra("to_lat", "39.95").putExtra("to_lng", "116.45").putExtra("to_displayname", "Park");
        // created only: the loading card's shimmer waits for a layout that Robolectric's frames never give it
        MiniBusShowDepartureAndDestinationActivity page =
                Robolectric.buildActivity(MiniBusShowDepartureAndDestinationActivity.class, intent).create().get();
        assertFalse(page.isFinishing());
        assertEquals("North Gate", ((TextView) page.findViewById(R.id.bottom_layout_poi_des)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.minibus_show_start_end_loading_container).getVisibility());

        Intent noToken = new Intent(RuntimeEnvironment.getApplication(), MiniBusShowDepartureAndDestinationActivity.class)
                .putExtra("from_lat", "39.9");
        assertTrue(Robolectric.buildActivity(MiniBusShowDepartureAndDestinationActivity.class, noToken).create().get().isFinishing());
    }

    @Test
    public void theStationsPageOpensWithItsTokenWhenTheLinkHasNoStartCoordinate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniBusShowDepartureAndDestinationActivity.class)
                .putExtra("mapinfo_cache_token", "token-1").putExtra("from_displayname", "North%20Gate")
                .putExtra("to_lat", "39.95").putExtra("to_lng", "116.45");
        MiniBusShowDepartureAndDestinationActivity page =
                Robolectric.buildActivity(MiniBusShowDepartureAndDestinationActivity.class, intent).create().get();
        assertFalse(page.isFinishing());
        assertEquals("North Gate", ((TextView) page.findViewById(R.id.bottom_layout_poi_des)).getText().toString());
    }
}
