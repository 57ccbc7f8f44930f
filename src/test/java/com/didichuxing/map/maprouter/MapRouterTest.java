package com.didichuxing.map.maprouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.map.maprouter.sdk.base.MapRouterApi;
import com.didichuxing.map.maprouter.sdk.base.eventbus.MapRouterWindowFocusEvent;
import com.didichuxing.map.maprouter.sdk.modules.locate.LocationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The map router: the host page's window focus reaches the router's subscribers; its location source. */
@RunWith(RobolectricTestRunner.class)
public class MapRouterTest {

    private final List<Boolean> focus = new ArrayList<>();

    @Subscribe
    public void onFocus(MapRouterWindowFocusEvent event) {
        focus.add(event.isFocused());
    }

    @Test
    public void windowFocusIsPostedToSubscribers() {
        EventBus.getDefault().register(this);
        try {
            MapRouterApi.notifyWindowFocus(null, true);
            MapRouterApi.notifyWindowFocus(null, false);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, focus.size());
        assertEquals(Boolean.TRUE, focus.get(0));
        assertEquals(Boolean.FALSE, focus.get(1));
    }

    @Test
    public void theRouterStartsAndStopsItsLocationSource() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<DIDILocation> fixes = new ArrayList<>();
        DIDILocationListener listener = new DIDILocationListener() {
            public void onLocationChanged(DIDILocation location) { fixes.add(location); }
            public void onLocationError(int errNo, ErrInfo errInfo) { }
            public void onStatusUpdate(String provider, int status, String message) { }
        };

        LocationHelper.startLocationUpdates(app, DIDILocationUpdateOption.IntervalMode.NORMAL, listener);
        assertTrue(DIDILocationManager.getInstance(app).isRunning());
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(39.9);
        gps.setLongitude(116.4);
        gps.setAccuracy(5f);
        gps.setTime(System.currentTimeMillis());
        gps.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(gps);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
        assertEquals(39.9, LocationHelper.getLocation(app).getLatitude(), 1e-9);

        LocationHelper.stopLocationUpdates(app, listener);
        assertFalse(DIDILocationManager.getInstance(app).isRunning());
    }
}
