/*
 * Runs the map screen where a rider confirms a pickup point and returns it to the caller. onCreate
 * reads a PoiSelectParam from the intent and wires the header, the bottom card and the
 * address-list fragment, then waits for the map. Once the map is ready it creates a DeparturePin,
 * and on the first surface change refreshStartPoint places the pin at the given start point. The
 * pin reports back through the listener methods here: dragging and loading lock the controls, and
 * each new address is stored in departureAddress, drawn as a bubble and walking route, and passed
 * in turn to the station card, the live photo gallery and the recommended-point card, where the
 * first one that takes it stops the rest, before the bottom card shows it. Opening the address
 * list detaches the pin listener and closing it attaches it again, while confirming packs
 * departureAddress into an AddressResult, may send a local broadcast and finishes.
 */
package com.sdk.address.address.confirm.departure;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.PolygonUtil;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.map.element.card.IMapFlowSceneInfo;
import com.didi.map.element.card.MapFlowCardManger;
import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.entity.IMapFlowCardDialogListener;
import com.didi.map.element.card.gallery.DepartureLiveGalleryUtil;
import com.didi.map.element.card.gallery.DepartureLiveGalleryView;
import com.didi.map.element.card.gallery.LiveGalleryControlCallback;
import com.didi.map.element.card.gallery.model.DepartureLiveGalleryPageId;
import com.didi.map.element.card.parking.DepartureRecCardView;
import com.didi.map.element.draw.MapElementDrawScene;
import com.didi.map.element.draw.model.MapElementDrawInputConfig;
import com.didi.map.element.utils.MapFlowOmegaUtils;
import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didi.sdk.app.scene.Scene;
import com.didi.sdk.app.scene.SceneManager;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.location.MyLocation;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleRealPicLabelType;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureControllerType;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.DepartureStoreInfo;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.didi.sdk.map.mappoiselect.fence.FenceController;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.confirm.departure.card.DepartureConfirmBottomCardView;
import com.sdk.address.address.model.LatlngCotype;
import com.sdk.address.address.model.old.DepartureAddressConverter;
import com.sdk.address.address.view.IAddressCallback;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.Constent;
import com.sdk.address.util.DepartureConfirmTrack;
import com.sdk.address.util.KtPoiUtilsKt;
import com.sdk.address.util.MapUtil;
import com.sdk.address.util.PoiPageId;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.RealPicUtil;
import com.sdk.address.util.UiUtils;
import com.sdk.address.widget.DepartureConfirmCityAndAddressItem;
import com.sdk.poibase.IdGenerator;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.PickupGuideInfo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.TagContentAndColor;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV3FunctionArea;
import com.sdk.poibase.model.startpoint.StartBottomCardInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The activity is itself the pin's address listener: initDeparturePin and closeAddressPage
 * register it, and openAddressPage removes it so pin updates do not reach the page while the
 * address list covers the map.
 */
public class DepartureConfirmActivity extends BaseActivity implements DepartureController.OnDepartureAddressChangedListener,
        IAddressCallback {

    public static final boolean DEBUG_ENABLED = true;
    public static final String TAG = "DepartureConfirmActivity";
    /**
     * Released and set to null in onDestroy; onStart, onResume, onPause and onStop check it for
     * null before forwarding the lifecycle call.
     */
    public MapView mapView = null;
    /**
     * Stays null until onMapReady runs initDeparturePin, so several callbacks that can fire
     * earlier test it before use.
     */
    public DeparturePin departurePin = null;
    /**
     * Created in onMapReady together with MyLocation; until then updateRouteToPoi returns without
     * drawing and clearWalkRoute does nothing.
     */
    public WalkRoute walkRoute;
    /**
     * parkingCallBack enters this scene with a ParkLineParam to draw the line and leaves it to
     * remove the line.
     */
    public MapElementDrawScene mapElementDrawScene;     //停车场引导线绘制

    /**
     * Static, so one value is shared by every instance; onCreate replaces this starting value with
     * one whose bottom inset is 380dp in pixels, and the result is handed to the pin in
     * initDeparturePin and to applyStationFence.
     */
    public static Padding mapPadding = new Padding(50, 200, 50, 1000);

    /**
     * 传递的数据
     */
    public PoiSelectParam poiSelectParam = null;

    /**
     * Tracks which face the page shows: NAV_MODE_THIRD goes with map display mode and is set by
     * closeAddressPage, while openAddressPage picks NAV_MODE_SECOND when the search field should
     * take focus and NAV_MODE_FIRST otherwise; showAddressFragment passes the value on to the
     * fragment.
     */
    public int addressPageState = Constent.NAV_MODE_THIRD;

    /**
     * Set by disableInteraction when the pin starts loading, and cleared by applyDepartureAddress
     * once a non-null address arrives or by openAddressPage, which first refreshes the address
     * text if loading was still under way.
     */
    public boolean isLoading = false; //是否在loading Pin的位置
    /**
     * Latest pickup address. onCreate fills it for a start point whose srctag is android_default,
     * onFetchAddressFailed puts a placeholder here, and each pin result replaces it, possibly with
     * null.
     */
    public DepartureAddress departureAddress = null;

    public DepartureConfirmHeaderView headerView;//页面的头
    public DepartureConfirmCityAndAddressItem cityAndAddressItem;//顶部的起点item
    public FrameLayout container;//公共对话框容器
    public FrameLayout addressListContainer = null;//底部的列表容器
    public DepartureConfirmFragment confirmFragment = null;//列表页
    public DepartureLocationButton locationButton;//自定义的定位按钮
    public DepartureConfirmBottomCardView bottomCardView;//底部的卡片
    public Scene scene;
    public Map map;

    /**
     * Copied from isUseStationCardInConfirmPage in onCreate; together with isPickAirport it gates
     * the station card in both showStationDialogIfNeeded and isStationCardEnabled.
     */
    public boolean useStationCard = true;

    /**
     * True when callerId equals pick_airport; the search field is then locked and the header shows
     * the flight number.
     */
    public boolean isPickAirport = false; // 是不是接机

    /**
     * Generated once in onCreate and copied into the param as textSearchSessionID when the station
     * card is closed and a search starts.
     */
    public String textSearchSessionId = "";
    /**
     * Cleared on a location error. While false, updateRouteToPoi draws nothing, and the next
     * location fix sets it back and redraws the route.
     */
    public boolean isLocationValid = true;
    /**
     * Guards the surface listener so that refreshStartPoint runs only on the first surface change.
     */
    public boolean isMapSurfaceReady = false;

    public boolean isAddressListAnimating = false;//地址列表是否在动画中

    public String lastSearchId = null;//最后一次的id
    /**
     * Together with lastSearchId this lets showLiveGalleryIfNeeded treat a repeated notice for the
     * same search as a position change instead of building the gallery again.
     */
    public boolean isLiveGalleryRequested = false;//当前searchId的轮播图是否已展示

    /**
     * Must run after poiSelectParam is read, since the header binds it and initAddressListFragment
     * clones it; onCreate calls it only after its null check.
     */
    private void initView() {

        container = findViewById(R.id.fl_container);

        headerView = findViewById(R.id.departure_header_view);
        headerView.bindSelectParam(poiSelectParam);
        headerView.setPoiSelectHeaderViewListener(headerItemListener);
        // Tapping the address field focuses the edit box only when the start item already has a
        // current city; otherwise the list opens without focus.
        headerView.setOnStartOnlyHeaderViewListener(new DepartureConfirmHeaderView.OnStartOnlyHeaderViewListener() {
            @Override
            public void onAddressClick() {
                //上车点搜索框被点击
                if (headerView.getStartPoiSearchItem() != null && headerView.getStartPoiSearchItem().getCurrentRpcCity() != null) {
                    //主动选中状态,直接默认焦点
                    openAddressPage(true);

                } else {
                    openAddressPage(false);

                }

            }
        });
        findViewById(R.id.departure_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back restores the pin's saved share data and then calls the overridden finish,
                // which also releases the dialogs and plays the right-out transition.
                if (departurePin != null) {
                    departurePin.restoreShareData();
                }
                DepartureConfirmTrack.trackPickupConfirmBack(true, poiSelectParam);
                finish();
            }
        });

        cityAndAddressItem = headerView.getStartPoiSearchItem();
        initAddressListFragment();
        headerView.findViewById(R.id.departure_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel restores share data like back but closes through super.finish, skipping
                // the overridden finish; it therefore releases the station and live-view dialogs
                // itself and plays the alpha-out transition instead of the right-out one.
                if (departurePin != null) {
                    departurePin.restoreShareData();
                }

                DepartureConfirmTrack.trackPickupConfirmCancel(poiSelectParam);

                DepartureStationDialog dialog = DepartureStationDialog.getInstance();
                if (dialog != null) {
                    dialog.release();
                }
                if (DepartureLiveViewDialog.Companion.getInstance() != null) {
                    DepartureLiveViewDialog.Companion.getInstance().dismiss();
                }
                DepartureConfirmActivity.super.finish();

                overridePendingTransition(0, R.anim.poi_one_address_alpha_out);
            }
        });

        //定位按钮，点击后定位
        locationButton = (DepartureLocationButton) findViewById(R.id.btn_location);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is tracked before anything moves, so it records what the button showed
                // when tapped.
                DepartureConfirmTrack.trackPickupConfirmMapReset(poiSelectParam, locationButton.getLocationState());
                if (mapView != null && mapView.getMap() != null) {
                    if (departurePin != null) {
                        // The pin supplies the position to return to. With no position the tap
                        // does nothing at all, so the route and bubble are cleared only once a
                        // target exists.
                        LatlngCotype latlng = departurePin.getLocationInfo(true);
                        // 定位好了，设置选点数据

                        if (latlng == null || latlng.latLng == null) {
                            return;
                        }

                        clearWalkRoute();
                        departurePin.removeBubble();
                        departurePin.setOperation("back_to_loc");
                        // The last fix serves as origin only when it is effective; otherwise null
                        // is passed and the pin moves with no origin.
                        DIDILocation i = DIDILocationManager.getInstance(DepartureConfirmActivity.this).getLastLocation();
                        LatLng oriPos = null;
                        if (i != null && i.isEffective()) {
                            oriPos = new LatLng(i.getLatitude(), i.getLongitude());
                        }

                        departurePin.setDepartureLocation(oriPos,
                                latlng.latLng, false, PoiSelectApollo.getBestViewMapLevel(), true, true, latlng.address);

                    }
                }
            }
        });
        //dialog的内容，底部的一个卡片
        bottomCardView = (DepartureConfirmBottomCardView) findViewById(R.id.departure_bottom_card);
        // Keeps the map insets and the location button in step with the bottom card as it slides.
        bottomCardView.setOnDepartureBottomLayoutListener(new DepartureConfirmBottomCardView.OnDepartureBottomLayoutListener() {
            @Override
            public void onTranslationChanged(float translationY) {
                // 更新MapView的bottomPadding
                if (bottomCardView != null && map != null) {
                    // The visible part of the card is its laid-out height minus the downward
                    // shift; for a card 600 px tall moved down by 200 px, 400 is passed to both
                    // settings calls below.
                    int bottomPadding = (int) (bottomCardView.getBottom() - bottomCardView.getTop() - translationY);
                    map.getUiSettings().l(bottomPadding);
                    map.getUiSettings().t(bottomPadding);
                }
                // 底部Card移动时，locationButton跟着移动
                if (locationButton != null) {
                    // The button moves by the same shift as the card so the two stay together
                    // while the card slides.
                    locationButton.setTranslationY(translationY);
                }
            }

            @Override
            public void onSizeChanged(int w, int h, int oldw) {

            }

            @Override
            public void onConfirmClicked(@Nullable RpcPoi cu) {
                // The poi handed in by the card is not used; confirmation always submits the
                // current departureAddress.
                confirmDepartureSelection();
            }

            @Override
            public void onPoiClicked(RpcPoi picPoi) {
                // A null poi is ignored. Otherwise the tapped poi is pushed to the shared store as
                // the new departure address, tagged click_poi from frontend, and the camera
                // animates to it.
                if (picPoi == null) {
                    return;
                }

                LatLng latLng;
                RpcPoiBaseInfo baseInfo = picPoi.base_info;
                latLng = new LatLng(baseInfo.lat, baseInfo.lng);
                DepartureLocationStore.getInstance().
                        notifyDepartureAddressChanged(picPoi, true, latLng, poiSelectParam.productid, true,
                                LocaleCodeHolder.getInstance().getCurrentLang(), "click_poi", "frontend",
                                DepartureStoreInfo.getDepartureStoreInfo(DepartureType.DEPARTURE_CONFIRM, DepartureControllerType.DEPARTURE_V6, false));
                PinActionUtil.animateCamera(map, latLng, true, false);
            }
        });
        // The default hint stays unless the caller supplied a non-empty one.
        if (!TextUtils.isEmpty(poiSelectParam.departureButtonHint)) {
            bottomCardView.setButtonHint(poiSelectParam.departureButtonHint);
        }
    }

    // 地址列表Fragment隐藏动画
    public final void hideAddressListAnimated() {

        // The flag stays true while the slide-out runs so onBackPressed does not start a second
        // close; the container becomes GONE only when the animation repeats or ends.
        Animation poiAnim;
        poiAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_out);
        poiAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                isAddressListAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
                isAddressListAnimating = false;
                addressListContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                isAddressListAnimating = false;
                addressListContainer.setVisibility(View.GONE);
            }
        });
        addressListContainer.startAnimation(poiAnim);
        // The voice assistant is woken as soon as the slide-out starts, not after it ends.
        if (confirmFragment != null) {
            confirmFragment.wakeVoiceAssistant();
        }
    }

    public void closeAddressPage() {

        // Undoes openAddressPage: the station card comes back if the current address has one, the
        // pin listener is attached again, the page returns to NAV_MODE_THIRD with the map header,
        // the keyboard hides and the list slides out.
        if (isStationCardEnabled()) {
            //重新展示车站卡片
            DepartureStationDialog.getInstance().showAnimated();
        }
        if (departurePin != null) {
            departurePin.setAddressChangedListener(this);
        }

        addressPageState = Constent.NAV_MODE_THIRD;
        headerView.setMapDisplayMode(true);
        //输入法
        PoiSelectUtils.hideSoftInput(this, cityAndAddressItem);
        this.hideAddressListAnimated();

    }

    public final void initAddressListFragment() {
        // Creates the list fragment once and adds it to the list container; the container's
        // visibility, not this transaction, decides later whether the list is seen.
        int layoutId = R.id.departure_address_list_view;

        addressListContainer = (FrameLayout) findViewById(layoutId);

        confirmFragment = new DepartureConfirmFragment();
        confirmFragment.setAddressSelectedListener(addressSelectedListener);
        confirmFragment.setFragmentListener(this.fragmentListener);
        Bundle bundle = new Bundle();

        // 写入页面来源
        PoiSelectParam temp = this.poiSelectParam.clone();
        // The clone keeps the pickupconfirm entrance id off the activity's own param, whose
        // entrancePageId onPoiSelected still checks.
        temp.entrancePageId = "pickupconfirm";
        bundle.putSerializable("mPoiSelectParam", temp);
        confirmFragment.setArguments(bundle);

        // commitAllowingStateLoss lets the add go through even after state has been saved; the
        // fragment later calls onReady, which may open the list.
        getSupportFragmentManager().beginTransaction().add(layoutId, confirmFragment, "DepartureConfirmFragment").
                commitAllowingStateLoss();
    }

    /**
     * Puts a poi picked in the list on the map. The header item shows it first, then the pin moves
     * there with the last effective fix as origin and the poi's own coordinate type; departurePin
     * must already exist, which the one caller checks.
     */
    public void selectPoiOnMap(final RpcPoi address) {
        cityAndAddressItem.updateReversePoi(address, 3);

        RpcPoiBaseInfo baseInfo = address.base_info;
        LatLng latLng;
        latLng = new LatLng(baseInfo.lat, baseInfo.lng);
        LatLng oriPos = null;
        DIDILocation lastDidiLocation = DIDILocationManager.getInstance(this).getLastLocation();
        if (lastDidiLocation != null && lastDidiLocation.isEffective()) {
            oriPos = new LatLng(lastDidiLocation.getLatitude(),
                    lastDidiLocation.getLongitude());
        }
        departurePin.setDepartureLocation(oriPos, latLng, true, PoiSelectApollo.getBestViewMapLevel(), true, true, baseInfo.coordinate_type);

    }

    @Override
    public void onFetchAddressFailed(LatLng tmpLatLng) {

        // Runs when no address could be fetched for the pin position. The placeholder built below
        // has srctag android_default, which isAddressTouchable and isPoiInAdditionalFence exclude
        // from their fence checks, and city_id -1.
        if (departurePin != null) {
            departurePin.removeBubble();
        }

        String tmpTitle = getResources().getString(R.string.poi_one_address_select_destination_location_address);

        //伪造一个对象放进去
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.displayname = tmpTitle;
        baseInfo.address = tmpTitle;
        baseInfo.addressAll = tmpTitle;
        baseInfo.city_id = -1;
        baseInfo.city_name = getResources().getString(R.string.poi_one_address_select_city_default_name);
        baseInfo.poi_id = "rgeo_default";
        baseInfo.srctag = "android_default";
        baseInfo.lat = tmpLatLng.latitude;
        baseInfo.lng = tmpLatLng.longitude;
        // The coordinate type follows the current map vendor, since the placeholder's lat and lng
        // come straight from the map position.
        baseInfo.coordinate_type = MapUtil.getCoordinateType(this.mapView.getMapVendor());
        RpcPoi tmpPoi = new RpcPoi();
        tmpPoi.base_info = baseInfo;
        tmpPoi.extend_info = new RpcPoiExtendInfo();
        // The bubble and bottom card read their text from these extend_info parts, so both show
        // the placeholder title and the button text.
        tmpPoi.extend_info.startBubbleInfo = new StartBubbleInfo();
        tmpPoi.extend_info.startBubbleInfo.bubbleTop = new ContentAndColor();
        tmpPoi.extend_info.startBubbleInfo.bubbleTop.content = tmpTitle;
        tmpPoi.extend_info.startBubbleInfo.bubbleTop.contentColor = "#FFFFFFFF";
        tmpPoi.extend_info.startBottonCardInfo = new StartBottomCardInfo();
        tmpPoi.extend_info.startBottonCardInfo.cardTop = new ContentAndColor();
        tmpPoi.extend_info.startBottonCardInfo.cardTop.content = getResources().getString(R.string.poi_one_address_departure_confirm_button_bottom_text);
        updateBubble(tmpPoi);
        DepartureAddress departureAddress = new DepartureAddress(tmpPoi, false, tmpTitle);
        this.departureAddress = departureAddress;
        // Any open station, live-view or park dialog is closed so that no card from an earlier
        // address stays over the placeholder.
        if (DepartureStationDialog.getInstance() != null) {
            DepartureStationDialog.getInstance().release();
        }
        if (DepartureLiveViewDialog.Companion.getInstance() != null) {
            DepartureLiveViewDialog.Companion.getInstance().dismiss();
        }
        if (DepartureParkDialog.getInstance() != null) {
            DepartureParkDialog.getInstance().release();
        }
        // The placeholder goes through the same card update and route drawing as a real result,
        // but skips the station, gallery and park checks.
        applyDepartureAddress(departureAddress);
        updateRouteToPoi(tmpPoi);      // 更新上车点
    }

    // 应用推荐地址
    public void applyDepartureAddress(final DepartureAddress departureAddress) {
        // Updates the bottom card and controls for a new address. For a null address the card is
        // left as it was, but the first-entry parking check, the padding update, the button reset
        // and the inaccurate-location state still run, the last one with false.
        if (departureAddress != null) {
            if (isPickAirport) {
                headerView.setPickAirportHeader(poiSelectParam.flightNo);
            }

            boolean isAddressTouchable = true;

            // For intercity_carpool the card and confirm are enabled only when isAddressTouchable
            // passes, which needs the address inside one of its additional fences whenever any
            // exist; every other caller stays touchable.
            if (poiSelectParam != null && "intercity_carpool".equalsIgnoreCase(poiSelectParam.callerId)) {
                isAddressTouchable = isAddressTouchable();
            }
            //弹层展示时，不再显示这个卡片
            if (!DepartureLiveViewDialog.Companion.getInstance().isShowing() && !DepartureStationDialog.getInstance().isShowing()) {
                // 显示卡片
                bottomCardView.updateCard(departureAddress, TextUtils.isEmpty(departureAddress.getStartBottomCardImage()) ? DepartureConfirmBottomCardView.CardMode.NORMAL : DepartureConfirmBottomCardView.CardMode.SPECIAL);
                // The card above was filled in SPECIAL mode when the address has a bottom card
                // image and in NORMAL mode otherwise.
                bottomCardView.setVisibility(View.VISIBLE);
                bottomCardView.setTouchEnable(isAddressTouchable);
            } else {
                bottomCardView.setVisibility(View.GONE);
            }
            // The gallery confirm button follows the same touchable flag even when the bottom card
            // is hidden.
            setConfirmButtonEnabled(isAddressTouchable);
            isLoading = false;

        }
        //首次进入页面时，根据已有的逆地址结果处理停车场路线
        if (this.poiSelectParam.firstIntoNotReverse) {
            // The flag is cleared first so that the stored reverse-stations result drives the
            // parking line only for the first address after entering.
            this.poiSelectParam.firstIntoNotReverse = false;
            handleParkingArea(DepartureLocationStore.getInstance().getReverseStationsInfo());
        }
        // Runs after the card update because the card's new height is only laid out later.
        updateMapPaddingDelayed();

        // 底部Card高度设置完之后，locationButton就不需要跟着了
        resetLocationButtonTranslation();

        // False whenever the address or its poi is missing, so the button then returns to its
        // normal state.
        boolean realLocation = (departureAddress != null && departureAddress.getAddress() != null) && departureAddress.getAddress().isLocationInaccurate();
        // 定位不准的时候，要提示用户
        setLocationInaccurate(realLocation);

    }

    // 展示车站卡片
    public final boolean showStationDialogIfNeeded(DepartureAddress departureAddress) {

        // Returns true only when the station card was prepared, under the same conditions as
        // isStationCardEnabled plus a non-null poi. A non-null address without station areas
        // resets and releases any station card, while a null address or poi leaves it untouched
        // and returns false.
        if (departureAddress != null && departureAddress.getAddress() != null) {
            if (departureAddress.getStationV3Info() != null && departureAddress.getStationV3Info().functionAreaList != null && useStationCard && !isPickAirport) {
                // show V3 station card
                DepartureStationDialog.getInstance().setShowInvalidPoi(true);
                DepartureStationDialog.getInstance(flightTrainListener);
                DepartureStationDialog.getInstance().showStationCard(
                        departureAddress.getStationV3Info(), poiSelectParam, departureAddress.getAddress().base_info, this);
                DepartureStationDialog.getInstance().initView(container);
                DepartureStationDialog.getInstance().setTouchEnable2(this, true);
                // When the address came from click_poi the card is filled and attached but not
                // shown, yet the method still returns true.
                if (!"click_poi".equals(departureAddress.getOperation())) {
                    DepartureStationDialog.getInstance().show();
                }
                return true;
            } else {
                DepartureStationDialog.getInstance().reset();
                DepartureStationDialog.getInstance().release();
            }
        }
        return false;
    }

    /**
     * Reads the field departureAddress rather than a parameter; closeAddressPage uses it to decide
     * whether the station card comes back.
     */
    public final boolean isStationCardEnabled() {
        return departureAddress != null && departureAddress.getStationV3Info() != null
                && departureAddress.getStationV3Info().functionAreaList != null && useStationCard && !isPickAirport;
    }

    // 判断坐标是否在围栏内
    public final boolean isInFence(FenceInfo fenceInfo, LatLng latLng) {
        // Copies the fence outline into map points and asks PolygonUtil whether the point lies
        // inside. Without a map, fence or point, or with an empty polygon, the answer is false.
        if (map != null && fenceInfo != null && latLng != null && !CollectionUtil.isEmpty(fenceInfo.polygon)) {
            List<LatLng> polygon = new ArrayList<>(fenceInfo.polygon.size());
            for (FenceLatLng fenceLatLng : fenceInfo.polygon) {
                polygon.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
            }
            if (PolygonUtil.isPointInLatLngPath(map, polygon, latLng)) {
                return true;
            }
        }
        return false;
    }

    public final boolean showLiveGalleryIfNeeded(DepartureAddress departureAddress) {

        // Only real-picture addresses with a guide card get the gallery; any other address closes
        // the gallery card. The gallery index of the current poi decides the rest: -1 returns
        // false and leaves the gallery as it is.
        if (departureAddress.getAddress().isRealPicType && departureAddress.getPickupGuidePicCard() != null) {


            // picMap maps poi ids to the pois of the gallery pictures and is captured by the
            // callbacks below, so switches and clicks resolve against the map built for this
            // setup.
            HashMap<String, RpcPoi> picMap = DepartureLiveGalleryUtil.INSTANCE.getPicsRpcPoiList(departureAddress.getPickupGuidePicCard(), departureAddress.getRecStartPoints());

            // show live gallery
            DepartureLiveGalleryView departureLiveGalleryView = MapFlowCardManger.getInstance().getDepartureLiveGalleryView(this);

            int index = -1;

            index = DepartureLiveGalleryUtil.INSTANCE.getRpcPoiIndex(departureAddress.getAddress(), departureAddress.getPickupGuidePicCard());
            if (index != -1) {
                // Same search id with the gallery already set up means only the position may move;
                // a new search id, or a gallery not yet set up, builds the callbacks, data and
                // dialog again.
                if (lastSearchId != null && lastSearchId.equals(departureAddress.getAddress().searchId) && isLiveGalleryRequested) {//是同一个searchId就只做个位置移动
                    // Matching poi ids mean the change came from the gallery itself, so nothing is
                    // redrawn; a different poi switches position only while the dialog is showing.
                    if (departureAddress.getAddress().base_info.poi_id.equals(departureLiveGalleryView.getPosPoi(null))) {
                        //相同poiId，则不刷新界面。自身点击卡片时的重复通知
                    } else {
                        //如果遇到地址来自于轮播图片，且已经打开，则切换地址
                        if (DepartureLiveViewDialog.Companion.getInstance().isShowing()) {
                            departureLiveGalleryView.switchToPosition(index);
                        }
                    }
                } else {//不是同一个searchId就不做位置移动
                    isLiveGalleryRequested = true;
                    //展示轮播图的初始化
                    departureLiveGalleryView.setLiveGalleryControlCallback(new LiveGalleryControlCallback() {
                        @Override
                        public void livePicClosed() {
                            MapFlowCardManger.getInstance().closeCardDialog("departure_live_gallery_type");
                        }

                        @Override
                        public void livePicSwitched(int pos, @NotNull String poiId) {

                            // Swiping to another picture moves the pin to that picture's poi; ids
                            // missing from picMap are ignored. The coordinate type passed is fixed
                            // to gcj02.
                            RpcPoi rpcPoi = picMap.get(poiId);

                            if (rpcPoi != null) {
                                LatLng latLng;
                                LatLng oriPos = null;
                                DIDILocation lastDidiLocation = DIDILocationManager.getInstance(getApplicationContext()).getLastLocation();
                                if (lastDidiLocation != null && lastDidiLocation.isEffective()) {
                                    oriPos = new LatLng(lastDidiLocation.getLatitude(),
                                            lastDidiLocation.getLongitude());
                                }
                                RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
                                latLng = new LatLng(baseInfo.lat, baseInfo.lng);
                                departurePin.setDepartureLocation(oriPos, latLng, true, PoiSelectApollo.getBestViewMapLevel(), true, true, "gcj02");
                            }

                        }

                        @Override
                        public void livePicConfirmBtnClicked() {
                            // Confirming from the gallery submits the same way as the bottom card
                            // button.
                            confirmDepartureSelection();
                        }

                        @Override
                        public void livePicClicked(int pos, @NotNull String poiId) {

                            // The clicked poi is looked up in picMap and opened as a pickup guide
                            // from the gallery view.
                            if (picMap.get(poiId) != null) {
                                handlePickupGuideClick(picMap.get(poiId), MapFlowCardManger.getInstance().getDepartureLiveGalleryView(DepartureConfirmActivity.this));
                            }
                        }
                    });

                    // The page id tells the gallery it is shown on the pickup confirm page.
                    MapFlowSceneParam sceneParam = new MapFlowSceneParam();

                    sceneParam.liveGalleryPageId = DepartureLiveGalleryPageId.PICKUPCONFIRM;

                    // Data is bound before the dialog is attached to container and displayed, and
                    // the flag is set so the next notice for this search only moves the position.
                    departureLiveGalleryView.updateViewAndData(departureAddress.getPickupGuidePicCard(), sceneParam, picMap, index);
                    DepartureLiveViewDialog.Companion.getInstance().showCard(container);
                    DepartureLiveViewDialog.Companion.getInstance().display();
                    isLiveGalleryRequested = true;
                }
                return true;
            } else {
                return false;
            }

        } else {
            MapFlowCardManger.getInstance().closeCardDialog("departure_live_gallery_type");
            return false;
        }

    }

    /**
     * 展示推荐上车点卡片
     */
    public final boolean showParkDialogIfNeeded(com.sdk.address.address.model.old.DepartureAddress pickUpShiftBoxInfo) {

        // Shows the recommended pickup card when the converted address is marked checked and
        // closes it otherwise; the return value tells whether it was shown.
        if (pickUpShiftBoxInfo.checked) {

            DepartureParkDialog.getInstance().setListener(parkDialogListener);

            MapFlowSceneParam sceneParam = new MapFlowSceneParam();

            // getDepartureAddress queries the shared store on each call, so it gives the store's
            // address at call time rather than the converted address passed in; getPhoneNum gives
            // an empty string when no user info callback is set.
            sceneParam.sceneInfo = new IMapFlowSceneInfo() {
                @Override
                public RpcPoi getDepartureAddress() {
                    DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
                    return departureAddress == null ? null : departureAddress.getAddress();
                }

                @Override
                public String getPhoneNum() {
                    if (poiSelectParam != null && poiSelectParam.getUserInfoCallback != null) {
                        return poiSelectParam.getUserInfoCallback.getPhoneNumber();
                    }

                    return "";
                }
            };
            // The card view is filled and its dismiss listener registered before the dialog is
            // attached to container and shown.
            MapFlowCardManger.getInstance().getDepartureRecCardView(this).updateViewAndData(pickUpShiftBoxInfo.pickUpShiftBoxInfo, sceneParam);
            MapFlowCardManger.getInstance().setDepartureRecCardListener(this.cardDialogListener);
            DepartureParkDialog.getInstance().showCard(container);
            DepartureParkDialog.getInstance().show();
            return true;
        } else {
            MapFlowCardManger.getInstance().closeCardDialog("departure_rec_type");
            return false;
        }

    }

    /**
     * 停车场请求地址
     */
    public DepartureController60.DepartureParkingCallBack parkingCallBack = new DepartureController60.DepartureParkingCallBack() {
        @Override
        public void onGetParkingLine(RpcPoi rpcPoi) {
            // Draws the parking guide line for the given poi. buildParkLineParam returns null for
            // a null poi, and then nothing is drawn.
            ParkLineParam param = buildParkLineParam(rpcPoi, mapView);
            if (param == null) return;
            MapElementDrawInputConfig config = new MapElementDrawInputConfig();
            config.mContext = DepartureConfirmActivity.this;
            config.parkLineParam = param;
            mapElementDrawScene.enter(config);
        }

        @Override
        public void onRemoveParkingLine() {
            // Leaving the draw scene removes the line; handleParkingArea also calls this when
            // there is no adsorb point.
            if (mapElementDrawScene != null) {
                mapElementDrawScene.leave();
            }
        }
    };

    public final IMapFlowCardDialogListener cardDialogListener = new IMapFlowCardDialogListener() {
        @Override
        public void onCardDialogDissmiss() {

            // Skipped while the activity is finishing, because finish and onDestroy release the
            // park dialog themselves; otherwise a dismissed card turns off the store's
            // recommended-card show state.
            if (isFinishing()) {
                return;
            }
            DepartureLocationStore.getInstance().disableDepartureRecCardShowState();
        }

        @Override
        public void onCardDialogShow(View view) {
            String title = "";
            // The tracked title stays empty unless the shown view is a DepartureRecCardView.
            if (view != null && view instanceof DepartureRecCardView) {
                DepartureRecCardView cardView = ((DepartureRecCardView) view);
                title = cardView.getTopTitle();
            }
            MapFlowOmegaUtils.trackMapFlowCardShow(title, 1, new MapFlowSceneParam());
        }
    };

    public DepartureParkDialog.OnParkDialiogListener parkDialogListener = new DepartureParkDialog.OnParkDialiogListener() {
        @Override
        public void onAddressNotExists2() {
            // When the park card reports its address missing, the list opens with the search field
            // focused.
            openAddressPage(true);
        }
    };

    /**
     * Only back and clear are handled: back opens the list without focus and clear opens it with
     * the search field focused; the other header events are ignored here.
     */
    public final IHeaderItemListener headerItemListener = new IHeaderItemListener() {
        @Override
        public void onItemSelected(int addressType, String stage) {
        }

        @Override
        public void onEditFocusChanged(boolean forceAction, EditText editText) {
        }

        @Override
        public void onItemAction(int addressType, PoiSelectParam selectInfo, String stage) {

        }

        @Override
        public void onHeaderBack() {

            openAddressPage(false);
        }

        @Override
        public void onHeaderClear() {

            openAddressPage(true);
        }

    };

    public final void openAddressPage(boolean selectedEdit) {


        // Switches to list mode. The pin's listener is removed so pin updates stop while the list
        // is open, and closeAddressPage adds it back.
        headerView.setMapDisplayMode(false);
        // A pending lookup is given up here: the address text is refreshed and isLoading cleared
        // below.
        if (isLoading) {
            cityAndAddressItem.refreshAddressText();
        }
        if (departurePin != null) {
            departurePin.setAddressChangedListener(null);
        }

        this.isLoading = false;
        if (selectedEdit) {
            addressPageState = Constent.NAV_MODE_SECOND;
            showAddressFragment(addressPageState);

        } else {
            addressPageState = Constent.NAV_MODE_FIRST;
            showAddressFragment(addressPageState);

        }
    }

    // 选点方式变更时调用
    public final OnAddressSelectedListener addressSelectedListener = new OnAddressSelectedListener() {

        @Override
        public void onEntranceSelected(@NotNull String entrance) {
            // Choosing the map entrance closes the list and moves the pin when the header's city
            // differs from the pin's city or the pin's city is unknown. The target is the header
            // poi when its base info is valid, else the city's own lat and lng; switching the
            // header to another city with no poi puts the pin at that city's coordinates.
            closeAddressPage();
            PoiSelectUtils.logDebug(TAG, "--initDeparturePin()---onMapEntranceClick()-");
            RpcCity currentRpcCity = cityAndAddressItem.getCurrentRpcCity();
            RpcPoi rpcPoi = cityAndAddressItem.getRpcPoi();
            RpcCity pinCity = departureAddress != null && departureAddress.getAddress() != null
                    ? PoiSelectUtils.baseInfoToCity(departureAddress.getAddress().base_info) : null;
            if (currentRpcCity != null && (pinCity == null || !PoiSelectUtils.isSameCity(currentRpcCity, pinCity))) {
                departurePin.setOperation("change_city");
                LatLng latLng = rpcPoi != null && rpcPoi.isBaseInfoValid()
                        ? new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng)
                        : new LatLng(currentRpcCity.lat, currentRpcCity.lng);
                DIDILocation lastDidiLocation = DIDILocationManager.getInstance(DepartureConfirmActivity.this).getLastLocation();
                LatLng oriPos = lastDidiLocation != null && lastDidiLocation.isEffective()
                        ? new LatLng(lastDidiLocation.getLatitude(), lastDidiLocation.getLongitude()) : null;
                departurePin.setDepartureLocation(oriPos, latLng, true, PoiSelectApollo.getBestViewMapLevel(), true, true, currentRpcCity.coordinate_type);
            }
        }

        @Override
        public void onParamChanged(@Nullable PoiSelectParam<?, ?> param) {
        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void onPoiSelected(RpcPoi cur, boolean isRec) {

            // With the pickup search switch on and an entrance page of homepage, smallmaphomepage
            // or homepage_v8, a list pick ends the page at once with an AddressResult of type 1
            // and skips map confirmation.
            if (poiSelectParam != null && PoiSelectApollo.isPickupConfirmSearchEnterPage() &&
                    (TextUtils.equals(poiSelectParam.entrancePageId, "homepage") ||
                            TextUtils.equals(poiSelectParam.entrancePageId, "smallmaphomepage")
                            || TextUtils.equals(poiSelectParam.entrancePageId, "homepage_v8"))) {
                //某些特定的页面，直接返回一个数据
                Intent intent = new Intent();
                AddressResult result = new AddressResult();
                result.type = 1;
                result.address = cur;
                result.isRec = isRec;
                intent.putExtra("ExtraAddressResult", result);
                setResult(Activity.RESULT_OK, intent);
                PoiSelectParam temp = poiSelectParam;

                //返回发送广播
                if (temp != null && temp.isSendLocalBroadcast && temp.managerCallback != null) {
                    // The broadcast goes out only when the caller asked for it and set a
                    // managerCallback; it carries the picked poi and the rec flag.
                    Intent intent1 = new Intent();
                    intent1.setAction("sdk_address_address_selected_action");
                    intent1.putExtra("code", Activity.RESULT_OK);
                    intent1.putExtra("type", 1);
                    intent1.putExtra("addr", cur);
                    intent1.putExtra("rec", isRec);
                    LocalBroadcastManager.getInstance(DepartureConfirmActivity.this).sendBroadcast(intent1);
                    PoiBaseBamaiLog.info(TAG, "setResultBack sendBroadcast");
                }

                finish();
            } else {
                if (departurePin != null) {
                    // On every other entrance the pick is tagged rec_poi or sug_poi, the list
                    // closes and the poi is placed on the map, which happens only when the pin
                    // exists.
                    departurePin.setOperation(isRec ? "rec_poi" : "sug_poi");
                    departurePin.setSuggestedPoi(cur);
                    closeAddressPage();
                    selectPoiOnMap(cur);
                }
            }

        }

        @Override
        public void onAddressClicked(@Nullable RpcPoi cu) {
        }
    };

    public void setResultAndFinish(int resultType, RpcPoi address) {
        PoiBaseLog.logMapInfo(TAG, "setResultBack type=" + resultType + " address=" + address);
        // The fragment records the pick first, but only while it is attached.
        if (confirmFragment != null && confirmFragment.isAdded()) {
            confirmFragment.selectPoi(poiSelectParam, address);
        }

        Intent intent = new Intent();
        AddressResult result = new AddressResult();
        result.type = resultType;
        result.address = address;
        result.isRec = false;
        // The fence flag in the result is true only when the address lies in one of the additional
        // fences.
        result.isInFence = isPoiInAdditionalFence();
        intent.putExtra("ExtraAddressResult", result);
        intent.putExtra("poi_departure_confirm_map_select_address", address);

        if (this.departureAddress != null) {
            // The reverse-geocoded poi and the whole DepartureAddress travel along whenever an
            // address exists.
            intent.putExtra("ExtraUniverseAddress", this.departureAddress.getRegoPoi());
            intent.putExtra("ExtraDepartureAddress", this.departureAddress);
        }

        setResult(Activity.RESULT_OK, intent);
        PoiSelectParam temp = poiSelectParam;
        // 返回发送广播
        if (temp != null && temp.isSendLocalBroadcast && temp.managerCallback != null) {
            // Unlike the list path, this broadcast uses its own action and carries the whole
            // departureAddress as addr instead of the poi passed in.
            PoiBaseLog.logMapInfo(TAG, "setResultBack sendBroadcast");
            Intent intent1 = new Intent();
            intent1.setAction("sdk_address_departure_selected_action");
            intent1.putExtra("code", Activity.RESULT_OK);
            intent1.putExtra("type", resultType);
            intent1.putExtra("addr", this.departureAddress);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
        }
        finish();
    }

    public final RpcPoi getEndPoiRpcPoi() {
        if (poiSelectParam != null && poiSelectParam.endPoiAddressPair != null && poiSelectParam.endPoiAddressPair.isRpcPoiValid()) {
            return poiSelectParam.endPoiAddressPair.rpcPoi;
        }
        return null;
    }

    public final RpcPoi getCityRpcPoi() {
        if (cityAndAddressItem != null) {
            return cityAndAddressItem.getRpcPoi();
        }
        return null;
    }

    // 已确认上车点
    public final void confirmDepartureSelection() {
        // finish only asks the system to close the activity, so the submit tracking after
        // setResultAndFinish still runs. Operation and absorb are empty strings when there is no
        // address, and an end poi is tracked only when the param holds a valid one.
        RpcPoi address = null;
        if (departureAddress != null) {
            address = departureAddress.getAddress();
        }
        this.setResultAndFinish(1, address);
        String absorb = "";
        if (poiSelectParam.isEndPoiValid()) {
            PoiSelectPointPair endPoiAddressPair = poiSelectParam.endPoiAddressPair;
            DepartureConfirmTrack.trackPickupConfirmSubmit(poiSelectParam, address, endPoiAddressPair != null ? endPoiAddressPair.rpcPoi : null,
                    departureAddress == null ? "" : departureAddress.getOperation(), departureAddress != null ? departureAddress.getAbsorb() : absorb);
        } else {
            DepartureConfirmTrack.trackPickupConfirmSubmit(poiSelectParam, address, null,
                    departureAddress == null ? "" : departureAddress.getOperation(), departureAddress != null ? departureAddress.getAbsorb() : absorb);

        }

    }

    // 选中的地址是否在附加围栏内
    public final boolean isPoiInAdditionalFence() {
        // True only for a real, non-android_default address with valid base info whose point lies
        // in at least one additional fence; with no fences it is false. For two fences where the
        // point is inside only the second, the loop returns true on its second pass.
        if (departureAddress != null) {
            RpcPoi address = departureAddress.getAddress();
            if (address != null && address.isBaseInfoValid()) {
                RpcPoiBaseInfo baseInfo = address.base_info;
                if (!"android_default".equals(baseInfo.srctag)) {
                    List<FenceInfo> additionalFences = departureAddress.getAdditionalFences();
                    if (!CollectionUtil.isEmpty(additionalFences)) {
                        for (FenceInfo fenceInfo : additionalFences) {
                            if (isInFence(fenceInfo, new LatLng(baseInfo.lat, baseInfo.lng))) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    // 有附加围栏时，地址需在围栏内才可点击
    public final boolean isAddressTouchable() {
        // Differs from isPoiInAdditionalFence in its defaults: a missing address or invalid base
        // info gives false, while the placeholder or an address without additional fences gives
        // true. Only an address that has fences and lies outside all of them is blocked.
        if (departureAddress != null) {
            RpcPoi address = departureAddress.getAddress();
            if (address != null && address.isBaseInfoValid()) {
                RpcPoiBaseInfo baseInfo = address.base_info;
                if (!"android_default".equals(baseInfo.srctag)) {
                    List<FenceInfo> additionalFences = departureAddress.getAdditionalFences();
                    if (!CollectionUtil.isEmpty(additionalFences)) {
                        boolean inFence = false;
                        for (FenceInfo fenceInfo : additionalFences) {
                            if (isInFence(fenceInfo, new LatLng(baseInfo.lat, baseInfo.lng))) {
                                inFence = true;
                                break;
                            }
                        }
                        if (!inFence) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void finish() {
        // The dialogs are released and the right-out transition set after super.finish, so every
        // path through this override cleans up the same way; the cancel paths call super.finish
        // directly and do their own cleanup.
        super.finish();
        if (DepartureStationDialog.getInstance() != null) {
            DepartureStationDialog.getInstance().release();
        }
        if (DepartureLiveViewDialog.Companion.getInstance() != null) {
            DepartureLiveViewDialog.Companion.getInstance().dismiss();
        }
        if (DepartureParkDialog.getInstance() != null) {
            DepartureParkDialog.getInstance().release();
        }
        overridePendingTransition(0, R.anim.poi_one_address_right_out);
    }

    /**
     * Left empty; the layout is set in onCreate with setContentView instead.
     */
    @Override
    public void loadContentView(Bundle savedInstanceState) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light status bar flag asks for dark status bar icons, and the compat call colours
        // the bar white.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarLightingCompat.setStatusBarLighting(this, true, Color.WHITE);

        // A fresh search session id is made for this page, and 101 is recorded as the current page
        // id through PoiPageId.
        textSearchSessionId = IdGenerator.generateId(null);
        PoiPageId.setCurrentPageId(101);
        setContentView(R.layout.activity_departure_confirm);
        setToolbarVisibility(View.GONE);

        // The static padding is rebuilt here with a bottom of 380dp in pixels, before onMapReady
        // creates the pin with it.
        mapPadding = new Padding(50, 200, 50, UiUtils.dipToPx(this, 380f));

        Intent intent = getIntent();
        if (intent != null) {
            //这个是参数的传递解析
            poiSelectParam = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");

        }
        // Without a param the page cannot work, so it finishes before any view or map setup.
        if (poiSelectParam == null) {
            finish();
            return;
        }

        //确认页面的公共地址逻辑  仅确认上车点用
        poiSelectParam.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW;

        PoiBaseLog.logMapInfo(TAG, "DepartureConfirmActivity onCreate mPoiSelectorParam: " + poiSelectParam);

        DepartureConfirmTrack.trackPickupConfirmSwitch(poiSelectParam);

        // The injector is keyed by this instance's hash code, and onDestroy releases the same key.
        DidiAddressCustomInjector.getInstance().setOwnerId(this.hashCode());

        mapView = findViewById(R.id.map_view);
        mapView.setMapVendor(MapVendor.DIDI);
        // The map view gets onCreate before getMapAsync and before the later lifecycle forwards.
        mapView.onCreate(savedInstanceState);
        initView();
        isActivityDestroyed = false;
        // Both flags are set after initView, so anything initView does on its own sees their
        // default values.
        useStationCard = poiSelectParam.isUseStationCardInConfirmPage;
        isPickAirport = "pick_airport".equals(poiSelectParam.callerId);
        // A start point with srctag android_default becomes departureAddress right away, so the
        // fence checks treat it as exempt before the pin reports anything.
        if (poiSelectParam != null && poiSelectParam.startPoiAddressPair != null) {
            RpcPoi startPoi = poiSelectParam.startPoiAddressPair.rpcPoi;
            if (startPoi != null && startPoi.isBaseInfoValid() && startPoi.base_info != null
                    && "android_default".equals(startPoi.base_info.srctag)) {
                departureAddress = new DepartureAddress(poiSelectParam.startPoiAddressPair.rpcPoi, false, startPoi.base_info.displayname);
            }
        }
        // For airport pickups, and whenever the caller disables it, the search field can be
        // neither edited nor clicked.
        if (isPickAirport) {

            headerView.setAddressCityEditViewEnableEditAndClick(false);  //不可编辑文字搜索框
            headerView.setPickAirportHeader(poiSelectParam.flightNo);
        }

        if (poiSelectParam.isDisableTouchInAddressTextView) {
            headerView.setAddressCityEditViewEnableEditAndClick(false);//不可编辑文字搜索框
        }
        //地图初始化完成
        mapView.getMapAsync(new OnMapReadyCallBack() {
            @Override
            public void onMapReady(Map map) {
                // A missing map ends the page, since the pin and route both need it.
                if (map == null) {
                    finish();
                    return;
                }
                DepartureConfirmActivity.this.map = map;
                DepartureConfirmActivity.this.map.getUiSettings().setBuildingsEnabled(false);
                DepartureConfirmActivity.this.map.getUiSettings().setRotateGesturesEnabled(false);
                // 初始化logo位置
                if (isDisplayMapLogo) {
                    DepartureConfirmActivity.this.map.getUiSettings().setScaleAndLogoMode(4);
                    DepartureConfirmActivity.this.map.getUiSettings().setLogoBottomMargin(logoLeft);
                    DepartureConfirmActivity.this.map.getUiSettings().setScaleViewLeft(logoLeft);
                }
                // The pin is made here, so anything that uses departurePin before onMapReady sees
                // null.
                initDeparturePin();

                DepartureConfirmActivity.this.map.addSurfaceChangeListener(new Map.SurfaceChangeListener() {
                    @Override
                    public void onSurfaceChange() {
                        // refreshStartPoint waits for the first surface change rather than
                        // onMapReady, and the flag keeps later changes from moving the pin back to
                        // the start.
                        if (!isMapSurfaceReady) {
                            isMapSurfaceReady = true;
                            refreshStartPoint();
                        }
                    }
                });


                if (mapView != null) {
                    // MyLocation and WalkRoute are made only while mapView is still set.
                    myLocation = new MyLocation(DepartureConfirmActivity.this, DepartureConfirmActivity.this.map, mLocationListener);
                    myLocation.start();
                    walkRoute = new WalkRoute(mapView, "pickup_confirm_page");
                }
            }
        });

        // The scene entered here is exited in onDestroy.
        scene = new Scene("map", "departure_confirm_page");
        SceneManager.enterServiceScene(scene);

        mapElementDrawScene = new MapElementDrawScene(mapView.getMap(), "departure_confirm_page");
        AppStateMonitor.getInstance().init(getApplicationContext());
        // The listener added here is removed in onDestroy.
        AppStateMonitor.getInstance().addOnAppStateChangedListener(appStateListener);
    }

    public final void initDeparturePin() {
        // Builds the pin on the ready map with mapPadding, makes this activity its listener, and
        // sets the parking callback.
        departurePin = new DeparturePin(DepartureConfirmActivity.this, DepartureConfirmActivity.this.map);
        PoiSelectUtils.logDebug(TAG, "--initDeparturePin()--new DeparturePin(getActivity(), mMapView.getMap());---(mDeparturePin != null)" + (departurePin != null));
        departurePin.initWithFlag(true, poiSelectParam, mapPadding);
        departurePin.setAddressChangedListener(DepartureConfirmActivity.this);
        departurePin.setParkingCallBack(parkingCallBack);

        departurePin.setShowInvalid(true);
        // Snapshots the shared data; back and cancel call restoreShareData to return to this
        // snapshot.
        departurePin.saveShareData();

    }

    // 地图就绪后，用传入的起点刷新底部卡片和选点
    public final void refreshStartPoint() {
        // Puts the caller's start point on the map. With a valid start poi a display copy is built
        // whose base info is cloned so the caller's poi stays unchanged; its card top shows the
        // display name and its statusType is copied.
        PoiSelectPointPair startPoiAddressPair = poiSelectParam.startPoiAddressPair;
        if (startPoiAddressPair != null && startPoiAddressPair.isRpcPoiValid()) {
            RpcPoiBaseInfo baseInfo = poiSelectParam.startPoiAddressPair.rpcPoi.base_info;
            LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
            departurePin.setOperation("default");
            RpcPoi startPoi = new RpcPoi();
            startPoi.base_info = poiSelectParam.startPoiAddressPair.rpcPoi.base_info.clone();
            startPoi.extend_info = new RpcPoiExtendInfo();
            startPoi.extend_info.startBottonCardInfo = new StartBottomCardInfo();
            startPoi.extend_info.startBottonCardInfo.cardTop = new ContentAndColor();
            String displayName = startPoi.base_info.displayname;
            startPoi.extend_info.startBottonCardInfo.cardTop.content = displayName;
            RpcPoiExtendInfo startExtendInfo = poiSelectParam.startPoiAddressPair.rpcPoi.extend_info;
            if (startExtendInfo != null) {
                startPoi.extend_info.statusType = startExtendInfo.statusType;
            }
            DepartureAddress address = new DepartureAddress(startPoi, false, displayName);
            // The card is filled before the pin moves, and the pin's operation is default for this
            // first placement.
            bottomCardView.updateCard(address, DepartureConfirmBottomCardView.CardMode.NORMAL);
            DIDILocation lastDidiLocation = DIDILocationManager.getInstance(this).getLastLocation();
            LatLng oriPos = lastDidiLocation != null && lastDidiLocation.isEffective()
                    ? new LatLng(lastDidiLocation.getLatitude(), lastDidiLocation.getLongitude()) : null;
            setLocationInaccurate(poiSelectParam.startPoiAddressPair.rpcPoi.isLocationInaccurate());
            departurePin.setDepartureLocation(oriPos, latLng, true, PoiSelectApollo.getBestViewMapLevel(), true, true, baseInfo.coordinate_type);
        } else {
            // 没有起点时，提示没有定位权限
            RpcPoi emptyPoi = new RpcPoi();
            emptyPoi.extend_info = new RpcPoiExtendInfo();
            emptyPoi.extend_info.startBottonCardInfo = new StartBottomCardInfo();
            emptyPoi.extend_info.startBottonCardInfo.cardTop = new ContentAndColor();
            // Without a start point the card shows the no-location-permission text, and touch and
            // confirm are turned off until a real address arrives.
            emptyPoi.extend_info.startBottonCardInfo.cardTop.content = getResources().getString(R.string.poi_one_address_no_location_permission);
            DepartureAddress address = new DepartureAddress(emptyPoi, true,
                    getResources().getString(R.string.poi_one_address_no_location_permission));
            bottomCardView.updateCard(address, DepartureConfirmBottomCardView.CardMode.NORMAL);
            bottomCardView.setTouchEnable(false);
            setConfirmButtonEnabled(false);
        }
    }

    /**
     * Slides the list in only when the fragment is attached, after giving it the header's city and
     * start pair and the new mode.
     */
    public final void showAddressFragment(final int state) {

        Fragment fragment = confirmFragment;
        if (fragment != null && fragment.isAdded()) {
            ((DepartureConfirmFragment) fragment).setStartCityPair(cityAndAddressItem.getCurrentRpcCity(), cityAndAddressItem.getPoiSelectPointPairValue());
            ((DepartureConfirmFragment) fragment).onEditModeChanged(state);
            Animation poiAnim;
            poiAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_in);
            // The container becomes VISIBLE before the animation starts so the slide-in can be
            // seen.
            addressListContainer.setVisibility(View.VISIBLE);

            addressListContainer.startAnimation(poiAnim);
            if (confirmFragment != null && state == Constent.NAV_MODE_SECOND) {//输入状态激活语音助手
                if (TextUtils.isEmpty(headerView.getStartPoiSearchItem().getSearchAddressEditTextErasable().getText())) {//内容为空时休眠语音助手
                    confirmFragment.sleepVoiceAssistant();
                } else {
                    confirmFragment.wakeVoiceAssistant();
                }
            }
        }
    }

    /**
     * Called on a location error: the route is cleared and MyLocation destroyed.
     */
    public final void destroyLocation() {
        clearWalkRoute();
        if (this.myLocation != null) {
            myLocation.destroy();
        }
    }

    // 更新底部Card高度后，需要更新MapPadding
    public final void updateMapPaddingDelayed() {
        // Does nothing unless the map logo is displayed. After 100 ms the card height goes to both
        // settings calls, or 0 when the card is hidden; a visible card 480 px tall gives 480, and
        // the run is skipped if the activity was destroyed meanwhile.
        if (!isDisplayMapLogo) return;
        // 底部Card高度设置到下一个loop去了，需要在其后再设置Padding
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (map != null && map.getUiSettings() != null &&
                        bottomCardView != null && !BaseActivity.isDestroy(DepartureConfirmActivity.this)) {
                    int height = bottomCardView.getBottom() - bottomCardView.getTop();
                    int bottomPadding = bottomCardView.getVisibility() == View.VISIBLE ? height : 0;
                    map.getUiSettings().l(bottomPadding);
                    map.getUiSettings().t(bottomPadding);
                }
            }
        }, 100L);
    }

    // 上车点不准时提示用户
    public final void setLocationInaccurate(final boolean realLocation) {
        // Forwards the flag to MyLocation and switches the location button between its inaccurate
        // and normal states.
        if (myLocation != null) {
            myLocation.onLocationInaccurate(realLocation);
        }
        if (realLocation) {
            this.locationButton.showInaccurateState();
        } else {
            this.locationButton.showNormalState();
        }
    }

    @Override
    public void handleLocationChanged(DIDILocation loc) {
        // The fix reaches MyLocation first. After an error isLocationValid is false, so the first
        // fix back redraws the route to the current address; with no address yet the flag is still
        // reset below.
        super.handleLocationChanged(loc);

        if (myLocation != null) {
            myLocation.onLocationChanged(loc);
        }
        if (!isLocationValid) {//第一次回来的定位，重新请求下端上路线
            if (departureAddress != null) {
                isLocationValid = true;
                updateRouteToPoi(departureAddress.getAddress());// 更新与上车点的路径和信息
            }
        }
        isLocationValid = true;
    }

    @Override
    public void handleLocationError(int error, ErrInfo errInfo) {

        // Marks location invalid so updateRouteToPoi stops drawing, then tears down MyLocation and
        // the route.
        super.handleLocationError(error, errInfo);
        isLocationValid = false;
        destroyLocation();
    }

    /**
     * 地址变更
     */
    @Override
    public void onAddressUpdated() {
        // When the pin's address changes, the list's text field is cleared.
        if (confirmFragment != null) {
            confirmFragment.clearAddressText();
        }
    }

    /**
     * 更新上车点推荐路径和信息
     */
    public final void updateRouteToPoi(RpcPoi rpcPoi) {
        // A destroyed page, invalid location or null poi clears the route. A missing or
        // ineffective fix, a missing WalkRoute or a poi with invalid base info returns with the
        // route left as it was.
        if (isActivityDestroyed || !isLocationValid || rpcPoi == null) {
            clearWalkRoute();
            return;
        }
        DIDILocation didiLocation = DIDILocationManager.getInstance(this).getLastLocation();
        if (didiLocation == null || !didiLocation.isEffective()) {
            return;
        }
        if (walkRoute == null) {
            return;
        }
        if (rpcPoi.isBaseInfoValid()) {
            LatLng fromPoi = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
            LatLng toPoi = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
            // The route is drawn only when LatLngUtil.getDistance between fix and poi is under
            // 500, else cleared; a poi 300 away gets a route and one 800 away does not.
            if (LatLngUtil.getDistance(fromPoi.longitude, fromPoi.latitude, toPoi.longitude, toPoi.latitude) < 500) {
                walkRoute.setRoute(fromPoi, toPoi);
            } else {
                walkRoute.clearRoute();
            }
        }
    }

    /**
     * Puts the location button back at rest once the card layout has settled.
     */
    public final void resetLocationButtonTranslation() {
        if (this.locationButton != null) {
            this.locationButton.setTranslationY(0f);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results that carry data are handled.
        if (data == null || Activity.RESULT_OK != resultCode) {
            return;
        }

        AddressResult result = (AddressResult) data.getSerializableExtra("ExtraAddressResult");

        if (requestCode == 11) { // 设置公司
            // The returned address becomes a common poi named with the company string, goes to the
            // fragment when attached, and is broadcast with type 2; the home branch below does the
            // same with the home string and type 1.
            RpcCommonPoi common = AddressConvertUtil.toRpcCommonPoi(result.address);
            if (common != null) {
                common.name = getString(R.string.poi_one_address_company);
            }
            if (confirmFragment != null && confirmFragment.isAdded()) {
                confirmFragment.onCompanyPoiUpdated(common);
            }
            broadcastCommonAddressUpdate(2, common);

        } else if (requestCode == 10) { // 设置家
            RpcCommonPoi common = AddressConvertUtil.toRpcCommonPoi(result.address);
            if (common != null) {
                common.name = getString(R.string.poi_one_address_home);
            }
            if (confirmFragment != null && confirmFragment.isAdded()) {
                confirmFragment.onCommonPoiUpdated(common);
            }
            broadcastCommonAddressUpdate(1, common);

        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the list when it is fully shown; while it is still animating, back
        // falls through, restores share data and leaves the page.
        if (addressListContainer.getVisibility() == View.VISIBLE && !isAddressListAnimating) {
            closeAddressPage();
        } else {
            if (departurePin != null) {
                departurePin.restoreShareData();
            }
            super.onBackPressed();
        }
    }

    /**
     * Sends the new home or company entry on action sdk_address_update_company_address;
     * onActivityResult passes type 1 for home and 2 for company.
     */
    public final void broadcastCommonAddressUpdate(int type, RpcCommonPoi common) {
        // 广播更新新增的 家/公司 信息
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("sdk_address_update_company_address");
        broadcastIntent.putExtra("type", type);
        broadcastIntent.putExtra("address", common);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // Location updates for the route and pin resume with the page and are removed again in
        // onPause.
        if (walkRoute != null) {
            walkRoute.startLocationUpdates();
        }
        if (this.departurePin != null) {
            this.departurePin.startLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        if (walkRoute != null) {
            walkRoute.removeLocationListener();
        }
        if (departurePin != null) {
            departurePin.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so that updateRouteToPoi stops for callbacks arriving during
        // teardown.
        isActivityDestroyed = true;
        super.onDestroy();
        if (scene != null) {
            SceneManager.exitServiceScene(scene);
        }

        // Tracked before the map view is torn down, using the header poi and the end poi.
        DepartureConfirmTrack.trackPickupConfirmQuit(poiSelectParam, getCityRpcPoi(), getEndPoiRpcPoi());

        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        if (departurePin != null) {
            departurePin.destroy();
        }
        if (walkRoute != null) {
            //停止路线规划
            walkRoute.stop();
        }
        // Releases the key set in onCreate; the park dialog is released here too because the
        // cancel paths skip the overridden finish.
        DidiAddressCustomInjector.getInstance().release(this.hashCode());
        if (DepartureParkDialog.getInstance() != null) {
            DepartureParkDialog.getInstance().release();
        }
        AppStateMonitor.getInstance().removeOnAppStateChangedListener(appStateListener);
    }

    /**
     * While the pin is dragged, the card, station card and confirm are locked and the bubble and
     * route go away; the next result turns the card and confirm back on through
     * applyDepartureAddress.
     */
    @Override
    public void onStartDragging() {
        //开始拖动
        bottomCardView.setTouchEnable(false);
        DepartureStationDialog.getInstance().setTouchEnable2(this, false);
        setConfirmButtonEnabled(false);
        departurePin.removeBubble();
        clearWalkRoute();
    }

    @Override
    public void onDepartureLoading(LatLng pinLocation, String address) {
        // Loading locks the same controls through disableInteraction and also marks isLoading.
        PoiSelectUtils.logDebug(TAG, "-onDepartureLoading");
        disableInteraction();

        departurePin.removeBubble();
        clearWalkRoute();
    }

    @Override
    public void onDepartureAddressChanged(DepartureAddress regoResponse) {

        // Results arriving after the page starts closing are dropped.
        if (isFinishing() || isDestroyed()) {
            PoiSelectUtils.logDebug(TAG, "onDepartureAddressChanged activity isFinishing or isDestroyed!");
            return;
        }
        if (departurePin != null) {
            departurePin.removeBubble();
        }
        // Stored before the cards run, since isStationCardEnabled and the fence checks read the
        // field.
        this.departureAddress = regoResponse;

        if (this.departureAddress != null) {
            RpcPoi address = this.departureAddress.getAddress();
            // 更新气泡和上车点连线
            updateBubble(address);
            updateRouteToPoi(address);      // 更新上车点
            //优先判断是否有车站
            if (!showStationDialogIfNeeded(regoResponse)) {
                // The gallery is tried only when no station card was prepared.
                final boolean hasLiveGallery = showLiveGalleryIfNeeded(regoResponse);
                if (this.lastSearchId == null || !this.lastSearchId.equals(regoResponse.getAddress().searchId)) {//是否为新的地址
                    this.lastSearchId = regoResponse.getAddress().searchId;
                    // For a new searchId the flag records whether the gallery was just set up, so
                    // the next gallery check only moves the position when it was.
                    this.isLiveGalleryRequested = hasLiveGallery;
                }
                //如果轮播图点已经在展示了，则不应该再考虑其他的卡片
                if (!hasLiveGallery) {
                    // The park card needs the older address model, so the result is converted
                    // first.
                    com.sdk.address.address.model.old.DepartureAddress pickUpShiftBoxInfo = DepartureAddressConverter.convertDepartureAddress(DepartureConfirmActivity.this, regoResponse);

                    showParkDialogIfNeeded(pickUpShiftBoxInfo);
                }
            }
            // Tracked even when no card opens.
            DepartureConfirmTrack.trackPickupConfirmRecommendClick(poiSelectParam, address);
        }

        // Called for a null result too, which leaves the card unchanged but still updates padding
        // and location state.
        applyDepartureAddress(regoResponse);

    }

    @Override
    public void onDepartureCityChanged(DepartureAddress departureAddress) {
        // Only the airport header is refreshed on a city change; the converted city just has to be
        // non-null.
        if (departureAddress != null && departureAddress.getAddress() != null) {
            RpcCity city = PoiSelectUtils.baseInfoToCity(departureAddress.getAddress().base_info);
            if (city != null) {
                if (isPickAirport) {
                    headerView.setPickAirportHeader(poiSelectParam.flightNo);
                }
            }
        }

    }

    /**
     * Locks card touch, station card touch and confirm and marks loading; applyDepartureAddress
     * turns the card and confirm back on.
     */
    public final void disableInteraction() {
        this.bottomCardView.setTouchEnable(false);
        DepartureStationDialog.getInstance().setTouchEnable2(this, false);
        setConfirmButtonEnabled(false);
        this.isLoading = true;
    }

    public final void setConfirmButtonEnabled(boolean enable) {
        // Only the gallery view's confirm button changes here; the bottom card is switched on its
        // own through setTouchEnable.
        DepartureLiveGalleryView departureLiveGalleryView = MapFlowCardManger.getInstance().getDepartureLiveGalleryView(this);
        if (departureLiveGalleryView != null) {
            departureLiveGalleryView.setConfirmBtnClickableAndEnable(enable);
        }
    }

    // 地址列表页的回调
    public final DepartureConfirmFragment.OnDepartureConfirmFragmentListener fragmentListener = new DepartureConfirmFragment.OnDepartureConfirmFragmentListener() {

        // Back from the list closes it and returns to the map.
        @Override
        public void onBack() {
            closeAddressPage();
        }

        @Override
        public void onCancel2() {

            //取消上车地址选择
            if (departurePin != null) {
                //恢复到上一次的地址共享数据
                departurePin.restoreShareData();
            }

            // Closes like the header cancel: super.finish skips the override, so the dialogs are
            // released here and the alpha-out transition is used.
            if (DepartureStationDialog.getInstance() != null) {
                DepartureStationDialog.getInstance().release();
            }
            DepartureLiveViewDialog.Companion companion = DepartureLiveViewDialog.Companion;

            if (companion.getInstance() != null) {
                companion.getInstance().dismiss();
            }

            DepartureConfirmActivity.super.finish();
            overridePendingTransition(0, R.anim.poi_one_address_alpha_out);

        }

        @Override
        public void onReady() {
            // Once the fragment is ready, the list may open on its own.
            scheduleAddressListShow(poiSelectParam);
        }
    };

    // 没有有效起点时，延迟打开地址列表
    public final void scheduleAddressListShow(PoiSelectParam param) {
        // Opens the list after 50 ms unless the param has a city id of 1 or more and a valid start
        // poi: city_id 0 opens it even with a valid start, and city_id 12 with no valid start also
        // opens it.
        if (param.city_id >= 1) {
            PoiSelectPointPair startPoiAddressPair = poiSelectParam.startPoiAddressPair;
            if (startPoiAddressPair != null && startPoiAddressPair.isRpcPoiValid()) {
                return;
            }
        }
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed run opens the list in NAV_MODE_FIRST, without focus, and switches
                // the header out of map mode.
                addressPageState = Constent.NAV_MODE_FIRST;
                headerView.setMapDisplayMode(false);
                showAddressFragment(addressPageState);
            }
        }, 50L);
    }

    /**
     * Last app state seen; starts as foreground.
     */
    public AppStateMonitor.AppState appState = AppStateMonitor.AppState.FOREGROUND;

    /**
     * 前后台切换监听
     */
    public final AppStateMonitor.OnAppStateChangedListener appStateListener = new AppStateMonitor.OnAppStateChangedListener() {
        @Override
        public void onAppStateChanged(AppStateMonitor.AppState appState) {
            // Only real transitions count: a repeated foreground event does nothing, and coming
            // back from background asks the pin for its best view.
            if (appState == AppStateMonitor.AppState.FOREGROUND && appState != DepartureConfirmActivity.this.appState) {
                DepartureConfirmActivity.this.appState = AppStateMonitor.AppState.FOREGROUND;
                // 切到前台
                if (departurePin != null) {
                    departurePin.showBestView();
                }
            } else if (appState == AppStateMonitor.AppState.BACKGROUND && appState != DepartureConfirmActivity.this.appState) {
                // 切到后台
                DepartureConfirmActivity.this.appState = AppStateMonitor.AppState.BACKGROUND;
            }
        }

    };


    public final void updateBubble(RpcPoi rpcPoi) {

        // Replaces the pin bubble for the poi. A missing poi, pin or extend_info means no bubble,
        // and removeBubble runs before createBubble so only one exists.
        if (rpcPoi == null) {
            return;
        }

        if (departurePin == null) {
            return;
        }

        RpcPoiExtendInfo extendInfo = rpcPoi.extend_info;

        if (extendInfo == null) {
            return;
        }
        TagContentAndColor tagInfo = extendInfo.bubbleTopLabel;

        RealPicUtil.BubbleIconType iconType = RealPicUtil.BubbleIconType.DEFAULT;
        String pickUpPicUrl = "";

        // A non-empty bubbleProfile switches to the real-picture bubble and is the image URL
        // loaded below.
        if (extendInfo.pickupGuideInfo != null && !TextUtils.isEmpty(extendInfo.pickupGuideInfo.bubbleProfile)) {
            //气泡上展示实景图
            iconType = RealPicUtil.BubbleIconType.REAL_PICS;
            pickUpPicUrl = rpcPoi.extend_info.pickupGuideInfo.bubbleProfile;
        }


        departurePin.removeBubble();

        NewCommonBubble bubble = departurePin.createBubble(NewCommonBubble.class);

        if (bubble != null) {

            BaseBubble.BubbleExtOmegaParam extOmegaParam = new BaseBubble.BubbleExtOmegaParam();
            extOmegaParam.pageId = "pickupconfirm";
            bubble.setExtOmegaParam(extOmegaParam);

            if (rpcPoi.base_info != null) {
                //标题
                bubble.setText(rpcPoi.base_info.displayname);
            }

            // modeState only feeds tracking: it stays 2 for a guide with a jumpUrl, becomes 1 when
            // pictures exist and 0 otherwise.
            int modeState = 2;

            if (tagInfo != null) {
                //标签
                if (!TextUtils.isEmpty(tagInfo.content)) {
                    bubble.setTopTagText(tagInfo.content);
                    bubble.setTopTagTextColor(KtPoiUtilsKt.parseColorOrDefault(tagInfo.contentColor, Color.WHITE));
                    // Two or more background colours give a two-colour tag from the first two,
                    // exactly one gives a single colour, and none keeps the default.
                    if (!CollectionUtil.isEmpty(tagInfo.backgroundColor) && tagInfo.backgroundColor.size() >= 2) {
                        bubble.setTopTagColor(new int[]{KtPoiUtilsKt.parseColor(tagInfo.backgroundColor.get(0)), KtPoiUtilsKt.parseColor(tagInfo.backgroundColor.get(1))});
                    }
                    if (!CollectionUtil.isEmpty(tagInfo.backgroundColor) && tagInfo.backgroundColor.size() == 1) {
                        bubble.setTopTagColor(new int[]{KtPoiUtilsKt.parseColor(tagInfo.backgroundColor.get(0))});
                    }

                    bubble.setTopTagIconUrl(tagInfo.icon);
                }
            }

            if (iconType == RealPicUtil.BubbleIconType.REAL_PICS) {

                // The label is PIC_GUIDE for a jump URL, REAL_PIC for pictures and NONE otherwise.
                NewCommonBubbleRealPicLabelType status = NewCommonBubbleRealPicLabelType.NONE;

                PickupGuideInfo pickupGuideInfo = rpcPoi.extend_info.pickupGuideInfo;
                if (pickupGuideInfo != null) {
                    if (!TextUtils.isEmpty(pickupGuideInfo.jumpUrl)) {
                        status = NewCommonBubbleRealPicLabelType.PIC_GUIDE;
                    } else if (!com.didi.common.map.util.CollectionUtil.isCollectionEmpty(rpcPoi.extend_info.pickupGuideInfo.pics)) {
                        status = NewCommonBubbleRealPicLabelType.REAL_PIC;
                        modeState = 1;
                    } else {
                        modeState = 0;
                    }
                } else {
                    modeState = 0;
                }

                bubble.setShowRightArrow(false);
                bubble.setRealPicLabelType(status);

                final int finalModeState = modeState;
                // The picture is loaded with the application context, and the bubble is shown only
                // when loading ends, with the rounded picture or, on failure, a rounded default
                // drawable; both paths track the same modeState.
                Glide.with(mapView.getContext().getApplicationContext()).asBitmap().load(pickUpPicUrl).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@androidx.annotation.Nullable Drawable errorDrawable) {
                        // Results after destroy are ignored, since onDestroy has already destroyed
                        // the pin.
                        if (isDestroyed()) {
                            return;
                        }
                        super.onLoadFailed(errorDrawable);
                        Bitmap roundBitmap = RealPicUtil.toRoundCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.real_pic_default_back),
                                DimenUtil.dip2px(DepartureConfirmActivity.this, 5.0F));
                        if (roundBitmap != null) {
                            bubble.setRealPicBubbleBmp(roundBitmap);
                        }
                        bubble.show();
                        RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
                        String poiId = "";
                        if (baseInfo != null) {
                            poiId = baseInfo.poi_id;
                        }

                        RealPicUtil.trackPickupPicSwitch("pickupconfirm", poiId, finalModeState);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @androidx.annotation.Nullable Transition<? super Bitmap> transition) {
                        if (isDestroyed()) {
                            return;
                        }
                        Bitmap roundBitmap = RealPicUtil.toRoundCornerBitmap(resource, DimenUtil.dip2px(DepartureConfirmActivity.this, 5.0F));
                        if (roundBitmap != null) {
                            bubble.setRealPicBubbleBmp(roundBitmap);
                        }
                        bubble.show();
                        RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
                        String poiId = "";
                        if (baseInfo != null) {
                            poiId = baseInfo.poi_id;
                        }

                        RealPicUtil.trackPickupPicSwitch("pickupconfirm", poiId, finalModeState);
                    }

                });

                // Tapping the picture opens the pickup guide for this poi.
                bubble.setBubbleRealPicClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handlePickupGuideClick(rpcPoi, v);
                    }
                });

            } else {
                // Without a picture the bubble is shown at once.
                bubble.setShowRightArrow(false);
                bubble.show();
            }
        }
    }

    /**
     * Callbacks from the station card.
     */
    public final DepartureStationDialog.OnFlightTrainListener flightTrainListener = new DepartureStationDialog.OnFlightTrainListener() {
        @Override
        public void onStationDialogShow() {

        }

        @Override
        public void onFenceSelected(int componentIndex, StationFencePoi poi) {
            // A fence chosen on the station card is applied to the pin with the shared padding and
            // best zoom level.
            departurePin.applyStationFence(poi, mapPadding, PoiSelectApollo.getBestViewMapLevel());
        }


        @Override
        public void onSelectFunctionArea(StationV3FunctionArea poi) {
            if (departurePin != null) {
                // close by click on function area
                departurePin.applyStationV3FunctionArea(poi, null, true, -1.0F);
            }
        }

        @Override
        public void onCardClosed() {
            // Closing the station card opens the list with focus and fills session id, address
            // type 1 and, when none is set, a search target from the focused header item. A
            // start-point search then runs with the current field text, only while the fragment is
            // attached.
            openAddressPage(true);//打开地址编辑页面
            Fragment fragment = confirmFragment;
            PoiSelectParam param = poiSelectParam;
            param.textSearchSessionID = textSearchSessionId;
            param.addressType = 1;
            if (param.searchTargetAddress == null) {
                param.searchTargetAddress = headerView.getCurrentFocusCityAddressItem().getSearchTargetAddress();
            }

            if (fragment != null && fragment.isAdded()) {
                String staryQuery = "";
                if (headerView.getStartPoiSearchItem() != null) {
                    if (headerView.getStartPoiSearchItem().getSearchAddressEditTextErasable() != null && !TextUtils.isEmpty(headerView.getStartPoiSearchItem().getSearchAddressEditTextErasable().getText())) {
                        staryQuery = headerView.getStartPoiSearchItem().getSearchAddressEditTextErasable().getText().toString();
                    }

                }
                ((DepartureConfirmFragment) fragment).searchAddress(1, poiSelectParam, staryQuery);//实起点搜索
            }
        }

        @Override
        public void onConfirmButtonClick() {
            confirmDepartureSelection();
        }

        @Override
        public void onConfirmSelectItem(RpcPoi poi) {
            // A station item becomes the new address through the store. When absorbing is required
            // it is tagged select_function from station and the recommend marks are redrawn;
            // otherwise it is tagged click_poi from frontend and the camera animates to it.
            if (poi == null) return;
            LatLng latLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            if (FenceController.isFenceMustAbsorb()) {
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(
                        poi, poi.base_info.is_recommend_absorb == 1, latLng, poiSelectParam.productid, true,
                        LocaleCodeHolder.getInstance().getCurrentLang(),
                        "select_function", "station",
                        DepartureStoreInfo.getDepartureStoreInfo(
                                DepartureType.DEPARTURE_CONFIRM, DepartureControllerType.DEPARTURE_V6, false));

                // Zoom starts from the camera and falls back to FenceController and then to 18: a
                // camera at 16 keeps 16, no camera asks FenceController starting from 14, and a
                // result of 0 or below becomes 18.
                float zoomLevel = -1f;
                if (map != null && map.getCameraPosition() != null) {
                    zoomLevel = (float) map.getCameraPosition().zoom;
                }
                if (zoomLevel < 0) {
                    zoomLevel = FenceController.getBestLevelInFenceControllerVersion(14f, map, latLng, null);
                }
                departurePin.updateRecommendMarks(poi, null, true, zoomLevel > 0 ? zoomLevel : 18f, true);
            } else {
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(
                        poi, poi.base_info.is_recommend_absorb == 1, latLng, poiSelectParam.productid, true,
                        LocaleCodeHolder.getInstance().getCurrentLang(),
                        "click_poi", "frontend",
                        DepartureStoreInfo.getDepartureStoreInfo(
                                DepartureType.DEPARTURE_CONFIRM, DepartureControllerType.DEPARTURE_V6, false));
                PinActionUtil.animateCamera(map, latLng, true, false);
            }
        }

        @Override
        public void onBubbleUpdate(boolean needAbsorb) {
        }
    };

    public final ParkLineParam buildParkLineParam(RpcPoi poi, MapView mapView) {
        // Builds the parking line request from the poi and the caller's param; a null poi gives
        // null. Ids, phone and token are filled only when the user info callback exists, and
        // mapType is empty when the vendor is unknown.
        if (poi == null) {
            return null;
        }
        ParkLineParam param = new ParkLineParam();
        if (this.poiSelectParam != null) {
            param.productid = poiSelectParam.productid;
            param.accKey = poiSelectParam.accKey;
        }
        if (this.poiSelectParam != null && poiSelectParam.getUserInfoCallback != null) {
            param.phoneNum = this.poiSelectParam.getUserInfoCallback.getPhoneNumber();
            param.passengerId = poiSelectParam.getUserInfoCallback.getUid();
            param.userId = poiSelectParam.getUserInfoCallback.getUid();
            param.token = this.poiSelectParam.getUserInfoCallback.getToken();
        }
        param.requesterType = DepartureUtil.getRequesterType(this);
        param.address = poi.base_info;
        if (mapView != null && mapView.getMap() != null) {
            param.mapType = mapView.getMap().getMapVendor() == null ? "" : mapView.getMap().getMapVendor().toString();
        }
        if (poi.isBaseInfoValid()) {
            param.coordinateType = poi.base_info.coordinate_type;
        }
        param.callerId = poiSelectParam.callerId;
        return param;
    }

    public final void handlePickupGuideClick(RpcPoi poiD, View view) {
        // mode records for tracking what the tap opened: 2 for the guide URL, 1 for the picture
        // pages and 0 when nothing opened.
        int mode = 0;
        if (poiD.extend_info.pickupGuideInfo != null) {
            if (!TextUtils.isEmpty(poiD.extend_info.pickupGuideInfo.jumpUrl)) {
                RealPicUtil.openPickupGuideUrl(this.getApplicationContext(), view, poiD);
                mode = 2;
            } else if (!com.didi.common.map.util.CollectionUtil.isCollectionEmpty(poiD.extend_info.pickupGuideInfo.pics)) {

                RealPicUtil.ImageDetailPageParam pageParam = new RealPicUtil.ImageDetailPageParam();
                if (poiSelectParam != null && poiSelectParam.getUserInfoCallback != null) {
                    pageParam.driverId = poiSelectParam.getUserInfoCallback.getUid();
                    pageParam.token = poiSelectParam.getUserInfoCallback.getToken();
                    pageParam.requesterType = poiSelectParam.requesterType;
                    pageParam.lastPageId = "pickupconfirm";
                }

                RealPicUtil.openPickupGuidePics(this.getApplicationContext(), poiD, pageParam);
                mode = 1;
            }
        }

        // bubbleProfile is tracked as the profile, empty when there is no guide info; poiId is
        // empty without base info.
        String profile = "";
        if (poiD.extend_info.pickupGuideInfo != null) {
            profile = poiD.extend_info.pickupGuideInfo.bubbleProfile;
        }

        String poiId = "";

        RpcPoiBaseInfo baseInfo = poiD.base_info;
        if (baseInfo != null) {
            poiId = baseInfo.poi_id;
        }

        RealPicUtil.trackPickupPicClick("pickupconfirm", poiId, profile, mode);

    }

    public final void handleParkingArea(ReverseStationsInfo reverseStationsInfo) {
        // Draws the parking line when the reverse result has a line type and an adsorb poi; every
        // other case removes the line.
        if (reverseStationsInfo != null && !TextUtils.isEmpty(reverseStationsInfo.lineType)) {
            RpcPoi adsorbPoi = reverseStationsInfo.getAdsorbPoi();
            if (adsorbPoi != null && parkingCallBack != null) {
                L.info("departuretask", "handleNeedRequestParkingArea--onGetParkingLine--lineType==" + reverseStationsInfo.lineType + "---adsorbPoint=" + adsorbPoi);
                parkingCallBack.onGetParkingLine(adsorbPoi);
                return;
            }
        }
        if (parkingCallBack != null) {
            L.info("departuretask", "handleNeedRequestParkingArea--onRemoveParkingLine()");
            parkingCallBack.onRemoveParkingLine();
        }
    }

    /**
     * Does nothing before WalkRoute exists.
     */
    private void clearWalkRoute() {
        if (walkRoute != null) {
            // 清空上车点路径规划
            walkRoute.clearRoute();
        }
    }

    /**
     * Set false in onCreate and true in onDestroy; updateRouteToPoi reads it to stop drawing once
     * the page is gone.
     */
    public boolean isActivityDestroyed;

}
