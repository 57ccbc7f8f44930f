package com.didi.api.impl;

import android.content.Context;

/** Looks up a trip order's payment state (pay status, downgrade, block type). */
public interface TravelOrderInfoInter {

    void getOrderInfo(Context context, String orderID, String productId, ResultCallback callback);
}
