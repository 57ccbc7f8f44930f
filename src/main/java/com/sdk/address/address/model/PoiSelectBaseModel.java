/*
 * Adds a local per-city store of recommendation and suggestion POIs to BaseModel, active when the
 * config switch read at construction sets enabled. handleSuccessRecData saves good recommendation
 * responses through storeRecData by city, address type and phone, subject to an expiry window and
 * a cap on stored cities. Server errors and failed requests are then answered with stored POIs
 * where any exist, converted back to RpcPoi and marked errno 0. The suggestion handlers share
 * sugFailCount, which counts consecutive failures and gates the fallback. Address type 5 is mapped
 * to 2 before each store access.
 */
package com.sdk.address.address.model;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.address.address.storage.PoiSelectorDataManger;
import com.sdk.address.address.storage.SingleCityDataEntity;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.NetUtil;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.BaseModel;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSelectBaseModel extends BaseModel {
    /**
     * These codes go to tracking: -200 when the IOException is a network exception, -300
     * otherwise.
     */
    public static final int ERROR_DEFAULT = -300;
    public static final int ERROR_NET = -200;
    public static final String TAG = "PoiSelectBaseMode";
    /**
     * Set once in the constructor. Subclasses check it to route results through the handlers
     * below.
     */
    public boolean enabled = false;
    /**
     * Sets how many seconds a city's stored recommendations stay fresh; 21600 is six hours.
     */
    public int expireSeconds = 21600;
    /**
     * Counts consecutive suggestion failures. It is reset only by an errno 0 response in
     * handleSuccessSugData.
     */
    public int sugFailCount = 0;

    public PoiSelectBaseModel(Context context) {
        super(context);
        this.enabled = PoiSelectApollo.isRecSugCacheEnabled(context);
    }

    /**
     * Uses the param's own phoneNum first, then the user-info callback's number, and otherwise
     * returns an empty string. An empty result turns off storing and fallback in
     * handleSuccessRecData and handleSuccessSugData.
     */
    public String resolvePhone(PoiSelectParam poiSelectParam) {
        if (poiSelectParam != null && !TextUtils.isEmpty(poiSelectParam.phoneNum)) {
            return poiSelectParam.phoneNum;
        }
        if (poiSelectParam == null || poiSelectParam.getUserInfoCallback == null || TextUtils.isEmpty(poiSelectParam.getUserInfoCallback.getPhoneNumber())) {
            return "";
        }
        return poiSelectParam.getUserInfoCallback.getPhoneNumber();
    }

    /* Falls back to locally stored recommendations when the request failed. */
    public void handleFailRecData(int addressType, int cityId, String phoneNum, ResultCallback<RpcRecSug> resultCallback, IOException iOException) {
        RpcRecSug rpcRecSug;
        int storeType = addressType;
        // address type 5 shares the stored data of type 2
        if (storeType == 5) {
            storeType = 2;
        }
        RpcRecSug rpcRecSug2 = new RpcRecSug();
        // The lookup uses the mapped type, so type 5 reads the entries stored under type 2.
        List poiListByCityTypePhone = PoiSelectorDataManger.getInstance().getPoiListByCityTypePhone(cityId, storeType, phoneNum);
        // When stored POIs exist, the failure becomes a success: the converted list is returned
        // with errno 0, and tracking records a hit with -200 or -300 depending on the cause.
        if (CollectionUtil.isEmpty(rpcRecSug2.rec_poi_list) && !CollectionUtil.isEmpty(poiListByCityTypePhone)) {
            rpcRecSug = rpcRecSug2;
            rpcRecSug2.rec_poi_list = (ArrayList) PoiSelectorCommonUtil.toRpcPois(poiListByCityTypePhone);
            rpcRecSug.errno = 0;
            PoiSelectorAddressTrack.trackLocalCacheUse(cityId, "", true, true, NetUtil.isNetworkException(iOException) ? -200 : ERROR_DEFAULT);
            PoiBaseBamaiLog.info(TAG, "handleFailRecDataStore-use store data-poiDataBaseEntityList.size()==" + poiListByCityTypePhone.size() + "--addressType=" + storeType + "---rpcRecSug.errno==" + rpcRecSug.errno);
            resultCallback.onSuccess(rpcRecSug);
            return;
        }
        rpcRecSug = rpcRecSug2;
        PoiBaseBamaiLog.info(TAG, "handleFailRecDataStore-is not use store data--addressType=" + storeType + "---rpcRecSug.errno==" + rpcRecSug.errno);
        // With no stored data, the miss is tracked and the original exception is passed on.
        PoiSelectorAddressTrack.trackLocalCacheUse(cityId, "", true, false, NetUtil.isNetworkException(iOException) ? -200 : ERROR_DEFAULT);
        if (resultCallback != null) {
            resultCallback.onFailure(iOException);
        }
    }

    /* Falls back to locally stored suggestions once enough requests in a row have failed. */
    public void handleFailSugData(int addressType, int cityId, String phoneNum, ResultCallback<RpcRecSug> resultCallback, IOException iOException, String query) {
        RpcRecSug rpcRecSug;
        int storeType = addressType;
        if (storeType == 5) {
            storeType = 2;
        }
        // The counter rises before the check and is not reset on this path.
        int failCount = this.sugFailCount + 1;
        this.sugFailCount = failCount;
        // Fallback needs a positive city id and a failCount of at least getSugFailCount()+1. With
        // a configured 2, the first two failures return the error and the third may use stored
        // matches.
        if (failCount < PoiSelectApollo.getSugFailCount() + 1 || cityId < 1) {
            if (resultCallback != null) {
                resultCallback.onFailure(iOException);
            }
            return;
        }
        RpcRecSug rpcRecSug2 = new RpcRecSug();
        // Stored POIs are matched on the query text as well as city, type and phone.
        List poiListByQuery = PoiSelectorDataManger.getInstance().getPoiListByQuery(cityId, storeType, query, phoneNum);
        if (CollectionUtil.isEmpty(rpcRecSug2.result) && !CollectionUtil.isEmpty(poiListByQuery)) {
            rpcRecSug = rpcRecSug2;
            rpcRecSug2.result = (ArrayList) PoiSelectorCommonUtil.toRpcPois(poiListByQuery);
            rpcRecSug.errno = 0;
            PoiBaseBamaiLog.info(TAG, " handleFailSugDataStore--use store data--poiDataBaseEntityList.size()=" + poiListByQuery.size());
            PoiSelectorAddressTrack.trackLocalCacheUse(cityId, "", false, true, NetUtil.isNetworkException(iOException) ? -200 : ERROR_DEFAULT);
            if (resultCallback != null) {
                resultCallback.onSuccess(rpcRecSug);
            }
        } else {
            rpcRecSug = rpcRecSug2;
            PoiSelectorAddressTrack.trackLocalCacheUse(cityId, "", false, false, NetUtil.isNetworkException(iOException) ? -200 : ERROR_DEFAULT);
            if (resultCallback != null) {
                resultCallback.onFailure(iOException);
            }
        }
    }

    /* Stores good recommendations per city, or serves stored ones when the server returned an error. */
    public void handleSuccessRecData(RpcRecSug rpcRecSug, int addressType, int cityId, String phoneNum, ResultCallback<RpcRecSug> resultCallback) {
        int storeType = addressType;
        if (storeType == 5) {
            storeType = 2;
        }
        if (rpcRecSug != null && rpcRecSug.errno == 0 && !CollectionUtil.isEmpty(rpcRecSug.rec_poi_list) && cityId > 0 && !TextUtils.isEmpty(phoneNum)) {
            // Time is in whole seconds, matching the save times compared below.
            Long nowSeconds = Long.valueOf(System.currentTimeMillis() / 1000);
            SingleCityDataEntity singleCityData = PoiSelectorDataManger.getInstance().getSingleCityData(cityId);
            boolean shouldStore = true;
            // For an existing row for this city, the data is refreshed only when the relevant
            // stamp is older than expireSeconds. Type 2 compares the end time and other types the
            // start time.
            if (singleCityData != null && singleCityData.getId().longValue() == ((long) cityId)) {
                // For example, saved at 1000 and now 23000 gives 22000 > 21600, so that type's
                // POIs are deleted and stored again. Now 20000 gives 19000, so the existing data
                // is kept and nothing is written.
                if (nowSeconds.longValue() - (storeType == 2 ? singleCityData.getSaveEndTime() : singleCityData.getSaveStartTime()) > ((long) this.expireSeconds)) {
                    PoiSelectorDataManger.getInstance().deletePoiListByType(singleCityData.getId().intValue(), storeType);
                } else {
                    shouldStore = false;
                }
            } else if (singleCityData == null) {
                singleCityData = new SingleCityDataEntity();
                singleCityData.setId(Long.valueOf((long) cityId));
                List<SingleCityDataEntity> singleCityDataList2 = PoiSelectorDataManger.getInstance().getSingleCityDataList2();
                if (!CollectionUtil.isEmpty(singleCityDataList2) && singleCityDataList2.size() > PoiSelectApollo.getCitySavedCount() - 1) {
                    SingleCityDataEntity singleCityDataEntity = singleCityDataList2.get(0);
                    PoiSelectorDataManger.getInstance().deletePoiList(singleCityDataEntity.getId().intValue());
                    singleCityDataEntity.delete();
                    PoiBaseBamaiLog.info(TAG, "handleSuccessRecDataStore-delete-city and poiList，city = " + singleCityDataEntity.getId());
                }
            } else {
                // A row came back whose id differs from cityId, so nothing is stored.
                shouldStore = false;
            }
            if (shouldStore) {
                storeRecData(storeType, rpcRecSug, singleCityData, nowSeconds, phoneNum);
            }
        } else if (rpcRecSug != null && rpcRecSug.errno != 0 && cityId > 0 && !TextUtils.isEmpty(phoneNum)) {
            List poiListByCityTypePhone = PoiSelectorDataManger.getInstance().getPoiListByCityTypePhone(cityId, storeType, phoneNum);
            if (CollectionUtil.isEmpty(rpcRecSug.rec_poi_list) && !CollectionUtil.isEmpty(poiListByCityTypePhone)) {
                PoiBaseBamaiLog.info(TAG, "handleSuccessRecDataStore--use-store data-- poiDataBaseEntityList.size()=" + poiListByCityTypePhone.size() + "---rpcRecSug.errno==" + rpcRecSug.errno + "--addressType=" + storeType);
                PoiSelectorAddressTrack.trackLocalCacheUse(cityId, "", true, true, rpcRecSug.errno);
                rpcRecSug.rec_poi_list = (ArrayList) PoiSelectorCommonUtil.toRpcPois(poiListByCityTypePhone);
                rpcRecSug.errno = 0;
            } else {
                PoiBaseBamaiLog.info(TAG, "handleSuccessRecDataStore--is not use-store data---rpcRecSug.errno==" + rpcRecSug.errno + "--addressType=" + storeType);
                PoiSelectorAddressTrack.trackLocalCacheUse(cityId, "", true, false, rpcRecSug.errno);
            }
        }
        // Every path reports success, with either the original response or the patched one.
        resultCallback.onSuccess(rpcRecSug);
    }

    /* Tracks consecutive suggestion errors and serves stored suggestions once the limit is reached. */
    public void handleSuccessSugData(RpcRecSug rpcRecSug, int addressType, int cityId, String phoneNum, String query, ResultCallback<RpcRecSug> resultCallback) {
        int storeType = addressType;
        if (storeType == 5) {
            storeType = 2;
        }
        // Any nonzero errno counts as a failure. A null response leaves the counter unchanged.
        if (rpcRecSug != null && rpcRecSug.errno != 0) {
            this.sugFailCount++;
        } else if (rpcRecSug != null && rpcRecSug.errno == 0) {
            this.sugFailCount = 0;
        }
        // The fallback starts once sugFailCount exceeds getSugFailCount()-1, so with a configured
        // 2 the second consecutive error may use stored matches. The query and phone must both be
        // non-empty.
        if (rpcRecSug != null && rpcRecSug.errno != 0 && this.sugFailCount > PoiSelectApollo.getSugFailCount() - 1 && cityId > 0 && !TextUtils.isEmpty(query) && !TextUtils.isEmpty(phoneNum)) {
            List poiListByQuery = PoiSelectorDataManger.getInstance().getPoiListByQuery(cityId, storeType, query, phoneNum);
            // Stored matches are used only when the server returned no results of its own.
            if (CollectionUtil.isEmpty(rpcRecSug.result) && !CollectionUtil.isEmpty(poiListByQuery)) {
                PoiSelectorAddressTrack.trackLocalCacheUse(cityId, "", false, true, rpcRecSug.errno);
                rpcRecSug.result = (ArrayList) PoiSelectorCommonUtil.toRpcPois(poiListByQuery);
                rpcRecSug.errno = 0;
                PoiBaseBamaiLog.info(TAG, "handleSuccessSugDataStore-use store data-poiDataBaseEntityList.size()=" + poiListByQuery.size() + "--addressType=" + storeType + "--currentSugFailCount=" + this.sugFailCount);
            } else {
                PoiBaseBamaiLog.info(TAG, "handleSuccessSugDataStore-not use store data-poiDataBaseEntityList.size()=" + poiListByQuery.size() + "--addressType=" + storeType + "--currentSugFailCount=" + this.sugFailCount);
                PoiSelectorAddressTrack.trackLocalCacheUse(cityId, "", false, false, rpcRecSug.errno);
            }
        }
        resultCallback.onSuccess(rpcRecSug);
    }

    /**
     * addressType is the already-mapped address type: 2 stamps the end time, and any other value stamps the
     * start time.
     */
    public final void storeRecData(int addressType, RpcRecSug rpcRecSug, SingleCityDataEntity singleCityDataEntity, Long saveTime, String phoneNum) {
        if (addressType == 2) {
            singleCityDataEntity.setSaveEndTime(saveTime);
        } else {
            singleCityDataEntity.setSaveStartTime(saveTime);
        }
        // The response's search_id goes into the city-name field and is also passed to each stored
        // POI entity.
        singleCityDataEntity.setCityName(rpcRecSug.search_id);
        // The city row, with its new save time, is written even when no POI entities result.
        PoiSelectorDataManger.getInstance().insertSingleCityData(singleCityDataEntity);
        List dataBaseEntities = PoiSelectorCommonUtil.toDataBaseEntities(rpcRecSug.rec_poi_list, singleCityDataEntity.getId(), rpcRecSug.search_id, addressType, phoneNum);
        if (!CollectionUtil.isEmpty(dataBaseEntities)) {
            PoiSelectorDataManger.getInstance().insertPoiList(dataBaseEntities);
            // cost_time is whole seconds since saveTime, which handleSuccessRecData takes before
            // it reads the store.
            PoiBaseBamaiLog.info(TAG, "storeRecData--poiDataBaseEntityList--" + dataBaseEntities.size() + "--cost_time=" + ((System.currentTimeMillis() / 1000) - saveTime.longValue()) + "-addressType=" + addressType);
            return;
        }
        PoiBaseBamaiLog.info(TAG, "storeRecData-fail-poiDataBaseEntityList.is empty--addressType" + addressType);
    }
}
