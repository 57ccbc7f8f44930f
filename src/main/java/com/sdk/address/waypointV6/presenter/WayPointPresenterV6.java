/*
 * Presents way point address search on an IAddressView by turning user actions into requests on a
 * SelectAddressModelV6 and pushing the asynchronous results back to the view. Suggestion search
 * and recommendation loading both store their address type and query in one shared
 * LastQueryDataKey before the request starts. Each callback then redraws only while that key still
 * matches, so a reply to a superseded query is dropped. Common address views are filled from the
 * recommendation reply, or from the model's stored copy when recommendations fail, but only when
 * the parameters ask for the common address view. Delete, save, detail and search record calls
 * show a progress dialog and dismiss it in their callbacks.
 */
package com.sdk.address.waypointV6.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.ToastHelper;
import com.sdk.address.R;
import com.sdk.address.address.bottom.IBottomAddressPresenter;
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.address.address.model.ISelectAddressModelV6;
import com.sdk.address.address.model.SelectAddressModelV6;
import com.sdk.address.address.view.IAddressView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.fastframe.IView;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.LogUtils;
import com.sdk.address.util.NetUtil;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.waypointV6.track.WayPointTrackV6;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.poidetail.PoiDetailInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class WayPointPresenterV6 implements IWayPointPresenterV6 {
    /**
     * Used only for the ToastHelper toasts; every other message goes through the view.
     */
    public Context context;
    /**
     * Created in the constructor; every network call in this class goes through it except the
     * search record sync.
     */
    public ISelectAddressModelV6 model;
    /**
     * One key shared by suggestion and recommendation requests; whichever request stored it last
     * decides which responses may still update the view.
     */
    public final LastQueryDataKey lastQueryKey = new LastQueryDataKey();
    public IAddressView view;

    /**
     * Remembers the latest request so that responses for outdated queries can be ignored.
     */
    public static class LastQueryDataKey {
        /**
         * Starts at -1 with a null query, so before any store a lookup matches only type -1 with a
         * null text.
         */
        public int addressType = -1;
        public String query;

        /**
         * Private, so the presenter's own field is the only instance created in this class.
         */
        private LastQueryDataKey() {
        }

        /**
         * Matches when the types are equal and the texts are equal, with two nulls counting as
         * equal. For example, after storing (3, "bank") the call (3, "bank") is true, while (4,
         * "bank") and (3, "ban") are false.
         */
        public final boolean matchesQuery(int type, String text) {
            if (this.addressType != type) {
                return false;
            }
            String lastQuery = this.query;
            if (lastQuery != null) {
                return lastQuery.equals(text);
            }
            if (text == null) {
                return true;
            }
            return false;
        }

        public final void storeQuery(int type, String text) {
            this.addressType = type;
            this.query = text;
        }

        /**
         * Static forwarders to the instance methods, used throughout the presenter.
         */
        public static void saveQuery(LastQueryDataKey key, int type, String text) {
            key.storeQuery(type, text);
        }

        public static boolean isSameQuery(LastQueryDataKey key, int type, String text) {
            return key.matchesQuery(type, text);
        }
    }

    /**
     * Builds its own model from the context and the isOperational flag; every callback in the
     * class writes to the view stored here.
     */
    public WayPointPresenterV6(boolean isOperational, Context context, IAddressView view) {
        this.model = new SelectAddressModelV6(context, isOperational);
        this.view = view;
        this.context = context;
    }

    @Override
    public void searchSuggestPois(final PoiSelectParam param, final String query, boolean isAutoSearch) {
        // A null query sends no request. A query equal to the last stored key for this address
        // type also sends nothing and leaves the view as it is.
        if (query != null && !LastQueryDataKey.isSameQuery(this.lastQueryKey, param.addressType, query)) {
            param.query = query;
            // isAutoSearch true is sent as "1" and false as "0".
            param.mansearch = isAutoSearch ? "1" : "0";
            this.view.hideLoading();
            this.view.setMapLoading(false);
            this.view.onPoiSearchStateChanged(Boolean.FALSE);
            // The key is stored before the request starts, so a reply for an older query that
            // arrives after a newer call fails the match check in both callbacks.
            LastQueryDataKey.saveQuery(this.lastQueryKey, param.addressType, param.query);
            this.model.fetchSugQuery(param, new ResultCallback<RpcRecSug>() {
                // Content mode 1 marks the error state; success sets mode 0 and an invalid reply
                // sets mode 2.
                private void showError(String message) {
                    WayPointPresenterV6.this.view.showAddressError(false, message);
                    WayPointPresenterV6.this.view.setContentMode(1);
                }

                @Override
                public void handleFailure(IOException exception) {
                    // The type is read from param when the reply arrives, while the text comes
                    // from the query captured at call time.
                    if (LastQueryDataKey.isSameQuery(WayPointPresenterV6.this.lastQueryKey, param.addressType, query)) {
                        PoiBaseLog.log("WayPointPresenterV6", "WayPointPresenterV6 getSuggestPoiList failure e: " + (exception != null ? exception.getMessage() : ""));
                        // Clears the provider text and marks the result as absent before choosing
                        // a network message or a server message.
                        WayPointPresenterV6.this.view.setSearchText("");
                        WayPointPresenterV6.this.view.showSearchResult(false, (String) null);
                        if (NetUtil.isNetworkException(exception)) {
                            showError(WayPointPresenterV6.this.view.getString(R.string.poi_one_address_error_net));
                        } else {
                            showError(WayPointPresenterV6.this.view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                        }
                    }
                }

                @Override
                public void handleSuccess(RpcRecSug rpcAddress) {
                    if (LastQueryDataKey.isSameQuery(WayPointPresenterV6.this.lastQueryKey, param.addressType, query)) {
                        // A non-zero errno is only logged here; whether the reply is still usable
                        // is decided by isRecSugInvalid below.
                        if (!(rpcAddress == null || rpcAddress.errno == 0)) {
                            PoiBaseLog.log("WayPointPresenterV6", "WayPointPresenterV6 getSuggestPoiList error rpcAddress: " + rpcAddress);
                        }
                        WayPointPresenterV6.this.view.setSearchText(rpcAddress == null ? "" : rpcAddress.data_provider_logo);
                        WayPointTrackV6.trackQueryInput(param, query, rpcAddress != null ? rpcAddress.search_id : "");
                        // An invalid reply shows the error message with its search id and stops
                        // here, before any list or detail card is drawn.
                        if (PoiSelectorCommonUtil.isRecSugInvalid(rpcAddress)) {
                            WayPointPresenterV6.this.view.showErrorMessage(rpcAddress != null ? rpcAddress.search_id : null);
                            WayPointPresenterV6.this.view.setContentMode(2);
                            return;
                        }
                        // Stamps the reply's search id on each result and on its base info, so a
                        // later selectSuggestPoi can copy it onto the place it fetches.
                        if (!CollectionUtil.isEmpty(rpcAddress.result)) {
                            for (RpcPoi poi : rpcAddress.result) {
                                poi.searchId = rpcAddress.search_id;
                                if (poi.hasBaseInfo()) {
                                    poi.base_info.searchId = rpcAddress.search_id;
                                }
                            }
                        }
                        LogUtils.logRecSug(rpcAddress, "suggest");
                        WayPointPresenterV6.this.view.showContentView();
                        if (rpcAddress.tipsBarInfo != null) {
                            WayPointPresenterV6.this.view.showTipsBar(rpcAddress.tipsBarInfo, rpcAddress.lang, rpcAddress.search_id);
                        }
                        // The destination map entrance needs both the parameter flag and the
                        // dropoff confirm switch; setListLoading receives the combined value.
                        boolean isSupportDestinationMapEntrance = param.isDispalyDestinationMapEntranceV6 && PoiSelectApollo.isDropoffConfirmEntranceEnabled();
                        WayPointPresenterV6.this.view.setListLoading(isSupportDestinationMapEntrance);
                        // Only the first result is inspected, and a channel entry's tags decide
                        // whether it becomes the detail card. For example, tags ["4", "6"] first
                        // hide the card, then tag 6 shows it with this entry and removes the entry
                        // from the list. A channel entry with no tag 4, 5 or 6 leaves the card as
                        // it was.
                        if (TextUtils.equals(rpcAddress.result.get(0).base_info.type, "channel")) {
                            for (RpcPoiBaseInfoTag tag : rpcAddress.result.get(0).extend_info.tagList) {
                                // The loop stops after the removal, so later tags neither hide
                                // the card nor remove another entry.
                                if (TextUtils.equals(tag.type, "6")) {
                                    RpcPoi channelPoi = rpcAddress.result.get(0);
                                    WayPointPresenterV6.this.view.showPoiDetail(true, channelPoi);
                                    rpcAddress.result.remove(0);
                                    break;
                                } else if (TextUtils.equals(tag.type, "4") || TextUtils.equals(tag.type, "5")) {
                                    WayPointPresenterV6.this.view.showPoiDetail(false, null);
                                }
                            }
                        } else {
                            WayPointPresenterV6.this.view.showPoiDetail(false, null);
                        }
                        // Runs after any removal above, so a channel entry shown as the card is
                        // not listed again.
                        WayPointPresenterV6.this.view.showRecSug(false, rpcAddress, rpcAddress.lang);
                        WayPointPresenterV6.this.view.showSearchResult(true, rpcAddress.search_id);
                        WayPointPresenterV6.this.view.setContentMode(0);
                    }
                }
            });
        }
    }

    @Override
    public void selectSuggestPoi(final PoiSelectParam param, final RpcPoi selectedPoi) {
        // Fetches suggestions for the chosen place and treats the first returned place as the
        // resolved selection.
        this.model.fetchSugForPoi(param, selectedPoi, new ResultCallback<RpcRecSug>() {
            private void showError(String message) {
                WayPointPresenterV6.this.view.showAddressError(false, message);
            }

            @Override
            public void handleFailure(IOException exception) {
                if (NetUtil.isNetworkException(exception)) {
                    showError(WayPointPresenterV6.this.view.getString(R.string.poi_one_address_error_net));
                } else {
                    showError(WayPointPresenterV6.this.view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                }
            }

            @Override
            public void handleSuccess(RpcRecSug rpcRecSug) {
                // A null reply or an empty result shows the error message and selects nothing.
                if (rpcRecSug == null || CollectionUtil.isEmpty(rpcRecSug.result)) {
                    WayPointPresenterV6.this.view.showErrorMessage(rpcRecSug == null ? null : rpcRecSug.search_id);
                    return;
                }
                RpcPoi poi = rpcRecSug.result.get(0);
                // Carries over the search id from the list entry the user picked, because the
                // fetched place comes from a separate request.
                poi.searchId = selectedPoi.searchId;
                PoiSelectParam poiSelectParam = param;
                // Address types 3 and 4 go through saveCommonAddress, which shows the place only
                // after its own request succeeds; other types show the place at once.
                if (poiSelectParam.addressType == 3 || poiSelectParam.addressType == 4) {
                    WayPointPresenterV6.this.saveCommonAddress(poiSelectParam, poi);
                } else {
                    WayPointPresenterV6.this.view.showPoiItem(1, poi);
                }
            }
        });
    }

    private boolean isCommonAddressEnabled(PoiSelectParam param) {
        // Common address views are drawn or reset only when the parameters ask for the common
        // address view.
        return param.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW;
    }

    @Override
    public void resetCommonAddresses(PoiSelectParam param) {
        // Ignores its parameter; passing null to updateCommonAddressViews only clears both address
        // slots.
        updateCommonAddressViews(null);
    }

    @Override
    public void deleteCommonAddress(final AddressParam addressParam, String oid, final RpcCommonPoi commonPoi) {
        // A null addressParam sends no request. commonPoi is read in the callbacks for its search
        // id, so it must not be null there.
        if (addressParam != null) {
            this.model.batchQueryCommon(addressParam, oid, new ResultCallback<RpcCommon>() {
                @Override
                public void handleFailure(IOException exception) {
                    // When isHomeAndCompanyMore is 1, a failure gives a ToastHelper toast plus
                    // tracking code 3; otherwise the view shows a network or generic message and
                    // nothing is tracked.
                    if (BizUtil.toPoiSelectParam(addressParam).isHomeAndCompanyMore == 1) {
                        ToastHelper.showShortError(WayPointPresenterV6.this.context, R.string.infor_delete_failure);
                        PoiSelectorAddressTrack.trackEditToastSwitch(BizUtil.toPoiSelectParam(addressParam), commonPoi.searchId, 3);
                    } else if (NetUtil.isNetworkException(exception)) {
                        WayPointPresenterV6.this.view.showToastError(WayPointPresenterV6.this.view.getString(R.string.poi_one_address_error_net));
                    } else {
                        WayPointPresenterV6.this.view.showToastError(WayPointPresenterV6.this.view.getString(R.string.poi_one_address_error_message));
                    }
                }

                @Override
                public void handleSuccess(RpcCommon rpcOneAddress) {
                    // The view slot for type 3 or 4 is cleared only when the result is null or
                    // errno is 0.
                    if (addressParam.addressType == 3 && (rpcOneAddress == null || rpcOneAddress.errno == 0)) {
                        WayPointPresenterV6.this.view.removeCommonAddress((RpcCommonPoi) null);
                        WayPointPresenterV6.this.view.onSearchCleared();
                    } else if (addressParam.addressType == 4 && (rpcOneAddress == null || rpcOneAddress.errno == 0)) {
                        WayPointPresenterV6.this.view.showCommonAddress((RpcCommonPoi) null);
                        WayPointPresenterV6.this.view.onSearchCleared();
                    }
                    // A null reply clears the slot above but shows no toast and tracks nothing;
                    // errno 0 tracks code 2, and any other errno tracks code 3.
                    if (rpcOneAddress != null) {
                        if (rpcOneAddress.errno == 0) {
                            ToastHelper.showShortCompleted(WayPointPresenterV6.this.context, R.string.infor_delete_success);
                            PoiSelectorAddressTrack.trackEditToastSwitch(BizUtil.toPoiSelectParam(addressParam), commonPoi.searchId, 2);
                            return;
                        }
                        ToastHelper.showShortError(WayPointPresenterV6.this.context, R.string.infor_delete_failure);
                        PoiSelectorAddressTrack.trackEditToastSwitch(BizUtil.toPoiSelectParam(addressParam), commonPoi.searchId, 3);
                    }
                }
            });
        }
    }

    @Override
    public void deleteRecPoi(PoiSelectParam param, final RpcPoi poi) {
        // Does nothing when either argument is null; otherwise the dialog shown here is dismissed
        // first in both callbacks.
        if (param != null && poi != null) {
            IView iView = this.view;
            iView.showProgressDialogV2(iView.getString(R.string.rec_delete_loading_msg), false);
            this.model.submitPoi(param, poi, new ResultCallback<HttpResultBase>() {
                @Override
                public void handleFailure(IOException exception) {
                    WayPointPresenterV6.this.view.dismissProgressDialogV2();
                    if (NetUtil.isNetworkException(exception)) {
                        WayPointPresenterV6.this.view.showToastError(WayPointPresenterV6.this.view.getString(R.string.rec_delete_net_error_msg));
                    } else {
                        WayPointPresenterV6.this.view.showToastErrorV2(WayPointPresenterV6.this.view.getString(R.string.rec_delete_error_msg));
                    }
                }

                @Override
                public void handleSuccess(HttpResultBase rpcAddress) {
                    WayPointPresenterV6.this.view.dismissProgressDialogV2();
                    // Only errno 0 counts as deleted, and then the place is passed on to the
                    // view's onPoiClick.
                    if (rpcAddress.errno != 0) {
                        WayPointPresenterV6.this.view.showToastErrorV2(WayPointPresenterV6.this.view.getString(R.string.rec_delete_error_msg));
                    } else {
                        WayPointPresenterV6.this.view.onPoiClick(poi);
                    }
                }
            });
        }
    }

    @Override
    public void onPoiClicked(PoiSelectParam param, RpcPoi poi) {
    }

    @Override
    public void getPoiDetail(PoiSelectParam param, RpcPoi endPoi, final ResultCallback<PoiDetailInfo> resultCallback) {
        // The dialog is dismissed before the caller's callback runs, however the request ends;
        // with a null callback, that dismissal is all that happens.
        this.view.showProgressDialog(false);
        this.model.fetchPoiDetail(param, endPoi, new ResultCallback<PoiDetailInfo>() {
            @Override
            public void handleFailure(IOException exception) {
                WayPointPresenterV6.this.view.dismissProgressDialog();
                ResultCallback callback = resultCallback;
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }

            @Override
            public void handleSuccess(PoiDetailInfo response) {
                WayPointPresenterV6.this.view.dismissProgressDialog();
                ResultCallback callback = resultCallback;
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    @Override
    public void loadRecommendPoiList(final PoiSelectParam param) {
        // Clears the detail card and tips bar up front, so state left from a previous suggestion
        // search is not shown above the recommendations.
        this.view.hideLoading();
        this.view.showPoiDetail(false, null);
        this.view.showTipsBar(null, "", "");
        // Storing the key here makes a suggestion reply still in flight for another query fail its
        // match check. The query is copied into a local so the callbacks compare against its value
        // at call time, even if param.query changes later.
        LastQueryDataKey.saveQuery(this.lastQueryKey, param.addressType, param.query);
        final String query = param.query;
        this.model.fetchRecSug(param, new ResultCallback<RpcRecSug>() {
            @Override
            public void handleFailure(IOException exception) {
                if (LastQueryDataKey.isSameQuery(WayPointPresenterV6.this.lastQueryKey, param.addressType, query)) {
                    PoiBaseLog.log("WayPointPresenterV6", "WayPointPresenterV6 getRecommendPoiList failure e: " + (exception != null ? exception.getMessage() : ""));
                    WayPointPresenterV6.this.view.showSearchResult(false, (String) null);
                    if (NetUtil.isNetworkException(exception)) {
                        WayPointPresenterV6.this.showRecommendError(param, WayPointPresenterV6.this.view.getString(R.string.poi_one_address_error_net));
                    } else {
                        WayPointPresenterV6.this.showRecommendError(param, WayPointPresenterV6.this.view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }
            }

            @Override
            public void handleSuccess(RpcRecSug rpcAddress) {
                if (LastQueryDataKey.isSameQuery(WayPointPresenterV6.this.lastQueryKey, param.addressType, query)) {
                    // A null reply or a non-zero errno falls back to showRecommendError, which can
                    // still draw the stored common addresses.
                    if (rpcAddress == null || rpcAddress.errno != 0) {
                        PoiBaseLog.log("WayPointPresenterV6", "WayPointPresenterV6 getRecommendPoiList error rec: " + rpcAddress);
                        WayPointPresenterV6.this.showRecommendError(param, WayPointPresenterV6.this.view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                        return;
                    }
                    // Common addresses are refreshed from this reply before the list is shown.
                    WayPointPresenterV6.this.refreshCommonAddresses(param, rpcAddress);
                    ArrayList<RpcPoi> recPoiList = rpcAddress.rec_poi_list;
                    if (!CollectionUtil.isEmpty(recPoiList)) {
                        for (RpcPoi poi : recPoiList) {
                            poi.searchId = rpcAddress.search_id;
                            if (poi.hasBaseInfo()) {
                                poi.base_info.searchId = rpcAddress.search_id;
                            }
                        }
                    }
                    LogUtils.logRecSug(rpcAddress, "recommend");
                    if (rpcAddress.tipsBarInfo != null) {
                        WayPointPresenterV6.this.view.showTipsBar(rpcAddress.tipsBarInfo, rpcAddress.lang, rpcAddress.search_id);
                    }
                    WayPointPresenterV6.this.view.onPoiSearchStateChanged(Boolean.TRUE);
                    WayPointPresenterV6.this.view.setListLoading(false);
                    WayPointPresenterV6.this.view.showRecSug(true, rpcAddress, rpcAddress.lang);
                    WayPointPresenterV6.this.view.showSearchResult(true, rpcAddress.search_id);
                    // The list and search result are shown even when the list is empty. An empty
                    // list then also gets the search error message, while a non-empty one calls
                    // showContentView.
                    if (CollectionUtil.isEmpty(recPoiList)) {
                        WayPointPresenterV6.this.showRecommendError(param, WayPointPresenterV6.this.view.getString(R.string.poi_one_address_error_search));
                    } else {
                        WayPointPresenterV6.this.view.showContentView();
                    }
                }
            }
        });
    }

    @Override
    public void saveCommonAddress(PoiSelectParam param, final RpcPoi selectedPoi) {
        // Only address types 3 and 4 send anything; other types return without a dialog or a
        // callback.
        if (param.addressType == 3 || param.addressType == 4) {
            IView iView = this.view;
            iView.showProgressDialog(iView.getString(R.string.poi_one_address_waiting), true);
            this.model.queryPoiCommon(param, selectedPoi, new ResultCallback<RpcCommon>() {
                @Override
                public void handleFailure(IOException exception) {
                    // A failure only closes the dialog, so the place is not shown.
                    WayPointPresenterV6.this.view.dismissProgressDialog();
                }

                @Override
                public void handleSuccess(RpcCommon rpcOneAddress) {
                    WayPointPresenterV6.this.view.dismissProgressDialog();
                    // Shows the place passed in, not the reply, which serves only as a completion
                    // signal.
                    WayPointPresenterV6.this.view.showPoiItem(1, selectedPoi);
                }
            });
        }
    }

    public void handleErrorCode(int errno) {
    }

    public void setSwitchState(@Nullable PoiSelectParam<?, ?> poiSelectParam, boolean open) {
    }

    public void reportPoi(@Nullable PoiSelectParam<?, ?> poiSelectParam, @Nullable RpcPoi rpcPoi) {
    }

    public void clearSelection(@Nullable PoiSelectParam<?, ?> addressParam) {
        // A null parameter sends nothing; the dialog shown next is dismissed in both callbacks.
        if (addressParam != null) {
            IView iView = this.view;
            iView.showProgressDialog(iView.getString(R.string.poi_one_address_waiting), true);
            this.model.fetchSugList(addressParam, new ResultCallback<HttpResultBase>() {
                @Override
                public void handleFailure(IOException exception) {
                    WayPointPresenterV6.this.view.dismissProgressDialog();
                    WayPointPresenterV6.this.view.showToastError(WayPointPresenterV6.this.view.getString(R.string.backup_server_home_company_fail));
                }

                @Override
                public void handleSuccess(HttpResultBase rpcAds) {
                    // A null response gets the failure toast.
                    WayPointPresenterV6.this.view.dismissProgressDialog();
                    // Only errno 0 gets the success toast; the failure text is the same one shown
                    // when the request itself fails.
                    if (rpcAds != null && rpcAds.errno == 0) {
                        WayPointPresenterV6.this.view.showToastComplete("清除历史记录成功");
                    } else {
                        WayPointPresenterV6.this.view.showToastError(WayPointPresenterV6.this.view.getString(R.string.backup_server_home_company_fail));
                    }
                }
            });
        }
    }

    @Override
    public void switchSearchRecord(final PoiSelectParam param, final boolean open, final SearchRecordSwitchView searchRecordSwitchView) {
        // Syncs through the shared data manager instead of the model. On any failure the switch is
        // set to the opposite of open, which undoes the requested change.
        this.view.showProgressDialog(false);
        PoiBaseLibDataManger.getInstance().syncPoiList(param, open, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase baseResult) {
                WayPointPresenterV6.this.view.dismissProgressDialog();
                // A null result or a non-zero errno counts as failure and gets the open or close
                // failure toast.
                if (baseResult == null || baseResult.errno != 0) {
                    if (open) {
                        ToastHelper.showShortInfo(WayPointPresenterV6.this.context, R.string.search_record_batch_open_fail);
                    } else {
                        ToastHelper.showShortInfo(WayPointPresenterV6.this.context, R.string.search_record_batch_close_fail);
                    }
                    searchRecordSwitchView.setSwitchBtn(!open);
                    return;
                }
                // A success toast appears only when opening. Both directions then reload
                // recommendations, which also stores a new query key.
                if (open) {
                    ToastHelper.showShortInfo(WayPointPresenterV6.this.context, R.string.search_record_batch_success);
                }
                WayPointPresenterV6.this.loadRecommendPoiList(param);
            }

            @Override
            public void onFail(IOException err) {
                WayPointPresenterV6.this.view.dismissProgressDialog();
                searchRecordSwitchView.setSwitchBtn(!open);
                if (open) {
                    ToastHelper.showShortInfo(WayPointPresenterV6.this.context, R.string.search_record_batch_open_fail);
                } else {
                    ToastHelper.showShortInfo(WayPointPresenterV6.this.context, R.string.search_record_batch_close_fail);
                }
            }
        });
    }

    private void refreshCommonAddresses(PoiSelectParam param, RpcRecSug result) {
        // When common addresses are off, map loading is turned off and the address views are left
        // untouched.
        if (!isCommonAddressEnabled(param)) {
            this.view.setMapLoading(false);
            return;
        }
        // Pulls the common addresses out of the recommendation reply through AddressConvertUtil,
        // and turns map loading on before the views are filled.
        RpcCommon common = AddressConvertUtil.getCommonAddressesForView(this.view, result);
        this.view.setMapLoading(true);
        updateCommonAddressViews(common);
    }

    private void showRecommendError(PoiSelectParam param, String message) {
        this.view.showAddressError(false, message);
        if (isCommonAddressEnabled(param)) {
            // Redraws from the model's stored common addresses for the uid from the parameters'
            // user info callback. After an empty recommendation list, this replaces whatever
            // refreshCommonAddresses drew.
            RpcCommon common = this.model.getCommon(param.getUserInfoCallback.getUid());
            this.view.setMapLoading(true);
            updateCommonAddressViews(common);
            this.view.hideKeyboard();
        }
    }

    /**
     * Calls showContentView and clears both slots with null before refilling, so an entry missing
     * from the new data does not stay on screen.
     */
    private void updateCommonAddressViews(RpcCommon common) {
        this.view.showContentView();
        this.view.removeCommonAddress((RpcCommonPoi) null);
        this.view.showCommonAddress((RpcCommonPoi) null);
        // Fills only from an errno 0 result with a non-empty list. Entries are matched by name
        // against the home and company resource strings: a home match goes to removeCommonAddress
        // and a company match to showCommonAddress. Unmatched or null entries are skipped.
        if (common != null && common.errno == 0 && !CollectionUtil.isEmpty(common.commonAddresses)) {
            for (RpcCommonPoi one : common.commonAddresses) {
                if (one != null && this.view.getString(R.string.poi_one_address_home_param).equals(one.name)) {
                    this.view.removeCommonAddress(one);
                } else if (one != null && this.view.getString(R.string.poi_one_address_company_param).equals(one.name)) {
                    this.view.showCommonAddress(one);
                }
            }
        }
    }

    public void fetchCommonPois(PoiSelectParam param) {
        // Sets isNeedCommon to 1 on the caller's parameter object, and it stays set after this
        // call.
        param.isNeedCommon = 1;
        this.model.fetchRecSugListener(param, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                // Only a non-empty common place list reaches the view; an empty reply or a failure
                // changes nothing.
                if (rpcRecSug != null && rpcRecSug.common_poi != null && rpcRecSug.common_poi.size() > 0) {
                    WayPointPresenterV6.this.view.showPoiList(rpcRecSug.common_poi);
                }
            }

            @Override
            public void onFail(IOException err) {
            }
        });
    }
}
