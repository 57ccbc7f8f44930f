/*
 * Runs a confirmation screen where the user settles on one place, either by picking from a
 * suggestion list or by dragging the map under a pin, and then hands that place back to the
 * caller. onCreate reads the PoiSelectParam from the Intent and builds the map, the header, the
 * bottom card and the suggestion fragment. onMapReady then creates the PoiSearchPin, and on the
 * first surface change locateDeparture places it. The pin reports reverse-lookup progress through
 * the OnCommonAddressChangeListener callbacks, which keep addressResult, the bottom card and the
 * bubble in step. Confirming returns addressResult's POI through the result Intent and the param's
 * callback, with addressResult, lastPoi and isDragging shared across these paths.
 */
package com.sdk.address.address.confirm.poiconfirm;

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
import com.didi.common.map.model.LatLng;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.app.scene.Scene;
import com.didi.sdk.app.scene.SceneManager;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.location.MyLocation;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.confirm.departure.DepartureLocationButton;
import com.sdk.address.address.confirm.poiconfirm.card.PoiSearchBottomCard;
import com.sdk.address.address.confirm.poiconfirm.view.PoiConfirmCityAndAddressItem;
import com.sdk.address.address.confirm.poiconfirm.view.PoiSearchConfirmHeaderView;
import com.sdk.address.address.confirm.search.util.SearchCommonUtil;
import com.sdk.address.address.model.LatlngCotype;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.Constent;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * POI 二次确认页
 *
 * <h3>页面组成</h3>
 * <ul>
 *   <li>Header：PoiConfirmCityAndAddressItem（地址编辑）+ 取消按钮</li>
 *   <li>PoiSearchConfirmFragment：SUG 搜索列表</li>
 *   <li>PoiSearchBottomCard：地址卡片 + 确认按钮</li>
 *   <li>Map：用户可拖动地图，PoiSearchPin 驱动反查</li>
 * </ul>
 */
public class PoiSearchConfirmActivity extends BaseActivity
        implements OnCommonAddressChangeListener,
                   OnMapReadyCallBack,
                   View.OnClickListener {

    /**
     * Log tag passed to every logMapInfo and logDebug call in this activity.
     */
    public static final String TAG = "PoiSearchConfirmActivity";

    // ========== 地图缩放级别 ==========

    /** 地图移动时使用的缩放级别 */
    public static final float DEFAULT_ZOOM = 17f;

    // ========== 子 Fragment ==========

    /** SUG 搜索列表 Fragment */
    public PoiSearchConfirmFragment confirmFragment = null;

    /**
     * Assigned in initFragment. showFragment and hideFragmentWithAnimation toggle its visibility,
     * and onBackPressed reads that visibility to decide whether back closes the list or the whole
     * page.
     */
    public FrameLayout fragmentContainer = null;

    // ========== 参数 & 状态 ==========

    /** 页面参数，从 Intent 获取 */
    public PoiSelectParam selectParam;

    /** 地图选点类型参数 */
    public String chooseType;

    /** 首次进入操作类型，传递给 SUG 列表 */
    public String firstEnterOperation;

    /**
     * Entered in onCreate and exited in onDestroy, under the same module key that the location
     * requests use.
     */
    public Scene scene;

    /** 为 true 时需刷新地址输入项文本 */
    public boolean isPendingReset = false;

    /**
     * Used only in onConfirm, to report the chosen POI when the map was dragged.
     */
    public IPoiBaseApi poiBaseApi;

    /**
     * Assigned in onMapReady. Until then it and pin are null, which is why the callbacks and the
     * lifecycle methods check them before use.
     */
    public Map map;
    public MapView mapView;
    /**
     * Created in initPoiSearchPin2 once the map exists, with this activity as its address
     * listener. It moves the map, shows the bubble and drives reverse lookups, and onDestroy
     * destroys it.
     */
    public PoiSearchPin pin;

    /** 当前地址结果，确认时返回 */
    public CommonAddressResult addressResult;

    /** 最近一次从 SUG 列表选中的 POI，反查失败时兜底 */
    public RpcPoi lastPoi;

    /**
     * Found in initViews. Its end search item is the same object cached in cityAndAddressItem.
     */
    public PoiSearchConfirmHeaderView headerView;

    /**
     * Cached from headerView.getEndPoiSearchItem() in initViews. Its current city decides the list
     * mode in onEndClick and whether updateStartPoiFromResult may set a city.
     */
    public PoiConfirmCityAndAddressItem cityAndAddressItem;

    /**
     * Shows the current address and the confirm button. Every result callback enables or disables
     * that button.
     */
    public PoiSearchBottomCard bottomCard;

    // ========== 动画标志 ==========

    public boolean isAnimating = false;

    /** 用户是否拖动过地图，用于区分 drag_map 和 sug_poi 来源 */
    public boolean isDragging = false;

    /** 地图 surface 是否已初始化完成，作为触发定位的前置条件 */
    public boolean isMapSurfaceReady = false;

    // ========== SUG 选择回调 ==========

    public final OnAddressSelectedListener addressSelectedListener = new OnAddressSelectedListener() {
        @Override
        public void onPoiSelected(RpcPoi rpcPoi, boolean isRecPoi) {
            // Selections are ignored until the map is ready and the pin exists.
            if (pin != null) {
                hideFragment();
                // Kept as the fallback that buildFetchFailedResult uses if a later reverse lookup
                // fails while the map is not being dragged.
                lastPoi = rpcPoi;
                // Cleared so that a confirm after picking a suggestion is not reported with the
                // drag_map label.
                isDragging = false;
                // The pin operation label records whether the pick came from the recommended list
                // or from search results.
                pin.setPinOperation(isRecPoi ? "rec_poi" : "sug_poi");
                pin.setSugRecPoi(rpcPoi);
                // Fills the header item with the POI and moves the pin onto it.
                moveMapToPoi(rpcPoi);
            }
        }

        @Override
        public void onDismiss() {}

        @Override
        public void onParamChanged(PoiSelectParam poiSelectParam) {}

        @Override
        public void onEntranceSelected(@NotNull String entranceText) {
            // Picking an entrance only closes the list, and the pin is left where it is.
            hideFragment();
            PoiSelectUtils.logDebug(TAG, "--initDeparturePin()---onMapEntranceClick()-");
        }

        @Override
        public void onAddressClicked(@Nullable RpcPoi rpcPoi) {}
    };

    // ========== Fragment 内部通信 ==========

    public final PoiSearchConfirmFragment.OnPoiConfirmFragmentListener fragmentListener = new PoiSearchConfirmFragment.OnPoiConfirmFragmentListener() {
        @Override
        public void onCancel() {
            // The fragment's cancel closes the page through finishAllSugActivity.
            finishAllSugActivity();
        }

        @Override
        public void onViewReady() {}

        @Override
        public void onBack() {
            hideFragment();
        }
    };

    // ========== Header 事件监听 ==========

    public final IHeaderItemListener headerItemListener = new IHeaderItemListener() {
        @Override
        public void onHeaderClear() {
            // Clearing the header reopens the list in the second nav mode, and back reopens it in
            // the first.
            backToSearchFragment(true);
        }

        @Override
        public void onHeaderBack() {
            backToSearchFragment(false);
        }

        @Override
        public void onItemAction(int type, PoiSelectParam poiSelectParam, String arg) {}

        @Override
        public void onItemSelected(int type, String enterPageId) {}

        @Override
        public void onEditFocusChanged(boolean hasFocus, EditText editText) {
            // The keyboard is raised only when the field gains focus; losing focus does nothing
            // here.
            if (hasFocus) {
                PoiSelectUtils.showSoftInputAndFocus(PoiSearchConfirmActivity.this, editText);
            }
        }
    };

    // ========== MapView 生命周期 ==========

    @Override
    public void onStart() {
        super.onStart();
        // mapView is still null when onCreate returned early for a missing param, so each
        // lifecycle forward is guarded.
        if (mapView != null) mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) mapView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs even on the early-exit path, so pin and mapView are checked before their
        // cleanup calls.
        SceneManager.exitServiceScene(scene);
        if (mapView != null) mapView.onDestroy();
        if (pin != null) pin.destroy();
        isDragging = false;
    }

    /**
     * Left empty because onCreate sets the layout itself with setContentView.
     */
    @Override
    public void loadContentView(Bundle savedInstanceState) {}

    // ========== 生命周期 ==========

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requests the slide-in transition before super.onCreate so that it applies to this
        // launch.
        overridePendingTransition(R.anim.poi_one_address_right_in, 0);
        super.onCreate(savedInstanceState);

        // Light status bar with a white background, so the status bar icons draw dark.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarLightingCompat.setStatusBarLighting(this, true, Color.WHITE);

        setContentView(R.layout.activity_poi_search_confirm);
        setToolbarVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null) {
            // The page cannot work without this param. On a missing extra the block below finishes
            // with RESULT_CANCELED before any view or map is set up.
            selectParam = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");
        }
        if (selectParam == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        // Overrides the caller's param for this page: address type 900, the common-address control
        // mode, common addresses, tips and POI tags hidden, and the share callback dropped. The
        // fragment later receives a clone of these values.
        selectParam.addressType = 900;
        selectParam.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW;
        selectParam.isShowCommonAddress = false;
        selectParam.sharePoiCallback = null;
        selectParam.hideAllTips = true;
        selectParam.hidePoiTag = true;

        PoiBaseLog.logMapInfo(TAG, "onCreate-initialAddressPoi--（startPoiAddressPair == null）="
                + (selectParam.startPoiAddressPair == null)
                + "--" + (selectParam.endPoiAddressPair == null));
        PoiBaseLog.logMapInfo(TAG, "PoiSearchConfirmActivity onCreate mPoiSelectorParam: " + selectParam);

        // The scene name and the location module key are both poi_confirm_page, tying the location
        // traffic to this page.
        scene = new Scene("map", "poi_confirm_page");
        SceneManager.enterServiceScene(scene);
        DIDILocationManager.getInstance(this).requestLocationUpdateOnce(mLocationListener, "poi_confirm_page");

        // Read from the same Intent as the param; it feeds both the header binding and the
        // entrance page type passed to the list.
        chooseType = (String) intent.getSerializableExtra("map_choose_type_param");
        firstEnterOperation = SearchCommonUtil.getEntrancePageType(chooseType, selectParam);
        poiBaseApi = PoiBaseApiFactory.createPoiBaseApi(getApplicationContext());

        // initViews must run before getMapAsync, because mapView is assigned inside it. onMapReady
        // and locateDeparture later rely on bottomCard being set.
        initViews(savedInstanceState);
        mapView.getMapAsync(this);
    }

    /** 创建并初始化 PoiSearchPin（模式 destination_confirm_mode） */
    public final void initPoiSearchPin2() {
        // Needs a non-null map, which is why it is called only from onMapReady after map is
        // assigned.
        pin = new PoiSearchPin(getApplicationContext(), map);
        pin.start(selectParam, "destination_confirm_mode");
        pin.setAddressChangeListener(this);
        PoiSelectUtils.logDebug(TAG, "initPoiSearchPin()");
    }

    /** 初始化所有视图组件：MapView、Header、确认按钮、子 Fragment */
    public final void initViews(Bundle savedInstanceState) {
        // MapView
        mapView = (MapView) findViewById(R.id.search_confirm_map_view);
        // The vendor is chosen before the saved state is forwarded to mapView.onCreate.
        mapView.setMapVendor(MapVendor.DIDI);
        mapView.onCreate(savedInstanceState);

        // Header
        headerView = (PoiSearchConfirmHeaderView) findViewById(R.id.search_confirm_header_view);
        headerView.bindParam(selectParam, chooseType);
        headerView.setLeftMarkIconVisible(selectParam.isShowSearchLeftMarkIcon);
        headerView.setPoiSelectHeaderViewListener(headerItemListener);
        headerView.setOnEndOnlyHeaderViewListener(new PoiSearchConfirmHeaderView.OnEndOnlyHeaderViewListener() {
            @Override
            public void onEndClick() {
                // A city on the end item reopens the list in the second nav mode, otherwise in the
                // first. For example, right after updateStartPoiFromResult sets a city, tapping
                // the end area gives NAV_MODE_SECOND.
                if (headerView.getEndPoiSearchItem() != null
                        && headerView.getEndPoiSearchItem().getCurrentRpcCity() != null) {
                    backToSearchFragment(true);
                } else {
                    backToSearchFragment(false);
                }
            }
        });

        // 定位按钮
        DepartureLocationButton locationButton = (DepartureLocationButton) findViewById(R.id.btn_location);
        locationButton.initView();
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-centres the pin on the coordinate and address from pin.getPinLatlng(true), at
                // zoom 17, with the operation labelled back_to_loc. Before the map is ready, or
                // when no coordinate comes back, the click does nothing.
                if (map != null && pin != null) {
                    LatlngCotype pinLatlng = pin.getPinLatlng(true);
                    if (pinLatlng != null && pinLatlng.latLng != null) {
                        // The old bubble is removed before the move. handleAddressResult shows a
                        // fresh one when the next result arrives.
                        pin.removeBubble(true);
                        pin.setPinOperation("back_to_loc");
                        pin.setDestinationLocation(pinLatlng.latLng, false, DEFAULT_ZOOM, true, pinLatlng.address);
                    }
                }
            }
        });

        // Cached here so later code need not look up the header's end item each time.
        cityAndAddressItem = headerView.getEndPoiSearchItem();

        // 取消按钮
        findViewById(R.id.search_cancel_button).setOnClickListener(this);

        // 返回按钮
        findViewById(R.id.search_back_button).setOnClickListener(this);

        // 底部确认卡片
        bottomCard = (PoiSearchBottomCard) findViewById(R.id.im_search_bottom_card);
        bottomCard.setOnPoiConfirmBottomCardListener(bottomCardListener);
        // The confirm button keeps its default text unless the param carries a non-empty hint.
        if (!TextUtils.isEmpty(selectParam.departureButtonHint)) {
            bottomCard.setConfirmBtnText(selectParam.departureButtonHint);
        }

        // Runs last, because the fragment arguments need selectParam and firstEnterOperation, both
        // set earlier in onCreate.
        initFragment();
    }

    /** 初始化子 Fragment：SUG 搜索列表 */
    public final void initFragment() {
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_poi_search_address_list_view);
        confirmFragment = new PoiSearchConfirmFragment();
        Bundle args = new Bundle();
        // Cloning lets the fragment's entrancePageId of poi_confirm stay out of the activity's own
        // selectParam.
        PoiSelectParam param = selectParam.clone();
        param.entrancePageId = "poi_confirm";
        args.putSerializable("mPoiSelectParam", param);
        args.putString("mFirstEnterOperationParam", firstEnterOperation);
        confirmFragment.setArguments(args);
        confirmFragment.setAddressSelectedListener(addressSelectedListener);
        confirmFragment.setFragmentListener(fragmentListener);
        // The fragment is added under the tag mPoiConfirmFragment. commitAllowingStateLoss lets
        // the commit go through even if state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_poi_search_address_list_view, confirmFragment, "mPoiConfirmFragment")
                .commitAllowingStateLoss();
    }

    // ========== 定位 ==========

    @Override
    public void handleLocationChanged(DIDILocation location) {
        // myLocation is assigned in onMapReady; the null check drops updates that arrive before
        // then.
        if (myLocation != null) {
            myLocation.onLocationChanged(location);
        }
    }

    /**
     * 地图 surface 首次就绪后定位起点
     * <p>
     * 优先使用参数中的起点 POI，否则使用最近一次定位，定位为空时移至默认位置
     */
    public final void locateDeparture() {
        // Resets the pin operation to default before the first placement.
        pin.setPinOperation("default");

        DIDILocation lastLocation = DIDILocationManager.getInstance(this).getLastLocation();
        LatLng targetLatLng = null;
        if (lastLocation != null) {
            targetLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        } else {
            PoiSelectUtils.logDebug(TAG, "Location is null");
        }

        // Three cases. A start pair with base info shows its display name and enables confirm at
        // once, moving the pin without reverse lookup. Otherwise, a last location shows loading
        // text and disables confirm until a reverse-lookup result comes in. With no location at
        // all, error text is shown, confirm is disabled and the pin goes to the default location.
        PoiSelectPointPair baseSug = selectParam.startPoiAddressPair;
        // 参数中已有起点 POI
        if (baseSug != null && baseSug.rpcPoi != null && baseSug.rpcPoi.base_info != null) {
            addressResult = new CommonAddressResult(baseSug.rpcPoi, false, baseSug.rpcPoi.base_info.displayname);
            bottomCard.updateAddress(addressResult, true);
            bottomCard.setConfirmButtonClickableAndEnable(true);
            pin.setDestinationLocationNoReverse(baseSug.rpcPoi, true, DEFAULT_ZOOM, true, "gcj02");
        } else {
            // 使用最近一次定位
            RpcPoi defaultPoi = new RpcPoi();
            defaultPoi.base_info = new RpcPoiBaseInfo();
            if (targetLatLng != null) {
                defaultPoi.base_info.displayname = getResources().getString(R.string.poi_one_address_poi_confirm_loading_text);
                CommonAddressResult loadingResult = new CommonAddressResult(defaultPoi, false, defaultPoi.base_info.displayname);
                bottomCard.updateAddress(loadingResult, true);
                bottomCard.setConfirmButtonClickableAndEnable(false);
                pin.setDestinationLocation(targetLatLng, true, DEFAULT_ZOOM, true, "gcj02");
            } else {
                defaultPoi.base_info.displayname = getResources().getString(R.string.poi_one_address_poi_confirm_err_text);
                CommonAddressResult errorResult = new CommonAddressResult(defaultPoi, false, defaultPoi.base_info.displayname);
                bottomCard.updateAddress(errorResult, true);
                bottomCard.setConfirmButtonClickableAndEnable(false);
                pin.setDestinationToDefaultLocation(DEFAULT_ZOOM);
            }
        }
        // The pin controller starts only after the first placement has been requested.
        pin.startPoiController();
    }

    // ========== OnMapReadyCallBack ==========

    @Override
    public void onMapReady(Map map_i) {
        // A null map leaves map, pin and myLocation unset, so the guarded callbacks stay inactive.
        if (map_i == null) return;
        map = map_i;
        map.getUiSettings().setBuildingsEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.L1(false);
        map.M1(false);
        // isDisplayMapLogo and logoLeft are not declared in this class. When the logo is shown,
        // logoLeft sets both the logo's bottom margin and the scale view's left offset.
        if (isDisplayMapLogo) {
            map.getUiSettings().setScaleAndLogoMode(4);
            map.getUiSettings().setLogoBottomMargin(logoLeft);
            map.getUiSettings().setScaleViewLeft(logoLeft);
        }
        // The pin is created before the surface listener is registered, so locateDeparture always
        // finds it.
        initPoiSearchPin2();

        map.addSurfaceChangeListener(new Map.SurfaceChangeListener() {
            @Override
            public void onSurfaceChange() {
                // The flag makes locateDeparture run only on the first surface change; later size
                // changes do not move the pin again.
                if (!isMapSurfaceReady) {
                    isMapSurfaceReady = true;
                    // 地图 surface 首次就绪后定位起点
                    locateDeparture();
                }
            }
        });

        // 使用场景化定位
        DIDILocationUpdateOption updateOption = DIDILocationManager.getInstance(this).getUpdateOption();
        // Scopes the map's location updates to this page's module key before MyLocation starts.
        updateOption.setModuleKey("poi_confirm_page");
        myLocation = new MyLocation(this, map, mLocationListener, updateOption);
        myLocation.start();
    }

    // ========== 结果返回 ==========

    public void returnAddressResult(int type, RpcPoi poi) {
        // Delivers the result two ways. The result Intent carries type and POI under
        // ExtraAddressResult, and the param callback gets a poibase AddressResult with only the
        // address set. The page then finishes. onConfirm passes type 1.
        PoiBaseLog.logMapInfo(TAG, "setResultBack type=" + type + " address=" + poi);
        Intent intent = new Intent();
        AddressResult ar = new AddressResult();
        ar.address = poi;
        ar.type = type;
        intent.putExtra("ExtraAddressResult", ar);
        setResult(Activity.RESULT_OK, intent);
        if (selectParam != null && selectParam.addressSelectCallback != null) {
            com.sdk.poibase.AddressResult addressResult = new com.sdk.poibase.AddressResult();
            addressResult.address = poi;
            selectParam.addressSelectCallback.onAddressSelected(addressResult);
        }
        finish();
    }

    /** 标准过渡动画（滑出） */
    @Override
    public void finish() {
        // The exit transition is set after super.finish so that it replaces the default close
        // animation.
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_right_out);
    }

    /** 重新展开 SUG 搜索列表，fromCancel 决定列表展示模式 */
    private void backToSearchFragment(boolean fromCancel) {
        // The header text is refreshed only when a reset is pending, and the flag is cleared on
        // every call.
        if (isPendingReset) {
            cityAndAddressItem.updateAddressText();
        }
        isPendingReset = false;
        // fromCancel true maps to NAV_MODE_SECOND and false to NAV_MODE_FIRST.
        if (!fromCancel) {
            showFragment(Constent.NAV_MODE_FIRST);
        } else {
            showFragment(Constent.NAV_MODE_SECOND);
        }
    }

    // ========== OnCommonAddressChangeListener ==========

    /**
     * Pin 反查结果回调，填充底部卡片地址并更新标志气泡
     *
     * @param addressResult1 Pin 反查结果
     */
    @Override
    public void onCommonAddressChanged(final CommonAddressResult addressResult1) {
        // A successful lookup goes through the shared handler with the omega flag set, then may
        // give the header a city and the param a start POI.
        handleAddressResult(addressResult1, "success", true);
        updateStartPoiFromResult(addressResult1);
    }

    @Override
    public void onFetchAddressFailed(LatLng latLng, String operateType) {
        // Uses the pin's own drag state, not the isDragging field. Dragging gives a placeholder at
        // the centre; otherwise lastPoi is the fallback. If the map was not being dragged and no
        // suggestion was picked, the result is null and handleAddressResult returns, so confirm
        // stays disabled from onLoading.
        boolean shouldUseDefaultText = (pin != null && pin.isDragging());
        addressResult = buildFetchFailedResult(shouldUseDefaultText, latLng, operateType, lastPoi);
        handleAddressResult(addressResult, "onFetchAddressFailed", false);
    }

    @Override
    public void onCityChanged(CommonAddressResult addressResult) {}

    /**
     * 地址变化开始时，禁用确认按钮，并隐藏标志气泡
     *
     * @param loadType 加载类型
     */
    @Override
    public void onLoading(LatLng latLng, String loadType) {
        // Confirm stays disabled from here until handleAddressResult gets a non-null result.
        bottomCard.setConfirmButtonClickableAndEnable(false);
        pin.removeBubble(true);
    }

    @Override
    public void onStartDragging() {
        // Unlike the pin's own drag state, this flag stays set until a suggestion is picked or the
        // page is destroyed, so onConfirm can label a later confirm as drag_map.
        bottomCard.setConfirmButtonClickableAndEnable(false);
        pin.removeBubble(true);
        // 标记用户拖动过地图
        isDragging = true;
    }

    /**
     * 地图中心反查后，按当前地址结果调整地图最佳视野
     */
    public final void reverseGeocodeCenter(final String operation) {
        // Posted to the UI thread. It reads addressResult when it runs, not when it is posted.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                RpcPoi rpcPoi = addressResult.getAddress();
                if (pin != null && rpcPoi != null && rpcPoi.isBaseInfoValid()) {
                    // Only a POI with valid base info is used, with its lat and lng as the view
                    // target and the operation passed along.
                    pin.guideBestView(pin.getBestViewPadding(), new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng), null, operation);
                }
            }
        });
    }

    // ========== 私有工具方法 ==========

    /**
     * 统一处理反查成功/失败结果：更新底部卡片、标志气泡与按钮状态
     *
     * @param addressResult1 反查结果，为 null 时直接返回
     * @param operateType    操作类型标识，用于日志
     * @param emitOmega      传给底部卡片 updateAddress 的标志
     */
    public final void handleAddressResult(CommonAddressResult addressResult1, String operateType, boolean emitOmega) {
        PoiBaseLog.logMapInfo(TAG, operateType
                + ":handleAddressResult----result=" + addressResult1);
        // A null result is logged, and the card, the bubble and the confirm button are left
        // unchanged.
        if (addressResult1 == null) return;

        // Stored so that onConfirm returns this POI.
        addressResult = addressResult1;

        bottomCard.updateAddress(addressResult1, emitOmega);
        bottomCard.setConfirmButtonClickableAndEnable(true);
        showPinBubble(addressResult1.getAddress());

        // Only absorb values of backend or none, in any case, trigger the best-view adjustment.
        // The lastPoi fallback sets none, so it takes this path.
        if ("backend".equalsIgnoreCase(addressResult1.getAbsorb()) || "none".equalsIgnoreCase(addressResult1.getAbsorb())) {
            reverseGeocodeCenter("handleAddressResult");
        }
    }

    /**
     * 根据 fetchAddress 失败原因构建占位地址结果
     * <p>
     * 拖动地图触发时使用默认地址，否则使用 fallback 的站点
     *
     * @param isDragging        是否为拖动地图触发的反查错误
     * @param endLatLng         反查中心点
     * @param operateType       操作类型
     * @param fallbackRpcPoi    fallback 的站点
     * @return 占位地址结果，无可用数据时为 null
     */
    public final CommonAddressResult buildFetchFailedResult(boolean isDragging, LatLng endLatLng, String operateType, RpcPoi fallbackRpcPoi) {
        CommonAddressResult commonAddressResult = null;
        String defaultText = getResources().getString(R.string.poi_one_address_poi_confirm_default_text);
        // The dragging placeholder is a synthetic POI at endLatLng with poi_id rgeo_default,
        // city_id -1 and gcj02 coordinates. Its srctag is android_default_ followed by
        // operateType, so operateType x gives android_default_x. Display name, address and full
        // address all use the default text.
        if (isDragging) {
            RpcPoi defaultPoi = new RpcPoi();
            RpcPoiBaseInfo defaultPoiBaseInfo = new RpcPoiBaseInfo();
            defaultPoiBaseInfo.displayname = defaultText;
            defaultPoiBaseInfo.address = defaultText;
            defaultPoiBaseInfo.addressAll = defaultText;
            defaultPoiBaseInfo.city_id = -1;
            defaultPoiBaseInfo.city_name = getResources().getString(R.string.poi_one_address_select_city_default_name);
            defaultPoiBaseInfo.poi_id = "rgeo_default";
            defaultPoiBaseInfo.srctag = "android_default_" + operateType;
            defaultPoiBaseInfo.lat = endLatLng.latitude;
            defaultPoiBaseInfo.lng = endLatLng.longitude;
            defaultPoiBaseInfo.coordinate_type = "gcj02";
            defaultPoi.base_info = defaultPoiBaseInfo;

            commonAddressResult = new CommonAddressResult(defaultPoi, false, defaultText);
        } else if (fallbackRpcPoi != null) {
            // The fallback starts with an empty display name, which is replaced by the POI's
            // display name only when its base info is valid. The same POI is also set as the
            // reverse-lookup result.
            commonAddressResult = new CommonAddressResult(fallbackRpcPoi, false, "");
            if (fallbackRpcPoi.isBaseInfoValid()) {
                commonAddressResult.setDisplayName(fallbackRpcPoi.base_info.displayname);
            }
            commonAddressResult.setAbsorb("none");
            commonAddressResult.setReGoResult(fallbackRpcPoi);
        }

        // An empty operation takes operateType, and if that is empty too, none. So a null
        // operateType with no existing operation ends up as none.
        if (commonAddressResult != null) {
            if (TextUtils.isEmpty(commonAddressResult.getOperation())) {
                commonAddressResult.setOperation(operateType);
            }
            if (TextUtils.isEmpty(commonAddressResult.getOperation())) {
                commonAddressResult.setOperation("none");
            }
        }
        return commonAddressResult;
    }

    /**
     * 在地图显示标志气泡
     *
     * @param poi 当前站点信息
     */
    private void showPinBubble(RpcPoi poi) {
        // Any existing bubble is removed first. The new one is shown only when the pin offers a
        // NewCommonBubble and the POI's base info is valid.
        if (poi != null && pin != null) {
            pin.removeBubble(true);
            NewCommonBubble newCommonBubble = pin.getDestinationBubble(NewCommonBubble.class);
            if (newCommonBubble != null && poi.isBaseInfoValid()) {
                BaseBubble.BubbleExtOmegaParam extParam = new BaseBubble.BubbleExtOmegaParam();
                // Tags the bubble's omega data with the page id poi_confirm.
                extParam.pageId = "poi_confirm";
                newCommonBubble.setExtOmegaParam(extParam);
                newCommonBubble.setText(poi.base_info.displayname);
                newCommonBubble.setShowRightArrow(false);
                newCommonBubble.show();
            }
        }
    }

    /** 将选中的 POI 填入地址输入项，并把地图移至该 POI */
    private void moveMapToPoi(RpcPoi poi) {
        // Writes the picked POI into the header's address item with the constant 2.
        cityAndAddressItem.setPoi(poi, 2);
        new LatLng(poi.base_info.lat, poi.base_info.lng);
        // Moves the pin at zoom 17 with the gcj02 coordinate type, as locateDeparture does for a
        // known start POI.
        pin.setDestinationLocationNoReverse(poi, true, DEFAULT_ZOOM, true, "gcj02");
    }

    /** 显示 SUG 搜索列表 Fragment，通知其刷新搜索结果 */
    public final void showFragment(int type) {
        // Does nothing until the fragment is added. The header's current city and point pair are
        // pushed to the fragment before the nav mode switch, so the list matches what the header
        // shows.
        if (confirmFragment != null && confirmFragment.isAdded()) {
            confirmFragment.applyCityAndPointPair(cityAndAddressItem.getCurrentRpcCity(), cityAndAddressItem.getPoiSelectPointPairValue());
            confirmFragment.onNavModeChanged(type);
            Animation layoutAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_in);
            fragmentContainer.setVisibility(View.VISIBLE);
            fragmentContainer.startAnimation(layoutAnim);
            // In the second mode an empty input shows the voice entry; otherwise it is hidden.
            if (confirmFragment != null && type == Constent.NAV_MODE_SECOND) {
                if (TextUtils.isEmpty(headerView.getEndPoiSearchItem().getSearchAddressEditTextErasable().getText())) {
                    confirmFragment.showVoiceAssistant();
                } else {
                    confirmFragment.hideVoiceAssistant();
                }
            }
        }
    }

    /** 隐藏 SUG 搜索列表 Fragment，同时隐藏软键盘 */
    public void hideFragment() {
        // The keyboard is hidden before the exit animation starts.
        PoiSelectUtils.hideSoftInput(PoiSearchConfirmActivity.this, cityAndAddressItem);
        hideFragmentWithAnimation();
    }

    /** 隐藏 SUG 列表 Fragment 动画 */
    public final void hideFragmentWithAnimation() {
        // isAnimating is true while this animation plays, so onBackPressed then closes the page
        // instead of hiding the list again.
        Animation layoutAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_out);
        layoutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                isAnimating = false;
                fragmentContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                fragmentContainer.setVisibility(View.GONE);
            }
        });
        fragmentContainer.startAnimation(layoutAnim);
        // The voice entry hides at once, while the container hides only when the animation ends.
        if (confirmFragment != null) {
            confirmFragment.hideVoiceAssistant();
        }
    }

    /**
     * Header 城市未设置时，延迟显示 SUG 列表
     * (50ms)
     */
    public final void checkCityAndRetry() {
        // Schedules one showFragment in the first nav mode after 50 ms when the header has no city
        // or its cityId is below 1, for example 0. When a valid city is set, nothing happens.
        if (headerView.getCurrentCity() == null || headerView.getCurrentCity().cityId < 1) {
            headerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFragment(Constent.NAV_MODE_FIRST);
                }
            }, 50);
        }
    }

    /** 取消并关闭页面 */
    public final void cancelAndFinish() {
        // Closes with RESULT_CANCELED and the slide-out transition from finish.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    // ========== 页面跳转回调 ==========

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled. Request code 11 names the POI with the
        // company string, shows it in the list and broadcasts type 2. Request code 10 names it
        // with the home string, removes it from the list and broadcasts type 1.
        if (data != null && Activity.RESULT_OK == resultCode) {
            AddressResult addressResult = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            if (11 == requestCode) {
                RpcCommonPoi rpcCommonPoi = AddressConvertUtil.toRpcCommonPoi(addressResult.address);
                if (rpcCommonPoi != null) rpcCommonPoi.name = getString(R.string.poi_one_address_company);
                if (confirmFragment != null && confirmFragment.isAdded()) confirmFragment.showCommonAddress(rpcCommonPoi);
                SearchCommonUtil.sendUpdateCompanyAddressBroadcast(this, 2, rpcCommonPoi);
            } else if (10 == requestCode) {
                RpcCommonPoi rpcCommonPoi = AddressConvertUtil.toRpcCommonPoi(addressResult.address);
                if (rpcCommonPoi != null) rpcCommonPoi.name = getString(R.string.poi_one_address_home);
                if (confirmFragment != null && confirmFragment.isAdded()) confirmFragment.removeCommonAddress(rpcCommonPoi);
                SearchCommonUtil.sendUpdateCompanyAddressBroadcast(this, 1, rpcCommonPoi);
            }
        }
    }

    /**
     * 地址输入项尚无城市时，用反查结果设置城市；起点站点为空时，将反查结果填充到 SelectParam 的 startPoiAddressPair 中
     *
     * @param result 地址更新结果，可能包含最新 RpcPoi 信息
     */
    public final void updateStartPoiFromResult(CommonAddressResult result) {
        // Does nothing when the header item is missing, already has a city, or the result has no
        // valid base info.
        if (cityAndAddressItem == null) {
            return;
        }
        if (cityAndAddressItem.getCurrentRpcCity() != null) {
            return;
        }
        if (result == null || result.getAddress() == null || !result.getAddress().isBaseInfoValid()) {
            return;
        }
        // The city is derived from the result's base info and set only when the conversion returns
        // one.
        RpcCity city = PoiSelectUtils.baseInfoToCity(result.getAddress().base_info);
        if (city != null) {
            cityAndAddressItem.setCity(city);
        }
        // An existing start POI with base info is kept. Only a missing one is filled from this
        // result.
        if (selectParam.startPoiAddressPair != null
                && selectParam.startPoiAddressPair.rpcPoi != null
                && selectParam.startPoiAddressPair.rpcPoi.base_info != null) {
            return;
        }
        selectParam.startPoiAddressPair = new PoiSelectPointPair();
        selectParam.startPoiAddressPair.rpcPoi = result.getAddress();
    }

    @Override
    public void onBackPressed() {
        // While the list is visible and not mid-animation, back only hides it. In every other case
        // the page closes cancelled.
        if (fragmentContainer.getVisibility() == View.VISIBLE && !isAnimating) {
            hideFragment();
        } else {
            cancelAndFinish();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel sets RESULT_CANCELED and goes through finishAllSugActivity, while back only
        // finishes this page.
        if (v.getId() == R.id.search_cancel_button) {
            setResult(Activity.RESULT_CANCELED);
            finishAllSugActivity();
        } else if (v.getId() == R.id.search_back_button) {
            cancelAndFinish();
        }
    }

    // ========== BottomCard 回调 ==========

    public final PoiSearchBottomCard.OnPoiConfirmBottomCardListener bottomCardListener = new PoiSearchBottomCard.OnPoiConfirmBottomCardListener() {
        @Override
        public void onConfirm(RpcPoi rpcPoi) {
            // The returned POI comes from addressResult, not from the card's argument. It is null
            // when no result has arrived yet.
            RpcPoi rgeoResult = addressResult != null ? addressResult.getAddress() : null;
            returnAddressResult(1, rgeoResult);
            // 拖动过地图时，以 drag_map 来源上报所选地点
            if (isDragging) {
                // The drag report runs after returnAddressResult has already called finish. It
                // marks the card's POI as drag_map and sends it with the page param.
                if (rpcPoi != null && rpcPoi.base_info != null) {
                    rpcPoi.base_info.recordType = "drag_map";
                }
                if (poiBaseApi != null) {
                    poiBaseApi.updateSelectPoi(selectParam, rpcPoi, null);
                }
            }
        }
    };
}
