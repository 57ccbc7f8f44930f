/*
 * Supplies fake data for driver tests. A lazily created shared instance hands out GPS fixes by
 * cycling through paired coordinate arrays, and builds a one-passenger list placed at the next fix
 * in that same cycle, so both draw from one sequence.
 */
package com.didi.nav.sdk.driver.test;

import com.didi.common.navigation.data.GpsLocation;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;

import java.util.ArrayList;
import java.util.List;

public class MockParams {

    /**
     * Entry i pairs with longitudes[i]; both arrays must stay the same length, since the index
     * wraps on longitudes.length.
     */
    public double[] latitudes = new double[]{40.04621576556579, 40.04806371048372, 40.05033866720527, 40.051164038869246, 40.050199051109615, 40.04884393885254, 40.05308576103073};
    public double[] longitudes = new double[]{116.28098666667938, 116.27944707870483, 116.28056287765503, 116.2831324338913, 116.28653347492218, 116.29358232021332, 116.29851758480072};
    public static boolean mockEnabled = false;

    public int locationIndex = 0;

    public static MockParams instance = null;

    public static MockParams getInstance() {
        if (instance == null) {
            synchronized (MockParams.class) {
                if (instance == null) {
                    instance = new MockParams();
                }
            }
        }
        return instance;
    }

    public List<PassengerInfo> createPassengers() {
        List<PassengerInfo> passengers = new ArrayList<>(10);
        // Draws from the shared instance's cursor, not this object's, so every passenger advances
        // the common sequence.
        PassengerInfo passenger = new PassengerInfo("" + 0, getInstance().nextLocation(), null);
        passenger.setEnabled(true);
        passenger.setStatus(0);
        passengers.add(passenger);
        return passengers;
    }

    // Cycles through the fixed mock coordinates, one point per call.
    public GpsLocation nextLocation() {
        // With seven points, the eighth call (index 7) gives 7 % 7 = 0 and returns to the first
        // point.
        int realIndex = locationIndex++ % longitudes.length;
        GpsLocation location = new GpsLocation();
        location.lng = longitudes[realIndex];
        location.lat = latitudes[realIndex];
        location.provider = "gps";
        location.time = System.currentTimeMillis();
        return location;
    }
}
