package com.didi.bluetooth.protocol;

import com.didi.bluetooth.protocol.base.BaseBLEData;
import com.didi.bluetooth.protocol.base.BaseBLEDataProtocol;
import com.didi.bluetooth.protocol.base.TypeUtils;
import com.didi.bluetooth.protocol.gps.GPSDataProtocol;
import com.didi.bluetooth.protocol.gps.GPSMMDataProtocol;
import com.didi.bluetooth.protocol.verify.VerifyDataProtocol;

import java.util.Arrays;

/**
 * Picks the protocol of a message by its type: 1 verify info and 4 verify result, 2 location,
 * 3 map-matched location.
 */
public class BLEDataProtocolFactory {

    /**
     * The message in a reassembled frame, which ends with the segment layer's checksum byte (it is
     * checked there and dropped here); null for an unknown type.
     */
    public static BaseBLEData decode(byte[] data, String key) {
        if (data == null || data.length < 2) {
            return null;
        }
        BaseBLEDataProtocol<BaseBLEData> protocol = protocolOf(TypeUtils.byteToInt(data[0]));
        return protocol == null ? null : protocol.parse(Arrays.copyOf(data, data.length - 1), key);
    }

    /** The message's bytes, type first; null for an unknown type. */
    public static byte[] encode(BaseBLEData data, String key) {
        if (data == null) {
            return null;
        }
        BaseBLEDataProtocol<BaseBLEData> protocol = protocolOf(data.getType());
        return protocol == null ? null : protocol.encode(data, key);
    }

    @SuppressWarnings("unchecked")
    private static BaseBLEDataProtocol<BaseBLEData> protocolOf(int type) {
        BaseBLEDataProtocol<? extends BaseBLEData> protocol;
        switch (type) {
            case 1:
            case 4:
                protocol = new VerifyDataProtocol();
                break;
            case 2:
                protocol = new GPSDataProtocol();
                break;
            case 3:
                protocol = new GPSMMDataProtocol();
                break;
            default:
                return null;
        }
        return (BaseBLEDataProtocol<BaseBLEData>) protocol;
    }
}
