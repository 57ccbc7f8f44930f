/*
 * Converts a LocationMMInfo to and from an encrypted packet in the same shape as the GPS protocol:
 * a leading type byte, then ciphertext whose 25-byte plaintext holds a one-byte flag, an 8-byte
 * link id, an 8-byte time and two 4-byte ints. parse and encode must keep these fields in the same
 * order and widths, and both return null when the bytes cannot be decrypted or encrypted.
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
 * desc   : GPS MM数据协议
 * </pre>
 */
public class GPSMMDataProtocol extends BaseBLEDataProtocol<LocationMMInfo> {
    private static final String TAG = "[MM Data]";

    @Override
    public LocationMMInfo parse(byte[] bArray, String key) {
        // Zero-length input must stop here, since the header buffer is sized one byte shorter than
        // the input.
        if (bArray == null || bArray.length == 0) {
            return null;
        }
        long totalTime = System.currentTimeMillis();
        int offset = 0;
        byte[] headData = new byte[bArray.length - 1];
        int headType = BLEDataUtils.splitHeader(bArray, headData);
        byte[] decryptData = null;
        try {
            long start = System.currentTimeMillis();
            // A failed decryption is only logged; the null check below turns it into a null
            // result.
            decryptData = AESUtils.decrypt(headData, key);
            LogUtils.logInfo(TAG + " decode decrypt cost:" + (System.currentTimeMillis() - start));
        } catch (Throwable e) {
            LogUtils.logDebug("解密失败:" + Log.getStackTraceString(e));
        }
        if (decryptData == null) {
            return null;
        }
        LocationMMInfo info = new LocationMMInfo();
        info.setType(headType);

        info.setFlag(TypeUtils.byteToInt(BLEDataUtils.byteAt(decryptData, offset)));
        offset += 1;

        // Layout by offset: flag at 0, link id at 1 to 8, time at 9 to 16, offset at 17 to 20,
        // status at 21 to 24.
        info.setLinkId(TypeUtils.bytesToLong(BLEDataUtils.subBytes(decryptData, offset, 8)));
        offset += 8;

        info.setTime(TypeUtils.bytesToLong(BLEDataUtils.subBytes(decryptData, offset, 8)));
        offset += 8;

        info.setOffset(TypeUtils.bytesToInt(BLEDataUtils.subBytes(decryptData, offset, 4)));
        offset += 4;

        // This is the final field, so the offset stays at 21.
        info.setStatus(TypeUtils.bytesToInt(BLEDataUtils.subBytes(decryptData, offset, 4)));

        LogUtils.logInfo(TAG + " decode total cost:" + (System.currentTimeMillis() - totalTime));
        return info;
    }

    @Override
    public byte[] encode(LocationMMInfo data, String key) {
        if (data == null) {
            return null;
        }
        long totalTime = System.currentTimeMillis();
        List<byte[]> byteArr = new ArrayList<>();
        // Keeps one of the four int bytes, so the flag fits the single byte that parse expects.
        byteArr.add(new byte[]{TypeUtils.intToBytes(data.getFlag())[3]});
        byteArr.add(TypeUtils.longToBytes(data.getLinkId()));
        byteArr.add(TypeUtils.longToBytes(data.getTime()));
        byteArr.add(TypeUtils.intToBytes(data.getOffset()));
        byteArr.add(TypeUtils.intToBytes(data.getStatus()));
        try {
            long start = System.currentTimeMillis();
            // Any exception while joining, encrypting or prefixing the type is logged and yields
            // null.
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
