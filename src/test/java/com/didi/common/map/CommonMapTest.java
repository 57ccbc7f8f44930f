package com.didi.common.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.adapter.didiadapter.DiDiMapProvider;
import com.didi.common.map.adapter.didiadapter.MarkerGroupDelegate;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.adapter.emptymapadapter.EmptyMapProvider;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerGroup;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import android.graphics.Bitmap;
import android.graphics.Rect;
import com.didi.common.map.model.MaskLayerOptions;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.internal.IMaskLayerDelegate;
import android.graphics.PointF;
import com.didi.sdk.map.common.base.location.MyLocationMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The common map over the vendor the app falls back on: elements by tag, the camera, fitting it to points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonMapTest {

    private Map newMap() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, new EmptyMapProvider().createMapDelegate(app, false));
        map.getView().layout(0, 0, 1000, 1000);
        return map;
    }

    @Test
    public void elementsAddedUnderATagAreRemovedTogether() {
        Map map = newMap();
        map.addMarker("route", new MarkerOptions().setPosition(new LatLng(30, 120)));
        map.addMarker("route", new MarkerOptions().setPosition(new LatLng(30.1, 120.1)));
        map.addMarker("car", new MarkerOptions().setPosition(new LatLng(31, 121)));

        assertEquals(2, map.getElementsByTag("route").size());
        map.removeByTag("route");
        assertTrue(map.getElementsByTag("route").isEmpty());
        assertEquals(1, map.getElementsByTag("car").size());
    }

    @Test
    public void cameraMovesReachTheListeners() {
        Map map = newMap();
        final List<CameraPosition> seen = new ArrayList<>();
        map.addOnCameraChangeListener(seen::add);

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 15));
        map.animateCamera(CameraUpdateFactory.zoomIn());

        assertEquals(2, seen.size());
        assertEquals(new LatLng(30, 120), map.getCameraPosition().target);
        assertEquals(16, map.getCameraPosition().zoom, 1e-9);
    }

    @Test
    public void theFittedCameraShowsEveryPointInsideThePadding() {
        Map map = newMap();
        List<LatLng> near = Arrays.asList(new LatLng(30.00, 120.00), new LatLng(30.01, 120.01));
        List<LatLng> far = Arrays.asList(new LatLng(30.00, 120.00), new LatLng(30.10, 120.10));

        CameraPosition nearCamera = map.calculateZoomToSpanLevel(new ArrayList<IMapElement>(), near, 0, 0, 0, 0);
        CameraPosition farCamera = map.calculateZoomToSpanLevel(null, far, 0, 0, 0, 0);
        CameraPosition padded = map.calculateZoomToSpanLevel(null, near, 0, 500, 0, 0);

        assertEquals(30.005, nearCamera.target.latitude, 1e-4);
        assertEquals(120.005, nearCamera.target.longitude, 1e-4);
        // ten times the span is log2(10) zoom levels out
        assertEquals(Math.log(10) / Math.log(2), nearCamera.zoom - farCamera.zoom, 0.05);
        // half the height left (the height limits here): one level out, and the centre moves north
        // so that the points sit in the lower half
        assertEquals(1, nearCamera.zoom - padded.zoom, 0.05);
        assertTrue(padded.target.latitude > nearCamera.target.latitude);
    }

    @Test
    public void theFixedPinStandsOnTheCentreInsideThePaddingUntilRemoved() {
        Map map = newMap();
        FrameLayout parent = new FrameLayout(map.getContext());
        parent.addView(map.getView());
        map.setPadding(0, 200, 0, 0);
        View pin = new View(map.getContext());

        map.addFixedMarkerView(pin, 0.5f, 1f, 10);
        pin.layout(0, 0, 40, 60);

        assertEquals(pin, parent.getChildAt(1));
        // centre (500, 200 + 800 / 2): the pin's bottom middle there, 10 px lower
        assertEquals(480f, pin.getTranslationX(), 1e-3);
        assertEquals(550f, pin.getTranslationY(), 1e-3);
        map.removeFixedMarkerView();
        assertEquals(1, parent.getChildCount());
    }

    @Test
    public void theFixedPinFollowsTheMapWhenTheMapIsResized() {
        Map map = newMap();
        FrameLayout parent = new FrameLayout(map.getContext());
        parent.addView(map.getView());
        View pin = new View(map.getContext());
        map.addFixedMarkerView(pin, 0.5f, 1f, 0);
        pin.layout(0, 0, 40, 60);

        map.getView().layout(0, 0, 600, 800);
        // the new centre (300, 400): the pin's bottom middle there
        assertEquals(280f, pin.getTranslationX(), 1e-3);
        assertEquals(340f, pin.getTranslationY(), 1e-3);
    }

    @Test
    public void aPaddingLargerThanTheMapKeepsTheCamerasZoom() {
        Map map = newMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 15));
        assertEquals(15f, map.getBestZoomLevel(0, 0, 600, 600, new LatLng(30.01, 120.01), new LatLng(30, 120)), 1e-6);
    }

    @Test
    public void myLocationsInfoWindowIsShownOnTheEngineMarker() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, new DiDiMapProvider().createMapDelegate(app, false));
        MyLocationMarker location = new MyLocationMarker(app, map);
        location.addSelf();
        location.showInfoWindow(new View(app));
        assertTrue(location.getMarkers().get(0).isInfoWindowShown());
    }

    @Test
    public void aMapFragmentBuildsItsViewAgainAfterADetach() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment fragment = new MapFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(fragment.container, fragment.getMapView().getParent());
    }

    @Test
    public void aLineIsHandedToTheEngineWithItsPointsLookAndColourSections() {
        LineOptions line = new LineOptions().add(new LatLng(39.9, 116.3), new LatLng(39.91, 116.31))
                .setColor(0xFF00FF00).setWidth(12).setArrow(true).setTextureName("walk.png")
                .setMultiColorInfos(new LineOptions.MultiColorLineInfo[] {
                        new LineOptions.MultiColorLineInfo(0, 3), new LineOptions.MultiColorLineInfo(1, 5)});
        line.setZIndex(7);
        PolylineOptions engine = Converter.convertToDidiPolylineOptions(line, RuntimeEnvironment.getApplication());
        assertEquals(2, engine.getPoints().size());
        assertEquals(116.31, engine.getPoints().get(1).longitude, 1e-9);
        assertEquals(0xFF00FF00, engine.getColor());
        assertEquals(12f, engine.getWidth(), 0f);
        assertEquals(7f, engine.getZIndex(), 0f);
        assertTrue(engine.isArrow());
        assertEquals("walk.png", engine.getTextureName());
        assertEquals(5, engine.getColors()[0][1]);
        assertEquals(1, engine.getColors()[1][1]);
    }

    @Test
    public void didiVendorMapPlacesMarkersAndMovesItsCamera() {
        Application app = RuntimeEnvironment.getApplication();
        DiDiMapProvider provider = new DiDiMapProvider();
        Map map = new Map(app, provider.createMapDelegate(app, false));
        map.getView().layout(0, 0, 1000, 1000);
        assertEquals(MapVendor.DIDI, map.getMapVendor());
        final List<CameraPosition> seen = new ArrayList<>();
        map.addOnCameraChangeListener(seen::add);

        Marker car = map.addMarker("car", new MarkerOptions().setPosition(new LatLng(30, 120)));
        com.didi.map.outer.model.Marker drawn = (com.didi.map.outer.model.Marker) car.getElement();
        assertEquals(120, drawn.getPosition().longitude, 1e-9);

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 15));
        assertEquals(15, seen.get(seen.size() - 1).zoom, 1e-6);
        PointF onScreen = map.getProjection().toScreenLocation(new LatLng(30, 120));
        assertEquals(500, onScreen.x, 1);
        // a scroll moves the target by pixels: the old centre now shows 100 pixels to the left
        map.moveCamera(CameraUpdateFactory.scrollBy(100, 0));
        assertEquals(400, map.getProjection().toScreenLocation(new LatLng(30, 120)).x, 1);
        assertTrue(seen.get(seen.size() - 1).target.longitude > 120);
    }

    @Test
    public void aDidiMaskWithATimeoutLeavesTheMapWhenItRunsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IMapDelegate ddMap = new DiDiMapProvider().createMapDelegate(app, false);
        IMaskLayerDelegate mask = ddMap.addMaskLayer(new MaskLayerOptions().setTimeout(500));
        IMaskLayerDelegate stays = ddMap.addMaskLayer(new MaskLayerOptions());
        assertTrue(mask.isVisible());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(mask.isVisible());
        assertTrue(stays.isVisible());
        stays.setLayerId(100);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(stays.isVisible());
    }

    @Test
    public void aDidiCollisionMarkerStandsByItsFirstIconsAnchor() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, new DiDiMapProvider().createMapDelegate(app, false));
        map.getView().layout(0, 0, 1000, 1000);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 15));
        CollisionGroup group = map.addCollisionGroup(new CollisionGroupOption());
        CollisionMarkerOption option = new CollisionMarkerOption(new LatLng(30, 120));
        option.addAnchor(new AnchorBitmapDescriptor(
                BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)), 0.5f, 1f));
        option.priority = 5;
        CollisionMarker marker = group.addMarker(option);

        assertEquals(5, marker.getPriority());
        assertEquals(new Rect(480, 480, 520, 500), marker.getBounds());
        marker.setPosition(new LatLng(30.001, 120));
        assertEquals(30.001, marker.getPosition().latitude, 1e-9);
    }

    @Test
    public void aCollisionMarkerReportsItsIconsWidthAndHeight() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, new DiDiMapProvider().createMapDelegate(app, false));
        CollisionMarkerOption option = new CollisionMarkerOption(new LatLng(30, 120));
        option.addAnchor(new AnchorBitmapDescriptor(
                BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)), 0.5f, 1f));
        CollisionMarker marker = map.addCollisionGroup(new CollisionGroupOption()).addMarker(option);

        assertEquals(40, marker.getWidth(app));
        assertEquals(20, marker.getHeight(app));
    }

    @Test
    public void theDidiMapStopsScrollingWhenAsked() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, new DiDiMapProvider().createMapDelegate(app, false));
        map.getUiSettings().setScrollGesturesEnabled(false);
        com.didi.map.outer.map.UiSettings engine = ((com.didi.map.outer.map.MapView) map.getView()).getMap().getUiSettings();
        assertFalse(engine.isScrollGesturesEnabled());
        assertTrue(engine.isZoomGesturesEnabled());
    }

    @Test
    public void theDidiMapStopsZoomingWhenAsked() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, new DiDiMapProvider().createMapDelegate(app, false));
        map.getUiSettings().setZoomGesturesEnabled(false);
        com.didi.map.outer.map.UiSettings engine = ((com.didi.map.outer.map.MapView) map.getView()).getMap().getUiSettings();
        assertFalse(engine.isZoomGesturesEnabled());
        assertTrue(engine.isScrollGesturesEnabled());
    }

    @Test
    public void theDidiMapHidesItsScaleAndStillScrolls() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, new DiDiMapProvider().createMapDelegate(app, false));
        map.getUiSettings().setScaleViewEnabled(false);
        com.didi.map.outer.map.UiSettings engine = ((com.didi.map.outer.map.MapView) map.getView()).getMap().getUiSettings();
        assertFalse(engine.isScaleViewVisible());
        assertTrue(engine.isScrollGesturesEnabled());
    }

    @Test
    public void aDidiMarkerGroupIsAskedWithoutLosingAMarkerAndRemovesItWhenTold() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, new DiDiMapProvider().createMapDelegate(app, false));
        Marker car = map.addMarker(new MarkerOptions().setPosition(new LatLng(30, 120)));
        MarkerGroup group = new MarkerGroup(new MarkerGroupDelegate(new com.didi.map.outer.model.MarkerGroup(
                ((com.didi.map.outer.map.MapView) map.getView()).getMap(), "cars")));
        group.addMarker(car);

        assertTrue(group.containsMarker(car));
        assertTrue(group.containsMarkerById(car.getId()));
        assertEquals(1, group.getMarkerIds().size());
        group.removeMarker(car);
        assertTrue(group.getMarkerIds().isEmpty());
    }

    @Test
    public void theLanguageAskedForReachesTheDidiEngine() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, new DiDiMapProvider().createMapDelegate(app, false));
        map.setLanguage(com.didi.common.map.constant.DiDiMapLanguage.LAN_CHINESE_FON);
        assertEquals(2, ((com.didi.map.outer.map.MapView) map.getView()).getMap().getLanguage());
    }

    @Test
    public void theCameraStaysInTheVendorsZoomRangeAndAMarkerCarriesItsOffsetAndScale() {
        Map map = newMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), map.getMaxZoomLevel()));
        map.moveCamera(CameraUpdateFactory.zoomIn());
        assertEquals(map.getMaxZoomLevel(), map.getCameraPosition().zoom, 1e-9);

        Application app = RuntimeEnvironment.getApplication();
        Map didi = new Map(app, new DiDiMapProvider().createMapDelegate(app, false));
        Marker car = didi.addMarker(new MarkerOptions().setPosition(new LatLng(30, 120)));
        car.setOffset(new PointF(4, -8));
        car.setScale(new PointF(2, 2));
        com.didi.map.outer.model.Marker drawn = (com.didi.map.outer.model.Marker) car.getElement();
        assertEquals(-8, car.getOffset().y, 0f);
        assertEquals(2, drawn.getScale().x, 0f);
    }
}
