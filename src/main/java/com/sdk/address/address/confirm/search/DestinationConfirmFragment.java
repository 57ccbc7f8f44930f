/*
 * Runs the destination-confirm screen: a header holding a city picker and an address edit box, a
 * bottom address list, and a city list, with only one of the two lists shown at a time.
 * onViewCreated reads the select param from the arguments and shares it with a
 * DestinationAddressPresenter, the header and the bottom container. The many view callbacks below
 * pass the presenter's results to the bottom container. Header events start searches under a
 * session id, and city picks switch back to the address list. A voice assistant and a local
 * broadcast receiver are tied to the fragment lifecycle. Callers must set both listeners before
 * the view is created.
 */
package com.sdk.address.address.confirm.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.util.SPUtils;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.address.AddressCitySelecter;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.address.bottom.BottomAddressRvContainer;
import com.sdk.address.address.bottom.IBottomAddressPresenter;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.bottom.PoiSelectType;
import com.sdk.address.address.confirm.search.widget.DestinationConfirmCityAndAddressItem;
import com.sdk.address.address.confirm.search.widget.DestinationConfirmFragmentHeaderView;
import com.sdk.address.address.presenter.DestinationAddressPresenter;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.city.view.CityFragment;
import com.sdk.address.fastframe.BaseFragment;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.report.SugReportPoiWrapper;
import com.sdk.address.util.Constent;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.VioceAssistantController;
import com.sdk.address.widget.EmptyView;
import com.sdk.poibase.IdGenerator;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

import java.util.ArrayList;

/**
 * This fragment is designed to implement destination select.
 */
public class DestinationConfirmFragment extends BaseFragment {
    /**
     * Log tag, also passed to the voice assistant controller as its owner name.
     */
    public static final String TAG = "DestinationConfirmFragment";
    /**
     * Argument keys read in onViewCreated; the select param under this key is required, or the
     * cast result is null and the next line throws.
     */
    public static final String KEY_POI_SELECT_PARAM = "mPoiSelectParam";
    public static final String KEY_RPC_REC_SUG_PARAM = "mRpcRecSugParam";
    public static final String KEY_FIRST_ENTER_OPERATION_PARAM = "mFirstEnterOperationParam";

    // poi select param specified by the outer caller.
    public PoiSelectParam poiSelectParam;

    /**
     * Last query reported by the header's onItemSelected; it is sent along with city-list click
     * tracking.
     */
    public String currentQuery;

    // header holding the city and address search items.
    public DestinationConfirmFragmentHeaderView headerView;

    // a city and address item whose edit text will be used to input query.
    public DestinationConfirmCityAndAddressItem cityAndAddressItem;

    // city list container whose visibility will be changed according to user's search state.
    public ViewGroup cityListContainer;

    // bottom address list container whose visibility will be changed according to user's search state.
    public BottomAddressRvContainer bottomAddressContainer;

    // outer listener to receive the state-change event.
    public OnDestinationConfirmFragmentListener fragmentListener;

    // outer listener to receive the address-selection event.
    public OnAddressSelectedListener addressSelectedListener;

    // session of search related rpc requests.
    public String searchSessionId = "";

    // city fragment to display optional city list.
    public CityFragment cityFragment = null;

    // voice assistant used to input the query by speech.
    public VioceAssistantController voiceAssistant;

    // presenter handling the address requests.
    public IBottomAddressPresenter addressPresenter = null;

    /**
     * Whether the search-record view may show; it is null until onPoiSearchStateChanged first
     * computes it, and after that it is never recomputed.
     */
    public Boolean searchRecordEnabled = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.destination_confirm_list_fragment, null, false);
    }

    @Override
    public void onDestroy() {
        // Releases the assistant created in onViewCreated; the null check covers a fragment
        // destroyed before its view was ever built.
        super.onDestroy();

        if (this.voiceAssistant != null) {
            this.voiceAssistant.destroyAssistant();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration at the end of onViewCreated, so the receiver lives only as
        // long as the view.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).unregisterReceiver(recLeftDragReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded only once initVoiceAssistant has run.
        if (this.voiceAssistant != null) {
            this.voiceAssistant.pauseAssistant();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.voiceAssistant != null) {
            this.voiceAssistant.resumeAssistant();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh session id for each view creation; onHeaderClear replaces it, and onItemAction
        // stamps it on every search request.
        this.searchSessionId = IdGenerator.generateId(null);
        this.poiSelectParam = (PoiSelectParam) getArguments()
                .getSerializable(KEY_POI_SELECT_PARAM);
        // Forces requestPageNum to 2 before the same param object is handed to the presenter, the
        // header and the bottom list.
        this.poiSelectParam.requestPageNum = 2;
        RpcRecSug rpcRecSug = (RpcRecSug) getArguments().getSerializable(KEY_RPC_REC_SUG_PARAM);
        String firstEnterOperationParam = getArguments().getString(KEY_FIRST_ENTER_OPERATION_PARAM);

        // The presenter receives this fragment as its view, so its results come back through the
        // overridden callbacks below.
        this.addressPresenter = new DestinationAddressPresenter(this.poiSelectParam.isGlobalRequest,
                getContext().getApplicationContext(), this);
        this.headerView = (DestinationConfirmFragmentHeaderView) getView().findViewById(R.id.destination_confirm_header_view);
        this.headerView.bindSelectParam(poiSelectParam, firstEnterOperationParam);
        this.headerView.setLeftMarkIconVisible(this.poiSelectParam.isShowSearchLeftMarkIcon);
        this.headerView.setOnEndOnlyHeaderViewListener(new DestinationConfirmFragmentHeaderView.OnEndOnlyHeaderViewListener() {
            @Override
            public void onAddressClicked() {
                updateSearchState(true);
            }
        });
        this.headerView.findViewById(R.id.destination_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        this.headerView.findViewById(R.id.destination_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });
        this.cityAndAddressItem = this.headerView.getEndPoiSearchItem();
        // The map-select hint is preferred, then the search hint; if both are empty, no hint is
        // set.
        if (!TextUtils.isEmpty(this.poiSelectParam.mapSelectHint)) {
            this.cityAndAddressItem.setMapSelectHint(this.poiSelectParam.mapSelectHint);
        } else if (TextUtils.isEmpty(this.poiSelectParam.mapSelectHint) && !TextUtils.isEmpty(this.poiSelectParam.searchHint)) {
            this.cityAndAddressItem.setMapSelectHint(this.poiSelectParam.searchHint);
        }

        this.cityListContainer = (ViewGroup) getView().findViewById(R.id.destination_city_list);
        // The city fragment is only configured here and not yet attached; showEmptyView2 puts it
        // into the city list container.
        this.cityFragment = new CityFragment();
        this.cityFragment.setProductId(this.poiSelectParam.productid);
        this.cityFragment.setFirstClassCity(this.poiSelectParam.showAllCity);
        this.cityFragment.setGatherHotCity(false);
        this.cityFragment.setShowCityIndexControlView(true);
        this.cityFragment.setCitySelectedListener(new CityFragment.OnCitySelectedListener() {
            @Override
            public void onCitySelected(RpcCity rpcCity) {
                onCityPicked(rpcCity);
            }
        });
        // high light current city.
        if (this.poiSelectParam.currentAddress != null) {
            this.cityFragment.setCity(this.poiSelectParam.currentAddress.getCity());
        }

        this.bottomAddressContainer = (BottomAddressRvContainer) getView().findViewById(R.id.destination_bottom_address_list_view);
        this.bottomAddressContainer.setPoiSelectType(PoiSelectType.DESTINATION_CONFIRM);
        // This fragment's hashCode serves as the container's identifier. addressSelectedListener
        // is read only here, so it must be set before the view is created.
        this.bottomAddressContainer.bindPoiParams(this.hashCode(), this.poiSelectParam, rpcRecSug, getActivity(), getFragmentManager());
        this.bottomAddressContainer.rvHeaderLayout.setHostActivity(getActivity());
        this.bottomAddressContainer.rvHeaderLayout.setCommonAddressViewShow(!this.poiSelectParam.hideHomeCompany);
        this.bottomAddressContainer.rvHeaderLayout.refreshCommonAddressView();
        this.bottomAddressContainer.setAddressPresenter(this.addressPresenter);
        this.bottomAddressContainer.setAddressSelectedListener(this.addressSelectedListener);
        this.bottomAddressContainer.setOnEmptyAddressListener(this.emptyAddressListener);
        // onReady fires only if setFragmentListener ran before view creation.
        if (this.fragmentListener != null) {
            this.fragmentListener.onReady();
        }

        // The assistant is created and then hidden right away, so it shows only when a header
        // action finds an empty query.
        initVoiceAssistant();
        stopVoiceAssistant();

        this.headerView.setPoiSelectHeaderViewListener(this.headerItemListener);

        // Subscribes to the left-drag broadcast that closes the assistant view; onDestroyView
        // removes it.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext().getApplicationContext())
                    .registerReceiver(recLeftDragReceiver, new IntentFilter("sdk_address_rec_left_drag_action"));
        }
    }


    @Override
    public void setCity(RpcCity rpcCity) {

    }

    /**
     * Sets the header city and the poi pair without a query text; the next method also passes a
     * query to the address item.
     */
    public void setCityAndPoiPair(RpcCity rpcCity, PoiSelectPointPair pair) {
        this.headerView.setCitySelected(rpcCity);
        this.cityAndAddressItem.setPoiSelectPointPairValue(pair);
    }

    public void setCityPoiPairWithText(RpcCity rpcCity, PoiSelectPointPair poiSelectPointPair, String query) {
        this.headerView.setCitySelected(rpcCity);
        this.cityAndAddressItem.applyPointPair(poiSelectPointPair, query);
    }

    /**
     * Passes the search straight to the bottom list without stamping the session id; the header
     * path in onItemAction does stamp it.
     */
    public void startSearch(int itemIndex, PoiSelectParam selectParam, String query) {
        this.bottomAddressContainer.startSearch(itemIndex, selectParam, query);
    }

    @Override
    public void hideLoading() {
        hideEmptyView();
        this.bottomAddressContainer.showLoadingView();
    }

    @Override
    public void setListLoading(boolean isLoading) {

    }

    @Override
    public void setContentMode(int mode) {

    }

    @Override
    public void setSearchText(String query) {
        // The query is used to load the powered-by logo in the list.
        this.bottomAddressContainer.loadPoweredByLogo(query);
    }

    @Override
    public void showRecSug(boolean show, RpcRecSug recSug, String query) {
        this.bottomAddressContainer.bindRecData(show, recSug, query);
    }

    @Override
    public void showRecSugList(boolean isSearching, RpcRecSug.TrackParameterForChild trackParameterForChild, ArrayList<RpcPoi> recList, String query) {

    }

    @Override
    public void showPoiList(ArrayList<RpcPoi> poiList) {
        this.bottomAddressContainer.updateCommonAddressList(poiList);
    }

    @Override
    public void onPoiClick(RpcPoi poi) {
        this.bottomAddressContainer.refreshAddressItem(poi);
    }

    @Override
    public void showTips(TipsInfo tipsInfo) {
        this.bottomAddressContainer.rvHeaderLayout.setAddressSugTips(tipsInfo);
    }

    @Override
    public void showErrorMessage(@Nullable String errMsg) {
        hideEmptyView();
        this.bottomAddressContainer.showSearchEmptyView(errMsg);
    }

    @Override
    public void showAddressError(boolean show, @Nullable String errMsg) {
        this.bottomAddressContainer.showErrorView(show, errMsg);
    }

    @Override
    public void showTipsBar(TipsBarInfo tipsBarInfo, String url, String query) {
        // With hideAllTips set, the tips bar still shows but loses its right button; the caller's
        // object is changed in place.
        if (this.poiSelectParam.hideAllTips && tipsBarInfo != null) {
            tipsBarInfo.right_button = null;
        }
        this.bottomAddressContainer.showTipsBar(tipsBarInfo, url, query);
    }

    @Override
    public void showPoiItem(int pos, RpcPoi poi) {

    }

    @Override
    public void showPoiDetail(boolean show, RpcPoi poi) {

    }

    @Override
    public void showContentView() {

    }

    /**
     * Handle click event with back button.
     *
     * @param v back button view.
     */
    private void onBackClick(View v) {
        DestinationConfirmTrack.trackBackClick(this.poiSelectParam);
        if (this.fragmentListener != null) {
            this.fragmentListener.onBack();
        }
    }

    /**
     * Handle click event with cancel button.
     *
     * @param v cancel button view.
     */
    private void onCancelClick(View v) {
        DestinationConfirmTrack.trackDestBackClick(this.poiSelectParam);
        if (this.fragmentListener != null) {
            this.fragmentListener.onCancel();
        }
    }

    @Override
    public void hideKeyboard() {
        this.bottomAddressContainer.showNoResultView();
    }

    @Override
    public void setBackButtonVisible(boolean visible) {
        this.bottomAddressContainer.rvHeaderLayout.setTipsLayoutViewShow(visible);
    }

    @Override
    public void setMapLoading(boolean loading) {
        this.bottomAddressContainer.rvHeaderLayout.setCommonAddressViewShow(loading);
    }

    @Override
    public void onPoiSearchStateChanged(Boolean isSearching) {
        // A null param skips the whole update.
        if(poiSelectParam != null){
            // For address types 1, 3 and 4 the method returns without touching the search-record
            // view.
            switch (poiSelectParam.addressType){
                case 1:
                case 3:
                case 4:
                    return;
                default:break;
            }
            // Computed once, lazily, because it needs the uid. The stored switch time defaults to
            // 0L, which is never today, so with no stored value it comes down to whether history
            // is supported. If the callback is null here, the field stays null and a later call
            // may still compute it.
            if (searchRecordEnabled == null && poiSelectParam.getUserInfoCallback != null ) {
                long switchTime = (Long) SPUtils.get(getContext(),
                        "SEARCH_RECORD_SWITCH" + poiSelectParam.getUserInfoCallback.getUid(),
                        0L);
                searchRecordEnabled = !DateUtils.isToday(switchTime) && !PoiBaseLibCommonUtil
                        .isSupportHistory(getContext());
            }
            // searchRecordEnabled stays null when getUserInfoCallback was null at the first call;
            // a null value is treated as disabled.
            bottomAddressContainer.rvHeaderLayout
                    .setSearchRecordView(isSearching && Boolean.TRUE.equals(searchRecordEnabled));
        }
    }

    @Override
    public boolean isFragmentDetached() {
        // Also counts a finishing activity as detached, which the framework's isDetached does not.
        return this.getActivity() == null || this.getActivity().isFinishing();
    }

    public void setFragmentListener(OnDestinationConfirmFragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public void setAddressSelectedListener(OnAddressSelectedListener addressSelectedListener) {
        this.addressSelectedListener = addressSelectedListener;
    }

    /**
     * show city list.
     */
    @Override
    public void showEmptyView2() {

        // Swaps the lists: the address list is hidden and the city list is shown.
        this.bottomAddressContainer.setVisibility(View.GONE);
        this.cityListContainer.setVisibility(View.VISIBLE);
        // For address types 3 and 4 the city list drops the product filter (-1), gathers hot
        // cities and clears the city set. Otherwise it uses the param's product id and its city
        // list, which is applied only when non-empty, so an empty list keeps whatever cities were
        // set before.
        if (this.poiSelectParam != null && (this.poiSelectParam.addressType == 3
                || this.poiSelectParam.addressType == 4)) {
            this.cityFragment.setProductId(-1);
            this.cityFragment.setGatherHotCity(true);
            this.cityFragment.setCities(null);
        } else {
            this.cityFragment.setProductId(this.poiSelectParam.productid);
            this.cityFragment.setGatherHotCity(false);
            ArrayList<RpcCity> cities = this.poiSelectParam.getCities();
            if (!CollectionUtil.isEmpty(cities)) {
                this.cityFragment.setCities(cities);
            }
        }
        // The child is placed through the activity's fragment manager, replacing whatever occupies
        // destination_city_list. commitAllowingStateLoss avoids an exception when the activity
        // state is already saved.
        if (this.isAdded()) {
            FragmentManager manager = this.getActivity().getSupportFragmentManager();
            if (!manager.isDestroyed() && this.cityFragment != null) {
                manager.beginTransaction().replace(R.id.destination_city_list, this.cityFragment).commitAllowingStateLoss();
            }
        }
    }


    /**
     * Hide empty view.
     */
    @Override
    public void hideEmptyView() {
        // The reverse of showEmptyView2: hides the city list and shows the address list.
        this.cityListContainer.setVisibility(View.GONE);
        this.bottomAddressContainer.setVisible(true);
    }

    @Override
    public void showCommonAddress(RpcCommonPoi poi) {
        this.bottomAddressContainer.updateCompanyAddress(poi);
    }

    @Override
    public void removeCommonAddress(RpcCommonPoi poi) {
        this.bottomAddressContainer.updateHomeAddress(poi);
    }

    @Override
    public void showSearchResult(boolean isSuccess, String query) {
        this.bottomAddressContainer.updateWrongReportButton(isSuccess, query);
    }

    @Override
    public void toLogin() {

    }

    @Override
    public void onSearchCleared() {
        // notify the home and company selection result.
        if (getContext() != null) {
            // Tells local listeners that the home/company selection ended with code -1; logged for
            // tracing.
            Intent intent = new Intent();
            intent.setAction("sdk_address_home_and_company_selected_action");
            intent.putExtra("code", -1);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            PoiBaseBamaiLog.info(TAG, "setResultBack sendBroadcast homeAndCompany");
        }
    }

    private void onCitySelected(RpcCity rpcCity) {
        // Ignores a null city or a fragment no longer added, since getActivity is used below.
        if (rpcCity == null || !this.isAdded()) {
            return;
        }
        // An injected city selecter, looked up by the host activity's hashCode, is told of the
        // pick first.
        AddressCitySelecter citySelecter = DidiAddressCustomInjector.getInstance().getCitySelecter(getActivity().hashCode());
        if (citySelecter != null) {
            citySelecter.onCitySelected(rpcCity);
        }
        // The comparison uses the address item's current city, read before the header is given the
        // new one.
        boolean changeCity = !PoiSelectUtils.isSameCity(rpcCity, this.cityAndAddressItem.getCurrentRpcCity());
        this.headerView.setCitySelected(rpcCity);
        hideEmptyView();
        // After the pick, the address list returns in a loading state and the address edit box is
        // made editable, watched and focused for typing.
        this.bottomAddressContainer.showLoadingView();
        this.cityAndAddressItem.setAddressEditViewEnableEdit(true);
        this.cityAndAddressItem.setSearchAddressTextWatcher(true);
        this.headerView.requestEndAddressFocus();
        // Only a real city change clears the address item's poi, so picking the same city keeps
        // the entered address.
        if (changeCity) {
            this.cityAndAddressItem.updateRpcPoi(null, 3);
        }
    }

    private void onCityPicked(RpcCity selectedCity) {
        DestinationConfirmTrack.trackCityListClick(this.poiSelectParam,
                selectedCity == null ? "" : selectedCity.name, this.currentQuery);
        this.onCitySelected(selectedCity);
    }

    /**
     * Spoken text fills the address box and is fully selected, so it can be typed over or searched
     * as is.
     */
    private void initVoiceAssistant() {
        this.voiceAssistant = new VioceAssistantController(this.getActivity(), TAG);
        this.voiceAssistant.createAssistant(this.bottomAddressContainer);
        this.voiceAssistant.setUserSpeakedListener(new VioceAssistantController.OnUserSpeaked() {
            @Override
            public void setTextToQueryAddress(String query) {
                cityAndAddressItem.setAddressViewEditText(query);
                cityAndAddressItem.selectAllAddressText();
            }
        });

        this.voiceAssistant.setStatusChangedListener(new VioceAssistantController.OnAssistantStatusChanged() {
            @Override
            public void onWakeUp() {
                if (getContext() != null) {
                    // On wake-up a sweep animation starts, using the application context so it
                    // does not hold this fragment.
                    SweepView.startSweep(getContext().getApplicationContext(), new int[]{-1});
                }
            }
        });
    }

    /**
     * false shows the city list with the address item in edit mode. true enables editing and shows
     * the address list, and requests focus 100 ms later.
     */
    private void updateSearchState(boolean searching) {
        if (!searching) {

            this.cityAndAddressItem.switchToEditMode();
            this.showEmptyView2();
        } else {
            this.cityAndAddressItem.setAddressEditViewEnableEdit(true);
            this.cityAndAddressItem.setSearchAddressTextWatcher(true);
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task can run after the fragment is gone, so it first checks
                    // attachment and the activity state.
                    refreshIfAttached();
                }
            }, 100);
            this.hideEmptyView();

        }
    }

    private void refreshIfAttached() {
        if (!isDetached() && !isFragmentDetached()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                this.cityAndAddressItem.requestAddressFocus();
            }
        }
    }

    /**
     * Despite the name, this shows the assistant, as onHeaderClear does when the focused box is
     * empty.
     */
    public void cancelVoiceInput() {
        if (this.voiceAssistant != null) {
            this.voiceAssistant.showAssistant();
        }
    }

    public void stopVoiceAssistant() {
        if (this.voiceAssistant != null) {
            this.voiceAssistant.hideAssistant();
        }
    }

    /**
     * NAV_MODE_SECOND enters search and NAV_MODE_FIRST returns to the city list; any other value
     * is ignored.
     */
    public void handleStateEvent(int stateEvent) {
        if (stateEvent == Constent.NAV_MODE_SECOND) {
            updateSearchState(true);
        } else if (stateEvent == Constent.NAV_MODE_FIRST) {
            updateSearchState(false);
        }
    }

    /**
     * Receives header events and drives searches, city-list filtering, the voice assistant and the
     * session id.
     */
    public IHeaderItemListener headerItemListener = new IHeaderItemListener() {
        @Override
        public void onItemAction(int itemIndex, PoiSelectParam selectParam, String query) {
            // The assistant is offered only while the query is empty; any text hides it.
            if (voiceAssistant != null) {
                if (TextUtils.isEmpty(query)) {
                    voiceAssistant.showAssistant();
                } else {
                    voiceAssistant.hideAssistant();
                }
            }
            // The request carries the current session id. The query is stored on this fragment's
            // own param, which may be a different object from selectParam.
            selectParam.textSearchSessionID = searchSessionId;
            poiSelectParam.query = query;
            bottomAddressContainer.startSearch(itemIndex, selectParam, query);
        }

        @Override
        public void onItemSelected(int itemIndex, String query) {
            currentQuery = query;
            DestinationConfirmTrack.trackQueryCityClick(poiSelectParam, query);
            // Filtering applies only once showEmptyView2 has attached the city fragment.
            if (cityFragment != null && cityFragment.isAdded()) {
                cityFragment.filterView(itemIndex, query);
            }
        }

        @Override
        public void onHeaderBack() {
            // Going back from the header returns to the city list and hides the assistant.
            showEmptyView2();
            stopVoiceAssistant();
        }

        @Override
        public void onHeaderClear() {
            // Clearing starts a new session, so later searches are not grouped with the cleared
            // one.
            searchSessionId = IdGenerator.generateId(null);
            hideEmptyView();
            // The assistant reappears only if the focused item's edit text is really empty after
            // the clear; each link of the chain is checked for null first.
            if (headerView != null && headerView.getCurrentFocusCityAddressItem() != null
                    && headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable() !=null
                    && TextUtils.isEmpty(headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable().getText())) {
                cancelVoiceInput();
            }
        }

        @Override
        public void onEditFocusChanged(boolean editHasFocus, EditText editFocus) {
            // The keyboard is shown only on gaining focus and only while the fragment is added.
            if (editHasFocus && isAdded()) {
                PoiSelectUtils.showSoftInputAndFocus(getActivity(), editFocus);
            }
        }
    };

    /**
     * Handles actions from the bottom list's empty view; map selection is forwarded to the outer
     * address listener as a named entrance.
     */
    public final EmptyView.OnEmptyAddressListener<Object> emptyAddressListener = new EmptyView.OnEmptyAddressListener<Object>() {
        @Override
        public void onSelectFromMap() {
            addressSelectedListener.onEntranceSelected("top_tab_map_choose_t");
        }

        @Override
        public void onAddressSelected(Object obj) {

        }

        @Override
        public void onAddNewAddress() {
            // Opens the add-new-address report page with extras supplied by the bottom container,
            // only while the fragment is added.
            if (isAdded()) {
                SugReportPoiWrapper.reportPoiDetailWithExtras(getActivity(), poiSelectParam,
                        ReportEntry.DetailPageType.TYPE_ADD_NEW, null, bottomAddressContainer.getEmptyViewReportNewEntranceParam());
            }
        }
    };


    /**
     * Closes the assistant view on the left-drag broadcast; any exception while doing so is logged
     * and swallowed so the receiver does not crash.
     */
    public final BroadcastReceiver recLeftDragReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("sdk_address_rec_left_drag_action".equals(intent.getAction())) {
                    try {
                        if (voiceAssistant != null) {
                            voiceAssistant.quitAssistantView();
                        }
                    } catch (Exception e) {
                        PoiBaseLog.logMapInfo("PoiSelectActivity",
                                "recLeftDragBroadcastReceiver e " + (e != null?e.getMessage():""));
                    }
                }
            }
        }
    };

    /**
     * Outer callbacks: onReady fires at the end of view setup, and onBack and onCancel fire from
     * the header's back and cancel buttons after their tracking calls.
     */
    public interface OnDestinationConfirmFragmentListener {
        void onReady();

        void onBack();

        void onCancel();
    }
}
