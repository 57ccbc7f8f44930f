package com.mivalio.alvilix.driver.bridge.manager.http.driver.response;

import com.mivalio.alvilix.driver.bridge.manager.http.driver.response.base.FeeItem;
import com.mivalio.alvilix.driver.ui.order.model.PlatformPaidItem;
import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;
import java.util.List;

/**
 * An order's bill from the server: the total, its fee items, and what the company and the
 * platform pay of it (the platform's share item by item).
 */
@KeepAnnotation
public class OrderBillingDetail implements Serializable {

    public double totalFee;
    public List<FeeItem> feeItems;
    public double companyPaidFee;
    public String companyPaidFeeDesc;
    public double platformPaidFee;
    public List<PlatformPaidItem> platformPaidItems;
}
