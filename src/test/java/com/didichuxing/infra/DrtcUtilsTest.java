package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didichuxing.mlcp.drtc.enums.NetworkQosLevel;
import com.didichuxing.mlcp.drtc.utils.Logger;
import com.didichuxing.mlcp.drtc.utils.NetworkHelper;

import org.junit.Test;

/** The real-time call SDK's network probe and its log batches. */
public class DrtcUtilsTest {

    private static StringBuffer ping(int loss, String avg) {
        return new StringBuffer("64 bytes from ping-probe.example: icmp_seq=1 ttl=57 time=" + avg + " ms\n\n"
                + "--- ping-probe.example ping statistics ---\n"
                + "10 packets transmitted, " + (10 - loss / 10) + " received, " + loss + "% packet loss, time 9012ms\n"
                + "rtt min/avg/max/mdev = 10.100/" + avg + "/30.900/2.500 ms\n");
    }

    @Test
    public void pingSummaryGivesTheCallsNetworkQuality() {
        NetworkHelper.NetInfo info = new NetworkHelper.NetInfo();
        assertEquals(NetworkQosLevel.Good, info.parsePingOutput(ping(0, "20.000")));
        assertEquals(NetworkQosLevel.Normal, info.parsePingOutput(ping(0, "90.000")));
        // a 20% loss weighs like 2 s of round trip, read in full and not as its last digit
        assertEquals(NetworkQosLevel.Bad, info.parsePingOutput(ping(20, "20.000")));
        assertEquals(20.0, info.lossRate, 0);
    }

    @Test
    public void logRecordsGoInOneBatchAndANewSessionDropsThoseNotSent() {
        Logger logger = new Logger("localhost:1");
        try {
            logger.addLog("u1", "t1", "joined", 200, 0);
            logger.addLog("u1", "t1", "left", 200, 0);
            assertEquals(2, logger.pendingLogs.size());
            logger.uploadLogs();
            assertTrue(logger.pendingLogs.isEmpty());
            logger.addLog("u1", "t2", "joined", 200, 0);
            logger.setSessionId("s2");
            assertTrue(logger.pendingLogs.isEmpty());
            assertEquals("s2", logger.sessionId);
        } finally {
            logger.stop();
        }
    }
}
