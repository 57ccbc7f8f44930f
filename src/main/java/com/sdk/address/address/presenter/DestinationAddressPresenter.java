/*
 * Presenter for an address-picking screen: each public method starts a request through
 * addressModel (or, for the record switch, PoiBaseLibDataManger) and its callback drives the
 * IAddressView through progress dialogs, toasts, result lists and content modes. search and
 * refresh share lastQueryKey: they record the (addressType, query) pair before requesting, and
 * their callbacks drop any response whose pair no longer matches, so only the newest request
 * reaches the view. refresh's success path pulls the home and company entries out of the response
 * via loadCommonFromSuggest and bindCommonAddresses. Several callbacks return early once the
 * fragment is detached.
 */
package com.sdk.address.address.presenter;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;
import com.sdk.address.R;
import com.sdk.address.address.bottom.IBottomAddressPresenter;
import com.sdk.address.address.confirm.search.DestinationConfirmTrack;
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.address.address.model.ISelectAddressModelV6;
import com.sdk.address.address.model.SelectAddressModelV6;
import com.sdk.address.address.view.IAddressView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.NetUtil;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.poidetail.PoiDetailInfo;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public class DestinationAddressPresenter implements IBottomAddressPresenter {
    /**
     * Used only by shouldShowCommonAddress: address types 2 and 5 hide the home/company view when
     * productid equals this value.
     */
    public static final int PRODUCT_ID = 30022;
    public Context context;
    public IAddressView view;
    public ISelectAddressModelV6 addressModel;
    public AddressRepository addressRepository;
    /**
     * Last (addressType, query) pair sent by search or refresh. Their callbacks compare against it
     * to drop stale responses, and search uses it to skip repeats. clearLastQuery resets it.
     */
    public final LastQueryDataKey lastQueryKey;

    /**
     * The model is built from the same context and isBottomStyle flag. lastQueryKey starts at type
     * -1 with a null query, so the first search is always sent.
     */
    public DestinationAddressPresenter(boolean isBottomStyle, Context context, IAddressView view) {
        addressModel = new SelectAddressModelV6(context, isBottomStyle);
        this.view = view;
        this.context = context;
        lastQueryKey = new LastQueryDataKey();
    }

    @Override
    public void init(PoiSelectParam selectParam) {
        // init ignores selectParam and binds a null result. That shows the content view and
        // empties both the home and company slots.
        RpcCommon commonData = null;
        bindCommonAddresses(commonData);
    }

    public void fetchCommonPois(PoiSelectParam selectParam) {
        // This mutates the caller's param, so the flag stays set for any later request made with
        // the same object.
        selectParam.isNeedCommon = 1;
        addressModel.fetchRecSugListener(selectParam, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                // The list is shown only when common_poi has entries. A null or empty result, like
                // a failure, leaves the view unchanged.
                if (rpcRecSug != null && rpcRecSug.common_poi != null && rpcRecSug.common_poi.size() > 0) {
                    getView().showPoiList(rpcRecSug.common_poi);
                }
            }

            @Override
            public void onFail(IOException e) {
            }
        });
    }

    @Override
    public void applyAddress(final AddressParam address, final String dialogMessage, final RpcCommonPoi rpcCommonPoi) {
        // A null address returns before any progress dialog is shown, so there is nothing to
        // dismiss.
        if (address == null) {
            return;
        }
        view.showProgressDialog(true);
        // Both callbacks dismiss the dialog shown above before doing anything else.
        addressModel.batchQueryCommon(address, dialogMessage, new ResultCallback<RpcCommon>() {

            @Override
            public void handleSuccess(RpcCommon rpcCommon) {
                getView().dismissProgressDialog();
                getView().showContentView();
                // Type 3 clears the home slot and type 4 clears the company slot, only when the
                // result is null or errno is 0.
                if (address.addressType == 3 && (rpcCommon == null || rpcCommon.errno == 0)) {
                    getView().removeCommonAddress(null);
                    getView().onSearchCleared();
                } else if (address.addressType == 4 && (rpcCommon == null || rpcCommon.errno == 0)) {
                    getView().showCommonAddress(null);
                    getView().onSearchCleared();
                }
                // The toast depends only on errno, so it is independent of the slot clearing
                // above. Tracking gets the searchId of rpcCommonPoi with status 2 after errno 0
                // and status 3 otherwise.
                if (rpcCommon != null) {
                    if (rpcCommon.errno == 0) {
                        ToastHelper.showShortCompleted(getContext(), R.string.infor_delete_success);
                        PoiSelectorAddressTrack.trackEditToastSwitch(BizUtil.toPoiSelectParam(address), rpcCommonPoi.searchId, 2);
                    } else {
                        ToastHelper.showShortError(getContext(), R.string.infor_delete_failure);
                        PoiSelectorAddressTrack.trackEditToastSwitch(BizUtil.toPoiSelectParam(address), rpcCommonPoi.searchId, 3);
                    }
                }
            }

            @Override
            public void handleFailure(IOException e) {
                getView().dismissProgressDialog();
                // When the converted param has isHomeAndCompanyMore == 1, the delete-failure toast
                // and status-3 tracking replace the generic error, and the method returns before
                // the network check.
                if ((BizUtil.toPoiSelectParam(address)).isHomeAndCompanyMore == 1) {
                    ToastHelper.showShortError(getContext(), R.string.infor_delete_failure);
                    PoiSelectorAddressTrack.trackEditToastSwitch(BizUtil.toPoiSelectParam(address), rpcCommonPoi.searchId, 3);
                    return;
                }

                // Network exceptions get the network message; any other failure gets the general
                // error message.
                if (NetUtil.isNetworkException(e)) {
                    getView().showToastError(getView().getString(R.string.poi_one_address_error_net));
                } else {
                    getView().showToastError(getView().getString(R.string.poi_one_address_error_message));
                }

            }
        });
    }

    private IAddressView getView() {
        return view;
    }

    private Context getContext() {
        return context;
    }

    /**
     * 根据参数判断是否展示常用地址（家和公司）
     */
    public final boolean shouldShowCommonAddress(PoiSelectParam selectParam) {
        //显式指定的展示方式优先，否则按地址类型判断
        if (selectParam.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
            // An explicit control type decides first. The address-type rules below apply only when
            // it is neither SHOW nor HIDE.
            return true;
        }
        if (selectParam.commonAddressControlType == CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW) {
            return false;
        }
        // With addressType 1, the view shows unless hideHomeCompany is set. Even then productid
        // 259 still shows it: addressType 1, hideHomeCompany true, productid 259 returns true at
        // the next check.
        if (selectParam.addressType == 1
                && !selectParam.hideHomeCompany) {
            return true;
        }
        if (selectParam.addressType == 1
                && selectParam.productid == 259) {
            return true;
        }
        // Types 2 and 5 show unless the product is PRODUCT_ID or the request is global. For
        // example, type 2 with productid 30022 gives false, and any other type such as 3 always
        // gives false.
        return (selectParam.addressType == 2
                || selectParam.addressType == 5)
                && selectParam.productid != PRODUCT_ID
                && !selectParam.isGlobalRequest;
    }

    /**
     * 从suggest返回的数据中提取共同地址
     */
    private void loadCommonFromSuggest(PoiSelectParam selectParam, RpcRecSug rpcRecSug) {

        // When the view is hidden, map loading is turned off and the slots keep whatever they
        // showed before.
        if (!shouldShowCommonAddress(selectParam)) {
            view.setMapLoading(false);
            return;
        }

        // The home/company result is derived from the recommendation response; no separate request
        // is made here. Map loading is set true before binding.
        RpcCommon rpcCommon = AddressConvertUtil.getCommonAddressesForView(view, rpcRecSug);
        view.setMapLoading(true);
        bindCommonAddresses(rpcCommon);

    }

    private void bindCommonAddresses(RpcCommon rpcCommon) {

        // Both slots are emptied first, so a null result, a nonzero errno or an empty list leaves
        // them blank rather than stale.
        view.showContentView();

        view.removeCommonAddress(null);//家
        view.showCommonAddress(null);//公司

        if (rpcCommon != null) {
            if (rpcCommon.errno == 0 && !CollectionUtil.isEmpty(rpcCommon.commonAddresses)) {
                for (RpcCommonPoi commonPoi : rpcCommon.commonAddresses) {
                    // Entries are matched by comparing their name to localized resource strings. A
                    // home match skips the company check through continue, and entries matching
                    // neither name are ignored. Each further match calls the view again.
                    if (commonPoi != null && getView().getString(R.string.poi_one_address_home_param).equals(commonPoi.name)) {
                        view.removeCommonAddress(commonPoi);//家
                        continue;
                    }
                    if (commonPoi != null && getView().getString(R.string.poi_one_address_company_param).equals(commonPoi.name)) {
                        view.showCommonAddress(commonPoi);//公司

                    }
                }
            }
        }
    }

    /**
     * No-op: this presenter takes no action on error codes.
     */
    @Override
    public void handleErrorCode(int errorCode) {
    }

    /**
     * No-op in this presenter.
     */
    @Override
    public void replaceAddress(@Nullable PoiSelectParam<?, ?> selectParam, @Nullable RpcPoi rpcPoi) {
    }

    /**
     * No-op in this presenter.
     */
    @Override
    public void setSwitchState(@Nullable PoiSelectParam<?, ?> selectParam, boolean isChecked) {
    }

    /**
     * No-op in this presenter.
     */
    @Override
    public void reportPoi(@Nullable PoiSelectParam<?, ?> selectParam, @Nullable RpcPoi rpcPoi) {
    }

    /**
     * Mutable pair compared by search and refresh. Its constructor is private, so only this
     * presenter creates one.
     */
    public static class LastQueryDataKey {
        /**
         * -1 marks "nothing recorded"; matches fails for any real type that is not -1.
         */
        public int addressType = -1;
        public String query;

        private LastQueryDataKey() {

        }

        public final void reset() {
            query = null;
            addressType = -1;
        }

        /**
         * Types must be equal, and queries are compared null-safely. After update(2, "abc"),
         * matches(2, "abc") is true while matches(1, "abc") and matches(2, "ab") are false.
         */
        public final boolean matches(int addressType, String query) {
            if (this.addressType != addressType) {
                return false;
            }
            return this.query != null ? this.query.equals(query)
                    : query == null;

        }

        public final void update(int addressType, String query) {
            this.addressType = addressType;
            this.query = query;
        }
    }

    @Override
    public void search(final PoiSelectParam selectParam, final String query, boolean isManSearch) {
        //对于重复输入相同字符串的情况不请求后端搜索
        if (query == null || lastQueryKey.matches(selectParam.addressType, query)) {
            // A null query, or the same type and text as the last request, sends nothing and
            // leaves the view as it is.
            return;
        }
        // The query and the manual-search flag are written onto the caller's param, and the model
        // reads them from there.
        selectParam.query = query;
        selectParam.mansearch = isManSearch ? "1" : "0";
        view.hideLoading();
        view.setMapLoading(false);
        // false here marks a search in progress; refresh sets it back to true on success.
        view.onPoiSearchStateChanged(false);
        // The key is updated before the request so that any later search or refresh supersedes
        // this one.
        lastQueryKey.update(selectParam.addressType, selectParam.query);
        addressModel.fetchSugQuery(selectParam, new ResultCallback<RpcRecSug>() {
            @Override
            public void handleFailure(IOException e) {
                if (getView().isFragmentDetached()) {
                    return;
                }
                // Stale responses are dropped. Typing "ab" then "abc" sends two requests; if the
                // "ab" reply arrives after the key holds "abc", it is ignored.
                if (!lastQueryKey.matches(selectParam.addressType, query)) {
                    return;
                }
                PoiBaseLog.log("DestinationAddressPresenter", "DestinationAddressPresenter getSuggestPoiList failure e: "
                        + (e != null ? e.getMessage() : ""));

                // The search text slot carries the data-provider logo on success, so it is cleared
                // here along with the results.
                getView().setSearchText("");
                getView().showSearchResult(false, null);

                if (NetUtil.isNetworkException(e)) {
                    showErrorText(getView().getString(R.string.poi_one_address_error_net));
                } else {
                    showErrorText(getView().getString(R.string.poi_one_address_fastframe_server_error_sug));
                }

            }

            private void showErrorText(String errorText) {
                getView().showAddressError(false, errorText);
                // In search, content mode 1 follows an error, 2 follows an invalid or empty
                // response, and 0 follows shown results.
                getView().setContentMode(1);
            }

            @Override
            public void handleSuccess(RpcRecSug sug) {
                if (getView().isFragmentDetached()) {
                    return;
                }
                if (!lastQueryKey.matches(selectParam.addressType, query)) {
                    return;
                }
                // A null or error response is only logged here. Whether it counts as empty is
                // decided by isRecSugInvalid below.
                if (sug == null || (sug.errno != 0)) {
                    PoiBaseLog.log("DestinationAddressPresenter", "DestinationAddressPresenter getSuggestPoiList rpcAddress: " + sug);
                }

                getView().setSearchText(sug == null ? "" : sug.data_provider_logo);

                // Tracking falls back to an empty search id when the response is null.
                DestinationConfirmTrack.trackQueryInputClick(selectParam, query, sug != null ? sug.search_id : "");

                //如果没有搜索到数据则展示空页面
                if (PoiSelectorCommonUtil.isRecSugInvalid(sug)) {
                    // A null response passes a null search id to the empty page.
                    getView().showErrorMessage(sug == null ? null : sug.search_id);
                    getView().setContentMode(2);
                } else {

                    if (!CollectionUtil.isEmpty(sug.result)) {
                        for (RpcPoi poi : sug.result) {
                            // Each result and its base_info are stamped with the response's
                            // search_id, so later actions on a tapped item carry it.
                            poi.searchId = sug.search_id;
                            if (poi.hasBaseInfo()) {
                                poi.base_info.searchId = sug.search_id;
                            }
                        }
                    }

                    getView().showContentView();

                    //展示搜索结果时是否需要展示提示tips
                    if (sug.tipsBarInfo != null) {
                        getView().showTipsBar(sug.tipsBarInfo, sug.lang, sug.search_id);
                    }
                    //把获取的搜索结果应用到View
                    getView().showRecSug(false, sug, sug.lang);
                    getView().showSearchResult(true, sug.search_id);
                    getView().setContentMode(0);
                }
            }
        });
    }

    /**
     * 设置出发点
     */
    @Override
    public void setDeparture(final PoiSelectParam selectParam, final RpcPoi rpcPoi) {

        // On failure the error is shown without changing the content mode, unlike search.
        addressModel.fetchSugForPoi(selectParam, rpcPoi, new ResultCallback<RpcRecSug>() {
            @Override
            public void handleFailure(IOException e) {
                if (getView().isFragmentDetached()) {
                    return;
                }
                if (NetUtil.isNetworkException(e)) {
                    showErrorText(getView().getString(R.string.poi_one_address_error_net));
                } else {
                    showErrorText(getView().getString(R.string.poi_one_address_fastframe_server_error_sug));
                }
            }

            private void showErrorText(String errorText) {
                getView().showAddressError(false, errorText);
            }

            @Override
            public void handleSuccess(RpcRecSug rpcRecSug) {
                if (getView().isFragmentDetached()) {
                    return;
                }
                if (rpcRecSug != null && !CollectionUtil.isEmpty(rpcRecSug.result)) {
                    // Only the first result is used, and it takes the searchId of the passed-in
                    // poi rather than the response's.
                    RpcPoi poi = rpcRecSug.result.get(0);
                    poi.searchId = rpcPoi.searchId;
                    // Types 3 and 4 go through addWayPoint, which sends its own request before
                    // showing the item. Other types show it directly as item 1.
                    if (selectParam.addressType == 3
                            || selectParam.addressType == 4) {
                        addWayPoint(selectParam, poi);
                    } else {
                        getView().showPoiItem(1, poi);
                    }
                } else {

                    // An empty or null response shows the empty page, with a null search id when
                    // the response itself is null.
                    getView().showErrorMessage(rpcRecSug == null ? null : rpcRecSug.search_id);
                }
            }
        });
    }

    @Override
    public void setDestination(final PoiSelectParam selectParam, final RpcPoi poi) {
        // If either argument is null, nothing happens and no dialog appears.
        if (selectParam != null && poi != null) {
            final RpcPoi currentPoi = poi;
            getView().showProgressDialogV2(getView().getString(R.string.rec_delete_loading_msg), true);
            addressModel.submitPoi(selectParam, poi, new ResultCallback<HttpResultBase>() {
                @Override
                public void handleFailure(IOException e) {
                    if (getView().isFragmentDetached()) {
                        return;
                    }
                    getView().dismissProgressDialogV2();
                    // Network errors use showToastError, while other failures use the V2 toast
                    // with a different message.
                    if (NetUtil.isNetworkException(e)) {
                        getView().showToastError(getView().getString(R.string.rec_delete_net_error_msg));
                    } else {
                        getView().showToastErrorV2(getView().getString(R.string.rec_delete_error_msg));
                    }
                }

                @Override
                public void handleSuccess(HttpResultBase httpResultBase) {
                    if (getView().isFragmentDetached()) {
                        return;
                    }
                    getView().dismissProgressDialogV2();
                    // A null result counts as success, so onPoiClick receives the original poi,
                    // not anything from the response.
                    if (httpResultBase == null || httpResultBase.errno == 0) {
                        getView().onPoiClick(currentPoi);
                    } else {
                        getView().showToastErrorV2(getView().getString(R.string.rec_delete_error_msg));
                    }
                }
            });
        }
    }

    @Override
    public void queryPoiDetail(@Nullable PoiSelectParam<?, ?> selectParam, RpcPoi rpcPoi, final ResultCallback<PoiDetailInfo> listener) {
        // The dialog is dismissed in both callbacks before the result is passed on. A null
        // listener just means the result is dropped.
        view.showProgressDialog(false);
        addressModel.fetchPoiDetail(selectParam, rpcPoi, new ResultCallback<PoiDetailInfo>() {
            @Override
            public void handleFailure(IOException e) {
                getView().dismissProgressDialog();
                if (listener != null) {
                    listener.onFailure(e);
                }
            }

            @Override
            public void handleSuccess(PoiDetailInfo poiDetailInfo) {
                getView().dismissProgressDialog();
                if (listener != null) {
                    listener.onSuccess(poiDetailInfo);
                }
            }
        });
    }

    @Override
    public void clearSelection(@Nullable PoiSelectParam<?, ?> selectParam) {

        // A null param returns before the progress dialog is shown.
        if (selectParam == null) {
            return;
        }

        getView().showProgressDialogV2(getView().getString(R.string.poi_one_address_waiting), true);
        addressModel.fetchSugList(selectParam, new ResultCallback<HttpResultBase>() {
            @Override
            public void handleFailure(IOException e) {
                getView().dismissProgressDialogV2();
                // Failure shows the same toast as an unsuccessful response.
                getView().showToastError(getView().getString(R.string.backup_server_home_company_fail));
            }

            @Override
            public void handleSuccess(HttpResultBase httpResultBase) {
                // The progress dialog is closed first; a null result gets the failure toast.
                getView().dismissProgressDialogV2();
                if (httpResultBase != null && httpResultBase.errno == 0) {
                    getView().showToastComplete("清除历史记录成功");
                } else {
                    getView().showToastError(getView().getString(R.string.backup_server_home_company_fail));
                }
            }
        });

    }

    /**
     * 刷新地址列表接口接口
     */
    @Override
    public void refresh(final PoiSelectParam selectParam) {
        // A null tips bar with empty strings clears any tips left from an earlier response.
        view.hideLoading();
        view.showTipsBar(null, "", "");
        // Recording the current query here makes any pending search response stale, so it is
        // discarded.
        lastQueryKey.update(selectParam.addressType, selectParam.query);
        // The query is captured now because search writes selectParam.query, and the callbacks
        // must compare against this request's value.
        final String query = selectParam.query;
        addressModel.fetchRecSug(selectParam, new ResultCallback<RpcRecSug>() {
            @Override
            public void handleFailure(IOException e) {
                if (getView().isFragmentDetached()) {
                    return;
                }
                if (!lastQueryKey.matches(selectParam.addressType, query)) {
                    return;
                }
                PoiBaseLog.log("DestinationAddressPresenter", "DestinationAddressPresenter getRecommendPoiList failure e: "
                        + (e != null ? e.getMessage() : ""));

                getView().showSearchResult(false, null);

                if (NetUtil.isNetworkException(e)) {
                    showErrorWithCommonAddress(selectParam, getView().getString(R.string.poi_one_address_error_net));
                } else {
                    showErrorWithCommonAddress(selectParam, getView().getString(R.string.poi_one_address_fastframe_server_error_rec));
                }

            }

            @Override
            public void handleSuccess(@Nullable RpcRecSug rpcRecSug) {
                if (getView().isFragmentDetached()) {
                    return;
                }
                if (!lastQueryKey.matches(selectParam.addressType, query)) {
                    return;
                }

                // A null result or nonzero errno shows the error and stops before the common
                // addresses or list are bound.
                if (rpcRecSug == null || !(rpcRecSug.errno == 0)) {
                    PoiBaseLog.log("DestinationAddressPresenter", "DestinationAddressPresenter getRecommendPoiList error rec: " + rpcRecSug);
                    showErrorWithCommonAddress(selectParam, getView().getString(R.string.poi_one_address_fastframe_server_error_rec));
                    return;
                }


                // Common addresses are bound before the list, and only when
                // shouldShowCommonAddress allows it.
                loadCommonFromSuggest(selectParam, rpcRecSug);

                if (!CollectionUtil.isEmpty(rpcRecSug.rec_poi_list)) {
                    for (RpcPoi poi : rpcRecSug.rec_poi_list) {
                        // Search ids are stamped the same way as in search, here on the
                        // recommendation list.
                        poi.searchId = rpcRecSug.search_id;
                        if (poi.hasBaseInfo()) {
                            poi.base_info.searchId = rpcRecSug.search_id;
                        }
                    }
                }

                //展示推荐地址列表时是否需要展示提示tips
                if (rpcRecSug.tipsBarInfo != null) {
                    getView().showTipsBar(rpcRecSug.tipsBarInfo, rpcRecSug.lang, rpcRecSug.search_id);
                }
                //把获取的推荐地址列表应用到View
                getView().showRecSug(true, rpcRecSug, rpcRecSug.lang);
                getView().showSearchResult(true, rpcRecSug.search_id);
                // An empty list is still passed to the view above, then the "no result" error is
                // shown with the common addresses.
                if (CollectionUtil.isEmpty(rpcRecSug.rec_poi_list)) {
                    showErrorWithCommonAddress(selectParam, getView().getString(R.string.poi_one_address_error_search));
                } else {
                    getView().showContentView();
                }
                // Reached only on a successful response, which ends the search state that search
                // set to false.
                getView().onPoiSearchStateChanged(true);
            }

        });
    }

    public final void showErrorWithCommonAddress(PoiSelectParam selectParam, String errMsg) {
        view.showAddressError(false, errMsg);
        // This uses a narrower rule than shouldShowCommonAddress: only type 2, not hidden, and
        // with a user callback to supply the uid. Other cases show just the error.
        if (selectParam.addressType == 2
                && !selectParam.hideHomeCompany
                && selectParam.getUserInfoCallback != null) {
            // The common addresses come back from the model directly, keyed by uid, rather than
            // through a callback.
            RpcCommon rpcCommon = addressModel.getCommon(selectParam.getUserInfoCallback.getUid());
            view.setMapLoading(true);
            bindCommonAddresses(rpcCommon);
            view.hideKeyboard();
        }
    }

    /**
     * 添加经停点
     */
    @Override
    public void addWayPoint(final PoiSelectParam param, final RpcPoi poi) {
        // Only types 3 and 4 proceed; others return before any dialog is shown.
        if (param.addressType != 3
                && param.addressType != 4) {
            return;
        }

        getView().showProgressDialog(getView().getString(R.string.poi_one_address_waiting), true);
        addressModel.queryPoiCommon(param, poi, new ResultCallback<RpcCommon>() {
            @Override
            public void handleFailure(IOException e) {
                getView().dismissProgressDialog();
            }

            @Override
            public void handleSuccess(@Nullable RpcCommon rpcCommon) {

                getView().dismissProgressDialog();
                getView().showPoiItem(1, poi);
            }

        });
    }

    /**
     * 设置记录开关
     */
    @Override
    public void setSearchRecordSwitch(final PoiSelectParam selectParam, final boolean isOpen, final SearchRecordSwitchView searchRecordSwitch) {
        getView().showProgressDialog(false);
        // The sync goes through the shared PoiBaseLibDataManger instance rather than addressModel.
        PoiBaseLibDataManger.getInstance().syncPoiList(selectParam, isOpen, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase httpResultBase) {
                getView().dismissProgressDialog();
                // A null result or nonzero errno counts as failure: a toast matching the requested
                // direction appears and the switch is flipped back to !isOpen.
                if (httpResultBase == null || httpResultBase.errno != 0) {
                    if (isOpen) {
                        ToastHelper.showShortInfo(getContext(), R.string.search_record_batch_open_fail);
                    } else {
                        ToastHelper.showShortInfo(getContext(), R.string.search_record_batch_close_fail);
                    }
                    searchRecordSwitch.setSwitchBtn(!isOpen);
                } else {
                    // A success toast appears only when opening. Either way refresh reloads the
                    // list, which also updates lastQueryKey.
                    if (isOpen) {
                        ToastHelper.showShortInfo(getContext(), R.string.search_record_batch_success);
                    }
                    refresh(selectParam);
                }
            }

            @Override
            public void onFail(IOException e) {
                getView().dismissProgressDialog();
                searchRecordSwitch.setSwitchBtn(!isOpen);
                if (isOpen) {
                    ToastHelper.showShortInfo(getContext(), R.string.search_record_batch_open_fail);
                } else {
                    ToastHelper.showShortInfo(getContext(), R.string.search_record_batch_close_fail);
                }
            }
        });
    }

    /**
     * After a reset, search sends the next query even if its text equals the previous one.
     */
    public void clearLastQuery() {
        if (lastQueryKey != null) {
            lastQueryKey.reset();
        }

    }
}
