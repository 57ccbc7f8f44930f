package com.didi.sdk.map.mappoiselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.emptymapadapter.EmptyMapProvider;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.recommend.entity.ICommonSquare;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.recommend.util.SquareHelper;
import com.didi.sdk.map.common.base.SkinProvider;
import com.didi.sdk.map.mappoiselect.model.DepartureMatcher;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Picking the departure point: a point saved by another product line snaps to its address; the pin's skin. */
@RunWith(RobolectricTestRunner.class)
public class DeparturePoiSelectTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Map newMap() {
        Map map = new Map(app, new EmptyMapProvider().createMapDelegate(app, false));
        map.getView().layout(0, 0, 1000, 1000);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 17));
        return map;
    }

    private IDepartureParamModel param(Map map) {
        return new IDepartureParamModel() {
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
        };
    }

    private static DepartureController.OnDepartureAddressChangedListener loadingInto(List<LatLng> loading) {
        return new DepartureController.OnDepartureAddressChangedListener() {
            public void onDepartureLoading(LatLng pin, String coordinateType) { loading.add(pin); }
            public void onDepartureAddressChanged(DepartureAddress address) { }
            public void onDepartureCityChanged(DepartureAddress address) { }
            public void onFetchAddressFailed(LatLng pin) { }
            public void onStartDragging() { }
        };
    }

    /** Starts the controller, lets the map settle on a new point and returns where the lookups began. */
    private List<LatLng> settleOnNewPoint(IDepartureController controller, Map map) {
        List<LatLng> loading = new ArrayList<>();
        controller.addDepartureAddressChangedListener(loadingInto(loading));
        controller.start();
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.002, 120.002)));
        shadowOf(Looper.getMainLooper()).idle();
        return loading;
    }

    @Test
    public void theSixPointZeroPinAsksForTheAddressWhereTheMapSettlesUntilStopped() {
        Map map = newMap();
        DepartureController60 controller = new DepartureController60(param(map));

        List<LatLng> loading = settleOnNewPoint(controller, map);
        assertEquals(Arrays.asList(new LatLng(30.002, 120.002)), loading);

        controller.stop();
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.004, 120.004)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loading.size());
    }

    @Test
    public void theFivePointZeroPinAsksForTheAddressWhereTheMapSettles() {
        Map map = newMap();
        DepartureController controller = new DepartureController(param(map));

        assertEquals(Arrays.asList(new LatLng(30.002, 120.002)), settleOnNewPoint(controller, map));
        controller.stop();
    }

    @Test
    public void ofTwoRecommendedPointsOnTopOfEachOtherOnlyTheWeightierStays() {
        Map map = newMap();
        RecommendDepartureMarker light = new RecommendDepartureMarker(app, map);
        light.setAddress(poiWithWeight(1));
        light.setAddressName("East gate");
        RecommendDepartureMarker heavy = new RecommendDepartureMarker(app, map);
        heavy.setAddress(poiWithWeight(5));
        heavy.setAddressName("East gate");
        light.showMarker(30.001, 120.001);
        heavy.showMarker(30.001, 120.001);
        assertEquals(2, map.getElementsByTag("recommend_marker_tag").size());

        SquareHelper.sortAndFlipAndHide(new ArrayList<ICommonSquare>(Arrays.asList(light, heavy)), 1000);

        assertTrue(heavy.isShowMarker());
        assertFalse(light.isShowMarker());
        assertEquals(1, map.getElementsByTag("recommend_marker_tag").size());
    }

    private static RpcPoi poiWithWeight(double weight) {
        return poiAt(30.001, 120.001, weight);
    }

    private static RpcPoi poiAt(double lat, double lng, double weight) {
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.lat = lat;
        poi.base_info.lng = lng;
        poi.base_info.weight = weight;
        return poi;
    }

    @Test
    public void theOldPinJumpsOntoTheRecommendedPointAndItsRingSpreadsOnlyWhileTheMapIsOnIt() {
        Map map = newMap();
        HpDepartureMarker pin = HpDepartureMarker.addMarker(app, map);
        List<String> rings = new ArrayList<>();
        RecommendDepartureMarker point = new RecommendDepartureMarker(app, map) {
            @Override
            public void showTransientCircles() {
                rings.add(getAddressName());
            }
        };
        point.setAddress(poiAt(30, 120, 1));
        point.setAddressName("West gate");
        point.showMarker(30, 120);

        PinActionUtil.startAdsorbRecommendAnimation(map, pin, point, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList("West gate"), rings);

        // Once the map has moved off the point, the jump ends without the ring.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.01, 120.01)));
        PinActionUtil.startAdsorbRecommendAnimation(map, pin, point, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, rings.size());
    }

    @Test
    public void aNearbyPointSnapsToTheAddressSavedByAnotherBusiness() {
        RpcPoi saved = new RpcPoi();
        saved.base_info = new RpcPoiBaseInfo();
        saved.base_info.lat = 39.9;
        saved.base_info.lng = 116.4;
        DepartureMatcher matcher = new DepartureMatcher(260, saved);

        LatLng near = new LatLng(39.900004, 116.4);
        LatLng snapped = matcher.matchDeparture(near, 258);
        assertEquals(39.9, snapped.latitude, 0);
        assertSame(near, matcher.matchDeparture(near, 260));
        LatLng far = new LatLng(39.91, 116.4);
        assertSame(far, matcher.matchDeparture(far, 258));
    }

    @Test
    public void thePinsSkinFollowsTheConfirmMode() {
        assertEquals(com.didi.sdk.map.common.R.drawable.mappoiselect_recommend_departure_new, SkinProvider.getRecommendPoiIcon("departure"));
        assertEquals(com.didi.sdk.map.common.R.drawable.mappoiselect_recommend_common_new, SkinProvider.getRecommendPoiIcon("common_address_confirm_mode"));
        assertEquals(com.didi.sdk.map.common.R.drawable.destination_recommendition_bottom_new, SkinProvider.getRecommendPoiIcon("destination"));
        // Departure mode shows the start's loading text, as the after-start confirm does.
        assertEquals(com.didi.sdk.map.common.R.string.common_get_address_by_drag, SkinProvider.getPinLoadingBubbleText("departure"));
        assertEquals(com.didi.sdk.map.common.R.string.common_get_address_by_drag, SkinProvider.getPinLoadingBubbleText("order_after_start_poi_confirm"));
    }
}
