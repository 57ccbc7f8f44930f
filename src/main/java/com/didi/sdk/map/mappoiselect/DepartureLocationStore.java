/*
 * Holds one process-wide pickup-point state and runs the reverse lookups that fill it. A fetch
 * method builds a request from the caller's param model, the last device location and any pending
 * operation or picked poi, then sends it. It maps the reply or transport error to tracking codes
 * and a FetchCallback result, and clears the one-shot inputs right after the request is sent.
 * Callers pass replies back through setReverseResult and the notifyDepartureAddressChanged
 * overloads, which rebuild the current DepartureAddress, broadcast fence-id changes and dispatch
 * address events. save/restoreDepartureLocationShareData snapshot this state and write it back.
 */
package com.didi.sdk.map.mappoiselect;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.util.StoreUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.listener.IDepartureReverseCallBack;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.DepartureMatcher;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.GeoFence;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StartInfoParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartureLocationStore extends BaseStore {

    private final String TAG = DepartureLocationStore.class.getSimpleName();

    /**
     * Event types this store dispatches. getEventType picks one of the first three for address
     * events, and dispatchGeoFenceChangeMsg picks one of the last two for fence-id changes.
     */
    public static final String ACTION_DEPARTURE_MINI_BUS = "com.didi.passenger.ACTION_DEPARTURE_MINI_BUS";

    public static final String ACTION_DEPARTURE_CONFIRM_ADDRESS = "com.didi.passenger.ACTION_DEPARTURE_CONFIRM_ADDRESS";

    public static final String ACTION_MODIFY_ABOARD_ADDRESS = "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS";

    public static final String ACTION_GEO_FENCE_CHANGED = "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED";

    public static final String ACTION_GEO_FETCH_CHANGED_DEPARTURE_CONFIRM = "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED_DEPARTURE_CONFIRM";

    /**
     * Volatile is required by the double-checked locking in getInstance, so that a thread reading
     * a non-null reference sees a fully built store.
     */
    private static volatile DepartureLocationStore mInstance;

    /**
     * 初次启动
     */
    private boolean mIsFirstLaunch = true;

    /**
     * Address that the latest notify call replaced, copied from mDepartureAddress just before it
     * is rebuilt; clear() resets it.
     */
    private DepartureAddress mPreDepartureAddress;

    /**
     * Current pickup address, null until a notify call or restore sets it; the notify paths always
     * replace it with a new object rather than mutating it.
     */
    private DepartureAddress mDepartureAddress;

    /**
     * Raw pickup coordinate from the latest notify; getDepartureLatLng(int) runs it through
     * mDepartureMatcher first.
     */
    private LatLng departureLatLng;
    private DepartureMatcher mDepartureMatcher;
    /**
     * Last reverse reply handed in by setReverseResult or the main notify overload; recommend
     * lists, ripple flag, language and special poi list are all read from it.
     */
    private ReverseStationsInfo mReverseStationsInfo;

    private CommonCityModel mPreDepartureCityModel;
    /**
     * Poi picked from a suggestion or recommendation; fetchDepartureLocation60 sends it as the
     * start point while the operation is rec_poi or sug_poi, and every fetch resets it to null.
     */
    private RpcPoi mSugRecPoi;

    /**
     * 第一次获得的上车点
     */
    private RpcPoi mFirstDepartureAddress;

    /**
     * Copy of the fence ids seen on the previous notify, compared against the next reply to decide
     * whether a fence-change event is sent; clear() leaves it untouched.
     */
    private GeoFence lastGeoFence;

    /**
     * Set by setReverseResult only when the reply's startFenceInfo has a non-empty fenceId;
     * generatePoiJson sends its id and both notify paths attach it to the address.
     */
    private FenceInfo mCurrentFenceInfo = null;
    /**
     * Never reassigned, only cleared and refilled, so the reference returned by
     * getAdditionalFenceList stays valid across replies.
     */
    private List<FenceInfo> mAdditionalFenceList = new ArrayList<>();
    /**
     * Recommended start points, replaced as a whole by setReverseResult or setCurrentRecommendPoi
     * and read by getRecommendDepartureAddressList.
     */
    private List<RpcPoi> mCurrentRecommendPoi = new ArrayList<>();

    /**
     * One-shot operation tag: a fetch reads it to decide requestSrcType and the poi JSON, then
     * resets it to an empty string.
     */
    private String mOperation;

    /**
     * Running last operation, updated only by fetchDepartureLocation60 through
     * DepartureUtil.filterLastOperation when an opType is given.
     */
    private String mLastOperation = "follow_location";
    /**
     * Clones of the last reverse-geocoded poi and last sug/rec poi, so later edits to the live
     * objects do not alter these records.
     */
    private RpcPoi mLastRgeoPoi;
    private RpcPoi mLastSugRecPoi;

    /**
     * Lets a "default" opType also swap the reverse point for the device location in
     * checkNeedReplaceWithLocation; fetchDepartureLocation60 clears it after each call.
     */
    private boolean isNeedReplaceWithLocation = false;

    /**
     * Compared with a reply's countryId to decide whether roaming results get their city fields
     * overwritten.
     */
    private static int CHINA_COUNTRY_CODE = 86;

    private int mapDragTimes = 0;
    private IDepartureReverseCallBack mDepartureReverseCallBack;
    /**
     * Save time of the snapshot last restored; 0 until a restore runs.
     */
    private long saveTimes;
    /**
     * Created lazily by the first save and reused by every later save, so each save overwrites the
     * previous snapshot.
     */
    private DepartureLocationShareData mDepartureLocationShareData = null;

    /**
     * Double-checked locking: the business id is appended once, inside the lock and just before
     * the only construction, so concurrent first calls cannot register it twice.
     */
    public static DepartureLocationStore getInstance() {
        if (mInstance == null) {
            synchronized (DepartureLocationStore.class) {
                if (mInstance == null) {
                    StoreUtil.appendBaseStoreBusinessId("framework");
                    mInstance = new DepartureLocationStore();
                }
            }
        }
        return mInstance;
    }

    private DepartureLocationStore() {
        super("framework-DepartureLocationStore");
    }

    /**
     * Older lookup path: builds a PoiInfoParam and calls fetchReverseStations. Returns without
     * calling the callback when the param model, its context or modelParams is null, and those
     * early returns also skip the one-shot resets at the end. modelParams.latLng is dereferenced
     * for logging, so it must be non-null.
     */
    public void fetchDepartureLocation(final IDepartureParamModel departureParam, final DepartureLatLngInfo modelParams, Location gpsLocation, String flowId, String productUserId, final FetchCallback<ReverseStationsInfo> callback) {
        if (departureParam == null || departureParam.getContext() == null || modelParams == null) {
            return;
        }
        Logger.t("DepartureLocationStore").d("fetch location:" + modelParams.latLng.latitude + "," + modelParams.latLng.longitude);
        final PoiInfoParam param = new PoiInfoParam();
        param.productid = departureParam.getBizId();
        param.acckey = departureParam.getAcckey();
        param.reverseLng = modelParams.latLng.longitude;
        param.reverseLat = modelParams.latLng.latitude;
        // Fills the user position from the last device fix; with no fix these fields keep whatever
        // PoiInfoParam starts with.
        DIDILocation didiLocation = DIDILocationManager.getInstance(departureParam.getContext()).getLastLocation();
        if (didiLocation != null) {
            param.userLng = didiLocation.getLongitude();
            param.userLat = didiLocation.getLatitude();
            param.accuracy = didiLocation.getAccuracy();
            param.provider = didiLocation.getProvider();
            param.userLocalTimestamp = didiLocation.getLocalTime();
        }
        // flowId and productUserId are copied only when non-empty, otherwise the param's own
        // values stay.
        if (!TextUtils.isEmpty(flowId)) {
            param.callerId = flowId;
        }
        if (!TextUtils.isEmpty(productUserId)) {
            param.extendParams = productUserId;
        }
        param.isPassenger = departureParam.isPassengerApp();
        // True only for the first fetch of the store's life, because every fetch that gets past
        // the null checks sets it to false after sending.
        param.isFirstLaunch = mIsFirstLaunch;
        param.isFence = true;
        param.isFilterRecom = false;
        // When the caller gave no coordinate type, it is chosen from the map vendor and written
        // back onto modelParams itself: "wgs84" for GOOGLE, "gcj02" for any other vendor. With no
        // map it stays empty and is sent that way.
        if (TextUtils.isEmpty(modelParams.coordinateType)) {
            Map map = departureParam.getMap();
            if (map != null) {
                if (map.getMapVendor() == MapVendor.GOOGLE) {
                    modelParams.coordinateType = "wgs84";
                } else {
                    modelParams.coordinateType = "gcj02";
                }
            }
        }
        param.coordinateType = modelParams.coordinateType;
        param.token = departureParam.getToken();
        param.passengerId = departureParam.getPassengerId();
        param.departureTime = departureParam.getDepartureTime();
        param.mapSdkType = departureParam.getMapSdkType();
        param.filterRec = 4;
        param.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        param.requsterType = DepartureUtil.getRequesterType(departureParam.getContext());
        // poiInfo stays "" unless an operation is pending; then the tag becomes requestSrcType and
        // generatePoiJson describes the poi the operation refers to.
        String poiInfo = "";
        if (!TextUtils.isEmpty(mOperation)) {
            param.requestSrcType = mOperation;
            poiInfo = generatePoiJson();
        }
        // Built from the param's reverse coordinates so every tracking call in the listener
        // reports the point that was requested.
        final LatLng latLng = new LatLng(param.reverseLat, param.reverseLng);
        // The same hex hashCode of param is logged with the response, which pairs each response
        // log line with its request.
        L.info("departurestore", "poiInfo request, index:%s param:%s", Integer.toHexString(param.hashCode()), param.toString());
        PoiBaseApiFactory.createPoiBaseApiWithFlag(departureParam.getContext(), departureParam.isRoaming())
                .fetchReverseStations(param, poiInfo, new IHttpListener<ReverseStationsInfo>() {
                    @Override
                    public void onSuccess(ReverseStationsInfo result) {
                        // Stamps every poi with the arrival time before any branch, so even
                        // replies later treated as failures carry it.
                        appendAddressTime(result);
                        Logger.t("DepartureLocationStore").d("DapartureAddressesModel:" + result);
                        L.info("departurestore", "poiInfo response, index:%s param:%s", Integer.toHexString(param.hashCode()), result == null ? "no_result" : result.toString());
                        if (callback != null) {
                            if (result != null) {
                                if (result.errno == 0) {
                                    // A reply with errno 0 but neither recommended start points
                                    // nor results is treated as a failure: tracked as "-2" and
                                    // reported to the callback as -1.
                                    if (CollectionUtil.isEmpty(result.recStartPoints) && CollectionUtil.isEmpty(result.result)) {
                                        //当 存在站点 和 起点数据为空时，认为是无效数据
                                        DepartureTrack.trackDepartureFailReason("-2", latLng, param.phoneNum, param.requestSrcType);
                                        callback.onFail(-1);
                                        return;
                                    }
                                    //漫游且返回国内数据时，用返回的城市信息覆盖各点的城市
                                    if (departureParam.isRoaming()) {
                                        // Only pois in result are rewritten with the reply's city
                                        // id and name; recStartPoints keep their own city fields.
                                        if (result.countryId == CHINA_COUNTRY_CODE && !CollectionUtil.isEmpty(result.result)) {
                                            for (RpcPoi rpcPoi : result.result) {
                                                if (rpcPoi.base_info != null) {
                                                    rpcPoi.base_info.city_id = result.cityId;
                                                    rpcPoi.base_info.city_name = result.city;
                                                }
                                            }
                                        }
                                    }
                                    // "0" marks a successful lookup in the same tracking channel
                                    // used for the failure codes.
                                    DepartureTrack.trackDepartureFailReason("0", latLng, param.phoneNum, param.requestSrcType);
                                    callback.onSuccess(result);
                                    return;
                                } else {
                                    // A non-zero server errno is passed unchanged to both the
                                    // tracking call and callback.onFail.
                                    DepartureTrack.trackDepartureFailReason("" + result.errno, latLng, param.phoneNum, param.requestSrcType);
                                    callback.onFail(result.errno);
                                }
                            } else {
                                // A null reply body is tracked as "-3" and reported as -1.
                                DepartureTrack.trackDepartureFailReason("-3", latLng, param.phoneNum, param.requestSrcType);
                                callback.onFail(-1);
                            }
                        }
                    }

                    @Override
                    public void onFail(IOException e) {
                        // A request whose exception message is "Canceled" is dropped silently:
                        // nothing is tracked and the callback is not called.
                        if (e != null && "Canceled".equals(e.getMessage())) {
                            Logger.t("DepartureLocationStore").d("取消了请求");
                            return;
                        }
                        try {
                            // Picks a code from the cause's toString by substring, first match
                            // wins; for example "java.net.SocketTimeoutException: timeout" gives
                            // "-5". A cause matching none of the names keeps "-1", as does a
                            // missing cause.
                            String resultCode = "-1";
                            if (e != null
                                    && e.getCause() != null
                                    && !TextUtils.isEmpty(e.getCause().toString())) {
                                String result = e.getCause().toString();
                                if (result.contains("ConnectException")) {
                                    resultCode = "-4";
                                } else if (result.contains("SocketTimeoutException")) {
                                    resultCode = "-5";
                                } else if (result.contains("UnknownHostException")) {
                                    resultCode = "-6";
                                } else if (result.contains("UnknownServiceException")) {
                                    resultCode = "-7";
                                } else if (result.contains("NoRouteToHostException")) {
                                    resultCode = "-8";
                                } else if (result.contains("HttpRetryException")) {
                                    resultCode = "-9";
                                } else if (result.contains("PortUnreachableException")) {
                                    resultCode = "-10";
                                } else if (result.contains("SocketException")) {
                                    resultCode = "-11";
                                }
                                DepartureTrack.trackDepartureFailReason(resultCode, latLng, param.phoneNum, param.requestSrcType);
                            } else {
                                DepartureTrack.trackDepartureFailReason("-1", latLng, param.phoneNum, param.requestSrcType);
                            }
                        } catch (Exception e1) {
                            //吃掉异常不处理
                        }
                        //只关注失败，不关注失败的具体原因
                        if (callback != null) {
                            // Whatever tracking code was chosen, the callback only ever sees -1
                            // for transport failures.
                            callback.onFail(-1);
                        }
                    }
                });
        // These resets run as soon as the request is sent, before any reply, so a pending
        // operation and sug/rec poi are consumed by exactly one fetch.
        setIsFirstLaunch(false);
        setSugRecPoi(null);
        setOperation("");
    }

    /**
     * Newer lookup path: takes the operation as opType, builds a StartInfoParam with start and
     * destination pois, and calls fetchStartStations. Unlike the older path, it also reports
     * start, success and failure to mDepartureReverseCallBack and tracks fill failures. It needs
     * the same non-null inputs and returns silently on them.
     */
    public void fetchDepartureLocation60(String opType, final IDepartureParamModel departureParam, final DepartureLatLngInfo modelParams, Location gpsLocation, String flowId, String productUserId, final FetchCallback<ReverseStationsInfo> callback) {
        if (departureParam == null || departureParam.getContext() == null || modelParams == null) {
            return;
        }
        Logger.t("DepartureLocationStore").d("fetch location:" + modelParams.latLng.latitude + "," + modelParams.latLng.longitude);
        final StartInfoParam param = new StartInfoParam();
        param.productid = departureParam.getBizId();
        param.acckey = departureParam.getAcckey();
        param.accessKeyId = departureParam.getAccessKeyId();

        DIDILocation didiLocation = DIDILocationManager.getInstance(departureParam.getContext()).getLastLocation();
        if (didiLocation != null) {
            param.userLng = didiLocation.getLongitude();
            param.userLat = didiLocation.getLatitude();
            param.accuracy = didiLocation.getAccuracy();
            param.provider = didiLocation.getProvider();
            param.userLocalTimestamp = didiLocation.getLocalTime();
        }

        if (!TextUtils.isEmpty(flowId)) {
            param.callerId = flowId;
        }
        if (!TextUtils.isEmpty(productUserId)) {
            param.extendParams = productUserId;
        }

        param.isPassenger = departureParam.isPassengerApp();
        // Coordinate type is always "gcj02" here, whatever the map vendor or modelParams says.
        param.coordinateType = "gcj02";
        param.token = departureParam.getToken();
        param.passengerId = departureParam.getPassengerId();
        param.departureTime = departureParam.getDepartureTime();
        param.mapSdkType = departureParam.getMapSdkType();
        // The recommendation filter comes from the param model here, while the older path always
        // sends 4.
        param.filterRec = departureParam.getFilterRec();
        param.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        param.requsterType = DepartureUtil.getRequesterType(departureParam.getContext());

        // Uses the picked poi as start point only while the pending operation is rec_poi or
        // sug_poi; its base_info is cloned without a null check, so it must be set. Otherwise the
        // caller's start poi is sent.
        if (isSugOrRecOperation() && null != mSugRecPoi) {
            param.startPoint = mSugRecPoi;
            // 记录上一次的 sug/rec 点
            setmLastSugRecPoi(new RpcPoi(mSugRecPoi.base_info.clone()));
        } else {
            param.startPoint = departureParam.getStartPoi();
        }

        // The destination is sent only when the caller's poi has valid base info; otherwise it is
        // sent as null.
        RpcPoi rpcPoi = departureParam.getDestPoi();
        if (rpcPoi != null && rpcPoi.isBaseInfoValid()) {
            param.destPoint = rpcPoi.base_info;
        } else {
            param.destPoint = null;
        }
        param.reverseLng = modelParams.latLng.longitude;
        param.reverseLat = modelParams.latLng.latitude;

        // Runs after the reverse and user coordinates are both filled in, because
        // checkNeedReplaceWithLocation compares them and may overwrite the reverse pair.
        if (PoiBaseLibApolloUtil.isPickUpSessionEnabled()) {
            checkNeedReplaceWithLocation(param, opType);
        }

        // With an empty opType no requestSrcType is set, onReverseStart is not called and the last
        // operation is left as it was.
        if (!TextUtils.isEmpty(opType)) {
            param.requestSrcType = opType;
            if (mDepartureReverseCallBack != null) {
                mDepartureReverseCallBack.onReverseStart(opType);
            }
            setmLastOperation(DepartureUtil.filterLastOperation(mLastOperation, opType));

            // A picked poi flagged isFromCommon == 1 overrides the source tag with "address_book",
            // even when opType itself was something else.
            if (getSugRpcPoi() != null && getSugRpcPoi().base_info != null && getSugRpcPoi().base_info.isFromCommon == 1) {
                param.requestSrcType = "address_book";
            }
        }
        final LatLng latLng = new LatLng(param.reverseLat, param.reverseLng);

        L.info("departurestore", "poiInfo request, index:%s param:%s", Integer.toHexString(param.hashCode()), param.toString());

        // Keeps the opType as given so the reverse callback reports the caller's value, not the
        // possibly overridden requestSrcType.
        final String finalOpType = opType;
        PoiBaseApiFactory.createPoiBaseApiWithFlag(departureParam.getContext(), departureParam.isRoaming()).fetchStartStations(param, new IHttpListener<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo result) {
                appendAddressTime(result);
                Logger.t("DepartureLocationStore").d("DapartureAddressesModel:" + result);
                L.info("departurestore", "poiInfo response, index:%s param:%s", Integer.toHexString(param.hashCode()), result == null ? "no_result" : result.toString());
                if (callback != null) {
                    if (result != null) {
                        if (result.errno == 0) {
                            // Only the first recommended destination is tracked, and only when the
                            // param model names a page id.
                            if (null != result.recDestination && !result.recDestination.isEmpty()) {
                                if (departureParam != null && !TextUtils.isEmpty(departureParam.getRecDestinationPageId())) {
                                    DepartureTrack.trackMapWycPoiRecBt(result.recDestination.get(0), departureParam.getRecDestinationPageId(), result.searchId, "startinfo", "rec-services");
                                }
                            }
                            // The rgeo poi is recorded before the empty-data check below, so it is
                            // stored even when this reply is then reported as a failure.
                            if (DepartureUtil.updateRgeoPoi(param.requestSrcType, mLastSugRecPoi, mLastRgeoPoi) &&
                                    result.getRgeoPoi() != null && result.getRgeoPoi().base_info != null) {
                                // 记录上一次的 rgeo 点
                                setmLastRgeoPoi(new RpcPoi(result.getRgeoPoi().base_info.clone()));
                            }

                            // Same empty-data rule as the older path, plus onReverseFail and the
                            // fill-failure track with code 2.
                            if (CollectionUtil.isEmpty(result.recStartPoints) && CollectionUtil.isEmpty(result.result)) {
                                //当 存在站点 和 起点数据为空时，认为是无效数据
                                DepartureTrack.trackDepartureFailReason("-2", latLng, param.phoneNum, param.requestSrcType);
                                callback.onFail(-1);
                                if(mDepartureReverseCallBack != null) {
                                    mDepartureReverseCallBack.onReverseFail(finalOpType);
                                }
                                DepartureTrack.map_wyc_pickup_fill_fill_failed_sw(2);
                                return;
                            }
                            //漫游且返回国内数据时，用返回的城市信息覆盖各点的城市
                            if (departureParam.isRoaming()) {
                                if (result.countryId == CHINA_COUNTRY_CODE && !CollectionUtil.isEmpty(result.result)) {
                                    for (RpcPoi rPoi : result.result) {
                                        if (rPoi.base_info != null) {
                                            rPoi.base_info.city_id = result.cityId;
                                            rPoi.base_info.city_name = result.city;
                                        }
                                    }
                                }
                            }
                            // Order on success: tracking, then the fetch callback, then
                            // onReverseSuccess, so the fetch callback sees the result before the
                            // reverse listener hears of it.
                            DepartureTrack.trackDepartureFailReason("0", latLng, param.phoneNum, param.requestSrcType);
                            callback.onSuccess(result);
                            if(mDepartureReverseCallBack != null) {
                                mDepartureReverseCallBack.onReverseSuccess(finalOpType);
                            }
                        } else {
                            DepartureTrack.trackDepartureFailReason("" + result.errno, latLng, param.phoneNum, param.requestSrcType);
                            callback.onFail(result.errno);
                            if(mDepartureReverseCallBack != null) {
                                mDepartureReverseCallBack.onReverseFail(finalOpType);
                            }
                            DepartureTrack.map_wyc_pickup_fill_fill_failed_sw(2);
                        }
                    } else {

                        DepartureTrack.trackDepartureFailReason("-3", latLng, param.phoneNum, param.requestSrcType);
                        callback.onFail(-1);
                        if(mDepartureReverseCallBack != null) {
                            mDepartureReverseCallBack.onReverseFail(finalOpType);
                        }
                        DepartureTrack.map_wyc_pickup_fill_fill_failed_sw(2);
                    }
                }

            }

            @Override
            public void onFail(IOException e) {
                // Canceled requests notify neither the fetch callback nor the reverse callback and
                // are not tracked.
                if (e != null && "Canceled".equals(e.getMessage())) {
                    Logger.t("DepartureLocationStore").d("取消了请求");
                    return;
                }
                try {
                    String resultCode = "-1";
                    if (e != null
                            && e.getCause() != null
                            && !TextUtils.isEmpty(e.getCause().toString())) {
                        String result = e.getCause().toString();
                        if (result.contains("ConnectException")) {
                            resultCode = "-4";
                        } else if (result.contains("SocketTimeoutException")) {
                            resultCode = "-5";
                        } else if (result.contains("UnknownHostException")) {
                            resultCode = "-6";
                        } else if (result.contains("UnknownServiceException")) {
                            resultCode = "-7";
                        } else if (result.contains("NoRouteToHostException")) {
                            resultCode = "-8";
                        } else if (result.contains("HttpRetryException")) {
                            resultCode = "-9";
                        } else if (result.contains("PortUnreachableException")) {
                            resultCode = "-10";
                        } else if (result.contains("SocketException")) {
                            resultCode = "-11";
                        }
                    }
                    // Tracking here runs for every non-canceled failure, a missing cause included,
                    // which is then reported as "-1".
                    DepartureTrack.trackDepartureFailReason(resultCode, latLng, param.phoneNum, param.requestSrcType);
                } catch (Exception e2) {
                    //吃掉异常不处理
                }
                //只关注失败，不关注失败的具体原因
                if (callback != null) {
                    // As in the older path, callers only see -1 for transport failures; the
                    // detailed code goes to tracking alone.
                    callback.onFail(-1);
                }
                DepartureTrack.map_wyc_pickup_fill_fill_failed_sw(2);

                if(mDepartureReverseCallBack != null) {
                    mDepartureReverseCallBack.onReverseFail(finalOpType);
                }
            }
        });
        // Same one-shot resets as the older path, plus clearing the location-replace flag so it
        // applies to a single request.
        setIsFirstLaunch(false);
        setSugRecPoi(null);
        setOperation("");
        isNeedReplaceWithLocation = false;
    }

    @Nullable
    private String generatePoiJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            RpcPoi rpcPoi = null;
            if (isSugOrRecOperation()) {
                rpcPoi = mSugRecPoi;
            } else if (mDepartureAddress != null) {
                rpcPoi = mDepartureAddress.getAddress();
            }
            if (rpcPoi != null && rpcPoi.base_info != null) {
                jsonObject.put("poi_id", rpcPoi.base_info.poi_id);
                jsonObject.put("displayname", rpcPoi.base_info.displayname);
                jsonObject.put("address", rpcPoi.base_info.address);
                jsonObject.put("lat", rpcPoi.base_info.lat);
                jsonObject.put("lng", rpcPoi.base_info.lng);
                jsonObject.put("srctag", rpcPoi.base_info.srctag);
                jsonObject.put("coordinate_type", rpcPoi.base_info.coordinate_type);
                jsonObject.put("city_id", rpcPoi.base_info.city_id);
                jsonObject.put("city_name", rpcPoi.base_info.city_name);
                // The search id is added only for sug/rec operations, since the current-address
                // poi is not tied to a search.
                if (isSugOrRecOperation()) {
                    jsonObject.put("req_search_id ", rpcPoi.searchId);
                }
            }
            if (mCurrentFenceInfo != null && !TextUtils.isEmpty(mCurrentFenceInfo.fenceId)) {
                jsonObject.put("fence_id", mCurrentFenceInfo.fenceId);
            }
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Changes the stored reply in place and does nothing when there is no reply or no card info.
     */
    public void disableDepartureRecCardShowState() {
        if (mReverseStationsInfo != null && mReverseStationsInfo.depatureRecCardInfor != null) {
            mReverseStationsInfo.depatureRecCardInfor.isShowDeparureCard = 0;
        }
    }

    /**
     * Each of these setters logs the new value before storing it, so changes to the last-operation
     * records show in the map log.
     */
    public void setmLastOperation(String lastOperation) {
        PoiBaseLog.logMapInfo("departurestore", "setmLastOperation " + lastOperation);
        mLastOperation = lastOperation;
    }

    public void setmLastRgeoPoi(RpcPoi lastRgeoPoi) {
        PoiBaseLog.logMapInfo("departurestore", "setmLastRgeoPoi " + lastRgeoPoi);
        mLastRgeoPoi = lastRgeoPoi;
    }

    public void setmLastSugRecPoi(RpcPoi lastSugRecPoi) {
        PoiBaseLog.logMapInfo("departurestore", "mLastSugRecPoi " + lastSugRecPoi);
        mLastSugRecPoi = lastSugRecPoi;
    }

    /**
     * Swaps the reverse point for the device location when opType is back_to_loc or
     * follow_location, or default while the replace flag is set, matched case-insensitively. The
     * distance must also exceed 2.0 and the user longitude be positive. Example: follow_location
     * with a distance of 35 replaces the point. Every call is tracked with 1 or 0, the opType and
     * the distance.
     */
    private void checkNeedReplaceWithLocation(StartInfoParam param, String opType) {
        double distance = LatLngUtil.getDistance(param.userLng, param.userLat, param.reverseLng, param.reverseLat);
        boolean isReplaced = false;
        if (("back_to_loc".equalsIgnoreCase(opType)
                || "follow_location".equalsIgnoreCase(opType)
                || ("default".equalsIgnoreCase(opType) && isNeedReplaceWithLocation)) && distance > 2.0 && param.userLng > 0) {
            isReplaced = true;
            L.info("departurestore", "Replace reverseLatLng With Location, userLat:%s ,userLng:%s", param.userLat, param.userLng);

            param.reverseLat = param.userLat;
            param.reverseLng = param.userLng;
        }
        DepartureTrack.trackDepartureReplace(isReplaced ? 1 : 0, opType, distance);
    }

    /**
     * Rebuilds the current address from a poi the caller picked, taking fence, special poi list
     * and card data from the stored reply when there is one. addressInfo and its base_info must be
     * non-null. A null storeInfo means DEFAULT type, DEPARTURE_V6 controller and no hit-fence
     * notice.
     */
    public void notifyDepartureAddressChanged(RpcPoi addressInfo, boolean isDepartureAddressFixed, LatLng departureLatLng,
                                              int matchType, boolean isDragMap, String language, String operation, String absorb, DepartureStoreInfo storeInfo) {
        // Captured before any change so getPreDepartureAddress returns the address this call
        // replaces.
        mPreDepartureAddress = mDepartureAddress;
        if (mReverseStationsInfo != null) {
            // 围栏信息
            GeoFence fenceInfo = mReverseStationsInfo.geoFence;
            if (fenceInfo != null) {
                // The poi takes the reply's fence ids before the broadcast check, so the new
                // address carries the same ids the event reports.
                addressInfo.geofence = fenceInfo.id;
                sendBroadcastIfGeoFenceChanged(fenceInfo, storeInfo != null ? storeInfo.departureType : DepartureType.DEFAULT);
            } else {
                Logger.t("DepartureLocationStore").d("getGeofence is null");
            }
            // Copied onto the poi before the DepartureAddress is built from it.
            addressInfo.specialPoiList = mReverseStationsInfo.specialPoiList;
        }
        mDepartureAddress = new DepartureAddress(addressInfo, isDepartureAddressFixed, addressInfo.base_info.displayname);
        mDepartureAddress.setLanguage(language);
        mDepartureAddress.setOperation(operation);
        mDepartureAddress.setDepartureControllerType(storeInfo != null ? storeInfo.departureControllerType : DepartureControllerType.DEPARTURE_V6);
        mDepartureAddress.setHitFenceNotify(storeInfo != null && storeInfo.isHitFenceNotify);
        this.departureLatLng = departureLatLng;
        // Rebuilt on every notify so getDepartureLatLng(int) always matches against the latest
        // address.
        mDepartureMatcher = new DepartureMatcher(matchType, mDepartureAddress.getAddress());
        if (mReverseStationsInfo != null) {
            mDepartureAddress.setSpecialPoiGuidance(mReverseStationsInfo.specialPoiGuidance);
            mDepartureAddress.setGeofenceTags(mReverseStationsInfo.geofenceTags);
            mDepartureAddress.setRecommendDestinations(mReverseStationsInfo.recDestination);
            mDepartureAddress.setShowStationInfo(mReverseStationsInfo.showStationInfo);
            mDepartureAddress.setFenceInfo(mCurrentFenceInfo);
            mDepartureAddress.setStationInfo(mReverseStationsInfo.stationInfo);
            mDepartureAddress.setStationv2Info(mReverseStationsInfo.stationInfoV2);
            mDepartureAddress.setStationV3Info(mReverseStationsInfo.stationInfoV3);
            mDepartureAddress.setDepartureRecCardInfor(mReverseStationsInfo.depatureRecCardInfor);
            mDepartureAddress.setCarPoolExtraMsg(mReverseStationsInfo.carPoolExtraMsg);
            mDepartureAddress.setAdditionalFences(mReverseStationsInfo.fenceList);
            mDepartureAddress.setBusinessFences(mReverseStationsInfo.businessFenceInfo);
            mDepartureAddress.setBusinessExtendInfo(mReverseStationsInfo.businessExtendInfo);
            mDepartureAddress.setAbsorb(absorb);
            mDepartureAddress.setPickupGuidePicCard(mReverseStationsInfo.pickupGuidePicCard);
            mDepartureAddress.setRecStartPoints(mReverseStationsInfo.recStartPoints);
            mDepartureAddress.setStartBottomCardImage(mReverseStationsInfo.startBottomCardImage);
            mDepartureAddress.setRegoPoi(mReverseStationsInfo.getRgeoPoi());
            mDepartureAddress.setMiniBusCardInfo(mReverseStationsInfo.miniBusCardInfo);
            mDepartureAddress.setMiniBusStationInfo(mReverseStationsInfo.miniBusStationInfo);
        }
        // Set only once; clear() does not reset it, so it keeps the first address of the store's
        // life.
        if (mFirstDepartureAddress == null) {
            mFirstDepartureAddress = mDepartureAddress.getAddress();
        }
        // Event code 1 carries the new DepartureAddress; the action follows the departure type.
        DefaultEvent event = new DefaultEvent(getEventType(storeInfo != null ? storeInfo.departureType : DepartureType.DEFAULT), 1, mDepartureAddress);
        dispatchEvent(event);
    }

    /**
     * Legacy entry point: no picked poi, so the reply's rgeo poi is used, with DEFAULT type and
     * the V5 controller.
     */
    public void notifyDepartureAddressChanged(ReverseStationsInfo reverseAddressesInfo, LatLng departureLatLng,
                                              String languageVersion, int matchType, boolean isDragMap, String operation, String absorb) {
        this.notifyDepartureAddressChanged(reverseAddressesInfo, departureLatLng, null, languageVersion, matchType, isDragMap, operation, absorb, DepartureType.DEFAULT, DepartureControllerType.DEPARTURE_V5);

    }

    /**
     * Same as above but lets the caller choose departure type and controller type.
     */
    public void notifyDepartureAddressChanged(ReverseStationsInfo reverseAddressesInfo, LatLng departureLatLng,
                                              String languageVersion, int matchType, boolean isDragMap, String operation, String absorb, DepartureType type, DepartureControllerType controllerType) {
        this.notifyDepartureAddressChanged(reverseAddressesInfo, departureLatLng, null, languageVersion, matchType, isDragMap, operation, absorb, type, controllerType);
    }

    /**
     * Stores the reply first, so it becomes the stored reply even when no usable address follows.
     * A caller-supplied poi makes the address fixed; without one, the reply's rgeo poi is used and
     * the address is not fixed. The reply must be non-null, since its fence and rgeo poi are read
     * unconditionally.
     */
    public void notifyDepartureAddressChanged(ReverseStationsInfo reverseAddressesInfo, LatLng departureLatLng,
                                              RpcPoi addressInfo, String languageVersion, int matchType, boolean isDragMap, String operation, String absorb, DepartureType type, DepartureControllerType controllerType) {
        mReverseStationsInfo = reverseAddressesInfo;
        boolean isDepartureAddressFixed = true;
        if (addressInfo != null) {
            isDepartureAddressFixed = true;
            if (!TextUtils.isEmpty(languageVersion)) {
                addressInfo.specialPoiList = languageVersion;
            }
        } else {
            isDepartureAddressFixed = false;
            addressInfo = reverseAddressesInfo.getRgeoPoi();

            if (addressInfo != null && !TextUtils.isEmpty(languageVersion)) {
                addressInfo.specialPoiList = languageVersion;
            }
        }

        // Without a usable poi, event code 2 is sent with the coordinate and the current address,
        // coordinate and matcher stay as they were.
        if (addressInfo == null || addressInfo.base_info == null) {
            DefaultEvent event = new DefaultEvent(getEventType(type), 2, departureLatLng);
            dispatchEvent(event);
            return;
        }
        mPreDepartureAddress = mDepartureAddress;
        // 围栏信息
        GeoFence fenceInfo = reverseAddressesInfo.geoFence;
        if (fenceInfo != null) {
            addressInfo.geofence = fenceInfo.id;
            sendBroadcastIfGeoFenceChanged(fenceInfo, type);
        } else {
            Logger.t("DepartureLocationStore").d("getGeofence is null");
        }

        // A city id of -1 is only logged; the address is still built.
        if (reverseAddressesInfo.cityId == -1) {
            Logger.t("DepartureLocationStore").d("getcityid is null");
        }
        // Every field below is copied from the reply into a new address, so listeners receive one
        // complete object.
        mDepartureAddress = new DepartureAddress(addressInfo, isDepartureAddressFixed, addressInfo.base_info.displayname);
        mDepartureAddress.setRegoPoi(reverseAddressesInfo.getRgeoPoi());
        mDepartureAddress.setLanguage(reverseAddressesInfo.language);
        mDepartureAddress.setSpecialPoiGuidance(reverseAddressesInfo.specialPoiGuidance);
        mDepartureAddress.setGeofenceTags(reverseAddressesInfo.geofenceTags);
        mDepartureAddress.setRecommendDestinations(reverseAddressesInfo.recDestination);
        mDepartureAddress.setShowStationInfo(reverseAddressesInfo.showStationInfo);
        // The fence comes from the store, not this reply, so it reflects the last setReverseResult
        // or setCurrentFenceInfo call.
        mDepartureAddress.setFenceInfo(mCurrentFenceInfo);
        mDepartureAddress.setStationInfo(reverseAddressesInfo.stationInfo);
        mDepartureAddress.setStationv2Info(reverseAddressesInfo.stationInfoV2);
        mDepartureAddress.setStationV3Info(reverseAddressesInfo.stationInfoV3);
        // mReverseStationsInfo was set to reverseAddressesInfo at the start, so both names read
        // the same reply here.
        mDepartureAddress.setDepartureRecCardInfor(mReverseStationsInfo.depatureRecCardInfor);
        mDepartureAddress.setOperation(operation);
        mDepartureAddress.setCarPoolExtraMsg(mReverseStationsInfo.carPoolExtraMsg);
        // 附加围栏
        mDepartureAddress.setAdditionalFences(mReverseStationsInfo.fenceList);
        mDepartureAddress.setAbsorb(absorb);
        mDepartureAddress.setResetButtonText(reverseAddressesInfo.resetButtonText);
        mDepartureAddress.setStartBottomCardImage(reverseAddressesInfo.startBottomCardImage);
        mDepartureAddress.setDepartureControllerType(controllerType);
        mDepartureAddress.setPickupGuidePicCard(reverseAddressesInfo.pickupGuidePicCard);
        mDepartureAddress.setRecStartPoints(reverseAddressesInfo.recStartPoints);
        mDepartureAddress.setMiniBusCardInfo(reverseAddressesInfo.miniBusCardInfo);
        mDepartureAddress.setMiniBusStationInfo(reverseAddressesInfo.miniBusStationInfo);
        mDepartureAddress.setBusinessFences(reverseAddressesInfo.businessFenceInfo);
        mDepartureAddress.setBusinessExtendInfo(reverseAddressesInfo.businessExtendInfo);

        this.departureLatLng = departureLatLng;
        mDepartureMatcher = new DepartureMatcher(matchType, mDepartureAddress.getAddress());

        if (mFirstDepartureAddress == null) {
            mFirstDepartureAddress = mDepartureAddress.getAddress();
        }

        DefaultEvent event = new DefaultEvent(getEventType(type), 1, mDepartureAddress);
        dispatchEvent(event);

    }

    /**
     * DEPARTURE_CONFIRM and MINI_BUS get their own actions; any other type, null included, gets
     * the modify-aboard action.
     */
    public String getEventType(DepartureType type) {
        if (type == DepartureType.DEPARTURE_CONFIRM) {
            return ACTION_DEPARTURE_CONFIRM_ADDRESS;
        }
        if (type == DepartureType.MINI_BUS) {
            return ACTION_DEPARTURE_MINI_BUS;
        }
        return ACTION_MODIFY_ABOARD_ADDRESS;
    }

    /**
     * Renames the reply's rgeo poi in place; an empty text or missing rgeo poi leaves it
     * unchanged. base_info is assumed non-null.
     */
    public void modifySuggestDepartureName(ReverseStationsInfo reverseAddresses, String text) {
        if (reverseAddresses == null) {
            return;
        }
        if (reverseAddresses.getRgeoPoi() == null || TextUtils.isEmpty(text)) {
            return;
        }
        reverseAddresses.getRgeoPoi().base_info.displayname = text;
    }

    /**
     * Returns null when no reply is stored, even if recommended pois are held; otherwise a new
     * list holding the same poi objects. Each poi, and its base info when valid, is stamped with
     * the stored reply's searchId. An empty source gives an empty list.
     */
    public List<RpcPoi> getRecommendDepartureAddressList() {
        if (mReverseStationsInfo == null) {
            return null;
        }
        List<RpcPoi> addressInfoList = new ArrayList<>();
        List<RpcPoi> source = mCurrentRecommendPoi;
        if (!CollectionUtil.isEmpty(source)) {
            for (RpcPoi rpcPoi : source) {
                rpcPoi.searchId = mReverseStationsInfo.searchId;
                if (rpcPoi.isBaseInfoValid()) {
                    rpcPoi.base_info.searchId = mReverseStationsInfo.searchId;
                }
            }
            addressInfoList.addAll(source);
        }
        return addressInfoList;
    }

    /**
     * True when at least one recommended poi is not an absorb recommendation. For example flags
     * [1, 1, 0] give true and [1, 1] give false. base_info is read without a null check.
     */
    public boolean isBackupRecommendDepartureExisted() {
        List<RpcPoi> backupRecommendDepartureAddressList = getRecommendDepartureAddressList();
        if (backupRecommendDepartureAddressList == null || backupRecommendDepartureAddressList.isEmpty()) {
            return false;
        }
        for (RpcPoi addressInfo : backupRecommendDepartureAddressList) {
            if (1 != addressInfo.base_info.is_recommend_absorb) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same shape as the recommend list but built from the reply's grey start points, with the same
     * searchId stamping and null when no reply is stored.
     */
    public List<RpcPoi> getNonRecommendAddressList() {
        if (mReverseStationsInfo == null) {
            return null;
        }
        List<RpcPoi> addressInfoList = new ArrayList<>();
        List<RpcPoi> source = mReverseStationsInfo.grayStartPoints;
        if (!CollectionUtil.isEmpty(source)) {
            for (RpcPoi rpcPoi : source) {
                rpcPoi.searchId = mReverseStationsInfo.searchId;
                if (rpcPoi.isBaseInfoValid()) {
                    rpcPoi.base_info.searchId = mReverseStationsInfo.searchId;
                }
            }
            addressInfoList.addAll(source);
        }
        return addressInfoList;
    }

    /**
     * 0 both when no reply is stored and when the list is empty.
     */
    public int getRecommendAddressSize() {
        List<RpcPoi> addressInfoList = getRecommendDepartureAddressList();
        if (addressInfoList == null || addressInfoList.isEmpty()) {
            return 0;
        } else {
            return addressInfoList.size();
        }
    }

    /**
     * Returns the live internal list, so changes made by the caller show up in the store.
     */
    public List<FenceInfo> getAdditionalFenceList() {
        return mAdditionalFenceList;
    }

    public FenceInfo getCurrentFenceInfo() {
        return mCurrentFenceInfo;
    }

    /**
     * Resets the reply, address, coordinate, fence and recommend data. Operation, picked poi,
     * first address, last fence ids, last-operation records, matcher and snapshot are kept.
     */
    public void clear() {
        mReverseStationsInfo = null;
        mDepartureAddress = null;
        departureLatLng = null;
        mPreDepartureAddress = null;
        mCurrentRecommendPoi.clear();
        mCurrentFenceInfo = null;
        mAdditionalFenceList.clear();
    }

    /**
     * Kept for old callers; it returns the same object as getDepartureAddress.
     */
    @Deprecated
    public DepartureAddress getDepatureAddress() {
        return getDepartureAddress();
    }

    public DepartureAddress getDepartureAddress() {
        return mDepartureAddress;
    }

    public LatLng getDepartureLatLng() {
        return departureLatLng;
    }

    /**
     * With a matcher from a notify call, the coordinate is adjusted for the caller type; before
     * any notify the raw coordinate is returned.
     */
    public LatLng getDepartureLatLng(int callerType) {
        if (mDepartureMatcher != null) {
            return mDepartureMatcher.matchDeparture(departureLatLng, callerType);
        }
        return departureLatLng;
    }

    /**
     * Sets the address directly without events or updating the previous address; used by restore.
     */
    public void setDepartureAddress(DepartureAddress departureAddress) {
        this.mDepartureAddress = departureAddress;
    }

    public void setDepartureLatLng(LatLng departureLatLng) {
        this.departureLatLng = departureLatLng;
    }

    public void setPreDepartureCityModel(CommonCityModel preDepartureCityModel) {
        this.mPreDepartureCityModel = preDepartureCityModel;
    }

    public DepartureAddress getPreDepartureAddress() {
        return mPreDepartureAddress;
    }

    /**
     * Ripple circles are allowed only when a reply is stored and its recomRipple equals 1.
     */
    public boolean isAllowShowCircles() {
        if (mReverseStationsInfo != null) {
            return mReverseStationsInfo.recomRipple == 1;
        }
        return false;
    }

    /**
     * Language of the stored reply, or null when none is stored.
     */
    public String getCurrentStoreLang() {
        if (mReverseStationsInfo != null) {
            return mReverseStationsInfo.language;
        }
        return null;
    }

    public String getSpecialPoiList() {
        if (mReverseStationsInfo != null) {
            String specialPoiList = mReverseStationsInfo.specialPoiList;
            if (specialPoiList != null) {
                return specialPoiList;
            }

        }
        return null;
    }

    /**
     * Named getSugRpcPoi but returns the same field setSugRecPoi writes.
     */
    public RpcPoi getSugRpcPoi() {
        return mSugRecPoi;
    }

    public void setSugRecPoi(RpcPoi mSugRecPoi) {
        this.mSugRecPoi = mSugRecPoi;
    }

    public ReverseStationsInfo getReverseStationsInfo() {
        return mReverseStationsInfo;
    }

    /**
     * With a reply, re-derives the current fence and replaces the additional-fence and
     * recommended-poi lists from it. A reply without a valid start fence clears the current fence.
     * A null reply only clears the stored reply and leaves fence and lists as they were.
     */
    public void setReverseResult(ReverseStationsInfo mReverseStationsInfo) {
        this.mReverseStationsInfo = mReverseStationsInfo;
        if (mReverseStationsInfo != null) {
            if (mReverseStationsInfo.startFenceInfo != null && !TextUtils.isEmpty(mReverseStationsInfo.startFenceInfo.fenceId)) {
                mCurrentFenceInfo = mReverseStationsInfo.startFenceInfo;
            } else {
                mCurrentFenceInfo = null;
            }
            this.mAdditionalFenceList.clear();
            if (!CollectionUtil.isEmpty(mReverseStationsInfo.fenceList)) {
                this.mAdditionalFenceList.addAll(mReverseStationsInfo.fenceList);
            }

            mCurrentRecommendPoi.clear();
            if (mReverseStationsInfo.recStartPoints != null) {
                mCurrentRecommendPoi.addAll(mReverseStationsInfo.recStartPoints);
            }
        }
    }

    /**
     * One timestamp is taken and applied to results, recommended start points and recommended
     * destinations, so all pois of one reply share the same time.
     */
    public void appendAddressTime(ReverseStationsInfo reverseAddress) {
        if (reverseAddress == null) {
            return;
        }
        long time = System.currentTimeMillis();

        if (reverseAddress.result != null) {
            for (RpcPoi rpcPoi : reverseAddress.result) {
                rpcPoi.curTimeMills = time;
            }
        }
        if (reverseAddress.recStartPoints != null) {
            for (RpcPoi rpcPoi : reverseAddress.recStartPoints) {
                rpcPoi.curTimeMills = time;
            }
        }
        if (reverseAddress.recDestination != null) {
            for (RpcPoi rpcPoi : reverseAddress.recDestination) {
                rpcPoi.curTimeMills = time;
            }
        }

    }

    /**
     * Reset to false by every fetch that gets past its null checks; set it back to true to mark
     * the next request as a first launch again.
     */
    public void setIsFirstLaunch(boolean mIsFirstLaunch) {
        this.mIsFirstLaunch = mIsFirstLaunch;
    }

    public RpcPoi getFirstDepartureAddress() {
        return mFirstDepartureAddress;
    }

    /**
     * Only read when opType is "default" in checkNeedReplaceWithLocation, and reset after each
     * fetchDepartureLocation60.
     */
    public void setIsNeedReplaceWithLocation(boolean isNeedReplaceWithLocation) {
        this.isNeedReplaceWithLocation = isNeedReplaceWithLocation;
    }

    /**
     * Consumed and reset to "" by the next fetch call, so set it just before the fetch it should
     * tag.
     */
    public void setOperation(String operation) {
        L.info("departurepin", "DepartureLocationStore setOperation = " + operation);
        mOperation = operation;
    }

    /**
     * An empty or null operation is reported as "unknown"; the fetch paths and operation checks
     * read the field directly instead.
     */
    public String getOperation() {
        if (TextUtils.isEmpty(mOperation)) {
            return "unknown";
        }
        return mOperation;
    }

    public boolean isSugOrRecOperation() {
        return isSugOrRecOperation(mOperation);
    }

    /**
     * Exact, case-sensitive match of the two tags.
     */
    public boolean isSugOrRecOperation(String operation) {
        return "rec_poi".equals(operation) || "sug_poi".equals(operation);
    }

    public boolean isDragMapOperation() {
        return TextUtils.equals("drag_map", mOperation);
    }

    public void setmDepartureReverseCallBack(IDepartureReverseCallBack mDepartureReverseCallBack) {
        this.mDepartureReverseCallBack = mDepartureReverseCallBack;
    }

    /**
     * Copies the given elements into the store's list; null or empty input just empties it.
     */
    public void setCurrentRecommendPoi(List<RpcPoi> currentRecommendPoi) {
        mCurrentRecommendPoi.clear();
        if (!CollectionUtil.isEmpty(currentRecommendPoi)) {
            mCurrentRecommendPoi.addAll(currentRecommendPoi);
        }
    }

    public void setCurrentFenceInfo(FenceInfo currentFenceInfo) {
        this.mCurrentFenceInfo = currentFenceInfo;
    }

    /**
     * Same copy-in rule as setCurrentRecommendPoi, keeping the list reference returned by
     * getAdditionalFenceList.
     */
    public void setAdditionalFenceList(List<FenceInfo> additionalFenceList) {
        mAdditionalFenceList.clear();
        if (!CollectionUtil.isEmpty(additionalFenceList)) {
            mAdditionalFenceList.addAll(additionalFenceList);
        }
    }

    public int getMapDragtimes() {
        return mapDragTimes;
    }

    public void setMapDragTimes(int time) {
        this.mapDragTimes = time;
    }

    public CommonCityModel getPreDepartureCityModel() {
        return mPreDepartureCityModel;
    }

    public String getmLastOperation() {
        return mLastOperation;
    }

    public RpcPoi getmLastRgeoPoi() {
        return mLastRgeoPoi;
    }

    public RpcPoi getmLastSugRecPoi() {
        return mLastSugRecPoi;
    }

    /**
     * Sends a fence event only when the set of ids changes, ignoring order. The first time, a
     * non-empty id array is reported against an empty old array. After that, sorted copies are
     * compared element by element. Example: last {7, 3}, new {3, 7} sends nothing; new {3, 9}
     * sends old [3, 7] and new [3, 9]. A null new fence or id array changes nothing.
     */
    private void sendBroadcastIfGeoFenceChanged(GeoFence newGeoFence, DepartureType type) {
        if (null == lastGeoFence) {
            if (newGeoFence != null) {
                int[] oldGeoFenceDataArray = new int[]{};
                int[] newGeoFenceDataArray;

                if (null != newGeoFence.id) {
                    // Copies before sorting so the reply's own id array keeps its order.
                    newGeoFenceDataArray = Arrays.copyOf(newGeoFence.id, newGeoFence.id.length);
                    if (newGeoFenceDataArray.length > 0) {
                        Arrays.sort(newGeoFenceDataArray);
                        dispatchGeoFenceChangeMsg(oldGeoFenceDataArray, newGeoFenceDataArray, type);
                    }
                    // Stored even when the array is empty, so an empty first set still becomes the
                    // base for later comparisons.
                    lastGeoFence = new GeoFence();
                    lastGeoFence.id = Arrays.copyOf(newGeoFence.id, newGeoFence.id.length);
                }

            }
        } else {
            // If the stored ids are null, later fences are never compared or stored.
            if (null != lastGeoFence.id) {
                int[] oldGeoFenceDataArray = Arrays.copyOf(lastGeoFence.id, lastGeoFence.id.length);

                if (newGeoFence != null && null != newGeoFence.id) {
                    int[] newGeoFenceDataArray = Arrays.copyOf(newGeoFence.id, newGeoFence.id.length);
                    Arrays.sort(oldGeoFenceDataArray);
                    Arrays.sort(newGeoFenceDataArray);

                    if (oldGeoFenceDataArray.length == newGeoFenceDataArray.length) {
                        for (int i = 0; i < oldGeoFenceDataArray.length; i++) {
                            if (oldGeoFenceDataArray[i] != newGeoFenceDataArray[i]) {
                                dispatchGeoFenceChangeMsg(oldGeoFenceDataArray, newGeoFenceDataArray, type);
                                break;
                            }
                        }
                    } else {
                        dispatchGeoFenceChangeMsg(oldGeoFenceDataArray, newGeoFenceDataArray, type);
                    }
                    // The new ids become the base for the next comparison whether or not an event
                    // was sent.
                    lastGeoFence = new GeoFence();
                    lastGeoFence.id = Arrays.copyOf(newGeoFence.id, newGeoFence.id.length);
                }

            }

        }
    }


    /**
     * Wraps the sorted old and new id arrays in a Bundle under fixed keys and dispatches them as
     * event code 3. The confirm-page type gets its own action.
     */
    private void dispatchGeoFenceChangeMsg(int[] oldGeoFenceDataArray, int[] newGeoFenceDataArray, DepartureType type) {
        String action = ACTION_GEO_FENCE_CHANGED;
        if (type == DepartureType.DEPARTURE_CONFIRM) {
            action = ACTION_GEO_FETCH_CHANGED_DEPARTURE_CONFIRM;
        }
        Bundle bundle = new Bundle();
        bundle.putIntArray("OLD_GEO_FENCE_DATA_KEY", oldGeoFenceDataArray);
        bundle.putIntArray("NEW_GEO_FENCE_DATA_KEY", newGeoFenceDataArray);
        DefaultEvent myEvent = new DefaultEvent(action, 3, bundle);
        dispatchEvent(myEvent);
    }

    /**
     * Takes a snapshot of the current address, fence, recommendations, coordinate, operation,
     * picked poi and reply, with the save time. The recommend list goes through
     * getRecommendDepartureAddressList, so it is null when no reply is stored, and the operation
     * is saved as "unknown" when empty.
     */
    public void saveDepartureLocationShareData() {
        if (mDepartureLocationShareData == null) {
            mDepartureLocationShareData = new DepartureLocationShareData();
        }

        mDepartureLocationShareData.setDepartureAddress(DepartureLocationStore.getInstance().getDepartureAddress());
        mDepartureLocationShareData.setCurrentFenceInfo(DepartureLocationStore.getInstance().getCurrentFenceInfo());
        mDepartureLocationShareData.setCurrentRecommendPoi(DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
        mDepartureLocationShareData.setDepartureLatLng(DepartureLocationStore.getInstance().getDepartureLatLng());
        mDepartureLocationShareData.setOperation(DepartureLocationStore.getInstance().getOperation());
        mDepartureLocationShareData.setSugRecPoi(DepartureLocationStore.getInstance().getSugRpcPoi());
        mDepartureLocationShareData.setReverseStationsInfo(DepartureLocationStore.getInstance().getReverseStationsInfo());
        mDepartureLocationShareData.setSaveTime(System.currentTimeMillis());
    }

    /**
     * Writes the snapshot back. The order matters: setReverseResult first re-derives fence and
     * recommendations from the saved reply, then the saved fence and recommend list overwrite
     * them. Swapping the order would let the reply's values win. It does nothing if no snapshot
     * was ever saved, and the snapshot is kept, so restore can run again.
     */
    public void restoreDepartureLocationShareData() {
        if (mDepartureLocationShareData == null) {
            return;
        }

        DepartureLocationStore.getInstance().setDepartureAddress(mDepartureLocationShareData.getDepartureAddress());
        DepartureLocationStore.getInstance().setDepartureLatLng(mDepartureLocationShareData.getDepartureLatLng());
        DepartureLocationStore.getInstance().setOperation(mDepartureLocationShareData.getOperation());
        DepartureLocationStore.getInstance().setSugRecPoi(mDepartureLocationShareData.getSugRecPoi());
        DepartureLocationStore.getInstance().setReverseResult(mDepartureLocationShareData.getReverseStationsInfo());
        DepartureLocationStore.getInstance().setCurrentFenceInfo(mDepartureLocationShareData.getCurrentFenceInfo());
        DepartureLocationStore.getInstance().setCurrentRecommendPoi(mDepartureLocationShareData.getCurrentRecommendPoi());
        //缓存时效
        DepartureLocationStore.getInstance().setSaveTimes(mDepartureLocationShareData.getSaveTime());
    }

    public long getSaveTimes() {
        return saveTimes;
    }

    public void setSaveTimes(long saveTimes) {
        this.saveTimes = saveTimes;
    }

    /**
     * Plain delegation to BaseStore; every event of this store, address and fence changes alike,
     * goes out through here.
     */
    @Override
    public void dispatchEvent(Event event) {
        super.dispatchEvent(event);
    }
}
