/*
 * Hosts a destination search-and-confirm screen: a map with a search header and bottom card, plus
 * a sliding search list container holding a DestinationConfirmFragment. onCreate reads the
 * PoiSelectParam from the intent, builds the views and fragment, then requests the map; once the
 * map is ready a MapPageController is created and driven from the listeners here. Header, fragment
 * and address callbacks mostly route into showSearchList and hideSoftInputAndSearchList, which
 * slide the list in or out. A picked point ends the screen through setResultBack with RESULT_OK,
 * while back and cancel paths end it with RESULT_CANCELED.
 */
package com.sdk.address.address.confirm.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.app.scene.Scene;
import com.didi.sdk.app.scene.SceneManager;
import com.didi.sdk.map.common.base.location.MyLocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.confirm.search.card.DefaultSearchCardStyle;
import com.sdk.address.address.confirm.search.card.HomeCompanySearchCardStyle;
import com.sdk.address.address.confirm.search.page.MapPageController;
import com.sdk.address.address.confirm.search.page.MapSearchListPage;
import com.sdk.address.address.confirm.search.page.map.SearchPoiDataPair;
import com.sdk.address.address.confirm.search.util.SearchCommonUtil;
import com.sdk.address.address.confirm.search.util.SearchConfirmTrack;
import com.sdk.address.address.confirm.search.widget.DestinationConfirmCityAndAddressItem;
import com.sdk.address.address.confirm.search.widget.SearchBottomLayout;
import com.sdk.address.address.confirm.search.widget.SearchConfirmHeaderView;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.Constent;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 终点搜索确认页.
 *
 */
public class SearchConfirmActivity extends BaseActivity implements OnMapReadyCallBack, View.OnClickListener, ISearchView {
    public static final String TAG = "SearchConfirmActivity";
    public MapView mapView;
    public Map map;
    public PoiSelectParam poiSelectParam;
    public String firstEnterOperationParam;
    public Scene scene;
    public SearchBottomLayout searchBottomLayout;
    /**
     * Taken from the header view in initViews, so it is null until then; it supplies the current
     * city, the point pair and the edit text used when the list opens.
     */
    public DestinationConfirmCityAndAddressItem endPoiSearchItem;  //包含searchedittext和city_view
    public SearchConfirmHeaderView searchHeaderView;
    /**
     * Assigned in setupDestinationFragment; its visibility decides whether back hides the list or
     * leaves the page.
     */
    public FrameLayout searchListContainer = null;
    public DestinationConfirmFragment destinationFragment = null;
    public String mapChooseType;
    /**
     * Consumed by handleSearchListAction: when true the address text is refreshed once before the
     * list opens, then the flag is reset.
     */
    public boolean pendingRefresh = false;
    /**
     * True while the hide animation runs; onBackPressed skips hiding the list during that time.
     */
    public boolean isAnimating = false;
    /**
     * Stays null until onMapReady, so lifecycle and location paths guard it with null checks.
     */
    public MapPageController mapPageController = null;

    /**
     * Set at the end of onCreate; onDestroy reports the time elapsed since this value.
     */
    public long startTime = 0;


    @Override
    public boolean isPageVisible() {
        return isDestroy(this);
    }

    @Override
    public boolean isDragging() {
        return isDisplayMapLogo;
    }

    /**
     * Closes the keyboard tied to the end search item before sliding the list out, so the keyboard
     * does not stay over the map.
     */
    public void hideSoftInputAndSearchList() {
        PoiSelectUtils.hideSoftInput(this,endPoiSearchItem);
        //annimation to right out
        animateHideSearchList();
    }

    @Override
    public void showSelectedPoi(RpcPoi startPoi, RpcPoi endPoi, String command, RpcPoi selectedDestTarget) {
        setResultBack(1, startPoi, endPoi, command, selectedDestTarget);
    }

    /**
     * Plays the right-out animation and only hides the container when it ends, so the slide is
     * visible; any voice assistant in the fragment is stopped right away, not after the animation.
     */
    public final void animateHideSearchList() {
        final Animation hideSearchListAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_out);
        hideSearchListAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                searchListContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Treated the same as the end, so a repeat also leaves the container gone and
                // isAnimating false.
                isAnimating = false;
                searchListContainer.setVisibility(View.GONE);
            }
        });

        searchListContainer.startAnimation(hideSearchListAnimation);

        if (destinationFragment != null) {
            destinationFragment.stopVoiceAssistant();
        }
    }

    /**
     * 在地址列表页加载再次确认fragment;
     */
    public final void setupDestinationFragment() {
        // The container must be found before the fragment is added into the same id.
        searchListContainer = (FrameLayout) findViewById(R.id.search_address_list_view);

        destinationFragment = new DestinationConfirmFragment();

        Bundle args = new Bundle();
        // The fragment gets a clone carrying the "select_dropoff_map" entrance page id, plus the
        // entrance operation computed in onCreate, so setupDestinationFragment must run after both
        // fields are set.
        PoiSelectParam poiSelectParam1 = this.poiSelectParam.clone();
        poiSelectParam1.entrancePageId = "select_dropoff_map";
        args.putSerializable("mPoiSelectParam", poiSelectParam1);
        args.putString("mFirstEnterOperationParam", firstEnterOperationParam);
        destinationFragment.setArguments(args);
        destinationFragment.setAddressSelectedListener(addressSelectedListener);
        destinationFragment.setFragmentListener(destinationListener);

        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.search_address_list_view, destinationFragment, "mDestinationConfirmFragment")
                .commitAllowingStateLoss();

    }

    /**
     * Receives picks from the fragment's list; the branches that use mapPageController expect
     * onMapReady to have created it.
     */
    public final OnAddressSelectedListener addressSelectedListener = new OnAddressSelectedListener() {

        @Override
        public void onPoiSelected(RpcPoi poi, boolean isReccomendPoi) {
            hideSoftInputAndSearchList();

            // A picked poi is shown as a marker, then handed to the controller tagged "rec_poi"
            // when it came from recommendations, otherwise "sug_poi".
            mapPageController.getMapElementControl().showMarker(true, SearchPoiDataPair.of(poi, "second_page_poi_type"));
            mapPageController.setSearchPoi(poiSelectParam, poi, isReccomendPoi ? "rec_poi" : "sug_poi", "search_second_page_entrance");

        }

        @Override
        public void onEntranceSelected(@NotNull String fenceId) {
            hideSoftInputAndSearchList();

            PoiSelectUtils.logDebug("SearchConfirmActivity", "--initDeparturePin()---onMapEntranceClick()-");
            endPoiSearchItem.getCurrentRpcCity();
            endPoiSearchItem.getRpcPoi();

        }

        @Override
        public void onAddressClicked(@Nullable RpcPoi poi) {

        }

        // The new param replaces the activity's copy; its target address becomes the shown city,
        // its query is echoed into the header, and a clone opens the search list page on the map.
        @Override
        public void onParamChanged(PoiSelectParam poiSelectParam) {
            hideSoftInputAndSearchList();

            //回显下city和搜索词
            SearchConfirmActivity.this.poiSelectParam = poiSelectParam;
            endPoiSearchItem.setRpcCity(PoiSelectUtils.baseInfoToCity(SearchConfirmActivity.this.poiSelectParam.searchTargetAddress));

            searchHeaderView.getEndPoiSearchItem().setAddressViewEditText(poiSelectParam.query);

            mapPageController.showSearchListPage(SearchConfirmActivity.this.poiSelectParam.clone());
        }

        @Override
        public void onDismiss() {

        }
    };

    private void initViews(Bundle savedInstanceState) {

        // The map view must receive onCreate with the saved state before the map is requested in
        // onCreate's later getMapAsync call.
        mapView = (MapView) findViewById(R.id.search_confirm_map_view);
        mapView.setMapVendor(MapVendor.DIDI);
        mapView.onCreate(savedInstanceState);

        this.searchHeaderView = findViewById(R.id.search_confirm_header_view);
        searchHeaderView.setupWithParam(poiSelectParam, mapChooseType);
        searchHeaderView.setLeftMarkIconVisible(poiSelectParam.isShowSearchLeftMarkIcon);
        searchHeaderView.setPoiSelectHeaderViewListener(headerItemListener);
        searchHeaderView.setOnEndOnlyHeaderViewListener(new SearchConfirmHeaderView.OnEndOnlyHeaderViewListener() {
            @Override
            public void onSearchClick() {
                // With a known city the search opens the second (input) mode; without one it opens
                // the first mode so a city can be chosen.
                if(searchHeaderView.getEndPoiSearchItem() != null
                        && searchHeaderView.getEndPoiSearchItem().getCurrentRpcCity() != null){
                    handleSearchListAction(true);
                } else {
                    handleSearchListAction(false);
                }
            }
        });
        this.endPoiSearchItem = searchHeaderView.getEndPoiSearchItem();

        View cancelButton = findViewById(R.id.search_cancel_button);
        cancelButton.setOnClickListener(this);
        View backSearchButton = findViewById(R.id.search_back_button);
        backSearchButton.setOnClickListener(this);


        //bottomLayout的背景
        this.searchBottomLayout = (SearchBottomLayout) findViewById(R.id.search_bottom_confirm_layout);
        // The home/company choose type gets its own card style; every other type gets the default
        // style.
        if(isLoading()){
            this.searchBottomLayout.setSearchCardStyle(new HomeCompanySearchCardStyle());
        } else {
            this.searchBottomLayout.setSearchCardStyle(new DefaultSearchCardStyle());
        }

        setupDestinationFragment();
    }

    @Override
    public boolean isLoading(){
        if(TextUtils.equals(mapChooseType,  "home_company_map_choose_t")){
            return true;
        }
        return false;
    }

    @Override
    public void showPoiCard(RpcPoi loca) {
        // Feeds a reverse-geocoded point into the end search item with type 2.
        endPoiSearchItem.updateReverseRpcPoi(loca, 2);
    }

    /**
     * Opens the list in first mode automatically when the header has no city or its cityId is
     * below 1, e.g. cityId 0; with cityId 5 nothing happens. The 50 ms post lets the layout settle
     * before the bottom card is hidden.
     */
    private void scheduleFirstModeShow() {
        if (searchHeaderView.getCurrentCity() == null ||
                searchHeaderView.getCurrentCity().cityId < 1) {
            searchHeaderView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchBottomLayout.setVisibility(View.GONE);
                    showSearchList(Constent.NAV_MODE_FIRST);
                }
            }, 50);
        }
    }

    /**
     * Does nothing until the fragment is added. When the map currently shows a MapSearchListPage
     * the fragment also gets the saved query, otherwise only the city and point pair; the mode is
     * applied before the container slides in.
     */
    public final void showSearchList(int mode) {
        if (destinationFragment != null && destinationFragment.isAdded()) {
            if (mapPageController != null && (mapPageController.getCurrentPage() instanceof MapSearchListPage)) {
                destinationFragment.setCityPoiPairWithText(endPoiSearchItem.getCurrentRpcCity(), endPoiSearchItem.getPoiSelectPointPairValue(), poiSelectParam.query);
            } else {
                destinationFragment.setCityAndPoiPair(endPoiSearchItem.getCurrentRpcCity(), endPoiSearchItem.getPoiSelectPointPairValue());
            }

            destinationFragment.handleStateEvent(mode);
            final Animation showSearchListAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_in);
            searchListContainer.setVisibility(View.VISIBLE);
            searchListContainer.startAnimation(showSearchListAnimation);

            // In second mode an empty address box cancels voice input entirely, while non-empty
            // text only stops the assistant.
            if (destinationFragment != null && mode == Constent.NAV_MODE_SECOND) {
                //地址输入为空则取消语音服务
                if (TextUtils.isEmpty(searchHeaderView.getEndPoiSearchItem().getSearchAddressEditTextErasable().getText())) {
                    destinationFragment.cancelVoiceInput();
                } else {
                    destinationFragment.stopVoiceAssistant();
                }
            }
        }
    }

    /**
     * type is only logged. The universe address is endPoi when command is "rec_poi" and startPoi
     * for any other command, including null; the selected target is always returned, then the
     * activity finishes.
     */
    public void setResultBack(int type, RpcPoi startPoi, RpcPoi endPoi, String command, RpcPoi selectedTarget) {
        PoiBaseLog.logMapInfo(TAG, "setResultBack type=" + type + " address=" + selectedTarget);

        Intent intent = new Intent();
        intent.putExtra("poi_destination_confirm_map_select_address", selectedTarget);
        intent.putExtra("ExtraUniverseAddress", TextUtils.equals(command, "rec_poi") ? endPoi : startPoi);
        intent.putExtra("ExtraOperation", command);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit transition with a right-out slide for every finish path.
        overridePendingTransition(0, R.anim.poi_one_address_right_out);
    }

    @Override
    public void handleLocationChanged(DIDILocation loc) {
        // myLocation is created in onMapReady, so updates before the map is ready are dropped.
        if (myLocation != null) {
            myLocation.onLocationChanged(loc);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, so a cancelled address-binding screen leaves the list
        // as it is.
        if (data != null) {
            case_BIND_COMMON_ADDRESS_ACTIVITY(requestCode, resultCode, data);
        }
    }

    /**
     * 设置家/公司返回
     */
    private void case_BIND_COMMON_ADDRESS_ACTIVITY(int requestCode, int resultCode, Intent data) {
        // Request 11 handles the company address and request 10 the home address; each converted
        // address is renamed with the matching string, passed to the fragment if it is added, and
        // broadcast with type 2 for company or 1 for home.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        AddressResult addressResult = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
        if (11 == requestCode) {
            RpcCommonPoi commonAddress = AddressConvertUtil.toRpcCommonPoi(addressResult.address);
            if (commonAddress != null) {
                commonAddress.name = getString(R.string.poi_one_address_company);
            }
            if (destinationFragment != null && destinationFragment.isAdded()) {
                destinationFragment.showCommonAddress(commonAddress);
            }

            SearchCommonUtil.sendUpdateCompanyAddressBroadcast(this, 2, commonAddress);

        } else if (10 == requestCode) {
            RpcCommonPoi commonAddress = AddressConvertUtil.toRpcCommonPoi(addressResult.address);
            if (commonAddress != null) {
                commonAddress.name = getString(R.string.poi_one_address_home);
            }
            if (destinationFragment != null && destinationFragment.isAdded()) {
                destinationFragment.removeCommonAddress(commonAddress);
            }
            SearchCommonUtil.sendUpdateCompanyAddressBroadcast(this, 1, commonAddress);
        }
    }

    @Override
    public void onBackPressed() {
        // While the hide animation is still running the list counts as open but back falls through
        // to handleBackPressed instead.
        if (searchListContainer.getVisibility() == View.VISIBLE && !isAnimating) {
            hideSoftInputAndSearchList();
        } else {
            handleBackPressed();
        }
    }

    private void handleBackPressed() {
        // When the controller can step back to its search list page, the city and query from
        // poiSelectParam are restored into the header and the activity stays open.
        if(mapPageController != null && mapPageController.backToSearchList()) {
            endPoiSearchItem.setRpcCity(PoiSelectUtils.baseInfoToCity(this.poiSelectParam.searchTargetAddress));
            searchHeaderView.getEndPoiSearchItem().setAddressViewEditText(poiSelectParam.query);

            return;
        }
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Cancel sets RESULT_CANCELED and closes the whole suggestion flow; the back button only
        // steps back one level.
        if (v.getId() == R.id.search_cancel_button) {
            setResult(Activity.RESULT_CANCELED);
            finishAllSugActivity();

        } else if (v.getId() == R.id.search_back_button) {
            handleBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Light status bar flags keep dark icons readable on the white bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarLightingCompat.setStatusBarLighting(this,true, Color.WHITE);
        setContentView(R.layout.activity_search_confirm);
        setToolbarVisibility(View.GONE);

        //获取参数
        Intent intent = getIntent();
        if (intent != null) {
            poiSelectParam = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");
        }
        // Without a param the page cannot build its header or fragment, so it returns a cancel and
        // stops before any view setup.
        if (poiSelectParam == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();

            return;
        }

        // The incoming param is overridden for this page: address type 2, common addresses and
        // location hidden, and no share callback.
        poiSelectParam.addressType = 2;
        poiSelectParam.isShowCommonAddress = false;
        poiSelectParam.isShowLocation = false;
        poiSelectParam.sharePoiCallback = null;

        PoiBaseLog.logMapInfo(TAG, "onCreate-initialAddressPoi--（startPoiAddressPair == null）=" + (poiSelectParam.startPoiAddressPair == null) + "--" + (poiSelectParam.endPoiAddressPair == null));
        PoiBaseLog.logMapInfo(TAG, "SearchConfirmActivity onCreate mPoiSelectorParam: " + poiSelectParam);

        // The scene entered here is exited in onDestroy.
        scene = new Scene("map", "destination_confirm_page");
        SceneManager.enterServiceScene(scene);
        mapChooseType = (String) intent.getSerializableExtra("map_choose_type_param");
        firstEnterOperationParam = SearchCommonUtil.getEntrancePageType(mapChooseType,poiSelectParam);

        //初始化view
        initViews(savedInstanceState);

        //初始化地图
        mapView.getMapAsync(this);

        startTime = System.currentTimeMillis();
        SearchConfirmTrack.Companion.trackDropoffPageEnd(poiSelectParam);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SceneManager.exitServiceScene(this.scene);
        // Reports the page duration as now minus startTime set in onCreate.
        SearchConfirmTrack.Companion.trackDropoffPageExposure(poiSelectParam, System.currentTimeMillis() - startTime);
        if (mapView != null) {
            mapView.onDestroy();
        }
        if(mapPageController != null) {
            mapPageController.destroy();
        }
    }

    @Override
    public void onMapReady(Map didiMap) {
        // A null map leaves mapPageController and myLocation unset, so the null-guarded paths stay
        // inactive.
        if (didiMap == null) {
            return;
        }
        this.map = didiMap;
        didiMap.getUiSettings().setBuildingsEnabled(false);
        didiMap.getUiSettings().setRotateGesturesEnabled(false);
        // When the logo is displayed, scale and logo use mode 4 and both are offset by logoLeft.
        if (isDisplayMapLogo) {
            didiMap.getUiSettings().setScaleAndLogoMode(4);
            didiMap.getUiSettings().setLogoBottomMargin(logoLeft);
            didiMap.getUiSettings().setScaleViewLeft(logoLeft);
        }

        // The controller gets a clone of the param, while onParamChanged replaces the activity's
        // own param.
        mapPageController = new MapPageController(poiSelectParam.clone(), map,getContentLayout(), this);

        // init runs on every surface change, not once, with the current mapChooseType.
        this.map.addSurfaceChangeListener(new Map.SurfaceChangeListener() {
            @Override
            public void onSurfaceChange() {
                mapPageController.init(mapChooseType);
            }
        });

        myLocation = new MyLocation(this, map, mLocationListener);
        myLocation.start();

    }

    @Override public void loadContentView(Bundle bundle) {

    }

    /**
     * Each lifecycle step is forwarded to the map view, and pause/resume also to the controller
     * once it exists.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        if(mapPageController!= null) {
            mapPageController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        if(mapPageController!= null) {
            mapPageController.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    /**
     * Fragment callbacks: cancel closes the whole flow, ready triggers the delayed first-mode
     * check, and back hides the list.
     */
    public final DestinationConfirmFragment.OnDestinationConfirmFragmentListener destinationListener = new DestinationConfirmFragment.OnDestinationConfirmFragmentListener() {
        @Override
        public void onCancel() {
            finishAllSugActivity();
        }

        @Override
        public void onReady() {
            scheduleFirstModeShow();
        }

        @Override
        public void onBack() {
            hideSoftInputAndSearchList();
        }
    };

    public final IHeaderItemListener headerItemListener = new IHeaderItemListener() {
        @Override
        public void onItemSelected(int itemPosition, String editText) {

        }

        @Override
        public void onEditFocusChanged(boolean hasFocus,EditText editText) {
            // Only gaining focus shows the keyboard; losing focus leaves hiding to the other
            // paths.
            if(hasFocus){
                PoiSelectUtils.showSoftInputAndFocus(SearchConfirmActivity.this,editText);
            }
        }

        @Override
        public void onItemAction(int actionType, PoiSelectParam poiSelectParam, String command) {

        }

        @Override
        public void onHeaderBack() {
            handleSearchListAction(false);
        }

        // Clearing the header hides the bottom card and opens the list in second mode for new
        // input.
        @Override
        public void onHeaderClear() {
            searchBottomLayout.setVisibility(View.GONE);
            handleSearchListAction(true);
        }
    };

    /**
     * false opens NAV_MODE_FIRST and true opens NAV_MODE_SECOND; any pending address refresh
     * happens first so the list sees updated text.
     */
    private void handleSearchListAction(boolean hasFokus) {
        if (pendingRefresh) {
            endPoiSearchItem.refreshAddressText();
        }
        pendingRefresh = false;
        if (!hasFokus) {
            //显示第一页
            showSearchList(Constent.NAV_MODE_FIRST);
        } else {
            //显示第二页
            showSearchList(Constent.NAV_MODE_SECOND);
        }
    }



}
