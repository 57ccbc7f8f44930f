/*
 * Declares the departure-picker operations that DepartureAddressModel implements. Results arrive
 * through ResultCallback, except getCommon, which returns its value directly, and reportPoi, which
 * takes no callback.
 */
package com.sdk.address.address.model;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.recsug.RpcRecSug;

public interface IDepartureAddressModel {
    void batchQueryCommon(AddressParam addressParam, String str, ResultCallback<RpcCommon> resultCallback);

    void fetchRecSug(PoiSelectParam poiSelectParam, ResultCallback<RpcRecSug> resultCallback);

    void fetchSugForPoi(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, ResultCallback<RpcRecSug> resultCallback);

    void fetchSugQuery(PoiSelectParam poiSelectParam, ResultCallback<RpcRecSug> resultCallback);

    /**
     * Returns the common addresses for a user id synchronously.
     */
    RpcCommon getCommon(String uid);

    void queryAddressText(PoiSelectParam poiSelectParam, ResultCallback<String> resultCallback);

    void reportPoi(PoiSelectParam poiSelectParam, RpcPoi rpcPoi);

    void submitPoi(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, ResultCallback<HttpResultBase> resultCallback);
}
