/*
 * Plain holder for a device's id, hardware version and firmware version, with getters, setters and
 * a toString that prints all three. It is not Parcelable, so unlike the Parcelable beans here it
 * cannot be written to a Parcel as it is.
 */
package com.elvera.obdlib.bean;

import androidx.annotation.Keep;

@Keep
public class DeviceInfo {

    private String deviceId;
    private String hardwareVersion;
    private String firmwareVersion;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    @Override
    public String toString() {
        // Values are printed without quotes, so a null field shows as the text null.
        return "DeviceInfo{" +
                "deviceId=" + deviceId +
                ", hardwareVersion=" + hardwareVersion +
                ", firmwareVersion=" + firmwareVersion +
                '}';
    }
}
