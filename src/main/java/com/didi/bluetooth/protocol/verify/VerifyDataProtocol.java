/*
 * Converts verify messages to and from BLE byte payloads whose leading type byte selects the
 * layout: type 1 carries a target byte and a text content, and type 4 carries a target byte and a
 * one-byte result. parse strips the type with BLEDataUtils.splitHeader and reads the remaining
 * bytes, while encode joins the field bytes with joinPackets and then prepends the type. Both
 * directions use the platform default charset for the text, so the two ends must agree on it.
 */
package com.didi.bluetooth.protocol.verify;

import com.didi.bluetooth.protocol.base.BLEDataUtils;
import com.didi.bluetooth.protocol.base.BaseBLEDataProtocol;
import com.didi.bluetooth.protocol.base.TypeUtils;
import com.didi.bluetooth.protocol.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class VerifyDataProtocol extends BaseBLEDataProtocol<VerifyInfo> {

    @Override
    public VerifyInfo parse(byte[] data, String deviceId) {
        // Null or empty input yields null rather than a VerifyInfo, so callers must check for it.
        if (data == null || data.length == 0) {
            return null;
        }
        long startTime = System.currentTimeMillis();

        // The buffer is one byte shorter than the input, leaving room for everything except the
        // single header byte that splitHeader turns into the type.
        byte[] verifyData = new byte[data.length - 1];
        int type = BLEDataUtils.splitHeader(data, verifyData);

        // For types other than 1 and 4, the result carries only its type, with no other fields
        // set.
        VerifyInfo verifyInfo = new VerifyInfo();
        verifyInfo.setType(type);
        // type 1: verify info, type 4: verify result
        if (type == 1) {
            verifyInfo.setTarget(TypeUtils.byteToInt(BLEDataUtils.byteAt(verifyData, 0)));
            int start = 1;
            int end = verifyData.length - 1;
            // new String(byte[]) decodes with the platform default charset, matching getBytes() in
            // encode.
            verifyInfo.setContent(new String(BLEDataUtils.subBytes(verifyData, start, end)));
            long endTime = System.currentTimeMillis();
            LogUtils.logInfo("[Verify Info] decode cost:" + (endTime - startTime));
        } else if (type == 4) {
            verifyInfo.setTarget(TypeUtils.byteToInt(BLEDataUtils.byteAt(verifyData, 0)));
            verifyInfo.setVerifyResult(TypeUtils.byteToInt(BLEDataUtils.byteAt(verifyData, 1)));
            long endTime = System.currentTimeMillis();
            LogUtils.logInfo("[Verify Result] decode cost:" + (endTime - startTime));
        }

        return verifyInfo;
    }

    @Override
    public byte[] encode(VerifyInfo info, String deviceId) {
        if (info == null) {
            return null;
        }

        long startTime = System.currentTimeMillis();

        byte[] verifyBytes = null;
        // For type 1 with target 2 and content "ab", the joined payload is three bytes (the target
        // byte, then 'a' and 'b'), and the type byte is prepended to that.
        if (info.getType() == 1) {
            List<byte[]> data = new ArrayList<>();
            // Only element 3 of intToBytes is kept, so the target always takes exactly one byte.
            data.add(new byte[] { TypeUtils.intToBytes(info.getTarget())[3] });
            String content = info.getContent();
            byte[] targetBytes = (content == null ? "" : content).getBytes();
            data.add(targetBytes);
            verifyBytes = BLEDataUtils.joinPackets(data);
            long endTime = System.currentTimeMillis();
            LogUtils.logInfo("[Verify Info] encode cost:" + (endTime - startTime));
        } else if (info.getType() == 4) {
            List<byte[]> data = new ArrayList<>();
            data.add(new byte[] { TypeUtils.intToBytes(info.getTarget())[3] });
            // 添加结果，固定长度一个字节
            int verify = info.getVerifyResult();
            // The range check keeps the result within what a single byte can hold; 256 or -1 would
            // otherwise be cut down silently.
            if (verify < 0 || verify > 255) {
                throw new IllegalArgumentException("Invalid verify value");
            }
            data.add(new byte[] { TypeUtils.intToBytes(verify)[3] });
            verifyBytes = BLEDataUtils.joinPackets(data);
            long endTime = System.currentTimeMillis();
            LogUtils.logInfo("[Verify Result] encode cost:" + (endTime - startTime));
        }

        // For types other than 1 and 4, no payload is built and verifyBytes is still null when it
        // reaches prependType.
        return BLEDataUtils.prependType(verifyBytes, info.getType());
    }
}
