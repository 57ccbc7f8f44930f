/*
 * Runs the address-picking screen. onCreate reads a PoiSelectParam, plus an optional theme and
 * preloaded rec-sug data, from the launching Intent and builds a PoiSelectorAddressPresenter. It
 * then wires a PoiSelectHeaderView search header, a BottomAddressRvContainer result list and a
 * CityFragment that can replace the list. Header events send typed queries to the bottom
 * container, and the container and presenter report back through the IAddressView and
 * IAddressCallback methods here. A direct pick ends in showPoiItem, which stores an AddressResult,
 * may send a local broadcast and finishes; other picks open a confirm or map page under a request
 * code that onActivityResult matches later.
 */
package com.sdk.address.address.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.app.scene.Scene;
import com.didi.sdk.app.scene.SceneManager;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.util.SPUtils;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.AddressCitySelecter;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.IHeaderViewListener;
import com.sdk.address.R;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.bottom.BottomAddressRvContainer;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.bottom.PoiSelectType;
import com.sdk.address.address.presenter.PoiSelectorAddressPresenter;
import com.sdk.address.address.widget.RecommendBackupServerLayout;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.city.view.CityFragment;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.report.SugReportPoiWrapper;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.PoiPageId;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.util.VioceAssistantController;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.PoiSelectHeaderView;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class PoiSelectActivity extends BaseActivity implements IAddressView, IAddressCallback {

    public static final String TAG = "PoiSelectActivity";
    /**
     * Intent extra key read in onCreate; when present, the preloaded RpcRecSug is shown through
     * showRecSug instead of loading the address list.
     */
    public static final String KEY_REC_SUG_RESULT = "rec_sug_result";

    // 语音助手
    public VioceAssistantController voiceController;

    // 控制皮肤主题
    public DidiAddressTheme theme = null;

    // 城市Fragment添加在此
    public ViewGroup cityListContainer = null;

    /**
     * Created and configured in onCreate but not attached until showEmptyView2 commits it into the
     * city list container, so headerListener checks isAdded before filtering it.
     */
    public CityFragment cityFragment = null;

    /**
     * Built in onCreate once param is known; most callbacks dereference it directly, so they
     * depend on onCreate having passed its null-param early return.
     */
    public PoiSelectorAddressPresenter presenter = null;

    /**
     * The request read from "ExtraAddressParam". onCreate changes it in place
     * (searchTargetAddress, requestPageNum, query), while every follow-up page launch works on a
     * clone and changes only the clone.
     */
    public PoiSelectParam param = null;

    // 确认页返回的操作类型
    public String operation;
    /**
     * Filled from "ExtraUniverseAddress" when a confirm page returns, then forwarded as
     * "originAddress" in the selection broadcast; it stays null until such a result arrives.
     */
    public RpcPoi originAddress;

    public PoiSelectHeaderView headerView = null;

    public View cancelButton = null;

    /**
     * 业务线选择了城市之后修改状态为：true
     */
    public boolean citySelected = false;

    /**
     * Holds search results, recommendations, tips and the error and empty states; most
     * IAddressView callbacks here just delegate to it.
     */
    public BottomAddressRvContainer bottomContainer = null;

    /**
     * Entered in onCreate and exited in onDestroy, so the scene stays open exactly as long as the
     * activity lives past onCreate.
     */
    public Scene scene;

    /**
     * 是否显示"搜索记录"按钮
     */
    public Boolean searchRecordEnabled = null;

    /**
     * 当前输入的搜索文字，用于过滤城市列表
     */
    public String headerQuery;

    /**
     * 用户选择的地址
     */
    public RpcPoi selectedPoi;

    /**
     * Top switch bar; setTopBarVisible wires its click handling and setSearchMode and canGoBack
     * read or set its switch state.
     */
    public RecommendBackupServerLayout backupServerLayout;
    /**
     * 是否选择的是推荐地址
     */
    public boolean isRec;

    /**
     * 小巴业务的调用方id
     */
    public static final String CALLER_MINIBUS = "minibus";

    /**
     * Shows the toolbar only for airport address types. The title uses the home string when
     * addressType is 3 and the company string for any other airport type, such as 4; all other
     * cases hide the toolbar.
     */
    private void initTitleBar() {
        if (param == null || !param.isAirportAddressType()) {
            setToolbarVisibility(View.GONE);
            return;
        }
        setTitle(getString(param.addressType == 3 ? R.string.base_one_address_input_home : R.string.base_one_address_input_company));
        setToolbarVisibility(View.VISIBLE);
        setTitleLayoutGravity(Gravity.START);
    }

    /**
     * True when the launching param carried a non-empty query. loadContentView reads it once to
     * decide whether to keep param.query, then resets it to false.
     */
    public boolean queryFromIntent = false;

    /**
     * Receives header events. onItemAction is the main search path: it sets voice assistant
     * visibility, calls the host's optional searchTextCallback, then starts the search in the
     * bottom container.
     */
    public IHeaderViewListener headerListener = new IHeaderViewListener() {
        @Override
        public void onItemSelected(int position, String query) {
            // Kept so the CityFragment selection listener can record the query that was active
            // when a city was clicked.
            headerQuery = query;
            PoiSelectorAddressTrack.trackQueryCityClick(param, query);
            // Filtering only works while the fragment is attached; before showEmptyView2 runs, the
            // query is recorded but nothing is filtered.
            if (cityFragment != null && cityFragment.isAdded()) {
                cityFragment.filterView(position, query);
            }
        }

        @Override
        public void onHeaderBack() {
            // Back from the header swaps the result list for the city list and hides the voice
            // assistant.
            showEmptyView2();
            if (voiceController != null) {
                voiceController.hideAssistant();
            }
        }

        @Override
        public void onHeaderClear() {
            hideEmptyView();
            // Every link of the chain is null-checked; the assistant reappears only when the
            // focused item's edit text is empty after clearing.
            if (voiceController != null && headerView != null && headerView.getCurrentFocusCityAddressItem() != null && headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable() != null && TextUtils.isEmpty(headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable().getText())) {
                voiceController.showAssistant();
            }
        }

        @Override
        public void onItemAction(int position, PoiSelectParam param, String query) {
            //控制语音助手的显示和隐藏

            if (voiceController != null) {
                // The assistant is visible only while nothing is typed: an empty or null query
                // shows it and any text hides it.
                if (TextUtils.isEmpty(query)) {
                    voiceController.showAssistant();
                } else {
                    voiceController.hideAssistant();
                }
            }
            // This uses the activity's own param, not the param argument passed in by the header;
            // a null query is reported to the callback as "".
            if (PoiSelectActivity.this.param.searchTextCallback != null) {
                PoiSelectActivity.this.param.searchTextCallback.onSearchTextCallBack(query == null ? "" : query.toString(), PoiSelectActivity.this, PoiSelectActivity.this.param.addressType);
            }
            // The search runs with the param supplied by the header, which need not be the
            // activity's field.
            bottomContainer.startSearch(position, param, query);
        }

        @Override
        public void onEditFocusChanged(boolean hasFocus, EditText editText) {
        }
    };

    @Override
    public void setListLoading(boolean show) {
        bottomContainer.updateMapSelectEntrance(show);
    }

    @Override
    public void showErrorMessage(@androidx.annotation.Nullable String errorMessage) {
        // The city list is hidden first so the error message shown in the bottom list is visible.
        hideEmptyView();
        bottomContainer.showSearchEmptyView(errorMessage);
    }

    @Override
    public void hideKeyboard() {
        bottomContainer.showNoResultView();
    }

    @Override
    public void onPoiSearchStateChanged(Boolean searchEnabled) {
        // A null param or addressType 1, 3 or 4 leaves the record view untouched, so only other
        // types, for example 2, reach the code below.
        if (param == null ||
            param.addressType == 1 ||
            param.addressType == 3 ||
            param.addressType == 4) {
            return;
        }

        // Computed once and cached; later calls reuse the stored value. The preference under
        // "SEARCH_RECORD_SWITCH" plus the user id holds a millisecond timestamp and must be stored
        // as a long for the cast.
        if (searchRecordEnabled == null && param.getUserInfoCallback != null) {
            long switchFlag = (Long) SPUtils.get(this,
                    "SEARCH_RECORD_SWITCH" + param.getUserInfoCallback.getUid(),
                    0L);
            // Enabled when the stored timestamp is not today and history is not supported.
            // Example: the default 0L falls in 1970, so isToday is false and only the history
            // check decides.
            searchRecordEnabled = !DateUtils.isToday(switchFlag) && !PoiBaseLibCommonUtil.isSupportHistory(this);
        }
        // Unboxing: searchEnabled must not be null here, or this throws. searchRecordEnabled stays
        // null without a user-info callback, and the record view is then not shown.
        bottomContainer.rvHeaderLayout.setSearchRecordView(searchEnabled && Boolean.TRUE.equals(searchRecordEnabled));
    }

    public OnAddressSelectedListener addressSelectedListener = new OnAddressSelectedListener() {
        @Override
        public void onEntranceSelected(String detailPageId) {
            // Working on a clone keeps the changes below off this screen's own param.
            PoiSelectParam newPoiSelectParam = param.clone();
            // The launched page's param carries no search text callback, so typing there does not
            // reach the host's callback.
            newPoiSelectParam.searchTextCallback = null;
            // For airport types the next page hides common addresses, tips and both map entrances.
            // Its map hint uses the home string when addressType is 3 and the company string
            // otherwise.
            if (newPoiSelectParam.isAirportAddressType()) {
                //需要隐藏掉常用地址和定位的地址信息,隐藏掉地图入口
                newPoiSelectParam.hideHomeCompany = true;
                newPoiSelectParam.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                newPoiSelectParam.hideAllTips = true;
                newPoiSelectParam.isDispalyDestinationMapEntranceV6 = false;
                newPoiSelectParam.isDisplayDepartureMapEntranceV8 = false;

                if (newPoiSelectParam.addressType == 3) {
                    newPoiSelectParam.mapSelectHint = getResources().getString(R.string.base_one_address_input_home);
                } else {
                    newPoiSelectParam.mapSelectHint = getResources().getString(R.string.base_one_address_input_company);
                }
            }
            // City of the focused header item; getCurrentFocusCityAddressItem is dereferenced
            // without a null check here.
            RpcCity poiSearchCity = headerView.getCurrentFocusCityAddressItem().rpcCity;
            // At most one pair is rewritten. The start point becomes the searched city when that
            // city differs from the start point's city; otherwise a valid end point takes the
            // focused item's poi and city, if the item has a poi.
            if (poiSearchCity != null && param.isStartPoiValid() && !PoiSelectUtils.isSameCity(poiSearchCity, newPoiSelectParam.startPoiAddressPair.rpcCity)) {
                //切换了城市时，起点设置成当前搜索的城市
                newPoiSelectParam.startPoiAddressPair.rpcPoi = new RpcPoi(
                        PoiSelectUtils.cityToBaseInfo(poiSearchCity, PoiSelectActivity.this));
                newPoiSelectParam.startPoiAddressPair.rpcCity = poiSearchCity;
            } else if (poiSearchCity != null && param.isEndPoiValid() && headerView.getCurrentFocusCityAddressItem().rpcPoi != null) {
                //终点设置成输入框当前的地址及搜索城市
                newPoiSelectParam.endPoiAddressPair.rpcPoi = headerView.getCurrentFocusCityAddressItem().rpcPoi;
                newPoiSelectParam.endPoiAddressPair.rpcCity = poiSearchCity;
            }
            // Dispatch by addressType: 2, 4 and 3 open map select under request codes 11135, 11142
            // and 11141, which onActivityResult matches. 1 opens the departure confirm page under
            // 11136, and any other type launches nothing.
            if (2 == newPoiSelectParam.addressType) {
                //目的地
                goMapSelect(newPoiSelectParam, detailPageId, "o", 11135);
            } else if (1 == newPoiSelectParam.addressType) {
                //出发地
                goDepartureConfirmPage(newPoiSelectParam, detailPageId);
            } else if (4 == newPoiSelectParam.addressType) {
                //公司地址
                goMapSelect(newPoiSelectParam, detailPageId, "o", 11142);
            } else if (3 == newPoiSelectParam.addressType) {
                //家地址
                goMapSelect(newPoiSelectParam, detailPageId, "o", 11141);
            }
        }

        @Override
        public void onParamChanged(@Nullable PoiSelectParam<?, ?> param) {

        }

        @Override
        public void onPoiSelected(RpcPoi address, boolean isRec) {
            // A null pick is ignored, so the screen stays open.
            if (address == null) {
                return;
            }
            // For the minibus caller, addressType 1 and 2 open a confirm page under request code
            // 11137 or 11138, with broadcasting turned off in the clone; the outcome comes back
            // through the minibus block of onActivityResult. Other types do nothing.
            if (CALLER_MINIBUS.equals(param.callerId)) {
                //当业务线为小巴的时候，进入确认页面
                PoiSelectParam newPoiSelectParam = param.clone();
                newPoiSelectParam.isSendLocalBroadcast = false;
                if (1 == param.addressType) {
                    //进入出发地信息确认页面
                    PoiBaseBamaiLog.info(TAG, "enter minibus departure confirm page");
                    newPoiSelectParam.startPoiAddressPair = new PoiSelectPointPair(address);
                    // The tag is "rec_map_choose_t" for recommended picks and "sug_map_choose_t"
                    // for suggestion picks; the destination branch below does the same.
                    DidiAddressApiFactory.createApi(getApplicationContext()).startPoiSelectTagged(PoiSelectActivity.this,
                            newPoiSelectParam, 11137, isRec ? "rec_map_choose_t" : "sug_map_choose_t");
                } else if (2 == param.addressType) {
                    //进入目的地信息确认页面
                    PoiBaseBamaiLog.info(TAG, "enter minibus destination confirm page");
                    newPoiSelectParam.endPoiAddressPair = new PoiSelectPointPair(address);
                    DidiAddressApiFactory.createApi(getApplicationContext()).startPoiSelectWithTagForResult(PoiSelectActivity.this,
                            newPoiSelectParam, 11138, isRec ? "rec_map_choose_t" : "sug_map_choose_t");
                }
            } else if (address.extend_info != null &&
                address.extend_info.enableEnterConfirmDropOffPage == 1 &&
                !param.hidePoiTag) {
                // A poi whose extend_info flag equals 1 goes to the confirm page under request
                // 11135, unless poi tags are hidden; the confirmed address comes back through
                // onActivityResult.
                goPoiConfirmPage(address, isRec ? "rec_map_choose_t" : "sug_map_choose_t", "n");
            } else {
                // The field must be set before showPoiItem, because showPoiItem copies it into
                // both the result and the broadcast.
                PoiSelectActivity.this.isRec = isRec;
                PoiSelectActivity.this.showPoiItem(1, address);
            }
        }

        @Override
        public void onAddressClicked(RpcPoi address) {
            // For airport types a click saves the current location as a common address through the
            // presenter and the screen stays open; other types finish with result type 60.
            if (param.isAirportAddressType()) {
                presenter.setCurrentLocationAsCommonAddress(param);
            } else {
                PoiSelectActivity.this.showPoiItem(60, address);
            }
        }

        @Override
        public void onDismiss() {
            // Reloads common addresses once a child view is dismissed, but only when onCreate has
            // set up both presenter and param.
            if (presenter != null && param != null) {
                presenter.loadCommonPoi(param);
            }
        }
    };

    /**
     * Main exit path. It records selectedPoi for the quit tracking in onDestroy, lets the
     * presenter replace the address, then returns an AddressResult under "ExtraAddressResult". The
     * type is 1 for list picks and 60 for the address click.
     */
    @Override
    public void showPoiItem(int resultType, RpcPoi address) {

        PoiBaseLog.log(TAG, "setResultBack type=" + resultType + " address=" + address);
        selectedPoi = address;
        presenter.replaceAddress(param, address);
        Intent intent = new Intent();
        AddressResult result = new AddressResult();
        result.type = resultType;
        result.address = address;
        result.isRec = isRec;
        intent.putExtra("ExtraAddressResult", result);
        setResult(RESULT_OK, intent);
        // A broadcast goes out only when the param asks for it, has a managerCallback and
        // addressType is neither 3 nor 4. Example: addressType 2 with both set sends the action
        // carrying code -1, the type, the address, originAddress, operation and rec.
        if (param != null && param.isSendLocalBroadcast && param.managerCallback != null) {
            // 家和公司地址不发送广播
            if (param.addressType != 3 && param.addressType != 4) {
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("sdk_address_address_selected_action");
                broadcastIntent.putExtra("code", -1);
                broadcastIntent.putExtra("type", resultType);
                broadcastIntent.putExtra("addr", address);
                broadcastIntent.putExtra("originAddress", originAddress);
                broadcastIntent.putExtra("operation", operation);
                broadcastIntent.putExtra("rec", isRec);
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
                PoiBaseBamaiLog.info(TAG, "setResultBack sendBroadcast");
            }
        }
        // This calls the overridden finish below, so the theme's exit animation plays.
        finish();
    }

    @Override
    public void showAddressError(boolean isNetError, String errorCode) {
        bottomContainer.showErrorView(isNetError, errorCode);
    }

    @Override
    public void toLogin() {
    }

    @Override
    public void setSearchMode(boolean enable) {
        backupServerLayout.setBackupServerSwitch(enable);
    }

    @Override
    public void showRecSugList(boolean isFromTab, RpcRecSug.TrackParameterForChild trackParams, ArrayList<RpcPoi> recSugList, String searchList) {
    }

    @Override
    public boolean canGoBack() {
        return backupServerLayout.isBackupServerOn();
    }

    /**
     * Also called from onCreate with the preloaded data, isFromTab set to true and the data's lang
     * as the search list.
     */
    @Override
    public void showRecSug(boolean isFromTab, RpcRecSug recSugResult, String searchList) {
        bottomContainer.bindRecData(isFromTab, recSugResult, searchList);
    }

    /**
     * Changes the given param directly, so callers pass a clone. An AddressException from the
     * launch is only printed, and the screen stays as it is.
     */
    public final void goDepartureConfirmPage(PoiSelectParam newPoiSelectParam, String operation) {
        PoiBaseBamaiLog.info(TAG, "enterDepartureConfirmPage--- operation==" + operation);
        newPoiSelectParam.isSendLocalBroadcast = true;
        newPoiSelectParam.firstIntoNotReverse = true;
        try {
            DidiAddressApiFactory.createApi(getApplicationContext()).startPoiSelect(this, newPoiSelectParam, 11136);
        } catch (AddressException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the confirm request from a clone: the end point becomes the picked poi and the search
     * callback and searchTargetAddress are cleared. Request 11135 brings the result back. The log
     * prints the poi only when its base info is valid, otherwise "null".
     */
    public final void goPoiConfirmPage(RpcPoi poi, String operation, String from) {
        PoiBaseBamaiLog.info(TAG, "enterPoiConfirmPage ==" + ((poi != null && poi.isBaseInfoValid()) ? poi : "null"));
        PoiSelectParam newPoiSelectParam = param.clone();
        newPoiSelectParam.searchTextCallback = null;
        newPoiSelectParam.endPoiAddressPair = new PoiSelectPointPair(poi);
        newPoiSelectParam.searchTargetAddress = null;
        DidiAddressApiFactory.createApi(getApplicationContext()).startPoiSelectWithTags(PoiSelectActivity.this, newPoiSelectParam, 11135, operation, from);
    }

    /**
     * Launches with the caller's param and request code unchanged; the caller has already prepared
     * the param.
     */
    public final void goMapSelect(PoiSelectParam newPoiSelectParam, String operation, String from, int reqcode) {
        PoiBaseBamaiLog.info(TAG, "enterPoiConfirmPage--- operation==" + operation);
        DidiAddressApiFactory.createApi(getApplicationContext()).startPoiSelectWithTags(PoiSelectActivity.this, newPoiSelectParam, reqcode, operation, from);
    }

    @Override
    public void setBackButtonVisible(boolean show) {
        bottomContainer.rvHeaderLayout.setTipsLayoutViewShow(show);
    }

    @Override
    public void showPoiDetail(boolean isFromTab, RpcPoi address) {
        bottomContainer.rvHeaderLayout.updateChannel(isFromTab, address);
    }

    @Override
    public void showTipsBar(TipsBarInfo tipsBarInfo, String id, String positiveBtnName) {
        // With hideAllTips set, the bar is still shown but loses its right button; the passed
        // TipsBarInfo object itself is changed.
        if (param.hideAllTips && tipsBarInfo != null) {
            tipsBarInfo.right_button = null;
        }
        bottomContainer.showTipsBar(tipsBarInfo, id, positiveBtnName);
    }

    @Override
    public void showPoiList(ArrayList<RpcPoi> addressesList) {
        bottomContainer.updateCommonAddressList(addressesList);
    }

    @Override
    public void showCommonAddress(RpcCommonPoi address) {
        bottomContainer.updateCompanyAddress(address);
    }

    @Override
    public void removeCommonAddress(RpcCommonPoi address) {
        bottomContainer.updateHomeAddress(address);
    }

    /**
     * Exit animation comes from the theme when one was passed, otherwise the default slide-out.
     * Paths that call super.finish directly skip this override and choose their own animation.
     */
    @Override
    public void finish() {
        super.finish();
        if (theme != null) {
            overridePendingTransition(0, theme.exitPageAnim);
        } else {
            overridePendingTransition(0, R.anim.poi_one_address_right_out);
        }
    }

    @Override
    public void showSearchResult(boolean isSuccess, @androidx.annotation.Nullable String text) {
        bottomContainer.updateWrongReportButton(isSuccess, text);
    }

    @Override
    public void onAddressUpdated() {
        headerView.getCurrentFocusCityAddressItem().setSearchText("", false);
    }

    @Override
    public void setSearchText(String text) {
        bottomContainer.loadPoweredByLogo(text);
    }

    @Override
    public void showTips(TipsInfo tipsInfo) {
        bottomContainer.rvHeaderLayout.setAddressSugTips(tipsInfo);
    }

    @Override
    public void setMapLoading(boolean show) {
        // For addressType 3 or 4 every call also hides the home and company view, whatever the
        // show flag is.
        int addressType = param.addressType;
        if (addressType == 4 || addressType == 3) {
            bottomContainer.rvHeaderLayout.setHomeAndCompanyViewShow(false);
        }
        bottomContainer.rvHeaderLayout.setCommonAddressViewShow(show);
    }

    @Override
    public void setTopBarVisible(boolean show, boolean switchOn) {
        // The switch value is applied only when the bar is shown, while the click listener below
        // is installed on every call, replacing the previous one.
        if (show) {
            backupServerLayout.setVisibility(View.VISIBLE);
            backupServerLayout.setBackupServerSwitch(switchOn);
        } else {
            backupServerLayout.setVisibility(View.GONE);
        }
        backupServerLayout.setBackupServiceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning the switch off needs confirmation in a dialog; turning it on happens at
                // once. Both paths tell the presenter, so its state follows the switch.
                if (backupServerLayout.isBackupServerOn()) {
                    // 关闭前弹窗确认
                    Context context = PoiSelectActivity.this;
                    // The dialog cannot be cancelled, so only its buttons close it; the negative
                    // button leaves the switch on.
                    new AlertDialogFragment.Builder(context).setTitle(context.getString(R.string.sync_dialog_title_msg))
                            .setMessage(context.getString(R.string.sync_dialog_content_msg))
                            .setNegativeButton(context.getString(R.string.sync_dialog_cancel_msg),
                                    new AlertDialogFragment.OnClickListener() {
                                        @Override
                                        public void onClick(AlertDialogFragment fragment, View view) {
                                            fragment.dismiss();
                                        }
                                    }).setPositiveButton(R.string.sync_dialog_ok_msg, new AlertDialogFragment.OnClickListener() {
                                @Override
                                public void onClick(AlertDialogFragment fragment, View view) {
                                    fragment.dismiss();
                                    backupServerLayout.setBackupServerSwitch(false);
                                    presenter.setSwitchState(param, false);
                                }
                            }).setCancelable(false).create()
                            .show(getSupportFragmentManager(), "sync_dialog_close_tag");
                } else {
                    backupServerLayout.setBackupServerSwitch(true);
                    presenter.setSwitchState(param, true);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The blocks below are checked one after another rather than as else-ifs. Only the first
        // and the minibus blocks require RESULT_OK; the others are gated only by the request code
        // and the extra's type.
        super.onActivityResult(requestCode, resultCode, data);
        // 处理公司地址等设置结果
        if (data != null && RESULT_OK == resultCode) {
            AddressResult result = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            // Request 11 updates the company entry through showCommonAddress, and request 10 the
            // home entry through removeCommonAddress; each gets a fixed name from resources when
            // the conversion is non-null.
            if (11 == requestCode) {
                // 公司地址
                RpcCommonPoi poi = AddressConvertUtil.toRpcCommonPoi(result.address);
                if (poi != null) {
                    poi.name = getString(R.string.poi_one_address_company);
                }
                showCommonAddress(poi);
            } else if (10 == requestCode) {
                // 家庭地址
                RpcCommonPoi poi = AddressConvertUtil.toRpcCommonPoi(result.address);
                if (poi != null) {
                    poi.name = getString(R.string.poi_one_address_home);

                }
                removeCommonAddress(poi);
            }
        }
        // 目的地确认页返回
        if (data != null && 11135 == requestCode &&
            data.getSerializableExtra("poi_destination_confirm_map_select_address") instanceof RpcPoi) {
            // The instanceof test above also rejects a missing extra, so this cast holds.
            // originAddress and operation are stored first because showPoiItem puts them into the
            // broadcast.
            RpcPoi address = (RpcPoi) data.getSerializableExtra("poi_destination_confirm_map_select_address");
            originAddress = (RpcPoi) data.getSerializableExtra("ExtraUniverseAddress");
            operation = data.getStringExtra("ExtraOperation");
            showPoiItem(1, address);
            super.finish();
            overridePendingTransition(0, R.anim.poi_one_address_bottom_out_for_map_select);
        }
        /*出发地信息确认界面返回*/
        if (data != null && 11136 == requestCode &&
            data.getSerializableExtra("poi_departure_confirm_map_select_address") instanceof RpcPoi) {
            // Departure confirm result from request 11136, handled like the destination result
            // above.
            RpcPoi address = (RpcPoi) data.getSerializableExtra("poi_departure_confirm_map_select_address");
            originAddress = (RpcPoi) data.getSerializableExtra("ExtraUniverseAddress");
            operation = data.getStringExtra("ExtraOperation");
            showPoiItem(1, address);
            super.finish();
            overridePendingTransition(0, R.anim.poi_one_address_bottom_out_for_map_select);
        }

        /*设置家地址返回*/
        if (data != null && 11141 == requestCode &&
            data.getSerializableExtra("poi_destination_confirm_map_select_address") instanceof RpcPoi) {
            // Home address result from request 11141: the address is passed to
            // presenter.addWayPoint and the screen stays open.
            RpcPoi address = (RpcPoi) data.getSerializableExtra("poi_destination_confirm_map_select_address");
            originAddress = (RpcPoi) data.getSerializableExtra("ExtraUniverseAddress");
            operation = data.getStringExtra("ExtraOperation");
            if (address != null) {
                presenter.addWayPoint(param, address);
            }
        }
        /*设置公司地址返回*/
        if (data != null && 11142 == requestCode &&
            data.getSerializableExtra("poi_destination_confirm_map_select_address") instanceof RpcPoi) {
            // Company address result from request 11142, handled like the home result above; the
            // screen stays open.
            RpcPoi address = (RpcPoi) data.getSerializableExtra("poi_destination_confirm_map_select_address");
            originAddress = (RpcPoi) data.getSerializableExtra("ExtraUniverseAddress");
            operation = data.getStringExtra("ExtraOperation");
            if (address != null) {
                presenter.addWayPoint(param, address);
            }
        }
        /*onActivityResult选择小巴完成之后*/
        if (data != null && RESULT_OK == resultCode && CALLER_MINIBUS.equals(param.callerId)) {
            // Only the minibus confirm requests 11137 and 11138 apply; the returned AddressResult
            // is passed on through setMiniBusResult before the screen closes with the bottom-out
            // animation.
            if (11137 == requestCode || 11138 == requestCode) {
                AddressResult result = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
                setMiniBusResult(result);
                super.finish();
                overridePendingTransition(0, R.anim.poi_one_address_bottom_out_for_map_select);
            }
        }
    }

    @Override
    public void onBackClick() {
        // Records the back click and reports a cancelled result; onBackPressed below does the same
        // for the system back key.
        super.onBackClick();
        PoiSelectorAddressTrack.trackBackClick(param);
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status bar with a white background, so dark icons stay readable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarLightingCompat.setStatusBarLighting(this, true, Color.WHITE);

        scene = new Scene("map", "poi_selector");
        SceneManager.enterServiceScene(scene);

        RpcRecSug recSugResult = null;
        Intent intent = getIntent();
        // Marks the current page id as 102 before anything else reads it.
        PoiPageId.setCurrentPageId(102);
        if (intent != null) {
            param = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");
            if (param != null) {
                if (!TextUtils.isEmpty(param.query)) {
                    queryFromIntent = true;
                }
                PoiBaseLog.log(TAG, "PoiSelectActivity onCreate mPoiSelectorParam: "
                        + param);

                // When no search target is given and the start point is valid, searching is
                // anchored on a clone of the start point's base info.
                if (param.searchTargetAddress == null && param.isStartPoiValid()) {
                    param.searchTargetAddress = param.startPoiAddressPair.rpcPoi.base_info.clone();
                }

                // A non-zero fontScale is applied to this activity's resources; the Configuration
                // passed holds defaults apart from that scale, for example 1.3 for larger text.
                if (param.fontScale != 0) {
                    Resources resources = super.getResources();
                    Configuration config = new Configuration();
                    config.setToDefaults();
                    config.fontScale = param.fontScale;
                    resources.updateConfiguration(config, resources.getDisplayMetrics());
                }
                PoiSelectorAddressTrack.trackPageShow(param);

                // Paging restarts at page 1 on every launch.
                param.requestPageNum = 1;
            }

            theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");

            recSugResult = (RpcRecSug) intent.getSerializableExtra(KEY_REC_SUG_RESULT);
        }
        // Without a param the screen closes at once, before any view or presenter exists.
        if (param == null) {
            super.finish();
            return;
        }
        initTitleBar();
        presenter = new PoiSelectorAddressPresenter(param.isGlobalRequest, getApplicationContext(), this);
        // The activity's hashCode serves as an owner id here, for the injector, for bindPoiParams
        // and for the city selecter lookup; onDestroy releases it.
        presenter.handleErrorCode(hashCode());
        // Common addresses are requested only when the param asks for them.
        if (param.isShowCommonAddress) {
            presenter.loadCommonPoi(param);
        }
        DidiAddressCustomInjector.getInstance().setOwnerId(hashCode());
        setContentView(R.layout.activity_poi_select);

        setContentBackground();

        headerView = (PoiSelectHeaderView) findViewById(R.id.poi_select_header_view);
        cancelButton = findViewById(R.id.poi_select_cancel_button);

        backupServerLayout = (RecommendBackupServerLayout) findViewById(R.id.top_backup_server);

        cityListContainer = (ViewGroup) findViewById(R.id.poi_select_city_list);
        cityFragment = new CityFragment();
        cityFragment.setNeedEnableClickCityTopTab(param.isNeedEnableClickCityTopTab);
        cityFragment.setProductId(param.productid);
        cityFragment.setFirstClassCity(param.showAllCity);
        cityFragment.setGatherHotCity(false);
        cityFragment.setShowCityIndexControlView(param.isShowCityIndexControlView);
        // Every selection is tracked, with "" as the name when the city is null. A non-null city
        // also goes to the host's AddressCitySelecter and to the focused header item. Afterwards
        // the edit box is always re-enabled and focused, and the header listener is notified with
        // the current text or "".
        cityFragment.setCitySelectedListener(new CityFragment.OnCitySelectedListener() {
            @Override
            public void onCitySelected(RpcCity city) {
                if (city == null) {
                    PoiSelectorAddressTrack.trackCityListClick(param, "", headerQuery);
                } else {
                    PoiSelectorAddressTrack.trackCityListClick(param, city.name, headerQuery);
                }
                if (city != null) {
                    AddressCitySelecter citySelecter =
                            DidiAddressCustomInjector.getInstance().getCitySelecter(PoiSelectActivity.this.hashCode());
                    if (citySelecter != null) {
                        citySelecter.onCitySelected(city);
                    }
                    // 选中城市后，触发查询
                    headerView.getCurrentFocusCityAddressItem().setRpcCity(city, true);
                }
                citySelected = true;
                headerView.setAddressEditIsEditable(true);
                headerView.getCurrentFocusCityAddressItem().requestAddressFocus();
                Editable text = headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable().getText();
                String s = !TextUtils.isEmpty(text) ? text.toString() : "";
                headerView.notifyHeaderListener(param.addressType, param, s);
            }
        });
        // Preselects the city of the current address, when one is given.
        if (param.currentAddress != null) {
            cityFragment.setCity(param.currentAddress.getCity());
        }
        bottomContainer = (BottomAddressRvContainer) findViewById(R.id.poi_select_bottom_address_list_view);
        bottomContainer.setPoiSelectType(PoiSelectType.POI_SELECT);
        // Binds the owner id, param, preloaded rec data, this activity as callback and the
        // fragment manager into the list container before its header views are configured.
        bottomContainer.bindPoiParams(hashCode(), param, recSugResult, this, getSupportFragmentManager());
        bottomContainer.rvHeaderLayout.refreshCommonAddressView();
        bottomContainer.rvHeaderLayout.setLocationViewShow(param.isShowLocation);
        bottomContainer.rvHeaderLayout.refreshCommonAddressView();
        bottomContainer.rvHeaderLayout.setHomeAndCompanyViewShow(!param.isAirportAddressType());
        bottomContainer.rvHeaderLayout.setHostActivity(this);
        bottomContainer.setAddressPresenter(presenter);
        bottomContainer.setAddressSelectedListener(addressSelectedListener);
        bottomContainer.setOnEmptyAddressListener(emptyListener);
        // Tips stay hidden until setBackButtonVisible shows them.
        bottomContainer.rvHeaderLayout.setTipsLayoutViewShow(false);
        //是否隐藏终点Point排队标签
        bottomContainer.setHidePoiTag(param.hidePoiTag);

        // 注册语音识别组件到content view
        if (param.isVoiceAssistant) {
            initVoiceAssistant();
        }
        headerView.setPoiSelectHeaderViewListener(headerListener);
        headerView.applyParam(param);
        headerView.setLeftMarkIconVisible(param.isShowSearchLeftMarkIcon);
        // Airport types have no back button, show the search stroke and the backup bar, and drop
        // the bar's vertical margin.
        boolean isAirport = param.isAirportAddressType();
        headerView.setBackButtonVisible(!isAirport);
        headerView.setSearchEditStrokeVisible(isAirport);
        backupServerLayout.setVisibility(isAirport ? View.VISIBLE : View.GONE);
        if (isAirport) {
            backupServerLayout.setHaveVerticalMarginToDescLayout(false);
        } else {
            backupServerLayout.setHaveVerticalMarginToDescLayout(true);
        }

        // Cancel calls super.finish to skip the override's exit animation and fades out instead.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiSelectorAddressTrack.trackCancelClick(param);
                setResult(RESULT_CANCELED);
                PoiSelectActivity.super.finish();
                overridePendingTransition(0, R.anim.poi_one_address_alpha_out);
            }
        });
        // The back view uses the overridden finish, so the themed exit animation plays.
        findViewById(R.id.poi_select_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiSelectorAddressTrack.trackBackClick(param);
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Cached reverse-geo result from the location manager; a null value means no location
        // information.
        ReverseGeoResult reverseGeoResult = DIDILocationManager.getInstance(this).getReverseGeoResult();
        //城市ID非法，并且定位也没有信息，则禁用搜索框；城市搜索模式时，不进入搜索
        if (param.isSearchCityMode || (param.city_id < 1 && reverseGeoResult == null)
            || (!param.isStartPoiValid() && reverseGeoResult == null)) {
            // City list mode with the edit box disabled applies in city search mode, or when there
            // is no reverse-geo result and either city_id is below 1 or the start point is
            // invalid. Example: city_id 0 without a location result opens the city list.
            headerView.showCityListMode();
            headerView.setAddressEditIsEditable(false);
        } else {
            // With preloaded rec data the list is filled directly; otherwise the addresses are
            // loaded.
            if (recSugResult != null) {
                showRecSug(true, recSugResult, recSugResult.lang);
            } else {
                loadContentView(savedInstanceState);
            }
        }

        // 注册广播接收器，获取home和company地址更新
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(companyAddressReceiver,
                new IntentFilter("sdk_address_update_company_address"));
        // 注册finish广播接收器，结束当前activity
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishSugReceiver,
                new IntentFilter("sdk_address_finish_sug_activity"));
        // 注册广播接收器，推荐列表左滑时退出语音助手
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(recLeftDragReceiver,
                new IntentFilter("sdk_address_rec_left_drag_action"));

    }

    @Override
    public void onDestroy() {
        // Teardown order: leave the scene, record the quit with the chosen poi, release the
        // injector entry for this owner id, unregister the three receivers registered in onCreate,
        // then destroy the assistant.
        super.onDestroy();
        SceneManager.exitServiceScene(scene);

        reportSelectResult();

        DidiAddressCustomInjector.getInstance().release(hashCode());
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(companyAddressReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishSugReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(recLeftDragReceiver);
        if (voiceController != null) {
            voiceController.destroyAssistant();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The assistant exists only when the param enabled it, so pause and resume do nothing
        // otherwise.
        if (voiceController != null) {
            voiceController.pauseAssistant();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (voiceController != null) {
            voiceController.resumeAssistant();
        }
    }

    @Override
    public void hideLoading() {
        hideEmptyView();
        bottomContainer.showLoadingView();
    }

    @Override
    public void showContentView() {
        hideEmptyView();
        bottomContainer.showContentView();
    }

    @Override
    public void setContentMode(int mode) {

    }

    @Override
    public void setCity(RpcCity city) {

    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // The first argument is true only for a fresh start without saved state. Afterwards
        // param.query is kept only when it came from the intent, and the flag is reset. Example:
        // intent query "abc" survives the first call, and any later call clears it.
        bottomContainer.loadAddresses(savedInstanceState == null, param.query, false);
        if (!queryFromIntent) {
            param.query = null;
        }
        queryFromIntent = false;
    }

    @Override
    public void showEmptyView2() {

        // Swaps the result list for the city list.
        bottomContainer.setVisible(false);
        cityListContainer.setVisibility(View.VISIBLE);
        // 家和公司地址类型时显示全局热门城市
        if (param != null &&
            (param.addressType == 3 ||
                    param.addressType == 4)) {
            cityFragment.setProductId(-1);
            cityFragment.setGatherHotCity(true);
            cityFragment.setCities(null);
        } else {
            cityFragment.setProductId(param.productid);
            cityFragment.setGatherHotCity(false);
            final ArrayList cityProductData = param.getCities();
            if (!CollectionUtil.isEmpty(cityProductData)) {
                cityFragment.setCities(cityProductData);
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replacing into the container with commitAllowingStateLoss avoids an exception when state
        // was already saved; nothing is committed once the FragmentManager is destroyed.
        if (!fragmentManager.isDestroyed() && cityFragment != null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.poi_select_city_list, cityFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void hideEmptyView() {
        cityListContainer.setVisibility(View.GONE);
        bottomContainer.setVisible(true);
    }

    /**
     * Empty-view actions: map selection reuses the entrance path with "top_tab_map_choose_t", a
     * tapped item must be an RpcPoi and finishes as type 1, and add-new only reports the entrance.
     */
    public EmptyView.OnEmptyAddressListener<Object> emptyListener = new EmptyView.OnEmptyAddressListener<Object>() {
        @Override
        public void onSelectFromMap() {
            addressSelectedListener.onEntranceSelected("top_tab_map_choose_t");
        }

        @Override
        public void onAddressSelected(Object object) {
            // 空视图点击条目选择
            PoiSelectActivity.this.showPoiItem(1, (RpcPoi) object);
        }

        @Override
        public void onAddNewAddress() {
            // 地址来源埋点
            SugReportPoiWrapper.reportPoiDetailWithExtras(PoiSelectActivity.this,
                    param, ReportEntry.DetailPageType.TYPE_ADD_NEW, null,
                    bottomContainer.getEmptyViewReportNewEntranceParam());
        }
    };

    /**
     * 初始化语音助手
     */
    public final void initVoiceAssistant() {
        // Runs only when the param enables the assistant. Recognized speech is written into the
        // header as the query, and a wake-up plays a white sweep.
        voiceController = new VioceAssistantController(this, TAG);
        voiceController.createAssistant(bottomContainer);

        voiceController.setUserSpeakedListener(new VioceAssistantController.OnUserSpeaked() {
            @Override
            public void setTextToQueryAddress(String address) {
                headerView.updateCurrentText(address, true);
            }
        });

        voiceController.setStatusChangedListener(new VioceAssistantController.OnAssistantStatusChanged() {
            @Override
            public void onWakeUp() {
                SweepView.startSweep(
                        getApplicationContext(),
                        new int[]{Color.WHITE});
            }
        });
    }

    /**
     * 首页和确认页入口不显示推荐地址
     */
    public final boolean isNeedShowRecommend(PoiSelectParam param) {
        // Returns false for a null param or when entrancePageId equals "homepage" or
        // "confirmpage", ignoring case, so "HomePage" also gives false. A null entrancePageId
        // gives true.
        if (param == null) {
            return false;
        }
        if ((("homepage").equalsIgnoreCase(param.entrancePageId) ||
                ("confirmpage").equalsIgnoreCase(param.entrancePageId))) {
            return false;
        }
        return true;
    }

    /**
     * 设置内容区背景色
     */
    public final void setContentBackground() {
        // Needs theme to be read first; onCreate reads the Intent extras before calling this.
        if (theme != null) {
            getContentLayout().setBackgroundColor(theme.defaultBackgroundColor);
        } else {
            getContentLayout().setBackgroundColor(getResources().getColor(R.color.poi_select_content_view_bg_color));
        }
    }

    /**
     * 返回小巴选择结果并关闭页面
     */
    public final void setMiniBusResult(AddressResult result) {
        // A null result does nothing. Otherwise the activity result is a new AddressResult with
        // only address, cardInfo and stationInfo copied, while the broadcast carries the full
        // original result. The broadcast follows the same param conditions as showPoiItem but
        // ignores addressType.
        if (result != null) {
            Intent intent = new Intent();
            AddressResult resultTemp = new AddressResult();
            resultTemp.address = result.address;
            resultTemp.cardInfo = result.cardInfo;
            resultTemp.stationInfo = result.stationInfo;
            intent.putExtra("ExtraAddressResult", resultTemp);
            setResult(RESULT_OK, intent);
            if (param != null && param.isSendLocalBroadcast && param.managerCallback != null) {
                Intent minibusIntent = new Intent();
                minibusIntent.setAction("sdk_address_minibus_selected_action");
                minibusIntent.putExtra("minibus_status", -1);
                minibusIntent.putExtra("minibus_address", result);
                LocalBroadcastManager.getInstance(this).sendBroadcast(minibusIntent);
                PoiBaseBamaiLog.info(TAG, "setMiniBusResult sendBroadcast");
            }
            finish();
        }
    }

    /**
     * 控制取消按钮的显示
     */
    public final void setCancelButtonVisible(boolean hasContent) {
        if (hasContent) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * 数据上报
     */
    public final void reportSelectResult() {
        // Without a param there is nothing to report. The origin is the start poi only when the
        // start pair is valid, and selectedPoi is null when nothing was chosen.
        if (param == null) {
            return;
        }
        RpcPoi originPoi = null;
        if (param.isStartPoiValid()) {
            originPoi = param.startPoiAddressPair.rpcPoi;
        }
        PoiSelectorAddressTrack.trackQuitClick(param, originPoi, selectedPoi);
    }

    @Override
    public void onPoiClick(RpcPoi addressItem) {
        bottomContainer.refreshAddressItem(addressItem);
    }

    @Override
    public void onSearchCleared() {

        // Sends only the action and code -1, whatever the address type, through the local
        // broadcast manager.
        Intent intent = new Intent();
        intent.setAction("sdk_address_home_and_company_selected_action");
        intent.putExtra("code", -1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        PoiBaseBamaiLog.info(TAG, "setResultBack sendBroadcast homeAndCompany");

    }

    //接收家和公司地址的更新
    public final BroadcastReceiver companyAddressReceiver = new BroadcastReceiver() {
        // Type 1 updates the home entry through removeCommonAddress and type 2 the company entry
        // through showCommonAddress; a missing type reads as -1 and, like any other value, is
        // ignored. Exceptions, such as a failed cast of the extra, are only printed.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"sdk_address_update_company_address".equals(intent.getAction())) {
                return;
            }
            try {
                RpcCommonPoi addr = (RpcCommonPoi) intent.getSerializableExtra("address");
                int updateType = intent.getIntExtra("type", -1);
                if (updateType == 1) {
                    removeCommonAddress(addr);
                } else if (updateType == 2) {
                    showCommonAddress(addr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Lets other screens close this one; super.finish skips the themed exit animation.
     */
    public final BroadcastReceiver finishSugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"sdk_address_finish_sug_activity".equals(intent.getAction())) {
                return;
            }
            try {
                PoiSelectActivity.super.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A left drag on the recommendation list closes the assistant view, when an assistant exists;
     * failures are only logged.
     */
    public final BroadcastReceiver recLeftDragReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"sdk_address_rec_left_drag_action".equals(intent.getAction())) {
                return;
            }
            try {
                if (voiceController != null) {
                    voiceController.quitAssistantView();
                }
            } catch (Exception e) {
                PoiBaseLog.log(TAG, "recLeftDragBroadcastReceiver e " + (e != null ? e.getMessage() : ""));
            }
        }
    };

}
