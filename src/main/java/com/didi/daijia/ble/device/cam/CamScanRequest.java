package com.didi.daijia.ble.device.cam;

import android.os.ParcelUuid;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.request.AbsScanRequest;
import com.didi.daijia.ble.task.OnRssiListener;

import java.util.List;
import java.util.UUID;

/**
 * Looks for the bound dash camera: a device named by its serial number that offers the camera's
 * service (a device that doesn't list its services counts by its name). The one found is handed
 * on as a {@link Camera}.
 */
public class CamScanRequest extends AbsScanRequest<Camera> {

    private final String deviceSn;
    private final UUID[] serviceUuids;
    private final OnRssiListener rssiListener;

    public CamScanRequest(String deviceSn, UUID[] serviceUuids, OnRssiListener rssiListener) {
        super(deviceSn, true);
        this.deviceSn = deviceSn;
        this.serviceUuids = serviceUuids;
        this.rssiListener = rssiListener;
    }

    @Override
    public boolean matches(BleDevice device) {
        if (device == null || device.getDevice() == null || TextUtils.isEmpty(deviceSn)) {
            return false;
        }
        String name = device.getDevice().getName();
        if (name == null || !name.toUpperCase().contains(deviceSn.toUpperCase())) {
            return false;
        }
        List<ParcelUuid> offered = device.getServiceUuids();
        if (offered == null || offered.isEmpty() || serviceUuids == null) {
            return true;
        }
        for (UUID uuid : serviceUuids) {
            if (offered.contains(new ParcelUuid(uuid))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Camera toResult(BleDevice device) {
        return new Camera(device.getDevice(), rssiListener);
    }
}
