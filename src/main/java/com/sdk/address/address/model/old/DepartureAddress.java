/*
 * Describes one candidate departure point: a wrapped Address plus display texts, flags, station
 * and fence details, and selection state. Both constructors set only the address, the fixed and
 * temporary flags, source and sourceType; the other fields stay at their defaults until assigned
 * directly. isValid combines the flags with the address status to decide whether the point is
 * usable.
 */
package com.sdk.address.address.model.old;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.poi.StationV2Info;
import com.sdk.poibase.model.poi.StationV3Info;

import java.util.ArrayList;

public class DepartureAddress {

    public Address address;

    public String label;

    public String title;
    public String subtitle;

    public RpcPoi poi;
    /**
     * 是否固定上车点
     */
    public boolean isFixed;

    /**
     * 是否临时上车点
     */
    public boolean isTemporary;

    public int type;

    public int sortOrder;

    /**
     * 数据来源
     */
    public String source;
    public int sourceType;

    public boolean selected = false;

    public ArrayList<Address> addresses;

    @Deprecated
    public boolean legacyFlag;

    public AboardInfo aboardInfo;

    public ArrayList<String> extraTags;

    public StationInfo stationInfo;

    public StationV2Info stationV2Info;

    public StationV3Info stationV3Info;

    public String remark;

    public String phone;
    public String description;
    /**
     * The texts shown at the right of a departure and below it (the parking notes of the answer).
     */
    public String rightTitle;
    public String rightSubTitle;

    public String code;
    public String tag;
    public PickUpShiftBoxInfo pickUpShiftBoxInfo;
    public boolean checked = false;

    public FenceInfo fenceInfo;

    public Address getAddress() {
        return address;
    }

    public boolean isValid() {
        // Either flag alone is enough, even with a null address; otherwise the address must exist
        // and report status 1, so with both flags false and address null the result is false.
        return isFixed || isTemporary || (address != null && address.getStatus() == 1);
    }

    @Deprecated
    public boolean isLegacyValid() {
        return isValid();
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public DepartureAddress(Address address, boolean isFixed, boolean isTmp, String source) {
        // Delegates with sourceType 0.
        this(address, isFixed, isTmp, source, 0);
    }

    /**
     * selected and checked start false, and the lists, station and fence infos and texts start
     * null.
     */
    public DepartureAddress(Address address, boolean isFixed, boolean isTmp, String source, int sourceType) {
        this.address = address;
        this.isFixed = isFixed;
        isTemporary = isTmp;
        this.source = source;
        this.sourceType = sourceType;
    }
}
