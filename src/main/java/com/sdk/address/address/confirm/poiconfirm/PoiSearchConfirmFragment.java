/*
 * Runs a destination-confirm screen: a header with a search field sits above either a city list or
 * a list of address results, and the screen toggles between the two. onViewCreated reads the
 * select parameters and recommendation data from the arguments, builds a presenter that is handed
 * this fragment, and wires the header, a CityFragment and the bottom result container. It then
 * creates a voice assistant and registers a local broadcast receiver. Header events reach the
 * bottom container's search through headerItemListener. The overridden view callbacks mostly
 * forward to the bottom container, and showEmptyView2 and hideEmptyView toggle which list is
 * visible.
 */
package com.sdk.address.address.confirm.poiconfirm;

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
import androidx.fragment.app.FragmentTransaction;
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
import com.sdk.address.address.confirm.poiconfirm.view.PoiConfirmCityAndAddressItem;
import com.sdk.address.address.confirm.poiconfirm.view.PoiConfirmFragmentHeaderView;
import com.sdk.address.address.presenter.PoiConfirmAddressPresenter;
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
 * The lifecycle overrides keep the voice assistant in step with the fragment: created in
 * onViewCreated, paused and resumed with the fragment, destroyed in onDestroy. The broadcast
 * receiver is registered in onViewCreated and unregistered in onDestroyView. Several view
 * callbacks further down are left empty on purpose for this screen.
 */
public class PoiSearchConfirmFragment extends BaseFragment {
    public static final String TAG = "PoiSearchConfirmFragment";
    /**
     * These argument keys are read in onViewCreated. The select parameter must be present, because
     * the cast result is dereferenced at once.
     */
    public static final String PARAM_POI_SELECT = "mPoiSelectParam";
    public static final String PARAM_REC_SUG = "mRpcRecSugParam";
    public static final String PARAM_FIRST_ENTER_OPERATION = "mFirstEnterOperationParam";

    public OnPoiConfirmFragmentListener fragmentListener;

    public PoiSelectParam selectParam;
    public PoiConfirmFragmentHeaderView headerView;
    public BottomAddressRvContainer bottomAddressContainer;
    public PoiConfirmCityAndAddressItem endPoiSearchItem;
    public OnAddressSelectedListener addressSelectedListener;
    public String headerSearchText;
    public ViewGroup cityListContainer;
    public VioceAssistantController voiceAssistant;
    /**
     * A new id is made on each view creation and on each header clear. onItemAction stamps it on
     * every search request, so all searches between two clears share one id.
     */
    public String textSearchSessionId = "";
    public CityFragment cityFragment = null;
    public IBottomAddressPresenter addressPresenter = null;
    /**
     * Three states for a cached flag: null means not yet computed or not computable, otherwise it
     * holds the computed answer.
     */
    public Boolean searchRecordSwitchOn = null;
    /**
     * Given to the bottom container as its empty-state handler; selecting an address from that
     * view does nothing here.
     */
    public final EmptyView.OnEmptyAddressListener<Object> emptyAddressListener = new EmptyView.OnEmptyAddressListener<Object>() {

        @Override
        public void onAddressSelected(Object address) {
        }

        @Override
        public void onAddNewAddress() {
            if (PoiSearchConfirmFragment.this.isAdded()) {
                // The isAdded check keeps getActivity from being used once the fragment has left
                // its activity.
                SugReportPoiWrapper.reportPoiDetail(PoiSearchConfirmFragment.this.getActivity(), selectParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null);
            }
        }

        @Override
        public void onSelectFromMap() {
            // Relies on the host having called setAddressSelectedListener; the entrance key is
            // passed through unchanged.
            addressSelectedListener.onEntranceSelected("top_tab_map_choose_t");
        }
    };

    /**
     * Attached to the header as the last step of onViewCreated, so header events before that point
     * are not seen here.
     */
    public IHeaderItemListener headerItemListener = new IHeaderItemListener() {
        @Override
        public void onItemSelected(int position, String query) {
            headerSearchText = query;
            // Filtering only reaches the city list while that fragment is attached, which happens
            // once showEmptyView2 has run.
            if (cityFragment != null && cityFragment.isAdded()) {
                cityFragment.filterView(position, query);
            }
        }

        @Override
        public void onEditFocusChanged(boolean hasFocus, EditText searchAddressEditText) {
            if (hasFocus && isAdded()) {
                PoiSelectUtils.showSoftInputAndFocus(getActivity(), searchAddressEditText);
            }
        }

        @Override
        public void onItemAction(int index, PoiSelectParam value, String text) {
            // The assistant is offered only while the query is empty and is hidden as soon as
            // there is text.
            if (voiceAssistant != null) {
                if (TextUtils.isEmpty(text)) {
                    voiceAssistant.showAssistant();
                } else {
                    voiceAssistant.hideAssistant();
                }
            }
            // The caller's parameter carries the session id, while the shared selectParam records
            // the latest query text.
            value.textSearchSessionID = textSearchSessionId;
            selectParam.query = text;
            bottomAddressContainer.startSearch(index, value, text);
        }

        @Override
        public void onHeaderBack() {
            // Going back from the header returns to the city list and hides the assistant.
            PoiSearchConfirmFragment.this.showEmptyView2();
            hideVoiceAssistant();
        }

        @Override
        public void onHeaderClear() {
            // Clearing starts a new search session. The assistant reappears only when the focused
            // field's text is empty, and each link of the getter chain is null-checked first.
            textSearchSessionId = IdGenerator.generateId(null);
            PoiSearchConfirmFragment.this.hideEmptyView();
            if (headerView != null && headerView.getCurrentFocusCityAddressItem() != null && headerView.getCurrentFocusCityAddressItem()
                    .getSearchAddressEditTextErasable() != null && TextUtils.isEmpty(headerView.getCurrentFocusCityAddressItem()
                    .getSearchAddressEditTextErasable().getText()))
                PoiSearchConfirmFragment.this.showVoiceAssistant();
        }
    };

    /**
     * Quits the voice assistant view when a left-drag action is broadcast locally. Any exception
     * is logged and swallowed so the broadcast never fails.
     */
    public final BroadcastReceiver recLeftDragReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "sdk_address_rec_left_drag_action".equals(intent.getAction())) {
                try {
                    if (voiceAssistant != null)
                        voiceAssistant.quitAssistantView();
                } catch (Exception e) {
                    PoiBaseLog.logMapInfo("PoiSelectActivity", "recLeftDragBroadcastReceiver e " + (e != null ? e.getMessage() : ""));
                }
            }
        }
    };

    /**
     * Needs bottomAddressContainer and endPoiSearchItem already assigned, which is why
     * onViewCreated calls it after wiring them.
     */
    private void initVoiceAssistant() {
        voiceAssistant = new VioceAssistantController(getActivity(), TAG);
        voiceAssistant.createAssistant(bottomAddressContainer);
        voiceAssistant.setUserSpeakedListener(new VioceAssistantController.OnUserSpeaked() {
            @Override
            public void setTextToQueryAddress(String resultText) {
                // Recognised speech is written into the destination field and focus is requested,
                // so it then goes through the field's normal text-change path.
                endPoiSearchItem.setAddressViewEditText(resultText);
                endPoiSearchItem.requestAddressFocus();
            }
        });
        voiceAssistant.setStatusChangedListener(new VioceAssistantController.OnAssistantStatusChanged() {
            @Override
            public void onWakeUp() {
                // Uses the application context, so the sweep does not hold on to the activity.
                if (getContext() != null)
                    SweepView.startSweep(getContext().getApplicationContext(), new int[]{-1});
            }

        });
    }


    public void hideVoiceAssistant() {
        if (voiceAssistant != null) {
            voiceAssistant.hideAssistant();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is ignored and null is passed as the parent, so the root view gets no
        // layout params from the host container.
        return LayoutInflater.from(getContext()).inflate(R.layout.poi_search_confirm_list_fragment, null, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed here rather than in onDestroyView, so the assistant outlives a view teardown
        // until the fragment itself goes away.
        if (voiceAssistant != null) {
            voiceAssistant.destroyAssistant();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //广播解注册
        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).unregisterReceiver(recLeftDragReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with resumeAssistant in onResume; both skip when the view was never created.
        if (voiceAssistant != null) {
            voiceAssistant.pauseAssistant();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (voiceAssistant != null) {
            voiceAssistant.resumeAssistant();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view starts a fresh search session.
        textSearchSessionId = IdGenerator.generateId(null);
        selectParam = (PoiSelectParam) getArguments().getSerializable(PARAM_POI_SELECT);
        selectParam.requestPageNum = 2;
        RpcRecSug recSugParam = (RpcRecSug) getArguments().getSerializable(PARAM_REC_SUG);
        String firstEnterOperationParam = getArguments().getString(PARAM_FIRST_ENTER_OPERATION);

        // The presenter gets the application context plus this fragment, and the global-request
        // flag chooses its mode.
        addressPresenter = new PoiConfirmAddressPresenter(selectParam.isGlobalRequest, getContext().getApplicationContext(), this);

        headerView = (PoiConfirmFragmentHeaderView) getView().findViewById(R.id.destination_confirm_header_view);
        headerView.bindParam(selectParam, firstEnterOperationParam);
        headerView.setLeftMarkIconVisible(selectParam.isShowSearchLeftMarkIcon);
        // When the header reports end-only mode, the fragment switches into search mode.
        headerView.setOnEndOnlyHeaderViewListener(() -> setSearchMode(true));
        headerView.findViewById(R.id.destination_back_button).setOnClickListener(this::onBackClick);
        headerView.findViewById(R.id.destination_cancel_button).setOnClickListener(this::onCancelClick);
        endPoiSearchItem = headerView.getEndPoiSearchItem();

        // The map-select hint is preferred and the search hint is the fallback. If both are empty,
        // the field keeps whatever hint it already has.
        if (!TextUtils.isEmpty(selectParam.mapSelectHint)) {
            endPoiSearchItem.setMapSelectHint(selectParam.mapSelectHint);
        } else if (TextUtils.isEmpty(selectParam.mapSelectHint) && !TextUtils.isEmpty(selectParam.searchHint)) {
            endPoiSearchItem.setMapSelectHint(selectParam.searchHint);
        }

        cityListContainer = (ViewGroup) getView().findViewById(R.id.destination_city_list);
        // Configured here but attached only by the replace transaction in showEmptyView2.
        cityFragment = new CityFragment();
        cityFragment.setProductId(selectParam.productid);
        cityFragment.setFirstClassCity(selectParam.showAllCity);
        //城市选择页是否展示热门
        cityFragment.setGatherHotCity(false);
        cityFragment.setShowCityIndexControlView(true);
        cityFragment.setCitySelectedListener(rpcCity -> PoiSearchConfirmFragment.this.onCitySelectedFromList(rpcCity));

        // The city list starts on the current address's city when one is known.
        if (selectParam.currentAddress != null) {
            cityFragment.setCity(selectParam.currentAddress.getCity());
        }

        bottomAddressContainer = (BottomAddressRvContainer) getView().findViewById(R.id.destination_bottom_address_list_view);
        bottomAddressContainer.setIsShowSplitBlock(false);
        bottomAddressContainer.setPoiSelectType(PoiSelectType.DESTINATION_CONFIRM);
        // The fragment's hashCode is passed as an identifier together with the parsed parameters.
        bottomAddressContainer.bindPoiParams(hashCode(), selectParam, recSugParam, getActivity(), getFragmentManager());

        bottomAddressContainer.rvHeaderLayout.setHostActivity(getActivity());
        // Home and company shortcuts show unless the parameters ask to hide them.
        bottomAddressContainer.rvHeaderLayout.setCommonAddressViewShow(!selectParam.hideHomeCompany);

        bottomAddressContainer.rvHeaderLayout.refreshCommonAddressView();
        bottomAddressContainer.setAddressPresenter(addressPresenter);
        bottomAddressContainer.setAddressSelectedListener(addressSelectedListener);
        bottomAddressContainer.setOnEmptyAddressListener(emptyAddressListener);
        bottomAddressContainer.setHidePoiTag(selectParam.hidePoiTag);
        bottomAddressContainer.rvHeaderLayout.setTipsLayoutViewShow(false);

        // Fires after the bottom container is wired but before the voice assistant and header
        // listener exist. Host code run from onViewReady therefore sees voiceAssistant as null.
        if (fragmentListener != null) {
            fragmentListener.onViewReady();
        }

        initVoiceAssistant();
        // Created and hidden right away, so the assistant starts hidden until a header event shows
        // it.
        hideVoiceAssistant();
        headerView.setPoiSelectHeaderViewListener(headerItemListener);

        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(recLeftDragReceiver, new IntentFilter("sdk_address_rec_left_drag_action"));
    }

    /**
     * Runs from a 100 ms delayed post, and by then the fragment or its activity may be gone, hence
     * the guards before touching the field.
     */
    public final void requestAddressFocusIfAttached() {
        if (!isDetached() && !isFragmentDetached() && getActivity() != null && !getActivity().isFinishing()) {
            endPoiSearchItem.requestAddressFocus();
        }
    }

    @Override
    public void showAddressError(boolean isNetError, String errorMsg) {
        bottomAddressContainer.showErrorView(isNetError, errorMsg);
    }

    public final void onBackClick(View v) {
        if (fragmentListener != null) {
            fragmentListener.onBack();
        }
    }

    public final void onCancelClick(View v) {
        if (fragmentListener != null) {
            fragmentListener.onCancel();
        }
    }

    /**
     * Called from the CityFragment listener set up in onViewCreated.
     */
    public final void onCitySelectedFromList(RpcCity rpcCity) {
        applyCitySelection(rpcCity);
    }

    private void applyCitySelection(RpcCity rpcCity) {
        // A null city, or a fragment no longer added, leaves everything unchanged.
        if (rpcCity == null || !isAdded()) {
            return;
        }
        // A city selecter registered for this activity's hashCode is told first, if one exists.
        AddressCitySelecter citySelecter = DidiAddressCustomInjector.getInstance().getCitySelecter(getActivity().hashCode());
        if (citySelecter != null) {
            citySelecter.onCitySelected(rpcCity);
        }
        // The comparison is made against the field's city before the header is updated with the
        // new selection.
        boolean isSameCity = PoiSelectUtils.isSameCity(rpcCity, endPoiSearchItem.getCurrentRpcCity());
        headerView.setCitySelected(rpcCity);
        hideEmptyView();
        // Switches to the result list in its loading state and reopens the field for editing.
        bottomAddressContainer.showLoadingView();
        endPoiSearchItem.setAddressEditViewEnableEdit(true);
        endPoiSearchItem.setSearchAddressTextWatcher(true);
        headerView.deactivate();
        // The chosen destination is cleared only when the city actually changed. Picking the same
        // city keeps it.
        if (!isSameCity) {
            endPoiSearchItem.setPoi(null, 3);
        }
    }

    /**
     * false shows the city list via the field's city-select click. true enables editing, shows the
     * result list and focuses the field 100 ms later.
     */
    public void setSearchMode(boolean isSearchModel) {
        if (!isSearchModel) {
            endPoiSearchItem.onCitySelectClick();
            showEmptyView2();
        } else {
            endPoiSearchItem.setAddressEditViewEnableEdit(true);
            endPoiSearchItem.setSearchAddressTextWatcher(true);
            UiThreadHandler.postDelayed(() -> requestAddressFocusIfAttached(), 100);
            hideEmptyView();
        }
    }

    /**
     * Nav modes other than the two named constants are ignored.
     */
    public void onNavModeChanged(int navMode) {
        if (navMode == Constent.NAV_MODE_SECOND) {
            setSearchMode(true);
        } else if (navMode == Constent.NAV_MODE_FIRST) {
            setSearchMode(false);
        }
    }

    @Override
    public boolean isFragmentDetached() {
        // Counts as detached when there is no activity or the activity is finishing.
        return getActivity() == null || getActivity().isFinishing();
    }

    public void showVoiceAssistant() {
        if (voiceAssistant != null) {
            voiceAssistant.showAssistant();
        }
    }

    /**
     * Sends a local broadcast with code -1 on the home-and-company action and logs that it was
     * sent; with no context nothing is sent.
     */
    @Override
    public void onSearchCleared() {
        if (getContext() != null) {
            Intent intent = new Intent();
            intent.setAction("sdk_address_home_and_company_selected_action");
            intent.putExtra("code", -1);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

            PoiBaseBamaiLog.info(TAG, "setResultBack sendBroadcast homeAndCompany");
        }
    }


    @Override
    public void toLogin() {

    }

    @Override
    public void setSearchText(String text) {
        // The search text decides the powered-by logo shown in the container.
        bottomAddressContainer.loadPoweredByLogo(text);
    }

    @Override
    public void onPoiClick(RpcPoi rpcPoi) {
        bottomAddressContainer.refreshAddressItem(rpcPoi);
    }

    @Override
    public void showCommonAddress(RpcCommonPoi rpcCommonPoi) {
        bottomAddressContainer.updateCompanyAddress(rpcCommonPoi);
    }

    @Override
    public void removeCommonAddress(RpcCommonPoi rpcCommonPoi) {
        bottomAddressContainer.updateHomeAddress(rpcCommonPoi);
    }

    @Override
    public void showPoiItem(int position, RpcPoi item) {

    }

    @Override
    public void showSearchResult(boolean isSearchModel, @Nullable String result) {
        bottomAddressContainer.updateWrongReportButton(isSearchModel, result);

    }

    @Override
    public void setListLoading(boolean isLoading) {

    }

    @Override
    public void showPoiList(ArrayList<RpcPoi> poiList) {
        bottomAddressContainer.updateCommonAddressList(poiList);
    }

    @Override
    public void setCity(RpcCity city) {

    }

    @Override
    public void showRecSugList(boolean isSearchModel, RpcRecSug.TrackParameterForChild trackParameterForChild, ArrayList<RpcPoi> recSugList, String cityId) {

    }

    @Override
    public void hideKeyboard() {
        bottomAddressContainer.showNoResultView();
    }

    @Override
    public void hideLoading() {
        hideEmptyView();
        bottomAddressContainer.showLoadingView();
    }

    @Override
    public void showContentView() {

    }

    @Override
    public void showTipsBar(TipsBarInfo item, String poiId, String rpcKey) {
        // With hideAllTips set, only the bar's right button is removed and the bar itself is still
        // shown. A null item is passed through untouched.
        if (selectParam.hideAllTips && item != null) {
            item.right_button = null;
        }
        bottomAddressContainer.showTipsBar(item, poiId, rpcKey);
    }

    @Override
    public void showEmptyView2() {
        // The views are switched before the isAdded check, so visibility changes even if the
        // transaction below is skipped.
        bottomAddressContainer.setVisibility(View.GONE);
        cityListContainer.setVisibility(View.VISIBLE);
        // Address types 3 and 4 get product id -1, hot cities and no explicit list. Other types
        // use the parameter's product id and its city list. An empty or null list leaves the
        // fragment's earlier list in place.
        if (selectParam != null && (selectParam.addressType == 3 || selectParam.addressType == 4)) {
            cityFragment.setProductId(-1);
            cityFragment.setGatherHotCity(true);
            cityFragment.setCities(null);
        } else {
            cityFragment.setProductId(selectParam.productid);
            cityFragment.setGatherHotCity(false);
            ArrayList<RpcCity> cities = selectParam.getCities();
            if (!CollectionUtil.isEmpty(cities)) {
                cityFragment.setCities(cities);
            }
        }
        if (!isAdded()) {
            return;
        }
        // The activity's support manager hosts the city fragment, and replace keeps at most one
        // instance in the container.
        FragmentManager supportManager = getActivity().getSupportFragmentManager();
        if (supportManager.isDestroyed() || cityFragment == null) {
            return;
        }
        FragmentTransaction transaction = supportManager.beginTransaction();
        // commitAllowingStateLoss lets this run even after the activity has saved its state.
        transaction.replace(R.id.destination_city_list, cityFragment).commitAllowingStateLoss();
    }

    @Override
    public void hideEmptyView() {
        // The reverse of showEmptyView2: the city list is hidden and the result list is shown,
        // while the CityFragment stays attached.
        cityListContainer.setVisibility(View.GONE);
        bottomAddressContainer.setVisible(true);
    }

    @Override
    public void showErrorMessage(@Nullable String error) {
        // Leaves the city list and shows the empty-result view with the given message.
        hideEmptyView();
        bottomAddressContainer.showSearchEmptyView(error);
    }

    @Override
    public void showTips(TipsInfo tips) {
        bottomAddressContainer.rvHeaderLayout.setAddressSugTips(tips);
    }

    @Override
    public void setBackButtonVisible(boolean isAutoProcess) {
        // The flag only controls whether the tips layout is shown.
        bottomAddressContainer.rvHeaderLayout.setTipsLayoutViewShow(isAutoProcess);
    }

    @Override
    public void showRecSug(boolean isSearchModel, RpcRecSug rpcRecSug, String cityId) {
        // Recommendation data goes to the container together with the city id it was fetched for.
        bottomAddressContainer.bindRecData(isSearchModel, rpcRecSug, cityId);
    }

    @Override
    public void showPoiDetail(boolean isSearchModel, RpcPoi poi) {

    }

    @Override
    public void setMapLoading(boolean isSearchModel) {
        // The common-address row is shown only in search mode.
        bottomAddressContainer.rvHeaderLayout.setCommonAddressViewShow(isSearchModel);
    }

    @Override
    public void onPoiSearchStateChanged(Boolean isSearchModel) {
        // Address types 1, 3 and 4 never show the search-record view, and neither does a missing
        // parameter.
        if (selectParam == null
                || selectParam.addressType == 1 || selectParam.addressType == 3 || selectParam.addressType == 4) {
            return;
        }
        // Worked out once per fragment and cached. It is true only if the stored time for this
        // user is not today and history is not supported. A missing preference reads as 0L, which
        // is not today. The value stays null when no user-info callback exists, and the record
        // view is then not shown.
        if (searchRecordSwitchOn == null && selectParam.getUserInfoCallback != null) {
            searchRecordSwitchOn = !DateUtils.isToday((Long) SPUtils.get(getContext(),
                    "SEARCH_RECORD_SWITCH" + selectParam.getUserInfoCallback.getUid(), 0L))
                    && !PoiBaseLibCommonUtil.isSupportHistory(getContext());
        }
        // Visibility is applied again on every call, so leaving search mode hides the view even
        // after the flag is cached.
        bottomAddressContainer.rvHeaderLayout.setSearchRecordView(isSearchModel && Boolean.TRUE.equals(searchRecordSwitchOn));

    }

    @Override
    public void setContentMode(int mode) {

    }


    /**
     * Must be set before onViewCreated. The container takes the value it holds at that moment, and
     * a later change does not reach the container.
     */
    public void setAddressSelectedListener(OnAddressSelectedListener listener) {
        this.addressSelectedListener = listener;
    }

    /**
     * Set before the view is created, or onViewReady will not be delivered.
     */
    public void setFragmentListener(OnPoiConfirmFragmentListener listener) {
        this.fragmentListener = listener;
    }

    /**
     * Needs the view to exist, because headerView and endPoiSearchItem are assigned only in
     * onViewCreated.
     */
    public void applyCityAndPointPair(RpcCity rpcCity, PoiSelectPointPair pair) {
        headerView.setCitySelected(rpcCity);
        endPoiSearchItem.setPoiSelectPointPairValue(pair);
    }

    public void applyCityAndPairQuery(RpcCity cityId, PoiSelectPointPair pointPair, String addressEndName) {
        headerView.setCitySelected(cityId);
        endPoiSearchItem.updatePointPair(pointPair, addressEndName);
    }

    /**
     * Goes straight to the container and skips headerItemListener, so the session id,
     * selectParam.query and the voice assistant are left unchanged.
     */
    public void startBottomSearch(int searchModel, PoiSelectParam value, String text) {
        bottomAddressContainer.startSearch(searchModel, value, text);
    }

    /**
     * onViewReady comes from onViewCreated, while onBack and onCancel come from the header's back
     * and cancel buttons.
     */
    public interface OnPoiConfirmFragmentListener {

        void onCancel();

        void onViewReady();

        void onBack();
    }


}
