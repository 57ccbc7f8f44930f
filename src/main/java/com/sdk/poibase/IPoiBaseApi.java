/*
 * Declares the full POI request surface on top of IAddressCommonApi: recommendations, stations,
 * start, drop-off and end points, scene and tab data, airports and park lines, commute routes, and
 * edits to selected or saved addresses. Each method takes a request parameter object and returns
 * nothing. The response model arrives through the listener, or through an RpcService.Callback for
 * reverseGeocodeTop. PoiSelectParam drives the selection flow and AddressParam the saved-address
 * flow, and edits that report only success use HttpResultBase.
 */
package com.sdk.poibase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.poibase.homecompany.GuessDestSwitchInfo;
import com.sdk.poibase.homecompany.IAddressCommonApi;
import com.sdk.poibase.homecompany.param.GuessDestSwitchParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.commute.CommuteParam;
import com.sdk.poibase.model.commute.CommuteResult;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.dropoff.DropOffPointParam;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointParam;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.endpoint.EndPointParam;
import com.sdk.poibase.model.guideinfo.PoiGuideInfo;
import com.sdk.poibase.model.guideinfo.PoiGuideParam;
import com.sdk.poibase.model.minibus.MiniBusStationInfoResult;
import com.sdk.poibase.model.minibus.MiniBusStationParam;
import com.sdk.poibase.model.parkline.ParkLineInfo;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StartInfoParam;
import com.sdk.poibase.model.poi.StartModifyParam;
import com.sdk.poibase.model.recoperation.RpcRecOperation;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.model.reversegeotop.ReverseParam;
import com.didi.sdk.keyreport.unity.ReverseResult;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;
import com.sdk.poibase.model.startpoint.StartPointInfo;
import com.sdk.poibase.model.startpoint.StartPointParam;
import com.sdk.poibase.model.station.AirportList;
import com.sdk.poibase.model.station.AirportParam;
import com.sdk.poibase.model.tabhandle.TabHandleParam;
import com.sdk.poibase.model.tabhandle.TabHandleResponse;
import com.sdk.poibase.poidetail.PoiDetailInfo;
import com.sdk.poibase.poidetail.PoiDetailParam;

public interface IPoiBaseApi extends IAddressCommonApi {

    void fetchPickupAddition(final PickupAdditionParam param, IHttpListener<PickupAdditionInfo> listener);

    void fetchPoiDetail(PoiDetailParam poiDetailParam, IHttpListener<PoiDetailInfo> listener);

    /**
     * Operation content for the selection flow; fetchAddressOperation reports the same
     * RpcRecOperation model for the address flow.
     */
    void fetchRecOperation(final PoiSelectParam param, IHttpListener<RpcRecOperation> listener);

    void fetchAddressOperation(final AddressParam param, IHttpListener<RpcRecOperation> listener);

    //推荐地址
    void fetchRecSugForPoi(PoiSelectParam poiSelectParam, IHttpListener<RpcRecSug> listener);

    //推荐地址 使用sug 关键字传入
    void fetchRecSugForPoiItem(PoiSelectParam poiSelectParam, RpcPoi poi, IHttpListener<RpcRecSug> listener);

    void fetchRecSugBySelect(PoiSelectParam poiSelectParam, IHttpListener<RpcRecSug> listener);

    /**
     * Shares its parameter and result types with fetchRecSugBySelect.
     */
    void fetchRecSugBySelectItem(PoiSelectParam poiSelectParam, IHttpListener<RpcRecSug> listener);

    //输入地址-获取附近推荐
    void fetchNearbyRecSug(AddressParam addressParam, IHttpListener<RpcRecSug> listener);

    //输入地址-选择联想词推荐 使用sug 关键字传入
    void fetchRecSugForAddressPoi(AddressParam addressParam, RpcPoi rpcPoi, IHttpListener<RpcRecSug> listener);

    void fetchHistoryRecSug(AddressParam addressParam, IHttpListener<RpcRecSug> listener);

    /**
     * fetchPoiStations, fetchStartStations and fetchReverseStations all report a
     * ReverseStationsInfo; the start variant takes StartInfoParam instead of PoiInfoParam.
     */
    void fetchPoiStations(PoiInfoParam poiInfoParam, IHttpListener<ReverseStationsInfo> listener);

    void fetchStartStations(StartInfoParam startInfoParam, IHttpListener<ReverseStationsInfo> listener);

    /**
     * Takes a sug string in addition to the PoiInfoParam that fetchPoiStations uses.
     */
    void fetchReverseStations(PoiInfoParam poiInfoParam, String sug, IHttpListener<ReverseStationsInfo> reverseInfoListener);

    /**
     * Reports only success or failure through HttpResultBase, with no station data.
     */
    void modifyStartPoint(StartModifyParam poiInfoParam, IHttpListener<HttpResultBase> listener);

    /**
     * The start, destination, drop-off and end point fetches each pair their own parameter class
     * with their own info model, and none of them shares types with another.
     */
    void fetchStartPoint(StartPointParam poiInfoParam, IHttpListener<StartPointInfo> listener);

    void fetchDestinationPoint(DestinationPointParam poiInfoParam, IHttpListener<DestinationPointInfo> listener);

    void fetchSceneData(SceneInfoParam sceneInfoParam, IHttpListener<SceneDataInfo> listener);

    /**
     * Both the parameter and the result type of this call come from the homecompany package.
     */
    void fetchGuessDestSwitch(GuessDestSwitchParam guessDestSwitchParam, IHttpListener<GuessDestSwitchInfo> listener);

    void fetchDropOffPoint(DropOffPointParam poiInfoParam, IHttpListener<DropOffPointInfo> listener);

    void fetchEndPoint(EndPointParam poiInfoParam, IHttpListener<EndPointInfo> listener);

    void handleTab(TabHandleParam tabHandleParam, IHttpListener<TabHandleResponse> listener);

    void fetchMiniBusStations(MiniBusStationParam miniBusStationParam, IHttpListener<MiniBusStationInfoResult> listener);

    //机场和园区
    void fetchAirportList(AirportParam airportParam, IHttpListener<AirportList> listener);

    void fetchParkLine(ParkLineParam param, IHttpListener<ParkLineInfo> listener);

    //report poi by select
    void submitPoiSelect(PoiSelectParam param, IHttpListener<HttpResultBase> listener);

    /**
     * Confirm and delete take the RpcPoi to act on alongside the PoiSelectParam.
     */
    void confirmPoiSelect(PoiSelectParam paramV2, RpcPoi poi, IHttpListener<HttpResultBase> listener);

    void deletePoi(PoiSelectParam paramV2, RpcPoi poi, IHttpListener<HttpResultBase> listener);

    /**
     * addAddressPoi and deleteAddressPoi do the same for the address flow, taking an AddressParam
     * and an RpcPoi.
     */
    void addAddressPoi(AddressParam param, RpcPoi poi, IHttpListener<HttpResultBase> listener);

    void deleteAddressPoi(AddressParam param, RpcPoi poi, IHttpListener<HttpResultBase> listener);

    /**
     * The select flow has two base-info writes with identical signatures, updateSelectBaseInfo and
     * saveSelectBaseInfo; the address flow has two as well, saveAddressBaseInfo and
     * setAddressBaseInfo.
     */
    void updateSelectBaseInfo(PoiSelectParam paramV2, RpcPoiBaseInfo poiBase, IHttpListener<HttpResultBase> listener);

    void saveAddressBaseInfo(AddressParam param, RpcPoiBaseInfo poiBase, IHttpListener<HttpResultBase> listener);

    void updateSelectPoi(PoiSelectParam paramV2, RpcPoi poi, IHttpListener<HttpResultBase> listener);

    void saveSelectBaseInfo(PoiSelectParam paramV2, RpcPoiBaseInfo poiBase, IHttpListener<HttpResultBase> listener);

    //save select flag
    void updateSelectFlag(PoiSelectParam paramV2, boolean isInited, IHttpListener<HttpResultBase> listener);

    /**
     * Same parameter and result types as fetchRecSugBySelect.
     */
    void fetchRecSugForSelect(PoiSelectParam paramV2, IHttpListener<RpcRecSug> listener);

    //保存地址修改
    void updateAddressPoi(AddressParam param, RpcPoi dest, IHttpListener<HttpResultBase> listener);

    void fetchAddressRecSug(final AddressParam paramV2, IHttpListener<RpcRecSug> listener);

    void setAddressBaseInfo(AddressParam param, RpcPoiBaseInfo baseInfo, IHttpListener<HttpResultBase> listener);

    /**
     * ReverseResult comes from the keyreport unity package rather than this SDK's model packages,
     * and ReverseParam is a different class from the ReverseGeoParam used by reverseGeocode.
     */
    void reverseGeocodeTop(ReverseParam reverseGeoParam, RpcService.Callback<ReverseResult> callback);

    void reverseGeocode(ReverseGeoParam reverseGeoParam, IHttpListener<ReverseGeoResult> listener);

    /**
     * 查询推荐附近站点接口
     *
     * @param recSugParam             请求bean
     * @param reverseInfoHttpListener 接口回调
     */
    void fetchPoiGuide(final PoiGuideParam recSugParam, IHttpListener<PoiGuideInfo> reverseInfoHttpListener);

    /**
     * 通勤搜索
     *
     * @param commuteParam 通勤入参
     */
    void fetchCommuteRoute(@NonNull CommuteParam commuteParam, @Nullable IHttpListener<CommuteResult> listener);

    /**
     * Uses the same CommuteParam and CommuteResult types as fetchCommuteRoute. In both methods the
     * parameter is marked non-null and the listener nullable, so implementations must accept a
     * null listener.
     */
    void fetchCommuteSummary(@NonNull CommuteParam cachedCommuteParam, @Nullable IHttpListener<CommuteResult> listener);

    /**
     * Reports an AddCollection model rather than the HttpResultBase used by the other edits, and
     * shares this signature with IDolphinPoiBaseApi.
     */
    void addCollectionFromPoi(PoiSelectParam paramV2, RpcPoi rpcPoi, IHttpListener<AddCollection> httpListener);
}
