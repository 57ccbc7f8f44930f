/*
 * Runs the departure-address confirmation screen, switching between a city list and a bottom
 * address list under a shared header that holds the start address search item. onViewCreated reads
 * the PoiSelectParam from the arguments and builds a DepartureAddressPresenter. It then wires the
 * header, a CityFragment and the bottom container, calls the host's onReady, creates the voice
 * assistant and registers a local broadcast receiver. Typed header text goes to the bottom
 * container's search, while city picks come back through applyCity into the header. The presenter
 * reports back through the IDepartureConfirmAddressView methods, which forward to the bottom
 * container, toasts or a progress dialog. The voice assistant is paused, resumed and destroyed
 * with the fragment, and the receiver is unregistered in onDestroyView.
 */
package com.sdk.address.address.confirm.departure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.address.AddressCitySelecter;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.address.bottom.BottomAddressRvContainer;
import com.sdk.address.address.bottom.IBottomAddressPresenter;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.bottom.PoiSelectType;
import com.sdk.address.address.presenter.DepartureAddressPresenter;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.city.view.CityFragment;
import com.sdk.address.fastframe.ProgressDialogFragment;
import com.sdk.address.fastframe.ProgressDialogFragmentV2;
import com.sdk.address.report.SugReportPoiWrapper;
import com.sdk.address.util.Constent;
import com.sdk.address.util.DepartureConfirmTrack;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.VioceAssistantController;
import com.sdk.address.widget.DepartureConfirmCityAndAddressItem;
import com.sdk.address.widget.EmptyView;
import com.sdk.poibase.IdGenerator;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 出发地址确认页面
 */
public class DepartureConfirmFragment extends Fragment implements IDepartureConfirmAddressView {

    /**
     * Tag passed to the voice assistant controller and to log lines.
     */
    public static final String TAG = "DepartureConfirmFragment";
    /**
     * Argument key holding the PoiSelectParam as a Serializable; onViewCreated reads it and
     * dereferences it directly, so the fragment must be created with this argument set.
     */
    public static final String ARG_POI_SELECT_PARAM = "mPoiSelectParam";

    /**
     * Host callbacks: onReady fires at the end of onViewCreated, after the bottom container is
     * bound, so host calls such as searchAddress or selectPoi that use those members belong after
     * it.
     */
    public interface OnDepartureConfirmFragmentListener {

        /**
         * 取消按钮点击
         */
        void onCancel2();

        /**
         * Fragment 加载完成 可以使用子Fragment的一些方法了
         */
        void onReady();

        /**
         * 返回按钮点击  <-
         */
        void onBack();
    }

    /**
     * Last text typed into the city filter, kept so a later city pick from the list can be tracked
     * together with the query that led to it.
     */
    public String lastQuery;

    public DepartureConfirmFragmentHeaderView headerView;
    public DepartureConfirmCityAndAddressItem startPoiSearchItem;
    public ViewGroup cityListContainer;
    public CityFragment cityFragment = null;

    public BottomAddressRvContainer bottomAddressContainer;
    public OnDepartureConfirmFragmentListener fragmentListener;
    public OnAddressSelectedListener mAddressSelectedListener;
    public VioceAssistantController mVoiceAssistant;
    /**
     * Copied into textSearchSessionID before each text search; it starts empty and is replaced by
     * a fresh IdGenerator id on every header clear, so searches between two clears share one id.
     */
    public String searchSessionId = "";
    
    /**
     * Null until onViewCreated reads the arguments, so callbacks that use it only work once the
     * view exists.
     */
    public PoiSelectParam poiSelectParam = null;
    /**
     * Copied from the param; decides, together with departureAddress and isPickAirport, whether a
     * start-only header click opens the station dialog or edit mode.
     */
    public boolean useStationCardInConfirm = true;
    
    public IBottomAddressPresenter mAddressPresenter = null;
    /**
     * Set only when the incoming start poi is valid, has base_info and has srctag
     * "android_default"; a non-null value is required for the station dialog path.
     */
    public DepartureAddress departureAddress = null;
    
    /**
     * True when callerId is "pick_airport"; locks the header's city and address editing and keeps
     * the station dialog from opening.
     */
    public boolean isPickAirport = false;
    
    /**
     * Handles actions from the bottom container's empty view; onAddressSelected is deliberately a
     * no-op.
     */
    public final EmptyView.OnEmptyAddressListener mOnEmptyAddressListener = new EmptyView.OnEmptyAddressListener() {
        @Override
        public void onSelectFromMap() {
            // Map selection is passed on with an entrance key, which requires
            // setAddressSelectedListener to have been called first.
            mAddressSelectedListener.onEntranceSelected("top_tab_map_choose_t");
        }

        @Override
        public void onAddressSelected(Object addressView) {

        }

        @Override
        public void onAddNewAddress() {
            // getActivity() is null once detached, so the report only runs while added.
            if (isAdded()) {
                SugReportPoiWrapper.reportPoiDetailWithExtras(getActivity(),
                        DepartureConfirmFragment.this.poiSelectParam,
                        ReportEntry.DetailPageType.TYPE_ADD_NEW, null,
                        bottomAddressContainer.getEmptyViewReportNewEntranceParam());
            }
        }
    };

    /**
     * 清空地址输入框
     */
    public void clearAddressText() {
        startPoiSearchItem.setAddressViewEditText("");
    }


    public final DepartureConfirmFragmentHeaderView.OnDepartureConfirmTextChangeListener mOnDepartureConfirmTextChangeListener = new DepartureConfirmFragmentHeaderView.OnDepartureConfirmTextChangeListener() {
        @Override
        public void onSearchTextChanged(String text) {
            // Only non-empty text reaches the caller's callback, along with the address type; a
            // cleared field, a missing callback or a detached fragment skip it.
            if (!TextUtils.isEmpty(text) && poiSelectParam != null && poiSelectParam.searchTextCallback != null
                    && getActivity() != null) {
                poiSelectParam.searchTextCallback.onSearchTextCallBack(text,
                        getActivity(), poiSelectParam.addressType);
            }
        }
    };


    public final IHeaderItemListener headerItemListener = new IHeaderItemListener() {
        @Override
        public void onItemSelected(int position, String text) {
            // Stored for the tracking call in the city-selected listener.
            lastQuery = text;
            DepartureConfirmTrack.trackIndvPickupQueryCity(poiSelectParam, text);

            // The city fragment is added only by onConfirmFinished, so before that the text is
            // recorded and tracked but nothing is filtered.
            if (cityFragment != null && cityFragment.isAdded()) {
                cityFragment.filterView(position, text);
            }
        }


        @Override
        public void onEditFocusChanged(boolean hasFocus, EditText view) {
            // Shows the keyboard for the field that gained focus; losing focus or being detached
            // does nothing.
            if (hasFocus && isAdded()) {
                PoiSelectUtils.showSoftInputAndFocus(getActivity(), view);
            }
        }

        @Override
        public void onItemAction(int position, PoiSelectParam param, String text) {
            // An empty query shows the assistant and a non-empty one hides it, so the assistant
            // appears only over empty input.
            if (mVoiceAssistant != null) {
                if (TextUtils.isEmpty(text)) {
                    mVoiceAssistant.showAssistant();
                } else {
                    mVoiceAssistant.hideAssistant();
                }
            }
            // Stamps the current session id on the param before the search so the request carries
            // it.
            param.textSearchSessionID = searchSessionId;
            //搜索地址
            bottomAddressContainer.startSearch(position, param, text);
            // The query is also kept on the fragment's own param.
            poiSelectParam.query = text;
        }


        @Override
        public void onHeaderBack() {
            // Header back returns to the city list, then hides the voice assistant via
            // wakeVoiceAssistant.
            onConfirmFinished();
            wakeVoiceAssistant();
        }

        @Override
        public void onHeaderClear() {
            // A new id starts a new search session, so searches after a clear are not grouped with
            // earlier ones.
            searchSessionId = IdGenerator.generateId(null);
            hideTips();
            // Each step of the chain is null-checked; the assistant is shown again only when the
            // focused field's text is actually empty.
            if (headerView != null && headerView.getCurrentFocusCityAddressItem() != null &&
                    headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable() != null &&
                    TextUtils.isEmpty(headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable().getText())) {
                sleepVoiceAssistant();
            }
        }
    };

    /**
     * 显示城市列表
     */
    @Override
    public void onConfirmFinished() {
        // Swaps the panels: the address list is hidden and the city list shown; hideTips does the
        // reverse.
        bottomAddressContainer.setVisibility(View.GONE);
        cityListContainer.setVisibility(View.VISIBLE);
        // Address types 3 and 4 get an unfiltered list (product id -1, hot cities gathered, cities
        // cleared); other types use the param's product id and its cities, and an empty cities
        // list leaves the fragment's current cities unchanged.
        if (poiSelectParam == null || !(poiSelectParam.addressType == 3 || poiSelectParam.addressType == 4)) {
            cityFragment.setProductId(poiSelectParam.productid);
            cityFragment.setGatherHotCity(false);
            ArrayList<RpcCity> cities = poiSelectParam.getCities();
            if (!CollectionUtil.isEmpty(cities)) {
                cityFragment.setCities(cities);
            }
        } else {
            cityFragment.setProductId(-1);
            cityFragment.setGatherHotCity(true);
            cityFragment.setCities(null);
        }

        // The city fragment is placed into the container on every call; commitAllowingStateLoss
        // lets this run after state is saved, and a destroyed manager is skipped.
        if (isAdded()) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (!fragmentManager.isDestroyed() && cityFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.departure_confirm_city_list, cityFragment)
                        .commitAllowingStateLoss();

            }
        }
    }

    
    /**
     * 设置选择的城市
     *
     * @param city
     */
    public final void applyCity(RpcCity city) {
        // A null city or a detached fragment makes the whole method do nothing.
        if (city != null && isAdded()) {
            // The selector is looked up by the activity's hash code, the same key given to
            // handleErrorCode and bindPoiParams.
            AddressCitySelecter addressCitySelecter = DidiAddressCustomInjector.getInstance().getCitySelecter(getActivity().hashCode());
            if (addressCitySelecter != null) {
                
                addressCitySelecter.onCitySelected(city);
            }
            
            // Computed before headerView.setCitySelected, so the comparison uses the city the item
            // held before this pick.
            boolean isSameCity = PoiSelectUtils.isSameCity(city, startPoiSearchItem.getCurrentRpcCity());
            
            headerView.setCitySelected(city);
            
            // Switches back to the address list and shows loading until new results arrive.
            hideTips();
            //显示loading页
            bottomAddressContainer.showLoadingView();
            startPoiSearchItem.setAddressEditViewEnableEdit(true);
            startPoiSearchItem.setSearchAddressTextWatcher(true);
            headerView.enterStartSearch();

            //城市变化时清空起点
            if (!isSameCity) {
                // A different city clears the start poi (source 3); picking the same city keeps
                // it.
                startPoiSearchItem.setPoiWithSource(null, 3);
            }
        }
    }
    
    public boolean isDepartureConfirmFragmentReady = false;
    

    /**
     * 设置当前是否处于编辑地址状态
     *
     * @param enable
     */
    private void setEditMode(boolean enable) {
        // Both branches leave the header out of map display mode.
        headerView.setMapDisplayMode(false);
        // false shows the city list after the item's city click; true enables editing, the text
        // watcher and focus on the address field, then shows the address list.
        if (!enable) {
            startPoiSearchItem.onCityClick();
            onConfirmFinished();
        } else {
            startPoiSearchItem.setAddressEditViewEnableEdit(true);
            startPoiSearchItem.setSearchAddressTextWatcher(true);
            startPoiSearchItem.requestAddressFocus();
            hideTips();
        }
    }

    /**
     * 设置地址
     *
     * @param poiPair
     */
    public void setStartCityPair(RpcCity city, PoiSelectPointPair poiPair) {
        // Header city is set before the item's poi pair.
        headerView.setCitySelected(city);
        startPoiSearchItem.setPoiSelectPointPairValue(poiPair);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setFragmentListener(OnDepartureConfirmFragmentListener listener) {
        this.fragmentListener = listener;
    }

    /**
     * 设置地址选择监听
     *
     * @param listener
     */
    public void setAddressSelectedListener(OnAddressSelectedListener listener) {
        mAddressSelectedListener = listener;
    }

    
    private void setupVoiceAssistant() {
        // Called once per onViewCreated; the lifecycle methods and the wake, sleep and receiver
        // paths all act on this instance and skip it while null.
        mVoiceAssistant = new VioceAssistantController(getActivity(),TAG);
        mVoiceAssistant.createAssistant(bottomAddressContainer);
        // Recognized speech becomes the address text, fully selected so further typing replaces
        // it.
        mVoiceAssistant.setUserSpeakedListener(new VioceAssistantController.OnUserSpeaked() {
            @Override
            public void setTextToQueryAddress(String text) {
                startPoiSearchItem.setAddressViewEditText(text);
                startPoiSearchItem.selectAllAddressText();
            }
        });

        mVoiceAssistant.setStatusChangedListener(new VioceAssistantController.OnAssistantStatusChanged() {
            @Override
            public void onWakeUp() {
                // Uses the application context for the sweep and skips it when the fragment has no
                // context.
                if (DepartureConfirmFragment.this.getContext() != null) {
                    SweepView.showSweep(DepartureConfirmFragment.this.getContext().getApplicationContext(), new int[]{-1});
                }
            }
        });
    }

    /**
     * 同步当前地址编辑状态
     *
     * @param current 当前导航模式
     */
    public void onEditModeChanged(int current) {
        // Second nav mode enters edit mode, first mode shows the city list, and any other value is
        // ignored.
        if (current == Constent.NAV_MODE_SECOND) {
            setEditMode(true);
        } else if (current == Constent.NAV_MODE_FIRST){
            setEditMode(false);
        }
    }


    @Override
    public void showTitle(String title) {
        //空方法
    }

    @Override
    public void showHint(String hint) {
        // The hint string is handed to the bottom container's powered-by logo loader.
        bottomAddressContainer.loadPoweredByLogo(hint);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Creates the progress dialog before the view exists, so showProgressDialogV2 always has
        // an instance to use.
        setupDialog();
        
        // Inflated without attaching to a parent; the container's context is used for the
        // inflater.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.departure_confirm_list_fragment,
                null, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The assistant lives until onDestroy, beyond onDestroyView.
        if (mVoiceAssistant != null) {
            mVoiceAssistant.destroyAssistant();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(getContext() != null){
            // Pairs with the registration at the end of onViewCreated; both use the application
            // context's LocalBroadcastManager.
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVoiceAssistant != null) {
            // Assistant pause and resume follow the fragment's own pause and resume.
            mVoiceAssistant.pauseAssistant();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVoiceAssistant != null) {
            mVoiceAssistant.resumeAssistant();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The param is read from arguments on every view creation.
        poiSelectParam = (PoiSelectParam) getArguments().getSerializable(ARG_POI_SELECT_PARAM);
        //确认页是否使用站点卡片
        useStationCardInConfirm = poiSelectParam.isUseStationCardInConfirmPage;
        
        //起点来源为默认来源时，构造出发地址卡片数据
        if (poiSelectParam != null && poiSelectParam.startPoiAddressPair != null && poiSelectParam.startPoiAddressPair.rpcPoi != null && poiSelectParam.startPoiAddressPair.rpcPoi.isValid()
                && poiSelectParam.startPoiAddressPair.rpcPoi.base_info != null && "android_default".equals(poiSelectParam.startPoiAddressPair.rpcPoi.base_info.srctag)) {
            // The start poi's display name becomes the card text, with false as the second
            // argument.
            departureAddress = new DepartureAddress(poiSelectParam.startPoiAddressPair.rpcPoi, false,  poiSelectParam.startPoiAddressPair.rpcPoi.base_info.displayname);
        }
        
        // The presenter gets this fragment as its view, so its results arrive through the
        // interface methods below.
        mAddressPresenter = new DepartureAddressPresenter(getContext(), this, poiSelectParam.isGlobalRequest);
        // Error handling is keyed by the activity's hash code.
        mAddressPresenter.handleErrorCode(getActivity().hashCode());
        headerView = getView().findViewById(R.id.departure_header_view);
        headerView.applySelectParam(poiSelectParam);

        // Opens the station dialog only when a departure card exists, station cards are enabled,
        // it is not an airport pickup and a dialog instance exists; otherwise the header enters
        // edit mode.
        headerView.setOnStartOnlyHeaderViewListener(new DepartureConfirmFragmentHeaderView.OnStartOnlyHeaderViewListener() {
            @Override
            public void onStartOnlyClick() {
                //站点卡片
                if (departureAddress != null && useStationCardInConfirm && !isPickAirport) {
                    if(DepartureStationDialog.getInstance() != null){
                        DepartureStationDialog.getInstance().showAnimated();
                    }
                } else {
                    setEditMode(true);
                }
            }
        });

        // Set after the listener above is registered, but the listener reads it at click time and
        // so sees this value.
        isPickAirport = "pick_airport".equals(poiSelectParam.callerId);
        
        // Airport pickup locks the header's city and address views and shows the flight number
        // header.
        if(isPickAirport) {
            headerView.setAddressCityEditViewEnableEditAndClick(false);
            headerView.setPickAirportHeader(poiSelectParam.flightNo);
        }

        if (poiSelectParam.isDisableTouchInAddressTextView) {
            headerView.setAddressCityEditViewEnableEditAndClick(false);
        }

        headerView.findViewById(R.id.departure_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tracks the cancel before notifying the host, so it is recorded even with no
                // listener set.
                DepartureConfirmTrack.trackIndvPickupCancel(poiSelectParam);

                if (fragmentListener != null) {
                    fragmentListener.onCancel2();
                }

            }
        });

        headerView.findViewById(R.id.departure_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DepartureConfirmTrack.trackMapIndvPickupBack(poiSelectParam);

                if (fragmentListener != null) {
                    fragmentListener.onBack();
                }
            }
        });

        startPoiSearchItem = headerView.getStartPoiSearchItem();

        cityListContainer = getView().findViewById(R.id.departure_confirm_city_list);

        // Configured here but added to the container only by onConfirmFinished.
        cityFragment = new CityFragment();
        cityFragment.setProductId(poiSelectParam.productid);
        cityFragment.setFirstClassCity(poiSelectParam.showAllCity);
        cityFragment.setGatherHotCity(false);
        cityFragment.setShowCityIndexControlView(true);

        cityFragment.setCitySelectedListener(new CityFragment.OnCitySelectedListener() {
            @Override
            public void onCitySelected(RpcCity city) {

                // A null city is tracked with an empty name; applyCity then ignores it.
                DepartureConfirmTrack.trackIndvPickupListCity(poiSelectParam,
                        city == null ? "" : city.name, lastQuery);

                applyCity(city);
            }

        });
        RpcPoiBaseInfo selfLoc = poiSelectParam.currentAddress;
        // Preselects the city of the user's current address when one is given.
        if (selfLoc != null) {
            cityFragment.setCity(selfLoc.getCity());
        }

        bottomAddressContainer = getView().findViewById(R.id.departure_bottom_address_list_view);
        bottomAddressContainer.setPoiSelectType(PoiSelectType.DEPARTURE_CONFIRM);
        // The activity's hash code binds the container to the same activity-scoped state as the
        // presenter and city selector.
        bottomAddressContainer.bindPoiParams(getActivity().hashCode(), poiSelectParam, null, getActivity(),
                 getFragmentManager());
        bottomAddressContainer.rvHeaderLayout.setHostActivity(getActivity());
        bottomAddressContainer.setAddressPresenter(mAddressPresenter);

        //设置地址选择监听器
        bottomAddressContainer.setAddressSelectedListener(mAddressSelectedListener);
        bottomAddressContainer.setOnEmptyAddressListener(mOnEmptyAddressListener);

        if (fragmentListener != null) {
            // Called only after the header, city fragment and bottom container are wired.
            fragmentListener.onReady();
        }

        setupVoiceAssistant();
        // The assistant is created and then hidden straight away.
        wakeVoiceAssistant();
        
        // Header listeners are set last, after every field they use is assigned.
        headerView.setPoiSelectHeaderViewListener(headerItemListener);
        headerView.setOnDepartureConfirmTextChangeListener(mOnDepartureConfirmTextChangeListener);

        if(getContext() != null){
            // Registered for each new view and removed in onDestroyView.
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(receiver,
                    new IntentFilter(ACTION_REC_LEFT_DRAG));
        }
    }

    public void wakeVoiceAssistant() {
        // Hides the assistant; does nothing before setupVoiceAssistant has run.
        if (mVoiceAssistant != null) {
            mVoiceAssistant.hideAssistant();
        }
    }

    public void sleepVoiceAssistant() {
        // Shows the assistant; does nothing before setupVoiceAssistant has run.
        if (mVoiceAssistant != null) {
            mVoiceAssistant.showAssistant();
        }
    }

    @Override
    public boolean isFragmentDetached() {
        // True when detached or when the activity is finishing.
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void setBackEnabled(boolean enable) {
        // Back-enabled maps to the visibility of the common address row.
        bottomAddressContainer.rvHeaderLayout.setCommonAddressViewShow(enable);
    }

    
    @Override
    public void setSearchEnabled(boolean enable) {
        // Search-enabled maps to the visibility of the tips layout.
        bottomAddressContainer.rvHeaderLayout.setTipsLayoutViewShow(enable);
        
    }

    @Override
    public void setConfirmEnabled(boolean enable) {
        // 空方法
    }

    public void selectPoi(PoiSelectParam poiSelectParam, RpcPoi poi) {
        // Hands the replacement to the presenter.
        mAddressPresenter.replaceAddress(poiSelectParam, poi);
    }

    @Override
    public void onPoiSelected(RpcPoi rpcPoi) {
        // The selected poi refreshes its row in the bottom list.
        bottomAddressContainer.refreshAddressItem(rpcPoi);
    }

    @Override
    public void onRecSugPoiList(boolean fromDrag, RpcRecSug.TrackParameterForChild trackParameter, ArrayList<RpcPoi> data, String page) {
    }

    @Override
    public void onRecSugResult(boolean success, RpcRecSug recSug, String text) {
        // Rec-sug results, success or not, go to the bottom container along with the query text.
        bottomAddressContainer.bindRecData(success, recSug, text);
    }

    @Override
    public void onNoResult() {
        bottomAddressContainer.showNoResultView();
    }

    
    @Override
    public void hideTips() {
        // Inverse of the visibility swap in onConfirmFinished.
        cityListContainer.setVisibility(View.GONE);
        bottomAddressContainer.setVisibility(View.VISIBLE);
    }


    @Override
    public void updateDepartureTip(boolean clear, String tip, boolean poiChange) {
        // The clear flag and tip text go to the error view; poiChange is not used here.
        bottomAddressContainer.showErrorView(clear, tip);
    }


    @Override
    public void showTipsInfo(TipsInfo tipsInfo) {
        bottomAddressContainer.rvHeaderLayout.setAddressSugTips(tipsInfo);
    }

    @Override
    public void showTipsBar(TipsBarInfo info, String strategy, String managerType) {
        bottomAddressContainer.showTipsBar(info, strategy, managerType);
    }

    @Override
    public void showAddressTitle(@Nullable String title) {
        // The title is shown as the search-empty view.
        bottomAddressContainer.showSearchEmptyView(title);
    }

    @Override
    public void showFenceTip(boolean isOpen, @Nullable String fenceId) {
        // Open state and fence id update the wrong-report button.
        bottomAddressContainer.updateWrongReportButton(isOpen, fenceId);
    }

    @Override
    public void onRecommendInfo(int isPopup, RpcPoiBaseInfo poiBaseInfo) {
    }

    @Override
    public void onCommonPoiUpdated(RpcCommonPoi rpcCommonPoi) {
        // Home and company updates go to their own slots in the bottom list.
        bottomAddressContainer.updateHomeAddress(rpcCommonPoi);
    }

    @Override
    public void onCompanyPoiUpdated(RpcCommonPoi rpcCommonPoi) {
        bottomAddressContainer.updateCompanyAddress(rpcCommonPoi);
    }

    /** A home or company address picked as the departure goes to the page like a picked poi. */
    @Override
    public void onCommonPoiSelected(RpcCommonPoi rpcCommonPoi) {
        // A null poi or a missing listener skips the call; otherwise the poi is converted and
        // reported with false.
        if (rpcCommonPoi != null && mAddressSelectedListener != null) {
            mAddressSelectedListener.onPoiSelected(AddressConvertUtil.convertToRpcPoi(rpcCommonPoi), false);
        }
    }

    @Override
    public void clearRecSug() {
        // 展示loading页
        bottomAddressContainer.showLoadingView();
    }

    public void searchAddress(int addressType, PoiSelectParam poiSelectParam, String searchText) {
        // Same search entry point the header uses, callable by the host after onReady.
        bottomAddressContainer.startSearch(addressType, poiSelectParam, searchText);
    }
    
    /**
     * Created by setupDialog; isProgressDialogShowing marks a show already started so it is not
     * repeated.
     */
    public ProgressDialogFragmentV2 progressDialogV2 = null;

    public boolean isProgressDialogShowing = false;
    
    public ProgressDialogFragment progressDialog = null;

    @Override
    public void showProgressDialogV2(String msg, boolean cancelable) {
        try {
            // Content is updated on every call, so a repeated call while showing only changes the
            // text.
            progressDialogV2.setContent(msg, cancelable);

            if (isProgressDialogShowing) {
                return;
            }

            // A dialog that is already added is not shown again.
            if (progressDialogV2.isAdded()) {
                return;
            }
            if (getActivity() != null) {
                // The flag is set before show() so a second call arriving before the fragment is
                // added does not show it twice; dismissProgressDialogV2 or a failed show clears it.
                isProgressDialogShowing = true;
                progressDialogV2.show(getActivity().getSupportFragmentManager(), ProgressDialogFragment.class.getSimpleName());
                // Cancelling routes through dismissProgressDialogV2 so the flag is cleared.
                progressDialogV2.setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissProgressDialogV2();
                    }
                });
            }

        } catch (Exception e) {
            try {
                // When show throws, sets the fragment manager's private mStateSaved field to false
                // by reflection and retries show with the dialog's own class name as tag.
                String cname = "androidx.fragment.app.FragmentManagerImpl";
                Class c = Class.forName(cname);
                Field field = c.getDeclaredField("mStateSaved");
                field.setAccessible(true);
                field.set(getActivity().getSupportFragmentManager(), false);
                progressDialogV2.setContent(msg, cancelable);
                progressDialogV2.show(getActivity().getSupportFragmentManager(), progressDialogV2.getClass().getSimpleName());
            } catch (Exception e1) {
                // If the retry also fails, the flag is reset so a later call can try again.
                isProgressDialogShowing = false;
            }
        }
    }

    @Override
    public void dismissProgressDialogV2() {
        try {
            // Cleared before dismiss, so even if dismiss throws the next show is not blocked.
            isProgressDialogShowing = false;

            progressDialogV2.dismiss();
        } catch (Exception e) {
            //nothing
        }
    }
    

    
    private void setupDialog() {

        // Created once and kept across view recreations.
        if (progressDialogV2 == null) {
            progressDialogV2 = new ProgressDialogFragmentV2();
        }
        
    }
    
    

    @Override
    public void showToastComplete(String message) {
        ToastHelper.showShortCompleted(getContext(), message);
    }

    @Override
    public void showToastError(String message) {
        if (message != null) {
            // Messages longer than 20 characters use the long toast, so a 25-character message
            // passes true; null messages are dropped.
            showToastError(message, message.length() > 20);
        }
    }

    @Override
    public void showToastErrorV2(String message) {
        ToastHelper.showShortError(getContext(), message);
    }
    
    @Override
    public void toLogin() {
        bottomAddressContainer.rvHeaderLayout.requestLogin();
    }

    @Override
    public void refreshView() {
        if (getContext() != null) {
            Intent intent = new Intent();
            // Sends the home-and-company action with code -1 through the local broadcast manager.
            intent.setAction("sdk_address_home_and_company_selected_action");
            intent.putExtra("code", -1);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            PoiBaseBamaiLog.info(TAG, "setResultBack sendBroadcast homeAndCompany");
        }
    }

    @Override
    public void showToastComplete(String message, boolean showLong) {
        
        // Null messages and a detached fragment are skipped.
        if (message != null && getContext() != null) {
            if (showLong) {
                ToastHelper.showLongInfo(getContext(), message);
            } else {
                ToastHelper.showShortInfo(getContext(), message);
            }
        }
    }

    @Override
    public void showToastError(String message, boolean showLong) {
        if (message != null && getContext() != null) {
            if (showLong) {
                ToastHelper.showLongInfo(getContext(), message);
            } else {
                ToastHelper.showShortInfo(getContext(), message);
            }
        }
    }
    
    /**
     * Action the receiver listens for; it matches the filter registered in onViewCreated.
     */
    private static final String ACTION_REC_LEFT_DRAG = "sdk_address_rec_left_drag_action";
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and any other action.
            if (intent == null || !ACTION_REC_LEFT_DRAG.equals(intent.getAction())) {
                return;
            }
            
            // Errors while quitting the assistant view are logged and not rethrown.
            try {
                if (mVoiceAssistant != null) {
                    mVoiceAssistant.quitAssistantView();
                }
            } catch (Exception e) {
                PoiBaseLog.logMapInfo("PoiSelectActivity", "recLeftDragBroadcastReceiver e " + (e == null ? "" : e.getMessage()));
            }
        }
    };
}
