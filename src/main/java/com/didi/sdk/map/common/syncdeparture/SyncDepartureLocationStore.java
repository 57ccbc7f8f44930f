/*
 * Keeps one process-wide record of the passenger's departure: the current and previous chosen
 * address, its coordinates, the latest start-stations response, the start fence, recommended
 * pickup points, the order start point, and operation and drag counters. fetchDeparturePoiInfo
 * builds a StartInfoParam from the selector config, the user's location and this stored state,
 * calls the POI start-stations API, and reports back through a FetchCallback. Callers then apply
 * results through setReverseResult and the two notifyDepartureAddressChanged overloads. Those
 * overloads rebuild CommonAddressResult, keep the prior one, and dispatch
 * ACTION_MODIFY_DEPARTURE_ADDRESS. The operation tag is consumed by each fetch and then reset to
 * "default".
 */
package com.didi.sdk.map.common.syncdeparture;

import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.StoreUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.DragBorderInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StartInfoParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 起点信息维护类
 */
public class SyncDepartureLocationStore extends BaseStore {

    /**
     * Action of every event dispatched here. Code 1 carries the new CommonAddressResult; code 2
     * carries only the LatLng, when no POI could be resolved.
     */
    public static final String ACTION_MODIFY_DEPARTURE_ADDRESS = "com.didi.passenger.ACTION_MODIFY_DEPARTURE_ADDRESS";

    /**
     * Sent as filterRec on every start-stations request.
     */
    public static final int FILTER_REC_START = 2;//推荐上车点

    /**
     * Sent as requestScene on every start-stations request.
     */
    public static final String REQUEST_SCENE = "fix_order_start";

    private final String TAG = SyncDepartureLocationStore.class.getSimpleName();

    /**
     * Current departure; before each replacement it is moved to mPreCommonAddressResult.
     */
    private CommonAddressResult mCommonAddressResult;

    /**
     * Latest applied station response; supplies language, geofence tags, recommended points and
     * searchId.
     */
    private ReverseStationsInfo reverseStationsInfo;

    private LatLng DepartureLatLng;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed store to
     * other threads.
     */
    private static volatile SyncDepartureLocationStore mInstance;

    private CommonAddressResult mPreCommonAddressResult;

    private CommonCityModel mPreCommonCityModel;

    /**
     * Non-null only when the last applied response had a start fence with a non-empty fenceId.
     */
    private FenceInfo mCurrentFenceInfo = null;

    /**
     * Copy of the last applied recStartPoints; initialised here and cleared in place, so it is
     * never reassigned.
     */
    private List<RpcPoi> mCurrentRecommendPoi = new ArrayList<>();

    /**
     * Sent as requestSrcType, and reset to "default" once each request is issued.
     */
    private String mOperation = "default";

    /**
     * clear() resets neither mapDragTimes nor orderStartPoint, nor the previous city model, so
     * these survive a clear.
     */
    private int mapDragTimes = 0;
    /**
     * Sent as orderStartPoint on each request; setReverseResult overwrites it with a response's
     * drag-border center.
     */
    private RpcPoi orderStartPoint = null;
    private SyncDepartureLocationStore() {
        super("framework-DepartureLocationStore");
    }

    public static SyncDepartureLocationStore getInstance() {
        if (mInstance == null) {
            synchronized (SyncDepartureLocationStore.class) {
                if (null == mInstance) {
                    // Runs only on first creation, inside the lock, so the business id is appended
                    // once per process.
                    StoreUtil.appendBaseStoreBusinessId("framework");
                    mInstance = new SyncDepartureLocationStore();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stamps every POI in result, recStartPoints and recDestination with one shared current time;
     * null lists are skipped.
     */
    public void appendAddressTime(ReverseStationsInfo stationsInfo) {
        if (stationsInfo == null) {
            return;
        }
        long curTimeMills = System.currentTimeMillis();

        if (stationsInfo.result != null) {
            for (RpcPoi rpcPoi : stationsInfo.result) {
                rpcPoi.curTimeMills = curTimeMills;
            }
        }
        if (stationsInfo.recStartPoints != null) {
            for (RpcPoi rpcPoi : stationsInfo.recStartPoints) {
                rpcPoi.curTimeMills = curTimeMills;
            }
        }
        if (stationsInfo.recDestination != null) {
            for (RpcPoi rpcPoi : stationsInfo.recDestination) {
                rpcPoi.curTimeMills = curTimeMills;
            }
        }
    }

    /**
     * Drops the address, coordinates, station response, fence and recommendations; the operation
     * tag is kept.
     */
    public void clear() {
        this.reverseStationsInfo = null;
        this.mCommonAddressResult = null;
        this.DepartureLatLng = null;
        this.mPreCommonAddressResult = null;
        this.mCurrentRecommendPoi.clear();
        this.mCurrentFenceInfo = null;
    }

    public void clearRecommendPoiList() {
        if (this.mCurrentRecommendPoi != null) {
            this.mCurrentRecommendPoi.clear();
        }
    }

    @Override
    public void dispatchEvent(Event event) {
        super.dispatchEvent(event);
    }

    /**
     * 获取起点相关信息
     */
    public void fetchDeparturePoiInfo(CommonSelectorParamConfig paramConfig,
                                      final CommonLocation currentLocation,
                                      final CommonLatLngInfo latLngInfo,
                                      final FetchCallback<ReverseStationsInfo> callback) {
        // Returns without calling the callback, so the caller gets no result at all in this case.
        if (paramConfig == null || paramConfig.getContext() == null) {
            return;
        }
        StartInfoParam startInfoParam = new StartInfoParam();
        startInfoParam.productid = paramConfig.getBizId();
        startInfoParam.acckey = paramConfig.getAccKey();
        startInfoParam.accessKeyId = paramConfig.getAccessKeyId();
        // latLngInfo and its latLng are read without a null check.
        startInfoParam.reverseLng = latLngInfo.latLng.longitude;
        startInfoParam.reverseLat = latLngInfo.latLng.latitude;
        //设置当前位置信息
        if (currentLocation != null) {
            startInfoParam.accuracy = currentLocation.accuracy;
            startInfoParam.provider = currentLocation.provider;
            startInfoParam.userLng = currentLocation.longtitude;
            startInfoParam.userLat = currentLocation.latitude;
        }
        if (!TextUtils.isEmpty(paramConfig.getCallerId())) {
            startInfoParam.callerId = paramConfig.getCallerId();
        }
        startInfoParam.isPassenger = true;
        //设置坐标系类型
        if (TextUtils.isEmpty(latLngInfo.coordinateType)) {
            Map map = paramConfig.getMap();
            if (map != null) {
                // 谷歌地图使用wgs84，其余使用gcj02
                if (map.getMapVendor() == MapVendor.GOOGLE) {
                    latLngInfo.coordinateType = "wgs84";
                } else {
                    latLngInfo.coordinateType = "gcj02";
                }
                startInfoParam.coordinateType = latLngInfo.coordinateType;
            }
        } else {
            startInfoParam.coordinateType = latLngInfo.coordinateType;
        }
        startInfoParam.token = paramConfig.getToken();
        startInfoParam.callerId = paramConfig.getCallerId();
        startInfoParam.passengerId = paramConfig.getPassengerId();
        // Converted to whole seconds, e.g. 12,345 ms becomes 12 s.
        startInfoParam.departureTime = System.currentTimeMillis() / 1000;
        Map map = paramConfig.getMap();
        if (map != null) {
            startInfoParam.mapSdkType = CommonPoiSelectUtil.convert2MapType(map.getMapVendor());
        }
        //设置filterRec
        startInfoParam.filterRec = FILTER_REC_START;
        startInfoParam.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        //requesterType
        startInfoParam.requsterType = paramConfig.getRequesterType();
        startInfoParam.orderStartPoint = getOrderStartPoint();
        RpcPoi orderDest = paramConfig.getOrderDest();
        if (orderDest != null) {
            startInfoParam.orderEndPoint = orderDest.base_info;
        }
        // destPoint is explicitly nulled unless the destination exists and is valid.
        RpcPoi dest = paramConfig.getDest();
        if (dest != null && dest.isValid()) {
            startInfoParam.destPoint = dest.base_info;
        } else {
            startInfoParam.destPoint = null;
        }
        if (!TextUtils.isEmpty(mOperation)) {
            startInfoParam.requestSrcType = mOperation;
        }
        startInfoParam.requestScene = REQUEST_SCENE;
        //加入订单id
        if (!TextUtils.isEmpty(paramConfig.getOrderId())) {
            startInfoParam.orderId = paramConfig.getOrderId();
        }
        startInfoParam.driverId = paramConfig.getDriverId();
        LatLng latLng = paramConfig.getDriverPosition();
        if (latLng != null) {
            startInfoParam.driverLng = latLng.longitude;
            startInfoParam.driverLat = latLng.latitude;
        }

        // The roaming flag selects the API instance; the listener below runs when the response
        // arrives.
        PoiBaseApiFactory.createPoiBaseApiWithFlag(paramConfig.getContext(), paramConfig.isRoaming()).fetchStartStations(startInfoParam, new IHttpListener<ReverseStationsInfo>() {
            @Override
            public void onFail(IOException e) {
                // Transport failures are reported as code -1.
                callback.onFail(-1);
            }

            @Override
            public void onSuccess(ReverseStationsInfo reverseStationsInfo) {
                // Runs before the null check; appendAddressTime returns early on null.
                appendAddressTime(reverseStationsInfo);
                if (reverseStationsInfo == null) {
                    callback.onFail(-1);
                    return;
                }
                // errno 0 counts as success only if recStartPoints or result is non-empty;
                // otherwise -1. Any non-zero errno is passed through unchanged.
                switch (reverseStationsInfo.errno) {
                    case 0:
                        if (CollectionUtil.isEmpty(reverseStationsInfo.recStartPoints)
                                && CollectionUtil.isEmpty(reverseStationsInfo.result)) {
                            callback.onFail(-1);
                            return;
                        }
                        callback.onSuccess(reverseStationsInfo);
                        break;
                    default:
                        callback.onFail(reverseStationsInfo.errno);
                }
            }
        });
        // Runs as soon as the request is issued, not on response, so the next fetch sends
        // "default" unless setOperation is called again.
        setOperation("default");
    }

    public FenceInfo getCurrentFenceInfo() {
        return mCurrentFenceInfo;
    }

    /**
     * Language of the last applied station response, or null if none.
     */
    public String getCurrentStoreLang() {
        if (reverseStationsInfo != null) {
            return reverseStationsInfo.language;
        }
        return null;
    }

    /**
     * 获取当前的起点
     */
    public CommonAddressResult getDepartureAddress() {
        return mCommonAddressResult;
    }

    /**
     * 获取当前起点的经纬度
     */
    public LatLng getDepartureLatLng() {
        return DepartureLatLng;
    }

    public int getMapDragTimes() {
        return mapDragTimes;
    }
    /**
     * Null or empty operation reads as "unknown".
     */
    public String getOperation() {
        return TextUtils.isEmpty(mOperation) ? "unknown" : mOperation;
    }

    public RpcPoi getOrderStartPoint() {
        return orderStartPoint;
    }

    public CommonAddressResult getPreDepartureAddress() {
        return mPreCommonAddressResult;
    }

    public CommonCityModel getPreDepartureCityModel() {
        return mPreCommonCityModel;
    }

    /**
     * 获取推荐上车点列表
     */
    public List<RpcPoi> getRecommendDepartureAddressList() {
        if (reverseStationsInfo == null) {
            return null;
        }
        ArrayList<RpcPoi> recommendStartPoints = new ArrayList<>();

        if (!CollectionUtil.isEmpty(mCurrentRecommendPoi)) {
            for (RpcPoi recommend : mCurrentRecommendPoi) {
                recommend.searchId = reverseStationsInfo.searchId;
            }
            recommendStartPoints.addAll(mCurrentRecommendPoi);
        }
        return recommendStartPoints;
    }

    /**
     * True only for the "rec_poi" and "sug_poi" operations.
     */
    public boolean isSugOrRecOperation() {
        return "rec_poi".equals(mOperation) ||
                "sug_poi".equals(mOperation);
    }

    /**
     * start and its base_info must be non-null. Geofence tags and recommended points are copied
     * only when a station response is stored, and the center comes from orderStartPoint.
     */
    public void notifyDepartureAddressChanged(RpcPoi start, boolean add, LatLng latLng, String poiId, String operation, String absorb) {
        // Saved first so getPreDepartureAddress returns the address from before this change.
        mPreCommonAddressResult = mCommonAddressResult;
        mCommonAddressResult = new CommonAddressResult(start, add, start.base_info.displayname);
        mCommonAddressResult.setLanguage(poiId);
        mCommonAddressResult.setOperation(operation);
        this.DepartureLatLng = latLng;
        if (reverseStationsInfo != null) {
            mCommonAddressResult.setGeofenceTags(reverseStationsInfo.geofenceTags);
            mCommonAddressResult.setRecStartPoints(reverseStationsInfo.recStartPoints);
        }
        mCommonAddressResult.setFenceInfo(mCurrentFenceInfo);
        mCommonAddressResult.setAbsorb(absorb);
        mCommonAddressResult.setCenterPos(this.orderStartPoint);
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_DEPARTURE_ADDRESS, 1, mCommonAddressResult));
    }

    public void setCurrentFenceInfo(FenceInfo fenceInfo) {
        mCurrentFenceInfo = fenceInfo;
    }

    public void setMapDragTimes(int dragTimes) {
        CommonPoiSelectUtil.log(TAG, "setMapDragTimes--mapDragTimes=" + dragTimes);
        this.mapDragTimes = dragTimes;
    }

    public void setOperation(String operation) {
        this.mOperation = operation;
    }

    public void setOrderStartPoint(RpcPoi start) {
        this.orderStartPoint = start;
    }

    public void setPreDepartureCityModel(CommonCityModel cityModel) {
        this.mPreCommonCityModel = cityModel;
    }

    public void setReverseResult(ReverseStationsInfo stationsInfo) {
        // Stores even null; a null response leaves the fence, recommendations and order start
        // point as they were.
        this.reverseStationsInfo = stationsInfo;
        if (stationsInfo != null) {
            // A fence without a fenceId is treated as no fence.
            if (stationsInfo.startFenceInfo != null && !TextUtils.isEmpty(stationsInfo.startFenceInfo.fenceId)) {
                this.mCurrentFenceInfo = this.reverseStationsInfo.startFenceInfo;
            } else {
                this.mCurrentFenceInfo = null;
            }
            DragBorderInfo dragBorderInfo = this.reverseStationsInfo.dragBorderInfo;
            if (dragBorderInfo != null) {
                RpcPoi center = dragBorderInfo.centerPos;
                // Without a center the previous order start point is kept.
                if (center != null) {
                    this.orderStartPoint = center;
                }
            }

            // Recommendations are replaced, not merged; a response without recStartPoints leaves
            // the list empty.
            mCurrentRecommendPoi.clear();
            if (this.reverseStationsInfo.recStartPoints != null) {
                mCurrentRecommendPoi.addAll(this.reverseStationsInfo.recStartPoints);
            }
        }
    }

    /**
     * stationsInfo must be non-null, as it is dereferenced below. This overload updates neither
     * the fence, the recommendations nor orderStartPoint.
     */
    public void notifyDepartureAddressChanged(ReverseStationsInfo stationsInfo, LatLng latLng, RpcPoi poi, String operation, String absorb) {
        reverseStationsInfo = stationsInfo;
        boolean add = true;
        // No chosen POI falls back to the response's reverse-geocoded POI, marked with add =
        // false.
        if (poi == null) {
            add = false;
            poi = stationsInfo.getRgeoPoi();
        }
        // With no POI at all, only a code-2 event with the LatLng is sent; the current and
        // previous addresses and DepartureLatLng stay unchanged.
        if (poi == null) {
            dispatchEvent(new DefaultEvent(ACTION_MODIFY_DEPARTURE_ADDRESS, 2, latLng));
            return;
        }
        mPreCommonAddressResult = mCommonAddressResult;
        // A cityId of -1 is only logged; the address is still built.
        if (reverseStationsInfo.cityId == -1) {
            Logger.t("DepartureLocationStore").d("getcityid is null");
        }
        mCommonAddressResult = new CommonAddressResult(poi, add, poi.base_info.displayname);
        mCommonAddressResult.setLanguage(stationsInfo.language);
        mCommonAddressResult.setGeofenceTags(reverseStationsInfo.geofenceTags);
        mCommonAddressResult.setRecStartPoints(reverseStationsInfo.recStartPoints);
        // Uses whatever fence setReverseResult last stored, not one from stationsInfo.
        mCommonAddressResult.setFenceInfo(mCurrentFenceInfo);
        mCommonAddressResult.setOperation(operation);
        mCommonAddressResult.setAbsorb(absorb);
        mCommonAddressResult.setIsShowPassengerGuide(stationsInfo.isShowPassengerGuide);
        DragBorderInfo dragBorderInfo = reverseStationsInfo.dragBorderInfo;
        if (dragBorderInfo != null) {
            // The center is set only when the response has drag-border info; otherwise it stays
            // unset.
            mCommonAddressResult.setCenterPos(dragBorderInfo.centerPos);
        }
        DepartureLatLng = latLng;
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_DEPARTURE_ADDRESS, 1, mCommonAddressResult));
    }

}
