/*
 * Mutable record of one cell observation, its type taken from the protobuf CellInfo enum. Several
 * fields start at -1 and the type at UNKNOWN, while fields without an initializer start at 0 or
 * false, so 0 and -1 can mean different things to readers of this object.
 */
package com.telvevan.common.tracesdk.data;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.CellInfo;

/**
 * cell信号结构体
 */

public class CellUnit {
    public boolean registered = false;
    public CellInfo.CellType cellType = CellInfo.CellType.UNKNOWN;
    public int mcc;
    public int mnc = -1;
    public int lac = -1;
    public long cellId = -1;
    public int signalLevel = -1;
    public int psc;
    public int rssi;
    public boolean isRoaming;
    public int longitude;
    public int latitude;
    public int signalQuality = -1;
    public int signalStrength = -1;

    public int rsrp;
    public int rsrq;
    public int rssnr;
    public int pci;
    public int earfcn;

    public int rssiV2 = 0;

    public long timeDiff = -1;

    @Override
    public String toString() {
        // Leaves out signalLevel, signalQuality and signalStrength, and labels timeDiff as
        // mTimeDiff.
        return "{" +
            "Registered=" + registered +
            ",CellType=" + cellType +
            ",Mcc=" + mcc +
            ",Mnc=" + mnc +
            ",Lac=" + lac +
            ",CellId=" + cellId +
            ",Psc=" + psc +
            ",Rssi=" + rssi +
            ",IsRoaming=" + isRoaming +
            ",Longitude=" + longitude +
            ",Latitude=" + latitude +
            ",Rsrp=" + rsrp +
            ",Rsrq=" + rsrq +
            ",Rssnr=" + rssnr +
            ",Pci=" + pci +
            ",Earfcn=" + earfcn +
            ",RssiV2=" + rssiV2 +
            ",mTimeDiff=" + timeDiff +
            "}";
    }
}
