/*
 * Hosts the driver's home screen, which is a map view plus one fragment container whose content is
 * chosen from the global app state. On each resume, and on a state-error event while in the
 * foreground, dispatchPageByState maps that state to a home or order fragment, and may also launch
 * a separate order page activity. startFragment then swaps the fragment in and leaves a single
 * back-stack entry. currentFragment and mLastFragmentTag stop the same fragment from being added
 * again, and versionChecked with checkVersionResponse limit the upgrade prompt to one per activity
 * instance. Pushes for discarded orders, version responses and info events arrive through the
 * onEvent methods, and every lifecycle callback is forwarded to the map view.
 */
package com.mivalio.alvilix.driver.ui.home;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.UiSettings;
import com.didi.beatles.im.access.core.IMPushEngine;
import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.webcachesdk.WebCache;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.bridge.manager.event.model.error.StateErrorEvent;
import com.mivalio.alvilix.driver.bridge.manager.http.setting.response.CheckVersionResponse;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.bridge.manager.map.camera.MapCameraHelper;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushDiscardOrder;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushSafetyConfirm;
import com.mivalio.alvilix.driver.bridge.manager.socket.sender.SocketSender;
import com.mivalio.alvilix.driver.component.gaode.map.KDMapView;
import com.mivalio.alvilix.driver.component.gaode.map.resource.MapResources;
import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.logic.driver.DriverManager;
import com.mivalio.alvilix.driver.logic.driver.OrderCache;
import com.mivalio.alvilix.driver.logic.driver.discard.DiscardOrderChecker;
import com.mivalio.alvilix.driver.logic.home.HomeLogic;
import com.mivalio.alvilix.driver.logic.home.model.HomeResumedEvent;
import com.mivalio.alvilix.driver.logic.notice.NoticeManager;
import com.mivalio.alvilix.driver.logic.onealarm.OneAlarmManager;
import com.mivalio.alvilix.driver.logic.setting.VersionChecker;
import com.mivalio.alvilix.driver.logic.track.OrderPageTracker;
import com.mivalio.alvilix.driver.logic.webcache.WebCacheConfig;
import com.mivalio.alvilix.driver.logic.webcache.WebCacheLogProxy;
import com.mivalio.alvilix.driver.ui.base.BaseFragment;
import com.mivalio.alvilix.driver.ui.base.BaseFragment2;
import com.mivalio.alvilix.driver.ui.base.BaseInfoActivity;
import com.mivalio.alvilix.driver.ui.base.PageHost;
import com.mivalio.alvilix.driver.ui.home.v5.HomeV5Config;
import com.mivalio.alvilix.driver.ui.home.v5.HomeV5Fragment;
import com.mivalio.alvilix.driver.ui.info.InfoBarManager;
import com.mivalio.alvilix.driver.ui.info.InfoEvent;
import com.mivalio.alvilix.driver.ui.info.PageTag;
import com.mivalio.alvilix.driver.ui.info.PageTagProvider;
import com.mivalio.alvilix.driver.ui.info.SafetyConfirmActivity;
import com.mivalio.alvilix.driver.ui.more.NewVersionActivity;
import com.mivalio.alvilix.driver.ui.order.DiscardOrderNotifier;
import com.mivalio.alvilix.driver.ui.order.OrderFragmentFactory;
import com.mivalio.alvilix.driver.ui.order.normal.NormalOrderFragment;
import com.mivalio.alvilix.driver.ui.order.pre.PreOrderFragment;
import com.mivalio.alvilix.driver.ui.order.process.ForceOrderFragment;
import com.mivalio.alvilix.driver.ui.support.JumpUriHandler;
import com.mivalio.alvilix.driver.ui.support.LockScreenActivity;
import com.mivalio.alvilix.driver.util.AppConfig;
import com.mivalio.alvilix.driver.util.CacheUtil;
import com.mivalio.alvilix.driver.util.CollectionUtil;
import com.mivalio.alvilix.driver.util.PhoneUtils;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.mivalio.alvilix.driver.util.ToastUtils;

/**
 * Acts as the PageHost for its fragments: they report themselves through setCurrentFragment, and
 * getPageTag reads the tag from whichever fragment is current.
 */
public class IndexActivity extends BaseInfoActivity implements PageHost {

    private static final String TAG = "IndexActivity";

    /**
     * Stays null when onCreate finishes early because no driver is logged in, so every later
     * lifecycle callback checks it before forwarding.
     */
    private KDMapView mapView;
    private AMap aMap;

    /**
     * 首页当前Fragment
     */
    private BaseFragment2 currentFragment;
    /**
     * Tag of the fragment that was current when setCurrentFragment(null) was last called; while no
     * fragment is current, startFragment refuses to re-add a fragment with this tag.
     */
    private String mLastFragmentTag;

    /**
     * Once true, neither the onEvent handler nor checkVersionOnResume prompts for or requests a
     * version check again in this instance.
     */
    private boolean versionChecked;

    /**
     * Latest version response, kept even when it arrives in the background so that
     * checkVersionOnResume can replay it later.
     */
    private CheckVersionResponse checkVersionResponse;

    /**
     * Both keys are overwritten with null in onSaveInstanceState so that no fragments are
     * restored; dispatchPageByState rebuilds the page instead.
     */
    private static final String SUPPORT_FRAGMENTS_KEY = "android:support:fragments";
    private static final String FRAGMENTS_KEY = "android:fragments";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PLog.d(TAG, "[onCreate]");

        // Timing trace that the end of onResume closes; it stays open if onResume returns early on
        // skipResume.
        com.didichuxing.perf.trace.timing.TimeTracer.getInstance().begin("main_launching", true);
        OmegaSDK.trackEvent("tone_p_x_load_stop_sw");

        // super runs before the login check, so a finished instance still has its base setup but
        // no layout, map or upgrade SDK.
        super.onCreate(savedInstanceState);
        // 判断是否登录
        if (DriverManager.getInstance().getDriver() == null) {
            ToastUtils.show(getApplicationContext(), "尚未登录");
            finish();
            return;
        }
        setContentView(R.layout.activity_index);

        mapView = (KDMapView) findViewById(R.id.amap);
        // The map view must receive onCreate before initMap calls getMap on it.
        mapView.onCreate(savedInstanceState);
        initMap();
        initWebCache();

        // An optional jump URI in the launch intent is handed to JumpUriHandler once, at creation
        // only; onNewIntent only parses IM push extras.
        Uri uri = (Uri) getIntent().getParcelableExtra("KEY_JUMP_URI");
        if (uri != null) {
            JumpUriHandler.handle(IndexActivity.this, uri);
        }

        if (getIntent() != null) {
            IMPushEngine.parseIMPushInMainActivity(getIntent().getExtras());
        }

        // The back-stack listener is added only when the config flag is set.
        if (AppConfig.listenBackStack) {
            getFragmentManager().addOnBackStackChangedListener(new IndexBackStackListener(this));
        }

        // 初始化升级检测SDK
        initUpgradeSdk();

        OneAlarmManager.getInstance().attach(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PLog.i(TAG, "onNewIntent:" + intent);
        if (intent != null) {
            IMPushEngine.parseIMPushInMainActivity(intent.getExtras());
        }
    }

    /**
     * 初始化WebCache
     */
    private void initWebCache() {
        WebCache.init(new WebCacheConfig());
        WebCache.setLogProxy(new WebCacheLogProxy());
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The null check makes initMap run its setup once even if it is called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            // Map type comes from a remote toggle.
            if (com.didichuxing.apollo.sdk.Apollo.getToggle("apollo_multi_map_type_toggle").allow()) {
                aMap.setMapType(1);
            } else {
                aMap.setMapType(4);
            }
            // Starts the camera at the last stored position instead of a default location.
            MapCameraHelper.moveCamera(mapView, MapCameraHelper.getLastPosition(), 0.0f);
            final UiSettings uiSettings = mapView.map.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        PLog.d(TAG, "[onResume]");

        super.onResume();
        if (null != mapView) {
            mapView.onResume();
        }
        // When skipResume is set, only the map is resumed; no dispatch, version check, safety
        // prompt or notice check runs, and the timing trace is not ended.
        if (skipResume) {
            return;
        }

        // Skipped while finishing, for example after the not-logged-in branch of onCreate, so no
        // fragment transaction or version prompt is started on a closing activity.
        if (!isFinishing()) {
            dispatchPageByState();
            checkVersionOnResume();

            syncWifiScanState();

            EventBusHelper.post(new HomeResumedEvent());
        }

        // Runs even while finishing, because it is outside the isFinishing guard.
        showSafetyConfirm();

        NoticeManager.getInstance().checkNotice();

        com.didichuxing.perf.trace.timing.TimeTracer.getInstance().end("main_launching", true);
    }

    private void showSafetyConfirm() {
        PushSafetyConfirm safetyInfo = CacheUtil.getObject("KEY_SAFE_PUSH_INFO", PushSafetyConfirm.class);
        if (safetyInfo == null) {
            return;
        }

        // Example: showTime 30 gives a 30000 ms window; an ackTime 12000 ms ago gives interval
        // 12000 < 30000, so the page opens, while an interval of 30000 or more returns. A clock
        // set back makes the interval negative, which also opens the page.
        final long interval = System.currentTimeMillis() - safetyInfo.ackTime; // ms
        if (interval >= safetyInfo.showTime * 1000) { // showTime:s
            return;
        }

        final Intent intent = new Intent(App.getContext(), SafetyConfirmActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("arg_safe_info", safetyInfo);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        PLog.d(TAG, "[onPause]");

        if (null != mapView) {
            mapView.onPause();
        }
        super.onPause();
    }

    /**
     * The map state is written before super so that it sits in the same bundle that super then
     * fills.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);

        // 不保存Fragment状态
        outState.putSerializable(SUPPORT_FRAGMENTS_KEY, null);
        // This overwrite must follow super.onSaveInstanceState, which writes the fragment state
        // under these keys; written before super, it would be replaced.
        outState.putSerializable(FRAGMENTS_KEY, null);
    }

    @Override
    protected void onDestroy() {
        PLog.d(TAG, "[onDestroy]");

        if (null != mapView) {
            mapView.onDestroy();
        }
        // Shared singletons are released here, so a later instance starts them afresh.
        HomeLogic.getInstance().release();
        MapResources.release();
        PLog.flush(false);
        super.onDestroy();
        // Runs last, after super.onDestroy, so every other teardown step has finished before the
        // patch check.
        PatchManager.checkHasNewPatchAndKillProcess(this);
    }

    @Override
    public void onLowMemory() {
        if (mapView != null) {
            mapView.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onBackPressed() {
        PLog.d(TAG, "[onBackPressed]");
        // The current fragment gets the first chance to consume back; it returns true when it has
        // handled it.
        if (currentFragment != null && currentFragment.onBackPressed()) {
            return;
        }
        // With at most one entry left the activity closes (Activity.onBackPressed would pop that
        // entry first); popping is skipped while finishing.
        if (getFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else if (!isFinishing()) {
            getFragmentManager().popBackStack();
        }
    }

    public KDMapView getMapView() {
        return mapView;
    }

    @Override
    public void setCurrentFragment(BaseFragment2 fragment) {
        // The outgoing tag is remembered only when a fragment is cleared, not when it is replaced
        // by another.
        if (fragment == null && currentFragment != null) {
            mLastFragmentTag = currentFragment.fragmentTag;
        }
        this.currentFragment = fragment;
        // The info bar is refreshed only for a non-null fragment while the window has focus.
        if (fragment != null && hasWindowFocus()) {
            InfoBarManager.getInstance().refresh((Activity) this, getPageTag());
        }
    }

    @Override
    public PageTag getPageTag() {
        PageTag pageTag = PageTag.UNKNOWN;
        // Fragments that do not implement PageTagProvider leave the result at UNKNOWN.
        if (currentFragment != null && currentFragment instanceof PageTagProvider) {
            pageTag = ((PageTagProvider) currentFragment).getPageTag();
        }
        return pageTag;
    }

    /**
     * 收到订单删除推送
     */
    public void onEvent(PushDiscardOrder order) {
        // 判断重复消息
        if (!DiscardOrderChecker.getInstance().isFirstReceived(order)) {
            // 收到重复推送，不做处理
            return;
        }
        // Set for every first-time discard push, whether or not it concerns the current order.
        CacheUtil.putBoolean("FORCE_REFRESH_WORKSPACE_TAG", true);

        // 当前订单被取消，回到主页
        if (AppState.getOrderId() == order.oid) {
            PLog.i(TAG, "Current order canceled, start IndexActivity...");
            // Copies bindData from the current order onto the push before the notifier shows it.
            order.bindData = AppState.getOrder().bindData;
            Intent intent = new Intent();
            intent.setClass(this, IndexActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        // The notifier and the cache clearing both run only for orders not already marked
        // discarded.
        boolean isDiscard = DiscardOrderChecker.getInstance().isDiscarded(order);
        if (!isDiscard) {
            DiscardOrderNotifier.show(currentFragment, order, 0);
        }
        // 清理订单缓存
        final long curOrderId = AppState.getOrderId();
        // Requires a current order id other than -1 that equals the pushed oid, so pushes for
        // other orders leave the cache intact.
        if (!isDiscard && curOrderId != -1 && curOrderId == order.oid) {
            PLog.i(TAG, "discard order -->" + order.oid + " and clear order cache");
            OrderCache.getInstance().clear();
        }
    }

    /**
     * 状态不一致
     */
    public void onEvent(StateErrorEvent event) {
        PLog.e(TAG, "StateError event received.");
        // Dispatch happens only in the foreground; otherwise the next onResume performs it.
        if (isForeground()) {
            dispatchPageByState();
        }
    }

    /**
     * 根据AppState状态跳转到对应的Fragment
     */
    private void dispatchPageByState() {
        // Each branch yields a fragment or null, except state 9, which launches the holding page
        // and returns without touching fragments. States 2 and 3 need a cached order that is not
        // forced, state 11 needs a forced AppState order, and both add the home fragment plus an
        // order page activity. Example: state 3 with a cached order whose forcedOrder is 1 gives
        // null, which falls through to syncState and the home fragment.
        final int state = AppState.getState();
        PLog.d(TAG, "[dispatchPageByState] state: " + state);

        BaseFragment fragment;
        final Order order = AppState.getOrder();
        switch (state) {
            case 2:
            case 3:
                OrderCache cache = OrderCache.getInstance();
                Order cacheOrder = cache.getOrder();
                if (cacheOrder == null || cacheOrder.forcedOrder == 1) {
                    PLog.e(TAG, "OrderCache is null, dispatch failed.");
                    fragment = null;
                } else {
                    fragment = createHomeFragment();
                    startOrderPage(cacheOrder);
                }
                break;
            case 0:
            case 1:
                fragment = createHomeFragment();
                break;
            case 11:
                if (order == null || order.forcedOrder != 1) {
                    PLog.e(TAG, "ForceOrder is null, dispatch failed.");
                    fragment = null;
                } else {
                    fragment = createHomeFragment();
                    startOrderPage(order);
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
                fragment = OrderFragmentFactory.create(state, order);
                break;
            case 9:
                com.mivalio.alvilix.driver.ui.order.common.HoldingPageLauncher.start(this, order);
                return;
            default:
                PLog.w(TAG, "[dispatchPageByState] unknown state: " + state);
                fragment = null;
                break;
        }
        if (fragment == null) {
            PLog.e(TAG, "[startFragment] fragment is NULL, sync state.");
            // Any failed branch or unknown state asks the server to resync, then shows the home
            // page so the container is never left empty.
            DriverManager.getInstance().syncState(5000);
            fragment = createHomeFragment();
        }
        startFragment(fragment);
    }

    private void startFragment(BaseFragment fragment) {
        // Same tag as the current fragment means no transaction, so repeated resumes in one state
        // do not rebuild the page.
        if (currentFragment != null && currentFragment.fragmentTag.equals(fragment.fragmentTag)) {
            PLog.d(TAG, "[startFragment] same fragment: " + fragment);
            return;
        }

        if (TextUtils.equals(mLastFragmentTag, fragment.fragmentTag) && currentFragment == null) {
            PLog.d(TAG, "[startFragment] same fragment, mLastFragmentTag: " + fragment);
            return;
        }
        final FragmentManager manager = getFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        // Pops every entry, inclusive of the first one's name, so that after commit the back stack
        // holds exactly the new fragment; onBackPressed then finishes on that single entry.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            PLog.d(TAG, "pop backStack immediate.");
            manager.popBackStackImmediate(manager.getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        transaction.replace(R.id.fragment_container, fragment, fragment.fragmentTag);
        transaction.addToBackStack(fragment.fragmentTag);
        // Allows the commit after onSaveInstanceState without throwing, since dispatch can come
        // from an event rather than only from onResume.
        transaction.commitAllowingStateLoss();
    }

    private void startOrderPage(@NonNull Order order) {
        // Skipped while a discard is in progress or the screen is locked; the home fragment is
        // still added by the caller.
        if (com.mivalio.alvilix.driver.common.GlobalFlags.isDiscardingOrder) {
            PLog.i(TAG, "Discarding order, ignore startOrderPage.");
            return;
        }

        if (CollectionUtil.isScreenLocked(this)) {
            PLog.d(TAG, "Screen locked, ignore startOrderPage.");
            return;
        }

        PLog.i(TAG, "startOrderPage...");
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, LockScreenActivity.class);
        intent.putExtra("ARG_ORDER", order);

        // A forced order always uses the force page, whatever its type; for an unknown type the
        // activity still starts and is recorded, just without a FRAGMENT_CLASS extra.
        if (order.forcedOrder == 1) {
            PLog.i(TAG, "Show force order page.");
            intent.putExtra("FRAGMENT_CLASS", ForceOrderFragment.class.getCanonicalName());
        } else {
            switch (order.type) {
                case 0:
                    PLog.i(TAG, "Show normal order page.");
                    intent.putExtra("FRAGMENT_CLASS", NormalOrderFragment.class.getCanonicalName());
                    break;
                case 1:
                    PLog.i(TAG, "Show pre order page.");
                    intent.putExtra("FRAGMENT_CLASS", PreOrderFragment.class.getCanonicalName());
                    break;
                default:
                    PLog.e(TAG, "Unknown order type");
                    break;
            }
        }
        OrderPageTracker.getInstance().record(order);
        startActivity(intent);
    }

    public void onEvent(CheckVersionResponse resp) {
        // Stored unconditionally; it is handled right away only if no check has finished yet and
        // the app is in the foreground.
        checkVersionResponse = resp;
        if (!versionChecked) {
            if (!App.isBackground()) {
                handleVersionResponse(resp);
            }
        }
    }

    private void handleVersionResponse(CheckVersionResponse resp) {
        // Only codes 3 or 2 with a non-empty url open the prompt, once; any other response, such
        // as code 2 with an empty url, just marks the check done.
        if ((resp.code == 3 || resp.code == 2)
                        && !TextUtils.isEmpty(resp.url)) {
            if (!versionChecked) {
                versionChecked = true;
                final Intent intent = new Intent(this, NewVersionActivity.class);
                intent.putExtra("CHECK_VERSION_RESP", resp);
                startActivity(intent);
            }
        } else {
            versionChecked = true;
        }
    }

    private void checkVersionOnResume() {
        if (!versionChecked) {
            // A stored response is replayed first; a new request is sent only when none has
            // arrived and the app is in the foreground, and its answer returns through onEvent.
            if (checkVersionResponse != null) {
                handleVersionResponse(checkVersionResponse);
            } else {
                if (!App.isBackground()) {
                    VersionChecker.getInstance().checkVersion();
                }
            }
        }
    }

    private BaseFragment createHomeFragment() {
        // The config is read on every call, so each dispatch can pick a different home
        // implementation.
        if (HomeV5Config.isEnabled()) {
            return HomeV5Fragment.newInstance();
        } else {
            return HomeFragment.newInstance();
        }
    }

    /**
     * 初始化升级检测SDK
     */
    private void initUpgradeSdk() {
        com.didichuxing.upgrade.e.f instance = com.didichuxing.upgrade.e.f.Nu();
        // 线上及灰度环境使用正式地址，否则使用测试地址
        if (com.mivalio.alvilix.driver.common.Env.isOnline() || com.mivalio.alvilix.driver.common.Env.isPreRelease()) {
            instance.setHost("https://apm.example");
        } else {
            instance.setHost("http://omega-test.intra.example");
        }

        // Eight helper objects, each built with this activity, are passed to the instance's a
        // method before the delayed f call below.
        instance.a(new UpgradeParamProvider(this));
        instance.a(new UpgradeDownloadConfig(this));
        instance.a(new UpgradeBatteryListener(this));
        instance.a(new UpgradeStopListener(this));
        instance.a(new UpgradeNetworkListener(this));
        instance.a(new UpgradeHttpDownloader(this));
        instance.a(new UpgradeIoExecutor(this));
        instance.a(new UpgradeNotificationListener(this));
        // 延迟5秒开始检测
        instance.f(this, 5 * 1000);
    }

    /**
     * 同步WiFi始终扫描状态
     */
    private void syncWifiScanState() {
        if (PhoneUtils.supportsScanAlways()) {
            final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return;
            }

            // The stored value defaults to true, so on the first run a disabled scan-always
            // setting is sent once and an enabled one is not sent.
            final boolean curState = wifiManager.isScanAlwaysAvailable();
            final boolean preState = PrefGlobal.getBoolean("scan_always_available", true);

            // Sends only on change, then stores the value; example: stored true, now false, so
            // false is sent and stored, and later resumes send nothing until it changes again.
            if (curState ^ preState) {
                PLog.d(TAG, "[isScanAlwaysAvailable] " + curState);
                // sync state as needed
                SocketSender.getInstance().sendScanAlwaysAvailable(curState);
                PrefGlobal.putBoolean("scan_always_available", curState);
            }
        }
    }

    @Override
    public void onEventMainThread(InfoEvent event) {
        // Info events are handled on the main thread by the base activity.
        super.handleInfoEvent(event);
    }
}
