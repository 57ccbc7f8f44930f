/*
 * Keeps the destination chosen on a map search page in one shared store instance and requests
 * destination details from the POI service. fetchDestinationPoiInfor builds a request from the
 * caller's config, the device's last location, the target coordinate and the pending selection
 * source (mOperation and mSugRecPoi). It then resets that source and returns the response through
 * the callback, with a timestamp set on its recommended points. setReverseResult caches a response
 * together with its drop-off fence and recommended points. The notifyDestinationAddressChanged
 * overloads read that cache to build a CommonAddressResult and broadcast
 * ACTION_MODIFY_DESTINATION_ADDRESS, so the fence and recommendations are attached only if
 * setReverseResult ran first.
 */
package com.didi.sdk.map.common.search;

import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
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
import com.sdk.poibase.model.endInfor.DestationParkInfor;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointParam;
import com.sdk.poibase.model.poi.FenceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchLocationStore extends BaseStore {

    /**
     * volatile is required for the double-checked locking in getInstance, so that no thread can
     * see a reference to a partly constructed store.
     */
    private static volatile SearchLocationStore mInstance;
    private final String TAG = SearchLocationStore.class.getSimpleName();
    private RpcPoi mSugRecPoi;
    private DestinationPointInfo mDestinationPointInfo; //反算结果
    private CommonAddressResult mCommonAddressResult;
    private LatLng destinationLatLng;
    private CommonAddressResult mPreCommonAddressResult;
    private CommonCityModel mPreCommonCityModel;
    private FenceInfo mCurrentFenceInfo = null;
    /**
     * Copy of the recommended end points from the last response passed to setReverseResult; clear
     * empties it, and getRecommendDestinationAddressList sets searchId on its items.
     */
    private List<RpcPoi> mCurrentRecommendPoi = new ArrayList<>();

    public final static String ACTION_MODIFY_DESTINATION_ADDRESS = "com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS";
    /**
     * Source of the next destination selection; an empty value reads as "unknown" through
     * getOperation, and fetchDestinationPoiInfor resets it to "" after every request.
     */
    private String mOperation = "";

    private SearchLocationStore() {
        super("framework-SearchLocationStore");
    }

    /**
     * The second null check inside the lock stops two racing threads from both creating a store,
     * so the business id is appended only before the first construction.
     */
    public static SearchLocationStore getInstance() {
        if (mInstance == null) {
            synchronized (SearchLocationStore.class) {
                if (mInstance == null) {
                    StoreUtil.appendBaseStoreBusinessId("framework");
                    mInstance = new SearchLocationStore();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sets one shared timestamp on every recommended end point and on the recommended point, so
     * all points from one response carry the same time; a null response, or an empty list or
     * missing point, is skipped.
     */
    public void appendAddressTime (DestinationPointInfo address) {
        if (address == null) {
            return;
        }
        long time = System.currentTimeMillis();
        if (!CollectionUtil.isEmpty(address.getRecEndPoints())) {
            for (RpcPoi rec : address.getRecEndPoints()) {
                rec.curTimeMills = time;
            }
        }
        if (address.getRecommendedEndPoint() != null) {
            address.getRecommendedEndPoint().curTimeMills = time;
        }
    }

    /**
     * Only state tied to the current destination is reset; mPreCommonCityModel, mSugRecPoi,
     * mOperation and mapDragTimes keep their values.
     */
    public void clear() {
        mDestinationPointInfo = null;
        mCommonAddressResult = null;
        destinationLatLng = null;
        mPreCommonAddressResult = null;
        mCurrentRecommendPoi.clear();
        mCurrentFenceInfo = null;
    }
    @Override
    public void dispatchEvent(final Event e) {
        super.dispatchEvent(e);
    }

    /**
     * Returns without ever calling the callback when config or its context is null. Otherwise the
     * request runs asynchronously, and the selection source is reset as soon as it is sent, not
     * when the reply arrives.
     */
    public void fetchDestinationPoiInfor(final CommonSelectorParamConfig config
            , final CommonLatLngInfo destination
            , final FetchCallback<DestinationPointInfo> callback) {

        if (config == null || config.getContext() == null) {
            return;
        }
        DestinationPointParam param = new DestinationPointParam();
        //	get server params
        param.productid = config.getBizId();
        param.accKey = config.getAccKey();
        param.accessKeyId = config.getAccessKeyId();
        DIDILocation lastLoc = DIDILocationManager.getInstance(
                config.getContext()).getLastLocation();
        if (lastLoc != null) {
            RpcPoiBaseInfo curPoiBase = new RpcPoiBaseInfo();
            curPoiBase.lat = lastLoc.getLatitude();
            curPoiBase.lng = lastLoc.getLongitude();
            param.currentAddress = curPoiBase;
            param.userLocAccuracy = lastLoc.getAccuracy();
            param.userLocProvider = lastLoc.getProvider();
        }
        if (destination != null) {
            RpcPoiBaseInfo mapInfo = new RpcPoiBaseInfo();
            mapInfo.lat = destination.latLng.latitude;
            mapInfo.lng = destination.latLng.longitude;
            param.searchTargetAddress = mapInfo;
        }
        // An empty coordinate type is derived from the map vendor (GOOGLE gives "wgs84", any other
        // vendor gives "gcj02") and written back into the caller's destination object, so later
        // requests reuse it; with no map it stays empty.
        if (destination != null) {
            if (TextUtils.isEmpty(destination.coordinateType)) {
                Map map = config.getMap();
                if (map != null) {
                    if (map.getMapVendor() == MapVendor.GOOGLE) {
                        destination.coordinateType = "wgs84";
                    } else {
                        destination.coordinateType = "gcj02";
                    }
                }
            }
            param.coordinateType = destination.coordinateType;
        }
        param.token = config.getToken();
        param.callerId = config.getCallerId();
        param.passengerId = config.getPassengerId();
        // The source is compared ignoring case here, so "SEARCH_POI" is also sent as "sug_poi";
        // any other value, including "", is passed through unchanged.
        if ("search_poi".equalsIgnoreCase(mOperation)) {
            param.requestSourceType = "sug_poi";
        } else {
            param.requestSourceType = mOperation;
        }

        // A selection that came from common addresses overrides whatever source was chosen above.
        if (null != mSugRecPoi && null != mSugRecPoi.base_info
                && mSugRecPoi.base_info.isFromCommon == 1) {
            param.requestSourceType = "address_book";
        }

        //选择上车点上报;
        param.preChooseStartPoi = null != config.getStart() ? config.getStart().base_info : null;

        // This chain picks the previously chosen destination. For example, with mOperation
        // "tab_poi" and no stored POI, the first test fails, "default" does not match, and the
        // current address result is used.
        if (isSugOrRecOperation() && null != mSugRecPoi) {
            param.preChooseDestationPoi = mSugRecPoi.base_info;
        } else if ("default".equalsIgnoreCase(mOperation)) {
            param.preChooseDestationPoi = null != config.getDest() ? config.getDest().base_info : null;
        } else if (mCommonAddressResult != null && mCommonAddressResult.getAddress() != null) {
            param.preChooseDestationPoi = mCommonAddressResult.getAddress().base_info;
        }
        // Sets the tag directly on the chosen base_info object, which is the one held by
        // mSugRecPoi, the config or the current result, not a copy.
        if (config.isDestinationPage() && param.preChooseDestationPoi != null && TextUtils.isEmpty(param.preChooseDestationPoi.specialPoiTag)) {
            param.preChooseDestationPoi.specialPoiTag = "100";
        }
        param.requesterType = CommonPoiSelectUtil.getRequesterType(config.getContext());

        if (TextUtils.equals("common_address_confirm_mode", config.getPoiConfirmMode())) {
            param.requestScene = "hac_map_end";
        }

        PoiBaseApiFactory.createPoiBaseApiWithFlag(config.getContext(), config.isRoaming()).fetchDestinationPoint(param, new IHttpListener<DestinationPointInfo>() {

            @Override
            public void onSuccess(DestinationPointInfo bean) {
                // Stamps the time before the callback sees the response. A null response gets no
                // callback at all.
                appendAddressTime(bean);
                if (callback != null && bean != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onFail(IOException e) {
                // A request cancelled with the message "Canceled" is only logged; every other
                // failure reaches the callback as -1.
                if (e != null && "Canceled".equals(e.getMessage())) {
                    L.info("SearchLocationStore", "取消了请求");
                } else if (callback != null) {
                    callback.onFail(-1);
                }
            }
        });

        // 用完即丢，重置选点来源
        setSugRecPoi(null);
        setOperation("");
    }

    public FenceInfo getCurrentFenceInfo() {
        return mCurrentFenceInfo;
    }

    public String getCurrentStoreLang() {
        if (mDestinationPointInfo != null) {
            return mDestinationPointInfo.language;
        }
        return null;
    }

    public CommonAddressResult getDestinationAddress() {
        return mCommonAddressResult;
    }

    public LatLng getDestinationLatLng() {
        return destinationLatLng;
    }

    public int getMapDragtimes() {
        return mapDragTimes;
    }

    /**
     * 最近一次选点的依据
     */
    public String getOperation() {
        if (TextUtils.isEmpty(mOperation)) {
            return "unknown";
        }
        return mOperation;
    }

    public DestationParkInfor getParkingInfor() {
        if (mDestinationPointInfo == null) {
            return null;
        }
        return mDestinationPointInfo.parkInfor;
    }

    public CommonCityModel getPreDestinationCityModel() {
        return mPreCommonCityModel;
    }

    /**
     * Returns null when no response is cached, otherwise a new list, which may be empty. The
     * RpcPoi items are the stored objects, so the searchId written here stays on them.
     */
    public List<RpcPoi> getRecommendDestinationAddressList() {
        if (mDestinationPointInfo == null) {
            return null;
        }

        List<RpcPoi> recommendRpcPoiList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(mCurrentRecommendPoi)) {
            for (RpcPoi rp : mCurrentRecommendPoi) {
                rp.searchId = mDestinationPointInfo.searchId;
            }
            recommendRpcPoiList.addAll(mCurrentRecommendPoi);
        }
        return recommendRpcPoiList;
    }

    public RpcPoi getRegoReultpoint() {
        if (mDestinationPointInfo != null) {
            return mDestinationPointInfo.getFirstResult();
        }
        return null;
    }

    public RpcPoi getSugRpcPoi() {
        return mSugRecPoi;
    }

    /**
     * True only when parking info exists and its parkLineList text is non-empty.
     */
    public boolean isHasProhibitedData() {
        return ((getParkingInfor() != null) && (!TextUtils.isEmpty(getParkingInfor().parkLineList)));
    }

    /**
     * Uses exact, case-sensitive matches, unlike the case-insensitive checks in
     * fetchDestinationPoiInfor.
     */
    public boolean isSugOrRecOperation() {
        return "rec_poi".equals(mOperation) || "sug_poi".equals(mOperation)
                || "search_poi".equals(mOperation)
                || "tab_poi".equals(mOperation);
    }

    /**
     * Uses the given POI as it is, so rpcPoi and its base_info must be non-null. Fence, absorb,
     * recommendations and the first result are attached only when a response is cached; language,
     * mode and the LatLng are always updated.
     */
    public void notifyDestinationAddressChanged(final RpcPoi rpcPoi, final boolean isForceNotAutoSwitch, LatLng destLatlng, String language, String mode, String absorb) {
        mPreCommonAddressResult = mCommonAddressResult;
        mCommonAddressResult = new CommonAddressResult(rpcPoi,
                isForceNotAutoSwitch, rpcPoi.base_info.displayname);
        mCommonAddressResult.setLanguage(language);
        mCommonAddressResult.setOperation(mode);//记录当前选地模式
        destinationLatLng = destLatlng;
        if (mCommonAddressResult != null && mDestinationPointInfo != null) {
            mCommonAddressResult.setGeofenceTags(mDestinationPointInfo.geofenceTags);
            mCommonAddressResult.setRecommendDestinations(mDestinationPointInfo.recEndPoints);
            mCommonAddressResult.setFenceInfo(mCurrentFenceInfo);
            mCommonAddressResult.setAbsorb(absorb);
            mCommonAddressResult.setReGoResult(mDestinationPointInfo.getFirstResult());
        }
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_DESTINATION_ADDRESS,
                1, mCommonAddressResult));
    }

    /**
     * Caches the response as the current one but leaves the fence and the recommended list
     * untouched, unlike setReverseResult. A null rpcPoi falls back to the recommended end point
     * without forcing a switch.
     */
    public void notifyDestinationAddressChanged(final DestinationPointInfo rpcPoiWrapper,
                                                final LatLng destLatlng,
                                                RpcPoi rpcPoi,int adsorbType,
                                                boolean isAdsob
                                                , String mode
                                                , String absorb) {
        mDestinationPointInfo = rpcPoiWrapper;
        boolean isForceSwitch = false;
        if (rpcPoi == null) {
            isForceSwitch = false;
            rpcPoi = rpcPoiWrapper.getRecommendedEndPoint();
        } else {
            isForceSwitch = true;
        }
        // Without any point, event code 2 carries only the LatLng. The current result is kept, but
        // it is also recorded as the previous one.
        if (rpcPoi == null) {
            mPreCommonAddressResult = mCommonAddressResult;
            dispatchEvent(new DefaultEvent(ACTION_MODIFY_DESTINATION_ADDRESS, 2,
                    destLatlng));
            return;
        }

        mPreCommonAddressResult = mCommonAddressResult;
        L.info("SearchLocationStore", "notifyDestinationAddressChanged cityId" + rpcPoiWrapper.cityId);
        mCommonAddressResult = new CommonAddressResult(rpcPoi,
                isForceSwitch
                , rpcPoi.base_info.displayname);
        mCommonAddressResult.setLanguage(rpcPoiWrapper.language);
        mCommonAddressResult.setGeofenceTags(rpcPoiWrapper.geofenceTags);
        mCommonAddressResult.setRecommendDestinations(rpcPoiWrapper.getRecEndPoints());
        mCommonAddressResult.setFenceInfo(mCurrentFenceInfo);
        mCommonAddressResult.setOperation(mode);
        mCommonAddressResult.setAbsorb(absorb);
        mCommonAddressResult.setReGoResult(mDestinationPointInfo.getFirstResult());
        destinationLatLng = destLatlng;
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_DESTINATION_ADDRESS,
                1, mCommonAddressResult));
    }

    /**
     * The destination LatLng follows only a valid address; setting null or an invalid address
     * keeps the old coordinate.
     */
    public void setCommonAddressResult(CommonAddressResult commonAddressResult) {
        this.mCommonAddressResult = commonAddressResult;
        if (commonAddressResult != null && commonAddressResult.getAddress() != null && commonAddressResult.getAddress().isValid()) {
            destinationLatLng = new LatLng(commonAddressResult.getAddress().base_info.lat, commonAddressResult.getAddress().base_info.lng);
        }
    }

    private int mapDragTimes = 0;

    public void setMapDragTimes(int mapDragTimes) {
        CommonPoiSelectUtil.log(TAG, "setMapDragTimes--mapDragTimes=" + mapDragTimes);
        this.mapDragTimes = mapDragTimes;
    }

    public void setOperation(String operation) {
        mOperation = operation;
    }

    /**
     * 预存目的地城市信息
     */
    public void setPreDestinationCityModel(CommonCityModel model) {
        mPreCommonCityModel = model;
    }

    /**
     * A fence is kept only when it has a non-empty fenceId. A null argument clears the cached
     * response but leaves the previous fence and recommended list in place.
     */
    public void setReverseResult(DestinationPointInfo pmDestinationPointInfo) {
        mDestinationPointInfo = pmDestinationPointInfo;

        if (mDestinationPointInfo != null) {

            FenceInfo dropOffFenceInfo = mDestinationPointInfo.dropOffFenceInfoArray;
            if (dropOffFenceInfo != null && !TextUtils.isEmpty(dropOffFenceInfo.fenceId)) {
                mCurrentFenceInfo = mDestinationPointInfo.dropOffFenceInfoArray;
            } else {
                mCurrentFenceInfo = null;
            }

            mCurrentRecommendPoi.clear();
            mCurrentRecommendPoi.addAll(mDestinationPointInfo.getRecEndPoints());
        }
    }

    public void setSugRecPoi(RpcPoi sugRecPoi) {
        mSugRecPoi = sugRecPoi;
    }

}
