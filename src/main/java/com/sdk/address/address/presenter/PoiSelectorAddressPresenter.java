/*
 * Presenter for an address-picking screen. It sends recommendation, suggestion, common-address,
 * reverse-geocode and POI-detail requests either through the model or through an
 * AddressQueryGetter injected for the current sceneId, and turns each asynchronous result into
 * calls on IAddressView. refresh and search both store the (addressType, query) pair in
 * lastQueryKey before sending a request, and each of their callbacks checks that pair so only the
 * newest request reaches the view. Writes such as addWayPoint, setDestination, setSwitchState and
 * clearSelection open a progress dialog before the request, and both of their callbacks dismiss it
 * before showing a toast or changing the view.
 */
package com.sdk.address.address.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.R;
import com.sdk.address.address.bottom.IBottomAddressPresenter;
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.address.address.model.ISelectAddressModelV6;
import com.sdk.address.address.model.SelectAddressModelV6;
import com.sdk.address.address.view.IAddressView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.LogUtils;
import com.sdk.address.util.NetUtil;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.AddressQueryGetter;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.poidetail.PoiDetailInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * Presenter V6
 */
public class PoiSelectorAddressPresenter implements IBottomAddressPresenter {
    /**
     * Tag passed to PoiBaseLog and PoiBaseBamaiLog so every message from this presenter can be
     * filtered under one name.
     */
    public static final String logTag = "PoiSelectorAddressPresenter";
    /**
     * Compared with poiSelectParam.productid in isCommonAddressVisible; when productid equals this
     * value, the addressType 2 or 5 branch there returns false.
     */
    public static final int GLOBAL_PRODUCT_ID = 30022;
    public ISelectAddressModelV6 model;
    public IAddressView view;
    /**
     * One instance shared by refresh, search and all of their callbacks; a callback whose captured
     * key no longer matches it returns without touching the view.
     */
    public final LastQueryDataKey lastQueryKey;
    /**
     * Starts at -1 and is passed to getQueryGetter in refresh and search; when that lookup returns
     * null, both methods fall back to the model.
     */
    public int sceneId = -1;
    public Context context;

    @Override
    public void handleErrorCode(int code) {
        // The incoming code becomes the scene key for the next refresh or search; requests already
        // in flight keep the getter they were sent with.
        this.sceneId = code;
    }

    /**
     * Holds the key of the most recent recommendation or suggestion request; the constructor is
     * private, so only the enclosing presenter creates it.
     */
    public static class LastQueryDataKey {
        /**
         * With addressType -1 and a null query, nothing matches until saveQuery runs, unless a
         * caller passes exactly -1 and null.
         */
        public int addressType = -1;
        public String query;

        private LastQueryDataKey() {}

        public final void saveQuery(int addressType, String query) {
            this.addressType = addressType;
            this.query = query;
        }

        /**
         * Both parts must agree: after saveQuery(2, "abc"), isQueryMatch(2, "abc") is true,
         * isQueryMatch(1, "abc") is false, and two null queries with equal types count as a match.
         */
        public final boolean isQueryMatch(int addressType, String query) {
            if (this.addressType != addressType) {
                return false;
            }
            return this.query != null ? this.query.equals(query) : query == null;
        }
    }

    public PoiSelectorAddressPresenter(boolean isGlobalRequest,Context context, IAddressView view) {
        // The model is built once with isGlobalRequest, so that flag is fixed for the model for
        // the presenter's lifetime; fetchDestinationPoiInfo instead reads the flag from the param
        // it receives.
        model = new SelectAddressModelV6(context, isGlobalRequest);
        this.view = view;
        this.context = context;
        lastQueryKey = new LastQueryDataKey();
    }

    @Override
    public void init(final PoiSelectParam poiSelectParam) {
        // The param is ignored; passing null clears both common-address slots and shows the
        // content view, then returns before any address is filled in.
        showCommonAddresses(null);
    }

    @Override
    public void refresh(final PoiSelectParam poiSelectParam) {
        // Clears loading, the tips bar and the POI detail card first, so nothing from an earlier
        // search stays on screen while recommendations load.
        view.hideLoading();
        view.showTipsBar(null, "", "");
        view.showPoiDetail(false, null);

        // Captured in a local so every callback compares against the value at request time, even
        // if search later writes a new query into the same param object.
        String query = poiSelectParam.query;
        // Saving the key before sending the request makes callbacks of any older request fail
        // isQueryMatch and return.
        lastQueryKey.saveQuery(poiSelectParam.addressType, poiSelectParam.query);
        AddressQueryGetter addressQueryGetter = DidiAddressCustomInjector.getInstance().getQueryGetter(sceneId);
        if (addressQueryGetter != null) {
            // Recommendations are requested with an empty query string through the injected
            // getter.
            addressQueryGetter.queryRecSug("", new IHttpListener<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug result) {
                    if (!lastQueryKey.isQueryMatch(poiSelectParam.addressType, query)) {
                        return;
                    }
                    // A null response or a non-zero errno falls back to the cached common
                    // addresses, shown with the recommendation server error text.
                    if (result == null || result.errno != 0) {
                        refreshCommonAddresses(poiSelectParam, view.getString(
                                R.string.poi_one_address_fastframe_server_error_rec));
                        return;
                    }

                    // Common addresses, the top-bar switch and the search state are updated before
                    // the list so the header is ready when the list is shown.
                    applyCommonAddresses(poiSelectParam, result);
                    updateAddressSwitch(poiSelectParam, result, true);
                    view.onPoiSearchStateChanged(true);

                    // Each POI, and its base_info when present, is stamped with the response's
                    // search_id so later taps and tracking carry the id of the search that
                    // produced them.
                    ArrayList<RpcPoi> pois = result.rec_poi_list;
                    if (!CollectionUtil.isEmpty(pois)) {
                        for (RpcPoi rpcAddressInfo : pois) {
                            rpcAddressInfo.searchId = result.search_id;
                            if (rpcAddressInfo.hasBaseInfo()) {
                                rpcAddressInfo.base_info.searchId = result.search_id;
                            }
                        }
                    }

                    if (result.tipsBarInfo != null) {
                        view.showTipsBar(result.tipsBarInfo, result.lang, result.search_id);
                    }

                    // refresh passes true as the first argument of showRecSug, while both search
                    // paths pass false.
                    view.showRecSug(true, result, result.lang);
                    view.showSearchResult(true, result.search_id);
                    // An empty recommendation list is still handed to the view, then the common
                    // addresses are reloaded with the no-result message.
                    if (CollectionUtil.isEmpty(pois)) {
                        refreshCommonAddresses(poiSelectParam, view
                                .getString(R.string.poi_one_address_error_search));
                    }
                }

                @Override
                public void onFail(IOException e) {
                    // Stale failures are dropped as well, so an older request cannot overwrite the
                    // error state of a newer one.
                    if (!lastQueryKey.isQueryMatch(poiSelectParam.addressType, query)) {
                        return;
                    }
                    view.showSearchResult(false, null);
                    // 获取网络数据出错
                    if (NetUtil.isNetworkException(e)) {
                        refreshCommonAddresses(poiSelectParam, view.getString(
                                R.string.poi_one_address_error_net));
                    } else {
                        refreshCommonAddresses(poiSelectParam, view.getString(
                                R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }
            });

        } else {
            // Model path. Unlike the getter path it logs, clears list loading, shows the content
            // view when the list is non-empty, and never shows the tips bar.
            model.fetchRecSug(poiSelectParam, new ResultCallback<RpcRecSug>() {
                @Override
                public void handleFailure(IOException e) {
                    // 如果已经不是最后一次请求的话，就忽略
                    if (!lastQueryKey.isQueryMatch(poiSelectParam.addressType, query)) {
                        return;
                    }

                    // The message is built from e only when e is non-null, so a null exception
                    // logs an empty reason.
                    PoiBaseLog.logMapInfo(logTag, "PoiSelectorAddressPresenter getRecommendPoiList failure e: " + (e != null ? e.getMessage() : ""));

                    view.showSearchResult(false, null);
                    // 获取网络数据出错
                    if (NetUtil.isNetworkException(e)) {
                        refreshCommonAddresses(poiSelectParam, view.getString(
                                R.string.poi_one_address_error_net));
                    } else {
                        refreshCommonAddresses(poiSelectParam, view.getString(
                                R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }

                @Override
                public void handleSuccess(RpcRecSug result) {
                    // 如果已经不是最后一次请求的话，就忽略
                    if (!lastQueryKey.isQueryMatch(poiSelectParam.addressType, query)) {
                        return;
                    }
                    if (result == null || result.errno != 0) {
                        PoiBaseLog.logMapInfo(logTag, "PoiSelectorAddressPresenter getRecommendPoiList error rec: " + result);
                        refreshCommonAddresses(poiSelectParam, view.getString(
                                R.string.poi_one_address_fastframe_server_error_rec));
                        return;
                    }

                    applyCommonAddresses(poiSelectParam, result);
                    updateAddressSwitch(poiSelectParam, result, true);
                    view.onPoiSearchStateChanged(true);

                    ArrayList<RpcPoi> pois = result.rec_poi_list;
                    if (!CollectionUtil.isEmpty(pois)) {
                        for (RpcPoi rpcAddressInfo : pois) {
                            rpcAddressInfo.searchId = result.search_id;
                            if (rpcAddressInfo.hasBaseInfo()) {
                                rpcAddressInfo.base_info.searchId = result.search_id;
                            }
                        }
                    }

                    // Logged under the "recommend" label; the suggestion path in search uses
                    // "suggest".
                    LogUtils.logRecSug(result, "recommend");
                    view.setListLoading(false);
                    view.showRecSug(true, result, result.lang);
                    view.showSearchResult(true, result.search_id);

                    // Either the common-address fallback or the content view is shown, never both,
                    // depending on whether the list is empty.
                    if (CollectionUtil.isEmpty(pois)) {
                        refreshCommonAddresses(poiSelectParam, view
                                .getString(R.string.poi_one_address_error_search));
                    } else {
                        view.showContentView();
                    }
                }
            });
        }
    }

    @Override
    public void search(final PoiSelectParam poiSelectParam, final String query, final boolean isManSearch) {
        // 与上次请求相同的查询不再重复请求
        if (query == null || lastQueryKey.isQueryMatch(poiSelectParam.addressType, query)) {
            return;
        }
        // The query and the manual-search flag ("1" when isManSearch, otherwise "0") are written
        // into the caller's param so the model request carries them.
        poiSelectParam.query = query;
        poiSelectParam.mansearch = isManSearch ? "1" : "0";

        view.hideLoading();
        view.setMapLoading(false);
        // Search state is set to false here; only refresh's success path sets it back to true.
        view.onPoiSearchStateChanged(false);
        // Saved before the request so any pending refresh or older search callback is ignored once
        // it returns.
        lastQueryKey.saveQuery(poiSelectParam.addressType, poiSelectParam.query);
        AddressQueryGetter addressQueryGetter = DidiAddressCustomInjector.getInstance().getQueryGetter(sceneId);
        if (addressQueryGetter != null) {
            addressQueryGetter.queryRecSug(query, new IHttpListener<RpcRecSug>() {
                // Helper that reports the suggestion error through showAddressError; unlike the
                // model path, it leaves the content mode unchanged.
                private void showErrorOnView(String error) {
                    view.showAddressError(false, error);
                }

                @Override
                public void onSuccess(RpcRecSug result) {
                    // 如果已经不是最后一次请求的话，就忽略
                    if (!lastQueryKey.isQueryMatch(poiSelectParam.addressType, query)) {
                        return;
                    }

                    // 上报输入框的内容
                    PoiSelectorAddressTrack
                            .trackQueryInputClick(poiSelectParam, query, result != null ? result.search_id : "");
                    // The getter path reads rec_poi_list and checks only for null or empty; it
                    // does not look at errno.
                    if (result == null || CollectionUtil.isEmpty(result.rec_poi_list)) {
                        view.showErrorMessage(result != null ? result.search_id : null);
                        return;
                    }
                    ArrayList<RpcPoi> pois = result.rec_poi_list;
                    if (!CollectionUtil.isEmpty(pois)) {
                        for (RpcPoi rpcAddressInfo : pois) {
                            rpcAddressInfo.searchId = result.search_id;
                            if (rpcAddressInfo.hasBaseInfo()) {
                                rpcAddressInfo.base_info.searchId = result.search_id;
                            }
                        }
                    }
                    view.showContentView();
                    if (result.tipsBarInfo != null) {
                        view.showTipsBar(result.tipsBarInfo, result.lang, result.search_id);
                    }
                    view.showRecSug(false, result, result.lang);
                    view.showSearchResult(true, result.search_id);
                     // false makes updateAddressSwitch take the second top-bar flag from
                     // view.canGoBack() instead of the response's homeCompanySwitch.
                     updateAddressSwitch(poiSelectParam, result, false);
                }

                @Override
                public void onFail(IOException e) {
                    // 如果已经不是最后一次请求的话，就忽略
                    if (!lastQueryKey.isQueryMatch(poiSelectParam.addressType, query)) {
                        return;
                    }

                    view.showSearchResult(false, null);
                    // 获取网络数据出错
                    if (NetUtil.isNetworkException(e)) {
                        showErrorOnView(view.getString(R.string.poi_one_address_error_net));
                    } else {
                        showErrorOnView(view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                    }
                }
            });
        } else {
            // Model path. It reads result.result rather than rec_poi_list and sets the view's
            // content mode: 1 on failure, 2 on an invalid list, 0 on success.
            model.fetchSugQuery(poiSelectParam, new ResultCallback<RpcRecSug>() {
                private void showSugErrorOnView(String error) {
                    view.showAddressError(false, error);
                    // Each suggestion error also switches the view to content mode 1.
                    view.setContentMode(1);
                }
                @Override
                public void handleFailure(IOException e) {
                    // 如果已经不是最后一次请求的话，就忽略
                    if (!lastQueryKey.isQueryMatch(poiSelectParam.addressType, query)) {
                        return;
                    }

                    PoiBaseLog.logMapInfo(logTag, "PoiSelectorAddressPresenter getSuggestPoiList failure e: " + (e != null ? e.getMessage() : ""));
                    // The search text is cleared on failure; on success it is replaced with the
                    // response's data_provider_logo.
                    view.setSearchText("");
                    view.showSearchResult(false, null);
                    // 获取网络数据出错
                    if (NetUtil.isNetworkException(e)) {
                        showSugErrorOnView(view.getString(R.string.poi_one_address_error_net));
                    } else {
                        showSugErrorOnView(view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                    }
                }

                @Override
                public void handleSuccess(RpcRecSug result) {
                    // 如果已经不是最后一次请求的话，就忽略
                    if (!lastQueryKey.isQueryMatch(poiSelectParam.addressType, query)) {
                        return;
                    }
                    // A non-zero errno is only logged here; PoiSelectorCommonUtil.isRecSugInvalid
                    // below decides whether the response is used.
                    if (result == null || result.errno != 0) {
                        PoiBaseLog.logMapInfo(logTag, "PoiSelectorAddressPresenter getSuggestPoiList error rpcAddress: " + result);
                    }

                    // A null result sets the search text to an empty string.
                    view.setSearchText(result == null ? "" : result.data_provider_logo);
                    // 上报输入框的内容
                    PoiSelectorAddressTrack
                            .trackQueryInputClick(poiSelectParam, query, result != null ? result.search_id : "");
                    // 建议列表不可用
                    if (PoiSelectorCommonUtil.isRecSugInvalid(result)) {
                        view.showErrorMessage(result != null ? result.search_id : null);
                        view.setContentMode(2);
                        return;
                    }

                    if (!CollectionUtil.isEmpty(result.result)) {
                        for (RpcPoi rpcAddressInfo : result.result) {
                            rpcAddressInfo.searchId = result.search_id;
                            if (rpcAddressInfo.hasBaseInfo()) {
                                rpcAddressInfo.base_info.searchId = result.search_id;
                            }
                        }
                    }

                    LogUtils.logRecSug(result, "suggest");
                    view.showContentView();
                    if (result.tipsBarInfo != null) {
                        view.showTipsBar(result.tipsBarInfo, result.lang, result.search_id);
                    }
                    // All four conditions must hold. For example, addressType 2 with
                    // isGlobalRequest true gives false, so setListLoading(false).
                    boolean isEnableDestinationMapEntranceV6 = (poiSelectParam.isDispalyDestinationMapEntranceV6 && PoiSelectApollo.isDropoffConfirmEntranceEnabled()
                            && (poiSelectParam.addressType == 2)
                            && !poiSelectParam.isGlobalRequest);

                    view.setListLoading(isEnableDestinationMapEntranceV6);
                    // When the first result's base_info.type is "channel", its tags are scanned in
                    // order: "4" or "5" hide the detail card, and "6" shows that entry as the card
                    // and stops the scan. With tags ["4","6"], the card is first hidden, then
                    // shown. With no such tag, the card keeps its previous state.
                    if (TextUtils.equals(result.result.get(0).base_info.type, "channel")) {
                        for (RpcPoiBaseInfoTag tagInfo : result.result.get(0).extend_info.tagList) {
                            if (TextUtils.equals(tagInfo.type, "6")) {
                                RpcPoi poi = result.result.get(0);
                                view.showPoiDetail(true, poi);
                                // The entry shown as the detail card is removed before showRecSug,
                                // so it does not appear again in the list.
                                result.result.remove(0);
                                break;
                            } else if (TextUtils.equals(tagInfo.type, "4")
                                    || TextUtils.equals(tagInfo.type, "5")) {
                                view.showPoiDetail(false, null);
                            }
                        }

                    } else {
                        view.showPoiDetail(false, null);
                    }
                    view.showRecSug(false, result, result.lang);
                    view.showSearchResult(true, result.search_id);
                    // Mode 0 is set only after the list, the search result and the detail card
                    // have been pushed.
                    view.setContentMode(0);
                    // Runs last, with recommend false, so the top bar reflects the suggestion
                    // response.
                    updateAddressSwitch(poiSelectParam, result, false);
                }
            });
        }
    }

    @Override
    public void applyAddress(final AddressParam addressParam, String addressName,
                             final RpcCommonPoi commonPoi) {
        // A null param returns before any request, so neither callback nor tracking runs.
        if (addressParam == null) {
            return;
        }

        model.batchQueryCommon(addressParam, addressName, new ResultCallback<RpcCommon>() {
            @Override
            public void handleSuccess(RpcCommon result) {
                // The slot for addressType 3 or 4 is emptied and the search cleared before errno
                // is checked, so this happens even when the server reports an error; a null result
                // clears the slot without any toast.
                if (addressParam.addressType == 3) {
                    view.removeCommonAddress(null);
                    view.onSearchCleared();
                } else if (addressParam.addressType == 4) {
                    view.showCommonAddress(null);
                    view.onSearchCleared();
                }

                if (result != null) {
                    if (result.errno == 0) {
                        ToastHelper
                                .showShortCompleted(context, R.string.infor_delete_success);
                        // Tracking codes here are 2 for success and 3 for failure, sent only when
                        // the converted param has isHomeAndCompanyMore == 1.
                        if (BizUtil.toPoiSelectParam(addressParam).isHomeAndCompanyMore == 1) {
                            PoiSelectorAddressTrack.trackEditToastSwitch(BizUtil.toPoiSelectParam(addressParam),
                                    commonPoi.searchId, 2);
                        }
                    } else {
                        ToastHelper
                                .showShortError(context, R.string.infor_delete_failure);
                        if (BizUtil.toPoiSelectParam(addressParam).isHomeAndCompanyMore == 1) {
                            PoiSelectorAddressTrack.trackEditToastSwitch(BizUtil.toPoiSelectParam(addressParam),
                                    commonPoi.searchId, 3);
                        }
                    }
                }
            }

            @Override
            public void handleFailure(IOException e) {
                // With isHomeAndCompanyMore == 1, a failure always shows the delete-failure toast
                // and tracks code 3; otherwise the view shows a network or general error.
                if (BizUtil.toPoiSelectParam(addressParam).isHomeAndCompanyMore == 1) {
                    ToastHelper.showShortError(context,
                            R.string.infor_delete_failure);
                    PoiSelectorAddressTrack.trackEditToastSwitch(BizUtil.toPoiSelectParam(addressParam),
                            commonPoi.searchId, 3);
                } else {
                    if (NetUtil.isNetworkException(e)) {
                        view.showToastError(view.getString(R.string.poi_one_address_error_net));
                    } else {
                        view.showToastError(view.getString(R.string.poi_one_address_error_message));
                    }
                }
            }
        });

    }

    @Override
    public void setDeparture(final PoiSelectParam poiSelectParam, final RpcPoi poi) {
        // Requests suggestions for the given POI and uses the first result as the departure.
        model.fetchSugForPoi(poiSelectParam, poi, new ResultCallback<RpcRecSug>() {
            private void showErrorOnView(String error) {
                view.showAddressError(false, error);
            }

            @Override
            public void handleFailure(IOException e) {
                // 获取网络数据出错
                if (NetUtil.isNetworkException(e)) {
                    showErrorOnView(view.getString(R.string.poi_one_address_error_net));
                } else {
                    showErrorOnView(view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                }
            }

            @Override
            public void handleSuccess(RpcRecSug result) {
                // A null response or an empty result list shows the error message with the search
                // id when there is one, and nothing else changes.
                if (result == null || CollectionUtil.isEmpty(result.result)) {
                    view.showErrorMessage(result == null ? null : result.search_id);
                    return;
                }

                RpcPoi itemPoi = result.result.get(0);
                // The search id comes from the POI the user picked, not from the new response, so
                // tracking stays tied to the original search.
                itemPoi.searchId = poi.searchId;
                // For addressType 3 or 4 the item is saved through addWayPoint; any other type is
                // only shown in slot 1.
                if (poiSelectParam.addressType == 3 || poiSelectParam.addressType == 4) {
                    addWayPoint(poiSelectParam, itemPoi);
                } else {
                    view.showPoiItem(1, itemPoi);
                }
            }
        });
    }

    @Override
    public void replaceAddress(final PoiSelectParam poiSelectParam, final RpcPoi poi) {

    }

    @Override
    public void setDestination(final PoiSelectParam poiSelectParam,final RpcPoi poi) {
        // Both arguments are required; a null one returns before the progress dialog opens.
        if (poiSelectParam == null || poi == null) {
            return;
        }

        view.showProgressDialogV2(view.getString(R.string.rec_delete_loading_msg), false);
        model.submitPoi(poiSelectParam, poi, new ResultCallback<HttpResultBase>() {
            @Override
            public void handleFailure(IOException e) {
                view.dismissProgressDialogV2();
                // A network failure uses showToastError, while other failures and non-zero errno
                // use showToastErrorV2.
                if (NetUtil.isNetworkException(e)) {
                    view.showToastError(view.getString(R.string.rec_delete_net_error_msg));
                } else {
                    view.showToastErrorV2(view.getString(R.string.rec_delete_error_msg));
                }
            }

            @Override
            public void handleSuccess(HttpResultBase result) {
                view.dismissProgressDialogV2();
                if (result.errno != 0) {
                    view.showToastErrorV2(view.getString(R.string.rec_delete_error_msg));
                } else {
                    // onPoiClick is called only after the submit succeeds with errno 0.
                    view.onPoiClick(poi);
                }
            }
        });
    }

    @Override
    public void addWayPoint(final PoiSelectParam poiSelectParam,final RpcPoi poi) {
        // Only addressType 3 and 4 are saved; any other type returns without a dialog or a
        // request, which also makes setDeparture and setCurrentLocationAsCommonAddress no-ops for
        // those types.
        if (poiSelectParam.addressType != 3 && poiSelectParam.addressType != 4) {
            return;
        }

        view.showProgressDialog(view.getString(R.string.poi_one_address_waiting), true);
        model.queryPoiCommon(poiSelectParam, poi, new ResultCallback<RpcCommon>() {
            @Override
            public void handleSuccess(RpcCommon result) {
                // The dialog is closed, the POI is shown in slot 1 and the search is cleared for
                // every response, including null and non-zero errno.
                view.dismissProgressDialog();
                view.showPoiItem(1, poi);
                view.onSearchCleared();

                if (result != null) {
                    if (result.errno == 0) {
                        // isHomeAndCompanySet == 1 selects the update wording for the toast;
                        // otherwise the generic set-success or set-fail text is used.
                        if (poiSelectParam.isHomeAndCompanySet == 1) {
                            ToastHelper.showShortCompleted(context, R.string.poi_one_address_update_address_succ_v6);
                        } else {
                            ToastHelper.showShortCompleted(context, R.string.set_successful);
                        }

                        // Success tracking (code 0) requires isHomeAndCompanyMore == 1, while
                        // failure tracking (code 1) below is sent regardless of that flag.
                        if (poiSelectParam.isHomeAndCompanyMore == 1) {
                            PoiSelectorAddressTrack.trackEditToastSwitch(poiSelectParam, poi.searchId, 0);
                        }

                    } else {
                        if (poiSelectParam.isHomeAndCompanySet == 1) {
                            ToastHelper.showShortError(context, R.string.info_transit_collect_update_failure);
                        } else {
                            ToastHelper.showShortError(context, R.string.set_fail);
                        }
                        PoiSelectorAddressTrack.trackEditToastSwitch(poiSelectParam, poi.searchId, 1);
                    }
                }
            }

            @Override
            public void handleFailure(IOException e) {
                view.dismissProgressDialog();
                if (poiSelectParam.isHomeAndCompanySet == 1) {
                    ToastHelper.showShortError(context, R.string.info_transit_collect_update_failure);
                } else {
                    ToastHelper.showShortError(context, R.string.set_fail);
                }

                // No response exists on a transport failure, so tracking is sent with a null
                // search id.
                PoiSelectorAddressTrack.trackEditToastSwitch(poiSelectParam, null, 1);
            }
        });
    }

    @Override
    public void setSearchRecordSwitch(final PoiSelectParam param, final boolean isOpen,
                                      final SearchRecordSwitchView switchView) {
        view.showProgressDialog(false);
        // Pushes the new search-record setting through PoiBaseLibDataManger, not through the
        // model.
        PoiBaseLibDataManger.getInstance().syncPoiList(param, isOpen, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase rpcCommon) {
                view.dismissProgressDialog();
                if (rpcCommon != null && rpcCommon.errno == 0) {
                    if (isOpen) {
                        // A success toast appears only when the switch is turned on; turning it
                        // off succeeds silently.
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_success);
                    }
                    // Reloading recommendations also saves a new lastQueryKey, so any search still
                    // in flight is dropped.
                    refresh(param);
                } else {
                    if (isOpen) {
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_open_fail);
                    } else {
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_close_fail);
                    }
                    // 重置为之前的开关状态
                    switchView.setSwitchBtn(!isOpen);
                }
            }

            @Override
            public void onFail(IOException exception) {
                view.dismissProgressDialog();
                // The switch goes back to its previous position before the toast, so it reflects
                // the server state once more.
                switchView.setSwitchBtn(!isOpen);
                if (isOpen) {
                    ToastHelper.showShortInfo(context, R.string.search_record_batch_open_fail);
                } else {
                    ToastHelper.showShortInfo(context, R.string.search_record_batch_close_fail);
                }
            }
        });
    }

    @Override
    public void queryPoiDetail(PoiSelectParam<?, ?> poiSelectParam,final RpcPoi poi,
                               final ResultCallback<PoiDetailInfo> resultCallback) {
        view.showProgressDialog(false);
        // Wraps the model call: each callback dismisses the dialog and then forwards to
        // resultCallback, which may be null.
        model.fetchPoiDetail(poiSelectParam, poi, new ResultCallback<PoiDetailInfo>() {
            @Override
            public void handleFailure(IOException e) {
                view.dismissProgressDialog();
                if (resultCallback != null) {
                    resultCallback.onFailure(e);
                }
            }

            @Override
            public void handleSuccess(PoiDetailInfo result) {
                view.dismissProgressDialog();
                if (resultCallback != null) {
                    resultCallback.onSuccess(result);
                }
            }
        });
    }

    public void fetchDestinationPoiInfo(PoiSelectParam poiSelectParam,final IHttpListener<ReverseGeoResult> callback) {
        // Opens the progress dialog; both reverse-geocode callbacks below dismiss it before
        // forwarding to the caller.
        view.showProgressDialog(false);
        ReverseGeoParam reverseGeoParam = new ReverseGeoParam();
        // Product and identity fields are copied from the param; requester type comes from the
        // context and mapType is fixed to "dmap".
        reverseGeoParam.productid = poiSelectParam.productid;
        reverseGeoParam.accKey = poiSelectParam.accKey;
        reverseGeoParam.callerId = poiSelectParam.callerId;
        reverseGeoParam.getUserInfoCallback = poiSelectParam.getUserInfoCallback;
        reverseGeoParam.requester_type = CommonPoiSelectUtil.getRequesterType(context);
        reverseGeoParam.mapType = "dmap";

        // The last known location is used as both the current and the target address; when it is
        // null, those fields and the coordinate type stay unset and the request is still sent.
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastLocation();
        PoiBaseBamaiLog.info(logTag, "fetchDestinationPoiInfo location is null");
        if (didiLocation != null) {
            RpcPoiBaseInfo currentAddress = new RpcPoiBaseInfo();
            currentAddress.lat = didiLocation.getLatitude();
            currentAddress.lng = didiLocation.getLongitude();
            reverseGeoParam.currentAddress = currentAddress;
            reverseGeoParam.userLocAccuracy = String.valueOf(didiLocation.getAccuracy());
            reverseGeoParam.userLocProvider = didiLocation.getProvider();
            // 加入选择点信息用于逆地理请求
            RpcPoiBaseInfo targetAddress = new RpcPoiBaseInfo();
            targetAddress.lat = didiLocation.getLatitude();
            targetAddress.lng = didiLocation.getLongitude();
            reverseGeoParam.targetAddress = targetAddress;
            // 设置坐标系类型
            int did = didiLocation.getCoordinateType();
            // Coordinate type 0 maps to "wgs84" and any other value maps to "gcj02".
            if (did == 0) {
                reverseGeoParam.coordinate_type = "wgs84";
            } else {
                reverseGeoParam.coordinate_type = "gcj02";
            }
        }

        // The API instance is chosen with the param's isGlobalRequest, not with the flag given to
        // the constructor.
        PoiBaseApiFactory.createPoiBaseApiWithFlag(context,poiSelectParam.isGlobalRequest).reverseGeocode(reverseGeoParam, new IHttpListener<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult rpcAddressWrapper) {
                view.dismissProgressDialog();
                if (callback != null) {
                    callback.onSuccess(rpcAddressWrapper);
                }
            }

            @Override
            public void onFail(IOException exception) {
                view.dismissProgressDialog();
                if (callback != null) {
                    callback.onFail(exception);
                }
            }
        });

    }

    private void refreshCommonAddresses(final PoiSelectParam param, final String errorMsg) {
        // The error is always shown; only addressType 2 goes on to reload common addresses, and
        // hideHomeCompany stops it there.
        view.showAddressError(false, errorMsg);
        if (param.addressType == 2) {
            if (param.hideHomeCompany) {
                return;
            }

            AddressGetUserInfoCallback uicbk = param.getUserInfoCallback;
            // Without a user-info callback, an empty uid is passed to model.getCommon.
            RpcCommon common = model.getCommon(uicbk == null ? "" : uicbk.getUid());
            view.setMapLoading(true);
            showCommonAddresses(common);
            view.hideKeyboard();
        }
    }

    private void showCommonAddresses(RpcCommon rpcCommon) {
        view.showContentView();
        // Both slots are emptied first so entries from an earlier result do not remain when the
        // new one is null, has an error or lacks an entry.
        view.removeCommonAddress(null);
        view.showCommonAddress(null);

        if (rpcCommon == null || rpcCommon.errno != 0) {
            return;
        }

        if (!CollectionUtil.isEmpty(rpcCommon.commonAddresses)) {
            for (RpcCommonPoi poi : rpcCommon.commonAddresses) {
                // Entries are matched by name against two string resources: a match with the home
                // string goes to removeCommonAddress, a match with the company string goes to
                // showCommonAddress, and other names and null entries are skipped.
                if (poi != null && view.getString(R.string.poi_one_address_home_param).equals(poi.name)) {
                    view.removeCommonAddress(poi);
                } else if (poi != null && view.getString(R.string.poi_one_address_company_param).equals(poi.name)) {
                    view.showCommonAddress(poi);
                }
            }
        }
    }

    @Override
    public void setSwitchState(final PoiSelectParam param, final boolean isOpen) {
        if (param == null) {
            return;
        }
        view.showProgressDialog(view.getString(R.string.poi_one_address_waiting), true);
        // Search mode is set to isOpen only when errno is 0; a non-zero errno or a transport
        // failure reverts it and shows the backup error toast.
        model.submitFlagV6(param, isOpen, new ResultCallback<HttpResultBase>() {
            @Override
            public void handleSuccess(HttpResultBase result) {
                view.dismissProgressDialog();
                // A null result puts the search mode back to the opposite of the requested state.
                if (result == null) {
                    view.setSearchMode(!isOpen);
                    return;
                }
                if (result.errno == 0) {
                    view.setSearchMode(isOpen);
                } else {
                    view.setSearchMode(!isOpen);
                    view.showToastError(view.getString(R.string.backup_server_home_company_fail));
                }
            }

            @Override
            public void handleFailure(IOException e) {
                view.dismissProgressDialog();
                view.setSearchMode(!isOpen);
                view.showToastError(view.getString(R.string.backup_server_home_company_fail));
            }
        });
    }

    @Override
    public void reportPoi(@Nullable PoiSelectParam<?, ?> param, @Nullable RpcPoi poi) {
        // Passed straight to the model; both arguments may be null.
        model.reportPoi(param, poi);
    }

    @Override
    public void clearSelection(PoiSelectParam param) {
        // A null param returns before the dialog, so nothing is shown.
        if (param == null) {
            return;
        }
        view.showProgressDialog(view.getString(R.string.poi_one_address_waiting), true);
        model.fetchSugList(param, new ResultCallback<HttpResultBase>() {
            @Override
            public void handleFailure(IOException e) {
                view.dismissProgressDialog();
                view.showToastError(view.getString(R.string.backup_server_home_company_fail));
            }

            @Override
            public void handleSuccess(HttpResultBase result) {
                view.dismissProgressDialog();
                // A null result is reported with the same error toast as a failure.
                if (result != null && result.errno == 0) {
                    // The success toast uses a fixed literal rather than a string resource.
                    view.showToastComplete("\u6e05\u9664\u5386\u53f2\u8bb0\u5f55\u6210\u529f");
                } else {
                    view.showToastError(view.getString(R.string.backup_server_home_company_fail));
                }
            }
        });
    }

    public void loadCommonPoi(PoiSelectParam param) {
        // Mutates the caller's param so the request asks for common POIs; the flag stays set on
        // that object afterwards.
        param.isNeedCommon = 1;
        model.fetchRecSugListener(param, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug resultSug) {
                if (resultSug == null) {
                    return;
                }
                // The list is pushed only when common_poi is non-empty; a null response and
                // failures leave the view unchanged.
                if (resultSug.common_poi != null && resultSug.common_poi.size() > 0) {
                    view.showPoiList(resultSug.common_poi);
                }
            }

            @Override
            public void onFail(IOException e) {
            }
        });
    }

    /**
     * 以当前定位逆地理得到的地址作为常用地址
     */
    public void setCurrentLocationAsCommonAddress(final PoiSelectParam param) {
        // Reverse-geocodes the last known location, then saves the first result through
        // addWayPoint, which does nothing unless addressType is 3 or 4.
        fetchDestinationPoiInfo(param, new IHttpListener<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult result) {
                // The progress dialog from fetchDestinationPoiInfo is already dismissed here, so
                // addWayPoint opens its own.
                if (result != null && result.rego_result != null && result.rego_result.size() > 0) {
                    addWayPoint(param, result.rego_result.get(0));
                    return;
                }
                // An empty result list shows the same failure toast as a transport failure, with
                // the wording chosen by isHomeAndCompanySet.
                if (param.isHomeAndCompanySet == 1) {
                    ToastHelper.showShortError(context, R.string.info_transit_collect_update_failure);
                } else {
                    ToastHelper.showShortError(context, R.string.set_fail);
                }
            }

            @Override
            public void onFail(IOException exception) {
                if (param.isHomeAndCompanySet == 1) {
                    ToastHelper.showShortError(context, R.string.info_transit_collect_update_failure);
                } else {
                    ToastHelper.showShortError(context, R.string.set_fail);
                }
            }
        });
    }

    private void applyCommonAddresses(final PoiSelectParam poiSelectParam, RpcRecSug recSearch) {
        // When common addresses are hidden, map loading is set to false and the current slots are
        // left as they are.
        if (!isCommonAddressVisible(poiSelectParam)) {
            view.setMapLoading(false);
            return;
        }

        // The common addresses are read from the recommendation response itself, not from the
        // model cache used in refreshCommonAddresses.
        RpcCommon rpcCommon = AddressConvertUtil.getCommonAddressesForView(view, recSearch);
        view.setMapLoading(true);
        showCommonAddresses(rpcCommon);
    }

    /**
     * 是否展示常用地址
     */
    private boolean isCommonAddressVisible(final PoiSelectParam poiSelectParam) {
        // 当组件指定须展示或者隐藏常用地址时候，以组件方指定的为主
        if (poiSelectParam.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
            return true;
        } else if (poiSelectParam.commonAddressControlType
                == CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW) {
            return false;
        }

        // 当组件方没有指定的情况下，服务默认走下面逻辑判断
        if (poiSelectParam.addressType == 1
                && !poiSelectParam.hideHomeCompany) {
            // With no explicit control type: addressType 1 with hideHomeCompany false gives true.
            return true;
        } else if (poiSelectParam.addressType == 1
                && poiSelectParam.productid == 259) {
            // Reached only when hideHomeCompany is true, so productid 259 still shows common
            // addresses for addressType 1.
            return true;
        } else if ((poiSelectParam.addressType == 2
                || poiSelectParam.addressType == 5)
                && poiSelectParam.productid != GLOBAL_PRODUCT_ID && !poiSelectParam.isGlobalRequest) {
            // addressType 2 or 5 shows them unless productid equals GLOBAL_PRODUCT_ID or the
            // request is global; addressType 3 or 4 without an explicit control type falls through
            // to false.
            return true;
        }
        return false;
    }

    /**
     * 是否显示搜索开关，收到召回地址结果执行
     */
    public final void updateAddressSwitch(final PoiSelectParam param, final RpcRecSug recSuggest, final boolean recommend) {
        // 不需要显示地址搜索开关
        if (!param.showAddressSwitch) {
            // With showAddressSwitch false, the top bar is hidden with both flags false, whatever
            // the response.
            view.setTopBarVisible(false, false);
            return;
        }
        // Only addressType 3 or 4 shows the top bar. Recommendations take the second flag from
        // homeCompanySwitch == 1; suggestions take it from view.canGoBack().
        if ((param.addressType == 3
                || param.addressType == 4)) {
            // 展示地址搜索开关
            if (recommend) {
                // recSuggest is read without a null check; in refresh, both callers have already
                // returned on a null result.
                view.setTopBarVisible(true, recSuggest.homeCompanySwitch == 1);
            } else {
                view.setTopBarVisible(true, view.canGoBack());
            }
        } else {
            view.setTopBarVisible(false, false);
        }
    }
}
