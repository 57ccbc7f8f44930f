package com.didi.hummer_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.LocalJSCallback;
import com.didi.hummer.register.HummerRegister$$hummer_map;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummer_map.element.location.MHMLatLng;
import com.didi.hummer_map.element.location.MHMLocation$$Invoker;
import com.didi.hummer_map.element.marker.HMMarker;
import com.didi.hummer_map.model.HMICon;
import com.didi.hummer_map.model.HMIcon$$Invoker;
import com.didi.hummer_map.util.BitmapUtil;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** hummer_map: the map elements that script creates, and the location they report. */
@RunWith(RobolectricTestRunner.class)
public class HummerMapTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    /**
     * The location SDK's managers are one a process: ones that an earlier test made would listen to
     * that test's application, so a test makes its own, and the ones before are put back after it.
     */
    @Rule
    public final RestoredStatics locationManager = new RestoredStatics(DIDILocationManager.class, "instance").cleared();

    @Rule
    public final RestoredStatics locationManagerImpl = new RestoredStatics(DIDILocationManagerImpl.class, "instance").cleared();

    private final Application app = RuntimeEnvironment.getApplication();
    private HummerContext context;

    @Before
    public void setUp() throws Exception {
        HummerSDK.init(app);
        context = new HummerContext(new HummerLayout(app), "map");
    }

    @Test
    public void locationElementHandsEachFixToTheScriptListener() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        context.registerInvoker(new MHMLocation$$Invoker());
        context.invoke("MHMLocation", 3, "constructor");
        List<Object> heard = new ArrayList<>();
        context.invoke("MHMLocation", 3, "addLocationListener", 0, "hummer_map_test",
                new LocalJSCallback(params -> heard.add(params[0])));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.9, ((MHMLatLng) heard.get(0)).getLatitude(), 1e-9);
        context.invoke("MHMLocation", 3, "removeLocationListener");
    }

    @Test
    public void markerIconNamedByADrawableBecomesTheMarkersDescriptor() {
        context.registerInvoker(new HMIcon$$Invoker());
        HMMarker marker = new HMMarker(context, null, "m1");
        marker.setIcon((HMICon) context.invoke("HMIcon", 4, "constructor", "call_no_icon"));
        List<BitmapDescriptor> ready = new ArrayList<>();
        BitmapUtil.loadMarkerIcon(marker, context, ready::add);
        assertNotNull(ready.get(0));
    }

    @Test
    public void mapViewPutsAScriptMarkerOnTheMapAndTakesItOff() {
        HummerRegister$$hummer_map.register(context);
        List<Object> ready = new ArrayList<>();
        HMMapView view = (HMMapView) context.invoke("HMMapView", 10, "constructor",
                new LocalJSCallback(params -> ready.add(true)));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.setContentView(view.getView());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ready.size());

        context.invoke("HMIcon", 11, "constructor", "call_no_icon");
        context.invoke("HMMarker", 12, "constructor");
        context.invoke("HMMarker", 12, "setHmId", "pickup");
        context.invoke("HMMarker", 12, "setIcon", 11);
        context.invoke("HMMarker", 12, "setLocation", "{\"lat\":39.9,\"lng\":116.4}");
        context.invoke("HMMapView", 10, "addMarker", 12);
        HMMarker marker = (HMMarker) context.getObjectPool().get(12);
        assertEquals(116.4, marker.getMarker().getPosition().longitude, 1e-9);

        context.invoke("HMMapView", 10, "removeMarker", 12);
        assertNull(marker.getMarker());
    }

    @Test
    public void mapListenerAndUserLocationAskedBeforeTheMapIsReadyWorkOnceItIs() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HummerRegister$$hummer_map.register(context);
        HMMapView view = (HMMapView) context.invoke("HMMapView", 10, "constructor",
                new LocalJSCallback(params -> null));
        List<Object> zooms = new ArrayList<>();
        view.addEventListener("zoomchange", new LocalJSCallback(params -> zooms.add(true)));
        context.invoke("HMMapView", 10, "showUserLocation", true);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.setContentView(view.getView());
        shadowOf(Looper.getMainLooper()).idle();

        context.invoke("HMMapView", 10, "zoomIn");
        assertEquals(1, zooms.size());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, view.getView().getMap().getMarkers().size());
        context.invoke("HMMapView", 10, "showUserLocation", false);
    }
}
