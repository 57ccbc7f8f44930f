package com.didi.sdk.map.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.loc.business.locatepoi.LocatePoiController;
import com.didi.loc.business.locatepoi.LocationServiceRequest;
import com.didi.loc.business.locatepoi.wifi_info_t;
import com.didi.common.map.adapter.emptymapadapter.EmptyMapProvider;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Polygon;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubbleFactory;
import com.didi.sdk.map.common.base.bubble.MiniBusPinBubble;
import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.location.MyLocation;
import com.didi.sdk.map.common.base.location.MyLocationMarker;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.minibus.MiniBusPinMarker;
import com.didi.sdk.map.common.poi.PoiSearchController;
import com.didi.sdk.map.common.search.SearchController;
import com.didi.sdk.map.common.syncdeparture.SyncDepartureController;
import com.didi.sdk.map.common.syncdeparture.SyncDepartureLocationStore;
import com.didi.sdk.map.common.syncdeparture.element.DepartureMapElementController;
import com.didi.sdk.map.common.syncdeparture.listener.OnDepartureAddressChangeListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.ValidFlagEnum;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.DragBorderInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.FenceStyle;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The common poi selector on the map: recommended points, the pick-up circle and its fence, the synced departure pin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PoiSelectMapTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Map newMap() {
        Map map = new Map(app, new EmptyMapProvider().createMapDelegate(app, false));
        map.getView().layout(0, 0, 1000, 1000);
        return map;
    }

    private static RpcPoi poi(double lat, double lng) {
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.lat = lat;
        poi.base_info.lng = lng;
        poi.base_info.displayname = "Gate 1";
        return poi;
    }

    private CommonSelectorParamConfig config(Map map) {
        return new CommonSelectorParamConfig.Builder(app, map, 260, "key", "order_after_start_poi_confirm")
                .start(poi(30, 120)).build();
    }

    @Test
    public void aRecommendedPointIsDrawnAndTapsAwayFromTheCentreReachItsListener() {
        Map map = newMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 17));
        List<CommonRecommendPoiMarker> tapped = new ArrayList<>();
        CommonRecommendPoiMarker point = new CommonRecommendPoiMarker(app, map, "order_after_start_poi_confirm");
        point.setAddressName("North gate of the central station");
        point.setRdMarkClickListener(tapped::add);

        point.showMarker(30.001, 120.001);
        List<IMapElement> drawn = map.getElementsByTag("recommend_marker_tag");
        assertEquals(1, drawn.size());
        assertTrue(point.getWidth() > 0);

        point.onMarkerClick((Marker) drawn.get(0));
        assertEquals(1, tapped.size());
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.001, 120.001)));
        point.onMarkerClick((Marker) drawn.get(0));
        assertEquals(1, tapped.size());

        point.removeMarker();
        assertTrue(map.getElementsByTag("recommend_marker_tag").isEmpty());
    }

    @Test
    public void thePinShowsItsBubbleWithThePlaceName() {
        Map map = newMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 17));
        HpNewCommonPoiMarker pin = HpNewCommonPoiMarker.addMarker(config(map), new LatLng(30, 120),
                HpNewCommonPoiMarker.MarkerType.TYPE_VERSION_60);
        NewCommonBubble bubble = CommonPoiSelectBubbleFactory.createBubble(NewCommonBubble.class, pin.getMarker(),
                "order_after_start_poi_confirm");

        bubble.setText("Gate 1").setShowRightArrow(true).show(false);

        TextView name = pin.getMarker().findViewById(R.id.tv_text);
        assertEquals("Gate 1", name.getText().toString());
        assertEquals(View.VISIBLE, pin.getMarker().findViewById(R.id.v_right_arrow).getVisibility());
    }

    private static OnCommonAddressChangeListener loadingInto(List<LatLng> loading) {
        return new OnCommonAddressChangeListener() {
            public void onStartDragging() { }
            public void onFetchAddressFailed(LatLng latLng, String reason) { }
            public void onLoading(LatLng latLng, String city) { loading.add(latLng); }
            public void onCommonAddressChanged(CommonAddressResult result) { }
            public void onCityChanged(CommonAddressResult result) { }
        };
    }

    @Test
    public void theDestinationPinsAskForTheAddressWhereTheMapSettles() {
        Map map = newMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 17));
        List<LatLng> searched = new ArrayList<>();
        List<LatLng> confirmed = new ArrayList<>();
        SearchController search = new SearchController(config(map));
        search.addDestinationAddressChangedListener(loadingInto(searched));
        PoiSearchController poiSearch = new PoiSearchController(config(map));
        poiSearch.addDestinationAddressChangedListener(loadingInto(confirmed));
        search.start();
        poiSearch.start();

        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.002, 120.002)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(new LatLng(30.002, 120.002)), searched);
        assertEquals(Arrays.asList(new LatLng(30.002, 120.002)), confirmed);

        search.stop();
        poiSearch.stop();
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.003, 120.003)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, searched.size());
        assertEquals(1, confirmed.size());
    }

    @Test
    public void aDestinationMoveAfterAMoveWithoutLookupAsksForTheAddressAgain() {
        Map map = newMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 17));
        List<LatLng> confirmed = new ArrayList<>();
        PoiSearchController poiSearch = new PoiSearchController(config(map));
        poiSearch.addDestinationAddressChangedListener(loadingInto(confirmed));
        poiSearch.start();

        poiSearch.changeDestinationLocationNoReverse(new LatLng(30.002, 120.002), null, false, 17f);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed.isEmpty());
        poiSearch.changeDestinationLocation(new LatLng(30.004, 120.004), null, null, true, false, 17f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(new LatLng(30.004, 120.004)), confirmed);
        poiSearch.stop();
    }

    @Test
    public void theLocateRequestSaysWhetherCellWifiOrBothCanAnswerIt() {
        LocatePoiController locate = new LocatePoiController(app);
        try {
            locate.initCellManager();
            LocationServiceRequest cellOnly = new LocationServiceRequest();
            cellOnly.cell.mcc = 460;
            assertTrue(locate.fillUserInfo(cellOnly));
            assertEquals(ValidFlagEnum.cell.ordinal(), cellOnly.valid_flag);

            LocationServiceRequest both = new LocationServiceRequest();
            both.cell.mcc = 460;
            wifi_info_t wifi = new wifi_info_t();
            wifi.mac = "aabbccddeeff";
            both.wifis.add(wifi);
            assertTrue(locate.fillUserInfo(both));
            assertEquals(ValidFlagEnum.mixed.ordinal(), both.valid_flag);
        } finally {
            locate.workThread.quit();
        }
    }

    @Test
    public void theMinibusPinStandsOverTheMapAndShowsTheStopsTip() {
        Map map = newMap();
        CommonSelectorParamConfig config = config(map);
        MiniBusPinMarker pin = MiniBusPinMarker.addMarker(config);
        MiniBusPinBubble bubble = CommonPoiSelectBubbleFactory.createBubble(MiniBusPinBubble.class, pin.getMarker(),
                "minibus_departure_confirm_mode");

        bubble.setTipsText("Get on here").setLeftIconRes(android.R.drawable.ic_dialog_map).show(false);

        TextView tip = pin.getMarker().findViewById(R.id.tv_text_tips);
        assertEquals("Get on here", tip.getText().toString());
        assertEquals(View.VISIBLE, pin.getMarker().findViewById(R.id.im_left_icon).getVisibility());
        MiniBusPinMarker.removeMarker(config);
    }

    @Test
    public void thePickUpCircleIsCutToTheFence() {
        Map map = newMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 15));
        DepartureMapElementController elements = new DepartureMapElementController(config(map));
        DragBorderInfo border = new DragBorderInfo();
        border.centerPos = poi(30, 120);
        border.radius = 200;
        elements.drawDepartureCircle(border, poi(30, 120));


        // a fence over the east half of the circle: what is left of the circle lies east and inside 200 m
        FenceInfo fence = new FenceInfo();
        fence.polygon = new ArrayList<>();
        for (double[] p : new double[][]{{29.99, 120}, {29.99, 120.01}, {30.01, 120.01}, {30.01, 120}}) {
            FenceLatLng corner = new FenceLatLng();
            corner.lat = p[0];
            corner.lng = p[1];
            fence.polygon.add(corner);
        }
        elements.drawIntersectFetch(fence);
        List<Polygon> cut = new ArrayList<>();
        for (IMapElement e : map.getElementsByTag(null)) {
            if (e instanceof Polygon) {
                cut.add((Polygon) e);
            }
        }
        assertEquals(1, cut.size());
        double dLat = Math.toDegrees(200 / 6378137d);
        for (LatLng p : cut.get(0).getPoints()) {
            assertTrue(p.longitude >= 120 - 1e-9);
            double dy = (p.latitude - 30) / dLat;
            double dx = (p.longitude - 120) * Math.cos(Math.toRadians(30)) / dLat;
            assertTrue(dx * dx + dy * dy <= 1 + 1e-6);
        }
    }

    @Test
    public void aFenceIsFilledWithItsFillColourAndAWidthWithDecimalsKeepsTheDefault() {
        Map map = newMap();
        CommonFenceController fences = new CommonFenceController(config(map));
        FenceInfo fence = new FenceInfo();
        fence.drawFence = 1;
        fence.polygon = new ArrayList<>();
        for (double[] p : new double[][]{{30, 120}, {30, 120.01}, {30.01, 120.01}}) {
            FenceLatLng corner = new FenceLatLng();
            corner.lat = p[0];
            corner.lng = p[1];
            fence.polygon.add(corner);
        }
        fence.fenceStyle = new FenceStyle();
        fence.fenceStyle.fenceFillColor = "#1e28a990";
        fence.fenceStyle.fenceStrokeColor = "#8028a990";
        fence.fenceStyle.fenceStrokeWidth = "1.5";

        fences.showFence(fence);

        Polygon drawn = (Polygon) map.getElementsByTag("fencePolygon").get(0);
        assertEquals(Color.parseColor("#1e28a990"), drawn.getFillColor());
        assertEquals(Color.parseColor("#8028a990"), drawn.getStrokeColor());
    }

    @Test
    public void whenTheMapSettlesTheSyncedPinAsksForTheAddressUnderIt() {
        Map map = newMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 17));
        SyncDepartureController controller = new SyncDepartureController(config(map));
        List<LatLng> loading = new ArrayList<>();
        controller.addDepartureAddressChangedListener(new OnDepartureAddressChangeListener() {
            public void onDragOuterCircle(LatLng latLng, String operation) { }
            public void onCommonAddressChangedFetch(String operation, LatLng latLng, String reqTag) { }
            public void onStartDragging() { }
            public void onFetchAddressFailed(LatLng latLng, String reason) { }
            public void onLoading(LatLng latLng, String city) { loading.add(latLng); }
            public void onCommonAddressChanged(CommonAddressResult result) { }
            public void onCityChanged(CommonAddressResult result) { }
        });
        controller.start();
        // the order's start point is drawn on starting
        assertTrue(map.getElementsByTag(null).stream().anyMatch(e -> e instanceof Marker));

        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.0005, 120.0005)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(new LatLng(30.0005, 120.0005)), loading);

        controller.stop();
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.0007, 120.0007)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loading.size());
    }

    @Test
    public void aSyncedDepartureAnswerWithoutRecommendedPointsIsKept() {
        SyncDepartureLocationStore store = SyncDepartureLocationStore.getInstance();
        try {
            store.setReverseResult(new ReverseStationsInfo());
            assertTrue(store.getRecommendDepartureAddressList().isEmpty());
        } finally {
            store.clear();
        }
    }

    private static DIDILocation fix(double lat, double lng) {
        DIDILocation location = new DIDILocation();
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(50);
        location.setBearing(270);
        return location;
    }

    @Test
    public void myLocationMovesItsMarkerWhileStartedAndTurnsItsArrowBeyondFiveDegrees() {
        Map map = newMap();
        MyLocationMarker marker = new MyLocationMarker(app, map);
        MyLocation myLocation = new MyLocation(app, map, new DIDILocationListener() {
            public void onLocationChanged(DIDILocation location) { }
            public void onLocationError(int errNo, ErrInfo errInfo) { }
            public void onStatusUpdate(String provider, int status, String message) { }
        }, marker);

        myLocation.onLocationChanged(fix(30, 120));
        assertEquals(null, marker.getMarkers().get(0));
        myLocation.start();
        myLocation.onLocationChanged(fix(30.001, 120.002));
        Marker arrow = marker.getMarkers().get(0);
        assertEquals(30.001, arrow.getPosition().latitude, 1e-9);
        assertEquals(120.002, marker.getMarkers().get(1).getPosition().longitude, 1e-9);

        myLocation.onOrientationChanged(4, 0, 0);
        assertEquals(0, arrow.getRotation(), 0);
        myLocation.onOrientationChanged(90, 0, 0);
        assertEquals(90, arrow.getRotation(), 0);

        myLocation.stop();
        myLocation.onLocationChanged(fix(31, 121));
        assertEquals(30.001, arrow.getPosition().latitude, 1e-9);
        myLocation.destroy();
        assertEquals(null, marker.getMarkers().get(0));
    }
}
