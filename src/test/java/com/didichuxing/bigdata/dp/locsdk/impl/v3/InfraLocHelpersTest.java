package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The location SDK's GPS jump report, its network-locate stat on GPS fixes and its Bluetooth
 * transfer of fixes from a paired device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfraLocHelpersTest {

    @After
    public void tearDown() {
        OmegaConfig.IS_INIT = false;
    }

    private static DIDILocation fix(double latitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(116.4);
        return DIDILocation.createFromLocation(location);
    }

    @Test
    public void twoGpsFixesInARowFartherApartThanTheThresholdAreReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Omega.init(context);
        DIDIGpsStuckStatHelper helper = new DIDIGpsStuckStatHelper();
        helper.checkLocationJump(fix(39.9));
        helper.checkLocationJump(fix(39.9003)); // about 33 m on
        helper.checkLocationJump(fix(39.9013)); // about 111 m on

        File log = new File(context.getFilesDir(), "omega/events.log");
        List<JSONObject> jumps = new ArrayList<>();
        for (int i = 0; i < 100 && jumps.isEmpty(); i++) {
            Thread.sleep(20);
            if (log.exists()) {
                for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                    JSONObject event = new JSONObject(line);
                    if ("locsdk_gps_jump".equals(event.optString("e"))) {
                        jumps.add(event.getJSONObject("attrs"));
                    }
                }
            }
        }
        assertEquals(1, jumps.size());
        assertEquals(111, jumps.get(0).getDouble("distance"), 2);
    }

    @Test
    public void theNlpStatHearsTheGpsFixesWhileAddedAndKeepsEachAsThePreviousOne() {
        DIDINLPStatRequester stat = new DIDINLPStatRequester(RuntimeEnvironment.getApplication());
        // No share is set (toggle off): starting adds no listener.
        stat.startStat();
        Location gps = new Location("gps");
        gps.setLatitude(39.9);
        gps.setLongitude(116.4);
        GpsManager.getInstance().onLocationChanged(gps);
        assertNull(stat.lastLocation);

        GpsManager.getInstance().addListener(RuntimeEnvironment.getApplication(), stat);
        try {
            GpsManager.getInstance().onLocationChanged(gps);
            assertSame(gps, stat.lastLocation.getLocation());
        } finally {
            GpsManager.getInstance().removeListener(RuntimeEnvironment.getApplication(), stat);
        }
    }

    private static Map<String, String> received(String latitude, String bearing) {
        Map<String, String> map = new HashMap<>();
        map.put(BluetoothTransferManager.KEY_LNG, "116.4");
        map.put(BluetoothTransferManager.KEY_LAT, latitude);
        map.put(BluetoothTransferManager.KEY_ACCURACY, "5");
        map.put(BluetoothTransferManager.KEY_BEARING, bearing);
        map.put(BluetoothTransferManager.KEY_SPEED, "10");
        map.put(BluetoothTransferManager.KEY_ALTITUDE, "40");
        map.put(BluetoothTransferManager.KEY_TIMESTAMP_LOC, "1700000000000");
        map.put(BluetoothTransferManager.KEY_TIMESTAMP_MOBILE, "1700000000100");
        map.put(BluetoothTransferManager.KEY_SOURCE, String.valueOf(BluetoothLocation.SOURCE_GPS));
        return map;
    }

    @Test
    public void aFixFromThePairedDeviceReachesTheListenersUnlessItIsOutOfRange() throws Exception {
        BluetoothTransferManager transfer = new BluetoothTransferManager();
        List<BluetoothLocation> heard = new CopyOnWriteArrayList<>();
        transfer.addListener(heard::add);

        transfer.onReceivedDataChanged(1, received("0", "90"));
        transfer.onReceivedDataChanged(1, received("39.9", "400"));
        transfer.onReceivedDataChanged(1, received("39.9", "90"));
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        assertEquals(1, heard.size());
        assertEquals(39.9f, heard.get(0).getLatitude(), 1e-4f);
        assertEquals(1700000000000L, heard.get(0).timestampLoc);
    }
}
