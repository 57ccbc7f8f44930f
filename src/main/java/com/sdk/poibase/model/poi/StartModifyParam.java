/*
 * Adds an order id to the common request parameters. buildOrderParams takes the map from the
 * inherited buildParams and puts order_id into it.
 */
package com.sdk.poibase.model.poi;

import android.content.Context;

import com.sdk.poibase.CommonParam;

import java.util.HashMap;
import java.util.Map;

public class StartModifyParam extends CommonParam {
    public String orderId;

    public HashMap<String, Object> createEmptyMap() {
        return new HashMap<>();
    }

    public Map<String, Object> buildOrderParams(Context context) {
        final Map<String, Object> hashMap = buildParams(context);
        hashMap.put("order_id", orderId);
        return hashMap;
    }
}
