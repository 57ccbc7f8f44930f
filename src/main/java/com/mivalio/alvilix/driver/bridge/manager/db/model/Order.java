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
}
