/*
 * Declares the operations of an address-picking presenter: setting the type, loading and showing
 * common and recommended addresses, searching, and picking, confirming, editing or removing a POI.
 */
package com.sdk.address.address.presenter;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;

public interface IAddressPresenter {

    //设置地址类型
    void setAddressType(int addressType);

    //加载常用地址
    void loadCommonAddresses(AddressParam param);

    //展示常用地址
    void showCommonAddresses(AddressParam param, boolean show);

    //加载推荐地址
    void loadRecommendAddresses(AddressParam param);

    void selectAddress(AddressParam param, RpcPoi poi);

    /**
     * The removal result comes back through the supplied listener rather than as a return value.
     */
    void removeAddress(AddressParam param, RpcPoi poi, IHttpListener<HttpResultBase> havanaModelResultBaseIHttpListener);

    void onAddressPicked(AddressParam param, RpcPoi poi);


    void confirmAddress(AddressParam param, RpcPoi poi);

    void searchAddress(AddressParam param, String keyword, boolean autoSearch);

    void editAddress(AddressParam param, RpcPoi mAddressPoi);
}
