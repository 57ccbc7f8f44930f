/*
 * Carries a record split into per-day entries, where each DayDetail holds that day's times,
 * states, fees and fee items.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.order.response;

import com.mivalio.alvilix.driver.bridge.manager.http.order.response.base.DayDetail;
import com.mivalio.alvilix.driver.util.ModelBean;

import java.io.Serializable;
import java.util.List;

public class CrossServiceRecordResponse implements ModelBean, Serializable {
    public List<DayDetail> dayDetails;
}
