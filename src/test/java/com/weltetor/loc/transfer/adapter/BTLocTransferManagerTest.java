package com.weltetor.loc.transfer.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class BTLocTransferManagerTest {

    private final List<String> seen = new ArrayList<>();

    private final ILocService locSide = new ILocService() {
        @Override
        public void onReceivedDataChanged(int key, Map<String, String> map) {
            seen.add("loc " + key + " " + map);
        }
    };

    private final IBTService btSide = new IBTService() {
        @Override
        public void onStart() {
            seen.add("start");
        }

        @Override
        public void onStop() {
            seen.add("stop");
        }

        @Override
        public void onStateChanged(int state) {
            seen.add("state " + state);
        }

        @Override
        public void onLocData(int locationType, Map<String, String> map) {
            seen.add("bt " + locationType + " " + map);
        }
    };

    @After
    public void tearDown() {
        BTLocTransferManager.getInstance().stop();
        BTLocTransferManager.getInstance().removeLocService(locSide);
    }

    @Test
    public void locationsCrossBetweenTheTwoSidesOnlyWhileStarted() {
        BTLocTransferManager manager = BTLocTransferManager.getInstance();
        manager.addLocService(locSide);
        manager.addBtService(btSide);
        Map<String, String> fix = Collections.singletonMap("lat", "39.9");

        manager.setLocData(1, fix);
        manager.notifyStateChanged(2);
        assertTrue(seen.isEmpty());

        manager.start();
        manager.setLocData(1, fix);
        manager.notifyStateChanged(2);
        manager.setBtData(2, fix);
        manager.stop();

        assertEquals(List.of("start", "bt 1 {lat=39.9}", "state 2", "loc 2 {lat=39.9}", "stop"), seen);
    }
}
