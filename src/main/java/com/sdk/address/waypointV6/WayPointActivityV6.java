package com.sdk.address.waypointV6;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.util.ToastHelper;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.R;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.view.IAddressView;
import com.sdk.address.city.view.CityFragment;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.Constent;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.waypoint.enetity.WayPointResult;
import com.sdk.address.waypointV6.listener.WayPointHeaderListener;
import com.sdk.address.waypointV6.presenter.WayPointPresenterV6;
import com.sdk.address.waypointV6.widget.OnAddressSelectedListener;
import com.sdk.address.waypointV6.widget.WayPointBottomAddressListContainerV6;
import com.sdk.address.waypointV6.widget.WayPointCityAndAddressHolder;
import com.sdk.address.waypointV6.widget.WayPointHeaderViewV6;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

/**
 * The way-point page: the header's rows (stops and the destination) on top, the list of
 * recommendations and suggestions for the focused row below. A picked address fills the focused
 * row; "Done" hands the rows back as a {@link WayPointResult} under
 * {@link WayPointResult#EXTRA_WAY_POINT_RESULT}. It is the view of {@link WayPointPresenterV6}.
 */
public class WayPointActivityV6 extends BaseActivity implements IAddressView {

    public static final String TAG = "WayPointActivityV6";

    /** Request codes of the pages this one opens: home (10) and company (11) as the list sets them, map choose. */
    public static final int REQUEST_HOME = 10;
    public static final int REQUEST_COMPANY = 11;
    public static final int REQUEST_MAP_CHOOSE = 11135;

    public PoiSelectParam param = null;
    public DidiAddressTheme theme = null;
    public WayPointPresenterV6 presenter = null;
    public WayPointHeaderViewV6 headerView = null;
    public WayPointBottomAddressListContainerV6 bottomContainer = null;
    public ViewGroup cityListContainer = null;
    public CityFragment cityFragment = null;

    public final WayPointHeaderListener headerListener = new WayPointHeaderListener() {
        @Override
        public void onQueryChanged(int type, String key) {
            bottomContainer.startSearch(type, param, key);
        }

        @Override
        public void onFocusChanged(boolean lastFocus, android.widget.EditText editText) {
            // A row's city field took the focus: the city list replaces the address list.
            showEmptyView2();
        }

        @Override
        public void onPoiSelected(int type, PoiSelectParam<?, ?> selectParam, String keywords) {
            // A row became the search target (focused, tapped or its city changed).
            hideEmptyView();
            bottomContainer.startSearch(type, param, keywords);
        }

        @Override
        public void onClearClick() {
            // Sent with the city field's focus: the address list makes room for the cities.
            bottomContainer.setVisible(false);
        }

        @Override
        public void onBackClick() {
            // Sent with an address field's focus: back from the city list to the addresses.
            hideEmptyView();
        }

        @Override
        public void onCityClick() {
            // A row was removed.
            onRowsChanged();
        }

        @Override
        public void onCancelClick() {
            // A stop was added.
            onRowsChanged();
        }
    };

    public final OnAddressSelectedListener addressSelectedListener = new OnAddressSelectedListener() {
        @Override
        public void onAddressSelected(@Nullable RpcPoi address, boolean isRec) {
            fillFocusedRow(address, isRec ? WayPointDataPair.REC_SOURCE_TYPE : WayPointDataPair.SUG_SOURCE_TYPE);
        }

        @Override
        public void onEntranceTypeSelected(String entranceType) {
            // The map-choose entrances open the poi confirm page on a copy of this page's param.
            PoiSelectParam newParam = param.clone();
            newParam.searchTextCallback = null;
            DidiAddressApiFactory.createApi(getApplicationContext())
                    .startPoiSelectWithTags(WayPointActivityV6.this, newParam, REQUEST_MAP_CHOOSE, entranceType, "o");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            param = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");
            theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");
        }
        // Without a param there is nothing to edit: the page closes at once.
        if (param == null) {
            super.finish();
            return;
        }
        PoiBaseLog.log(TAG, "WayPointActivityV6 onCreate param: " + param);
        setToolbarVisibility(View.VISIBLE);
        setTitle(getString(R.string.way_point_title));
        setContentView(R.layout.way_point_activity_v6);
        if (theme != null) {
            getContentLayout().setBackgroundColor(theme.defaultBackgroundColor);
        }

        presenter = new WayPointPresenterV6(param.isGlobalRequest, getApplicationContext(), this);
        headerView = findViewById(R.id.way_point_header_view);
        bottomContainer = findViewById(R.id.way_point_bottom_container);
        cityListContainer = findViewById(R.id.way_point_city_list);

        bottomContainer.setWayPointActivity(this);
        bottomContainer.setWayPointAddressPresenter(presenter);
        bottomContainer.setAddressSelectedListener(addressSelectedListener);
        bottomContainer.bindParam(hashCode(), param);
        bottomContainer.updateHomeCompanyMore();

        cityFragment = new CityFragment();
        cityFragment.setProductId(param.productid);
        cityFragment.setCitySelectedListener(new CityFragment.OnCitySelectedListener() {
            @Override
            public void onCitySelected(RpcCity city) {
                setCity(city);
            }
        });

        headerView.setPoiSelectHeaderViewListener(headerListener);
        headerView.setParam(param);
        onRowsChanged();
        findViewById(R.id.way_point_complete_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
        loadContentView(savedInstanceState);
    }

    /** The add entry and its tip follow the rows; the first empty row takes the focus. */
    private void onRowsChanged() {
        headerView.setAddViewEnabled(!param.restrainWaypointAction);
        headerView.updateAddTips();
        headerView.setFocusInFirstEmptyItem(false);
    }

    /**
     * A picked address goes into the focused row; the next empty row then takes the focus.
     */
    private void fillFocusedRow(@Nullable RpcPoi address, String sourceType) {
        WayPointCityAndAddressHolder holder = headerView.getCurrentFocusCityAddressItem();
        if (address == null || holder == null) {
            return;
        }
        holder.setSourceType(sourceType);
        holder.setRpcPoi(holder.dataPair.originRpcPoi, holder.dataPair.op, address);
        if (headerView.isAllFilled()) {
            PoiSelectUtils.hideSoftInput(this, headerView);
        } else {
            headerView.setFocusInFirstEmptyItem(false);
        }
    }

    /**
     * "Done": every row must hold a picked address; the rows go back to the caller.
     */
    public void complete() {
        WayPointCityAndAddressHolder holder = headerView.getCurrentFocusCityAddressItem();
        if (holder != null && !holder.validateInput()) {
            return;
        }
        if (!headerView.isAllFilled()) {
            ToastHelper.showShortInfo(this, getString(R.string.way_point_toast_input_place_end));
            return;
        }
        WayPointResult result = new WayPointResult();
        result.results = new ArrayList<>(headerView.getWayPointPairList());
        result.isChangedEnd = isEndChanged(result.results);
        Intent data = new Intent();
        data.putExtra(WayPointResult.EXTRA_WAY_POINT_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Whether the destination row holds another poi than the one the page was opened with. */
    private boolean isEndChanged(ArrayList<WayPointDataPair> pairs) {
        RpcPoi oldEnd = param.endPoiAddressPair != null ? param.endPoiAddressPair.rpcPoi : null;
        for (WayPointDataPair pair : pairs) {
            if (pair != null && pair.addressType == 2) {
                String oldId = oldEnd != null && oldEnd.base_info != null ? oldEnd.base_info.poi_id : null;
                String newId = pair.rpcPoi != null && pair.rpcPoi.base_info != null ? pair.rpcPoi.base_info.poi_id : null;
                return !TextUtils.equals(oldId, newId);
            }
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, theme != null ? theme.exitPageAnim : R.anim.poi_one_address_right_out);
    }

    @Override
    public void onBackClick() {
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_HOME || requestCode == REQUEST_COMPANY) {
            AddressResult result = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            RpcCommonPoi poi = result == null ? null : AddressConvertUtil.toRpcCommonPoi(result.address);
            if (poi == null) {
                return;
            }
            if (requestCode == REQUEST_HOME) {
                poi.name = getString(R.string.poi_one_address_home);
                removeCommonAddress(poi);
            } else {
                poi.name = getString(R.string.poi_one_address_company);
                showCommonAddress(poi);
            }
        } else if (requestCode == REQUEST_MAP_CHOOSE
                && data.getSerializableExtra("poi_destination_confirm_map_select_address") instanceof RpcPoi) {
            fillFocusedRow((RpcPoi) data.getSerializableExtra("poi_destination_confirm_map_select_address"), "");
        }
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        bottomContainer.searchByText(true, param.query);
    }

    @Override
    public void setMapLoading(boolean isLoading) {
        bottomContainer.setCommonAddressViewShow(isLoading);
    }

    @Override
    public void showContentView() {
        super.showContentView();
        if (bottomContainer != null) {
            bottomContainer.showContentList();
        }
    }

    @Override
    public void showEmptyView2() {
        bottomContainer.setVisible(false);
        cityListContainer.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!fragmentManager.isDestroyed() && !cityFragment.isAdded()) {
            fragmentManager.beginTransaction().replace(R.id.way_point_city_list, cityFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void hideEmptyView() {
        cityListContainer.setVisibility(View.GONE);
        bottomContainer.setVisible(true);
    }

    @Override
    public void setTopBarVisible(boolean visible, boolean hasAnimation) {
        setToolbarVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBackButtonVisible(boolean show) {
        bottomContainer.setTipsLayoutViewShow(show);
    }

    @Override
    public void hideKeyboard() {
        PoiSelectUtils.hideSoftInput(this, headerView);
    }

    @Override
    public void showTipsBar(TipsBarInfo tipsBar, String lang, String searchId) {
        bottomContainer.updateTipsBar(tipsBar, lang, searchId);
    }

    @Override
    public void showPoiList(ArrayList<RpcPoi> pois) {
        bottomContainer.updateRecList(true, null, pois, null);
    }

    @Override
    public void hideLoading() {
        // The list waits for the answer behind its progress view.
        bottomContainer.showErrorEmptyView();
    }

    @Override
    public void setListLoading(boolean isVisible) {
        bottomContainer.updateFooter(isVisible);
    }

    @Override
    public void toLogin() {
        bottomContainer.promptLogin();
    }

    @Override
    public void showErrorMessage(@Nullable String searchId) {
        bottomContainer.showSearchEmpty(searchId);
    }

    @Override
    public void setContentMode(int mode) {
    }

    @Override
    public void showRecSugList(boolean fromMap, RpcRecSug.TrackParameterForChild tracker, ArrayList<RpcPoi> pois, String input) {
        bottomContainer.updateRecList(fromMap, tracker, pois, input);
    }

    @Override
    public void showRecSug(boolean isRec, RpcRecSug recSug, String lang) {
        bottomContainer.updateRecList(isRec, recSug.getTrackParameterForChild(),
                isRec ? recSug.rec_poi_list : recSug.result, lang);
    }

    @Override
    public void showPoiItem(int pos, RpcPoi poi) {
        fillFocusedRow(poi, WayPointDataPair.SUG_SOURCE_TYPE);
    }

    @Override
    public void showPoiDetail(boolean destTag, RpcPoi poi) {
        bottomContainer.updateChannelView(destTag, poi);
    }

    @Override
    public void onPoiClick(RpcPoi poi) {
        // A recommendation the server deleted leaves the list.
        bottomContainer.updateAdapterAddress(poi);
    }

    /** The company address (the presenter's name for it). */
    @Override
    public void showCommonAddress(RpcCommonPoi commonPoi) {
        bottomContainer.setCompanyAddress(commonPoi);
    }

    /** The home address (the presenter's name for it). */
    @Override
    public void removeCommonAddress(RpcCommonPoi commonPoi) {
        bottomContainer.setHomeAddress(commonPoi);
    }

    @Override
    public void showSearchResult(boolean isSearchMode, @Nullable String searchId) {
        bottomContainer.updateReportButton(isSearchMode, searchId);
    }

    @Override
    public void setCity(RpcCity city) {
        WayPointCityAndAddressHolder holder = headerView.getCurrentFocusCityAddressItem();
        hideEmptyView();
        if (holder != null && city != null) {
            holder.setRpcCity(city, true);
        }
    }

    @Override
    public void setSearchText(String input) {
    }

    @Override
    public void showTips(TipsInfo tips) {
        bottomContainer.setAddressSugTips(tips);
    }

    @Override
    public void showAddressError(boolean addressSwitch, String reason) {
        bottomContainer.showErrorView(reason);
    }

    @Override
    public void onSearchCleared() {
        // A home or company address was deleted: the pages that show them hear it.
        Intent intent = new Intent(Constent.HOME_AND_COMPANY_SELECTED_ACTION);
        intent.putExtra("code", -1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onPoiSearchStateChanged(Boolean showRecord) {
        int type = param.addressType;
        bottomContainer.setSearchRecordView(Boolean.TRUE.equals(showRecord) && type != 1 && type != 3 && type != 4);
    }
}
