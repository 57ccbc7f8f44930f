/*
 * Declares a set of POI requests on top of IAddressCommonApi, covering selection reports and
 * suggestions, address edits, nearby and history recommendations, reverse geocoding and
 * collections. Each method returns nothing and hands its response model to the given
 * IHttpListener; edits that report only success use HttpResultBase.
 */
package com.sdk.poibase;

import com.sdk.poibase.homecompany.IAddressCommonApi;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

public interface IDolphinPoiBaseApi extends IAddressCommonApi {

    //report poi
    void reportPoiSelect(final PoiSelectParam poiSelectParam, IHttpListener<HttpResultBase> listener);

    /**
     * fetchRecSugBySelect, fetchNearbyRecSug, fetchHistoryRecSug, addAddressPoi,
     * setAddressBaseInfo, reverseGeocode, updateSelectFlag and addCollectionFromPoi have the same
     * signatures as in IPoiBaseApi, so one class can implement both interfaces with a single
     * method for each.
     */
    void fetchRecSugBySelect(PoiSelectParam poiSelectParam, IHttpListener<RpcRecSug> listener);

    /**
     * The only recommendation fetch here that takes a BodyInfo in addition to its parameter
     * object.
     */
    void fetchRecSugWithBody(AddressParam addressParam, BodyInfo bodyInfo, IHttpListener<RpcRecSug> listener);

    void addAddressPoi(AddressParam param, RpcPoi poi, IHttpListener<HttpResultBase> listener);

    void updateSelectFlag(PoiSelectParam paramV2, boolean isInited, IHttpListener<HttpResultBase> listener);

    //输入地址-获取附近推荐
    void fetchNearbyRecSug(AddressParam addressParam, IHttpListener<RpcRecSug> listener);

    void fetchHistoryRecSug(AddressParam addressParam, IHttpListener<RpcRecSug> listener);

    void modifyAddressName(AddressParam addressParam, String name, IHttpListener<HttpResultBase> listener);

    void setAddressBaseInfo(AddressParam param, RpcPoiBaseInfo baseInfo, IHttpListener<HttpResultBase> listener);

    void reverseGeocode(ReverseGeoParam reverseGeoParam, IHttpListener<ReverseGeoResult> listener);

    /**
     * Changes a single named field to a string value, whereas modifyAddressName and
     * modifyAddressBaseInfo take a name or a whole RpcPoiBaseInfo.
     */
    void updateAddressFields(AddressParam paramV2, String field, String value, IHttpListener<HttpResultBase> listener);

    void deleteAddress(AddressParam paramV2, IHttpListener<HttpResultBase> listener);

    void modifyAddressBaseInfo(AddressParam param, RpcPoiBaseInfo addrBase, IHttpListener<HttpResultBase> listener);

    void fetchSelectSuggestions(PoiSelectParam paramV2, IHttpListener<RpcRecSug> listener);

    void addCollectionFromPoi(PoiSelectParam paramV2, RpcPoi rpcPoi, IHttpListener<AddCollection> httpListener);
}
