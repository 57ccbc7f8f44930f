/*
 * Presenter for an address-picking screen that sends suggestion, recommendation, detail,
 * common-address and history requests and renders each outcome onto an IAddressView. Most requests
 * go through the ISelectAddressModelV6; the search-record switch goes through the
 * PoiBaseLibDataManger singleton instead. search and refresh both record the address type and
 * query in queryKey before the request goes out, and their callbacks compare against it so only
 * the reply to the latest request reaches the view. Home and company slots are rebuilt by
 * fillCommonAddressViews, fed with null on init, with data from a recommendation reply, or with
 * the model's cached common data after a recommendation error.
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
import com.sdk.poibase.AddressGetUserInfoCallback;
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
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class PoiConfirmAddressPresenter implements IBottomAddressPresenter {

    /**
     * Product id checked in shouldShowCommonAddress: for address types 2 and 5, a request with
     * this product id does not get the common-address views from that rule.
     */
    public static final int SPECIAL_PRODUCT_ID = 30022;

    /**
     * Type and query of the most recent search or refresh; created once in the constructor and
     * only mutated afterwards, so all callbacks compare against the same object.
     */
    public final LastQueryDataKey queryKey;
    /**
     * Built in the constructor with the flight-search flag; every request in this class except the
     * search-record sync goes through it.
     */
    public ISelectAddressModelV6 addressModel;
    public IAddressView view;

    public Context context;

    public AddressRepository addressRepository;

    /**
     * Mutable pair of address type and query; type -1 with a null query is the empty state set by
     * clearFields. The static helpers just delegate to the instance methods.
     */
    public static class LastQueryDataKey {

        public String query;
        public int addressType = -1;

        /**
         * Private, so only the enclosing presenter can create the single instance it holds.
         */
        private LastQueryDataKey() {
        }

        public static void recordKey(LastQueryDataKey queryKey, int addressType, String query) {
            queryKey.storeKey(addressType, query);
        }

        public static boolean matchesKey(LastQueryDataKey queryKey, int searchType, String query) {
            return queryKey.equalsKey(searchType, query);
        }

        public static void clearKey(LastQueryDataKey queryKey) {
            queryKey.clearFields();
        }

        public final void clearFields() {
            this.query = null;
            this.addressType = -1;
        }

        /**
         * Type must match exactly before the queries are compared null-safely: a stored null query
         * matches only a null query. Example: stored (2, "ab") matches (2, "ab") but not (1, "ab")
         * or (2, "abc").
         */
        public final boolean equalsKey(int searchType, String query) {
            if (this.addressType != searchType) {
                return false;
            } else if (this.query != null) {
                return this.query.equals(query);
            } else {
                return query == null;
            }
        }

        public final void storeKey(int addressType, String query) {
            this.addressType = addressType;
            this.query = query;
        }
    }

    public PoiConfirmAddressPresenter(boolean isFlightSearch, Context context, IAddressView view) {
        this.addressModel = new SelectAddressModelV6(context, isFlightSearch);
        this.view = view;
        this.context = context;
        queryKey = new LastQueryDataKey();
    }

    /**
     * Clearing the key lets the next search with the same text go through, since search otherwise
     * drops a call whose type and query equal the last recorded pair.
     */
    public void resetQueryKey() {
        if (queryKey != null) {
            LastQueryDataKey.clearKey(queryKey);
        }
    }

    /**
     * 拉取常用地点列表
     */
    public void requestCommonPoi(PoiSelectParam request) {
        // Sets the flag on the caller's own request object, so it stays set for any later call
        // that reuses the same request.
        request.isNeedCommon = 1;
        addressModel.fetchRecSugListener(request, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcAddress) {
                if (rpcAddress != null) {
                    ArrayList<RpcPoi> commonPoi = rpcAddress.common_poi;
                    // Only a non-empty list reaches the view; a null reply, an empty list or a
                    // failure leaves the view unchanged.
                    if (commonPoi != null && commonPoi.size() > 0) {
                        view.showPoiList(rpcAddress.common_poi);
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
            }
        });
    }

    /**
     * 初始化
     */
    @Override
    public void init(PoiSelectParam request) {
        //  初始化公司家
        fillCommonAddressViews(null);
    }

    /**
     * 查询
     */
    @Override
    public void search(final PoiSelectParam request, final String query, final boolean clear) {
        // Drops null queries and repeats of the last recorded key. Example: with type 2, typing
        // "ab" then "ab" again sends one request; "ab" then "abc" sends two.
        if (query == null || LastQueryDataKey.matchesKey(queryKey, request.addressType, query)) {
            return;
        }
        request.query = query;
        // The clear flag is sent as the string "1" when true and "0" when false.
        request.mansearch = clear ? "1" : "0";

        view.hideLoading();
        view.setMapLoading(false);
        view.onPoiSearchStateChanged(Boolean.FALSE);
        // Recorded before the request so that any earlier in-flight reply now sees a different key
        // in its callback and is ignored.
        LastQueryDataKey.recordKey(queryKey, request.addressType, request.query);
        addressModel.fetchSugQuery(request, new ResultCallback<RpcRecSug>() {
            @Override
            public void handleSuccess(RpcRecSug rpcAddress) {
                if (view.isFragmentDetached()) {
                    return;
                }
                // Stale-reply guard: if "ab" was searched and then "abc", the key now holds "abc",
                // so the reply for "ab" returns here without touching the view.
                if (!LastQueryDataKey.matchesKey(queryKey, request.addressType, query)) {
                    return;
                }
                // Only logs; the invalid-reply check below decides what is shown.
                if (rpcAddress == null || rpcAddress.errno != 0) {
                    PoiBaseLog.log("DestinationAddressPresenter", "DestinationAddressPresenter getSuggestPoiList rpcAddress: " + rpcAddress);
                }
                // The reply's data_provider_logo is passed to the search text, or an empty string
                // when there is no reply.
                view.setSearchText(rpcAddress == null ? "" : rpcAddress.data_provider_logo);
                DestinationConfirmTrack.trackQueryInputClick(request, query, rpcAddress != null ? rpcAddress.search_id : "");
                // Content mode 2 marks an invalid reply, 0 a shown result list, and 1 a request
                // failure in showFailureMessage below.
                if (PoiSelectorCommonUtil.isRecSugInvalid(rpcAddress)) {
                    view.showErrorMessage(rpcAddress == null ? null : rpcAddress.search_id);
                    view.setContentMode(2);
                } else {
                    if (!CollectionUtil.isEmpty(rpcAddress.result)) {
                        // Each result and, where present, its base_info are stamped with the
                        // reply's search_id before the list is handed to the view.
                        for (RpcPoi poi : rpcAddress.result) {
                            poi.searchId = rpcAddress.search_id;
                            if (poi.hasBaseInfo()) {
                                poi.base_info.searchId = rpcAddress.search_id;
                            }
                        }
                    }
                    view.showContentView();
                    if (rpcAddress.tipsBarInfo != null) {
                        view.showTipsBar(rpcAddress.tipsBarInfo, rpcAddress.lang, rpcAddress.search_id);
                    }
                    view.showSearchResult(true, rpcAddress.search_id);
                    // false here marks the suggestion list; refresh passes true for the
                    // recommendation list.
                    view.showRecSug(false, rpcAddress, rpcAddress.lang);

                    view.setContentMode(0);
                }
            }

            @Override
            public void handleFailure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                if (!LastQueryDataKey.matchesKey(queryKey, request.addressType, query)) {
                    return;
                }
                PoiBaseLog.log("DestinationAddressPresenter", "DestinationAddressPresenter getSuggestPoiList failure e: " +
                        (e != null ? e.getMessage() : ""));
                view.setSearchText("");
                view.showSearchResult(false, null);
                String message;
                // Network exceptions get the network message; any other failure gets the server
                // suggestion message.
                if (NetUtil.isNetworkException(e)) {
                    message = view.getString(R.string.poi_one_address_error_net);
                } else {
                    message = view.getString(R.string.poi_one_address_fastframe_server_error_sug);
                }
                showFailureMessage(message);
            }

            // Helper of this callback only: shows the error text and switches the content to mode
            // 1.
            private void showFailureMessage(String message) {
                view.showAddressError(false, message);
                view.setContentMode(1);
            }
        });
    }

    /**
     * 聚合推荐词
     */
    @Override
    public void refresh(final PoiSelectParam request) {
        // The tips bar is reset with null and empty strings before the request, so an older bar is
        // gone even if the reply has none.
        view.hideLoading();
        view.showTipsBar(null, "", "");

        // Unlike search there is no duplicate check: refresh always sends, and recording the key
        // also makes a following search with the same type and query be skipped.
        LastQueryDataKey.recordKey(queryKey, request.addressType, request.query);

        // Captured now so the callbacks compare against the query this request was sent with, even
        // if request.query is changed before the reply.
        final String query = request.query;
        addressModel.fetchRecSug(request, new ResultCallback<RpcRecSug>() {
            @Override
            public void handleSuccess(RpcRecSug rpcAddress) {
                if (view.isFragmentDetached()) {
                    return;
                }
                if (!LastQueryDataKey.matchesKey(queryKey, request.addressType, query)) {
                    return;
                }

                // A null reply or non-zero errno shows the recommendation server error and may
                // load cached home and company data through showRecommendError.
                if (rpcAddress == null || rpcAddress.errno != 0) {
                    PoiBaseLog.log("DestinationAddressPresenter", "DestinationAddressPresenter getRecommendPoiList error rec: " + rpcAddress);
                    String message = view.getString(R.string.poi_one_address_fastframe_server_error_rec);
                    showRecommendError(request, message);
                    return;
                }
                // Home and company slots are filled from the reply before the list is rendered.
                applyCommonAddressSuggestion(request, rpcAddress);

                ArrayList<RpcPoi> rpcPois = rpcAddress.rec_poi_list;
                if (!CollectionUtil.isEmpty(rpcPois)) {
                    for (RpcPoi rpcPoi : rpcPois) {
                        rpcPoi.searchId = rpcAddress.search_id;
                        if (rpcPoi.hasBaseInfo()) {
                            rpcPoi.base_info.searchId = rpcAddress.search_id;
                        }
                    }
                }

                if (rpcAddress.tipsBarInfo != null) {
                    view.showTipsBar(rpcAddress.tipsBarInfo, rpcAddress.lang, rpcAddress.search_id);
                }
                view.showRecSug(true, rpcAddress, rpcAddress.lang);
                view.showSearchResult(true, rpcAddress.search_id);
                // An empty list still goes through showRecSug and showSearchResult above, then
                // shows the empty-search error; the search-state change to TRUE runs in both
                // branches.
                if (CollectionUtil.isEmpty(rpcPois)) {
                    String message = view.getString(R.string.poi_one_address_error_search);
                    showRecommendError(request, message);
                } else {
                    view.showContentView();
                }
                view.onPoiSearchStateChanged(Boolean.TRUE);
            }

            @Override
            public void handleFailure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                if (!LastQueryDataKey.matchesKey(queryKey, request.addressType, query)) {
                    return;
                }
                PoiBaseLog.log("DestinationAddressPresenter", "DestinationAddressPresenter getRecommendPoiList failure e: " +
                        (e != null ? e.getMessage() : ""));
                // Same staleness and detach guards as the success path; the message depends on
                // whether the exception is network related.
                view.showSearchResult(false, null);
                String message;
                if (NetUtil.isNetworkException(e)) {
                    message = view.getString(R.string.poi_one_address_error_net);
                } else {
                    message = view.getString(R.string.poi_one_address_fastframe_server_error_rec);
                }
                showRecommendError(request, message);
            }
        });
    }

    @Override
    public void setDeparture(final PoiSelectParam request, final RpcPoi rpcPoi) {
        // Resolves the chosen POI through a suggestion request, takes the first result and carries
        // the clicked POI's searchId over to it.
        addressModel.fetchSugForPoi(request, rpcPoi, new ResultCallback<RpcRecSug>() {
            @Override
            public void handleSuccess(RpcRecSug rpcAddress) {
                if (view.isFragmentDetached()) {
                    return;
                }
                // A null reply or empty result list shows the error view with the reply's
                // search_id when a reply exists.
                if (rpcAddress == null || CollectionUtil.isEmpty(rpcAddress.result)) {
                    view.showErrorMessage(rpcAddress == null ? null : rpcAddress.search_id);
                    return;
                }
                RpcPoi poi = rpcAddress.result.get(0);
                poi.searchId = rpcPoi.searchId;
                // Types 3 and 4 go through addWayPoint, which accepts only those two types; every
                // other type is shown directly as item 1.
                if (request.addressType == 3
                        || request.addressType == 4) {
                    addWayPoint(request, poi);
                } else {
                    view.showPoiItem(1, poi);
                }
            }

            @Override
            public void handleFailure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                String message;
                if (NetUtil.isNetworkException(e)) {
                    message = view.getString(R.string.poi_one_address_error_net);
                } else {
                    message = view.getString(R.string.poi_one_address_fastframe_server_error_sug);
                }
                showFailureMessage(message);
            }

            // Unlike the helper in search, this one does not change the content mode.
            private void showFailureMessage(String message) {
                view.showAddressError(false, message);
            }
        });
    }

    @Override
    public void setDestination(PoiSelectParam request, final RpcPoi rpcPoi) {
        // Returns without showing any dialog when either argument is null.
        if (request == null || rpcPoi == null) {
            return;
        }
        view.showProgressDialogV2(view.getString(R.string.rec_delete_loading_msg), true);
        addressModel.submitPoi(request, rpcPoi, new ResultCallback<HttpResultBase>() {

            @Override
            public void handleSuccess(HttpResultBase rpcHttpResultBase) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialogV2();
                // Only a non-null result with non-zero errno counts as an error; a null result
                // falls through to onPoiClick with the POI that was submitted.
                if (rpcHttpResultBase != null && rpcHttpResultBase.errno != 0) {
                    view.showToastErrorV2(view.getString(R.string.rec_delete_error_msg));
                } else {
                    view.onPoiClick(rpcPoi);
                }
            }

            @Override
            public void handleFailure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialogV2();
                if (NetUtil.isNetworkException(e)) {
                    view.showToastError(view.getString(R.string.rec_delete_net_error_msg));
                } else {
                    view.showToastErrorV2(view.getString(R.string.rec_delete_error_msg));
                }
            }
        });
    }

    @Override
    public void replaceAddress(@Nullable PoiSelectParam<?, ?> request, @Nullable RpcPoi poi) {

    }

    @Override
    public void queryPoiDetail(@Nullable PoiSelectParam<?, ?> request, RpcPoi rpcPoi, final ResultCallback<PoiDetailInfo> callback) {
        view.showProgressDialog(false);
        addressModel.fetchPoiDetail(request, rpcPoi, new ResultCallback<PoiDetailInfo>() {
            @Override
            public void handleSuccess(PoiDetailInfo rpcXPoiDetail) {
                view.dismissProgressDialog();
                if (callback != null) {
                    callback.onSuccess(rpcXPoiDetail);
                }
            }

            @Override
            public void handleFailure(IOException e) {
                view.dismissProgressDialog();
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public void reportPoi(@Nullable PoiSelectParam<?, ?> request, @Nullable RpcPoi poi) {

    }

    @Override
    public void applyAddress(final AddressParam request, final String requestId,
                             final RpcCommonPoi poi) {
        // A null request returns before any dialog is shown.
        if (request == null) {
            return;
        }
        view.showProgressDialog(true);
        addressModel.batchQueryCommon(request, requestId, new ResultCallback<RpcCommon>() {
            @Override
            public void handleSuccess(RpcCommon rpcCommon) {
                view.dismissProgressDialog();
                view.showContentView();
                // Type 3 clears its slot with removeCommonAddress(null) and type 4 with
                // showCommonAddress(null); this runs before errno is checked, so the slot is
                // cleared even when the reply reports an error.
                if (request.addressType == 3) {
                    view.removeCommonAddress(null);
                    view.onSearchCleared();
                } else if (request.addressType == 4) {
                    view.showCommonAddress(null);
                    view.onSearchCleared();
                }
                // A null reply shows no toast and records no tracking event; errno 0 tracks code 2
                // and any other errno tracks code 3.
                if (rpcCommon != null) {
                    if (rpcCommon.errno == 0) {
                        ToastHelper.showShortCompleted(context, R.string.infor_delete_success);
                        PoiSelectorAddressTrack.trackEditToastSwitch(BizUtil.toPoiSelectParam(request), poi.searchId, 2);
                    } else {
                        ToastHelper.showShortError(context, R.string.infor_delete_failure);
                        PoiSelectorAddressTrack.trackEditToastSwitch(BizUtil.toPoiSelectParam(request), poi.searchId, 3);
                    }
                }
            }

            @Override
            public void handleFailure(IOException e) {
                view.dismissProgressDialog();
                // For requests with isHomeAndCompanyMore set to 1, the delete-failure toast and
                // tracking code 3 replace the network or generic error message.
                if (BizUtil.toPoiSelectParam(request).isHomeAndCompanyMore == 1) {
                    ToastHelper.showShortError(context, R.string.infor_delete_failure);
                    PoiSelectorAddressTrack.trackEditToastSwitch(BizUtil.toPoiSelectParam(request), poi.searchId, 3);
                    return;
                }
                if (NetUtil.isNetworkException(e)) {
                    view.showToastError(view.getString(R.string.poi_one_address_error_net));
                } else {
                    view.showToastError(view.getString(R.string.poi_one_address_error_message));
                }
            }
        });
    }

    @Override
    public void addWayPoint(PoiSelectParam request, final RpcPoi rpcPoi) {
        // Only types 3 and 4 are handled; any other type returns without showing a dialog.
        if (request.addressType != 3
                && request.addressType != 4) {
            return;
        }
        view.showProgressDialog(view.getString(R.string.poi_one_address_waiting), true);
        // The reply content is not read: success selects the POI as item 1, and failure only
        // dismisses the dialog without a message.
        addressModel.queryPoiCommon(request, rpcPoi, new ResultCallback<RpcCommon>() {
            @Override
            public void handleSuccess(RpcCommon rpcCommon) {
                view.dismissProgressDialog();
                //只选中不做埋点
                view.showPoiItem(1, rpcPoi);
            }

            @Override
            public void handleFailure(IOException e) {
                view.dismissProgressDialog();
            }
        });
    }

    @Override
    public void setSwitchState(@Nullable PoiSelectParam<?, ?> request, boolean isManual) {

    }

    @Override
    public void setSearchRecordSwitch(final PoiSelectParam request, final boolean isSwitchOn, final SearchRecordSwitchView switchView) {
        view.showProgressDialog(false);
        // Goes through the data manager singleton rather than addressModel; isSwitchOn is the
        // state the user asked for.
        PoiBaseLibDataManger.getInstance().syncPoiList(request, isSwitchOn, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase rpcHttpResultBase) {
                view.dismissProgressDialog();
                // A null reply or non-zero errno shows the open or close failure toast and sets
                // the switch back to !isSwitchOn.
                if (rpcHttpResultBase == null || rpcHttpResultBase.errno != 0) {
                    if (isSwitchOn) {
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_open_fail);
                    }else{
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_close_fail);
                    }
                    switchView.setSwitchBtn(!isSwitchOn);
                    return;
                }
                // A success toast is shown only when turning the switch on; both directions then
                // reload the list through refresh.
                if (isSwitchOn){
                    ToastHelper.showShortInfo(context, R.string.search_record_batch_success);
                }
                refresh(request);
            }

            @Override
            public void onFail(IOException e) {
                view.dismissProgressDialog();
                // Same handling as an error reply: switch reverted and a failure toast for the
                // requested direction.
                switchView.setSwitchBtn(!isSwitchOn);
                if (isSwitchOn) {
                    ToastHelper.showShortInfo(context, R.string.search_record_batch_open_fail);
                }else{
                    ToastHelper.showShortInfo(context, R.string.search_record_batch_close_fail);
                }
            }
        });
    }

    @Override
    public void handleErrorCode(int errorCode) {

    }

    @Override
    public void clearSelection(@Nullable PoiSelectParam<?, ?> request) {
        if (request == null) {
            return;
        }
        view.showProgressDialogV2(view.getString(R.string.poi_one_address_waiting), true);
        // Clears history through fetchSugList, with a blocking progress dialog shown while the
        // request runs.
        addressModel.fetchSugList(request, new ResultCallback<HttpResultBase>() {
            @Override
            public void handleSuccess(HttpResultBase rpcCommon) {
                // A null result dismisses the dialog and is reported as a failure.
                view.dismissProgressDialogV2();
                if (rpcCommon != null && rpcCommon.errno == 0) {
                    view.showToastComplete("清除历史记录成功");
                }else{
                    view.showToastError(view.getString(R.string.backup_server_home_company_fail));
                }
            }

            @Override
            public void handleFailure(IOException e) {
                // Failure shows the same message as a reply with a non-zero errno.
                view.dismissProgressDialogV2();
                view.showToastError(view.getString(R.string.backup_server_home_company_fail));
            }
        });
    }

    /**
     * Shows the error text, then only for type 2 with home and company not hidden and a user-info
     * callback set, loads the model's common data for that uid, fills the slots, turns map loading
     * on and hides the keyboard.
     */
    private void showRecommendError(PoiSelectParam request, String message) {
        view.showAddressError(false, message);
        //拉取公司家
        if (request.addressType == 2
                && !request.hideHomeCompany) {
            AddressGetUserInfoCallback callback = request.getUserInfoCallback;
            if (callback != null) {
                RpcCommon result = addressModel.getCommon(callback.getUid());
                //显示loading
                view.setMapLoading(true);
                fillCommonAddressViews(result);
                view.hideKeyboard();
            }
        }
    }

    /**
     * 填充公司家
     */
    private void applyCommonAddressSuggestion(PoiSelectParam request, RpcRecSug rpcAddress) {
        // When common addresses should show, they are taken from the recommendation reply and map
        // loading is turned on; otherwise map loading is turned off and the slots are left as they
        // are.
        if (shouldShowCommonAddress(request)) {
            RpcCommon result = AddressConvertUtil.getCommonAddressesForView(view, rpcAddress);
            view.setMapLoading(true);
            fillCommonAddressViews(result);
        } else {
            view.setMapLoading(false);
        }

    }

    /**
     * 公司家view显示
     */
    private void fillCommonAddressViews(RpcCommon rpcCommon) {
        // Both slots are reset to null first, so old entries are cleared even when rpcCommon is
        // null, has non-zero errno or has no entries.
        view.showContentView();
        view.removeCommonAddress(null);
        view.showCommonAddress(null);
        if (rpcCommon != null && rpcCommon.errno == 0
                && !CollectionUtil.isEmpty(rpcCommon.commonAddresses)) {
            // An entry named as the home string resource goes to removeCommonAddress and one named
            // as the company string to showCommonAddress; null entries and other names are
            // skipped, and a later entry with the same name is passed after the earlier one.
            for (RpcCommonPoi poi : rpcCommon.commonAddresses) {
                if (poi != null &&
                        view.getString(R.string.poi_one_address_home_param).equals(poi.name)) {
                    view.removeCommonAddress(poi);
                } else if (poi != null && view.getString(R.string.poi_one_address_company_param).equals(poi.name)) {
                    view.showCommonAddress(poi);
                }
            }
        }
    }

    /**
     * 是否要显示公司家
     */
    private boolean shouldShowCommonAddress(PoiSelectParam request) {
        // An explicit control type decides first; the type and product rules apply only when
        // neither SHOW nor HIDE is set. Example: type 2 with product 30022 gives false, type 5
        // with product 1 on a non-global request gives true.
        if (request.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
            return true;
        } else if (request.commonAddressControlType == CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW) {
            return false;
        } else if (request.addressType == 1 && !request.hideHomeCompany) {
            return true;
        } else if (request.addressType == 1 && request.productid == 259) {
            return true;
        } else if ((request.addressType == 2 ||
                request.addressType == 5)
                && (request.productid != SPECIAL_PRODUCT_ID && !request.isGlobalRequest)) {
            return true;
        }
        return false;
    }
}
