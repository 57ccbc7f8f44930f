/*
 * Plain data holder for an order: its id, a token, and start and end POIs, all null until
 * assigned.
 */
package com.didichuxing.bigdata.dp.locsdk.common;

import com.sdk.poibase.model.RpcPoiBaseInfo;

public class DOrderPoi {

    /**
     * order id
     */
    public String orderId = null;

    /**
     * Token
     */
    public String token = null;

    /**
     * start poi
     */
    public RpcPoiBaseInfo startPoi = null;

    /**
     * end poi
     */
    public RpcPoiBaseInfo endPoi = null;
}
