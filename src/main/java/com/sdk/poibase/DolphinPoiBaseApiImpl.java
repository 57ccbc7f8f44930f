/*
 * Wraps a set of remote POI and address endpoints behind IDolphinPoiBaseApi. Each request method
 * builds a parameter map from a param object, often strips the user location keys, and adds
 * endpoint-specific keys. It then sends the map through poiService with a callback that forwards
 * the result or IOException to the caller's IHttpListener and reports the outcome to
 * PoiBaseLibTrack under an endpoint label. Search and recommend responses store the server's
 * isSupportHistory flag through PoiBaseLibCommonUtil. Several address-writing methods read that
 * flag to decide between a real request and an immediate blank success, so call order changes
 * their behaviour. Some methods also update local storage in PoiBaseLibDataManger or
 * AddressRepository around the network call.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.util.ParamUtil;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;
import com.sdk.poibase.util.PoiBaseLibTrack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * 包装Rpc接口实现
 */
public class DolphinPoiBaseApiImpl extends BaseModel implements IDolphinPoiBaseApi {

    /**
     * Log tag passed to PoiBaseBamaiLog when a history-gated method returns early.
     */
    public static final String TAG = "DolphinPoiBaseApiImpl";
    /**
     * 包装Rpc接口
     */
    public RpcPoiService poiService;
    /**
     * Default host handed to getService in the constructor; setServiceUrl can later replace the
     * service built from it.
     */
    public static final String BASE_URL = "https://geo-service.example";
    public static final String HTTP_SCHEME = "http";
    /**
     * Value written into home_poi.base_info.srctag by markHomeCompanySrcTags so consumers can tell
     * where that entry came from.
     */
    public static final String HOME_SRC_TAG = "home";
    public static final String COMPANY_SRC_TAG = "company";
    /**
     * Context given to the constructor, reused for every parameter build, history-flag lookup and
     * repository access; with getInstance this is the context from the first call.
     */
    public Context appContext;
    /**
     * volatile is what makes the double-checked locking in getInstance work: a thread that reads a
     * non-null value also sees the fully constructed object.
     */
    public volatile static DolphinPoiBaseApiImpl instance;

    /**
     * BaseModel receives the context first, then poiService is created against BASE_URL through
     * the inherited getService.
     */
    public DolphinPoiBaseApiImpl(Context context) {
        super(context);
        this.appContext = context;
        poiService = getService(RpcPoiService.class, BASE_URL);
    }

    /**
     * Lazily creates one shared instance. The context argument is used only on the call that
     * constructs it, and every later call ignores its argument and returns the same object.
     */
    public static DolphinPoiBaseApiImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (DolphinPoiBaseApiImpl.class) {
                if (instance == null) {
                    instance = new DolphinPoiBaseApiImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Every request method fetches the service through this accessor at send time, so a host
     * switched by setServiceUrl applies to all requests issued afterwards.
     */
    public final RpcPoiService getPoiService() {
        return poiService;
    }

    /**
     * 移除用户定位信息
     */
    public final void removeUserLocation(Map<String, Object> map) {
        // A null map is ignored, so callers can pass a builder result straight in.
        if (null == map) {
            return;
        }
        // Only the two user-location keys are removed; any other location-related keys the
        // builders add stay in the map.
        map.remove("user_loc_lat");
        map.remove("user_loc_lng");
    }

    public void setServiceUrl(String host) {
        if (host == null || host.isEmpty()) {
            return;
        }
        if (!host.startsWith(HTTP_SCHEME)) {
            return;
        }
        poiService = getService(RpcPoiService.class, host);
    }

    /**
     * 标记家和公司的来源标签
     */
    public final void markHomeCompanySrcTags(RpcRecSug rpcRecSug) {
        // 设置家来源标签
        RpcPoi homePoi = rpcRecSug.home_poi;
        // rpcRecSug itself is dereferenced without a check, so callers must pass a non-null
        // result; both callers do so inside their own null check. The tags are written into the
        // result object in place.
        if (null != homePoi) {
            if (null != homePoi.base_info) {
                homePoi.base_info.srctag = HOME_SRC_TAG;
            }
        }
        // 设置公司来源标签
        RpcPoi companyPoi = rpcRecSug.company_poi;
        if (null != companyPoi) {
            if (null != companyPoi.base_info) {
                companyPoi.base_info.srctag = COMPANY_SRC_TAG;
            }
        }
    }

    /**
     * 删除选点结果接口
     */
    @Override
    public void reportPoiSelect(@NonNull PoiSelectParam selectParam
            , final IHttpListener<HttpResultBase> listener) {
        // Sends to the deleteCommon endpoint with common_type 4 and the selection's primary_id,
        // after removing the user location keys from the built map.
        Map<String, Object> requestParams = selectParam.buildRequestParams(appContext);
        removeUserLocation(requestParams);
        requestParams.put("common_type", 4);
        requestParams.put("primary_id", selectParam.primaryId);
        // A null or empty lang in the param falls back to the current locale code from
        // LocaleCodeHolder. The same fallback recurs in every PoiSelectParam-based request here.
        if (TextUtils.isEmpty(selectParam.lang)) {
            requestParams.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            requestParams.put("lang", selectParam.lang);
        }
        // The callback follows the shape shared by most methods here: notify the listener first,
        // then record the outcome with PoiBaseLibTrack.
        RpcService.Callback<HttpResultBase> cb = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (null != listener) {
                    listener.onSuccess(result);
                }
                // A null success result still reaches the listener, but nothing is tracked for it
                // because there is no errno to read.
                if (null != result) {
                    PoiBaseLibTrack.trackHttpResFail("deleteCommon", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                // Failures are tracked with flag false, code -1 and the exception, after the
                // listener has been told.
                PoiBaseLibTrack.trackHttpResFail("deleteCommon", false, -1, e);
            }
        };
        // Only the map and callback are passed on; the result arrives later through cb.
        getPoiService().deleteCommon(requestParams, cb);
    }

    /**
     * 请求推荐家和公司接口
     * 1, 在使用的接口: gethomeandcompany
     * 2, 是否更新默认地址类型
     */
    @Override
    public void fetchRecSugBySelect(@NonNull PoiSelectParam selectParam
            , final IHttpListener<RpcRecSug> listener) {
        // Same request shape as fetchSelectSuggestions, plus the optional select_time and a local
        // repository update on success.
        Map<String, Object> requestParams = selectParam.buildRequestParams(appContext);
        // Location keys are removed before place_type, is_need_common and lang are added, so none
        // of the added keys can be stripped by mistake.
        removeUserLocation(requestParams);
        requestParams.put("place_type", selectParam.placeType);
        requestParams.put("is_need_common", selectParam.isNeedCommon);
        if (TextUtils.isEmpty(selectParam.lang)) {
            requestParams.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            requestParams.put("lang", selectParam.lang);
        }
        // select_time is sent only when positive; a value of 0 or below leaves the key out
        // entirely.
        if (selectParam.selectTime > 0) {
            requestParams.put("select_time", selectParam.selectTime);
        }
        RpcService.Callback<RpcRecSug> cb = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                // For a non-null result, the repository is updated and the home/company tags are
                // set before the listener runs, so the caller receives already-tagged data.
                if (null != result) {
                    // The repository compares the fresh result against the batch-update parameters
                    // derived from the same selectParam that built this request.
                    AddressRepository dolphinRepository = AddressRepository.getCommonInstance(appContext);
                    // 更新默认地址，同时更新当前地址
                    dolphinRepository.checkUpdateData(result, ParamUtil.toBatchUpdateParamFromSelect(selectParam));
                    // 标记home和company数据来源
                    markHomeCompanySrcTags(result);
                }
                if (null != listener) {
                    listener.onSuccess(result);
                }

                // Tracking happens after the listener returns, so an exception thrown by the
                // listener would skip it.
                if (null != result) {
                    PoiBaseLibTrack.trackHttpResFail("gethomeandcompany", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackHttpResFail("gethomeandcompany", false, -1, e);
            }
        };
        getPoiService().getHomeAndCompany(requestParams, cb);
    }

    @Override
    public void setAddressBaseInfo(@NonNull AddressParam addressParam, RpcPoiBaseInfo rpcPoiBaseInfo, IHttpListener<HttpResultBase> listener) {
        // 判断是否支持发送发送地址历史记录
        if (!PoiBaseLibCommonUtil.isSupportHistory(appContext)) {
            // When history sending is disabled, the method logs and returns here without sending
            // anything and without calling the listener.
            PoiBaseBamaiLog.info(TAG, "sendHistory isSupportSendHistory return");
            return;
        }
        // The base map comes from AddressParam.buildParamMap; only the user location keys are then
        // removed before the POI fields are added.
        Map<String, Object> requestParams = AddressParam.buildParamMap(appContext, addressParam);
        removeUserLocation(requestParams);
        // The POI fields are added only when a base info is supplied; city_id is sent under the
        // key "urbo".
        if (rpcPoiBaseInfo != null) {
            requestParams.put("urbo", rpcPoiBaseInfo.city_id);
            requestParams.put("displayname", rpcPoiBaseInfo.displayname);
            requestParams.put("address", rpcPoiBaseInfo.address);
            requestParams.put("lat", rpcPoiBaseInfo.lat);
            requestParams.put("lng", rpcPoiBaseInfo.lng);
            requestParams.put("poiid", rpcPoiBaseInfo.poi_id);
        }

        // Place type, passenger id, order type and input time are all read from addressParam, so
        // they are added only inside this non-null branch.
        if (addressParam != null) {
            requestParams.put("place_type", addressParam.addressType);
            // 添加用户Id
            String uid = "";
            if (null != addressParam.getUserInfoCallback) {
                uid = addressParam.getUserInfoCallback.getUid();
                // passenger_id is sent only when the callback returns a non-empty uid; otherwise
                // the key is left out.
                if (!TextUtils.isEmpty(uid)) {
                    requestParams.put("passenger_id", uid);
                }
            }
            requestParams.put("order_type", addressParam.order_type);
            // The departure time is sent under the key input_time.
            requestParams.put("input_time", addressParam.departure_time);
        }

        // if_version is always 1 for this endpoint, whatever the inputs.
        requestParams.put("if_version", 1);

        RpcService.Callback<HttpResultBase> cb = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (null != listener) {
                    listener.onSuccess(result);
                }

                if (null != result) {
                    PoiBaseLibTrack.trackHttpResFail("sendaddresshistory", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackHttpResFail("sendaddresshistory", false, -1, e);
            }
        };
        getPoiService().sendAddressHistory(requestParams, cb);
    }

    @Override
    public void reverseGeocode(@NonNull ReverseGeoParam reverseGeoParam, IHttpListener<ReverseGeoResult> listener) {
        // Unlike most other methods here, the user location keys are kept; the map is sent exactly
        // as ReverseGeoParam builds it.
        Map<String, Object> requestParams = ReverseGeoParam.buildRequestParams(appContext, reverseGeoParam);
        RpcService.Callback<ReverseGeoResult> cb = new RpcService.Callback<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult result) {
                if (null != listener) {
                    listener.onSuccess(result);
                }

                if (null != result) {
                    PoiBaseLibTrack.trackHttpResFail("reversegeo", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackHttpResFail("reversegeo", false, -1, e);
            }
        };
        getPoiService().reverseGeo(requestParams, cb);
    }

    @Override
    public void updateAddressFields(AddressParam addressParam, String displayName, String fromAction, IHttpListener<HttpResultBase> listener) {
        // When history is unsupported, the listener gets a fresh empty HttpResultBase as a success
        // and no request is sent, so callers carry on as if the update worked.
        if (!PoiBaseLibCommonUtil.isSupportHistory(appContext)) {
            PoiBaseBamaiLog.info(TAG, "queryAction isSupportSendHistory return");
            if (listener != null) {
                // 直接返回成功
                listener.onSuccess(new HttpResultBase());
            }
            return;
        }
        // addressParam is dereferenced below without a null check, so callers must pass a non-null
        // value.
        Map<String, Object> requestParams = AddressParam.buildParamMap(appContext, addressParam);
        removeUserLocation(requestParams);
        // 添加用户Id
        String uid = "";
        if (null != addressParam.getUserInfoCallback) {
            uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                requestParams.put("passenger_id", uid);
            }
        }
        // input_time is the current time in whole seconds; for example, 12,345 ms becomes 12.
        requestParams.put("input_time", System.currentTimeMillis() / 1000);
        // The caller's action and display name are sent as given, including null.
        requestParams.put("action", fromAction);
        requestParams.put("displayname", displayName);
        RpcService.Callback<HttpResultBase> cb = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (null != listener) {
                    listener.onSuccess(result);
                }

                if (null != result) {
                    PoiBaseLibTrack.trackHttpResFail("queryaction", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackHttpResFail("queryaction", false, -1, e);
            }
        };
        getPoiService().queryAction(requestParams, cb);
    }

    @Override
    public void deleteAddress(@NonNull AddressParam addressParam, IHttpListener<HttpResultBase> listener) {
        // The map is built and the passenger id resolved before the history check, because the
        // local cache clearing below needs the uid.
        Map<String, Object> requestParams = AddressParam.buildParamMap(appContext, addressParam);
        removeUserLocation(requestParams);
        // 添加用户Id
        String uid = "";
        // uid stays "" when there is no user-info callback; the local cache deletion below then
        // runs with that empty uid.
        if (null != addressParam.getUserInfoCallback) {
            uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                requestParams.put("passenger_id", uid);
            }
        }

        // 清空本地所有缓存
        PoiBaseLibDataManger.getInstance().deletePoiListByBusinessId(uid, "dolphin");

        // The local cache for this uid has already been cleared at this point, whether or not the
        // server request below is sent.
        if (!PoiBaseLibCommonUtil.isSupportHistory(appContext)) {
            if (listener != null) {
                // 直接返回成功
                listener.onSuccess(new HttpResultBase());
            }
            return;
        }

        RpcService.Callback<HttpResultBase> cb = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (null != listener) {
                    listener.onSuccess(result);
                }

                if (null != result) {
                    PoiBaseLibTrack.trackHttpResFail("clearHistory", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackHttpResFail("clearHistory", false, -1, e);
            }
        };
        getPoiService().clearHistory(requestParams, cb);
    }

    @Override
    public void modifyAddressBaseInfo(@NonNull AddressParam addressParam, RpcPoiBaseInfo rpcPoiBaseInfo, IHttpListener<HttpResultBase> listener) {
        // Builds the same POI-field map as setAddressBaseInfo but posts it to the deletePoi
        // endpoint, tracked as "poidelete".
        Map<String, Object> requestParams = AddressParam.buildParamMap(appContext, addressParam);
        removeUserLocation(requestParams);
        if (rpcPoiBaseInfo != null) {
            requestParams.put("urbo", rpcPoiBaseInfo.city_id);
            requestParams.put("displayname", rpcPoiBaseInfo.displayname);
            requestParams.put("address", rpcPoiBaseInfo.address);
            requestParams.put("lat", rpcPoiBaseInfo.lat);
            requestParams.put("lng", rpcPoiBaseInfo.lng);
            requestParams.put("poiid", rpcPoiBaseInfo.poi_id);
        }
        // 添加用户Id
        if (addressParam.getUserInfoCallback != null) {
            String uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                requestParams.put("passenger_id", uid);
            }
        }
        // 清除对应地址
        PoiBaseLibDataManger.getInstance().deletePoiListByKey(rpcPoiBaseInfo, addressParam.getUserId(), addressParam.addressType, "dolphin");
        // The request is skipped only when history is unsupported and addressType is not 1. For
        // example, unsupported with type 1 still sends the request, while unsupported with type 2
        // returns a blank success. The local entry has already been deleted in either case.
        if (!PoiBaseLibCommonUtil.isSupportHistory(appContext) && addressParam.addressType != 1) {
            if (listener != null) {
                // 直接返回成功
                listener.onSuccess(new HttpResultBase());
            }
            return;
        }
        RpcService.Callback<HttpResultBase> cb = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (null != listener) {
                    listener.onSuccess(result);
                }

                if (null != result) {
                    PoiBaseLibTrack.trackHttpResFail("poidelete", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackHttpResFail("poidelete", false, -1, e);
            }
        };
        getPoiService().deletePoi(requestParams, cb);
    }

    @Override
    public void addAddressPoi(AddressParam addressParam, RpcPoi poi, IHttpListener<HttpResultBase> listener) {
        // Invalid input returns silently and the listener is never called, so callers waiting on
        // it will not hear back.
        if (poi == null || !poi.isBaseInfoValid() || addressParam == null) {
            return;
        }
        // The POI is stored locally before the server call. If setAddressBaseInfo then returns
        // early because history is unsupported, the local copy remains and the listener gets no
        // callback.
        PoiBaseLibDataManger.getInstance().insertRecPoi(poi, poi.base_info.city_id, addressParam.addressType, addressParam.getUserId(), "dolphin");
        setAddressBaseInfo(addressParam, poi.base_info, listener);
    }

    /**
     * 请求推荐家和公司接口(进入选点页接口)
     * 1, 在使用的接口: gethomeandcompany
     */
    @Override
    public void fetchSelectSuggestions(@NonNull PoiSelectParam selectParam
            , final IHttpListener<RpcRecSug> listener) {
        // Builds the same parameters as fetchRecSugBySelect except select_time, and does no
        // repository update or source tagging on success.
        Map<String, Object> requestParams = selectParam.buildRequestParams(appContext);
        removeUserLocation(requestParams);
        requestParams.put("place_type", selectParam.placeType);
        requestParams.put("is_need_common", selectParam.isNeedCommon);
        if (TextUtils.isEmpty(selectParam.lang)) {
            requestParams.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            requestParams.put("lang", selectParam.lang);
        }

        RpcService.Callback<RpcRecSug> cb = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                if (null != listener) {
                    listener.onSuccess(result);
                }
                if (null != result) {
                    PoiBaseLibTrack.trackHttpResFail("gethomeandcompany", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackHttpResFail("gethomeandcompany", false, -1, e);
            }
        };
        getPoiService().getHomeAndCompany(requestParams, cb);
    }

    /**
     * 添加收藏地址
     * 1, 在使用的接口： updateCommon
     */
    @Override
    public void addCollectionFromPoi(@NonNull PoiSelectParam selectParam, RpcPoi poi, IHttpListener<AddCollection> listener) {
        // A null poi or base info returns without any request or listener call.
        if (null == poi || null == poi.base_info) {
            return;
        }
        Map<String, Object> requestParams = selectParam.buildRequestParams(appContext);
        removeUserLocation(requestParams);
        // The display name is sent twice, once as displayname and once as alias_name.
        requestParams.put("displayname", poi.base_info.displayname);
        requestParams.put("alias_name", poi.base_info.displayname);
        requestParams.put("address", poi.base_info.address);
        requestParams.put("lng", poi.base_info.lng);
        requestParams.put("lat", poi.base_info.lat);
        requestParams.put("urbo", poi.base_info.city_id);
        requestParams.put("poi_id", poi.base_info.poi_id);
        // common_type 3 together with operation_type 1 is the combination this method sends to
        // updateCommon; updateSelectFlag also uses common_type 3 when adding.
        requestParams.put("common_type", 3);
        requestParams.put("operation_type", 1);
        if (TextUtils.isEmpty(selectParam.lang)) {
            requestParams.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            requestParams.put("lang", selectParam.lang);
        }
        RpcService.Callback<AddCollection> cb = new RpcService.Callback<AddCollection>() {
            @Override
            public void onSuccess(AddCollection result) {
                if (null != listener) {
                    listener.onSuccess(result);
                }
                if (null != result) {
                    PoiBaseLibTrack.trackHttpResFail("updateCommon", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackHttpResFail("updateCommon", false, -1, e);
            }
        };
        getPoiService().updateCommon(requestParams, cb);
    }

    /**
     * 主动触发updatePoi接口
     */
    @Override
    public void batchUpdate(BatchUpdateParam param
            , final IHttpListener<HttpResultBase> listener) {
        // A null param is ignored and the listener is not called.
        if (null == param) {
            return;
        }
        // Unlike the other callbacks, this one only forwards to the listener and records nothing
        // with PoiBaseLibTrack.
        RpcService.Callback<HttpResultBase> cb = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (null != listener) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
            }
        };
        Map<String, Object> requestMap = param.buildRequestMap(appContext);
        // param.lang is used only when the built map has no lang value; if param.lang is null as
        // well, the put stores null.
        if (requestMap.get("lang") == null) {
            requestMap.put("lang", param.lang);
        }
        // The request map and a separate home/company map, both from the same param, are passed to
        // batchUpdateHcInfo.
        getPoiService().batchUpdateHcInfo(requestMap,
                param.buildHomeCompanyMap(), cb);
    }

    /**
     * 更新目的地状态
     * 1， 添加时common_type改为收藏
     */
    @Override
    public void updateSelectFlag(@NonNull PoiSelectParam selectParam, boolean isAdd, final IHttpListener<HttpResultBase> listener) {
        Map<String, Object> requestParams = selectParam.buildRequestParams(appContext);
        removeUserLocation(requestParams);
        // Adding sends common_type 3. Otherwise the type comes from BizUtil.getSelectType for this
        // selection. Both cases go to the deleteCommon endpoint and are tracked under that name.
        requestParams.put("common_type", isAdd ? 3 : BizUtil.getSelectType(selectParam));
        requestParams.put("primary_id", selectParam.primaryId);
        if (TextUtils.isEmpty(selectParam.lang)) {
            requestParams.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            requestParams.put("lang", selectParam.lang);
        }
        RpcService.Callback<HttpResultBase> cb = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (null != listener) {
                    listener.onSuccess(result);
                }
                if (null != result) {
                    PoiBaseLibTrack.trackHttpResFail("deleteCommon", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackHttpResFail("deleteCommon", false, -1, e);
            }
        };
        getPoiService().deleteCommon(requestParams, cb);
    }

    /**
     * 删除查询记录
     */
    @Override
    public void modifyAddressName(@NonNull AddressParam addressParam
            , String name, final IHttpListener<HttpResultBase> listener) {
        // 判断是否支持发送发送地址历史记录
        if (!PoiBaseLibCommonUtil.isSupportHistory(appContext) && addressParam.addressType != 1) {
            // Reached only when history is unsupported and addressType is not 1; an addressType of
            // 1 always goes to the server.
            if (listener != null) {
                // 直接返回成功
                listener.onSuccess(new HttpResultBase());
            }
            return;
        }
        Map<String, Object> requestParams = AddressParam.buildParamMap(appContext, addressParam);
        removeUserLocation(requestParams);
        // The new name is sent under displayname and the request goes to the queryDelete endpoint,
        // tracked as "querydelete".
        requestParams.put("displayname", name);
        // 添加用户Id
        if (null != addressParam.getUserInfoCallback) {
            String uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                requestParams.put("passenger_id", uid);
            }
        }
        RpcService.Callback<HttpResultBase> cb = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (null != listener) {
                    listener.onSuccess(result);
                }
                if (null != result) {
                    PoiBaseLibTrack.trackHttpResFail("querydelete", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackHttpResFail("querydelete", false, -1, e);
            }
        };
        getPoiService().queryDelete(requestParams, cb);
    }

    @Override
    public void fetchNearbyRecSug(@NonNull AddressParam addressParam, IHttpListener<RpcRecSug> listener) {
        // The user location keys are kept for this search, unlike the address-writing methods.
        Map<String, Object> requestParams = AddressParam.buildParamMap(appContext, addressParam);
        // A city_id of -1 or below leaves urbo out; 0 and above are sent.
        if (addressParam.city_id > -1) {
            requestParams.put("urbo", addressParam.city_id);
        }
        requestParams.put("place_type", addressParam.addressType);
        requestParams.put("query", addressParam.query);
        requestParams.put("order_type", addressParam.order_type);
        requestParams.put("assist", addressParam.assist);
        requestParams.put("mansearch", addressParam.mansearch);
        requestParams.put("is_no_cache", addressParam.is_no_cache);
        requestParams.put("is_test", addressParam.is_test);
        requestParams.put("channel", SystemUtil.getChannelId());
        requestParams.put("request_scene", addressParam.entrance);
        requestParams.put("is_res_polymerization", addressParam.resPolymerization);
        requestParams.put("city_limit", addressParam.cityLimit);
        requestParams.put("is_need_tool_bar", addressParam.isNeedToolBar);
        // The boolean is sent as 1 or 0, so need_loading is always present.
        requestParams.put("need_loading", addressParam.isNeedLoading ? 1 : 0);
        // A negative requestSearchType leaves is_search out of the request.
        if (addressParam.requestSearchType >= 0) {
            requestParams.put("is_search", addressParam.requestSearchType);
        }

        requestParams.put("start_index", addressParam.startIndex);
        if (addressParam.searchFilter != null) {
            // The filter object is serialized to a JSON string with a new Gson, so it travels as a
            // single string value.
            String jsonFilters = new Gson().toJson(addressParam.searchFilter);
            requestParams.put("search_filter", jsonFilters);
        }

        // 添加返回距离
        if (!TextUtils.isEmpty(addressParam.callerId) && (addressParam.callerId.equals("dolphin") || addressParam.callerId.equals("dolphin_destination_rec"))) {
            // need_distance is added only for the two caller ids checked above; any other caller,
            // or an empty one, gets no distance key.
            requestParams.put("need_distance", 1);
        }

        RpcService.Callback<RpcRecSug> cb = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                // Side effects run before the listener sees the result: tracking, applying country
                // and language info to the lists through BizUtil, and storing the history flag.
                if (null != result) {
                    PoiBaseLibTrack.trackHttpResFail("textsearch", true, result.errno, null);
                    BizUtil.setCountryInfoWithLang(result.countryId, result.countryCode,result.lang,result.rec_list,result.rec_poi_list
                        ,result.result);
                    // 判断服务器下发的百分百是否支持发送发送地址历史记录
                    PoiBaseLibCommonUtil.setSupportSendHistory(appContext, result.isSupportHistory == 1);
                }
                if (null != listener) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackHttpResFail("textsearch", false, -1, e);
            }
        };
        getPoiService().textSearch(requestParams, cb);
    }

    @Override
    public void fetchRecSugWithBody(@NonNull AddressParam addressParam, BodyInfo body, IHttpListener<RpcRecSug> listener) {
        // Same query keys as fetchNearbyRecSug minus the toolbar, loading, search-type,
        // start-index and filter keys; the body is passed separately to textSearchWithBody.
        Map<String, Object> requestParams = AddressParam.buildParamMap(appContext, addressParam);
        if (addressParam.city_id > -1) {
            requestParams.put("urbo", addressParam.city_id);
        }
        requestParams.put("place_type", addressParam.addressType);
        requestParams.put("query", addressParam.query);
        requestParams.put("order_type", addressParam.order_type);
        requestParams.put("assist", addressParam.assist);
        requestParams.put("mansearch", addressParam.mansearch);
        // 是否需要缓存
        requestParams.put("is_no_cache", addressParam.is_no_cache);
        requestParams.put("is_test", addressParam.is_test);
        requestParams.put("channel", SystemUtil.getChannelId());
        requestParams.put("request_scene", addressParam.entrance);
        // Result polymerization is always requested here, whereas fetchNearbyRecSug takes it from
        // addressParam.
        requestParams.put("is_res_polymerization", 1);
        requestParams.put("city_limit", addressParam.cityLimit);

        // 添加返回距离
        if (!TextUtils.isEmpty(addressParam.callerId) && (addressParam.callerId.equals("dolphin") || addressParam.callerId.equals("dolphin_destination_rec"))) {
            requestParams.put("need_distance", 1);
        }

        RpcService.Callback<RpcRecSug> cb = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                if (null != result) {
                    PoiBaseLibTrack.trackHttpResFail("textsearch", true, result.errno, null);
                    // 转换数据结构
                    BizUtil.setCountryInfoWithLang(result.countryId, result.countryCode,result.lang,result.rec_list,result.rec_poi_list
                        ,result.result);
                    // 判断服务器下发的百分百是否支持发送发送地址历史记录
                    PoiBaseLibCommonUtil.setSupportSendHistory(appContext, result.isSupportHistory == 1);
                }
                if (null != listener) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackHttpResFail("textsearch", false, -1, e);
            }
        };
        getPoiService().textSearchWithBody(requestParams, body, cb);
    }

    @Override
    public void fetchHistoryRecSug(@NonNull AddressParam addressParam, IHttpListener<RpcRecSug> listener) {

        Map<String, Object> map = AddressParam.buildParamMap(appContext, addressParam);
        // urbo is always sent here, even when city_id is -1, unlike the text-search methods that
        // leave it out.
        map.put("urbo", addressParam.city_id);
        map.put("place_type", addressParam.addressType);
        String uid = "";
        if (null != addressParam.getUserInfoCallback) {
            uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                map.put("passenger_id", uid);
            }
        }
        map.put("departure_time", addressParam.departure_time);

        map.put("channel", SystemUtil.getChannelId());
        // The two sub-app version keys are added only when productid equals 666.
        if (addressParam.productid == 666) {
            map.put("sub_app_version_60", "v1");
            map.put("sub_app_version", "app_version_6_0");
        }

        map.put("call_from", addressParam.callFrom);
        map.put("request_scene", addressParam.entrance);
        // rec_id and rec_count are sent to the server and are also reused below when composing the
        // local list.
        map.put("rec_id", addressParam.recId);
        map.put("rec_count", addressParam.recCount);

        final RpcService.Callback<RpcRecSug> cb = new RpcService.Callback<RpcRecSug>() {

            @Override
            public void onSuccess(RpcRecSug result) {
                // For a non-null result, the history flag is stored before the repository update
                // and the offline-cache branch, so the isSupportHistory check below already
                // reflects this response.
                if (null != result) {
                    PoiBaseLibTrack.trackHttpResFail("recommend", true, result.errno, null);
                    BizUtil.setCountryInfoWithLang(result.countryId, result.countryCode,result.lang,result.rec_list,result.rec_poi_list
                        ,result.result);
                    // 判断服务器下发的百分百是否支持发送发送地址历史记录
                    PoiBaseLibCommonUtil.setSupportSendHistory(appContext, result.isSupportHistory == 1);
                    // The repository is checked against batch-update parameters built from the
                    // same addressParam, then the home/company entries are tagged.
                    AddressRepository dolphinRepository = AddressRepository.getCommonInstance(appContext);
                    // 更新默认地址，同步更新当前地址
                    dolphinRepository.checkUpdateData(result, ParamUtil.toBatchUpdateParamFromAddress(addressParam));
                    // 标记home和company数据来源
                    markHomeCompanySrcTags(result);
                }
                // 处理离线缓存
                PoiBaseLibDataManger dataManger = PoiBaseLibDataManger.getInstance();
                // When history is unsupported, rec_list is replaced with the list composed from
                // the local cache before the listener is told. Otherwise, including when result is
                // null, the listener gets the result unchanged.
                if (null != result && (!PoiBaseLibCommonUtil.isSupportHistory(appContext))) {
                    dataManger.composeDolphinRecList(result.rec_list, addressParam.getUserId(), addressParam.recId, addressParam.recCount, new PoiBaseLibDataManger.OnComposeRecPoiListener() {
                        @Override
                        public void onComposeResult(ArrayList<RpcPoi> list) {
                            // 重新设置推荐地址列表
                            result.rec_list = list;
                            // 返回数据
                            if (null != listener) {
                                // In this branch the listener fires from inside onComposeResult,
                                // after rec_list has been replaced.
                                listener.onSuccess(result);
                            }

                            // Local sync with the address runs only for errno 0, after the
                            // listener, passing the history flag read at that moment.
                            if (null != result && result.errno == 0) {
                                boolean isSupportSendHistory = PoiBaseLibCommonUtil.isSupportHistory(appContext);
                                PoiBaseLibDataManger.getInstance().checkSyncWithAddress(addressParam, isSupportSendHistory);
                            }
                        }
                    });
                } else {
                    // A null result reaches the listener here and skips the sync, since the errno
                    // check needs a result.
                    if (null != listener) {
                        listener.onSuccess(result);
                    }

                    if (null != result && result.errno == 0) {
                        boolean isSupportSendHistory = PoiBaseLibCommonUtil.isSupportHistory(appContext);
                        PoiBaseLibDataManger.getInstance().checkSyncWithAddress(addressParam, isSupportSendHistory);
                    }
                }

            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackHttpResFail("recommend", false, -1, e);
            }
        };
        // The extras from addressParam travel as a separate argument next to the query map.
        getPoiService().recommend(map, addressParam.getExtras(), cb);
    }

}
