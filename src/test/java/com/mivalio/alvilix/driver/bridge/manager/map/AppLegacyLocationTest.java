package com.mivalio.alvilix.driver.bridge.manager.map;

import static org.junit.Assert.assertEquals;

import com.amap.api.location.AMapLocation;
import com.mivalio.alvilix.driver.App;
import com.mivalio.android.map.LocationCallback;
import com.mivalio.android.map.model.LatLng;
import com.mivalio.android.map.model.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/** The location hub keeps a fix that passes its filters and hands it on; an impossible one is dropped. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacyLocationTest {

    private static AMapLocation fix(double lat, double lng, float speed, long time) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setSpeed(speed);
        location.setTime(time);
        location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        return location;
    }

    @Test
    public void keepsAPlausibleFixAndDropsATooFastOne() throws Exception {
        App.start(RuntimeEnvironment.getApplication());
        KDLocationManager manager = newManager();
        final List<Location> heard = new ArrayList<>();
        manager.addCallback(new LocationCallback() {
            @Override
            public void onLocationUpdated(Location location) {
                heard.add(location);
            }
        });

        manager.onLocationChanged(fix(30.5, 114.3, 10, 1000000L));
        LatLng last = manager.getLastLatLng();
        assertEquals(30.5, last.lat, 1e-9);
        assertEquals(114.3, last.lng, 1e-9);
        assertEquals(1, heard.size());

        // 80 m/s is faster than any car: the fix is dropped and nobody hears of it.
        manager.onLocationChanged(fix(30.6, 114.4, 80, 1005000L));
        assertEquals(30.5, manager.getLastLatLng().lat, 1e-9);
        assertEquals(1, heard.size());
    }

    @Test
    public void aStopBeforeAnyFixKeepsTheSavedPosition() throws Exception {
        App.start(RuntimeEnvironment.getApplication());
        KDLocationManager first = newManager();
        first.onLocationChanged(fix(30.5, 114.3, 10, 1000000L));
        first.onDestroy();

        newManager().onDestroy();

        LatLng last = newManager().getLastLatLng();
        assertEquals(30.5, last.lat, 1e-4);
        assertEquals(114.3, last.lng, 1e-4);
    }

    private static KDLocationManager newManager() throws Exception {
        Constructor<KDLocationManager> constructor = KDLocationManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
