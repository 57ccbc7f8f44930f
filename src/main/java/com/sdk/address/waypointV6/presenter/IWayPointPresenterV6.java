/*
 * Declares what a way point selection screen asks of its presenter: suggestion search and
 * selection, recommendation loading, saving, resetting and deleting common addresses, deleting
 * recommendations, place detail lookup and the search record switch. Each call takes the selection
 * parameters that describe the current request.
 */
package com.sdk.address.waypointV6.presenter;

import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.poidetail.PoiDetailInfo;

public interface IWayPointPresenterV6 {
    void searchSuggestPois(PoiSelectParam poiSelectParam, String query, boolean mansearch);

    void selectSuggestPoi(PoiSelectParam poiSelectParam, RpcPoi rpcPoi);

    void resetCommonAddresses(PoiSelectParam poiSelectParam);

    void deleteCommonAddress(AddressParam addressParam, String oid, RpcCommonPoi rpcCommonPoi);

    void deleteRecPoi(PoiSelectParam poiSelectParam, RpcPoi rpcPoi);

    /**
     * The result comes back through the given callback, not as a return value.
     */
    void getPoiDetail(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, ResultCallback<PoiDetailInfo> callback);

    void loadRecommendPoiList(PoiSelectParam poiSelectParam);

    void saveCommonAddress(PoiSelectParam poiSelectParam, RpcPoi rpcPoi);

    void onPoiClicked(PoiSelectParam poiSelectParam, RpcPoi rpcPoi);

    void switchSearchRecord(PoiSelectParam poiSelectParam, boolean open, SearchRecordSwitchView searchRecordSwitchView);
}
