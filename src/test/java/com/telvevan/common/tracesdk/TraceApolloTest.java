package com.telvevan.common.tracesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trace SDK's settings from Apollo: their defaults, and debug forcing both Bluetooth scans on. */
@RunWith(RobolectricTestRunner.class)
public class TraceApolloTest {

    @After
    public void reset() {
        Config.setDebug(false);
        ApolloProxy.bluetoothParams = null;
    }

    @Test
    public void withoutTogglesTheDefaultsHoldAndDebugForcesBothScansOn() {
        ApolloProxy proxy = ApolloProxy.getInstance();
        assertArrayEquals(new long[]{86400000L, 1000L, 1000000L}, proxy.getUploadParams());

        ApolloProxy.bluetoothParams = null;
        ApolloProxy.BluetoothParams plain = proxy.getBluetoothParams();
        assertEquals(0, plain.bleEnable);
        assertEquals(-90, plain.rssiThreshold);

        ApolloProxy.bluetoothParams = null;
        Config.setDebug(true);
        ApolloProxy.BluetoothParams debug = proxy.getBluetoothParams();
        assertEquals(1, debug.bleEnable);
        assertEquals(1, debug.classicEnable);
    }
}
