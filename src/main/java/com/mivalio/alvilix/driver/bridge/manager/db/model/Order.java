package com.mivalio.alvilix.driver.bridge.manager.db.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

/**
 * An order of the older version as the app keeps it: its ids, its business and charge types,
 * the passenger's phone, the bound data of the order and its start time (ms); a forced order
 * (forcedOrder 1) is one that the dispatch gave the driver without asking.
 */
@KeepAnnotation
public class Order implements Serializable {

    public long oid;
    public long did;
    public int bizType;
    public int type;
    public int chargeType;
    public String mob;
    public String bindData;
    public long startTime;
    public int forcedOrder;
    /** The passenger's level (0 none, 1 silver, 2 gold, 3 platinum). */
    public int passLevel;
    /** How many orders this passenger has had served. */
    public int passServedTimes;
    /** The passenger's car, as shown to the driver. */
    public String vehicleInfo;
    /** The plate of the car to drive (logistics and maintenance orders). */
    public String vehicleNum;
    /** The four digits that stand for the passenger's phone, when the number is protected. */
    public String magicMob;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    public String endPOIName;
    public String endAddress;
    /** The first word of the order's tag bits. */
    public long orderTagTypeExt0;

    public long getOrderTagTypeExt0() {
        return orderTagTypeExt0;
    }
}
