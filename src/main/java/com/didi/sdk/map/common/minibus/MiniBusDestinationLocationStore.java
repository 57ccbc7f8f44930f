/*
 * Keeps the state of a minibus destination selection in one process-wide instance: the last
 * reverse-lookup response, the chosen address and the one before it, the current drop-off fence,
 * and two recommendation lists. fetchDestinationPoiInfor builds a lookup request from the caller's
 * config plus the pending operation, mode and preselected POIs, then resets the operation and
 * preselected POIs so they apply to one request only. setReverseResult and setReverseGuideResult
 * store a response, along with its fence and recommendation list. The
 * notifyDestinationAddressChanged overloads wrap an address in a CommonAddressResult and dispatch
 * ACTION_MODIFY_DESTINATION_ADDRESS.
 */
package com.didi.sdk.map.common.minibus;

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
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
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

public class MiniBusDestinationLocationStore extends BaseStore {

    /**
     * Event action for every destination change: arg 1 carries the new CommonAddressResult, arg 2
     * carries only the LatLng when the lookup produced no address.
     */
    public static final String ACTION_MODIFY_DESTINATION_ADDRESS = "com.didi.passenger" + ".ACTION_MODIFY_DESTINATION_ADDRESS";
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile MiniBusDestinationLocationStore mInstance;
    private final String TAG = MiniBusDestinationLocationStore.class.getSimpleName();
    private DestinationPointInfo mDestinationPointInfo;
    private CommonAddressResult mCommonAddressResult;
    private CommonAddressResult mPreCommonAddressResult;
    private FenceInfo mCurrentFenceInfo = null;
    /**
     * Filled by setReverseResult. These lists are never reassigned, only cleared and refilled, so
     * handed-out copies stay independent of them.
     */
    private List<RpcPoi> mCurrentRecommendPoi = new ArrayList<>();
    private RpcPoi mSugRecPoi;
    private RpcPoi mDragGuidePoi;
    private CommonCityModel mPreCommonCityModel;
    /**
     * Empty means no pending operation; fetchDestinationPoiInfor consumes it and resets it to ""
     * after sending.
     */
    private String mOperation = "";
    private LatLng destinationLatLng;
    private int mapDragTimes = 0;
    /**
     * Sent unchanged as the request's mode field; starts as "o" until setMode is called.
     */
    private String mMode = "o";
    /**
     * Filled by setReverseGuideResult, kept apart from the drag recommendations in
     * mCurrentRecommendPoi.
     */
    private List<RpcPoi> mGuideRecommendPoiList = new ArrayList<>();

    private MiniBusDestinationLocationStore() {
        super("framework-DestinationLocationStore");
    }

    /**
     * The "framework" business id is appended only inside the locked null check, so it happens
     * once, just before the first instance is built.
     */
    public static MiniBusDestinationLocationStore getInstance() {
        if (mInstance == null) {
            synchronized (MiniBusDestinationLocationStore.class) {
                if (mInstance == null) {
                    StoreUtil.appendBaseStoreBusinessId("framework");
                    mInstance = new MiniBusDestinationLocationStore();
                }
            }
        }
        return mInstance;
    }

    /**
     * Gives all recommended end points and the single recommended end point the same timestamp, so
     * they read as one batch. It runs on each successful fetch before the callback.
     */
    public void appendAddressTime(DestinationPointInfo pointInfo){
        if(pointInfo == null){return;}
        long curTimeMills = System.currentTimeMillis();
        if(!CollectionUtil.isEmpty(pointInfo.getRecEndPoints())){
            for (RpcPoi rpcPoi : pointInfo.getRecEndPoints()) {
                rpcPoi.curTimeMills = curTimeMills;
            }
        }

        if(pointInfo.getRecommendedEndPoint() != null){
            pointInfo.getRecommendedEndPoint().curTimeMills = curTimeMills;
        }

    }

    /**
     * Resets the address, lookup and fence state only; operation, mode, preselected POIs, drag
     * count and previous city model survive.
     */
    public void clear() {
        mDestinationPointInfo = null;
        mCommonAddressResult = null;
        destinationLatLng = null;
        mPreCommonAddressResult = null;
        mCurrentRecommendPoi.clear();
        mGuideRecommendPoiList.clear();
        mCurrentFenceInfo = null;
    }

    @Override
    public void dispatchEvent(Event event) {
        super.dispatchEvent(event);
    }


    /**
     * 获取反查地点信息
     */
    public void fetchDestinationPoiInfor(CommonSelectorParamConfig paramConfig, CommonLocation commonLocation, CommonLatLngInfo commonLatLng, final FetchCallback<DestinationPointInfo> callback) {
        // Without a config or context nothing is sent, the callback is never called, and the
        // pending operation and POIs are not reset.
        if (paramConfig != null && paramConfig.getContext() != null) {

            DestinationPointParam param = new DestinationPointParam();
            param.productid = paramConfig.getBizId();
            param.accKey = paramConfig.getAccKey();
            param.accessKeyId = paramConfig.getAccessKeyId();

            if (commonLocation != null) {
                RpcPoiBaseInfo currentAddress = new RpcPoiBaseInfo();
                currentAddress.lat = commonLocation.latitude;
                currentAddress.lng = commonLocation.longtitude;
                param.currentAddress = currentAddress;
                param.userLocAccuracy = commonLocation.accuracy;
                param.userLocProvider = commonLocation.provider;
            }

            //获取搜索点
            if (commonLatLng != null) {
                RpcPoiBaseInfo tartRpcPoiBaseInfo = new RpcPoiBaseInfo();
                tartRpcPoiBaseInfo.lat = commonLatLng.latLng.latitude;
                tartRpcPoiBaseInfo.lng = commonLatLng.latLng.longitude;

                param.searchTargetAddress = tartRpcPoiBaseInfo;
            }

			// An empty coordinate type is filled from the map vendor (Google gives "wgs84",
			// anything else "gcj02") and written back onto commonLatLng, so later calls reuse it;
			// with no map it stays empty.
			if (commonLatLng != null) {
                if (TextUtils.isEmpty(commonLatLng.coordinateType)) {

                    Map map = paramConfig.getMap();
                    if (map != null) {
                        if (map.getMapVendor() == MapVendor.GOOGLE) {
                            commonLatLng.coordinateType = "wgs84";

                        } else {
                            commonLatLng.coordinateType = "gcj02";
                        }
                    }
                }
                param.coordinateType = commonLatLng.coordinateType;
            }
            param.token = paramConfig.getToken();
            param.callerId = paramConfig.getCallerId();
            param.passengerId = paramConfig.getPassengerId();

            param.requestSourceType = mOperation;
            // A suggestion or recommendation taken from the address book (isFromCommon == 1)
            // overrides the operation as source type.
            if (mSugRecPoi != null && mSugRecPoi.base_info != null && mSugRecPoi.base_info.isFromCommon == 1) {
                param.requestSourceType = "address_book";
            }

            param.mode = mMode;

            param.preChooseStartPoi = paramConfig.getStart() != null ? paramConfig.getStart().base_info : null;
            // Priority for the preselected destination: a sug/rec/tab operation with a stored POI,
            // then operation "default" using the config's destination, then "click_mode_button"
            // with a drag guide POI, then the current address. For example, "sug_poi" with no
            // stored POI falls through to the current address.
            if (isSugOrRecOperation() && mSugRecPoi != null) {
                param.preChooseDestationPoi = mSugRecPoi.base_info;
            } else if ("default".equalsIgnoreCase(mOperation)) {
                param.preChooseDestationPoi = paramConfig.getDest() != null ? paramConfig.getDest().base_info : null;
            } else if ("click_mode_button".equals(mOperation)
                    && mDragGuidePoi != null) {
                param.preChooseDestationPoi = mDragGuidePoi.base_info;
            } else if (mCommonAddressResult != null && mCommonAddressResult.getAddress() != null) {
                param.preChooseDestationPoi = mCommonAddressResult.getAddress().base_info;

            }

            // On the destination page an empty specialPoiTag becomes "100". This writes into the
            // base_info object that was picked above, not into a copy.
            if(paramConfig.isDestinationPage()){
                if(param.preChooseDestationPoi != null && TextUtils.isEmpty(param.preChooseDestationPoi.specialPoiTag)){
                    param.preChooseDestationPoi.specialPoiTag = "100";
                }
            }

            param.requesterType = CommonPoiSelectUtil.getRequesterType(paramConfig.getContext());
            PoiBaseApiFactory
                    .createPoiBaseApiWithFlag(paramConfig.getContext(), paramConfig.isRoaming())
                    .fetchDestinationPoint(param, new IHttpListener<DestinationPointInfo>() {
                        @Override
                        public void onFail(IOException e) {
                            // A cancelled request only logs; the callback hears nothing.
                            if (e != null && "Canceled".equals(e.getMessage())) {
                                Logger.t("DestinationLocationStore").d("取消了请求");
                                return;
                            }
                            if (callback != null) {
                                // Every other failure reaches the caller as code -1.
                                callback.onFail(-1);
                            }
                        }

                        @Override
                        public void onSuccess(DestinationPointInfo data) {
                            // A null response is stamped as a no-op and never reaches the
                            // callback.
                            appendAddressTime(data);
                            if (callback != null && data != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
            // The reset runs as soon as the request is issued, before any response, so the next
            // call starts with no operation or preselected POI.
            setSugRecPoi(null);
            setDragGuidePoi(null);
            setOperation("");

        }
    }

    public FenceInfo getCurrentFenceInfo() {
        return mCurrentFenceInfo;
    }

    /**
     * 获取当前地址对应的语言
     */
    public String getCurrentStoreLang() {
        if (mDestinationPointInfo != null) {
            return mDestinationPointInfo.language;
        }
        return null;
    }

    /**
     * 获取搜索成功的地址
     */
    public CommonAddressResult getDestinationAddress() {
        return mCommonAddressResult;
    }

    public LatLng getDestinationLatLng() {
        return destinationLatLng;
    }

    public RpcPoi getDragGuidePoi() {
        return mDragGuidePoi;
    }

    public int getMapDragtimes() {
        return mapDragTimes;
    }

    public String getMode() {
        return mMode;
    }

    public String getOperation() {
        // Null and empty both report "unknown", while the field itself may stay empty.
        if (TextUtils.isEmpty(mOperation)) {
            return "unknown";
        } else {
            return mOperation;
        }
    }

    public DestationParkInfor getParkingInfor() {
        return mDestinationPointInfo == null ? null : mDestinationPointInfo.parkInfor;
    }

    /**
     * 获取上一个地址
     */
    public CommonAddressResult getPreDestinationAddress() {
        return mPreCommonAddressResult;
    }

    public CommonCityModel getPreDestinationCityModel() {
        return mPreCommonCityModel;
    }

    /**
     * 获取推荐下车点
     */
    public List<RpcPoi> getRecommendDestinationAddressList() {

        // Null means no lookup has been stored yet; an empty list means a lookup with no
        // recommendations. Each item gets the current searchId in place, and the caller receives a
        // new list holding the same item objects.
        if (mDestinationPointInfo == null) {
            return null;
        }

        List<RpcPoi> recommendDestinations = new ArrayList<>();
        if (!CollectionUtil.isEmpty(mCurrentRecommendPoi)) {
            for (RpcPoi item : mCurrentRecommendPoi) {
                item.searchId = mDestinationPointInfo.searchId;
            }
            recommendDestinations.addAll(mCurrentRecommendPoi);
        }

        return recommendDestinations;
    }

    /**
     * 获取引导推荐下车点
     */
    public List<RpcPoi> getRecommendGuideList() {

        // Same contract as getRecommendDestinationAddressList, applied to the guide list.
        if (mDestinationPointInfo == null) {
            return null;
        }

        List<RpcPoi> recommendDestinations = new ArrayList<>();
        if (!CollectionUtil.isEmpty(mGuideRecommendPoiList)) {
            for (RpcPoi item : mGuideRecommendPoiList) {
                item.searchId = mDestinationPointInfo.searchId;
            }
            recommendDestinations.addAll(mGuideRecommendPoiList);
        }

        return recommendDestinations;
    }

    public RpcPoi getSugRpcPoi() {
        return mSugRecPoi;
    }

    public boolean isHasProhibitedData() {
        // True only when the parking info exists and its parkLineList is non-empty.
        if (getParkingInfor() != null && !TextUtils.isEmpty(getParkingInfor().parkLineList)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * operation 是来自sug、rec或tab
     */
    public boolean isSugOrRecOperation() {
        // Only these three operation values count; "default" and "click_mode_button" do not.
        if ("rec_poi".equals(mOperation)
                || "sug_poi".equals(mOperation) || "tab_poi".equals(mOperation)) {
            return true;
        }
        return false;
    }

    /**
     * 目的地变了
     */
    public void notifyDestinationAddressChanged(RpcPoi address, boolean reliable, LatLng latLng, int zoom, boolean isAmapReverseGeo, String lang, String operation, String triggerAddressTypes) {
        // The current result becomes the previous one before the new result is built. address and
        // its base_info must be non-null, or building the result throws.
        mPreCommonAddressResult = mCommonAddressResult;
        mCommonAddressResult = new CommonAddressResult(address, reliable, address.base_info.displayname);
        mCommonAddressResult.setLanguage(lang);
        mCommonAddressResult.setOperation(operation);
        destinationLatLng = latLng;
        if (mCommonAddressResult != null) {
            // Geofence tags and recommendations carry over from the previous result; fence, reGo
            // result and minibus card and station info come from the current store state.
            if (mPreCommonAddressResult != null) {
                mCommonAddressResult.setGeofenceTags(mPreCommonAddressResult.getGeofenceTags());
                mCommonAddressResult.setRecommendDestinations(mPreCommonAddressResult.getRecommendDestinations());
            }
            mCommonAddressResult.setFenceInfo(mCurrentFenceInfo);
            mCommonAddressResult.setAbsorb(triggerAddressTypes);
            if (mDestinationPointInfo != null) {
                mCommonAddressResult.setReGoResult(mDestinationPointInfo.getFirstResult());
                mCommonAddressResult.setMiniBusCardInfo(mDestinationPointInfo.miniBusCardInfo);
                mCommonAddressResult.setMiniBusStationInfo(mDestinationPointInfo.miniBusStationInfo);
            }
        }
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_DESTINATION_ADDRESS, 1,
                mCommonAddressResult));
    }

    public void removeRecommendDragList() {
        if (mCurrentRecommendPoi != null) {
            mCurrentRecommendPoi.clear();
        }
    }


    public void removeRecommendGuideList() {
        if (mGuideRecommendPoiList != null) {
            mGuideRecommendPoiList.clear();
        }
    }

    public void setCommonAddressResultAddress(RpcPoi poi) {
        if (mCommonAddressResult != null) {
            mCommonAddressResult.setAddress(poi);
        }
    }

    public void setCurrentFenceInfo(FenceInfo fenceInfo) {
        mCurrentFenceInfo = fenceInfo;
    }

    public void setDragGuidePoi(RpcPoi mDragAddress) {
        this.mDragGuidePoi = mDragAddress;
    }

    /**
     * 记录地图拖动的次数
     */
    public void setMapDragTimes(int dragTimes) {
        CommonPoiSelectUtil.log(TAG, "setMapDragTimes--mapDragTimes=" + dragTimes);
        mapDragTimes = dragTimes;
    }

    public void setMode(String mode) {
        mMode = mode;
    }

    public void setOperation(String operation) {
        mOperation = operation;
    }

    public void setPreDestinationCityModel(CommonCityModel commonCityModel) {
        this.mPreCommonCityModel = commonCityModel;
    }

    /**
     * Same fence rule as setReverseResult, but the recommendations go to the guide list. A null
     * response clears the stored lookup while leaving the fence and list untouched.
     */
    public void setReverseGuideResult(DestinationPointInfo data) {
        mDestinationPointInfo = data;
        if (mDestinationPointInfo != null) {
            // The fence is kept only when it has a non-empty fenceId; otherwise it is cleared.
            if (mDestinationPointInfo.dropOffFenceInfoArray != null && !TextUtils.isEmpty(mDestinationPointInfo.dropOffFenceInfoArray.fenceId)) {
                mCurrentFenceInfo = mDestinationPointInfo.dropOffFenceInfoArray;
            } else {
                mCurrentFenceInfo = null;
            }
            mGuideRecommendPoiList.clear();
            if (mDestinationPointInfo.getRecEndPoints() != null) {
                mGuideRecommendPoiList.addAll(mDestinationPointInfo.getRecEndPoints());
            }
        }
    }

    /**
     * Stores a drag lookup response, replacing the drag recommendation list with the response's
     * end points.
     */
    public void setReverseResult(DestinationPointInfo data) {
        mDestinationPointInfo = data;
        if (mDestinationPointInfo != null) {
            if (mDestinationPointInfo.dropOffFenceInfoArray != null && !TextUtils.isEmpty(mDestinationPointInfo.dropOffFenceInfoArray.fenceId)) {
                mCurrentFenceInfo = mDestinationPointInfo.dropOffFenceInfoArray;
            } else {
                mCurrentFenceInfo = null;
            }
            mCurrentRecommendPoi.clear();
            if (mDestinationPointInfo.getRecEndPoints() != null) {
                mCurrentRecommendPoi.addAll(mDestinationPointInfo.getRecEndPoints());
            }
        }


    }

    public void setSugRecPoi(RpcPoi mSugRecPoi) {
        this.mSugRecPoi = mSugRecPoi;
    }

    /**
     * Replaces the stored lookup with pointInfo, which must be non-null. A caller-supplied address
     * counts as reliable; otherwise the server's recommended end point is used and marked
     * unreliable.
     */
    public void notifyDestinationAddressChanged(DestinationPointInfo pointInfo, LatLng latLng, RpcPoi address, int zoom, boolean isAmapReverseGeo, String operation, String triggerAddressTypes) {

        mDestinationPointInfo = pointInfo;
        boolean reliable = false;
        if (address != null) {
            reliable = true;
        } else {
            address = pointInfo.getRecommendedEndPoint();
        }
        // With no address at all, only the LatLng is dispatched (arg 2). The previous and current
        // results and destinationLatLng stay as they were, but the lookup has already been
        // replaced.
        if(address == null){
            //数据反查为null
            dispatchEvent(new DefaultEvent(ACTION_MODIFY_DESTINATION_ADDRESS, 2,
                    latLng));
            return;
        }
        mPreCommonAddressResult = mCommonAddressResult;
        // A city id of -1 is only logged; building the result still goes ahead.
        if (pointInfo.cityId == -1) {
            Logger.t("DestinationLocationStore").d("getcityid is null");
        }

        mCommonAddressResult = new CommonAddressResult(address, reliable, address.base_info.displayname);
        mCommonAddressResult.setLanguage(pointInfo.language);

        mCommonAddressResult.setGeofenceTags(mCommonAddressResult.getGeofenceTags());
        // Unlike the other overload, recommendations come from this lookup rather than from the
        // previous result.
        mCommonAddressResult.setRecommendDestinations(pointInfo.getRecEndPoints());
        mCommonAddressResult.setFenceInfo(mCurrentFenceInfo);
        mCommonAddressResult.setOperation(operation);
        mCommonAddressResult.setAbsorb(triggerAddressTypes);
        mCommonAddressResult.setReGoResult(mDestinationPointInfo.getFirstResult());
        mCommonAddressResult.setMiniBusCardInfo(mDestinationPointInfo.miniBusCardInfo);
        mCommonAddressResult.setMiniBusStationInfo(mDestinationPointInfo.miniBusStationInfo);
        destinationLatLng = latLng;
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_DESTINATION_ADDRESS, 1,
                mCommonAddressResult));
    }
}
