/*
 * Declares a departure-side presenter contract: resetting and deleting common addresses, querying
 * suggestion and recommendation lists, choosing a tab, and acting on a highlighted, recent,
 * replaced or reported POI.
 */
package com.sdk.address.address.presenter;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;

public interface IDepartureAddressPresenter {

    void resetCommonAddresses(PoiSelectParam param);

    void setSelectedTab(int i);

    void deleteCommonAddress(AddressParam addressParam,
                             String entrance, RpcCommonPoi  mRpcCommonPoi);

    void querySuggestPoiList(PoiSelectParam poiSelectParam, String str, boolean z);

    void queryRecommendPoiList(PoiSelectParam param);

    void onPoiHighlighted(PoiSelectParam param, RpcPoi data);

    void deleteRecentPoi(PoiSelectParam param, RpcPoi data);

    void replaceAddress(PoiSelectParam param, RpcPoi data);

    void reportPoi(PoiSelectParam param, RpcPoi data);
}
