package com.didi.bluetooth.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.bluetooth.protocol.base.BaseBLEData;
import com.didi.bluetooth.protocol.gps.LocationInfo;
import com.didi.bluetooth.protocol.gps.LocationMMInfo;
import com.didi.bluetooth.protocol.segment.BLEDataProtocolUtils;
import com.didi.bluetooth.protocol.verify.VerifyInfo;

import org.junit.Test;

import java.util.List;

/** The BLE data protocol: messages cut into segments and read back whole, as the link sends them. */
public class BLEDataProtocolTest {

    private static final String SIGN = "0123456789abcdef";

    private static BaseBLEData sendAndReceive(BaseBLEData data, String sendKey, String readKey) {
        List<byte[]> segments = BLEDataProtocolUtils.encode(data, sendKey);
        BaseBLEData received = null;
        for (int i = 0; i < segments.size(); i++) {
            received = BLEDataProtocolUtils.decode(segments.get(i), readKey);
            if (i < segments.size() - 1) {
                assertNull(received);
            }
        }
        return received;
    }

    @Test
    public void locationSetUnderTheLinkNamesArrivesUnderTheProtocolNames() {
        LocationInfo sent = new LocationInfo();
        sent.setType(2);
        sent.setLng(116.4f);
        sent.setLat(39.9f);
        sent.setSource((byte) 1);
        sent.setSpeed(8.5f);
        sent.setTimestampLoc(1_700_000_000_000L);
        sent.setTimestampMobile(123_456L);

        LocationInfo got = (LocationInfo) sendAndReceive(sent, SIGN, SIGN);

        assertEquals(2, got.getType());
        assertEquals(116.4f, got.getLongitude(), 0f);
        assertEquals(39.9f, got.getLatitude(), 0f);
        assertEquals(1, got.getCoordinateType());
        assertEquals(8.5f, got.getSpeed(), 0f);
        assertEquals(1_700_000_000_000L, got.getTime());
        assertEquals(123_456L, got.getElapsedTime());
    }

    @Test
    public void mapMatchedLocationKeepsItsProjectedPoint() {
        LocationMMInfo sent = new LocationMMInfo();
        sent.setType(3);
        sent.setLinkId(987_654_321L);
        sent.setProjLng(116_400_000);
        sent.setProjLat(-39_900_000);
        sent.setTimestampLoc(42L);

        LocationMMInfo got = (LocationMMInfo) sendAndReceive(sent, SIGN, SIGN);

        assertEquals(987_654_321L, got.getLinkId());
        assertEquals(116_400_000, got.getProjLng());
        assertEquals(-39_900_000, got.getProjLat());
        assertEquals(42L, got.getTimestampLoc());
    }

    @Test
    public void verifyInfoAndResultTravelInThePlain() {
        VerifyInfo info = new VerifyInfo();
        info.setType(1);
        info.setTarget(7);
        info.setContent("device-sign-check");
        VerifyInfo gotInfo = (VerifyInfo) sendAndReceive(info, null, null);
        assertEquals(7, gotInfo.getTarget());
        assertEquals("device-sign-check", gotInfo.getContent());

        VerifyInfo result = new VerifyInfo();
        result.setType(4);
        result.setTarget(7);
        result.setVerifyResult(200);
        assertEquals(200, ((VerifyInfo) sendAndReceive(result, null, null)).getVerifyResult());
    }

    @Test
    public void damagedOrWronglyKeyedMessagesAreDropped() {
        LocationInfo sent = new LocationInfo();
        sent.setType(2);
        sent.setLng(1f);
        List<byte[]> segments = BLEDataProtocolUtils.encode(sent, SIGN);
        assertTrue(segments.size() > 1);
        segments.get(0)[6] ^= 0x01;
        BaseBLEData received = null;
        for (byte[] segment : segments) {
            received = BLEDataProtocolUtils.decode(segment, SIGN);
        }
        assertNull(received);

        assertNull(sendAndReceive(sent, SIGN, "fedcba9876543210"));
    }
}
