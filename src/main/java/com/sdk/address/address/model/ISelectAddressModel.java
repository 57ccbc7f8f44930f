/*
 * Declares address-selection operations keyed on AddressParam rather than PoiSelectParam. They
 * cover recommendation and suggestion fetches, common-address queries, address text lookup for a
 * POI, and submission. Most results return through ResultCallback, but getCommon returns directly
 * and submitAddress takes an IHttpListener.
 */
package com.sdk.address.address.model;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.recsug.RpcRecSug;

public interface ISelectAddressModel {
    void batchQueryCommon(AddressParam addressParam, String str, ResultCallback<RpcCommon> resultCallback);

    void fetchPoiSug(AddressParam addressParam, RpcPoi rpcPoi, ResultCallback<RpcRecSug> resultCallback);

    void fetchRecSugList(AddressParam addressParam, ResultCallback<RpcRecSug> resultCallback);

    void fetchSugByAddress(AddressParam addressParam, ResultCallback<RpcRecSug> resultCallback);

    RpcCommon getCommon(String uid);

    void queryAddressTextForPoi(AddressParam addressParam, RpcPoi rpcPoi, ResultCallback<String> resultCallback);

    void queryCommon(AddressParam addressParam, RpcPoi rpcPoi, ResultCallback<RpcCommon> resultCallback);

    void queryCommonList(AddressParam addressParam, ResultCallback<RpcCommon> resultCallback);

    void submitAddress(AddressParam addressParam, RpcPoi rpcPoi, IHttpListener<HttpResultBase> iHttpListener);

    /**
     * isAsync is passed through as given; any effect it has belongs to the implementing class.
     */
    void submitFlag(AddressParam addressParam, boolean isAsync, ResultCallback<HttpResultBase> resultCallback);

    void submitPoiResult(AddressParam addressParam, RpcPoi rpcPoi, ResultCallback<HttpResultBase> resultCallback);
}
