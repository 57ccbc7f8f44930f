/*
 * Serializable result of a mini-bus pick that tells a station choice from a card choice through
 * its type code. It carries the matching POI, card and station objects, plus shared string keys
 * and a request timeout constant. toString prints all four instance fields.
 */
package com.sdk.address.address;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.minibus.MiniBusCardInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;

import java.io.Serializable;

public class MiniBusResult implements Serializable {

    /**
     * Has no initializer, so it stays 0 until set, and 0 matches neither typeStation nor typeCard.
     */
    public int type;

    public RpcPoi address;

    public MiniBusCardInfo cardInfo;

    public MiniBusStationInfo stationInfo;

    public static final int typeStation = 1;

    public static final int typeCard = 2;

    public static final String extraMiniBusResultKey = "ExtraMiniBusResult";

    public static final String statusKey = "minibus_status";

    public static final String addressKey = "minibus_address";

    public static final int requestTimeout = 6000;

    @Override
    public String toString() {
        return "MiniBusResult{" +
                "type=" + type +
                ", address=" + address +
                ", cardInfo=" + cardInfo +
                ", stationInfo=" + stationInfo +
                '}';
    }
}
