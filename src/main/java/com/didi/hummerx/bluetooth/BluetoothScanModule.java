/*
 * Holds a Bluetooth scan result: a name, four integer status fields, and three lists of
 * BluetoothDevice entries for current, past and connectable devices. It has no logic of its own.
 * The setters store the given list reference and the getters return it, so caller and holder share
 * the same list object.
 */
package com.didi.hummerx.bluetooth;

import java.util.List;

public class BluetoothScanModule {

    private String name;
    /**
     * The permission and functional status fields carry whatever codes the producer assigns; this
     * class defines no values, checks no range and leaves each at 0 until set.
     */
    private int permissionStatus;
    private int permissionScan;
    private int permissionConnect;
    private int functionalStatus;
    /**
     * All three lists start out null, so readers must handle a list that was never set.
     */
    private List<BluetoothDevice> curConnectList;
    private List<BluetoothDevice> historyConnectList;
    private List<BluetoothDevice> canConnectList;

    public BluetoothScanModule() {
    }

    public List<BluetoothDevice> getCanConnectList() {
        return canConnectList;
    }

    public List<BluetoothDevice> getCurConnectList() {
        return curConnectList;
    }

    public int getFunctionalStatus() {
        return functionalStatus;
    }

    public List<BluetoothDevice> getHistoryConnectList() {
        return historyConnectList;
    }

    public String getName() {
        return name;
    }

    public int getPermissionConnect() {
        return permissionConnect;
    }

    public int getPermissionScan() {
        return permissionScan;
    }

    public int getPermissionStatus() {
        return permissionStatus;
    }

    public void setCanConnectList(List<BluetoothDevice> canConnectList) {
        this.canConnectList = canConnectList;
    }

    public void setCurConnectList(List<BluetoothDevice> curConnectList) {
        this.curConnectList = curConnectList;
    }

    public void setFunctionalStatus(int functionalStatus) {
        this.functionalStatus = functionalStatus;
    }

    public void setHistoryConnectList(List<BluetoothDevice> historyConnectList) {
        this.historyConnectList = historyConnectList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermissionConnect(int permissionConnect) {
        this.permissionConnect = permissionConnect;
    }

    public void setPermissionScan(int permissionScan) {
        this.permissionScan = permissionScan;
    }

    public void setPermissionStatus(int permissionStatus) {
        this.permissionStatus = permissionStatus;
    }

}
