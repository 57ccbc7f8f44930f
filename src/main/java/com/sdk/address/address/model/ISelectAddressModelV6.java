/*
 * Declares the PoiSelectParam-based selection operations. It includes the same signatures that
 * IDepartureAddressModel declares for batchQueryCommon, fetchRecSug, fetchSugForPoi,
 * fetchSugQuery, getCommon, reportPoi and submitPoi. It adds common-list fetches, POI detail and
 * text lookups, and a flag submit. Results come through ResultCallback, except getCommon,
 * reportPoi, and fetchRecSugListener, which takes a raw IHttpListener.
 */
package com.sdk.address.address.model;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.poidetail.PoiDetailInfo;

public interface ISelectAddressModelV6 {
    void batchQueryCommon(AddressParam addressParam, String str, ResultCallback<RpcCommon> resultCallback);

    void fetchCommonList(PoiSelectParam poiSelectParam, ResultCallback<RpcCommon> resultCallback);

    void fetchPoiDetail(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, ResultCallback<PoiDetailInfo> resultCallback);

    void fetchRecSug(PoiSelectParam poiSelectParam, ResultCallback<RpcRecSug> resultCallback);

    void fetchRecSugListener(PoiSelectParam poiSelectParam, IHttpListener<RpcRecSug> iHttpListener);

    void fetchSugForPoi(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, ResultCallback<RpcRecSug> resultCallback);

    void fetchSugList(PoiSelectParam poiSelectParam, ResultCallback<HttpResultBase> resultCallback);

    void fetchSugQuery(PoiSelectParam poiSelectParam, ResultCallback<RpcRecSug> resultCallback);

    RpcCommon getCommon(String uid);

    void queryPoiCommon(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, ResultCallback<RpcCommon> resultCallback);

    void queryPoiText(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, ResultCallback<String> resultCallback);

    void reportPoi(PoiSelectParam poiSelectParam, RpcPoi rpcPoi);

    void submitFlagV6(PoiSelectParam poiSelectParam, boolean isAsync, ResultCallback<HttpResultBase> resultCallback);

    void submitPoi(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, ResultCallback<HttpResultBase> resultCallback);
}
