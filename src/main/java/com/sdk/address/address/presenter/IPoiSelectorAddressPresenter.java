/*
 * Declares a POI-selector presenter contract that joins the destination-side operations with
 * address replacement, a generic switch state and tab selection. Suggestion queries,
 * recommendation queries, waypoints, POI details and recent-POI deletion have the same shape as in
 * IDestinationAddressPresenter.
 */
package com.sdk.address.address.presenter;

import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.poidetail.PoiDetailInfo;

public interface IPoiSelectorAddressPresenter {

    void deleteCommonAddress(AddressParam addressParam,
                             String entrance, RpcCommonPoi mRpcCommonPoi);

    void resetCommonAddresses(PoiSelectParam param);

    void replaceAddress(PoiSelectParam param, RpcPoi poi);

    void querySuggestPoiList(PoiSelectParam poiSelectParam, String query, boolean z);

    void onPoiHighlighted(PoiSelectParam param, RpcPoi poi);

    void addWayPoint(PoiSelectParam param, RpcPoi poi);

    void setSearchRecordSwitch(PoiSelectParam poiSelectParam, boolean isOpen, SearchRecordSwitchView searchRecordSwitchView);

    //拿去poi周边信息
    void fetchPoiDetail(PoiSelectParam param, RpcPoi poi, ResultCallback<PoiDetailInfo> resultCallback);

    void deleteRecentPoi(PoiSelectParam param, RpcPoi poi);

    void queryRecommendPoiList(PoiSelectParam param);


    /**
     * Takes the new on/off state directly, rather than through a view as setSearchRecordSwitch
     * does.
     */
    void setSwitchState(PoiSelectParam param, boolean isOn);

    void setSelectedTab(int i);

}
