/*
 * Holds one Bluetooth device entry for reporting: its name, a type string, its bond state and its
 * signal strength (RSSI). The values are set through the full constructor or the setters.
 */
package com.didi.hummerx.bluetooth;

public class BluetoothDevice {

    private String name;
    private String type;
    /**
     * Stores whatever integers the producer supplies; no range is checked, and both default to 0
     * with the empty constructor.
     */
    private int bondState;
    private int rssi;

    public BluetoothDevice() {
    }

    public BluetoothDevice(String name, String type, int bondState, int rssi) {
        this.name = name;
        this.type = type;
        this.bondState = bondState;
        this.rssi = rssi;
    }

    public int getBondState() {
        return bondState;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public String getType() {
        return type;
    }

    public void setBondState(int bondState) {
        this.bondState = bondState;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setType(String type) {
        this.type = type;
    }
}
