/*
 * Shows a searchable list of places where the user picks the one whose data is wrong, then opens
 * the report detail page for it. onCreate clones the incoming PoiSelectParam and strips it down:
 * no common addresses, no location row, and home/company types become destination. It then binds
 * the param to the BottomAddressRvContainer with a presenter and three listeners. A POI list
 * passed in the intent is shown after a short delay with channel-type entries removed; otherwise
 * the container loads addresses itself. Picking a POI or tapping add-new hands selectParam to
 * SugReportPoiWrapper, and a local broadcast closes the page.
 */
package com.sdk.address.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.util.CollectionUtil;
import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.ReportEntry;
import com.sdk.address.IHeaderViewListener;
import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.bottom.BottomAddressRvContainer;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.bottom.PoiSelectType;
import com.sdk.address.address.presenter.PoiSelectorAddressPresenter;
import com.sdk.address.address.view.IAddressView;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.util.StatusBarUtils;
import com.sdk.address.util.UiUtils;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.PoiSelectCityAndAddressContainer;
import com.sdk.address.widget.PoiSelectHeaderView;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * 纠正地址
 */

public class ReportPoiActivity extends BaseActivity implements IAddressView {
    public static final String TAG = "ReportPoiActivity";

    public static final boolean DEBUG = false;

    /**
     * Intent keys read in onCreate: a serialized ArrayList of RpcPoi, a serialized PoiSelectParam,
     * and a Parcelable that is used only when the param has no searchTargetAddress of its own.
     */
    public static final String EXTRA_RPC_POI_LIST = "rpc_poi_list";
    public static final String EXTRA_POI_SELECT_PARAM = "poi_select_param ";
    public static final String EXTRA_SEARCH_TARGET_ADDRESS = "search_target_address";

    /**
     * Intent key for a serialized String that is compared against FROM_SUG and FROM_REC to fill
     * the report's entrance and location types.
     */
    public static final String EXTRA_FROM_PAGE = "from_page";

    /**
     * Assigned from the layout in onCreate; most IAddressView callbacks below check it for null
     * before forwarding to it.
     */
    public BottomAddressRvContainer addressContainer;

    /**
     * Clone of the intent's param, changed in onCreate; null when the intent carried none, and
     * then no report opens because SugReportPoiWrapper returns early on a null param.
     */
    public PoiSelectParam<?, ?> selectParam;
    public String fromPage;

    /**
     * Possible values of fromPage; any other value, including null, leaves entrance_type empty and
     * location_type at "7".
     */
    public static final String FROM_SUG = "from_sug";
    public static final String FROM_REC = "from_rec";


    /**
     * Callbacks of the container's empty view: adding a new address opens the report page as
     * TYPE_ADD_NEW with no POI and with the extras the container supplies for that entrance.
     */
    public final EmptyView.OnEmptyAddressListener<Object> emptyAddressListener = new EmptyView.OnEmptyAddressListener<Object>() {
        @Override
        public void onAddNewAddress() {
            SugReportPoiWrapper.reportPoiDetailWithExtras(ReportPoiActivity.this, selectParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null,
                    addressContainer.getEmptyViewReportNewEntranceParam());
        }

        @Override
        public void onSelectFromMap() {
            // Delegates to addressSelectedListener, whose onEntranceSelected body is empty in this
            // class.
            addressSelectedListener.onEntranceSelected("top_tab_map_choose_t");
        }

        @Override
        public void onAddressSelected(Object addressInfo) {
        }
    };

    /**
     * Only onItemAction acts; back, clear, item selection and focus events are ignored.
     */
    public final IHeaderViewListener headerViewListener = new IHeaderViewListener() {
        @Override
        public void onHeaderBack() {
        }

        @Override
        public void onHeaderClear() {
        }

        // Header edits start a search in the container with the header's address type, param and
        // keyword.
        @Override
        public void onItemAction(final int addressType, final PoiSelectParam param, String keyword) {
            if (addressContainer != null) {
                addressContainer.startSearch(addressType, param, keyword);
            }
        }

        @Override
        public void onItemSelected(int addressType, String addressInfo) {
        }

        @Override
        public void onEditFocusChanged(boolean isPickUp, EditText editText) {
        }
    };

    /**
     * Only onPoiSelected acts; the other selection callbacks are empty.
     */
    public final OnAddressSelectedListener addressSelectedListener = new OnAddressSelectedListener() {
        @Override
        public void onEntranceSelected(String entranceKey) {
        }

        // Turns a tapped POI into an error report. POIs without base_info are ignored; the
        // tracking call needs a non-empty poi_id, but the report opens even without one.
        @Override
        public void onPoiSelected(RpcPoi poi, boolean isRailProduct) {
            if (poi != null && poi.base_info != null) {
                if (!TextUtils.isEmpty(poi.base_info.poi_id)) {
                    AddressTrack.trackChoosePoiReport(poi.base_info.poi_id);
                }
                // 进入到详情页
                HashMap<String, String> extras = new HashMap<String, String>();
                // userid stays an empty string when there is no user-info callback.
                String userId = "";
                if (selectParam != null && selectParam.getUserInfoCallback != null) {
                    userId = selectParam.getUserInfoCallback.getUid();
                }
                // Mapping from fromPage: FROM_REC gives entrance "0" and location "7"; FROM_SUG
                // gives entrance "1" and location "0"; anything else gives entrance "" and
                // location "7".
                String entranceType = "";
                if (FROM_REC.equals(fromPage)) {
                    entranceType = "0";
                } else if (FROM_SUG.equals(fromPage)) {
                    entranceType = "1";
                }
                String locationType = "7";
                if (FROM_SUG.equals(fromPage)) {
                    locationType = "0";
                }
                // These three keys are the only ones SugReportPoiWrapper reads from the extras
                // map.
                extras.put("location_type", locationType);
                extras.put("entrance_type", entranceType);
                extras.put("userid", userId);
                SugReportPoiWrapper.reportPoiDetailWithExtras(ReportPoiActivity.this, selectParam, ReportEntry.DetailPageType.TYPE_REPORT_ERROR, poi.base_info, extras);
            }
        }

        @Override
        public void onAddressClicked(RpcPoi address) {
        }

        @Override
        public void onParamChanged(@Nullable PoiSelectParam<?, ?> param) {
        }

        @Override
        public void onDismiss() {

        }
    };

    /**
     * Registered at the end of onCreate for POPUP_MORE_INFO_FINISH_BROADCAST only.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Unregisters before checking the action, so the receiver handles at most one
            // broadcast; the field is also nulled, which turns the later call from onDestroy into
            // a no-op.
            unregisterFinishReceiver();
            if (action.equals(Constant.POPUP_MORE_INFO_FINISH_BROADCAST)) {
                ReportPoiActivity.this.finish();
            }
        }
    };

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarWhite(this);
        super.onCreate(savedInstanceState);
        // Reuses the shared POI selector layout; its back and cancel views are hidden below and
        // the toolbar title is shown instead.
        setContentView(R.layout.activity_poi_select);
        getContentLayout().setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.poi_select_content_view_bg_color, null));
        setToolbarVisibility(View.VISIBLE);
        setTitle(getString(R.string.poi_one_address_address_wrong));
        this.findViewById(R.id.poi_select_back_view).setVisibility(View.GONE);
        this.findViewById(R.id.poi_select_cancel_button).setVisibility(View.GONE);
        PoiSelectHeaderView headerView = findViewById(R.id.poi_select_header_view);
        addressContainer = findViewById(R.id.poi_select_bottom_address_list_view);

        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();

        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 10dp on the sides and bottom with no top margin; the same 10dp also becomes the search
        // field's left margin further down.
        int marginHorizontal = UiUtils.dip2px(this, 10f);
        int topMargin = 0;
        headerView.setContainerMargins(marginHorizontal, topMargin, marginHorizontal, marginHorizontal);

        headerView.setPoiSelectHeaderViewListener(headerViewListener);
        Intent intent = getIntent();

        selectParam = (PoiSelectParam<?, ?>) (intent.getSerializableExtra(EXTRA_POI_SELECT_PARAM ));
        // The changes below are made to the clone returned here, not to the instance read from the
        // intent.
        selectParam = (selectParam == null) ? null : selectParam.clone();

        // May be null; see the mapping in onPoiSelected.
        fromPage = (String) intent.getSerializableExtra(EXTRA_FROM_PAGE);

        // Reconfigures the param for the report page: no request scene, search or share callbacks,
        // no home/company, common addresses, map entrance or location row, and a report-specific
        // hint.
        if (selectParam != null) {
            selectParam.requestScene = "";
            selectParam.searchTextCallback = null;
            selectParam.hideHomeCompany = true;
            selectParam.isShowCommonAddress = false;
            selectParam.isDispalyDestinationMapEntranceV6 = false;
            selectParam.isShowLocation = false;
            selectParam.searchHint = getResources().getString(R.string.poi_one_address_enter_address_to_search);
            selectParam.sharePoiCallback = null;
            // Home (3) and company (4) types become 2, which the wrapper's table maps to dropoff;
            // types 1 and 5 are kept as they are.
            if (selectParam.addressType == 3
                    || selectParam.addressType == 4) {
                selectParam.addressType = 2;
            }
            // The intent extra is only a fallback; a target address already in the param wins.
            if (selectParam.searchTargetAddress == null) {
                selectParam.searchTargetAddress = intent.getParcelableExtra(EXTRA_SEARCH_TARGET_ADDRESS);
            }

            //处理起终点搜索框文本
            headerView.applyParam(selectParam);

            // Pre-fills the search box with the param's query; loadContentView later uses the
            // query for one load and then clears it.
            headerView.updateCurrentText(selectParam.query, false);
        }

        PoiSelectCityAndAddressContainer addressItemView = headerView.getCurrentFocusCityAddressItem();
        View mSearchAddressEditText = null;
        if (addressItemView != null) {
            //在纠偏页面不允许切城
            addressItemView.setCitySelectEnable(false);
            mSearchAddressEditText =
                    addressItemView.getSearchAddressEditTextErasable();
        }
        // Gives the search field 14.5dp of right padding and, when its layout params support
        // margins, a 10dp left margin while keeping its other margins.
        if (mSearchAddressEditText != null) {
            mSearchAddressEditText.setPadding(
                    mSearchAddressEditText.getPaddingLeft(), mSearchAddressEditText.getPaddingTop(),
                    UiUtils.dip2px(this, 14.5f),
                    mSearchAddressEditText.getPaddingBottom());
            ViewGroup.LayoutParams editTextLayoutParams = mSearchAddressEditText.getLayoutParams();
            if (editTextLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) editTextLayoutParams).setMargins(
                        marginHorizontal, ((ViewGroup.MarginLayoutParams) editTextLayoutParams).topMargin,
                        ((ViewGroup.MarginLayoutParams) editTextLayoutParams).rightMargin,
                        ((ViewGroup.MarginLayoutParams) editTextLayoutParams).bottomMargin
                );
            }
        }


        // Without a param, the presenter is built as non-global.
        boolean isGlobal = selectParam == null ? false : selectParam.isGlobalRequest;

        PoiSelectorAddressPresenter addressPresenter = new PoiSelectorAddressPresenter(isGlobal, getApplicationContext(), this);
        // The same hashCode() value is passed to bindPoiParams below.
        addressPresenter.handleErrorCode(hashCode());
        // A non-empty list from the intent is wrapped in an RpcRecSug. An absent or empty list
        // leaves poiResult null, so the container loads its own data.
        ArrayList<RpcPoi> recPoiList = (ArrayList<RpcPoi> ) intent.getSerializableExtra(EXTRA_RPC_POI_LIST );
        RpcRecSug poiResult = null;
        if (recPoiList != null && !recPoiList.isEmpty()) {
            poiResult = new RpcRecSug();
            poiResult.result = recPoiList;
        }

        addressContainer.setPoiSelectType(PoiSelectType.REPORT_POI);

        addressContainer.bindPoiParams(hashCode(), selectParam, poiResult, this, getSupportFragmentManager());

        // Hides the header's common-address, location and tips rows and switches off per-item
        // delete and report-wrong actions, leaving a tap handled by addressSelectedListener as the
        // way to report.
        addressContainer.rvHeaderLayout.setCommonAddressViewShow(false);
        addressContainer.rvHeaderLayout.setLocationViewShow(false);
        addressContainer.setAddressPresenter(addressPresenter);
        addressContainer.setAddressSelectedListener(addressSelectedListener);
        addressContainer.setOnEmptyAddressListener(emptyAddressListener);
        addressContainer.rvHeaderLayout.setTipsLayoutViewShow(false);
        addressContainer.setDeleteEnable(false);
        addressContainer.setReportWrongAddressEnable(false);

        // Chooses the data source: a null poiResult loads through the container using the saved
        // state; otherwise the passed list is shown with channel-type POIs removed.
        if (poiResult == null) {
            loadContentView(savedInstanceState);
        } else {
            //延迟100ms再展示推荐数据
            final RpcRecSug recSug = poiResult;
            addressContainer.postDelayed(() -> {
                showFilteredRecSug(recSug);
            }, 100);
        }

        // 收到关闭广播时退出
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver, new IntentFilter(Constant.POPUP_MORE_INFO_FINISH_BROADCAST));
    }

    @Override
    public void onDestroy() {
        // Unregistering is harmless even if the receiver already fired, because the field is then
        // null.
        super.onDestroy();
        unregisterFinishReceiver();
    }

    /**
     * Can be called any number of times: the first call unregisters and nulls the field, and later
     * calls find null and return. An IllegalArgumentException for a receiver that is not
     * registered is swallowed.
     */
    public final void unregisterFinishReceiver() {
        if (finishReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
            } catch (IllegalArgumentException ex) {
                // 未注册时忽略
            }
            finishReceiver = null;
        }
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // The container is told whether this is a first-time load (savedInstanceState == null) and
        // is given the param's query, or "" without a param. The query is then set to null so it
        // drives only one load.
        if (addressContainer != null) {
            addressContainer.loadAddresses(savedInstanceState == null,
                    selectParam == null ? "" : selectParam.query, false);
        }
        if (selectParam != null) {
            selectParam.query = null;
        }
    }

    @Override
    public void setMapLoading(boolean isLoading) {

    }

    @Override
    public void setListLoading(boolean isLoading) {

    }

    @Override
    public void setSearchText(String searchText) {
        // 加载poweredLogo数据
        if (addressContainer != null) {
            addressContainer.loadPoweredByLogo(searchText);
        }
    }

    @Override
    public void showSearchResult(boolean isFocus, @androidx.annotation.Nullable String searchText) {

    }

    @Override
    public void showPoiItem(int position, RpcPoi poi) {

    }

    @Override
    public void showPoiDetail(boolean updated, RpcPoi poi) {

    }

    /**
     * Presenter callback that redraws the matching item in the container.
     */
    @Override
    public void onPoiClick(RpcPoi poi) {
        if (addressContainer != null) {
            addressContainer.refreshAddressItem(poi);
        }
    }

    @Override
    public void showPoiList(ArrayList<RpcPoi> poi) {

    }

    @Override
    public void hideKeyboard() {
        if (addressContainer != null) {
            addressContainer.showNoResultView();
        }
    }

    /**
     * Presenter errors appear as the container's search-empty view with the message.
     */
    @Override
    public void showErrorMessage(@androidx.annotation.Nullable String errorMessage) {
        if (addressContainer != null) {
            addressContainer.showSearchEmptyView(errorMessage);
        }
    }

    @Override
    public void showRecSugList(boolean isFocus, RpcRecSug.TrackParameterForChild trackParameterForChild, ArrayList<RpcPoi> rpcPoiList, String lang) {

    }

    /**
     * Presenter results are bound unfiltered; channel-type filtering applies only to the list
     * passed in the intent.
     */
    @Override
    public void showRecSug(boolean fromCache, RpcRecSug rpcRecSug, String query) {
        if (addressContainer != null) {
            addressContainer.bindRecData(fromCache, rpcRecSug, query);
        }
    }

    /**
     * Builds a full-width, single-line bold label with 14dp padding, ellipsized at the end.
     * getDimension already returns pixels, which is why COMPLEX_UNIT_PX is used.
     */
    public final View createWrongAddressView() {
        TextView textView = new TextView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        int padding = UiUtils.dip2px(this, 14f);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(R.string.poi_one_address_select_wrong_address);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.poi_one_address_text_middle));
        textView.setTextColor(
                ResourcesCompat.getColor(getResources(), R.color.poi_one_address_text_normal, null));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }



    /**
     * Removes every POI whose base_info.type is in the set, in place, and returns the same object.
     * Matches are collected first and removed afterwards, so the list is not changed while it is
     * iterated. A null result, empty list or null set returns poiResult unchanged; null POIs and
     * POIs without base_info stay. Example: types [channel, poi, channel] with set {channel} leave
     * [poi].
     */
    public final RpcRecSug removeFilteredTypes(RpcRecSug poiResult, Set<String> filteredPoiIds) {
        if (poiResult != null && !CollectionUtil.isCollectionEmpty(poiResult.result)
                && filteredPoiIds != null) {
            List<RpcPoi> filteredRes = new ArrayList<>();
            for (RpcPoi poi : poiResult.result) {
                if (poi != null && poi.base_info != null && filteredPoiIds.contains(poi.base_info.type)) {
                    filteredRes.add(poi);
                }
            }
            poiResult.result.removeAll(filteredRes);
        }
        return poiResult;
    }

    /**
     * recSug must be non-null because its lang is read after filtering. Filtering changes
     * recSug.result, which is the list taken from the intent.
     */
    public final void showFilteredRecSug(RpcRecSug recSug) {
        //纠偏地址隐藏的type
        final Set<String> filterPoiTypes = new HashSet<>(Collections.singletonList("channel"));
        //设置数据
        addressContainer.bindRecData(false, removeFilteredTypes(recSug, filterPoiTypes), recSug.lang);
    }

    @Override
    public void showEmptyView2() {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void setTopBarVisible(boolean visible, boolean animation) {

    }

    @Override
    public void setBackButtonVisible(boolean visible) {

    }

    @Override
    public void showCommonAddress(RpcCommonPoi rpcCommonPoi) {

    }

    @Override
    public void removeCommonAddress(RpcCommonPoi rpcCommonPoi) {
    }

    /**
     * Forwards the presenter's request to show content to the container.
     */
    @Override
    public void showContentView() {
        if (addressContainer != null) {
            addressContainer.showContentView();
        }
    }

    @Override
    public void hideLoading() {
        if (addressContainer != null) {
            addressContainer.showLoadingView();
        }
    }

    @Override
    public void setContentMode(int addressType) {

    }

    @Override
    public void showTips(TipsInfo tips) {

    }

    /**
     * Forwards the visibility flag and message to the container's error view.
     */
    @Override
    public void showAddressError(boolean visible, String errMsg) {
        if (addressContainer != null) {
            addressContainer.showErrorView(visible, errMsg);
        }
    }

    @Override
    public void showTipsBar(TipsBarInfo tipsBarInfo, String argOrigin, String argDestination) {

    }

    @Override
    public void toLogin() {

    }

    @Override
    public void setCity(RpcCity city) {

    }
}
