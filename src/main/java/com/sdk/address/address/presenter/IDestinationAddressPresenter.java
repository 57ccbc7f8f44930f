/*
 * Declares a destination-side presenter contract covering common-address reset and delete,
 * suggestion and recommendation queries, waypoints, the search-record switch, POI surroundings and
 * recent-POI deletion.
 */
package com.sdk.address.address.presenter;

import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.poidetail.PoiDetailInfo;

public interface IDestinationAddressPresenter {

    /**
     * The entrance string and the RpcCommonPoi being deleted are passed along with the
     * AddressParam.
     */
    void deleteCommonAddress(AddressParam addressParam,
                             String entrance, RpcCommonPoi  mRpcCommonPoi);

    void resetCommonAddresses(PoiSelectParam param);

    void querySuggestPoiList(PoiSelectParam poiSelectParam, String query, boolean z);

    void onPoiHighlighted(PoiSelectParam param, RpcPoi poi);

    void addWayPoint(PoiSelectParam param, RpcPoi poi);

    /**
     * Takes the switch view itself, so the implementation can update it after changing the
     * setting.
     */
    void setSearchRecordSwitch(PoiSelectParam poiSelectParam, boolean isOpen, SearchRecordSwitchView searchRecordSwitchView);

    //拿去poi周边信息
    void fetchPoiDetail(PoiSelectParam param, RpcPoi poi, ResultCallback<PoiDetailInfo> resultCallback);

    void deleteRecentPoi(PoiSelectParam param, RpcPoi poi);

    void queryRecommendPoiList(PoiSelectParam param);

}
