/*
 * Serializable result of an address pick that callers fill and read field by field. The type code
 * says which kind of result it is, matching typeAddress, typeDeparture or typeUniverse. The POI,
 * departure, card and station fields hold the picked data, and the flags describe it. The static
 * string keys and numbers are shared constants, and toString prints every instance field for
 * logging.
 */
package com.sdk.address.address;

import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.minibus.MiniBusCardInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;

import java.io.Serializable;

public class AddressResult implements Serializable {

    /**
     * Starts at 1, the same value as typeAddress, so a result whose type is never set counts as a
     * plain address result.
     */
    public int type = 1;

    public RpcPoi address;

    public DepartureAddress departureAddress;

    public boolean isRec;

    public boolean isCollection;

    public boolean isInFence;

    public String jumpType;

    public MiniBusCardInfo cardInfo;

    public MiniBusStationInfo stationInfo;

    public static final String extraAddressResultKey = "ExtraAddressResult";

    public static final String extraDepartureAddressKey = "ExtraDepartureAddress";

    public static final String extraUniverseAddressKey = "ExtraUniverseAddress";

    public static final String extraOperationKey = "ExtraOperation";

    public static final String lineKey = "line";

    public static final String detailKey = "detail";

    /**
     * The three values that type may hold; nothing in this class checks that type stays within
     * them.
     */
    public static final int typeAddress = 1;

    public static final int typeDeparture = 2;

    public static final int typeUniverse = 3;

    public static final int defaultTimeout = 60;

    @Override
    public String toString() {
        return "AddressResult{" +
                "type=" + type +
                ", address=" + address +
                ", departureAddress=" + departureAddress +
                ", isRec=" + isRec +
                ", isCollection=" + isCollection +
                ", isInFence=" + isInFence +
                ", jumpType='" + jumpType + '\'' +
                ", cardInfo=" + cardInfo +
                ", stationInfo=" + stationInfo +
                '}';
    }
}
