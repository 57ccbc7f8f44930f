/*
 * Runs a driving home page: a map with a search bar, traffic, report and zoom-back buttons, and a
 * card for a chosen destination that can launch navigation or a multi-route screen. A destination
 * reaches the card by one of four paths: a search result in onActivityResult, a map point from
 * onCarFollowChanged that is reverse geocoded, a point the voice assistant confirms, or a reset to
 * empty. Every path ends in showPoiCard, which writes the point into the map presenter,
 * VoiceManager and the card, and records poiSource. The voice assistant is wired through the
 * VoiceManager and VAManager singletons, using listener objects kept in fields, and a local
 * broadcast switches it on or off at runtime. onCreate has to finish any older instance held in
 * the static activityRef and set the content view before initViews looks up views.
 */
package com.didi.nav.driving.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.outer.map.MapOptions;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.IContentReady;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.bubble.TextContent;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewAttachHelper;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.map.sdk.fullscreen.listener.CheckCutoutListener;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.nav.driving.sdk.assistant.ActionExecutor;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.multidriver.SelfMultiRoutesActivity;
import com.didi.nav.driving.sdk.navi.SelfNaviActivity;
import com.didi.nav.driving.sdk.navi.SelfNaviDriverInfo;
import com.didi.nav.driving.sdk.params.DriverAddressHelper;
import com.didi.nav.driving.sdk.params.DriverRequestSugAddressHelper;
import com.didi.nav.driving.sdk.params.DriverSugAddressManagerCallback;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.driving.sdk.params.SelfDrivingReportHelper;
import com.didi.nav.driving.sdk.params.UserInfoCallback;
import com.didi.nav.driving.sdk.util.ApolloControl;
import com.didi.nav.driving.sdk.util.DisplayUtil;
import com.didi.nav.driving.sdk.util.DriverSelfDrivingPref;
import com.didi.nav.driving.sdk.util.DrivingOmega;
import com.didi.nav.driving.sdk.util.LocateUtil;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.driving.sdk.util.Utils;
import com.didi.nav.driving.sdk.widget.SelfDrivingMapContract;
import com.didi.nav.driving.sdk.widget.SelfDrivingMapPresenter;
import com.didi.nav.driving.sdk.widget.SelfDrivingPoiCardPresenter;
import com.didi.nav.driving.sdk.widget.SelfDrivingTitleBarPresenter;
import com.didi.nav.driving.sdkdriver.R;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.assistant.SelfDrivingCallback;
import com.didi.nav.sdk.common.assistant.SimpleDidiVoiceListener;
import com.sdk.poibase.SearchOperationStatusCallback;
import com.didi.nav.sdk.common.assistant.VAManager;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavOmega;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.NavButtonWidget;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.driver.report.ReportManagerV2;
import com.didi.sdk.keyreport.KeyReportDialogCallBack;
import com.didi.sdk.util.TextUtil;
import com.sdk.address.address.AddressResult;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Keeps all of its state in public fields. onDestroy sets mapPresenter to null, so most handlers
 * and callbacks check it before use.
 */
public class SelfDrivingActivity extends FragmentActivity {
    /**
     * Used as the log tag, and also passed to VoiceManager.pauseVoiceAssistant and
     * resumeVoiceAssistant to name this caller.
     */
    public static final String TAG = "sdsdk-SDActivity";
    /**
     * Request code for the search page. onActivityResult handles only results that carry this code
     * together with RESULT_OK.
     */
    public static final int REQUEST_CODE_SUG_ADDRESS = 100;
    /**
     * These are the codes stored in poiSource. The calls in this class pass the matching literals
     * instead: 0 from resetPoiCardData, 1 from onActivityResult, 2 from map-point and retry
     * requests, and 3 from onEndPoiConfirmed.
     */
    public static final int POI_SOURCE_NONE = 0;
    public static final int POI_SOURCE_SUG = 1;
    public static final int POI_SOURCE_MAP_POINT = 2;
    public static final int POI_SOURCE_VOICE_ASSIST = 3;
    /**
     * Static weak reference to the live home page, so the static finishStaticActivity and
     * destroyActivity can close it without keeping it reachable. onCreate replaces it, and
     * onDestroy clears it only while it still points to the instance being destroyed.
     */
    public static WeakReference<Activity> activityRef = null;
    /**
     * Set by the voice listener's permission callback. Each tap that would open the assistant
     * reads it and shows a toast instead, and showVoiceTips skips the greeting while it is true.
     */
    public boolean audioPermissionForbidden;
    /**
     * Set in onCreate. The first onResume subtracts it from the current time to report how long
     * the page took to open.
     */
    public long createTime;
    public DriverRequestSugAddressHelper sugAddressHelper = new DriverRequestSugAddressHelper();
    public FrameLayout mapViewHolder;
    public NavButtonWidget reportButton;
    public NavButtonWidget trafficButton;
    public NavButtonWidget zoomBackButton;
    public SelfDrivingTitleBarPresenter titleBarPresenter;
    /**
     * True while the card shows a search result. While it is set, a back press clears the card
     * instead of leaving, and losing car-follow in onCarFollowChanged does not clear the card.
     */
    public boolean isSugPoiShowing;
    public String searchHint;
    /**
     * Cache for computeTitleBarOffset. A value of 0 means it has not been computed yet, so a real
     * result of 0 would be recomputed on every call.
     */
    public int titleBarOffset;
    public SelfDrivingMapPresenter mapPresenter;
    /**
     * False until the first location callback arrives. That callback centres the map once and sets
     * the flag; nothing in this class sets it back to false.
     */
    public boolean firstMoveToCenter;
    // 0-重置, 1-sug poi, 2-地图选点, 3-语音助手选定的终点
    public int poiSource = 0;
    /**
     * One mutable point reused for every reverse-geocode request. updateEndPointAndRequest
     * overwrites it in place, and the card's retry button resends whatever it holds at that
     * moment.
     */
    public LatLng requestPoiLatLng;
    public SelfDrivingPoiCardPresenter poiCardPresenter;

    public View voiceTipsLayout;
    public TextView voiceTipsText;
    public View voiceGuideView;
    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy. It acts
     * only on the settings action carrying the tag "voice_assist", and then reads the current
     * setting rather than any value in the intent.
     */
    public BroadcastReceiver settingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                MR2Log.e(TAG, "can not receive mapsetting");
                return;
            }
            String action = intent.getAction();
            // Checks the action again even though the filter already limits it. The comparison
            // ignores case, and an empty action is ignored.
            if (TextUtils.isEmpty(action) || !action.equalsIgnoreCase("android.intent.action.SettingDirectionReceiver")) {
                return;
            }
            // Does nothing once the page is finishing, so a late broadcast cannot inflate views or
            // start the assistant on a closing activity.
            if (isFinishing()) {
                MR2Log.e(TAG, "activity is finishing");
                return;
            }
            String tag;
            // Any exception thrown while reading the extra is logged and drops the broadcast; an
            // empty tag is dropped as well.
            try {
                tag = intent.getStringExtra("setting_nav_tag");
            } catch (Exception e) {
                MR2Log.i(TAG, "onReceive get tag with e: " + e.getMessage());
                return;
            }
            MR2Log.i(TAG, "onReceive tag =" + tag);
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            switch (tag) {
                case "voice_assist":
                    // Turning on follows the same steps as the startup path: inflate and wire the
                    // icon, make it visible, initialise the assistant, then show the one-time
                    // guide and the daily greeting, each subject to its own limits.
                    boolean allowVoiceAssist = MapSettingManager.getInstance(context).getIsAllowVoiceAssist();
                    MR2Log.d(TAG, "onReceive isAllowVoiceAssist = " + allowVoiceAssist);
                    if (allowVoiceAssist) {
                        SelfDrivingActivity.this.showVoiceAssistIcon();
                        if (titleBarPresenter != null) {
                            titleBarPresenter.setDdvoiceIconVisibility(View.VISIBLE);
                        }

                        SelfDrivingActivity.this.initVoiceAssist();
                        SelfDrivingActivity.this.showVoiceGuide();
                        SelfDrivingActivity.this.showVoiceTips();
                    } else {
                        // Turning off hides the icon, removes any attached voice panel and tells
                        // VoiceManager to leave this home page. It does not reset the guide
                        // counters or the greeting timestamps.
                        if (titleBarPresenter != null) {
                            titleBarPresenter.setDdvoiceIconVisibility(View.GONE);
                        }
                        DidiVoiceViewAttachHelper.detachDidiVoiceView(SelfDrivingActivity.this);
                        VoiceManager.getInstance().quitSelfDrivingHome();
                    }

                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Must run after setContentView, because every view is looked up by id. It builds the title
     * bar, buttons and POI card, creates the map presenter with the traffic state from prefs,
     * installs the map listener, adds the map view to its holder and shows the voice entry when
     * the setting allows it.
     */
    private void initViews() {
        reportButton = findViewById(R.id.selfdriving_btn_report);
        trafficButton = findViewById(R.id.selfdriving_btn_traffic_road);
        zoomBackButton = findViewById(R.id.selfdriving_btn_zoom_back);
        mapViewHolder = findViewById(R.id.mapviewholder);

        // The search hint comes from ApolloControl and falls back to the string resource when that
        // is empty. The same hint is later passed to both search-page launches.
        searchHint = ApolloControl.getSearchHintText(this);
        if (TextUtils.isEmpty(searchHint)) {
            searchHint = getResources().getString(R.string.driver_selfdriving_search_hint);
        }
        titleBarPresenter = new SelfDrivingTitleBarPresenter(findViewById(R.id.selfDrivingSearchBarView));
        titleBarPresenter.setSearchHintText(searchHint);
        // The back arrow logs an event and then goes through onBackPressed, so a shown search
        // result is cleared first instead of the page closing at once.
        titleBarPresenter.setClickBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapNavOmega.newEvent("map_selfdriving_homepage_back")
                        .addAttr("driver_id", SelfDrivingInfos.getInstance().getUserId3()).track();
                onBackPressed();
            }
        });
        titleBarPresenter.setClickSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utils.isRapidTap debounces repeated taps; a tap it rejects does nothing at all.
                if (Utils.isRapidTap()) {
                    return;
                }

                if (mapPresenter == null) {
                    return;
                }

                MapNavOmega.newEvent("map_selfdriving_homepage_search")
                        .addAttr("driver_id", SelfDrivingInfos.getInstance().getUserId3()).track();

                // City id and name come from the map presenter, and each one falls back to
                // DriverSelfDrivingPref on its own. For example, an empty id with a non-empty name
                // takes only the id from prefs.
                String cityId = mapPresenter.loadCityId();
                String cityName = mapPresenter.loadCityName();
                if (TextUtils.isEmpty(cityId)) {
                    cityId = DriverSelfDrivingPref.getInstance(SelfDrivingActivity.this).getCurrentCityId();
                }
                if (TextUtils.isEmpty(cityName)) {
                    cityName = DriverSelfDrivingPref.getInstance(SelfDrivingActivity.this).getCurrentCityName();
                }

                // The chosen address comes back through onActivityResult under
                // REQUEST_CODE_SUG_ADDRESS.
                sugAddressHelper.startAddressPage(SelfDrivingActivity.this, searchHint, cityId, cityName,
                        REQUEST_CODE_SUG_ADDRESS);
            }
        });

        trafficButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapPresenter == null) {
                    return;
                }

                // The logged status is the state before the toggle: "1" is logged when traffic was
                // on and this tap turns it off.
                MapNavOmega.newEvent("map_selfdriving_homepage_condition")
                        .addAttr("driver_id", SelfDrivingInfos.getInstance().getUserId3())
                        .addAttr("status", mapPresenter.isTrafficEnabled() ? "1" : "0").track();

                // toggleTraffic returns the new state. The icon and the stored pref both follow
                // it, so onResume and the next onCreate restore the same state.
                boolean isOpened = mapPresenter.toggleTraffic();
                if (isOpened) {
                    trafficButton.setIconResource(R.drawable.driver_selfdriving_icon_traffic_on);
                } else {
                    trafficButton.setIconResource(R.drawable.driver_selfdriving_icon_traffic_off);
                }
                DriverSelfDrivingPref.getInstance(SelfDrivingActivity.this).setOpenTrafficRoad(isOpened);
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isRapidTap()) {
                    return;
                }
                MapNavOmega.newEvent("map_selfdriving_homepage_report")
                        .addAttr("driver_id", SelfDrivingInfos.getInstance().getUserId3()).track();

                // keyReportDialogCallback switches VoiceManager to the report page while the
                // dialog is shown and back to this page when it closes.
                SelfDrivingReportHelper.getInstance().startReport(SelfDrivingActivity.this, keyReportDialogCallback);
            }
        });

        zoomBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isRapidTap()) {
                    return;
                }
                if (mapPresenter == null) {
                    return;
                }

                // Stops the presenter's reset timer, returns the camera to its default and hides
                // this button. The map listener's onMapReset shows the button again.
                mapPresenter.cancelResetTimer();
                mapPresenter.setMapLocationDefault("zoom_click");
                zoomBackButton.setVisibility(View.GONE);
            }
        });

        // map button theme
        trafficButton.setSkin(DaySkinProvider.getDefault());
        reportButton.setSkin(DaySkinProvider.getDefault());
        zoomBackButton.setSkin(DaySkinProvider.getDefault());

        // report button theme
        reportButton.setIconResource(R.drawable.nav_btn_report_day_icon);
        // zoom back button theme
        zoomBackButton.setIconResource(R.drawable.nav_btn_zoom_back_day_icon);

        // When the card's height changes, the map controls are padded by that height minus 3 dp,
        // or 0 when the card reports no height. For example, a 300 px card at density 2 gives 300
        // - 6 = 294 px of padding.
        poiCardPresenter = new SelfDrivingPoiCardPresenter(findViewById(R.id.selfDrivingPoiCardView),
                new SelfDrivingPoiCardPresenter.PoiCardListener() {
                    @Override
                    public void onHeightChanged(int height) {
                        mapPresenter.updateMapControlPadding(
                                height > 0 ? height - UtilsFunction.dp2px(getApplication(), 3.0f) : 0);
                    }
                });
        poiCardPresenter.reset();
        poiCardPresenter.setPoiRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always resends the stored requestPoiLatLng with source 2, because reverse
                // geocoding is reached only from map-point selection.
                requestEndPointPoi(2);
            }
        });
        poiCardPresenter.setStartNaviListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapPresenter == null) {
                    return;
                }
                // Logs the start event with the current poiSource before handing over to
                // startNaviFromMapState, which reads everything else from the presenter.
                DrivingOmega.logHomepageStart(poiSource, "1");

                startNaviFromMapState();
            }
        });
        // The route-check entry is turned on or off by an ApolloControl flag. A tap builds the
        // same driver info as startNavi and passes the presenter's city, names, destination and
        // poiSource to SelfMultiRoutesActivity.
        poiCardPresenter.setCheckRoutes(ApolloControl.isHmiChooseRouteEnabled(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapPresenter == null) {
                    return;
                }

                if (Utils.isRapidTap()) {
                    return;
                }
                SelfNaviDriverInfo driverInfo = new SelfNaviDriverInfo();
                driverInfo.setDriverId(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getUserId());
                driverInfo.setDriverPhoneNum(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getPhoneNumber());
                driverInfo.setSource(6);
                SelfMultiRoutesActivity.launch(SelfDrivingActivity.this, mapPresenter.loadCityId(),
                        mapPresenter.loadCityName(), mapPresenter.getDepartureName(),
                        mapPresenter.getDestinationName(), mapPresenter.getPosition(), poiSource, driverInfo);
                DrivingOmega.logResultRouteSelectionClick();
            }
        });

        // The camera starts on the point from SelfDrivingMapPresenter.initLocation at zoom 18,
        // with both angle arguments set to 0.
        LatLng initLatLng = SelfDrivingMapPresenter.initLocation(this);
        CameraPosition position = new CameraPosition(initLatLng, 18.0f, 0.0f, 0.0f);

        // The map is built as a non-navigation map with traffic off. The real traffic state is
        // applied from prefs right after the presenter is created.
        MapOptions mapOptions = new MapOptions();
        mapOptions.isNavi(false)
                .isTraffic(false)
                .useBetterDisplay(false).cameraPosition(position);
        mapPresenter = new SelfDrivingMapPresenter(this, mapOptions);

        // 初始化路况开关状态
        mapPresenter.setTrafficEnabled(DriverSelfDrivingPref.getInstance(this).isOpenTrafficRoad());
        // Keeps the traffic icon in step with the state just restored, so the first toggle tap
        // flips the state the user actually sees.
        if (mapPresenter.isTrafficEnabled()) {
            trafficButton.setIconResource(R.drawable.driver_selfdriving_icon_traffic_on);
        } else {
            trafficButton.setIconResource(R.drawable.driver_selfdriving_icon_traffic_off);
        }

        NavigationOmegaReport.reportTuneUp("");

        // Map events drive the zoom-back button, the voice start point and map-point selection.
        mapPresenter.setListener(new SelfDrivingMapContract.SelfDrivingMapListener() {
            @Override
            public void onMapReset() {
                // Fired when the presenter leaves its default camera; the zoom-back button is
                // shown so the user can return.
                zoomBackButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLocationChanged(final LatLng centerLatLng) {
                // Every location update becomes the voice assistant's start point, even after the
                // first centring.
                if (centerLatLng != null) {
                    VoiceManager.getInstance().setStartPoi(centerLatLng.latitude,
                            centerLatLng.longitude);
                }

                // Only the first location update moves the camera, because firstMoveToCenter stays
                // true afterwards. Later updates leave the view where the user put it.
                if (!firstMoveToCenter && mapPresenter != null) {
                    firstMoveToCenter = true;
                    mapPresenter.setMapLocation(centerLatLng, "FirstMoveToCenter");
                    zoomBackButton.setVisibility(View.GONE);
                    MR2Log.d(TAG, "onLocationChanged:mFirstMoveToCenter:ok:latLng:" + centerLatLng);
                }
            }

            @Override
            public void onNaviStart() {
                // Recentres only when no destination is set (getPosition() is null), so a selected
                // destination keeps its framing.
                if (mapPresenter == null || mapPresenter.getPosition() != null) {
                    return;
                }
                mapPresenter.setMapLocationDefault("auto_back");
                zoomBackButton.setVisibility(View.GONE);
            }

            @Override
            public void onCarFollowChanged(boolean isCarFollowed, LatLng point) {
                // Following the car with a point counts as a map pick with source 2 and starts
                // reverse geocoding. Losing follow clears the card unless a search result is being
                // shown.
                if (isCarFollowed && point != null) {
                    updateEndPointAndRequest(point.latitude, point.longitude, 2);
                } else {
                    if (!isSugPoiShowing) {
                        resetPoiCardData(null);
                    }
                }
            }
        });

        // The map view is created by the presenter and is only placed into the layout's holder
        // here.
        mapViewHolder.addView(mapPresenter.getMapView());
        MR2Log.d(TAG, "onCreate: mMapView:" +
                "" + mapPresenter.getMapView().hashCode());

        // initVoiceAssist has already run in onCreate before initViews, so the icon, guide and
        // tips shown here have a configured VoiceManager behind them.
        if (MapSettingManager.getInstance(this).getIsAllowVoiceAssist()) {
            showVoiceAssistIcon();
            showVoiceGuide();
            showVoiceTips();
        }

    }


    /**
     * Reads the start point, destination, both names and the extra text from the presenter and
     * passes them to startNavi. The extra text goes into the city_name parameter, so an empty
     * extra text stops navigation. Returns false when there is no presenter.
     */
    public final boolean startNaviFromMapState() {
        if (mapPresenter == null) {
            return false;
        }

        return startNavi(mapPresenter.getCurrentPosition(), mapPresenter.getPosition(),
                mapPresenter.getDepartureName(), mapPresenter.getDestinationName(), mapPresenter.getExtraText());
    }

    /**
     * Returns true only when the navigation screen is launched. The checks run in order: the start
     * point (falling back to getCurrentLocationByMode), the destination and city, the driving
     * provider, then the tap debounce. A missing start point shows a toast and keeps the card; a
     * missing destination, city or provider clears the card.
     */
    public final boolean startNavi(LatLng curPosition, LatLng endPosition, String curPoiName, String endPoiName,
                              String city_name) {
        LatLng latLng = (curPosition == null) ? UtilsFunction.getCurrentLocationByMode(this) : curPosition;
        if (latLng == null) {
            MR2Log.e(TAG, "startnavi mCurLatLng == null");
            ToastHelper.showSighToastRes(this, R.string.driver_selfdriving_navi_no_startpoi);
            return false;
        }
        if (endPosition == null || TextUtil.isEmpty(city_name)) {
            MR2Log.e(TAG, "startnavi mTargetLatLng == null || mTargetCityId empty");
            resetPoiCardData(null);
            return false;
        }
        if (SelfDrivingInfos.getInstance().getSelfDrivingProvider() == null) {
            MR2Log.e(TAG, "startnavi selfDrivingProvider == null");
            resetPoiCardData(null);
            return false;
        }

        // The debounce is checked last, so a validation failure returns before Utils.isRapidTap is
        // consulted.
        if (Utils.isRapidTap()) {
            return false;
        }

        // The driver id and phone come from the provider checked non-null above. The source value
        // 6 is the same one the multi-route launch uses.
        SelfNaviDriverInfo driverInfo = new SelfNaviDriverInfo();
        driverInfo.setDriverId(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getUserId());
        driverInfo.setDriverPhoneNum(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getPhoneNumber());
        driverInfo.setSource(6);
        // Navigation starts as a separate activity; this page is not finished and keeps its card
        // and map state for when the user returns.
        SelfNaviActivity.launch(SelfDrivingActivity.this, latLng, endPosition, curPoiName,
                endPoiName, driverInfo, city_name, false);

        return true;
    }

    /**
     * Logs a change event, stores the point in the shared requestPoiLatLng, then starts reverse
     * geocoding for it. lat and lng must be non-null, since they are unboxed into LatLng.
     */
    public final boolean updateEndPointAndRequest(Double lat, Double lng, int poiSource) {
        MapNavOmega.newEvent("map_selfdriving_homepage_change")
                .addAttr("driver_id", SelfDrivingInfos.getInstance().getUserId3()).track();
        if (requestPoiLatLng == null) {
            requestPoiLatLng = new LatLng(lat, lng);
        } else {
            // Updates the existing object in place, so anything holding this reference sees the
            // new coordinates as well.
            requestPoiLatLng.latitude = lat;
            requestPoiLatLng.longitude = lng;
        }

        return requestEndPointPoi(poiSource);
    }

    /**
     * Shows the card's loading state and builds a reverse-geocode request from the current
     * position and requestPoiLatLng. The result arrives asynchronously and leads to showPoiCard
     * with the given source, or to the retry state. Returns true once the request is sent, not
     * when it resolves.
     */
    public final boolean requestEndPointPoi(final int poiSource) {
        if (requestPoiLatLng == null || mapPresenter == null) {
            MR2Log.e(TAG, "requestEndPointPoi:mRequestPoiLatLng == null");
            poiCardPresenter.reset();
            return false;
        }

        // 显示loading效果
        poiCardPresenter.showLoading();
        // 请求终点poi信息
        ReverseGeoParam reverseGeoParam = DriverAddressHelper.getInstance()
                .buildReverseGeoParam(mapPresenter.getCurrentPosition(), requestPoiLatLng);
        // If DriverAddressHelper cannot build a request, the card goes straight back to empty
        // instead of staying in loading.
        if (reverseGeoParam == null) {
            MR2Log.e(TAG, "requestEndPointPoi:reverseGeoParam:null");
            poiCardPresenter.reset();
            return false;
        }
        MR2Log.d(TAG, "requestEndPointPoi:" + reverseGeoParam);
        // A new IPoiBaseApi is created for each request.
        IPoiBaseApi iPoiBaseApi = PoiBaseApiFactory.createPoiBaseApi(this);
        iPoiBaseApi.reverseGeocode(reverseGeoParam, new IHttpListener<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult reverseGeoResult) {
                // An empty result list, a null first entry or a failure switches to retry.
                if (reverseGeoResult == null || reverseGeoResult.rego_result == null
                        || reverseGeoResult.rego_result.size() == 0) {
                    MR2Log.e(TAG, "requestEndPointPoi onSuccess but empty, reverseGeoResult:" + reverseGeoResult);
                    poiCardPresenter.showRetry();
                    return;
                }
                // Only the first result is used; any others are ignored.
                RpcPoi rpcPoi = reverseGeoResult.rego_result.get(0);
                if (rpcPoi == null || rpcPoi.base_info == null) {
                    MR2Log.e(TAG, "requestEndPointPoi onSuccess not empty, but first index is null");
                    poiCardPresenter.showRetry();
                    return;
                }
                MR2Log.d(TAG, "requestEndPointPoi onSuccess");
                // poiSource is the final parameter captured by this callback, so an earlier
                // request that finishes late still applies its own source.
                showPoiCard(rpcPoi.base_info, poiSource);
            }

            @Override
            public void onFail(IOException e) {
                // Any network failure leaves the card in its retry state, and the retry button
                // sends requestPoiLatLng again.
                MR2Log.e(TAG, "requestEndPointPoi onFail e:" + e.getMessage());
                poiCardPresenter.showRetry();
            }
        });


        return true;
    }

    /**
     * Passes through to showPoiCard with source 0. A null argument clears the destination; a
     * non-null one shows it with source 0.
     */
    public final void resetPoiCardData(RpcPoiBaseInfo rpcPoiBaseInfo) {
        showPoiCard(rpcPoiBaseInfo, 0);
    }

    // 0-空重置map, 1-sug poi, 2-地图选点, 3-语音助手选定的终点
    public final boolean showPoiCard(RpcPoiBaseInfo rpcPoiBaseInfo, final int poiSource) {
        // Without a map presenter the card is only reset, and nothing else is changed.
        if (mapPresenter == null) {
            poiCardPresenter.reset();
            return false;
        }
        if (rpcPoiBaseInfo == null) {
            // 清空订单信息
            mapPresenter.clearOrderInfo();
            // On the clear path the map camera returns to its default, and the zoom-back button
            // and the voice end point are cleared too. poiSource keeps its previous value.
            mapPresenter.setMapLocationDefault("resetPoiCardData-null");
            zoomBackButton.setVisibility(View.GONE);
            VoiceManager.getInstance().setEndPoiFromSelfHome(null);
            poiCardPresenter.reset();
            return false;
        }

        // The card is shown before its text is filled in; setPoiInfo below supplies the name,
        // address and distance.
        poiCardPresenter.showCard();
        MR2Log.d(TAG, "resetPoiCardData:" + rpcPoiBaseInfo.toString());
        // The chosen address is stored in DriverAddressHelper as well as in the map presenter and
        // VoiceManager, so each of them holds the same destination.
        DriverAddressHelper.getInstance().setSelectedAddress(rpcPoiBaseInfo);
        // city_id is turned into text with String.valueOf for the presenter.
        mapPresenter.setOrderInfo(new LatLng(rpcPoiBaseInfo.lat, rpcPoiBaseInfo.lng),
                rpcPoiBaseInfo.poi_id, rpcPoiBaseInfo.displayname, String.valueOf(rpcPoiBaseInfo.city_id));
        VoiceManager.getInstance().setEndPoiFromSelfHome(rpcPoiBaseInfo);
        // Animates to getPosition(), read after setOrderInfo. It is the same value that
        // startNaviFromMapState later uses as the destination.
        mapPresenter.animateTo(mapPresenter.getPosition());

        // poiSource changes only on this non-empty path, so startNavi logging and the route launch
        // report where the shown destination came from.
        this.poiSource = poiSource;
        zoomBackButton.setVisibility(View.VISIBLE);

        String calculateDistance = "";
        String calculateDistanceUnit = "";
        // Distance is shown only when the current position is known, and is otherwise left blank.
        // The raw distance is cut to an int before LocateUtil.formatDistance splits it into a
        // value and a unit.
        if (mapPresenter.getCurrentPosition() != null) {
            String[] poiCardCitys = LocateUtil.formatDistance(
                    (int) UtilsFunction.calculateDistance(mapPresenter.getCurrentPosition(), mapPresenter.getPosition()));
            calculateDistance = poiCardCitys[0];
            calculateDistanceUnit = poiCardCitys[1];
        }
        poiCardPresenter.setPoiInfo(rpcPoiBaseInfo.displayname, rpcPoiBaseInfo.address, calculateDistance,
                calculateDistanceUnit);

        return true;
    }


    /**
     * Any exception from super.finish is logged at debug level and swallowed, so
     * finishStaticActivity and other callers never see it.
     */
    @Override
    public void finish() {
        try {
            super.finish();
        } catch (Exception e) {
            MR2Log.d(TAG, "finish, but e: " + e.getMessage());
        }
    }

    /**
     * Adds the status-bar line's height to the bottom of the title layout and subtracts 10.5 dp.
     * For example, 72 + 150 - 31.5 ≈ 190 px at density 3. The first non-zero result is cached.
     * wakeUp uses it as the top offset of the voice panel.
     */
    public final int computeTitleBarOffset() {
        if (titleBarOffset == 0) {
            View statusbar = findViewById(R.id.statusbarline);
            int statusBarHeight = 0;
            if (statusbar != null) {
                statusBarHeight = statusbar.getHeight();
            }
            titleBarOffset = statusBarHeight
                    + findViewById(R.id.selfdriving_layout_title).getBottom()
                    - DisplayUtil.dp2px(this, 10.5f);
        }
        return titleBarOffset;
    }


    ///////////////////////////////各种Intent的Scheme处理//////////////////////////////////////////////
    public final void handleSchemeIntent() {
        if (getIntent() == null) {
            return;
        }
        MR2Log.d(TAG, "handleScheme-intent:" + getIntent().getData());
    }

    // 语音助手回调
    public VoiceAssistUIListener voiceAssistUIListener = new VoiceAssistUIListener() {
        @Override
        public void audioPermissionForbiden(boolean forbiden) {
            audioPermissionForbidden = forbiden;
            if (audioPermissionForbidden) {
                if (titleBarPresenter != null) {
                    titleBarPresenter.setDdvoiceIconImageResource(R.drawable.driver_selfdriving_icon_ddvoice_forbidden);
                }
            } else {
                if (titleBarPresenter != null) {
                    titleBarPresenter.setDdvoiceIconImageResource(R.drawable.driver_selfdriving_icon_ddvoice_wait);
                }
            }
        }

        @Override
        public void audioPermissionForbiddenInCallState(boolean forbiden) {

        }

        @Override
        public Latlng getMapCenter() {
            return null;
        }

        @Override
        public RpcPoiBaseInfo getCurLatLng() {
            LatLng curLatLng = UtilsFunction.getCurrentLocationByMode(SelfDrivingActivity.this);
            if (curLatLng != null) {
                RpcPoiBaseInfo poiBaseInfo = new RpcPoiBaseInfo();
                poiBaseInfo.lat = curLatLng.latitude;
                poiBaseInfo.lng = curLatLng.longitude;
                return poiBaseInfo;
            }
            return null;
        }

        @Override
        public String getPageId() {
            return PageName.getPageNameForOmega("main_page");
        }

        @Override
        public String getUiSourcePage() {
            return "main_page";
        }

        @Override
        public String getDriverId() {
            return SelfDrivingInfos.getInstance().getUserId3();
        }

        @Override
        public void onMultiTurnFinish() {

        }

        @Override
        public void wakeUp(final boolean isClickIcon, final IHintSoundPlayDone iHintSoundPlayDone) {
            SelfDrivingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 隐藏语音问候语
                    if (null != voiceTipsLayout) {
                        voiceTipsLayout.setVisibility(View.GONE);
                    }
                    if (null != voiceGuideView) {
                        voiceGuideView.setVisibility(View.GONE);
                    }
                    DriverSelfDrivingPref.getInstance(SelfDrivingActivity.this).setUsedVoiceAssist(true);
                    VAManager.getInstance().setUsedVoiceAssist(SelfDrivingActivity.this, true);
                    DidiVoiceViewPresenter didiVoiceViewPresenter = DidiVoiceViewAttachHelper.attachDidiVoiceView(
                            SelfDrivingActivity.this, false, false, false, computeTitleBarOffset(),
                            "main_page", new SimpleDidiVoiceListener() {
                                @Override
                                public void onQuitView(IDidiVoiceView view, int via) {
                                    super.onQuitView(view, via);
                                    VoiceManager.getInstance().closeVoiceAssistant(via, SelfDrivingActivity.this);
                                    if (null != titleBarPresenter) {
                                        if (MapSettingManager.getInstance(SelfDrivingActivity.this)
                                                .getIsAllowVoiceAssist()) {
                                            titleBarPresenter.setDdvoiceIconVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
                    if (titleBarPresenter != null) {
                        // INVISIBLE rather than GONE keeps the icon's space, so the title bar's
                        // layout does not shift while the panel is open.
                        titleBarPresenter.setDdvoiceIconVisibility(View.INVISIBLE);
                    }

                    // The panel presenter, the click origin and the hint-sound callback are passed
                    // on together under the "main_page" name.
                    VoiceManager.getInstance().setDidiVoiceViewPresenter("main_page",
                            didiVoiceViewPresenter, isClickIcon, iHintSoundPlayDone);
                }
            });


        }

        @Override
        public String getLinkName() {
            return null;
        }
    };

    /**
     * Set on VAManager in initVoiceAssist so that assistant actions can search, navigate, show a
     * destination or switch traffic on this page. onDestroy sets it to null.
     */
    public SelfDrivingCallback selfDrivingCallback = new SelfDrivingCallback() {
        @Override
        public boolean onSugPage(String searchWord, SearchOperationStatusCallback backPageCallBack) {
            if (mapPresenter == null) {
                return false;
            }
            String cityId = mapPresenter.loadCityId();
            String cityName = mapPresenter.loadCityName();
            if (sugAddressHelper.startAddressPageWithCallback(SelfDrivingActivity.this, searchHint, cityId,
                    cityName, searchWord, backPageCallBack, REQUEST_CODE_SUG_ADDRESS)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean onEndPoiSelected(EndPoiData.BaseInfo info) {
            if (mapPresenter == null) {
                return false;
            }
            if (info == null) {
                return startNaviFromMapState();
            }

            LatLng endPosition = new LatLng(info.lat, info.lng);
            return startNavi(mapPresenter.getCurrentPosition(), endPosition, info.poi_id, info.displayname,
                    String.valueOf(info.city_id));
        }

        @Override
        public boolean onEndPoiConfirmed(EndPoiData.BaseInfo info) {
            RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
            baseInfo.address = info.address;
            baseInfo.addressAll = info.addressAll;
            baseInfo.city_name = info.city_name;
            baseInfo.city_id = info.city_id;
            baseInfo.poi_id = info.poi_id;
            baseInfo.displayname = info.displayname;
            baseInfo.srctag = info.srctag;
            baseInfo.lat = info.lat;
            baseInfo.lng = info.lng;
            return showPoiCard(baseInfo, 3);
        }

        @Override
        public int setTrafficEnabled(boolean isEnabled) {
            if (mapPresenter == null) {
                return 0;
            }

            if (mapPresenter.isTrafficEnabled() == isEnabled) {
                return 1;
            }

            mapPresenter.setTrafficEnabled(isEnabled);
            DriverSelfDrivingPref.getInstance(SelfDrivingActivity.this).setOpenTrafficRoad(isEnabled);
            if (isEnabled == false) {
                trafficButton.setIconResource(R.drawable.driver_selfdriving_icon_traffic_off);
            } else {
                trafficButton.setIconResource(R.drawable.driver_selfdriving_icon_traffic_on);
            }

            return 0;
        }
    };

    /**
     * The callback and page listener are always registered. The assistant itself is started only
     * while the setting allows it, using the provider's credentials, so the driving provider must
     * be non-null.
     */
    public final void initVoiceAssist() {
        VAManager.getInstance().setSelfDrivingCallback(selfDrivingCallback);
        //语音助手初始化
        VoiceManager.getInstance().setCurPage("main_page", voiceAssistUIListener);
        if (MapSettingManager.getInstance(this).getIsAllowVoiceAssist()) {
            VoiceManager.getInstance().initVoiceassist(this,
                    SelfDrivingInfos.getInstance().getSelfDrivingProvider().getUserId(),
                    SelfDrivingInfos.getInstance().getSelfDrivingProvider().getPhoneNumber(),
                    SelfDrivingInfos.getInstance().getSelfDrivingProvider().getToken(),
                    SelfDrivingInfos.getInstance().getProductIdText(),
                    SelfDrivingInfos.getInstance().getAccKey(),
                    actionExecutor);
        }
    }

    // 1. 使用过或已展示3次不再显示
    // 2. 上次显示后的同一天内不再显示
    public final void showVoiceGuide() {
        // Stops early for good once the assistant has been used, or after three displays, and for
        // the rest of the day after a display. For example, with showTimes 2 and no display today,
        // the guide is shown, showTimes becomes 3 and the assistant is marked used in VAManager.
        if (DriverSelfDrivingPref.getInstance(this).isUsedVoiceAssist()) {
            MR2Log.d(TAG, "UsedVoiceassist");
            return;
        }

        int showTimes = DriverSelfDrivingPref.getInstance(this).getShowedVoiceAssistGuideTimes();
        MR2Log.d(TAG, "ShowVoiceassistGuideTimes:" + showTimes);
        if (showTimes >= 3) {
            return;
        }

        long lastShowTime = DriverSelfDrivingPref.getInstance(this).getLastShowVoiceAssistGuideTime();
        MR2Log.d(TAG, "LastShowVoiceassistGuide:" + lastShowTime);
        if (lastShowTime > 0 && Utils.isSameDay(lastShowTime)) {
            return;
        }

        // ViewStub.inflate replaces the stub with the guide layout and returns it. The same-day
        // timestamp saved below keeps later calls on the same day from getting this far.
        ViewStub stub = findViewById(R.id.vstub_ddvoice_guideview);
        voiceGuideView = stub.inflate();
        // Returning true takes every touch on the guide overlay, so the map underneath gets none
        // while it is visible.
        voiceGuideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        TextView button = voiceGuideView.findViewById(R.id.ddvoice_guide_text_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the microphone permission denied, the button shows a toast and leaves the
                // guide open.
                if (audioPermissionForbidden) {
                    ToastHelper.showSighToastRes(SelfDrivingActivity.this,
                            R.string.nav_toast_voiceassist_permissionforbiden);
                    return;
                }

                if (null != voiceGuideView) {
                    voiceGuideView.setVisibility(View.GONE);
                }
                // Opens the assistant and marks it used in VAManager. The DriverSelfDrivingPref
                // flag is set later, when wakeUp runs.
                openVoiceAssistant();
                VAManager.getInstance().setUsedVoiceAssist(SelfDrivingActivity.this, true);
                if (mapPresenter != null) {
                    LatLng location = mapPresenter.getCurrentPosition();
                    if (location == null) {
                        location = new LatLng(0, 0);
                    }
                }
            }
        });

        View cardView = voiceGuideView.findViewById(R.id.ddvoice_guide_cardview);
        // Tapping the card or the close button only hides the guide; neither one changes the
        // counters.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceGuideView.setVisibility(View.GONE);
            }
        });

        View closeBtn = voiceGuideView.findViewById(R.id.ddvoice_guide_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceGuideView.setVisibility(View.GONE);
                if (mapPresenter != null) {
                    LatLng location = mapPresenter.getCurrentPosition();
                    if (location == null) {
                        location = new LatLng(0, 0);
                    }
                }
            }
        });

        // The counter and the timestamp are saved after the guide is inflated, so every display
        // counts toward the limit of three and the once-a-day rule.
        showTimes++;
        DriverSelfDrivingPref.getInstance(this).setShowedVoiceAssistGuideTimes(showTimes);

        //show三次以后就当做用过VoiceAssist
        if (showTimes >= 3) {
            VAManager.getInstance().setUsedVoiceAssist(this, true);
        }
        DriverSelfDrivingPref.getInstance(this).setLastShowVoiceAssistGuideTime(System.currentTimeMillis());

        if (mapPresenter != null) {
            LatLng location = mapPresenter.getCurrentPosition();
            if (location == null) {
                location = new LatLng(0, 0);
            }
        }
    }

    /**
     * Inflates the title bar's voice icon, wires its tap with debounce and a permission check, and
     * reports that the icon was shown. The reported location is (0, 0) when the current position
     * is unknown. The driving provider must be non-null.
     */
    public final void showVoiceAssistIcon() {
        if (null != titleBarPresenter) {
            titleBarPresenter.inflateDdvoiceIcon();
            titleBarPresenter.setClickDdvoiceIconListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isRapidTap()) {
                        return;
                    }

                    if (audioPermissionForbidden) {
                        ToastHelper.showSighToastRes(SelfDrivingActivity.this,
                                R.string.nav_toast_voiceassist_permissionforbiden);
                        return;
                    }

                    openVoiceAssistant();
                }
            });
            // Widens the search box's right padding to 90 dp so the search text does not overlap
            // the voice icon.
            titleBarPresenter.setSearchPadding(DisplayUtil.dp2px(this, 20.0f), 0, DisplayUtil.dp2px(this, 90f), 0);
        }

        if (mapPresenter != null) {
            LatLng location = mapPresenter.getCurrentPosition();
            if (location == null) {
                location = new LatLng(0, 0);
            }
            AssistantOmegaReport.didiAssistantIconShow(
                    SelfDrivingInfos.getInstance().getSelfDrivingProvider().getUserId(),
                    location.latitude, location.longitude, "homepage");
        }
    }

    // 1. 如果用户拒绝授权，不弹问候语
    // 2. 上次弹出后的同一天内不再弹
    public final void showVoiceTips() {
        // The greeting view is looked up before the permission check, so wakeUp can still hide it
        // even when it never appears.
        voiceTipsLayout = findViewById(R.id.ddvoice_tips_layout);

        if (audioPermissionForbidden) {
            return;
        }

        long lastShowTime = DriverSelfDrivingPref.getInstance(this).getLastShowVoiceAssistTipsTime();
        MR2Log.d(TAG, "LastShowVoiceassistTips:" + lastShowTime);
        // Shows at most once a day: a timestamp from earlier today ends the call here.
        if (lastShowTime > 0 && Utils.isSameDay(lastShowTime)) {
            return;
        }

        // The bubble text arrives asynchronously. The layout is shown even when the text is empty,
        // keeping whatever text it already had.
        VoiceManager.getInstance().requestBubbleContent(new IContentReady() {
            @Override
            public void onContentReady(TextContent content) {
                if (voiceTipsLayout == null) {
                    return;
                }

                voiceTipsLayout.setVisibility(View.VISIBLE);
                voiceTipsText = voiceTipsLayout.findViewById(R.id.ddvoice_tips_text);
                SpannableStringBuilder text = VoiceManager.getInstance().getBubbleContents(content);
                if (!TextUtils.isEmpty(text)) {
                    voiceTipsText.setText(text);
                }

                // Tapping the greeting hides it first. It then either shows the permission toast
                // or opens the assistant.
                voiceTipsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (voiceTipsLayout != null) {
                            voiceTipsLayout.setVisibility(View.GONE);
                        }

                        if (audioPermissionForbidden) {
                            ToastHelper.showSighToastRes(SelfDrivingActivity.this,
                                    R.string.nav_toast_voiceassist_permissionforbiden);
                            return;
                        }

                        openVoiceAssistant();

                        if (mapPresenter != null) {
                            LatLng location = mapPresenter.getCurrentPosition();
                            if (location == null) {
                                location = new LatLng(0, 0);
                            }
                        }
                    }
                });
                // The timestamp is saved only when the content callback runs, so a request that
                // never calls back leaves today's greeting still available.
                DriverSelfDrivingPref.getInstance(SelfDrivingActivity.this)
                        .setLastShowVoiceAssistTipsTime(System.currentTimeMillis());

                if (mapPresenter != null) {
                    LatLng location = mapPresenter.getCurrentPosition();
                    if (location == null) {
                        location = new LatLng(0, 0);
                    }
                }
            }
        });
    }

    /**
     * Every tap entry in this class (the icon, the guide button and the greeting) opens the
     * assistant through this one call.
     */
    public final void openVoiceAssistant() {
        VoiceManager.getInstance().clickOpenVoiceAssistant();
    }

    /**
     * Passed into initVoiceassist. It forwards each action result to ActionExecutor together with
     * VoiceManager's current session id.
     */
    public IActionExecutor actionExecutor = new IActionExecutor() {
        @Override
        public void executeAction(ActionResult actionResult) {
            ActionExecutor.executeAction(SelfDrivingActivity.this, actionResult,
                    VoiceManager.getInstance().mCurSessionId);
        }
    };

    // *****************PoiBase Address 适配代码 beg*****************

    public final void openAddressPage(RpcPoi rpcPoi) {
        if (null != rpcPoi && rpcPoi.isValid()) {
            IPoiBaseApi poiBaseApi = PoiBaseApiFactory.createPoiBaseApiWithFlag(this, false);
            AddressParam param = new AddressParam();
            param.getUserInfoCallback = new UserInfoCallback();
            param.managerCallback = new DriverSugAddressManagerCallback();
            param.addressType = 2;
            param.showSelectCity = true;
            param.isDisplayTrafficReport = false;
            param.lang = "zh-CN";
            param.mapType = "dmap";
            param.requester_type = SelfDrivingInfos.getInstance().getRequesterType();
            param.accKey = SelfDrivingInfos.getInstance().getAccKey();
            param.productid = SelfDrivingInfos.getInstance().getProductId();
            param.hideHomeCompany = true;

            param.currentAddress = DriverAddressHelper.getInstance().getSugCurrentAddress(this);
            param.targetAddress = rpcPoi.base_info;

            if (param.targetAddress != null) {
                // An empty coordinate type on the target falls back to "gcj02"; otherwise the
                // target's own type is used.
                if (TextUtils.isEmpty(rpcPoi.base_info.coordinate_type)) {
                    param.coordinate_type = "gcj02";
                } else {
                    param.coordinate_type = rpcPoi.base_info.coordinate_type;
                }

                // The request's city comes from the target address, not from the map's current
                // city.
                param.city_id = param.targetAddress.city_id;
            }

            MR2Log.d(TAG, "getAddressParam currentAddress = " + param.currentAddress);
            MR2Log.d(TAG, "getAddressParam targetAddress = " + param.targetAddress);
            poiBaseApi.saveAddressBaseInfo(param, rpcPoi.base_info, null);
        }
    }

    /**
     * While the report dialog is open, VoiceManager's current page is the report page with no
     * listener. Closing the dialog restores this page and its listener.
     */
    public KeyReportDialogCallBack keyReportDialogCallback = new KeyReportDialogCallBack() {
        @Override
        public void onDialogShow() {
            VoiceManager.getInstance().setCurPage("self_driving_report", null);
        }

        @Override
        public void onDialogDismiss() {
            VoiceManager.getInstance().setCurPage("main_page", voiceAssistUIListener);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SUG_ADDRESS && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                AddressResult addressResult = (AddressResult) data
                        .getSerializableExtra("ExtraAddressResult");

                if (null != addressResult) {
                    isSugPoiShowing = true;
                    titleBarPresenter.setSearchText(addressResult.address.base_info.displayname); // 搜索框中显示地点名称
                    showPoiCard(addressResult.address.base_info, 1);
                    openAddressPage(addressResult.address);
                    DrivingOmega.logHomepageResultSwitch();
                } else {
                    isSugPoiShowing = false;
                    MR2Log.e(TAG, "AResult:null");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isSugPoiShowing) {
            if (mapPresenter != null) {
                mapPresenter.setMapLocationDefault("isSugPoi-onBackPressed");
                zoomBackButton.setVisibility(View.GONE);
            }
            resetPoiCardData(null);
            titleBarPresenter.setSearchText("");
            isSugPoiShowing = false;
        } else {
            super.onBackPressed();
        }
    }
    // *******************PoiBase Address 适配代码 end*******************

    ///////////////////////////////各种生命周期///////////////////////////////////////////////////////
    public boolean resumeReported = false; // 仅在首次 onResume 时上报页面耗时
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastHelper.setPassengerMode(false);
        resumeReported = false;
        createTime = System.currentTimeMillis();
        ContextStore.setContext(this);
        NavigationGlobalInfo.getInstance().setNaviTag("");
        // Finishes any earlier instance still held in activityRef before this one takes the slot,
        // so at most one home page stays alive; the old instance's onDestroy runs
        // finishStaticActivity only while the reference still points to itself.
        finishStaticActivity();
        activityRef = new WeakReference<Activity>(this);

        // Pref keys are prefixed with the provider's user id, so traffic, guide and greeting state
        // are kept per driver. The driving provider must be non-null at this point.
        DriverSelfDrivingPref.getInstance(this)
                .setKeyPrefix(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getUserId());

        handleSchemeIntent();

        StatusBarUtils.setTransparent(this);
        setContentView(R.layout.driver_selfdriving_activity_self_driving);

        // The cutout result sets the status-bar line's height and the search helper's status-bar
        // flag.
        FullscreenUtils.checkCutout(this, false, new CheckCutoutListener() {
            @Override
            public void onCheckCutoutResult(boolean cutoutStatus) {
                resizeStatusBar(cutoutStatus);
            }
        });

        initVoiceAssist();
        initViews();
        // ReportManagerV2 gets the product id and access key here; onDestroy clears them and
        // releases the instance.
        ReportManagerV2.getInstance()
                .setProductIdAccKey(SelfDrivingInfos.getInstance().getProductIdText(), SelfDrivingInfos.getInstance().getAccKey());
        MapNavOmega.newEvent("map_selfdriving_homepage_sw")
                .addAttr("driver_id", SelfDrivingInfos.getInstance().getUserId3()).track();

        LocalBroadcastManager.getInstance(this).
                registerReceiver(settingReceiver, new IntentFilter("android.intent.action.SettingDirectionReceiver"));
    }

    @Override
    public void onDestroy() {
        MR2Log.d(TAG, "onDestroy");
        super.onDestroy();
        resumeReported = false;
        if (activityRef != null && activityRef.get() == this) {
            finishStaticActivity();
        }
        // Stored through SelfDrivingPref before the map presenter is released below.
        SelfDrivingPref.getInstance().setLastLatLng(mapPresenter.getCurrentPosition());
        DriverSelfDrivingPref.getInstance(this).release();

        if (mapPresenter != null) {
            mapPresenter.release();
            mapPresenter = null;
        }

        if (poiCardPresenter != null) {
            poiCardPresenter.release();
        }
        // Removes the voice panel, leaves the assistant's driving mode, drops the listener fields,
        // clears ReportManagerV2's keys before releasing it, and unregisters the settings
        // receiver.
        DidiVoiceViewAttachHelper.detachDidiVoiceView(this);
        VAManager.getInstance().quitSelfDriving();
        if (voiceAssistUIListener != null) {
            voiceAssistUIListener = null;
        }
        if (selfDrivingCallback != null) {
            selfDrivingCallback = null;
        }
        keyReportDialogCallback = null;
        ReportManagerV2.getInstance().setProductIdAccKey("", "");
        ReportManagerV2.releaseInstance();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingReceiver);
    }

    @Override
    public void onPause() {
        // The voice panel is removed on every pause. The icon comes back if the setting allows it,
        // and the assistant is paused under this page's TAG.
        super.onPause();

        if (mapPresenter != null) {
            mapPresenter.onPause();
        }

        DidiVoiceViewAttachHelper.detachDidiVoiceView(this);
        if (null != titleBarPresenter) {
            if (MapSettingManager.getInstance(this).getIsAllowVoiceAssist()) {
                titleBarPresenter.setDdvoiceIconVisibility(View.VISIBLE);
            }
        }
        VoiceManager.getInstance().pauseVoiceAssistant(this, TAG);
    }

    @Override
    public void onResume() {
        // On every resume this page is registered again as VoiceManager's current page and the
        // assistant is resumed, so the listener that another page or the report dialog replaced is
        // restored.
        super.onResume();
        if (mapPresenter != null) {
            mapPresenter.onResume();
        }
        VoiceManager.getInstance().setCurPage("main_page", voiceAssistUIListener);
        VoiceManager.getInstance().resumeVoiceAssistant(TAG);

        // 初始化路况开关状态
        boolean setTrafficEnabled = DriverSelfDrivingPref.getInstance(this).isOpenTrafficRoad();
        if (mapPresenter != null) {
            mapPresenter.setTrafficEnabled(setTrafficEnabled);
            if (setTrafficEnabled) {
                trafficButton.setIconResource(R.drawable.driver_selfdriving_icon_traffic_on);
            } else {
                trafficButton.setIconResource(R.drawable.driver_selfdriving_icon_traffic_off);
            }
        }

        // Startup time is reported only on the first resume after onCreate. For example, a
        // createTime of 1000 ms and a resume at 1850 ms reports 850 ms.
        if (!resumeReported) {
            long resumeTime = System.currentTimeMillis();
            long diff = resumeTime - createTime;
            DrivingOmega.logSelfDrivingMainTime(diff);
            resumeReported = true;
        }
    }

    @Override
    public void onStart() {
        // Forwards the start to the map presenter while it exists.
        super.onStart();
        if (mapPresenter != null) {
            mapPresenter.onStart();
        }
    }

    @Override
    public void onStop() {
        // Forwards the stop to the map presenter while it exists.
        super.onStop();
        if (mapPresenter != null) {
            mapPresenter.onStop();
        }
    }
    ///////////////////////////////各种生命周期///////////////////////////////////////////////////////

    public final void resizeStatusBar(boolean isSupportCountout) {
        // On a cutout screen the status-bar line gets the system status-bar height plus 4 dp, and
        // otherwise exactly that height. For example, 72 + 12 = 84 px at density 3. The same flag
        // goes to the search helper.
        sugAddressHelper.setStatusBarFlag(isSupportCountout);
        View mStatusBar = findViewById(R.id.statusbarline);
        ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
        if (isSupportCountout) {
            lp.height =
                    StatusBarUtils.getStatusBarHeight(getApplication()) + DisplayUtil.dp2px(this, 4.0f);
        } else {
            lp.height = StatusBarUtils.getStatusBarHeight(getApplication());
        }

        float density = getResources().getDisplayMetrics().density;
        MR2Log.d(TAG, "resizeStatusbar-isCutout:" + isSupportCountout + ". height:" + lp.height  + ", density:" +
                "" + density);
        mStatusBar.setLayoutParams(lp);
    }

    /**
     * Finishes the referenced activity if it is still alive, logs any exception from finish, and
     * then always clears the reference.
     */
    public static void finishStaticActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                try {
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            activityRef = null;
        }
    }

    /**
     * Static entry for outside code to close the home page. It logs and then runs
     * finishStaticActivity.
     */
    public static void destroyActivity() {
        MR2Log.d(TAG, "destroyActivity");
        finishStaticActivity();
    }

}
