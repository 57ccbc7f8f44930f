/*
 * Drives an address-picking screen by turning user actions into requests and feeding the results
 * to an IAddressView. Searches and recommendations first look for an AddressQueryGetter registered
 * on DidiAddressCustomInjector for the current sceneType, and use the SelectAddressModel when none
 * is found. Each success path copies the response's search_id onto every returned POI, records
 * tracking, then updates the view. Failures are split into network and other errors by NetUtil,
 * tracked, and shown as messages. Recommendation results also refresh the common-address area
 * through refreshCommonAddresses and bindCommonAddresses, while confirm, edit, select and switch
 * actions go straight to model calls whose callbacks close their progress dialogs.
 */
package com.sdk.address.address.presenter;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.model.ISelectAddressModel;
import com.sdk.address.address.model.SelectAddressModel;
import com.sdk.address.address.view.IAddressView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.LogUtils;
import com.sdk.address.util.NetUtil;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.AddressQueryGetter;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;
import java.util.ArrayList;

public class AddressPresenter implements IAddressPresenter {
    /**
     * Built by the constructor from the context and the regulate-point flag; every request not
     * sent through an injected query getter goes through this model.
     */
    public ISelectAddressModel model;
    public IAddressView view;
    public Context context;
    /**
     * Product id checked in isCommonAddressVisible: for address types 2 and 5, a request with this
     * product id does not get the common-address area.
     */
    public static final int COMMON_PRODUCT_ID = 30022;

    public AddressPresenter(boolean isSearchRegulatePoint, Context context, IAddressView view) {
        model = new SelectAddressModel(context, isSearchRegulatePoint);
        this.view = view;
        this.context = context;
    }

    @Override
    public void searchAddress(final AddressParam param, final String query, boolean manSearch) {
        // The param object is changed in place, so the tracking calls below and the model request
        // read this query and the "1"/"0" manual-search flag from it.
        param.query = query;
        param.mansearch = manSearch ? "1" : "0";
        view.hideLoading();
        view.setMapLoading(false);
        // Start time for the latency string given to AddressTrack.trackQueryInput; for example, a
        // response arriving 350 ms later records "350".
        final long startTime = System.currentTimeMillis();
        // sceneType stays -1 until setAddressType is called, so which getter is found depends on
        // that call having happened first.
        AddressQueryGetter queryGetter = DidiAddressCustomInjector.getInstance().getQueryGetter(sceneType);
        if (queryGetter != null) {
            queryGetter.queryRecSug(query, new IHttpListener<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug rpcRecSug) {
                    // A null response is tracked as service_abnormal and an empty rec_poi_list as
                    // no_result; both show the error view, passing the search id only when a
                    // response exists.
                    if (rpcRecSug == null || CollectionUtil.isEmpty(rpcRecSug.rec_poi_list)) {
                        if (rpcRecSug == null) {
                            AddressTrack.trackErrorType(param, true, AddressTrack.ErrorType.service_abnormal);
                        } else {
                            AddressTrack.trackErrorType(param, true, AddressTrack.ErrorType.no_result);
                        }
                        view.showErrorMessage(rpcRecSug == null ? null : rpcRecSug.search_id);
                    } else {
                        AddressTrack.trackQueryInput(param, rpcRecSug, query, String.valueOf(System.currentTimeMillis() - startTime));
                        if (!CollectionUtil.isEmpty(rpcRecSug.rec_poi_list)) {
                            // Copies the response search_id onto each POI and onto its base_info
                            // when present, so every list item carries the id of the search that
                            // produced it.
                            for (RpcPoi rpcPoi : rpcRecSug.rec_poi_list) {
                                rpcPoi.searchId = rpcRecSug.search_id;
                                if (rpcPoi.hasBaseInfo()) {
                                    rpcPoi.base_info.searchId = rpcRecSug.search_id;
                                }
                            }
                        }
                        view.showContentView();
                        if (rpcRecSug.tips_info != null) {
                            view.setBackButtonVisible(true);
                            view.showTips(rpcRecSug.tips_info);
                        }
                        // This getter branch reads rec_poi_list, while the model branch below
                        // reads result for the same kind of response.
                        view.showSearchResult(true, rpcRecSug.search_id);
                        view.showRecSugList(false, rpcRecSug.getExtraInfo(), rpcRecSug.rec_poi_list, rpcRecSug.lang);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    // Search results are hidden before the error text is chosen: network errors
                    // and other IO errors get different strings and tracking types.
                    view.showSearchResult(false, null);
                    if (NetUtil.isNetworkException(e)) {
                        AddressTrack.trackErrorType(param, true, AddressTrack.ErrorType.network_abnormal);
                        showError(view.getString(R.string.poi_one_address_error_net));
                    } else {
                        AddressTrack.trackErrorType(param, true, AddressTrack.ErrorType.service_abnormal);
                        showError(view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                    }
                }

                // Unlike the model branch's showError, this one leaves the content mode unchanged.
                public final void showError(String message) {
                    view.showAddressError(false, message);
                }
            });
        } else {
            model.fetchSugByAddress(param, new ResultCallback<RpcRecSug>() {
                @Override
                public void handleSuccess(RpcRecSug rpcRecSug) {
                    // The data provider logo is passed to setSearchText before any validity check,
                    // so it is set even when the response is then treated as having no result.
                    view.setSearchText(rpcRecSug == null ? "" : rpcRecSug.data_provider_logo);
                    // Validity is decided by PoiSelectorCommonUtil.isRecSugInvalid. Content modes
                    // set in this branch are 2 for no valid result, 0 for a shown list and 1 for a
                    // request failure.
                    if (PoiSelectorCommonUtil.isRecSugInvalid(rpcRecSug)) {
                        if (rpcRecSug == null) {
                            AddressTrack.trackErrorType(param, true, AddressTrack.ErrorType.service_abnormal);
                        } else {
                            AddressTrack.trackErrorType(param, true, AddressTrack.ErrorType.no_result);
                        }
                        view.showErrorMessage(rpcRecSug == null ? null : rpcRecSug.search_id);
                        view.setContentMode(2);
                    } else {
                        AddressTrack.trackQueryInput(param, rpcRecSug, query, String.valueOf(System.currentTimeMillis() - startTime));
                        if (!CollectionUtil.isEmpty(rpcRecSug.result)) {
                            for (RpcPoi rpcPoi : rpcRecSug.result) {
                                rpcPoi.searchId = rpcRecSug.search_id;
                                if (rpcPoi.hasBaseInfo()) {
                                    rpcPoi.base_info.searchId = rpcRecSug.search_id;
                                }
                            }
                        }
                        LogUtils.logRecSug(rpcRecSug, "suggest");
                        view.showContentView();
                        // Passes isRec false, so for address types 3 and 4 the top bar's second
                        // flag follows view.canGoBack() instead of the server switch.
                        updateAddressSwitch(param, rpcRecSug, false);
                        if (rpcRecSug.tips_info != null) {
                            view.setBackButtonVisible(true);
                            view.showTips(rpcRecSug.tips_info);
                        }
                        view.showSearchResult(true, rpcRecSug.search_id);
                        view.showRecSugList(false, rpcRecSug.getExtraInfo(), rpcRecSug.result, rpcRecSug.lang);
                        view.setContentMode(0);
                    }
                }

                @Override
                public void handleFailure(IOException exception) {
                    // A failure clears the search text that a success would have filled.
                    view.setSearchText("");
                    view.showSearchResult(false, null);
                    if (NetUtil.isNetworkException(exception)) {
                        AddressTrack.trackErrorType(param, true, AddressTrack.ErrorType.network_abnormal);
                        showError(view.getString(R.string.poi_one_address_error_net));
                    } else {
                        AddressTrack.trackErrorType(param, true, AddressTrack.ErrorType.service_abnormal);
                        showError(view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                    }
                }

                public final void showError(String message) {
                    view.showAddressError(false, message);
                    view.setContentMode(1);
                }
            });
        }
    }

    @Override
    public void loadRecommendAddresses(final AddressParam param) {
        view.hideLoading();
        view.showTips(null);
        final long startTime = System.currentTimeMillis();
        AddressQueryGetter queryGetter = DidiAddressCustomInjector.getInstance().getQueryGetter(sceneType);
        if (queryGetter != null) {
            // The same getter used for search is asked with an empty string here.
            queryGetter.queryRecSug("", new IHttpListener<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug rpcRecSug) {
                    // A null response or a non-zero errno counts as a service error; returning
                    // here means no list and no common-address refresh.
                    if (rpcRecSug == null || rpcRecSug.errno != 0) {
                        AddressTrack.trackErrorType(param, false, AddressTrack.ErrorType.service_abnormal);
                        showErrorAndLoadCommon(param, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                        return;
                    }
                    AddressTrack.trackToFromRecInput(param, rpcRecSug, String.valueOf(System.currentTimeMillis() - startTime));
                    // Common addresses are refreshed before the list and even when rec_poi_list
                    // turns out empty.
                    refreshCommonAddresses(param, rpcRecSug);
                    final ArrayList<RpcPoi> rpcPois = rpcRecSug.rec_poi_list;
                    if (!CollectionUtil.isEmpty(rpcPois)) {
                        for (RpcPoi rpcPoi : rpcPois) {
                            rpcPoi.searchId = rpcRecSug.search_id;
                            if (rpcPoi.hasBaseInfo()) {
                                rpcPoi.base_info.searchId = rpcRecSug.search_id;
                            }
                        }
                    }
                    // The list is handed to the view before the empty check, so an empty result
                    // still reaches showRecSugList and then also gets the no_result error.
                    view.showRecSugList(true, rpcRecSug.getExtraInfo(), rpcPois, rpcRecSug.lang);
                    if (CollectionUtil.isEmpty(rpcPois)) {
                        AddressTrack.trackErrorType(param, false, AddressTrack.ErrorType.no_result);
                        showErrorAndLoadCommon(param, view.getString(R.string.poi_one_address_error_search));
                    }
                }

                @Override
                public void onFail(IOException exception) {
                    if (NetUtil.isNetworkException(exception)) {
                        AddressTrack.trackErrorType(param, false, AddressTrack.ErrorType.network_abnormal);
                        showErrorAndLoadCommon(param, view.getString(R.string.poi_one_address_error_net));
                    } else {
                        AddressTrack.trackErrorType(param, false, AddressTrack.ErrorType.service_abnormal);
                        showErrorAndLoadCommon(param, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }

            });
        } else {
            model.fetchRecSugList(param, new ResultCallback<RpcRecSug>() {
                @Override
                public void handleSuccess(RpcRecSug rpcRecSug) {
                    if (rpcRecSug == null || rpcRecSug.errno != 0) {
                        AddressTrack.trackErrorType(param, false, AddressTrack.ErrorType.service_abnormal);
                        showErrorAndLoadCommon(param, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                        return;
                    }
                    AddressTrack.trackToFromRecInput(param, rpcRecSug, String.valueOf(System.currentTimeMillis() - startTime));
                    refreshCommonAddresses(param, rpcRecSug);
                    // Passes isRec true, so for address types 3 and 4 the top bar's second flag is
                    // homeCompanySwitch == 1 from this response.
                    updateAddressSwitch(param, rpcRecSug, true);
                    final ArrayList<RpcPoi> rpcPois = rpcRecSug.rec_poi_list;
                    if (!CollectionUtil.isEmpty(rpcPois)) {
                        for (RpcPoi rpcPoi : rpcPois) {
                            rpcPoi.searchId = rpcRecSug.search_id;
                            if (rpcPoi.hasBaseInfo()) {
                                rpcPoi.base_info.searchId = rpcRecSug.search_id;
                            }
                        }
                    }
                    LogUtils.logRecSug(rpcRecSug, "recommend");
                    view.showRecSugList(true, rpcRecSug.getExtraInfo(), rpcPois, rpcRecSug.lang);
                    if (CollectionUtil.isEmpty(rpcPois)) {
                        AddressTrack.trackErrorType(param, false, AddressTrack.ErrorType.no_result);
                        showErrorAndLoadCommon(param, view.getString(R.string.poi_one_address_error_search));
                    } else {
                        // The getter branch has no such call; there the content view is shown only
                        // when refreshCommonAddresses reaches bindCommonAddresses.
                        view.showContentView();
                    }
                }

                @Override
                public void handleFailure(IOException exception) {
                    if (NetUtil.isNetworkException(exception)) {
                        AddressTrack.trackErrorType(param, false, AddressTrack.ErrorType.network_abnormal);
                        showErrorAndLoadCommon(param, view.getString(R.string.poi_one_address_error_net));
                    } else {
                        AddressTrack.trackErrorType(param, false, AddressTrack.ErrorType.service_abnormal);
                        showErrorAndLoadCommon(param, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }

            });
        }
    }

    @Override
    public void loadCommonAddresses(AddressParam param) {
        // Ignores param and binds null, which clears both common-address slots and returns before
        // reading any data.
        bindCommonAddresses(null);
    }

    @Override
    public void confirmAddress(AddressParam param, final RpcPoi rpcPoi) {
        // A null param or POI does nothing, not even the progress dialog.
        if (param != null && rpcPoi != null) {
            view.showProgressDialogV2(this.view.getString(R.string.rec_delete_loading_msg), false);
            model.submitPoiResult(param, rpcPoi, new ResultCallback<HttpResultBase>() {
                @Override
                public void handleSuccess(HttpResultBase httpResultBase) {
                    view.dismissProgressDialogV2();
                    // A null result is treated like errno 0 and forwards the POI click; any other
                    // errno shows the error toast and the click is not forwarded.
                    if (httpResultBase == null || httpResultBase.errno == 0) {
                        view.onPoiClick(rpcPoi);
                        return;
                    }
                    view.showToastErrorV2(view.getString(R.string.rec_delete_error_msg));
                }

                @Override
                public void handleFailure(IOException exception) {
                    view.dismissProgressDialogV2();
                    // Network failures use showToastError with a network message; other failures
                    // use showToastErrorV2.
                    if (NetUtil.isNetworkException(exception)) {
                        view.showToastError(view.getString(R.string.rec_delete_net_error_msg));
                    } else {
                        view.showToastErrorV2(view.getString(R.string.rec_delete_error_msg));
                    }
                }
            });
        }
    }

    @Override
    public void editAddress(AddressParam param, final RpcPoi rpcPoi) {
        // Only address types 3 and 4 send the request; for any other type the method returns
        // without a call or dialog.
        if (param.addressType == 3 || param.addressType == 4) {
            view.showProgressDialog(view.getString(R.string.poi_one_address_waiting), true);
            model.queryCommon(param, rpcPoi, new ResultCallback<RpcCommon>() {
                @Override
                public void handleSuccess(RpcCommon rpcCommon) {
                    view.dismissProgressDialog();
                    // Success ignores the returned RpcCommon, passes 1 and the POI to showPoiItem,
                    // and shows a completion toast.
                    view.showPoiItem(1, rpcPoi);
                    ToastHelper.showShortCompleted(context, R.string.poi_one_address_update_address_succ);
                }

                @Override
                public void handleFailure(IOException exception) {
                    // Failure only closes the dialog; no error message is shown.
                    view.dismissProgressDialog();
                }
            });
        }
    }

    @Override
    public void removeAddress(AddressParam param, RpcPoi rpcPoi, IHttpListener<HttpResultBase> listener) {
        // Sends the POI through model.submitAddress with a null callback, so nothing here reacts
        // to the outcome.
        model.submitAddress(param, rpcPoi, null);
    }

    /**
     * An explicit control type wins: SHOW returns true and HIDE false before any address-type
     * rule. Otherwise type 1 shows unless hideHomeCompany is set, though productid 259 still
     * shows; types 2 and 5 show unless the product is COMMON_PRODUCT_ID or the request is global;
     * every other case hides. Example: addressType 1, hideHomeCompany true, productid 259 gives
     * true.
     */
    public final boolean isCommonAddressVisible(AddressParam param) {
        if (param.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
            return true;
        }
        if (param.commonAddressControlType == CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW) {
            return false;
        }
        if (param.addressType == 1 && !param.hideHomeCompany) {
            return true;
        }
        if (param.addressType == 1 && param.productid == 259) {
            return true;
        }
        if ((param.addressType == 2 ||
                param.addressType == 5) &&
                param.productid != COMMON_PRODUCT_ID && !param.isGlobalRequest) {
            return true;
        }
        return false;
    }

    @Override
    public void onAddressPicked(AddressParam param, RpcPoi rpcPoi) {
        // DO NOTHING
    }

    /**
     * A false showAddressSwitch, or any type other than 3 and 4, hides the top bar. For types 3
     * and 4 the bar is shown, and its second flag comes from homeCompanySwitch on recommendations
     * or from canGoBack on searches.
     */
    public final void updateAddressSwitch(AddressParam param, RpcRecSug rpcRecSug, boolean isRec) {
        if (!param.showAddressSwitch) {
            view.setTopBarVisible(false, false);
            return;
        }
        if (3 == param.addressType || 4 == param.addressType) {
            if (isRec) {
                view.setTopBarVisible(true, rpcRecSug.homeCompanySwitch == 1);
            } else {
                view.setTopBarVisible(true, view.canGoBack());
            }
        } else {
            view.setTopBarVisible(false, false);
        }
    }

    /**
     * When the area is hidden, only the map loading state is turned off and the current
     * common-address slots are left as they are. When visible, the recommendation data is
     * converted by AddressConvertUtil and rebound.
     */
    public final void refreshCommonAddresses(AddressParam param, RpcRecSug recData) {
        if (!isCommonAddressVisible(param)) {
            view.setMapLoading(false);
            return;
        }
        RpcCommon rpcCommon = AddressConvertUtil.getCommonAddressesForView(view, recData);
        view.setMapLoading(true);
        bindCommonAddresses(rpcCommon);
    }

    /**
     * Always shows the error. Only for address type 2 without hideHomeCompany does it also bind
     * the common addresses the model holds for the user's uid and hide the keyboard; map loading
     * is set true, then set back to false when the area is not visible.
     */
    public final void showErrorAndLoadCommon(AddressParam param, String message) {
        view.showAddressError(false, message);
        if (param.addressType == 2 && !param.hideHomeCompany) {
            RpcCommon rpcCommon = model.getCommon(param.getUserInfoCallback.getUid());
            view.setMapLoading(true);
            if (!isCommonAddressVisible(param)) {
                view.setMapLoading(false);
            }
            bindCommonAddresses(rpcCommon);
            view.hideKeyboard();
        }
    }

    /**
     * Both slots are reset with null first, so a null RpcCommon, a non-zero errno or an empty list
     * leaves them cleared. Each entry is then matched by name against localized strings: the home
     * name goes to removeCommonAddress, the company name to showCommonAddress, and null or other
     * entries are skipped; with duplicate names the later entry makes the last call.
     */
    public final void bindCommonAddresses(RpcCommon rpcCommon) {
        view.showContentView();
        view.removeCommonAddress(null);
        view.showCommonAddress(null);
        if (rpcCommon == null || rpcCommon.errno != 0 || CollectionUtil.isEmpty(rpcCommon.commonAddresses)) {
            return;
        } else {
            for (RpcCommonPoi commonPoi : rpcCommon.commonAddresses) {
                if (commonPoi != null && view.getString(R.string.poi_one_address_home_param).equals(commonPoi.name)) {
                    view.removeCommonAddress(commonPoi);
                } else if (commonPoi != null && view.getString(R.string.poi_one_address_company_param).equals(commonPoi.name)) {
                    view.showCommonAddress(commonPoi);
                }
            }
        }
    }

    @Override
    public void showCommonAddresses(final AddressParam param, final boolean isEnterpriseSwitchSelected) {
        if (param == null) {
            return;
        }
        view.showProgressDialog(view.getString(R.string.poi_one_address_waiting), true);
        model.submitFlag(param, isEnterpriseSwitchSelected, new ResultCallback<HttpResultBase>() {
            @Override
            public void handleSuccess(HttpResultBase httpResultBase) {
                // A null result is handled like a failed request.
                view.dismissProgressDialog();
                if (httpResultBase != null && httpResultBase.errno == 0) {
                    view.setSearchMode(isEnterpriseSwitchSelected);
                } else {
                    view.setSearchMode(!isEnterpriseSwitchSelected);
                    view.showToastError(view.getString(R.string.backup_server_home_company_fail));
                }
            }

            @Override
            public void handleFailure(IOException exception) {
                view.dismissProgressDialog();
                view.setSearchMode(!isEnterpriseSwitchSelected);
                view.showToastError(view.getString(R.string.backup_server_home_company_fail));
            }
        });
    }

    /**
     * -1 until setAddressType runs; it selects the query getter in searchAddress and
     * loadRecommendAddresses.
     */
    public int sceneType = -1;

    @Override
    public void setAddressType(int addressType) {
        // Only stores the type for later getter lookups; nothing is requested or redrawn here.
        sceneType = addressType;
    }

    @Override
    public void selectAddress(final AddressParam param, final RpcPoi rpcPoi) {
        // Fetches suggestions for the tapped POI; only the first result is used, and a null or
        // empty response shows the error view instead.
        model.fetchPoiSug(param, rpcPoi, new ResultCallback<RpcRecSug>() {
            @Override
            public void handleSuccess(RpcRecSug rpcRecSug) {
                if (rpcRecSug == null || CollectionUtil.isEmpty(rpcRecSug.result)) {
                    view.showErrorMessage(rpcRecSug == null ? null : rpcRecSug.search_id);
                    return;
                }
                final RpcPoi common = rpcRecSug.result.get(0);
                // The first result takes the tapped POI's searchId, not the new response's
                // search_id.
                common.searchId = rpcPoi.searchId;
                // Types 3 and 4 continue into editAddress, which runs model.queryCommon before
                // showing the POI; other types show it directly.
                if (param.addressType == 3 || param.addressType == 4) {
                    editAddress(param, common);
                } else {
                    view.showPoiItem(1, common);
                }
            }

            @Override
            public void handleFailure(IOException exception) {
                if (NetUtil.isNetworkException(exception)) {
                    showError(view.getString(R.string.poi_one_address_error_net));
                } else {
                    showError(view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                }
            }

            private void showError(String message) {
                view.showAddressError(false, message);
            }
        });
    }
}
