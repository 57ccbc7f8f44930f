package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.bluetooth.BluetoothManager;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.FLPManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.BluetoothScanManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.GpsManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.LocConfessor;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.LocationUpdateInternalListener;

import com.telvevan.common.tracesdk.ApolloProxy;
import com.telvevan.common.tracesdk.BluetoothMonitor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The location SDK's start runs through its strategy: satellite fixes carry the satellite count
 * and signal level the strategy adds, and a request is answered by the strategy (the last
 * satellite fix in the normal strategy, the GPS manager's in the degraded one, error 101 without
 * the permission); with fusion on, the fusion feed's fixes reach the listeners; a fix near a
 * Bluetooth scan fence starts the scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfraLocStrategyTest {

    private static final DIDILocationListener QUIET = new DIDILocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
        }

        @Override
        public void onLocationError(int errNo, ErrInfo errInfo) {
        }

        @Override
        public void onStatusUpdate(String provider, int status, String message) {
        }
    };

    private static Location gpsFix(double latitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(116.4);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    private static LocationManager grantAndSwitchOn(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        return lm;
    }

    @Test
    public void satelliteFixesReachListenersThroughTheStrategyWithSatelliteCountAndSignal() {
        // the satellite watch is process-wide: one left on by an earlier test watches that test's location service
        com.didichuxing.bigdata.dp.locsdk.impl.v3.GpsManager.getInstance().stop();
        DIDILocationManagerImpl manager = DIDILocationManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        Application app = (Application) DIDILocationManagerImpl.getAppContext();
        LocationManager lm = grantAndSwitchOn(app);
        manager.registerListener(QUIET);

        GnssStatus status = new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30f, 45f, 90f, true, true, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 2, 40f, 45f, 90f, true, true, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 3, 10f, 45f, 90f, true, true, false, false, 0f, false, 0f)
                .build();
        shadowOf(lm).simulateGnssStatus(status);
        shadowOf(lm).simulateLocation(gpsFix(30.5));
        shadowOf(Looper.getMainLooper()).idle();
        manager.removeAllListeners();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        DIDILocation last = manager.getLastLocation();
        // the fix is made stale, so that a later registration is not answered with it
        last.setLocalTime(0);
        assertEquals(30.5, last.getLatitude(), 1e-9);
        assertEquals(2, last.getExtras().getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM"));
        assertEquals(35f, last.getExtras().getFloat("EXTRA_KEY_GPS_SIGNAL_LEVEL"), 1e-3);
    }

    @Test
    public void strategiesAnswerWithTheLastSatelliteFixOrTheMissingPermission() {
        Application app = RuntimeEnvironment.getApplication();
        grantAndSwitchOn(app);
        final List<Object> answers = new ArrayList<>();
        LocConfessor.RetrieveLocationCallback callback = new LocConfessor.RetrieveLocationCallback() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                answers.add(location);
            }

            @Override
            public void onLocationError(int errCode, ErrInfo errInfo) {
                answers.add(errCode);
            }
        };
        LocationUpdateInternalListener updates = new LocationUpdateInternalListener() {
            @Override
            public void onLocationUpdate(DIDILocation location, long time) {
            }

            @Override
            public void onLocationError3(ErrInfo error, long time) {
            }
        };
        LocConfessor confessor = new LocConfessor(app, updates);
        confessor.start(3000, false);
        GpsManager.getInstance().onLocationChanged(gpsFix(22.5));
        confessor.retrieveLocation(callback);

        confessor.start(3000, true);
        assertTrue(confessor.isDegraded());
        GpsManager.getInstance().onLocationChanged(gpsFix(22.6));
        confessor.retrieveLocation(callback);

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        confessor.retrieveLocation(callback);
        confessor.stop();

        assertEquals(22.5, ((DIDILocation) answers.get(0)).getLatitude(), 1e-9);
        assertEquals(DIDILocation.PROVIDER_GPS, ((DIDILocation) answers.get(0)).getProvider());
        assertEquals(22.6, ((DIDILocation) answers.get(1)).getLatitude(), 0.01);
        assertEquals("gps", ((DIDILocation) answers.get(1)).getSource());
        assertEquals(101, answers.get(2));
    }

    @Test
    public void withFusionOnTheLocationServiceHandsOnTheFusionFeedsFixes() throws Exception {
        GpsManager.getInstance().stop();
        Application app = RuntimeEnvironment.getApplication();
        setToggles(app, "{\"toggles\":[{\"name\":\"locsdk_flp\",\"allow\":1}]}");
        DIDILocationManagerImpl manager = DIDILocationManagerImpl.getInstance(app);
        manager.removeAllListeners(); // none an earlier test class left running
        LocationManager lm = grantAndSwitchOn((Application) DIDILocationManagerImpl.getAppContext());
        final List<DIDILocation> fixes = new CopyOnWriteArrayList<>();
        DIDILocationListener listener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                // an earlier test's last satellite fix may answer first
                if (DIDILocation.PROVIDER_FLP.equals(location.getProvider())) {
                    fixes.add(location);
                }
            }

            @Override
            public void onLocationError(int errNo, ErrInfo errInfo) {
            }

            @Override
            public void onStatusUpdate(String provider, int status, String message) {
            }
        };
        try {
            DIDILocationUpdateOption option = new DIDILocationUpdateOption();
            option.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
            manager.registerListenerWithOption(listener, option);
            assertTrue(FLPManager.getInstance().getProviderState() != FLPManager.STATUS_UNKNOWN);
            // the engine's device library (a stand-in) fuses nothing: 3 s on, the feed hands on
            // the satellite fixes in GCJ-02
            for (int i = 0; i < 40 && fixes.isEmpty(); i++) {
                shadowOf(lm).simulateLocation(gpsFix(39.9));
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
        } finally {
            setToggles(app, "{\"toggles\":[]}");
            manager.removeAllListeners();
        }
        assertEquals(FLPManager.STATUS_UNKNOWN, FLPManager.getInstance().getProviderState());
        DIDILocation fused = fixes.get(0);
        assertEquals(DIDILocation.COORDINATE_GCJ02, fused.getCoordinateType());
        assertEquals(39.9, fused.getLatitude(), 0.01);
    }

    private static void setToggles(Application app, String toggles) {
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles", toggles).commit();
        com.didichuxing.apollo.sdk.Apollo.w(app);
    }

    @Test
    public void aSatelliteFixNearAScanFenceStartsTheBluetoothScan() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothManager bluetooth = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(bluetooth.getAdapter()).setEnabled(true);
        ApolloProxy.BluetoothParams params = ApolloProxy.getInstance().getBluetoothParams();
        params.scanFences = "116.40,39.90;121.47,31.23";
        params.scanFencesDistThreshold = 500;
        BluetoothScanManager scans = BluetoothScanManager.Companion.getInstance(app);

        scans.checkFenceAndScan(DIDILocation.createFromLocation(gpsFix(39.902)));
        assertTrue(BluetoothMonitor.getInstance(app).isScanning());
    }
}
