package com.didi.bike.bluetooth.easyble.util;

import android.os.ParcelUuid;
import android.util.SparseArray;

import com.didi.bike.bluetooth.easyble.scanner.model.LowScanRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads an advertisement's raw bytes (a list of length, type, data structures), as scans before
 * Android 5 deliver them.
 */
public class BluetoothUuidUtil {

    public static final String TAG = "BluetoothUuidUtil";

    /** 16- and 32-bit service UUIDs stand for 0000xxxx-0000-1000-8000-00805F9B34FB. */
    public static final long BASE_UUID_LSB = 0x800000805F9B34FBL;

    /**
     * The service UUIDs (types 0x02-0x07) and manufacturer data (0xFF, keyed by the little-endian
     * company id) of a record; null when the record is missing or its lengths run past its end.
     */
    public static LowScanRecord parseScanRecord(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        List<ParcelUuid> uuids = new ArrayList<>();
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        int pos = 0;
        try {
            while (pos < scanRecord.length) {
                int length = scanRecord[pos++] & 0xFF;
                if (length == 0) {
                    break;
                }
                int type = scanRecord[pos] & 0xFF;
                int dataStart = pos + 1;
                int dataLength = length - 1;
                if (dataStart + dataLength > scanRecord.length) {
                    return null;
                }
                switch (type) {
                    case 0x02:
                    case 0x03:
                        addUuids(scanRecord, dataStart, dataLength, 2, uuids);
                        break;
                    case 0x04:
                    case 0x05:
                        addUuids(scanRecord, dataStart, dataLength, 4, uuids);
                        break;
                    case 0x06:
                    case 0x07:
                        addUuids(scanRecord, dataStart, dataLength, 16, uuids);
                        break;
                    case 0xFF:
                        if (dataLength >= 2) {
                            int companyId = ((scanRecord[dataStart + 1] & 0xFF) << 8) | (scanRecord[dataStart] & 0xFF);
                            byte[] data = new byte[dataLength - 2];
                            System.arraycopy(scanRecord, dataStart + 2, data, 0, data.length);
                            manufacturerData.put(companyId, data);
                        }
                        break;
                    default:
                        break;
                }
                pos += length;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            BleLogHelper.e(TAG, e);
            return null;
        }
        return new LowScanRecord(uuids.isEmpty() ? null : uuids, manufacturerData);
    }

    public static void addUuids(byte[] record, int start, int length, int size, List<ParcelUuid> out) {
        for (int offset = start; offset + size <= start + length; offset += size) {
            if (size == 16) {
                long lsb = 0;
                long msb = 0;
                for (int i = 0; i < 8; i++) {
                    lsb |= (record[offset + i] & 0xFFL) << (8 * i);
                    msb |= (record[offset + 8 + i] & 0xFFL) << (8 * i);
                }
                out.add(new ParcelUuid(new UUID(msb, lsb)));
            } else {
                long value = 0;
                for (int i = 0; i < size; i++) {
                    value |= (record[offset + i] & 0xFFL) << (8 * i);
                }
                out.add(new ParcelUuid(new UUID((value << 32) | 0x1000L, BASE_UUID_LSB)));
            }
        }
    }
}
