package com.sdk.poibase;

import com.sdk.poibase.model.HttpResultBase;

/**
 * Server answer of RpcPoiService.getPickupAdditionInfo (the extra information about a pickup
 * point); PoiBaseApiImpl reads its errno and hands it on to the listener.
 */
public class PickupAdditionInfo extends HttpResultBase {
}
