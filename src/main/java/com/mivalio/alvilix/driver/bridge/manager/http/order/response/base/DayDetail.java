/*
 * One day's entry in a CrossServiceRecordResponse: start and end times as longs, two state codes,
 * a day number, total and fee amounts, and the fee items under it.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.order.response.base;

import com.mivalio.alvilix.driver.util.ModelBean;

import java.io.Serializable;
import java.util.List;

public class DayDetail implements ModelBean, Serializable {
    public long serviceTime;
    public long serviceOverTime;
    public int overState;
    public int serviceDay;
    public double totalFee;
    public double fee;

    public List<CrossFeeItem> feeItems;
    public int serviceState;
}
