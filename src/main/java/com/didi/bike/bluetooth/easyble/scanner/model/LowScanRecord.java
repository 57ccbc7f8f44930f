/*
 * Carries the service UUIDs and manufacturer-specific data of one advertisement, with lookup of a
 * single manufacturer's bytes by id.
 */
package com.didi.bike.bluetooth.easyble.scanner.model;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;

public class LowScanRecord {
    private List<ParcelUuid> serviceUuids;
    
    private SparseArray<byte[]> manufacturerData;

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerData;
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        // Null when no manufacturer data was given or there is no entry for the id.
        return manufacturerData == null ? null : manufacturerData.get(manufacturerId);
    }
    
    public LowScanRecord(List<ParcelUuid> uuids, SparseArray<byte[]> manufacturerData) {
        this.serviceUuids = uuids;
        this.manufacturerData = manufacturerData;
    }
}
