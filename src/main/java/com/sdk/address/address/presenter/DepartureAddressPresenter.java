/*
 * Drives a departure-confirm address screen by sending recommendation, suggestion, delete, submit,
 * report and history-clear requests through an ISelectAddressModelV6 and pushing results, tips,
 * hints, toasts and home/company slots into an IDepartureConfirmAddressView. search and refresh
 * save the (address type, query) pair in lastQuery before each request. Their callbacks drop any
 * response once the fragment is detached or the saved pair has moved on, so only the newest
 * request reaches the view. Returned POIs are stamped with the response's search_id before
 * display. The home and company slots are always rebuilt by updateCommonAddresses, which init,
 * handleCommonAddress and showRecommendError all use.
 */
package com.sdk.address.address.presenter;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.R;
import com.sdk.address.address.bottom.IBottomAddressPresenter;
import com.sdk.address.address.confirm.departure.IDepartureConfirmAddressView;
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.address.address.model.ISelectAddressModelV6;
import com.sdk.address.address.model.SelectAddressModelV6;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.DepartureConfirmTrack;
import com.sdk.address.util.NetUtil;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.poidetail.PoiDetailInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class DepartureAddressPresenter
        implements IBottomAddressPresenter {
    /**
     * Holds the address type and query text of the most recent request, so late responses can be
     * checked against it; addressType starts at -1, so a fresh key matches only a request whose
     * type is also -1.
     */
    public static class LastQueryDataKey {
        public int addressType = -1;
        public String queryText;

        /**
         * Private, so only DepartureAddressPresenter creates instances; it makes exactly one per
         * presenter.
         */
        private LastQueryDataKey() {
        }

        /**
         * Static form of update, used by search and refresh just before they send a request.
         */
        public static void saveKey(LastQueryDataKey lastQueryDataKey, int type,
                                   String text) {
            lastQueryDataKey.update(type, text);
        }

        /**
         * Static form of matches, used by search to skip a repeated query and by every list
         * callback to discard stale responses.
         */
        public static boolean isKeyMatch(LastQueryDataKey lastQueryDataKey,
                                         int type, String text) {
            return lastQueryDataKey.matches(type, text);
        }

        /**
         * The type must be equal, and the text is compared null-safely: key (2, "abc") matches (2,
         * "abc") but not (1, "abc") or (2, null), while key (2, null) matches only (2, null).
         */
        public final boolean matches(int type, String text) {
            if (addressType != type) {
                return false;
            }
            if (queryText != null) {
                return queryText.equals(text);
            } else if (text == null) {
                return true;
            } else {
                return false;
            }
        }

        public final void update(int type, String text) {
            addressType = type;
            queryText = text;
        }

        /**
         * Log-friendly form, for example LastQueryDataKey{addressType=2, queryText='abc'}.
         */
        public String toString() {
            return ((("LastQueryDataKey{addressType=" + addressType) + ", queryText='") + queryText) + '\'' + '}';
        }
    }

    public static final String TAG = "DepartureAddressPresenter";
    public final Context context;
    /**
     * Shared by search, refresh and all their asynchronous callbacks; whichever request saved last
     * decides which response may update the view.
     */
    public final LastQueryDataKey lastQuery;
    public IDepartureConfirmAddressView confirmView;
    public ISelectAddressModelV6 addressModel;
    /**
     * Only handleErrorCode writes this value within this class.
     */
    public int selectedTab = -1;

    public DepartureAddressPresenter(Context context,
                                     IDepartureConfirmAddressView departureConfirmAddressView,
                                     boolean isAddressV6) {
        this.context = context;
        confirmView = departureConfirmAddressView;
        lastQuery = new LastQueryDataKey();
        // Each presenter builds its own model, passing along the isAddressV6 flag it was given.
        addressModel = new SelectAddressModelV6(context, isAddressV6);
    }

    @Override
    public void init(PoiSelectParam poiSelectParam) {
        // Passing null clears both home and company slots and re-enables back without any request;
        // the parameter is not used.
        updateCommonAddresses((RpcCommon) null);
    }

    @Override
    public void applyAddress(final AddressParam addressParam,
                                    final String entrance,
                                    final RpcCommonPoi mRpcCommonPoi) {

        // A null parameter sends no request and shows nothing.
        if (addressParam == null) {
            return;
        }
        addressModel.batchQueryCommon(addressParam, entrance, new ResultCallback<RpcCommon>() {
            @Override
            public void handleSuccess(RpcCommon poi) {
                // Type 3 clears the home slot and type 4 the company slot; the slot is cleared
                // only when the result is null or errno is 0.
                if (addressParam.addressType == 3 && (poi == null || poi.errno == 0)) {
                    confirmView.onCommonPoiUpdated((RpcCommonPoi) null);
                    confirmView.refreshView();
                } else if (addressParam.addressType == 4 && (poi == null || poi.errno == 0)) {
                    confirmView.onCompanyPoiUpdated((RpcCommonPoi) null);
                    confirmView.refreshView();
                }

                // Toasts and tracking happen only for a non-null result: the success branch passes
                // 2 to trackEditToastSwitch and the error branch passes 3.
                if (poi != null) {
                    if (poi.errno == 0) {
                        ToastHelper.showShortCompleted(context, R.string.infor_delete_success);
                        PoiSelectorAddressTrack.trackEditToastSwitch(
                                BizUtil.toPoiSelectParam(addressParam), mRpcCommonPoi.searchId, 2);
                    } else {
                        ToastHelper.showShortError(context, R.string.infor_delete_failure);
                        PoiSelectorAddressTrack.trackEditToastSwitch(
                                BizUtil.toPoiSelectParam(addressParam), mRpcCommonPoi.searchId, 3);
                    }
                }
            }


            @Override
            public void handleFailure(IOException iOException) {
                // When isHomeAndCompanyMore is 1 the delete-failure toast and tracking code 3 are
                // used; otherwise the message depends on whether the exception is a network error.
                if (BizUtil.toPoiSelectParam(addressParam).isHomeAndCompanyMore == 1) {
                    ToastHelper.showShortError(context, R.string.infor_delete_failure);
                    PoiSelectorAddressTrack.trackEditToastSwitch(
                            BizUtil.toPoiSelectParam(addressParam), mRpcCommonPoi.searchId, 3);
                } else if (NetUtil.isNetworkException(iOException)) {
                    confirmView.showToastError(confirmView.getString(R.string.poi_one_address_error_net));
                } else {
                    confirmView.showToastError(confirmView.getString(R.string.poi_one_address_error_message));
                }
            }
        });
    }

    @Override
    public void search(final PoiSelectParam param, final String query, final boolean mansearch) {
        // A null query, or one equal to the last saved (type, query) pair, sends nothing. For
        // example, after (2, "air") was saved, search(2, "air") returns at once, while search(2,
        // "airp") fetches.
        if (query != null && !LastQueryDataKey.isKeyMatch(lastQuery, param.addressType, query)) {
            //查询接口
            PoiSelectUtils.logDebug("DepartureAddressPresenter", "getSuggestPoiList=" + query + "--type==" + param.addressType + "-param.textSearchSessionID" + param.textSearchSessionID);
            // The caller's param is changed in place, so the query and the "1"/"0" manual-search
            // flag go to the model with it.
            param.query = query;
            param.mansearch = mansearch ? "1" : "0";
            confirmView.clearRecSug();
            confirmView.setConfirmEnabled(false);
            // The key is saved before the request is sent, so any earlier response still in flight
            // no longer matches and is dropped in its callback.
            LastQueryDataKey.saveKey(lastQuery, param.addressType, param.query);
            System.currentTimeMillis();
            addressModel.fetchSugQuery(param, new ResultCallback<RpcRecSug>() {

                @Override
                public void handleSuccess(RpcRecSug rpcAddress) {

                    // No view calls are made once the fragment is detached.
                    if (confirmView.isFragmentDetached()) {
                        return;
                    }

                    // If a newer search or refresh has saved a different key, this response is
                    // stale and is ignored.
                    if (!LastQueryDataKey.isKeyMatch(lastQuery, param.addressType, query)) {
                        return;
                    }

                    // An error result is only logged here; the validity check below decides what
                    // is shown.
                    if (rpcAddress == null || rpcAddress.errno != 0) {

                        PoiBaseLog.logMapInfo("DepartureAddressPresenter", "DepartureAddressPresenter getSuggestPoiList error rpcAddress: " + rpcAddress);
                    }

                    DIDILocationManager.getInstance(context).getLastLocation();
                    confirmView.setBackEnabled(false);
                    IDepartureConfirmAddressView iDepartureConfirmAddressView = confirmView;
                    String title = "";
                    // The hint is the response's data_provider_logo, or an empty string when there
                    // is no response.
                    String hint;
                    if (rpcAddress == null) {
                        hint = "";
                    } else {
                        hint = rpcAddress.data_provider_logo;
                    }
                    iDepartureConfirmAddressView.showHint(hint);
                    // When isRecSugInvalid rejects the response, only showAddressTitle is called
                    // and the list is left cleared.
                    if (PoiSelectorCommonUtil.isRecSugInvalid(rpcAddress)) {
                        IDepartureConfirmAddressView iDepartureConfirmAddressView2 = confirmView;
                        if (rpcAddress != null) {
                            title = rpcAddress.search_id;
                        }
                        iDepartureConfirmAddressView2.showAddressTitle(title);
                        return;
                    }
                    DepartureConfirmTrack.trackIndvPickupQueryInput(param, query, rpcAddress.search_id);
                    // Each result POI gets the response's search_id, so later selection and
                    // tracking carry the id of the search that produced it.
                    if (!CollectionUtil.isEmpty(rpcAddress.result)) {
                        for (RpcPoi rpcPoi : rpcAddress.result) {
                            rpcPoi.searchId = rpcAddress.search_id;
                        }
                    }
                    // The first argument of onRecSugResult is false here, whereas refresh passes
                    // true for the recommendation list.
                    confirmView.onNoResult();
                    if (rpcAddress.tipsBarInfo != null) {
                        confirmView.showTipsBar(rpcAddress.tipsBarInfo, rpcAddress.lang, rpcAddress.search_id);
                    }
                    confirmView.onRecSugResult(false, rpcAddress, rpcAddress.lang);
                    confirmView.showFenceTip(true, rpcAddress.search_id);
                }

                // Sends suggestion errors to the departure tip instead of a toast.
                private void showErrorTip(String tip) {
                    confirmView.updateDepartureTip(false, tip, false);
                }

                @Override
                public void handleFailure(IOException iOException) {
                    String errorMessage;
                    if (confirmView.isFragmentDetached()) {
                        return;
                    }

                    if (!LastQueryDataKey.isKeyMatch(lastQuery, param.addressType, query)) {
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("DepartureAddressPresenter getSuggestPoiList failure e: ");
                    // A null exception is logged with an empty message instead of failing on
                    // getMessage.
                    if (iOException == null) {
                        errorMessage = "";
                    } else {
                        errorMessage = iOException.getMessage();
                    }
                    sb.append(errorMessage);
                    PoiBaseLog.logMapInfo("DepartureAddressPresenter", sb.toString());
                    // The hint and fence tip are cleared so that nothing from an earlier response
                    // stays beside the error tip.
                    confirmView.showHint("");
                    confirmView.showFenceTip(false, null);
                    // Network errors get the network message; every other failure gets the generic
                    // message.
                    if (PoiSelectUtils.isNetworkError(iOException)) {
                        showErrorTip(confirmView.getString(R.string.poi_one_address_error_net));
                    } else {
                        showErrorTip(confirmView.getString(R.string.poi_one_address_error_message));
                    }
                }
            });
        }
    }

    /**
     * Clears the list, disables confirm and the tips bar, then fetches recommendations. Because
     * the key is saved with param.query, a later search with the same type and text is skipped.
     * For example, refresh with (2, "x") followed by search(2, "x") sends nothing.
     */
    @Override
    public void refresh(final PoiSelectParam poiSelectParam) {
        confirmView.clearRecSug();
        confirmView.setConfirmEnabled(false);
        confirmView.showTipsBar(null, "", "");
        System.currentTimeMillis();

        LastQueryDataKey.saveKey(lastQuery, poiSelectParam.addressType, poiSelectParam.query);
        PoiSelectUtils.logDebug("DepartureAddressPresenter", "getRecommendPoiList--param.query=" + poiSelectParam.query + "--type==" + poiSelectParam.addressType);
        // The query is copied now because search writes param.query on the same object; the
        // callbacks compare against this copy.
        final String str = poiSelectParam.query;

        addressModel.fetchRecSug(poiSelectParam, new ResultCallback<RpcRecSug>() {

            @Override
            public void handleSuccess(RpcRecSug rec) {

                if (confirmView.isFragmentDetached()) {
                    return;
                }

                if (!LastQueryDataKey.isKeyMatch(lastQuery, poiSelectParam.addressType, str)) {
                    return;
                }

                // A null or error response is logged and shown through showRecommendError with the
                // server-error message.
                if (rec == null || rec.errno != 0) {
                    PoiBaseLog.logMapInfo("DepartureAddressPresenter", "DepartureAddressPresenter getRecommendPoiList error rec: " + rec);
                    showRecommendError(poiSelectParam, confirmView.getString(R.string.poi_one_address_fastframe_server_error_rec));
                } else {
                    DIDILocationManager.getInstance(context).getLastLocation();
                    // Common addresses are considered only when the caller enables
                    // showCommonAddress; handleCommonAddress then applies its own type rules.
                    if (poiSelectParam.showCommonAddress) {

                        handleCommonAddress(poiSelectParam, rec);
                    }
                    ArrayList<RpcPoi> arrayList = rec.rec_poi_list;
                    if (!CollectionUtil.isEmpty(arrayList)) {
                        // Each recommended POI is stamped with the response's search_id, as in
                        // search.
                        for (RpcPoi mRpcPoi : arrayList) {
                            mRpcPoi.searchId = rec.search_id;
                        }
                    }


                    if (rec.tipsBarInfo != null) {
                        confirmView.showTipsBar(rec.tipsBarInfo, rec.lang, rec.search_id);
                    }
                    confirmView.onRecSugResult(true, rec, rec.lang);
                    confirmView.showFenceTip(true, rec.search_id);
                    // An empty list still reaches onRecSugResult and the fence tip first, then
                    // shows the search-error message and returns before onNoResult.
                    if (CollectionUtil.isEmpty(arrayList)) {
                        IDepartureConfirmAddressView departureConfirmAddressView = confirmView;
                        String string = departureConfirmAddressView.getString(R.string.poi_one_address_error_search);
                        showRecommendError(poiSelectParam, string);
                        return;
                    }
                    confirmView.onNoResult();
                }
            }

            @Override
            public void handleFailure(IOException iOException) {

                // These guards match the success path: detached fragments and stale keys are
                // ignored.
                if (confirmView.isFragmentDetached()) {
                    return;
                }

                if (!LastQueryDataKey.isKeyMatch(lastQuery, poiSelectParam.addressType, str)) {
                    return;
                }

                StringBuilder sb = new StringBuilder();
                sb.append("DepartureAddressPresenter getRecommendPoiList failure e: ");
                sb.append(iOException == null ? "" : iOException.getMessage());
                PoiBaseLog.logMapInfo("DepartureAddressPresenter", sb.toString());
                // The fence tip is hidden before the error message is shown.
                confirmView.showFenceTip(false, null);

                // Network errors use the network message; all others use the generic error
                // message.
                if (PoiSelectUtils.isNetworkError(iOException)) {
                    IDepartureConfirmAddressView departureConfirmAddressView = confirmView;
                    String string = departureConfirmAddressView.getString(R.string.poi_one_address_error_net);
                    showRecommendError(poiSelectParam, string);
                    return;
                }
                IDepartureConfirmAddressView departureConfirmAddressView2 = confirmView;
                String string2 = departureConfirmAddressView2.getString(R.string.poi_one_address_error_message);
                showRecommendError(poiSelectParam, string2);
            }
        });
    }

    @Override
    public void setDeparture(PoiSelectParam param, RpcPoi poi) {

    }

    /**
     * Sends nothing when either argument is null. Otherwise it shows a progress dialog and submits
     * the destination, then calls onPoiSelected on success or shows an error toast.
     */
    @Override
    public void setDestination(final PoiSelectParam param, final RpcPoi destination) {
        if (param != null) {
            if (destination != null) {
                IDepartureConfirmAddressView iDepartureConfirmAddressView = confirmView;
                iDepartureConfirmAddressView.showProgressDialogV2(iDepartureConfirmAddressView.getString(R.string.rec_delete_loading_msg), true);
                addressModel.submitPoi(param, destination, new ResultCallback<HttpResultBase>() {

                    @Override
                    public void handleSuccess(HttpResultBase httpResultBase) {
                        if (confirmView.isFragmentDetached()) {
                            return;
                        }
                        confirmView.dismissProgressDialogV2();
                        // A null response counts as success, just like errno 0.
                        if (httpResultBase == null || httpResultBase.errno == 0) {
                            confirmView.onPoiSelected(destination);
                        } else {
                            IDepartureConfirmAddressView departureConfirmAddressView = confirmView;
                            departureConfirmAddressView.showToastErrorV2(departureConfirmAddressView.getString(R.string.rec_delete_error_msg));
                        }
                    }


                    @Override
                    public void handleFailure(IOException iOException) {
                        // The dialog is dismissed only while attached, since the detached case
                        // returns first.
                        if (confirmView.isFragmentDetached()) {
                            return;
                        }
                        confirmView.dismissProgressDialogV2();
                        // Network failures use showToastError with the network message; other
                        // failures use showToastErrorV2.
                        if (NetUtil.isNetworkException(iOException)) {
                            IDepartureConfirmAddressView departureConfirmAddressView = confirmView;
                            departureConfirmAddressView.showToastError(departureConfirmAddressView.getString(R.string.rec_delete_net_error_msg));
                            return;
                        }
                        IDepartureConfirmAddressView departureConfirmAddressView2 = confirmView;
                        departureConfirmAddressView2.showToastErrorV2(departureConfirmAddressView2.getString(R.string.rec_delete_error_msg));
                    }
                });
            }
        }
    }

    @Override
    public void queryPoiDetail(@Nullable PoiSelectParam<?, ?> param, @Nullable RpcPoi poi, @Nullable ResultCallback<PoiDetailInfo> callback) {

    }

    @Override
    public void addWayPoint(@Nullable PoiSelectParam<?, ?> param, @Nullable RpcPoi poi) {

    }

    @Override
    public void setSearchRecordSwitch(@Nullable PoiSelectParam<?, ?> param, boolean isOpen, @Nullable SearchRecordSwitchView view) {

    }

    @Override
    public void replaceAddress(PoiSelectParam poiSelectParam, RpcPoi mRpcPoi) {

    }


    @Override
    public void handleErrorCode(int selectedTab) {
        // Only stores the tab index; no request or view update follows.
        this.selectedTab = selectedTab;
    }

    @Override
    public void setSwitchState(@Nullable PoiSelectParam<?, ?> param, boolean open) {

    }

    @Override
    public void reportPoi(PoiSelectParam poiSelectParam, RpcPoi data) {
        // Sent to the model without any callback, so the view gets no result.
        addressModel.reportPoi(poiSelectParam, data);
    }

    /**
     * Shows a waiting dialog, asks the model to clear history through fetchSugList, then shows a
     * success or failure toast.
     */
    @Override
    public void clearSelection(@Nullable final PoiSelectParam<?, ?> param) {
        if (param == null) {
            return;
        }
        IDepartureConfirmAddressView iDepartureConfirmAddressView = confirmView;
        iDepartureConfirmAddressView.showProgressDialogV2(iDepartureConfirmAddressView.getString(R.string.poi_one_address_waiting), true);
        addressModel.fetchSugList(param, new ResultCallback<HttpResultBase>() {

            @Override
            public void handleSuccess(HttpResultBase clearTypeRes) {
                // The progress dialog is dismissed first; a null response gets the failure toast.
                confirmView.dismissProgressDialogV2();
                if (clearTypeRes != null && clearTypeRes.errno == 0) {
                    IDepartureConfirmAddressView departureConfirmAddressView = confirmView;
                    departureConfirmAddressView.showToastComplete("清除历史记录成功");
                    return;
                }
                IDepartureConfirmAddressView departureConfirmAddressView2 = confirmView;
                departureConfirmAddressView2.showToastError(departureConfirmAddressView2.getString(R.string.backup_server_home_company_fail));
            }

            @Override
            public void handleFailure(IOException iOException) {
                confirmView.dismissProgressDialogV2();
                // Any transport failure gets the same failure toast as an error response.
                IDepartureConfirmAddressView departureConfirmAddressView = confirmView;
                departureConfirmAddressView.showToastError(departureConfirmAddressView.getString(R.string.backup_server_home_company_fail));
            }
        });
    }

    /**
     * Common addresses are shown by default for type 2, and for type 1 when productid is 259.
     * commonAddressControlType SHOW or HIDE overrides this. For example, type 1 with productid 259
     * and HIDE gives false, so back is disabled and no slots change.
     */
    public final void handleCommonAddress(PoiSelectParam poiSelectParam, RpcRecSug rec) {
        int addressType = poiSelectParam.addressType;
        boolean showCommonAddress = false;
        if (addressType == 2 || (poiSelectParam.addressType == 1 && poiSelectParam.productid == 259)) {
            showCommonAddress = true;
        }
        if (poiSelectParam.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
            showCommonAddress = true;
        } else if (poiSelectParam.commonAddressControlType == CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW) {
            showCommonAddress = false;
        }

        if (!showCommonAddress) {
            confirmView.setBackEnabled(false);
        } else {
            // The recommendation response is converted to an RpcCommon and then used to refill the
            // home and company slots.
            updateCommonAddresses(AddressConvertUtil.getCommonAddressesWithContext(context, rec));
        }
    }

    /**
     * For type 2 with common addresses enabled, it shows an empty recommendation result, refills
     * the slots from the model's stored common data for the user's uid and shows the message as a
     * title. Every other case shows the message as a departure tip.
     */
    public final void showRecommendError(PoiSelectParam poiSelectParam, String message) {

        if (poiSelectParam.addressType == 2 && poiSelectParam.showCommonAddress) {
            RpcCommon commonApi = addressModel.getCommon(poiSelectParam.getUserInfoCallback.getUid());

            confirmView.onRecSugResult(true, null, "");
            updateCommonAddresses(commonApi);
            confirmView.showTitle(message);
            confirmView.onNoResult();
            return;
        }
        confirmView.updateDepartureTip(false, message, false);
    }

    /**
     * Both slots are cleared and back is enabled first, so a null, failed or empty rpcCommon
     * leaves home and company empty.
     */
    public final void updateCommonAddresses(RpcCommon rpcCommon) {

        confirmView.onNoResult();
        confirmView.setBackEnabled(true);
        confirmView.onCommonPoiUpdated((RpcCommonPoi) null);
        confirmView.onCompanyPoiUpdated((RpcCommonPoi) null);

        if (rpcCommon != null && rpcCommon.errno == 0 && !CollectionUtil.isEmpty(rpcCommon.commonAddresses)) {
            // Entries are matched by name against the localized home and company strings. Null
            // entries and entries matching neither are skipped, and if several share a name the
            // last one wins.
            for (RpcCommonPoi rpcCommonPoi : rpcCommon.commonAddresses) {
                if (rpcCommonPoi != null && context.getString(R.string.poi_one_address_home_param).equals(rpcCommonPoi.name)) {
                    confirmView.onCommonPoiUpdated(rpcCommonPoi);
                } else {
                    if (rpcCommonPoi != null && context.getString(R.string.poi_one_address_company_param).equals(rpcCommonPoi.name)) {
                        confirmView.onCompanyPoiUpdated(rpcCommonPoi);
                    }
                }
            }
        }
    }
}
