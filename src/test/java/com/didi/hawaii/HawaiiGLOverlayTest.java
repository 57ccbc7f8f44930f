package com.didi.hawaii;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import com.didi.hawaii.mapsdkv2.adapter.LocatorDelegate;
import com.didi.hawaii.mapsdkv2.adapter.PolygonDelegate;
import com.didi.hawaii.mapsdkv2.adapter.option.GLCollisionMarkerOptionAdapter;
import com.didi.hawaii.mapsdkv2.adapter.option.GLMarkerOptionAdapter;
import com.didi.hawaii.mapsdkv2.adapter.option.GLRouteOptionAdapter;
import com.didi.hawaii.mapsdkv2.core.GLLocator;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.MapCanvas;
import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.hawaii.mapsdkv2.core.MapEngine;
import com.didi.hawaii.mapsdkv2.core.MapPack;
import com.didi.hawaii.mapsdkv2.core.Resources;
import com.didi.hawaii.mapsdkv2.core.overlay.GLBorderPolygon;
import com.didi.hawaii.mapsdkv2.core.overlay.GLCollisionMarker;
import com.didi.hawaii.mapsdkv2.core.overlay.GLMarkerInfo;
import com.didi.hawaii.mapsdkv2.core.overlay.GLRoute;
import com.didi.hawaii.mapsdkv2.jni.DiAnimationType;
import com.didi.hawaii.mapsdkv2.jni.DiInterpolatorType;
import com.didi.map.alpha.maps.internal.LocatorControl;
import com.didi.map.alpha.maps.internal.PolygonControl;
import com.didi.map.base.bubble.AnimationSetting;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.MarkerInfoWindowOption;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.outer.model.RenderOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The map's shapes reach their GL overlays through the map's controls and the overlay delegates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class HawaiiGLOverlayTest {

    private final List<String> views = new ArrayList<>();
    private final Map<String, Pair<?, GLOverlayView>> overlays = new HashMap<>();

    /** A view manager that notes each overlay added and removed, over the test's application. */
    private GLViewManager manager() {
        final MapContext context = (MapContext) Proxy.newProxyInstance(MapContext.class.getClassLoader(),
                new Class<?>[]{MapContext.class}, (proxy, method, args) -> RuntimeEnvironment.getApplication());
        return (GLViewManager) Proxy.newProxyInstance(GLViewManager.class.getClassLoader(),
                new Class<?>[]{GLViewManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getMapContext")) {
                        return context;
                    }
                    views.add(method.getName() + " " + ((GLOverlayView) args[0]).getId());
                    return true;
                });
    }

    @Test
    public void polygonAddedThroughItsControlIsDrawnChangedAndRemovedByItsGLOverlay() {
        PolygonControl control = new PolygonControl(new PolygonDelegate(manager(), overlays));
        LatLng a = new LatLng(39.9, 116.4);
        LatLng b = new LatLng(39.95, 116.4);
        LatLng c = new LatLng(39.95, 116.45);
        Polygon polygon = control.addPolygon(new PolygonOptions().add(Arrays.asList(a, b, c)).fillColor(0x5500ff00));
        GLBorderPolygon view = (GLBorderPolygon) overlays.get(polygon.getId()).second;
        assertEquals("[addView " + polygon.getId() + "]", views.toString());
        assertEquals(polygon.getId(), view.getId());

        polygon.setFillColor(0x550000ff);
        polygon.setStrokeWidth(9f);
        polygon.setVisible(false);
        assertEquals(0x550000ff, view.getFillColor());
        assertEquals(3f, view.getBorderWidth(), 1e-6f);
        assertFalse(view.polygon.visible || view.polyline.visible);
        assertEquals(new Rect(116400000, 39950000, 116450000, 39900000), polygon.getBound());

        polygon.setPoints(Arrays.asList(c, a));
        assertArrayEquals(new LatLng[]{c, a, c}, view.polyline.option.points);
        polygon.remove();
        assertNull(overlays.get(polygon.getId()));
        assertEquals("removeView " + polygon.getId(), views.get(1));
    }

    // --- markers, collision markers, routes and the locator (hglb) ---

    /** A view manager over a map context with its own resources, whose canvas hands out the locator. */
    private GLViewManager glManager(GLLocator[] locator) {
        final MapContext[] context = new MapContext[1];
        context[0] = (MapContext) Proxy.newProxyInstance(MapContext.class.getClassLoader(),
                new Class<?>[]{MapContext.class}, (proxy, method, args) -> method.getName().equals("getResources")
                        ? new Resources(RuntimeEnvironment.getApplication(), context[0]) : RuntimeEnvironment.getApplication());
        final MapCanvas canvas = (MapCanvas) Proxy.newProxyInstance(MapCanvas.class.getClassLoader(),
                new Class<?>[]{MapCanvas.class}, (proxy, method, args) -> method.getName().equals("getLocator") ? locator[0] : null);
        return (GLViewManager) Proxy.newProxyInstance(GLViewManager.class.getClassLoader(),
                new Class<?>[]{GLViewManager.class}, (proxy, method, args) ->
                        method.getName().equals("getMapContext") ? context[0] : method.getName().equals("getMapCanvas") ? canvas : null);
    }

    @Test
    public void polygonMadeThroughItsControlKeepsItsLevel20BoundWhereTheDelegateGivesNone() {
        PolygonControl control = new PolygonControl(new PolygonDelegate(manager(), overlays));
        Polygon polygon = control.addPolygon(new PolygonOptions().add(Arrays.asList(
                new LatLng(39.9, 116.4), new LatLng(39.95, 116.45))));
        assertEquals(new RectF(116400000, 39950000, 116450000, 39900000), polygon.getPixel20Bound(0f));
    }

    @Test
    public void locatorMadeThroughItsControlMovesTheGLLocatorAndHearsItsModeChanges() {
        GLLocator[] holder = new GLLocator[1];
        GLViewManager manager = glManager(holder);
        holder[0] = new GLLocator(manager, (MapEngine) Proxy.newProxyInstance(MapEngine.class.getClassLoader(),
                new Class<?>[]{MapEngine.class}, (proxy, method, args) -> null));
        GLLocator gl = holder[0];
        LocatorControl control = new LocatorControl(new LocatorDelegate(manager, overlays));
        Locator locator = control.getLocator();
        assertSame(locator, control.getLocator());

        LatLng target = new LatLng(39.9, 116.4);
        locator.navigateToPosition(true, target, 90f);
        assertSame(target, gl.getPosition());
        assertEquals(90f, gl.getAngle(), 0f);
        assertEquals(new Rect(116400000, 39900000, 116400000, 39900000), locator.getBound());
        Bitmap car = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        locator.setCarIcon(BitmapDescriptorFactory.fromBitmap(car));
        assertSame(car, gl.carTexture.bitmap);
        locator.setCarVisible(false);
        assertFalse(gl.isCarVisible());

        // Modes other than 1 and 2 reach the GL locator as 0; a mode the GL side changes comes back.
        locator.setNaviMode(2);
        assertEquals(2, gl.getNaviMode());
        locator.setNaviMode(7);
        assertEquals(0, gl.getNaviMode());
        gl.setNaviMode(1);
        assertEquals(1, locator.getNaviMode());
    }

    @Test
    public void markerOptionsBecomeTheGLMarkersOptionWithItsIconAsTexture() {
        GLViewManager manager = glManager(new GLLocator[1]);
        Bitmap icon = Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888);
        MarkerInfoWindowOption window = new MarkerInfoWindowOption(200, true);
        window.infoWindowZindex = 4;
        GLMarkerInfo.Option option = new GLMarkerOptionAdapter().convert(new MarkerOptions(new LatLng(39.9, 116.4))
                .icon(BitmapDescriptorFactory.fromBitmap(icon)).anchor(0.5f, 0.25f).is3D(true).zIndex(3.7f)
                .infoWindowOption(window), manager);
        assertEquals(116.4, option.longitude, 0);
        assertEquals(39.9, option.latitude, 0);
        assertEquals(0.25f, option.anchorY, 0f);
        assertTrue(option.flat);
        assertEquals(3, option.zIndex);
        assertEquals(4, option.infoWindowZindex);
        assertSame(icon, option.icon.bitmap);
        assertEquals(RenderOrder.Default, option.renderOrder);
        GLMarkerInfo marker = new GLMarkerInfo(manager, option);
        marker.setPosition(new LatLng(40.0, 116.5));
        assertEquals(116.5, option.longitude, 0);
    }

    @Test
    public void collisionMarkerTakesEachIconAtItsOwnSizeAndMapsTheAnimationCodes() {
        GLViewManager manager = glManager(new GLLocator[1]);
        Bitmap icon = Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888);
        CollisionMarkerOption.Section section = new CollisionMarkerOption.Section();
        section.routePoints = Arrays.asList(new LatLng(39.9, 116.4), new LatLng(39.91, 116.41));
        section.startNums = new int[]{0};
        section.endNums = new int[]{1};
        CollisionMarkerOption options = new CollisionMarkerOption(null).priority(9)
                .addAnchorBitmap(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(icon), 0.5f, 1f))
                .addAnchorBitmap(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(icon), 0f, 0f, 16, 10));
        options.section(section).animationSetting(new AnimationSetting(true, 1, 500, 2));
        GLCollisionMarker.Option option = GLCollisionMarkerOptionAdapter.INSTANCE.convert(options, manager);
        assertEquals(9, option.priority);
        assertEquals(8, option.anchorTextures.get(0).width);
        assertEquals(1f, option.anchorTextures.get(0).anchorY, 0f);
        assertEquals(10, option.anchorTextures.get(1).height);
        assertEquals(1, option.section.count);
        assertEquals(DiAnimationType.DiScale, option.animationSetting.getAnimationType());
        assertEquals(DiInterpolatorType.DiFastOutSlow, option.animationSetting.getInterpolatorType());
        assertEquals(500, option.animationSetting.getDuration());

        options.animationSetting(new AnimationSetting(true, 7, 300, 9));
        option = GLCollisionMarkerOptionAdapter.INSTANCE.convert(options, manager);
        assertEquals(DiAnimationType.DiAlpha, option.animationSetting.getAnimationType());
        assertEquals(DiInterpolatorType.DiLinear, option.animationSetting.getInterpolatorType());
    }

    @Test
    public void roadLineBecomesTheGLRoutesOptionWithItsColourRules() {
        GLViewManager manager = glManager(new GLLocator[1]);
        GLRouteOptionAdapter adapter = new GLRouteOptionAdapter();
        PolylineOptions line = new PolylineOptions().add(new LatLng(39.9, 116.4)).add(new LatLng(39.91, 116.41)).color(33);
        line.setLineType(6);
        line.setRouteId(12);
        line.setMainRoute(true);
        line.setColorTexture("route.png", null, 4);
        GLRoute.Option option = adapter.convert(line, manager);
        assertEquals(5, option.lineType);
        assertEquals(2, option.points.length);
        assertEquals("route.png", option.texture.assetName);
        assertArrayEquals(new int[]{3}, option.colorIndexes);
        assertTrue(option.mainRoute);

        // Per-section colours keep their start indexes; a line naming no texture takes the default.
        line.setColorTexture(null, null, 0);
        line.setColors(new int[]{1, 2}, new int[]{0, 1});
        option = adapter.convert(line, manager);
        assertArrayEquals(new int[]{0, 1}, option.startIndexes);
        assertArrayEquals(new int[]{1, 2}, option.colorIndexes);
        assertSame(MapPack.defaultRouteTexture, option.texture);

        line.setRoad(false);
        try {
            adapter.convert(line, manager);
            fail("a line that is no road is the polyline adapter's");
        } catch (IllegalArgumentException expected) {
            assertNotNull(expected.getMessage());
        }
    }
}
