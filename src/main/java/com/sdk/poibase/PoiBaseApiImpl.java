/*
 * Implements the poi client API as one shared object that turns a caller's parameter object into
 * request maps and sends them through RPC service proxies. Nearly every method follows one path.
 * It builds the map, often clearing or filling currentAddress on the param first. It wraps the
 * caller's listener in an RpcService.Callback and sends the request. The callback forwards the
 * result or IOException to the listener when the listener is non-null, and reports the outcome to
 * PoiBaseLibTrack under an endpoint label. Several paths also write the PoiBaseLibDataManger and
 * AddressRepository stores, or the support-history flag in PoiBaseLibCommonUtil, which the
 * history-recording, clearing and deleting methods read before they send.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SidConverter;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.homecompany.GuessDestSwitchInfo;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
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
import com.sdk.poibase.model.reversegeotop.RpcServiceReverse;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;
import com.sdk.poibase.model.startpoint.StartPointInfo;
import com.sdk.poibase.model.startpoint.StartPointParam;
import com.sdk.poibase.model.station.AirportList;
import com.sdk.poibase.model.station.AirportParam;
import com.sdk.poibase.model.station.RpcStationService;
import com.sdk.poibase.model.tabhandle.TabHandleParam;
import com.sdk.poibase.model.tabhandle.TabHandleResponse;
import com.sdk.poibase.poidetail.PoiDetailInfo;
import com.sdk.poibase.poidetail.PoiDetailParam;
import com.sdk.poibase.util.ParamUtil;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;
import com.sdk.poibase.util.PoiBaseLibTrack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends BaseModel, whose getService supplies the service proxies used throughout. The
 * constructor is public, so instances can exist besides the one getInstance keeps.
 */
class PoiBaseApiImpl extends BaseModel implements IPoiBaseApi {
    /**
     * Volatile so that a thread which sees a non-null instance outside the lock in getInstance
     * also sees the fully constructed object; double-checked locking depends on this.
     */
    public static volatile PoiBaseApiImpl instance;
    /**
     * Proxy for most endpoints. Every request method goes through it except the commute and
     * airport calls, which use stationService, and reverseGeocodeTop, which builds its own proxy.
     */
    public RpcPoiService poiService;
    public RpcPoiService poiServiceLegacy;
    /**
     * Proxy used only by fetchCommuteRoute, fetchCommuteSummary and fetchAirportList. It is built
     * against the same host as poiService.
     */
    public RpcStationService stationService;
    public static boolean initialized;
    /**
     * The context given to the constructor. It feeds the parameter builders, the location lookup
     * and the history flag checks, and the anonymous callbacks reach it through getContext.
     */
    public Context context;
    public static final String TAG = "PoiBaseApiImpl";

    /**
     * Only the first call's context builds the instance; later calls return that same object
     * whatever context or flag they pass. The lock is taken only while the instance is still null.
     */
    public static PoiBaseApiImpl getInstance(Context context, boolean shouldSave) {
        if (instance == null) {
            synchronized (PoiBaseApiImpl.class) {
                // The second check is needed because two threads can both pass the outer check
                // before either takes the lock; without it the later thread would replace the
                // first instance.
                if (instance == null) {
                    instance = new PoiBaseApiImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Both services share one base host, the setting map.host.poi (this machine unless set).
     * poiServiceLegacy is not assigned here and stays null.
     */
    public PoiBaseApiImpl(Context context) {
        super(context);
        this.context = context;
        // Both proxies are created once here and reused by every call. Methods that need poi data
        // all share this one poiService.
        this.poiService = getService(RpcPoiService.class, getPoiHost());
        this.stationService = getService(RpcStationService.class, getPoiHost());
    }

    /** The poi server's host: the setting map.host.poi, pointed at this machine unless set. */
    static String getPoiHost() {
        return System.getProperty("map.host.poi", "http://localhost:8080");
    }

    /**
     * Static accessor that the anonymous callbacks call with PoiBaseApiImpl.this, so they read the
     * context of the instance that issued the request.
     */
    public static Context getContext(PoiBaseApiImpl impl) {
        return impl.context;
    }

    @Override
    public void fetchPoiGuide(@NonNull PoiGuideParam param, final IHttpListener<PoiGuideInfo> listener) {
        // The callback shape repeated through the class: the listener is notified first, then
        // tracking runs. On success, tracking is skipped for a null result, so an empty body
        // reaches the listener but is not reported. On failure, the tracker gets -1 as errno with
        // the exception.
        RpcService.Callback<PoiGuideInfo> callback = new RpcService.Callback<PoiGuideInfo>() {
            @Override
            public void onSuccess(PoiGuideInfo rpcPoiGuide) {
                if (listener != null) {
                    listener.onSuccess(rpcPoiGuide);
                }
                if (rpcPoiGuide != null) {
                    PoiBaseLibTrack.trackHttpResFail("getguideinfo", true, rpcPoiGuide.errno, null);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("getguideinfo", false, -1, iOException);
            }
        };
        // Two maps go out: the request parameters and the AR guide map. Both are read from param
        // when this line runs, not when the response arrives.
        this.poiService.getGuideInfo(param.getRequestParams(), param.getArGuideParamMap(), callback);
    }

    @Override
    public void fetchSceneData(@NonNull SceneInfoParam param, final IHttpListener<SceneDataInfo> listener) {
        // The request map is built before the callback exists, so it reflects param as it stands
        // at call time. The callback reads param again later for the repository update.
        Map<String, Object> infoMap = param.buildRequestParams(this.context);
        RpcService.Callback<SceneDataInfo> callback = new RpcService.Callback<SceneDataInfo>() {
            @Override
            public void onSuccess(SceneDataInfo sceneDataInfo) {
                if (sceneDataInfo != null) {
                    // The scene data is inserted into AddressRepository before the listener sees
                    // the result. A null result skips the insert and the tracking but is still
                    // forwarded to the listener.
                    AddressRepository.getInstance(getContext(PoiBaseApiImpl.this)).insertSceneData(sceneDataInfo, ParamUtil.toBatchUpdateParamFromScene(param));
                }
                if (listener != null) {
                    listener.onSuccess(sceneDataInfo);
                }
                if (sceneDataInfo != null) {
                    PoiBaseLibTrack.trackHttpResFail("getsceneinfo", true, sceneDataInfo.errno, null);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("getsceneinfo", false, -1, iOException);
            }
        };
        this.poiService.getSceneInfo(infoMap, param.buildPoiParams(), callback);
    }

    @Override
    public void confirmPoiSelect(PoiSelectParam param, RpcPoi poi, final IHttpListener<HttpResultBase> listener) {
        // When poi is null or its base info is invalid, the method returns without calling the
        // listener, so the caller gets no answer in that case.
        if (poi != null && poi.isBaseInfoValid()) {
            // Delegates to updateSelectBaseInfo, which can itself return early without answering
            // when history sending is off.
            updateSelectBaseInfo(param, poi.base_info, listener);
        }
    }

    @Override
    public void fetchCommuteRoute(@NonNull CommuteParam param, @Nullable final IHttpListener<CommuteResult> listener) {
        RpcService.Callback<CommuteResult> callback = new RpcService.Callback<CommuteResult>() {
            @Override
            public void onSuccess(CommuteResult result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackHttpResFail("getCommuteInfo", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackHttpResFail("getCommuteInfo", false, -1, e);
            }
        };
        // The commute request goes to stationService, not poiService. fetchCommuteSummary builds
        // the same map with CommuteParam.buildRequestParams but posts it to setCommute.
        Map<String, Object> requestParams = CommuteParam.buildRequestParams(PoiBaseApiImpl.this.context, param);
        this.stationService.getHomeCommuteInfo(requestParams, callback);
    }

    /**
     * Turns a flag into the integer reverseGeocodeTop sends for is_history, is_filter_recom and
     * is_fence: true becomes 1 and false becomes 0.
     */
    public final int boolToInt(boolean flag) {
        return flag ? 1 : 0;
    }

    @Override
    public void submitPoiSelect(PoiSelectParam param, final IHttpListener<HttpResultBase> listener) {
        // Clears the history for one address type. The shared request fields are copied from the
        // select param into a PoiDeleteParam so that its map builder produces the base request.
        PoiDeleteParam param2 = new PoiDeleteParam();
        param2.placeType = param.addressType;
        // The same uid fills both passengerId and userId. Without a user-info callback all three
        // fields stay unset, and the local delete below receives that unset userId.
        if (param.getUserInfoCallback != null) {
            param2.passengerId = param.getUserInfoCallback.getUid();
            param2.token = param.getUserInfoCallback.getToken();
            param2.userId = param.getUserInfoCallback.getUid();
        }
        param2.productid = param.productid;
        param2.accKey = param.accKey;
        param2.mapType = param.mapType;
        param2.coordinateType = param.coordinateType;
        param2.requesterType = param.requesterType;
        param2.callerId = param.callerId;
        param2.passengerType = param.passengerType;
        param2.lang = param.lang;
        Map<String, Object> map = param2.buildRequestParams(this.context);
        Map<String, Object> extendMap = new HashMap<>();
        // clear_type follows the address type. addressType 1 sends 1, and any other value, such as
        // 2 or 0, sends 2. The map is JSON-encoded, so extend_params carries {"clear_type":1} or
        // {"clear_type":2}.
        if (param.addressType == 1) {
            extendMap.put("clear_type", 1);
        } else {
            extendMap.put("clear_type", 2);
        }
        map.put("urbo", param.city_id);
        map.put("extend_params", new Gson().toJson(extendMap));
        // The user's local list is dropped before the network call and whatever its outcome. The
        // local data stays cleared even when the server request fails or is not sent at all.
        PoiBaseLibDataManger.getInstance().deletePoiListByBusinessId(param2.userId, "car_hailing");
        // The request is sent when history sending is supported, and for addressType 1 regardless
        // of the flag. Otherwise the listener is answered at once with an empty HttpResultBase, so
        // the caller sees success either way.
        if (PoiBaseLibCommonUtil.isSupportHistory(this.context) || param.addressType == 1) {
            RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
                public void onSuccess(HttpResultBase base) {
                    if (listener != null) {
                        listener.onSuccess(base);
                    }
                    if (base != null) {
                        PoiBaseLibTrack.trackHttpResFail("clearHistory", true, base.errno, null);
                    }
                }

                public void onFailure(IOException iOException) {
                    if (listener != null) {
                        listener.onFail(iOException);
                    }
                    PoiBaseLibTrack.trackHttpResFail("clearHistory", false, -1, iOException);
                }
            };
            this.poiService.clearHistory(map, callback);
            return;
        }
        if (listener != null) {
            listener.onSuccess(new HttpResultBase());
        }
    }

    @Override
    public void fetchPoiStations(PoiInfoParam param, IHttpListener<ReverseStationsInfo> listener) {
        // Same request as fetchReverseStations, with a null point_type passed on to toPoiInfoMap
        // as is.
        fetchReverseStations(param, null, listener);
    }

    @Override
    public void fetchReverseStations(@NonNull PoiInfoParam param, String point_type, final IHttpListener<ReverseStationsInfo> listener) {
        RpcService.Callback<ReverseStationsInfo> callback = new RpcService.Callback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo result) {
                // Country info is applied to the result and its recommended start and destination
                // lists before the listener runs. A successful response is not tracked here; only
                // failures reach the tracker.
                if (result != null) {
                    BizUtil.setCountryInfo(result.countryId, result.countryCode, result.result, result.recStartPoints, result.recDestination);
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("poiinfo", false, -1, iOException);
            }
        };
        // Both maps are built at call time: the request map from the context, and the poi map from
        // point_type.
        this.poiService.getPoiInfo(param.toRequestParams(this.context), param.toPoiInfoMap(point_type), callback);
    }

    @Override
    public void saveSelectBaseInfo(@NonNull PoiSelectParam param, RpcPoiBaseInfo baseInfo, final IHttpListener<HttpResultBase> listener) {
        // Any one of the three guards ends the call with a log line only. The listener is not
        // invoked, so callers must not wait on it when history sending is off.
        if (param == null || baseInfo == null || !PoiBaseLibCommonUtil.isSupportHistory(this.context)) {
            PoiBaseBamaiLog.info(TAG, "recordClickPoi isSupportSendHistory return");
            return;
        }
        // buildRequestParams supplies the common fields, and the puts below add or overwrite keys
        // for the clicked poi.
        Map<String, Object> param2 = param.buildRequestParams(PoiBaseApiImpl.this.context);
        param2.put("poi_urbo", baseInfo.city_id);
        param2.put("place_type", param.addressType);
        // passenger_id is added only for a non-empty uid. A missing callback or an empty uid
        // leaves that key as the base map built it.
        if (param.getUserInfoCallback != null) {
            String uid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                param2.put("passenger_id", uid);
            }
        }
        // click_time is the device clock in epoch milliseconds when the request is built, not when
        // the user tapped.
        param2.put("click_time", System.currentTimeMillis());
        param2.put("poi_displayname", baseInfo.displayname);
        param2.put("poi_address", baseInfo.address);
        param2.put("poi_id", baseInfo.poi_id);
        param2.put("poi_lng", baseInfo.lng);
        param2.put("poi_lat", baseInfo.lat);
        param2.put("srctag", baseInfo.srctag);
        // record_type is optional and is sent only when baseInfo carries a non-empty value.
        if (!TextUtils.isEmpty(baseInfo.recordType)) {
            param2.put("record_type", baseInfo.recordType);
        }
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackHttpResFail("recordclickpoi", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("recordclickpoi", false, -1, iOException);
            }
        };
        this.poiService.recordClickPoi(param2, callback);
    }

    @Override
    public void updateSelectBaseInfo(@NonNull PoiSelectParam param, RpcPoiBaseInfo baseInfo, final IHttpListener<HttpResultBase> listener) {
        // Returns silently when history sending is off. baseInfo must be non-null because it is
        // dereferenced at once; confirmPoiSelect passes one that has already passed
        // isBaseInfoValid.
        if (!PoiBaseLibCommonUtil.isSupportHistory(this.context)) {
            PoiBaseBamaiLog.info(TAG, "sendHistory isSupportSendHistory return");
            return;
        }
        // currentAddress is cleared on the caller's object before the map is built. It is null for
        // this request and stays null for later calls that reuse the same param.
        param.currentAddress = null;
        Map<String, Object> param2 = param.buildRequestParams(PoiBaseApiImpl.this.context);
        param2.put("urbo", baseInfo.city_id);
        // The from_* fields are taken from the start pair only when it holds a valid poi.
        // Otherwise the request describes only the destination through the to_* keys.
        if (param.startPoiAddressPair != null && param.startPoiAddressPair.isRpcPoiValid()) {
            param2.put("from_displayname", param.startPoiAddressPair.rpcPoi.base_info.displayname);
            param2.put("from_address", param.startPoiAddressPair.rpcPoi.base_info.address);
            param2.put("from_poiid", param.startPoiAddressPair.rpcPoi.base_info.poi_id);
        }
        param2.put("to_displayname", baseInfo.displayname);
        param2.put("to_address", baseInfo.address);
        param2.put("to_lat", baseInfo.lat);
        param2.put("to_lng", baseInfo.lng);
        if (param.getUserInfoCallback != null) {
            String uid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                param2.put("passenger_id", uid);
            }
        }
        // order_type goes out under its own name, and departure_time travels as input_time.
        // if_version is fixed at 1, as in setAddressBaseInfo and reverseGeocodeTop.
        param2.put("if_version", 1);
        param2.put("to_poiid", baseInfo.poi_id);
        param2.put("order_type", param.order_type);
        param2.put("input_time", param.departure_time);
        param2.put("srctag", baseInfo.srctag);
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackHttpResFail("sendaddresshistory", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("sendaddresshistory", false, -1, iOException);
            }
        };
        this.poiService.sendAddressHistory(param2, callback);
    }

    @Override
    public void saveAddressBaseInfo(AddressParam param, RpcPoiBaseInfo baseInfo, final IHttpListener<HttpResultBase> listener) {
        // AddressParam counterpart of saveSelectBaseInfo. It has the same guard, the same silent
        // return, and the same recordclickpoi endpoint and label, but takes its base map from
        // AddressParam.buildParamMap and sends no record_type.
        if (param == null || baseInfo == null || !PoiBaseLibCommonUtil.isSupportHistory(this.context)) {
            PoiBaseBamaiLog.info(TAG, "recordClickPoi2 isSupportSendHistory  return");
            return;
        }
        // Cleared before the map is built, so this request goes without currentAddress and the
        // caller's param keeps it null afterwards.
        param.currentAddress = null;
        Map<String, Object> param2 = AddressParam.buildParamMap(this.context, param);
        param2.put("place_type", param.addressType);
        param2.put("poi_displayname", baseInfo.displayname);
        param2.put("poi_address", baseInfo.address);
        param2.put("poi_id", baseInfo.poi_id);
        param2.put("poi_lng", baseInfo.lng);
        param2.put("poi_lat", baseInfo.lat);
        param2.put("poi_urbo", baseInfo.city_id);
        param2.put("click_time", System.currentTimeMillis());
        param2.put("srctag", baseInfo.srctag);
        if (param.getUserInfoCallback != null) {
            String uid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                param2.put("passenger_id", uid);
            }
        }
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackHttpResFail("recordclickpoi", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("recordclickpoi", false, -1, iOException);
            }
        };
        this.poiService.recordClickPoi(param2, callback);
    }

    @Override
    public void updateAddressPoi(@NonNull AddressParam param, RpcPoi poi, IHttpListener<HttpResultBase> listener) {
        // poi and poi.base_info are dereferenced at once, so both must be non-null. The poi fields
        // and the caller's identity are copied into a PoiDeleteParam, whose map becomes the delete
        // request.
        PoiDeleteParam param2 = new PoiDeleteParam();
        param2.cityId = poi.base_info.city_id;
        param2.displayName = poi.base_info.displayname;
        param2.address = poi.base_info.address;
        param2.lat = poi.base_info.lat;
        param2.lng = poi.base_info.lng;
        param2.poiId = poi.base_info.poi_id;
        param2.placeType = param.addressType;
        param2.srcTag = poi.base_info.srctag;
        if (param.getUserInfoCallback != null) {
            param2.passengerId = param.getUserInfoCallback.getUid();
            param2.token = param.getUserInfoCallback.getToken();
            param2.userId = param.getUserInfoCallback.getUid();
        }
        param2.productid = param.productid;
        param2.accKey = param.accKey;
        param2.mapType = param.mapType;
        // AddressParam names these fields coordinate_type and requester_type. deletePoi copies the
        // same values from the camel-case fields of PoiSelectParam.
        param2.coordinateType = param.coordinate_type;
        param2.requesterType = param.requester_type;
        param2.callerId = param.callerId;
        param2.passengerType = param.passengerType;
        param2.lang = param.lang;
        // The matching local entry is removed before any network call and regardless of its
        // result. It is found by the poi base info, the user, the address type and the fixed
        // business id "car_hailing".
        PoiBaseLibDataManger.getInstance().deletePoiListByKey(poi.base_info, param2.userId, param.addressType, "car_hailing");
        // Same rule as submitPoiSelect: the delete is sent when history is supported or placeType
        // is 1. Otherwise the listener gets an empty HttpResultBase at once.
        if (PoiBaseLibCommonUtil.isSupportHistory(this.context) || param2.placeType == 1) {
            // The listener is copied into a final local so that the anonymous callback can capture
            // it.
            final IHttpListener<HttpResultBase> httpListener = listener;
            RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
                public void onSuccess(HttpResultBase base) {
                    if (httpListener != null) {
                        httpListener.onSuccess(base);
                    }
                    if (base != null) {
                        PoiBaseLibTrack.trackHttpResFail("poidelete", true, base.errno, null);
                    }
                }

                public void onFailure(IOException iOException) {
                    if (httpListener != null) {
                        httpListener.onFail(iOException);
                    }
                    PoiBaseLibTrack.trackHttpResFail("poidelete", false, -1, iOException);
                }
            };
            // deletePoiWithTimeout is the endpoint for deletions from both this method and
            // deletePoi, and both track the outcome as poidelete.
            this.poiService.deletePoiWithTimeout(param2.buildRequestParams(this.context), callback);
            return;
        }
        if (listener != null) {
            listener.onSuccess(new HttpResultBase());
        }
    }

    @Override
    public void deleteAddressPoi(AddressParam param, RpcPoi poi, IHttpListener<HttpResultBase> listener) {
        // Despite the name, this sends address history through setAddressBaseInfo. It is
        // skipped entirely unless poi has valid base info.
        if (poi != null && poi.isBaseInfoValid()) {
            setAddressBaseInfo(param, poi.base_info, listener);
        }
    }

    @Override
    public void setAddressBaseInfo(@NonNull AddressParam param, RpcPoiBaseInfo baseInfo, final IHttpListener<HttpResultBase> listener) {
        // Returns silently when history sending is off. param.targetAddress and baseInfo are read
        // without checks, so both must be non-null.
        if (!PoiBaseLibCommonUtil.isSupportHistory(this.context)) {
            PoiBaseBamaiLog.info(TAG, "sendHistory isSupportSendHistory  return");
            return;
        }
        param.currentAddress = null;
        Map<String, Object> param2 = AddressParam.buildParamMap(this.context, param);
        param2.put("urbo", baseInfo.city_id);
        // Each from_* key is sent only when its target field is non-empty. A target with a name
        // but no poi id sends from_displayname alone.
        if (!TextUtils.isEmpty(param.targetAddress.displayname)) {
            param2.put("from_displayname", param.targetAddress.displayname);
        }
        if (!TextUtils.isEmpty(param.targetAddress.address)) {
            param2.put("from_address", param.targetAddress.address);
        }
        param2.put("to_displayname", baseInfo.displayname);
        param2.put("to_address", baseInfo.address);
        param2.put("to_lat", baseInfo.lat);
        param2.put("to_lng", baseInfo.lng);
        if (param.getUserInfoCallback != null) {
            String uid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                param2.put("passenger_id", uid);
            }
        }
        param2.put("if_version", 1);
        if (!TextUtils.isEmpty(param.targetAddress.poi_id)) {
            param2.put("from_poiid", param.targetAddress.poi_id);
        }
        param2.put("to_poiid", baseInfo.poi_id);
        // As in updateSelectBaseInfo, departure_time travels as input_time, and the to_* keys
        // describe baseInfo as the destination.
        param2.put("order_type", param.order_type);
        param2.put("input_time", param.departure_time);
        param2.put("srctag", baseInfo.srctag);
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackHttpResFail("sendaddresshistory", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("sendaddresshistory", false, -1, iOException);
            }
        };
        this.poiService.sendAddressHistory(param2, callback);
    }

    @Override
    public void fetchAddressRecSug(@NonNull AddressParam param, final IHttpListener<RpcRecSug> listener) {
        // Cleared before buildParamMap, so the request carries no currentAddress. place_type is
        // fixed at 8 here, whatever param.addressType holds.
        param.currentAddress = null;
        Map<String, Object> map = AddressParam.buildParamMap(this.context, param);
        map.put("place_type", 8);
        map.put("select_time", param.selectTime);
        RpcService.Callback<RpcRecSug> callback = new RpcService.Callback<RpcRecSug>() {
            public void onSuccess(RpcRecSug sug) {
                if (sug != null) {
                    // A non-null response is handed to AddressRepository.checkUpdateData, with a
                    // batch-update param derived from the address param, before the listener runs.
                    // A null response skips this and the tracking but still reaches the listener.
                    AddressRepository.getInstance(PoiBaseApiImpl.this.getContext(PoiBaseApiImpl.this)).checkUpdateData(sug, ParamUtil.toBatchUpdateParamFromAddress(param));
                }
                if (listener != null) {
                    listener.onSuccess(sug);
                }
                if (sug != null) {
                    PoiBaseLibTrack.trackHttpResFail("gethomeandcompany", true, sug.errno, null);
                }
            }

            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("gethomeandcompany", false, -1, iOException);
            }
        };
        this.poiService.getHomeAndCompany(map, callback);
    }

    @Override
    public void deletePoi(@NonNull PoiSelectParam param, RpcPoi poi, final IHttpListener<HttpResultBase> listener) {
        // Same flow as updateAddressPoi, but for PoiSelectParam. poi and its base_info must be
        // non-null, the local entry is deleted first, and the server delete is sent only under the
        // history or placeType 1 rule.
        PoiDeleteParam param2 = new PoiDeleteParam();
        param2.cityId = poi.base_info.city_id;
        param2.displayName = poi.base_info.displayname;
        param2.address = poi.base_info.address;
        param2.lat = poi.base_info.lat;
        param2.lng = poi.base_info.lng;
        param2.poiId = poi.base_info.poi_id;
        param2.placeType = param.addressType;
        param2.srcTag = poi.base_info.srctag;
        if (param.getUserInfoCallback != null) {
            param2.passengerId = param.getUserInfoCallback.getUid();
            param2.token = param.getUserInfoCallback.getToken();
            param2.userId = param.getUserInfoCallback.getUid();
        }
        param2.productid = param.productid;
        param2.accKey = param.accKey;
        param2.mapType = param.mapType;
        param2.coordinateType = param.coordinateType;
        param2.requesterType = param.requesterType;
        param2.callerId = param.callerId;
        param2.passengerType = param.passengerType;
        param2.lang = param.lang;
        // The local removal happens even if the request below is not sent, so the local list and
        // the server can differ until the next sync.
        PoiBaseLibDataManger.getInstance().deletePoiListByKey(poi.base_info, param2.userId, param.addressType, "car_hailing");
        // When neither condition holds, the caller is answered with an empty HttpResultBase
        // instead of a server reply.
        if (PoiBaseLibCommonUtil.isSupportHistory(this.context) || param2.placeType == 1) {
            RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
                public void onSuccess(HttpResultBase base) {
                    if (listener != null) {
                        listener.onSuccess(base);
                    }
                    if (base != null) {
                        PoiBaseLibTrack.trackHttpResFail("poidelete", true, base.errno, null);
                    }
                }

                public void onFailure(IOException iOException) {
                    if (listener != null) {
                        listener.onFail(iOException);
                    }
                    PoiBaseLibTrack.trackHttpResFail("poidelete", false, -1, iOException);
                }
            };
            this.poiService.deletePoiWithTimeout(param2.buildRequestParams(this.context), callback);
            return;
        }
        if (listener != null) {
            listener.onSuccess(new HttpResultBase());
        }
    }

    @Override
    public void addAddressPoi(AddressParam param, RpcPoi poi, IHttpListener<HttpResultBase> listener) {
        // The poi is first inserted into the local list, then recorded on the server through
        // saveAddressBaseInfo. The insert still happens when saveAddressBaseInfo returns early
        // because history is off. A null or invalid poi skips both steps, and the listener is not
        // called.
        if (poi != null && poi.isBaseInfoValid()) {
            PoiBaseLibDataManger.getInstance().insertRecPoi(poi, poi.base_info.city_id, param.addressType, param.getUserId(), "car_hailing");
            saveAddressBaseInfo(param, poi.base_info, listener);
        }
    }

    @Override
    public void addCollectionFromPoi(@NonNull PoiSelectParam param, RpcPoi poi, final IHttpListener<AddCollection> listener) {
        // Skipped without a listener call when poi or its base info is null. The display name is
        // sent as both displayname and alias_name, and common_type 3 with operation_type 1 goes to
        // updateCommon.
        if (poi != null && poi.base_info != null) {
            param.currentAddress = null;
            Map<String, Object> map = param.buildRequestParams(this.context);
            map.put("displayname", poi.base_info.displayname);
            map.put("alias_name", poi.base_info.displayname);
            map.put("address", poi.base_info.address);
            map.put("lng", poi.base_info.lng);
            map.put("lat", poi.base_info.lat);
            map.put("urbo", poi.base_info.city_id);
            map.put("poi_id", poi.base_info.poi_id);
            map.put("country_id", poi.base_info.countryId);
            map.put("country_code", poi.base_info.countryCode);
            map.put("common_type", 3);
            map.put("operation_type", 1);
            RpcService.Callback<AddCollection> callback = new RpcService.Callback<AddCollection>() {
                @Override
                public void onSuccess(AddCollection data) {
                    if (listener != null) {
                        listener.onSuccess(data);
                    }
                    if (data != null) {
                        PoiBaseLibTrack.trackHttpResFail("updateCommon", true, data.errno, null);
                    }
                }

                @Override
                public void onFailure(IOException iOException) {
                    if (listener != null) {
                        listener.onFail(iOException);
                    }
                    PoiBaseLibTrack.trackHttpResFail("updateCommon", false, -1, iOException);
                }
            };
            this.poiService.updateCommon(map, callback);
        }
    }

    @Override
    public void updateSelectFlag(@NonNull PoiSelectParam param, boolean isAdd, final IHttpListener<HttpResultBase> listener) {
        // currentAddress is cleared on the caller's param before the map is built. primary_id
        // selects the entry, and both the add and remove cases go to deleteCommon under that
        // tracking label.
        param.currentAddress = null;
        Map<String, Object> map = param.buildRequestParams(this.context);
        // Adding uses common_type 3, the same value addCollectionFromPoi sends. Otherwise the
        // type comes from BizUtil.getSelectType for this param.
        map.put("common_type", isAdd ? 3 : BizUtil.getSelectType(param));
        map.put("primary_id", param.primaryId);
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            public void onSuccess(HttpResultBase httpResultBase) {
                if (listener != null) {
                    listener.onSuccess(httpResultBase);
                }
                if (httpResultBase != null) {
                    PoiBaseLibTrack.trackHttpResFail("deleteCommon", true, httpResultBase.errno, null);
                }
            }

            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("deleteCommon", false, -1, iOException);
            }
        };
        this.poiService.deleteCommon(map, callback);
    }

    @Override
    public void fetchRecSugBySelect(PoiSelectParam param, final IHttpListener<RpcRecSug> listener) {
        // Sends the same fields as fetchRecSugBySelectItem to getHomeAndCompany. Its callback only
        // forwards to the listener, with no repository update and no tracking.
        param.currentAddress = null;
        Map<String, Object> map = param.buildRequestParams(this.context);
        map.put("place_type", param.placeType);
        map.put("is_need_common", param.isNeedCommon);
        map.put("select_time", param.selectTime);
        map.put("request_scene", param.requestScene);
        RpcService.Callback<RpcRecSug> callback = new RpcService.Callback<RpcRecSug>() {
            public void onSuccess(RpcRecSug result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
            }
        };
        this.poiService.getHomeAndCompany(map, callback);
    }

    @Override
    public void fetchRecSugForSelect(PoiSelectParam param, final IHttpListener<RpcRecSug> listener) {
        // A missing currentAddress is filled from the device location and written back onto the
        // caller's param, so later requests with this param reuse it.
        if (param.currentAddress == null) {
            param.currentAddress = PoiBaseLibCommonUtil.getLocation(this.context);
        }
        Map<String, Object> map = param.buildRequestParams(this.context);
        map.put("urbo", param.city_id);
        map.put("place_type", param.addressType);
        // A non-empty uid is sent under both passenger_id and user_id.
        if (param.getUserInfoCallback != null) {
            String uid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                map.put("passenger_id", uid);
                map.put("user_id", uid);
            }
        }
        map.put("departure_time", param.departure_time);
        map.put("channel", SystemUtil.getChannelId());
        // request_page_num is sent only for positive values, so 0 or a negative number leaves the
        // key out.
        if (param.requestPageNum > 0) {
            map.put("request_page_num", param.requestPageNum);
        }
        map.put("sub_app_version_60", "v1");
        map.put("sub_app_version", "app_version_6_0");
        // The waypoint destination is copied and JSON-encoded into dest_poi. When copyPoiBaseInfo
        // returns null, the key is left out.
        RpcPoiBaseInfo baseInfo = ParamUtil.copyPoiBaseInfo(param.wayPointDestPoi);
        if (baseInfo != null) {
            map.put("dest_poi", new Gson().toJson(baseInfo));
        }
        Map<String, Object> extraMap = param.buildExtraParams();
        // Final alias so that the nested callbacks can read the param after this method has
        // returned.
        final PoiSelectParam poiSelectParam = param;
        this.poiService.recommend(map, extraMap, new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(final RpcRecSug rpcRecSug) {
                // For a non-null response, four steps run before the listener is called. Country
                // info is applied, success is tracked, the support-history flag is overwritten
                // from isSupportHistory (1 turns it on, any other value off), and the repository
                // check runs.
                if (rpcRecSug != null) {
                    BizUtil.setCountryInfoWithLang(rpcRecSug.countryId, rpcRecSug.countryCode, rpcRecSug.lang, rpcRecSug.rec_poi_list, rpcRecSug.result);
                    PoiBaseLibTrack.trackHttpResFail("recommend", true, rpcRecSug.errno, null);
                    PoiBaseLibCommonUtil.setSupportSendHistory(PoiBaseApiImpl.this.getContext(PoiBaseApiImpl.this), rpcRecSug.isSupportHistory == 1);
                    AddressRepository addressRepository = AddressRepository.getInstance(PoiBaseApiImpl.this.getContext(PoiBaseApiImpl.this));
                    RpcRecSug rpcRecSug2 = rpcRecSug;
                    addressRepository.checkUpdateData(rpcRecSug2, ParamUtil.toBatchUpdateParamFromSelect(poiSelectParam));
                }
                // The branch reads the flag after this response has written it. With
                // isSupportHistory 1, the listener gets the server list unchanged. With 0, the
                // list goes through composeRecList and the listener receives the composed one. A
                // null response takes the first branch and is forwarded as null.
                if (rpcRecSug == null || PoiBaseLibCommonUtil.isSupportHistory(PoiBaseApiImpl.this.getContext(PoiBaseApiImpl.this))) {
                    if (listener != null) {
                        listener.onSuccess(rpcRecSug);
                    }
                    // The batch update check runs only for errno 0, after the listener has been
                    // notified. Both returns end the callback, so the compose path below is not
                    // reached.
                    if (rpcRecSug != null && rpcRecSug.errno == 0) {
                        PoiBaseLibDataManger.getInstance().checkBatchUpdateRecInfo(poiSelectParam, PoiBaseLibCommonUtil.isSupportHistory(PoiBaseApiImpl.this.getContext(PoiBaseApiImpl.this)));
                        return;
                    }
                    return;
                }
                // On this path the listener is called from onComposeResult, not from onSuccess
                // itself. The city id, address type and user id from the param go along with the
                // server list.
                PoiBaseLibDataManger.getInstance().composeRecList(rpcRecSug.rec_poi_list, rpcRecSug.city_id, poiSelectParam.addressType, poiSelectParam.getUserId(), new PoiBaseLibDataManger.OnComposeRecPoiListener() {
                    @Override
                    public void onComposeResult(ArrayList<RpcPoi> rpcPoiArrayList) {
                        // The server list on the response object is replaced in place, so the
                        // listener receives the same RpcRecSug carrying the composed list.
                        rpcRecSug.rec_poi_list = rpcPoiArrayList;
                        if (listener != null) {
                            listener.onSuccess(rpcRecSug);
                        }
                        if (rpcRecSug != null && rpcRecSug.errno == 0) {
                            PoiBaseLibDataManger.getInstance().checkBatchUpdateRecInfo(poiSelectParam, PoiBaseLibCommonUtil.isSupportHistory(PoiBaseApiImpl.this.getContext(PoiBaseApiImpl.this)));
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("recommend", false, -1, iOException);
            }
        });
    }

    @Override
    public void fetchHistoryRecSug(@NonNull AddressParam param, final IHttpListener<RpcRecSug> listener) {
        // As in fetchRecSugForSelect, a missing currentAddress is filled from the device location
        // and kept on the caller's param.
        if (param.currentAddress == null) {
            param.currentAddress = PoiBaseLibCommonUtil.getLocation(this.context);
        }
        final AddressParam addPram = param;
        Map<String, Object> httpParam2 = AddressParam.buildParamMap(this.context, param);
        httpParam2.put("urbo", param.city_id);
        httpParam2.put("place_type", param.addressType);
        if (param.getUserInfoCallback != null) {
            String uid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                httpParam2.put("passenger_id", uid);
            }
        }
        httpParam2.put("departure_time", param.departure_time);
        httpParam2.put("channel", SystemUtil.getChannelId());
        // call_from and request_scene come from callFrom and entrance. The extras map from
        // getExtras is sent as the second map to recommend.
        httpParam2.put("call_from", param.callFrom);
        httpParam2.put("request_scene", param.entrance);
        final Map<String, Object> extraMap = param.getExtras();
        this.poiService.recommend(httpParam2, extraMap, new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(final RpcRecSug rpcRecSug) {
                if (rpcRecSug != null) {
                    BizUtil.setCountryInfoWithLang(rpcRecSug.countryId, rpcRecSug.countryCode, rpcRecSug.lang, rpcRecSug.rec_poi_list, rpcRecSug.result);
                    PoiBaseLibTrack.trackHttpResFail("recommend", true, rpcRecSug.errno, null);
                    PoiBaseLibCommonUtil.setSupportSendHistory(PoiBaseApiImpl.this.getContext(PoiBaseApiImpl.this), rpcRecSug.isSupportHistory == 1);
                    AddressRepository.getInstance(PoiBaseApiImpl.this.getContext(PoiBaseApiImpl.this)).checkUpdateData(rpcRecSug, ParamUtil.toBatchUpdateParamFromAddress(addPram));
                }
                // This mirrors fetchRecSugForSelect but syncs against the AddressParam through
                // checkSyncWithAddress instead of checkBatchUpdateRecInfo. When history is not
                // supported, the listener receives the composed list, not the server one.
                if (rpcRecSug == null || PoiBaseLibCommonUtil.isSupportHistory(PoiBaseApiImpl.this.getContext(PoiBaseApiImpl.this))) {
                    if (listener != null) {
                        listener.onSuccess(rpcRecSug);
                    }
                    if (rpcRecSug != null && rpcRecSug.errno == 0) {
                        PoiBaseLibDataManger.getInstance().checkSyncWithAddress(addPram, PoiBaseLibCommonUtil.isSupportHistory(PoiBaseApiImpl.this.getContext(PoiBaseApiImpl.this)));
                        return;
                    }
                    return;
                }
                PoiBaseLibDataManger.getInstance().composeRecList(rpcRecSug.rec_poi_list, rpcRecSug.city_id, addPram.addressType, addPram.getUserId(), new PoiBaseLibDataManger.OnComposeRecPoiListener() {
                    @Override
                    public void onComposeResult(ArrayList<RpcPoi> rpcPoiArrayList) {
                        rpcRecSug.rec_poi_list = rpcPoiArrayList;
                        if (listener != null) {
                            listener.onSuccess(rpcRecSug);
                        }
                        if (rpcRecSug != null && rpcRecSug.errno == 0) {
                            PoiBaseLibDataManger.getInstance().checkSyncWithAddress(addPram, PoiBaseLibCommonUtil.isSupportHistory(PoiBaseApiImpl.this.getContext(PoiBaseApiImpl.this)));
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("recommend", false, -1, iOException);
            }
        });
    }

    @Override
    public void fetchRecSugBySelectItem(@NonNull PoiSelectParam param, final IHttpListener<RpcRecSug> listener) {
        // currentAddress is cleared before the map is built. On success, the repository check runs
        // before the listener and tracking runs after it, all under the gethomeandcompany label.
        param.currentAddress = null;
        Map<String, Object> map = param.buildRequestParams(this.context);
        map.put("place_type", param.placeType);
        map.put("is_need_common", param.isNeedCommon);
        map.put("select_time", param.selectTime);
        map.put("request_scene", param.requestScene);
        RpcService.Callback<RpcRecSug> callback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug sug) {
                if (sug != null) {
                    AddressRepository.getInstance(PoiBaseApiImpl.this.getContext(PoiBaseApiImpl.this)).checkUpdateData(sug, ParamUtil.toBatchUpdateParamFromSelect(param));
                }
                if (listener != null) {
                    listener.onSuccess(sug);
                }
                if (sug != null) {
                    PoiBaseLibTrack.trackHttpResFail("gethomeandcompany", true, sug.errno, null);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("gethomeandcompany", false, -1, iOException);
            }
        };
        this.poiService.getHomeAndCompany(map, callback);
    }

    @Override
    public void updateSelectPoi(PoiSelectParam param, RpcPoi poi, IHttpListener<HttpResultBase> listener) {
        // Mirrors addAddressPoi for the select flow. The local insert happens first and stays even
        // if saveSelectBaseInfo returns early, and a null or invalid poi makes the whole call a
        // no-op with no listener call.
        if (poi != null && poi.isBaseInfoValid()) {
            PoiBaseLibDataManger.getInstance().insertRecPoi(poi, poi.base_info.city_id, param.addressType, param.getUserId(), "car_hailing");
            saveSelectBaseInfo(param, poi.base_info, listener);
        }
    }

    @Override
    public void fetchEndPoint(@NonNull EndPointParam param, final IHttpListener<EndPointInfo> listener) {
        RpcService.Callback<EndPointInfo> callback = new RpcService.Callback<EndPointInfo>() {
            @Override
            public void onSuccess(EndPointInfo result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackHttpResFail("getendpoint", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("getendpoint", false, -1, iOException);
            }
        };
        // The first map comes from buildParams3 with the context, and the second is the poi info
        // map, both read from param at call time.
        this.poiService.getEndPoint(param.buildParams3(this.context), param.getPoiInfoMap(), callback);
    }

    @Override
    public void fetchDestinationPoint(@NonNull DestinationPointParam param, final IHttpListener<DestinationPointInfo> listener) {
        // A missing currentAddress is filled from the device location before buildParams2 runs,
        // and the value stays on the param.
        if (param.currentAddress == null) {
            param.currentAddress = PoiBaseLibCommonUtil.getLocation(this.context);
        }
        Map<String, Object> inforParam = param.buildParams2(this.context);
        // is_show_door_close is sent as the string "2", the same value fetchRecSugForPoi sends.
        inforParam.put("is_show_door_close", "2");
        RpcService.Callback<DestinationPointInfo> callback = new RpcService.Callback<DestinationPointInfo>() {
            @Override
            public void onSuccess(DestinationPointInfo result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackHttpResFail("endinfo", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("endinfo", false, -1, iOException);
            }
        };
        this.poiService.getEndInfo(inforParam, param.getPreChoosePoiMap(), callback);
    }

    @Override
    public void fetchRecOperation(@NonNull PoiSelectParam param, final IHttpListener<RpcRecOperation> listener) {
        // The map keeps whatever currentAddress the param holds, whereas fetchAddressOperation,
        // the AddressParam counterpart, clears it first. Both send to getRecPoiOperation under the
        // recpoioperation label.
        Map<String, Object> map = param.buildRequestParams(this.context);
        RpcService.Callback<RpcRecOperation> callback = new RpcService.Callback<RpcRecOperation>() {
            public void onSuccess(RpcRecOperation operation) {
                if (listener != null) {
                    listener.onSuccess(operation);
                }
                if (operation != null) {
                    PoiBaseLibTrack.trackHttpResFail("recpoioperation", true, operation.errno, null);
                }
            }

            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("recpoioperation", false, -1, iOException);
            }
        };
        this.poiService.getRecPoiOperation(map, callback);
    }

    @Override
    public void fetchAddressOperation(@NonNull AddressParam param, IHttpListener<RpcRecOperation> listener) {
        // Cleared before buildParamMap, so this request carries no current address, and the
        // caller's param keeps the cleared value.
        param.currentAddress = null;

        Map<String, Object> map = AddressParam.buildParamMap(this.context, param);

        RpcService.Callback<RpcRecOperation> callback = new RpcService.Callback<RpcRecOperation>() {

            public void onSuccess(RpcRecOperation operation) {
                if (listener != null) {
                    listener.onSuccess(operation);
                }
                if (operation != null) {
                    PoiBaseLibTrack.trackHttpResFail("recpoioperation", true, operation.errno, null);
                }
            }

            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("recpoioperation", false, -1, iOException);
            }
        };
        this.poiService.getRecPoiOperation(map, callback);
    }

    @Override
    public void fetchDropOffPoint(@NonNull DropOffPointParam param, final IHttpListener<DropOffPointInfo> listener) {
        // currentAddress is cleared here, before the callback is made, so it is already null when
        // toRequestParams builds the map at the send line.
        param.currentAddress = null;
        RpcService.Callback<DropOffPointInfo> callback = new RpcService.Callback<DropOffPointInfo>() {
            @Override
            public void onSuccess(DropOffPointInfo result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackHttpResFail("getdropoffinfo", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("getdropoffinfo", false, -1, iOException);
            }
        };
        this.poiService.getDropOffPointInfo(param.toRequestParams(this.context), param.getPoiInfoParams(), callback);
    }

    @Override
    public void fetchStartPoint(@NonNull StartPointParam param, final IHttpListener<StartPointInfo> listener) {
        RpcService.Callback<StartPointInfo> callback = new RpcService.Callback<StartPointInfo>() {
            @Override
            public void onSuccess(StartPointInfo result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackHttpResFail("getstartpoint", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("getstartpoint", false, -1, iOException);
            }
        };
        // The first map comes from getExtraParams and the second from buildPreParams. Both are
        // built after the callback, at send time.
        Map<String, Object> param2 = param.getExtraParams(this.context);
        this.poiService.getStartPoint(param2, param.buildPreParams(), callback);
    }

    @Override
    public void fetchGuessDestSwitch(GuessDestSwitchParam param, final IHttpListener<GuessDestSwitchInfo> listener) {
        // A null param sends nothing and does not call the listener. This callback forwards
        // results without any tracking.
        if (param != null) {
            RpcService.Callback<GuessDestSwitchInfo> callback = new RpcService.Callback<GuessDestSwitchInfo>() {
                @Override
                public void onSuccess(GuessDestSwitchInfo t) {
                    if (listener != null) {
                        listener.onSuccess(t);
                    }
                }

                @Override
                public void onFailure(IOException iOException) {
                    if (listener != null) {
                        listener.onFail(iOException);
                    }
                }
            };
            Map<String, Object> param2 = param.buildParamMap(this.context);
            this.poiService.guessDestSwitch(param2, callback);
        }
    }

    @Override
    public void fetchStartStations(@NonNull StartInfoParam param, final IHttpListener<ReverseStationsInfo> listener) {
        RpcService.Callback<ReverseStationsInfo> callback = new RpcService.Callback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo result) {
                // Here success is tracked before the listener runs, and only for a non-null
                // result, after country info is applied to the result lists.
                if (result != null) {
                    BizUtil.setCountryInfo(result.countryId, result.countryCode, result.result, result.recStartPoints, result.recDestination);
                    PoiBaseLibTrack.trackHttpResFail("startinfo", true, result.errno, null);
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("startinfo", false, -1, iOException);
            }
        };
        this.poiService.getStartInfo(param.buildRequestParams(this.context), param.buildPreChooseParams(this.context), callback);
    }

    @Override
    public void fetchMiniBusStations(MiniBusStationParam param, final IHttpListener<MiniBusStationInfoResult> listener) {
        RpcService.Callback<MiniBusStationInfoResult> callback = new RpcService.Callback<MiniBusStationInfoResult>() {
            public void onSuccess(MiniBusStationInfoResult result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackHttpResFail("getMiniBusStationInfo", true, result.errno, null);
                }
            }

            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("getMiniBusStationInfo", false, -1, iOException);
            }
        };
        // A single request map is sent. Success tracking follows the listener, and a null result
        // is forwarded but not tracked.
        this.poiService.getMiniBusStationInfo(param.buildRequestParams(this.context), callback);
    }

    @Override
    public void fetchPoiDetail(PoiDetailParam param, final IHttpListener<PoiDetailInfo> listener) {
        RpcService.Callback<PoiDetailInfo> callback = new RpcService.Callback<PoiDetailInfo>() {
            @Override
            public void onSuccess(PoiDetailInfo result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackHttpResFail("getPoiDetail", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("getPoiDetail", false, -1, iOException);
            }
        };
        // buildParams5 supplies the request map and toPoiInfoMap supplies the poi map, both read
        // from param at call time.
        this.poiService.getPoiDetail(param.buildParams5(this.context), param.toPoiInfoMap(), callback);
    }

    @Override
    public void fetchParkLine(@NonNull final ParkLineParam param, IHttpListener<ParkLineInfo> listener) {
        // A missing currentAddress is filled from the device location before the maps are built,
        // and it stays on the param afterwards.
        if (param.currentAddress == null) {
            param.currentAddress = PoiBaseLibCommonUtil.getLocation(context);
        }
        RpcService.Callback<ParkLineInfo> callback = new RpcService.Callback<ParkLineInfo>() {
            @Override
            public void onSuccess(ParkLineInfo result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackHttpResFail("getparkline", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("getparkline", false, -1, iOException);
            }
        };
        this.poiService.getParkLine(param.buildRequestParams(this.context), param.buildPointParams(), callback);
    }

    @Override
    public void fetchCommuteSummary(@NonNull CommuteParam param, @Nullable final IHttpListener<CommuteResult> listener) {
        // Uses the same builder as fetchCommuteRoute but posts to stationService.setCommute,
        // tracked as updateCommuteInfo instead of getCommuteInfo.
        Map<String, Object> map = CommuteParam.buildRequestParams(this.context, param);
        RpcService.Callback<CommuteResult> callback = new RpcService.Callback<CommuteResult>() {

            public void onSuccess(CommuteResult content) {
                if (listener != null) {
                    listener.onSuccess(content);
                }
                if (content != null) {
                    PoiBaseLibTrack.trackHttpResFail("updateCommuteInfo", true, content.errno, null);
                }
            }

            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("updateCommuteInfo", false, -1, iOException);
            }
        };
        this.stationService.setCommute(map, callback);
    }

    /**
     * 逆地址信息接口
     *
     * @param param    参数
     * @param callback callback
     */
    @Override
    public void reverseGeocodeTop(@NonNull ReverseParam param, RpcService.Callback<ReverseResult> callback) {
        // The map is built by hand rather than by a param builder. The caller's callback goes
        // straight to the service, so there is no null-listener guard and no tracking here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("api_version", "1.0.3");
        map.put("if_version", 1);
        map.put("productid", param.productid);
        map.put("datatype", param.isPassenger);
        map.put("maptype", param.mapType);

        map.put("from_lng", param.reverseLng);
        map.put("from_lat", param.reverseLat);
        map.put("plng", param.userLng);
        map.put("plat", param.userLat);
        // The three boolean flags go out as 1 or 0 through boolToInt. For example, isHistory true
        // sends is_history 1.
        map.put("is_history", boolToInt(param.isHistory));
        map.put("is_filter_recom", boolToInt(param.isFilterRecom));

        map.put("is_fence", boolToInt(param.isFence));
        map.put("passengerid", param.passengerId);

        // user_id falls back to passengerId when userId is empty, so a param with only passengerId
        // "42" sends 42 under both passengerid and user_id.
        if (!TextUtils.isEmpty(param.userId)) {
            map.put("user_id", param.userId);
        } else {
            map.put("user_id", param.passengerId);
        }
        map.put("strategy", param.strategy);
        map.put("sdkmaptype", param.mapSdkType);
        // appversion is added only when a context exists; WsgSecInfo.q reads it from the
        // application context.
        if (this.context != null) {
            map.put("appversion", WsgSecInfo.q(this.context.getApplicationContext()));
        }
        map.put("channel", SystemUtil.getChannelId());
        // acckey is derived from productid through SidConverter, not taken from the param.
        map.put("acckey", SidConverter.bizIdToAcckey(param.productid));
        map.put("loc_accuracy", param.accuracy);
        map.put("loc_provider", param.provider);
        map.put("datatype", "1");
        map.put("passenger_type", param.passengerType);
        // maplevel is sent only when it is non-empty.
        if (param.maplevel != null && !TextUtils.isEmpty(param.maplevel)) {
            map.put("maplevel", param.maplevel);
        }
        // caller_id falls back to "map_default" when the param leaves it empty.
        if (!TextUtils.isEmpty(param.callerId)) {
            map.put("caller_id", param.callerId);
        } else {
            map.put("caller_id", "map_default");
        }
        // extend_param is passed through unchanged, and only when non-empty.
        if (!TextUtils.isEmpty(param.extendParam)) {
            map.put("extend_param", param.extendParam);
        }
        RpcServiceReverse rpcService = getService(RpcServiceReverse.class,
                getPoiHost() + "/poiservice");
        rpcService.fetchReverseLocation(map,
                callback);
    }

    @Override
    public void reverseGeocode(@NonNull ReverseGeoParam model, final IHttpListener<ReverseGeoResult> listener) {
        // The whole map comes from ReverseGeoParam.buildRequestParams. Success is tracked after
        // the listener, and only for a non-null result.
        Map<String, Object> map = ReverseGeoParam.buildRequestParams(this.context, model);
        RpcService.Callback<ReverseGeoResult> callback = new RpcService.Callback<ReverseGeoResult>() {
            public void onSuccess(ReverseGeoResult result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackHttpResFail("reversegeo", true, result.errno, null);
                }
            }

            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("reversegeo", false, -1, iOException);
            }
        };
        this.poiService.reverseGeo(map, callback);
    }

    @Override
    public void fetchNearbyRecSug(@NonNull AddressParam param, final IHttpListener<RpcRecSug> listener) {
        // A missing currentAddress is filled from the device location and written back onto the
        // param.
        if (param.currentAddress == null) {
            param.currentAddress = PoiBaseLibCommonUtil.getLocation(this.context);
        }
        Map<String, Object> map = AddressParam.buildParamMap(this.context, param);
        // urbo is sent only for a city_id above -1. A city_id of -1 leaves the key out, while 0 or
        // any positive id is sent.
        if (param.city_id > -1) {
            map.put("urbo", param.city_id);
        }
        map.put("place_type", param.addressType);
        map.put("query", param.query);
        map.put("order_type", param.order_type);
        map.put("assist", param.assist);
        map.put("mansearch", param.mansearch);
        map.put("is_no_cache", param.is_no_cache);
        map.put("is_test", param.is_test);
        map.put("channel", SystemUtil.getChannelId());
        map.put("request_scene", param.entrance);
        // need_distance 1 is added only when callerId is exactly "dolphin". Any other or empty
        // callerId omits the key.
        if (!TextUtils.isEmpty(param.callerId) && param.callerId.equals("dolphin")) {
            map.put("need_distance", 1);
        }
        RpcService.Callback<RpcRecSug> callback = new RpcService.Callback<RpcRecSug>() {
            public void onSuccess(RpcRecSug result) {
                // A text-search response also rewrites the support-history flag, which the
                // history-recording and delete methods read on their next call.
                if (result != null) {
                    BizUtil.setCountryInfoWithLang(result.countryId, result.countryCode, result.lang, result.rec_poi_list, result.result);
                    PoiBaseLibTrack.trackHttpResFail("textsearch", true, result.errno, null);
                    PoiBaseLibCommonUtil.setSupportSendHistory(PoiBaseApiImpl.this.getContext(PoiBaseApiImpl.this), result.isSupportHistory == 1);
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("textsearch", false, -1, iOException);
            }
        };
        this.poiService.textSearch(map, callback);
    }

    @Override
    public void fetchRecSugForPoi(@NonNull PoiSelectParam param, final IHttpListener<RpcRecSug> listener) {
        // A missing currentAddress is filled from the device location before the map is built, and
        // it stays on the param.
        if (param.currentAddress == null) {
            param.currentAddress = PoiBaseLibCommonUtil.getLocation(this.context);
        }
        Map<String, Object> map = param.buildRequestParams(this.context);
        map.put("urbo", param.city_id);
        map.put("place_type", param.addressType);
        map.put("query", param.query);
        map.put("order_type", param.order_type);
        map.put("assist", param.assist);
        map.put("mansearch", param.mansearch);
        map.put("is_no_cache", param.is_no_cache);
        map.put("is_test", param.is_test);
        map.put("channel", SystemUtil.getChannelId());
        map.put("didi_textsearch_sessionid", param.textSearchSessionID);
        map.put("is_show_door_close", "2");
        // request_page_num is sent only when positive, as in fetchRecSugForSelect.
        if (param.requestPageNum > 0) {
            map.put("request_page_num", param.requestPageNum);
        }
        map.put("sub_app_version_60", "v1");
        map.put("sub_app_version", "app_version_6_0");
        // request_scene is sent only when all four conditions hold. For example, entrancePageId
        // "homepage_v8", addressType 2, isSearch 0 and current language "zh-CN" send it, but
        // isSearch 1 or addressType 1 leaves it out.
        if ((TextUtils.equals(param.entrancePageId, "smallmaphomepage") || TextUtils.equals(param.entrancePageId, "homepage_v8")) && param.addressType == 2 && param.isSearch != 1 && LocaleCodeHolder.getInstance().getCurrentLang().equals("zh-CN")) {
            map.put("request_scene", param.requestScene);
        }
        RpcService.Callback<RpcRecSug> callback = new RpcService.Callback<RpcRecSug>() {
            public void onSuccess(RpcRecSug result) {
                // The result lists get country and language info, success is tracked as
                // textsearch, and the support-history flag is updated, all before the listener is
                // called.
                if (result != null) {
                    BizUtil.setCountryInfoWithLang(result.countryId, result.countryCode, result.lang, result.rec_poi_list, result.result);
                    PoiBaseLibTrack.trackHttpResFail("textsearch", true, result.errno, null);
                    PoiBaseLibCommonUtil.setSupportSendHistory(PoiBaseApiImpl.this.getContext(PoiBaseApiImpl.this), result.isSupportHistory == 1);
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("textsearch", false, -1, iOException);
            }
        };
        this.poiService.textSearch(map, callback);
    }

    @Override
    public void fetchRecSugForPoiItem(@NonNull PoiSelectParam param, RpcPoi poi, final IHttpListener<RpcRecSug> listener) {
        // The map is built before currentAddress is cleared. This request still carries whatever
        // currentAddress the param held, and the clear only affects later calls with the same
        // param.
        Map<String, Object> map = param.buildRequestParams(this.context);
        param.currentAddress = null;
        // poi must be non-null. A null base_info sends only the base parameters, without poi_id,
        // displayname or address.
        if (poi.base_info != null) {
            map.put("poi_id", poi.base_info.poi_id);
            map.put("displayname", poi.base_info.displayname);
            map.put("address", poi.base_info.address);
        }
        RpcService.Callback<RpcRecSug> callback = new RpcService.Callback<RpcRecSug>() {
            public void onSuccess(RpcRecSug result) {
                if (result != null) {
                    BizUtil.setCountryInfoWithLang(result.countryId, result.countryCode, result.lang, result.rec_poi_list, result.result);
                    PoiBaseLibTrack.trackHttpResFail("geocode", true, result.errno, null);
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("geocode", false, -1, iOException);
            }
        };
        this.poiService.geocode(map, callback);
    }

    @Override
    public void fetchRecSugForAddressPoi(@NonNull AddressParam param, RpcPoi poi, final IHttpListener<RpcRecSug> listener) {
        // Unlike fetchRecSugForPoiItem, the address is cleared before buildParamMap, so this
        // geocode request goes without it.
        param.currentAddress = null;

        Map<String, Object> map = AddressParam.buildParamMap(this.context, param);
        if (poi.base_info != null) {
            map.put("poi_id", poi.base_info.poi_id);
            map.put("displayname", poi.base_info.displayname);
            map.put("address", poi.base_info.address);
        }
        RpcService.Callback<RpcRecSug> callback = new RpcService.Callback<RpcRecSug>() {
            public void onSuccess(RpcRecSug result) {
                if (result != null) {
                    BizUtil.setCountryInfoWithLang(result.countryId, result.countryCode, result.lang, result.rec_poi_list, result.result);
                    PoiBaseLibTrack.trackHttpResFail("geocode", true, result.errno, null);
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("geocode", false, -1, iOException);
            }
        };
        this.poiService.geocode(map, callback);
    }

    @Override
    public void fetchAirportList(@NonNull AirportParam param, final IHttpListener<AirportList> listener) {
        // buildParamMap takes no context here, so the airport request carries only the param's own
        // fields. It is sent through stationService.
        Map<String, Object> map = param.buildParamMap();
        RpcService.Callback<AirportList> callback = new RpcService.Callback<AirportList>() {
            public void onSuccess(AirportList airportList) {
                if (listener != null) {
                    listener.onSuccess(airportList);
                }
                if (airportList != null) {
                    PoiBaseLibTrack.trackHttpResFail("getairport", true, airportList.errno, null);
                }
            }

            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("getairport", false, -1, iOException);
            }
        };
        this.stationService.getAirport(map, callback);
    }

    @Override
    public void fetchPickupAddition(@NonNull PickupAdditionParam param, final IHttpListener<PickupAdditionInfo> listener) {
        RpcService.Callback<PickupAdditionInfo> callback = new RpcService.Callback<PickupAdditionInfo>() {
            @Override
            public void onSuccess(PickupAdditionInfo result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackHttpResFail("getpickupadditioninfo", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("getpickupadditioninfo", false, -1, iOException);
            }
        };
        // The request map is built with the context and the poi map without it. Success tracking
        // follows the listener under getpickupadditioninfo.
        this.poiService.getPickupAdditionInfo(param.buildRequestParams(this.context), param.buildPoiParams(), callback);
    }

    @Override
    public void handleTab(TabHandleParam param, final IHttpListener<TabHandleResponse> listener) {
        RpcService.Callback<TabHandleResponse> callback = new RpcService.Callback<TabHandleResponse>() {
            public void onSuccess(TabHandleResponse tabResponse) {
                if (listener != null) {
                    listener.onSuccess(tabResponse);
                }
                if (tabResponse != null) {
                    PoiBaseLibTrack.trackHttpResFail("tabHandle", true, tabResponse.errno, null);
                }
            }

            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("tabHandle", false, -1, iOException);
            }
        };
        // buildParams4 supplies the request map and toPoiMap supplies the poi map, both read from
        // param at call time.
        this.poiService.handleTab(param.buildParams4(this.context), param.toPoiMap(), callback);
    }

    @Override
    public void modifyStartPoint(@NonNull StartModifyParam param, final IHttpListener<HttpResultBase> listener) {
        // currentAddress is cleared before buildOrderParams runs at the send line below, so the
        // order request is built with it null.
        param.currentAddress = null;
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            public void onSuccess(HttpResultBase base) {
                if (listener != null) {
                    listener.onSuccess(base);
                }
                if (base != null) {
                    PoiBaseLibTrack.trackHttpResFail("orderstartsetmodified", true, base.errno, null);
                }
            }

            public void onFailure(IOException iOException) {
                if (listener != null) {
                    listener.onFail(iOException);
                }
                PoiBaseLibTrack.trackHttpResFail("orderstartsetmodified", false, -1, iOException);
            }
        };
        // The second argument is the param's createEmptyMap result, passed where other endpoints
        // take a poi map.
        this.poiService.modifyOrderStartSet(param.buildOrderParams(this.context), param.createEmptyMap(), callback);
    }

    @Override
    public void batchUpdate(BatchUpdateParam param, final IHttpListener<HttpResultBase> listener) {
        // A null param sends nothing and does not call the listener. Like fetchGuessDestSwitch,
        // this callback does no tracking.
        if (param != null) {
            RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
                @Override
                public void onSuccess(HttpResultBase t) {
                    if (listener != null) {
                        listener.onSuccess(t);
                    }
                }

                @Override
                public void onFailure(IOException iOException) {
                    if (listener != null) {
                        listener.onFail(iOException);
                    }
                }
            };
            Map<String, Object> headParam = param.buildRequestMap(this.context);
            // lang from the param is used only when the built map has no value for it, so a lang
            // already set by buildRequestMap is kept.
            if (headParam.get("lang") == null) {
                headParam.put("lang", param.lang);
            }
            this.poiService.batchUpdateHcInfo(headParam, param.buildHomeCompanyMap(), callback);
        }
    }
}
