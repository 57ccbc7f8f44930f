package com.mivalio.alvilix.driver.logic.home.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

/**
 * The driver's figures of the day: income, completed and cancelled orders, experience, points
 * and the time online in seconds.
 */
@KeepAnnotation
public class DriverStatistics implements Serializable {

    public double money;
    public int completedOrderNum;
    public int cancelledOrderNum;
    public int exp;
    public int point;
    public long onlineTime;
}
