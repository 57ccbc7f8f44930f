/*
 * Converts a LocationInfo to and from an encrypted packet. encode writes ten fixed-width fields
 * into a 42-byte body, encrypts it with the key and prepends the info's type. parse splits that
 * type off, decrypts the rest and reads the same fields back at the same offsets. Both methods
 * return null rather than throw when the bytes or key cannot be processed, so the field order and
 * widths in the two methods must change together.
 */
package com.didi.bluetooth.protocol.gps;

import android.util.Log;

import com.didi.bluetooth.protocol.base.AESUtils;
import com.didi.bluetooth.protocol.base.BLEDataUtils;
import com.didi.bluetooth.protocol.base.BaseBLEDataProtocol;
import com.didi.bluetooth.protocol.base.TypeUtils;
import com.didi.bluetooth.protocol.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * desc   : GPS协议
 * </pre>
 */
public class GPSDataProtocol extends BaseBLEDataProtocol<LocationInfo> {
    private static final String TAG = "[GPS Data]";

    @Override
    public LocationInfo parse(byte[] b_array, String key) {
        // An empty array is rejected here because the header buffer below is sized length minus
        // one, which would be negative for zero bytes.
        if (b_array == null || b_array.length == 0) {
            return null;
        }
        long totalTime = System.currentTimeMillis();
        int offset = 0;
        byte[] headData = new byte[b_array.length - 1];
        int headType = BLEDataUtils.splitHeader(b_array, headData);
        byte[] decryptData = null;
        try {
            long start = System.currentTimeMillis();
            // Any failure, including a wrong key, is caught and logged; decryptData then stays
            // null and the method returns null.
            decryptData = AESUtils.decrypt(headData, key);
            LogUtils.logInfo(TAG + " decode decrypt cost:" + (System.currentTimeMillis() - start));
        } catch (Throwable e) {
            LogUtils.logDebug("解密失败:" + Log.getStackTraceString(e));
        }
        if (decryptData == null) {
            return null;
        }
        LocationInfo info = new LocationInfo();
        info.setType(headType);

        // Offsets advance by field width: flag 1, longitude 4, latitude 4, coordinate type 1, then
        // four 4-byte floats, so time starts at 26 and elapsed time at 34.
        info.setFlag(TypeUtils.byteToInt(BLEDataUtils.byteAt(decryptData, offset)));
        offset += 1;

        info.setLongitude(TypeUtils.bytesToFloat(BLEDataUtils.subBytes(decryptData, offset, 4)));
        offset += 4;

        info.setLatitude(TypeUtils.bytesToFloat(BLEDataUtils.subBytes(decryptData, offset, 4)));
        offset += 4;

        info.setCoordinateType(BLEDataUtils.byteAt(decryptData, offset));
        offset += 1;

        info.setAccuracy(TypeUtils.bytesToFloat(BLEDataUtils.subBytes(decryptData, offset, 4)));
        offset += 4;

        info.setSpeed(TypeUtils.bytesToFloat(BLEDataUtils.subBytes(decryptData, offset, 4)));
        offset += 4;

        info.setBearing(TypeUtils.bytesToFloat(BLEDataUtils.subBytes(decryptData, offset, 4)));
        offset += 4;

        info.setAltitude(TypeUtils.bytesToFloat(BLEDataUtils.subBytes(decryptData, offset, 4)));
        offset += 4;

        info.setTime(TypeUtils.bytesToLong(BLEDataUtils.subBytes(decryptData, offset, 8)));
        offset += 8;

        // This is the last field, so the offset is not advanced.
        info.setElapsedTime(TypeUtils.bytesToLong(BLEDataUtils.subBytes(decryptData, offset, 8)));

        LogUtils.logInfo(TAG + " decode total cost:" + (System.currentTimeMillis() - totalTime));
        return info;
    }

    @Override
    public byte[] encode(LocationInfo data, String key) {
        if (data == null) {
            return null;
        }
        long totalTime = System.currentTimeMillis();
        List<byte[]> byteArr = new ArrayList<>();
        // Only one of the four bytes from intToBytes is written, so the flag occupies the single
        // byte that parse reads at offset 0.
        byteArr.add(new byte[]{TypeUtils.intToBytes(data.getFlag())[3]});
        byteArr.add(TypeUtils.floatToBytes(data.getLongitude()));
        byteArr.add(TypeUtils.floatToBytes(data.getLatitude()));
        byteArr.add(new byte[]{data.getCoordinateType()});
        byteArr.add(TypeUtils.floatToBytes(data.getAccuracy()));
        byteArr.add(TypeUtils.floatToBytes(data.getSpeed()));
        byteArr.add(TypeUtils.floatToBytes(data.getBearing()));
        byteArr.add(TypeUtils.floatToBytes(data.getAltitude()));
        byteArr.add(TypeUtils.longToBytes(data.getTime()));
        byteArr.add(TypeUtils.longToBytes(data.getElapsedTime()));
        try {
            long start = System.currentTimeMillis();
            // Fields are joined in the same order parse reads them; any exception from joining,
            // encrypting or prefixing the type makes the method return null.
            byte[] encryptData = AESUtils.encrypt(BLEDataUtils.joinPackets(byteArr), key);
            LogUtils.logInfo(TAG + " encode encrypt cost:" + (System.currentTimeMillis() - start));
            byte[] resultData = BLEDataUtils.prependType(encryptData, data.getType());
            LogUtils.logInfo(TAG + " encode total cost:" + (System.currentTimeMillis() - totalTime));
            return resultData;
        } catch (Throwable e) {
            LogUtils.logDebug("加密失败:" + Log.getStackTraceString(e));
            return null;
        }
    }

}
