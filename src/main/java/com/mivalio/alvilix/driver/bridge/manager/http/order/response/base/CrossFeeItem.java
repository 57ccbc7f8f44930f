/*
 * One labelled group of times: a service time name with its list of time detail strings, nested in
 * DayDetail.feeItems.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.order.response.base;

import com.mivalio.alvilix.driver.util.ModelBean;

import java.io.Serializable;
import java.util.List;

public class CrossFeeItem implements ModelBean, Serializable {
    public String serviceTimeName;
    public List<String> timeDetail;
}
