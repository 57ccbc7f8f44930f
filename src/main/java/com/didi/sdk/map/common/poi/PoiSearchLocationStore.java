/*
 * Keeps one process-wide store for destination reverse-geocoding. fetchDestinationPoiInfo builds a
 * request from the selector config, the pin and the device's last fix, stamps every returned POI
 * with the receipt time and passes the result to the caller. The caller feeds results back through
 * setReverseResult or notifyDestinationAddressChanged, which builds a CommonAddressResult and
 * broadcasts ACTION_MODIFY_POI_CONFIRM_ADDRESS. The store also holds the previous address,
 * destination coordinate, operation tag, suggested POI, previous city model and map drag count.
 * All of these persist until overwritten or reset by clear, and clear leaves the last four
 * untouched.
 */
package com.didi.sdk.map.common.poi;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.StoreUtil;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.IOException;
import java.util.ArrayList;

/**
 *  选择范围、反查数据的sotre
 */
public class PoiSearchLocationStore extends BaseStore {

    private final String TAG = PoiSearchLocationStore.class.getSimpleName();

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed store.
     */
    private static volatile PoiSearchLocationStore mInstance;
    /**
     * One action serves both outcomes of a notify: event arg 1 carries a new CommonAddressResult,
     * and arg 2 carries only the raw LatLng when no POI could be chosen.
     */
    public static final String ACTION_MODIFY_POI_CONFIRM_ADDRESS = "com.didi.passenger.ACTION_MODIFY_POI_CONFIRM_ADDRESS";

    /**
     * Last reverse-geocode result, written by setReverseResult and the first notify overload, read
     * by getRegoReultpoint, getCurrentStoreLang and the second notify overload.
     */
    private ReverseGeoResult mReverseGeoResult;
    private CommonAddressResult mCommonAddressResult;
    private CommonCityModel mPreCommonCityModel;
    /**
     * Starts empty, and getOperation reports empty as "unknown", so an unset operation never
     * reaches callers as "".
     */
    private String mOperation = "";
    private LatLng destinationLatLng;
    private RpcPoi mSugRecPoi;
    /**
     * Receives the current address just before each notify replaces it, including the arg 2 path
     * where the current address is kept.
     */
    private CommonAddressResult mPreCommonAddressResult;
    private int mapDragTimes = 0;

    /**
     * The business id is appended only once, inside the lock and before the first instance exists;
     * later calls return the cached instance without touching StoreUtil.
     */
    public static PoiSearchLocationStore getInstance() {
        if (mInstance == null) {
            synchronized (PoiSearchLocationStore.class) {
                if (mInstance == null) {
                    StoreUtil.appendBaseStoreBusinessId("framework");
                    mInstance = new PoiSearchLocationStore();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the first entry of the reverse-geocode array. A null result and a null or empty
     * array both give null, so callers must handle a missing point.
     */
    @Nullable
    private RpcPoi getRegoPoint(ReverseGeoResult result) {
        if (null == result) {
            return null;
        }
        ArrayList<RpcPoi> getReverseGeoArray = result.getReverseGeoArray();
        if (!CollectionUtil.isEmpty(getReverseGeoArray)) {
            return getReverseGeoArray.get(0);
        }
        return null;
    }

    private PoiSearchLocationStore() {
        super("framework-PoiSearchLocationStore");
    }

    /**
     * Returns silently without calling the callback when the config or its context is null.
     * pinLatLng and its latLng are dereferenced unchecked, so they must be non-null.
     */
    public void fetchDestinationPoiInfo(final CommonSelectorParamConfig mDestinationConfig,
                                        CommonLatLngInfo pinLatLng,
                                        final FetchCallback<ReverseGeoResult> callback) {

        if (mDestinationConfig == null || mDestinationConfig.getContext() == null) {
            return;
        }

        ReverseGeoParam reverseGeoParam = new ReverseGeoParam();
        reverseGeoParam.productid = mDestinationConfig.getBizId();
        reverseGeoParam.accKey = mDestinationConfig.getAccKey();
        // The caller id is copied only when non-empty, so an empty config value leaves the
        // request's default in place.
        if (!TextUtils.isEmpty(mDestinationConfig.getCallerId())) {
            reverseGeoParam.callerId = mDestinationConfig.getCallerId();
        }

        reverseGeoParam.getUserInfoCallback = new PoiGetUserInfo(mDestinationConfig.getPassengerId(),
                mDestinationConfig.getToken(),
                mDestinationConfig.getPhone());

        reverseGeoParam.requester_type = CommonPoiSelectUtil.getRequesterType(mDestinationConfig.getContext());
        reverseGeoParam.mapType = "dmap";
        RpcPoiBaseInfo targetPoint = new RpcPoiBaseInfo();
        targetPoint.lat = pinLatLng.latLng.latitude;
        targetPoint.lng = pinLatLng.latLng.longitude;
        reverseGeoParam.targetAddress = targetPoint;

        // Device position is optional. Without a last location, currentAddress, accuracy, provider
        // and coordinate_type all stay unset on the request.
        DIDILocation location =  DIDILocationManager.getInstance(mDestinationConfig.getContext()).getLastLocation();
        if (null != location) {
            RpcPoiBaseInfo currentPoint = new RpcPoiBaseInfo();
            currentPoint.lat = location.getLatitude();
            currentPoint.lng = location.getLongitude();
            reverseGeoParam.currentAddress = currentPoint;
            reverseGeoParam.userLocAccuracy = String.valueOf(location.getAccuracy());
            reverseGeoParam.userLocProvider = location.getProvider();
            // Coordinate type 0 maps to "wgs84"; every other value, for example 1, maps to
            // "gcj02".
            if (location.getCoordinateType() == 0) {
                reverseGeoParam.coordinate_type = "wgs84";
            } else {
                reverseGeoParam.coordinate_type = "gcj02";
            }
        }

        // 发起获取反查请求
        PoiBaseApiFactory.createPoiBaseApiWithFlag(mDestinationConfig.getContext(), mDestinationConfig.isRoaming())
                .reverseGeocode(reverseGeoParam, new IHttpListener<ReverseGeoResult>() {
            @Override
            public void onFail(IOException e) {

                // A cancelled request is recognised by the message "Canceled" and reports nothing,
                // so the caller gets neither onFail nor onSuccess for it.
                if (e != null && "Canceled".equals(e.getMessage())) {
                    Logger.t(TAG).d("取消了请求");
                    return;
                }

                if (null != callback) {
                    // Every other failure, including a null exception, reaches the callback as
                    // code -1.
                    callback.onFail(-1);
                }
            }

            @Override
            public void onSuccess(ReverseGeoResult reverseGeoResult) {

                Logger.t(TAG).d("getReversePoiResult:" + reverseGeoResult);
                // Timestamps are applied before the callback runs, so consumers see POIs already
                // carrying their receipt time. A null result is logged but never forwarded.
                appendAddressTime(reverseGeoResult);

                if (null != callback && null != reverseGeoResult) {
                    callback.onSuccess(reverseGeoResult);
                }
            }} );

        // Runs right after the asynchronous request is issued, not when it answers. The suggested
        // POI and operation are reset at once, so getOperation returns "unknown" until someone
        // sets it again.
        setSugRecPoi(null);
        setOperation("");
    }

    /**
     * One clock reading is shared by every POI in the result, so all entries get an identical
     * curTimeMills. A null or empty array changes nothing.
     */
    public void appendAddressTime(ReverseGeoResult result) {

        if (null == result) {
            return;
        }

        long curTime = System.currentTimeMillis();

        ArrayList<RpcPoi> pois = result.getReverseGeoArray();
        if (!CollectionUtil.isEmpty(pois)) {
            for (RpcPoi poi : pois) {
                poi.curTimeMills = curTime;
            }
        }
    }

    public void setReverseResult(ReverseGeoResult result) {
        mReverseGeoResult = result;
    }


    public RpcPoi getRegoReultpoint() {

        if (null == mReverseGeoResult) {
            return null;
        }
        return getRegoPoint(mReverseGeoResult);
    }

    /**
     * Language of the last stored reverse result, or null when none is stored.
     */
    public String getCurrentStoreLang() {
        if (null != mReverseGeoResult) {
            return mReverseGeoResult.lang;
        }
        return null;
    }

    public CommonAddressResult getDestinationAddress() {
        return mCommonAddressResult;
    }

    @Override
    public void dispatchEvent(Event event) {
        super.dispatchEvent(event);
    }

    /**
     * Resets only the reverse result, current and previous address and destination coordinate.
     * Operation, suggested POI, previous city model and drag count survive.
     */
    public void clear() {
        mReverseGeoResult = null;
        mCommonAddressResult = null;
        destinationLatLng = null;
        mPreCommonAddressResult = null;
    }

    /**
     * The destination coordinate follows the address only when it has valid base info. A null or
     * invalid result keeps the previous destinationLatLng, so coordinate and address can disagree.
     */
    public void setCommonAddressResult(CommonAddressResult result) {
        this.mCommonAddressResult = result;

        if (this.mCommonAddressResult == null) {
            return;
        }

        if (result.getAddress() != null
                && result.getAddress().isBaseInfoValid()) {
            destinationLatLng = new LatLng(result.getAddress().base_info.lat,
                    result.getAddress().base_info.lng);
        }
    }

    public void setSugRecPoi(RpcPoi recPoi) {
        mSugRecPoi = recPoi;
    }

    public RpcPoi getSugRpcPoi() {
        return mSugRecPoi;
    }

    public void setOperation(String operation) {
        mOperation = operation;
    }


    public void setPreDestinationCityModel(CommonCityModel commonCityModel) {
        this.mPreCommonCityModel = commonCityModel;
    }

    public CommonCityModel getPreDestinationCityModel() {
        return mPreCommonCityModel;
    }

    public String getOperation() {
     if (TextUtils.isEmpty(mOperation)) {
         return "unknown";
     }
     return mOperation;
    }

    public LatLng getDestinationLatLng() {
        return destinationLatLng;
    }

    /**
     * sug或者rec触发
     */
    public boolean isSugOrRecOperation() {
        // Exactly four operation tags count as suggestion or recommendation driven. The empty
        // default and "unknown" both give false.
        return ("rec_poi".equals(mOperation)
                || "sug_poi".equals(mOperation)
                || "search_poi".equals(mOperation)
                || "tab_poi".equals(mOperation));
    }

    /**
     * 通过反查获取到的reverResult通知外面
     * @param result 反查poi
     * @param destinationLatLng poi在图面的上的经纬度
     * @param absorbPoi 吸附点
     * @param businessId 业务线的id
     * @param changeFlag 是否是换点
     * @param operation 操作
     * @param from 吸附来源
     */
    public void notifyDestinationAddressChanged(@NonNull ReverseGeoResult result, LatLng destinationLatLng,
                                                RpcPoi absorbPoi, int businessId, boolean changeFlag, String operation, String from) {
        // A supplied absorb POI is marked as absorbed. Otherwise the first reverse-geocode entry
        // is used and isAbsorb becomes false. If both are missing, the current address and
        // coordinate stay unchanged and an arg 2 event carries the raw coordinate.
        this.mReverseGeoResult = result;
        boolean isAbsorb = true;
        if (absorbPoi == null) {
            absorbPoi = getRegoPoint(result);
            isAbsorb = false;
        }
        if (absorbPoi == null) {
            mPreCommonAddressResult = mCommonAddressResult;
            dispatchEvent(new DefaultEvent(ACTION_MODIFY_POI_CONFIRM_ADDRESS, 2, destinationLatLng));
            return;
        }
        mPreCommonAddressResult = mCommonAddressResult;

        L.info(TAG, "notifyDestinationAddressChanged cityId" + result.city_id);
        // Display name comes from absorbPoi.base_info, which therefore must be non-null.
        mCommonAddressResult = new CommonAddressResult(absorbPoi, isAbsorb, absorbPoi.base_info.displayname);
        mCommonAddressResult.setLanguage(result.lang);
        mCommonAddressResult.setOperation(operation);
        mCommonAddressResult.setAbsorb(from);
        // The attached reverse point is always the first reverse-geocode entry, even when a
        // different absorb POI was chosen.
        mCommonAddressResult.setReGoResult(getRegoPoint(result));
        this.destinationLatLng = destinationLatLng;
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_POI_CONFIRM_ADDRESS, 1, mCommonAddressResult));
    }
    /**
     * 通过各种手段获取libAddressResult通知外面
     * @param poiInfo
     */
    public void notifyDestinationAddressChanged(RpcPoi poiInfo, boolean isAbsorb, LatLng latLng,
                                                String lang, String operation, String from) {
        // poiInfo and its base_info must be non-null. The store's existing reverse result supplies
        // the reverse point, not a new one.
        mPreCommonAddressResult = mCommonAddressResult;
        mCommonAddressResult = new CommonAddressResult(poiInfo, isAbsorb, poiInfo.base_info.displayname);
        mCommonAddressResult.setLanguage(lang);
        mCommonAddressResult.setOperation(operation);
        this.destinationLatLng = latLng;
        // The absorb source and reverse point are attached only when a reverse result is stored.
        // After clear, the from argument is dropped.
        if (mCommonAddressResult != null && mReverseGeoResult != null) {
            mCommonAddressResult.setAbsorb(from);
            mCommonAddressResult.setReGoResult(getRegoPoint(mReverseGeoResult));
        }
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_POI_CONFIRM_ADDRESS, 1, mCommonAddressResult));
    }

    public int getMapDragtimes() {
        return mapDragTimes;
    }

    /**
     * Every change is logged; no range check is applied, so negative counts are stored as given.
     */
    public void setMapDragTimes(int mapDragTimes) {
        CommonPoiSelectUtil.log(TAG, "setMapDragTimes--mapDragTimes=" + mapDragTimes);
        this.mapDragTimes = mapDragTimes;
    }
}
