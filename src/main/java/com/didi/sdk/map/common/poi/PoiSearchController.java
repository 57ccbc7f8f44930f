/*
 * Keeps a destination pin at the map centre and turns map movement into address updates for
 * registered listeners. Gesture and camera callbacks in Listener update the flags isTouchUp,
 * isMapStable and isDraging. Once the finger is up and the map is stable, onMapStopMove either
 * re-announces the address cached in PoiSearchLocationStore or starts a PoiSearchLoadingTask
 * tagged with a fresh lastLoadingTaskId. Lookup results come back as a DefaultEvent through
 * onReceive, which forwards them through the dispatch methods; each of these posts to the UI
 * thread and walks the listener list. Gestures reach the controller only between start, which
 * registers the map and network listeners, and stop, which removes them and clears the shared
 * store; the changeDestinationLocation methods call start themselves when needed.
 */
package com.didi.sdk.map.common.poi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.SkinProvider;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubbleFactory;
import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble;
import com.didi.sdk.map.common.base.recommend.CommonRecommendMarkerController;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.common.search.element.SearchMapElementController;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PoiSearchController implements IPoiController {

    protected static String TAG = "PoiSearchController";

    /**
     * Zoom bounds that doGuideBestView clamps its fitted camera to; a fitted zoom outside 15..19
     * is replaced by the nearer bound around the given centre.
     */
    private static final int MIN_ZOOM = 15;
    private static final int MAX_ZOOM = 19;
    /**
     * Static, so shared by every instance: it stays false until the first camera change of any
     * controller, and nothing in this class sets it back. onMapStable events that arrive before
     * that first change are dropped.
     */
    protected static boolean enableMapStable = false;

    /**
     * Registered for connectivity broadcasts while the controller is started; when the network
     * comes back and the pin has no address yet, it retries the stop-move check.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && isControllerStart) {
                boolean connected = checkNetworkConnected(context);
                // Acts only on the off-to-on transition (connected now, while networkConnected is
                // still false from the last broadcast or from start), and only when the store
                // holds no destination address.
                if (connected && !networkConnected && PoiSearchLocationStore.getInstance().getDestinationAddress() == null) {
                    // The retry runs only on a stable map, and checkMapStopMove also needs the
                    // finger up; recoverNetworkRequest records that this retry was issued.
                    if (isMapStable) {
                        checkMapStopMove(false);
                        recoverNetworkRequest = true;
                    }
                }
                // Updated on every connectivity broadcast while started, so the next broadcast
                // compares against this one.
                networkConnected = connected;
            }
        }
    }

    /**
     * One instance serves as both gesture and camera listener; registerListener adds it for both
     * kinds of event, and unRegisterListener removes it from both.
     */
    public class Listener implements Map.OnMapGestureListener, Map.OnCameraChangeListener {

        @Override
        public boolean onDown(float x, float y) {
            L.debug(TAG, "onDown");
            // Finger down blocks checkMapStopMove until onUp, so a map that settles under a
            // pressed finger does not start a lookup.
            isTouchUp = false;
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            // Set before handleUp so that its checkMapStopMove sees the finger as lifted.
            isTouchUp = true;
            handleUp();
            return false;
        }

        @Override
        public void onMapStable() {
            L.debug(TAG, "onMapStable ");
            // Stable events that arrive before any camera change are thrown away without running
            // handleMapStable.
            if (!enableMapStable) {
                isGestureTriggered = false;
                L.debug(TAG, "onMapStable 来得太快就像龙卷风 弃之！");
                return;
            }
            handleMapStable();
            isGestureTriggered = false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            // 拖动地图
            isGestureTriggered = true;
            // A new drag turns reverse lookup back on after changeDestinationLocationNoReverse
            // turned it off.
            isNeedReverse = true;
            handleScroll();
            return false;
        }

        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // Any camera movement marks the map unstable, so checkMapStopMove waits for the next
            // onMapStable; handleCameraChange runs after these flags are updated.
            if (!enableMapStable) {
                enableMapStable = true;
            }
            if (isMapStable) {
                isMapStable = false;
            }
            handleCameraChange(cameraPosition);

        }
    }

    /**
     * Attached to the pin when addDestinationMarker creates it; stop sets it to null.
     */
    private View.OnClickListener mBubbleClickListener;

    // 我的出发地，出发地针
    private HpNewCommonPoiMarker hpCommonPoiMarker;

    /**
     * Values of DefaultEvent.what handled in onReceive: success carries a CommonAddressResult in
     * obj, and error carries the LatLng plus an optional operation string under operation_key.
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 0x0001;
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 0x0002;
    // Context
    protected Context mContext;
    // Map
    protected Map mMap;
    // config
    protected CommonSelectorParamConfig mParamConfig;
    /**
     * Padding from the last changeDestinationLocation call; animateCamera applies it to the map
     * before moving.
     */
    private Padding mPadding;
    /**
     * One-shot mute for listener callbacks. When it is false, the next address-changed or
     * fetch-failed dispatch is swallowed and the flag returns to true. The needNotify argument of
     * the changeDestinationLocation methods sets it, and start, stop, drag start and each lookup
     * result reset it to true.
     */
    private boolean mNeedNotify = true;

    /**
     * When false, onMapStopMove returns at once and neither re-announces nor looks up. The
     * no-reverse moves clear it; a scroll or changeDestinationLocation sets it again.
     */
    private boolean isNeedReverse = true;

    // 推荐上车点控制器
    protected CommonRecommendMarkerController commonRecommendMarkerController;
    /**
     * Target of the last programmatic move; stop clears it.
     */
    private LatLng mDestinationLocation;

    /**
     * Listeners told by the dispatch methods, in insertion order;
     * addDestinationAddressChangedListener keeps each one at most once. The list is walked on the
     * UI thread inside posted runnables.
     */
    private List<OnCommonAddressChangeListener> DestinationAddressChangedListeners = new ArrayList<OnCommonAddressChangeListener>();
    private RpcPoi adsorptionAddr = null;

    // 围栏显示控制器
    protected CommonFenceController commonFenceController;

    // 是否需要在开始拖动时通知地址
    private boolean needNotifyAddressByStartDrag = false;

    // 监听地图是否在拖动
    protected boolean isDraging = false;
    // 地图是否稳定
    protected boolean isMapStable = false;

    // 手指是否抬起
    protected boolean isTouchUp = true;
    // 上一次loading的id
    protected AtomicInteger lastLoadingTaskId = new AtomicInteger(-1);
    // 上一次的等级
    protected float lastZoom = -1f;
    // 控制器是否启动
    protected boolean isControllerStart = false;
    // 网络状态
    protected boolean networkConnected = false;
    /**
     * Holds extra search elements on the map; onZoomChanged passes it each new zoom, and stop
     * removes all its elements.
     */
    private SearchMapElementController searchMapElementController;

    /**
     * Kept as a field so unRegisterNetworkReceiver passes the same instance that was registered.
     */
    protected NetworkReceiver networkReceiver = new NetworkReceiver();

    // 是否需要手动恢复网络请求
    protected boolean recoverNetworkRequest = false;

    // 本次交互是否由手势触发
    private boolean isGestureTriggered = false;
    // listener
    protected Listener listener = new Listener();

    /**
     * isDragState compares this field, ignoring case, against drag_map and default.
     */
    public String triggerRgoOperation = "";

    /**
     * Map and context are read from the config once here and never refreshed, while
     * unRegisterListener, animateCamera and addDestinationMarker read the map from the config
     * again.
     */
    public PoiSearchController(@NonNull CommonSelectorParamConfig paramConfig) {
        this.mParamConfig = paramConfig;
        this.mMap = mParamConfig.getMap();
        this.mContext = mParamConfig.getContext();
        this.commonRecommendMarkerController = new CommonRecommendMarkerController(mParamConfig);
        this.commonFenceController = new CommonFenceController(mParamConfig);
        this.commonRecommendMarkerController.setAllowSortAndHide(false);
        this.searchMapElementController = new SearchMapElementController(mParamConfig);
    }

    @Override
    public boolean isStarted() {
        return isControllerStart;
    }

    @Override
    public void start() {
        L.info(TAG, " start");
        // Repeated calls while started are ignored, so the listeners and the network receiver are
        // registered only once.
        if (isControllerStart) {
            L.info(TAG, " has started, ignored!");
            return;
        }
        mNeedNotify = true;
        // Resetting to -1 means the first checkZoomChanged after start on a stable map sees a
        // change and calls onZoomChanged.
        lastZoom = -1f;
        // 拉地图事件
        registerListener();
        // register to recevice message
        PoiSearchLocationStore.getInstance().registerReceiver(this);
        // 检测网络
        networkConnected = checkNetworkConnected(mContext);
        // The baseline is read before the receiver is registered, so the first broadcast is
        // compared with the state at start.
        registerNetworkReceiver();
        // Lets the first stop-move after start re-announce a cached address without a fresh
        // lookup.
        needNotifyAddressByStartDrag = true;
        // Set last; NetworkReceiver and repeated start calls check this flag.
        isControllerStart = true;
    }

    @Override
    public synchronized void stop() {
        // Map overlays (recommend markers, search elements, fence and its line) are removed on
        // every call, even for a controller that was never started; the steps after the started
        // check run only for a started controller.
        if (null != commonRecommendMarkerController) {
            commonRecommendMarkerController.removeRecommendMarks();
        }

        if(searchMapElementController != null){
            searchMapElementController.removeAllElements();
        }

        if (null != commonFenceController) {
            commonFenceController.removeLine();
            commonFenceController.removeFence();
        }

        if (!isControllerStart) {
            return;
        }
        L.info(TAG, "stop");
        mMap.stopAnimation();

        isControllerStart = false;
        mDestinationLocation = null;
        mBubbleClickListener = null;

        unRegisterListener();
        unRegisterNetworkReceiver();
        // The store stops delivering events to this controller before its shared state is cleared.
        PoiSearchLocationStore.getInstance().removeReceiver(this);
        PoiSearchLocationStore.getInstance().clear();

        removeDestinationMarker();

        // 取消loading任务
        lastLoadingTaskId.getAndIncrement();
        // 重置地图拖动次数
        resetMapDragTimes();
        // The bumped task id leaves any lookup still running with an id that no longer matches
        // getLastLoadingTaskId. The notify flags go back to their start values, so a restart
        // begins unmuted and with the finger counted as up.
        mNeedNotify = true;
        isTouchUp = true;
    }

    @Override
    public void changeDestinationLocation(@NonNull LatLng latLng, String operation,
                                          Padding padding, boolean needNotify,
                                          boolean showFence, Float zoom) {
        L.info(TAG, "changeDestinationLocation move to %s ", latLng);
        if (latLng == null) {
            return;
        }
        // A controller that was not started is started here and the pin is placed at once, so
        // callers need not call start first.
        if (!isStarted()) {
            this.start();
            //启动调度添加针
            this.addDestinationMarker();
        }
        // Under the rec_tab_head operation the pin gets a loading bubble at once; for that
        // operation onMapStopMove neither notifies nor looks up.
        if(isFirstInitOperation()){
            initDepstinationMarker();
        }
        mPadding = padding;
        recoverNetworkRequest = false;
        // Turns reverse lookup back on after an earlier no-reverse move, so the stop that follows
        // this move can look up the address.
        isNeedReverse = true;

        // needNotify=false mutes only the next address-changed or fetch-failed dispatch (see
        // mNeedNotify).
        mNeedNotify = needNotify;
        mDestinationLocation = latLng;
        if (mParamConfig == null) {
            L.info(TAG, "changeDestinationLocation mParamConfig is null.");
            return;
        }
        // checkNeedMoveCamera returns false only when the camera already sits on latLng with a
        // usable cached address. In that case the cached result is sent again with the current
        // camera target instead of moving.
        if (!checkNeedMoveCamera(latLng, zoom)) {
            // latlng是相同点，仅仅通知坐标变化
            if (mNeedNotify) {
                // The reason is frontend for a recommended POI and none otherwise, the same rule
                // onMapStopMove uses.
                CommonAddressResult result = PoiSearchLocationStore.getInstance().getDestinationAddress();
                if (result != null) {
                    PoiSearchLocationStore.getInstance()
                            .notifyDestinationAddressChanged(result.getAddress(), result.isRecommendPoi(),
                                    mMap.getCameraPosition().target,
                                    result.getLanguage(),
                                    PoiSearchLocationStore.getInstance().getOperation(),
                                    result.isRecommendPoi() ? "frontend" : "none");
                    L.info(TAG, "changeDestinationLocation the same point move to %s",
                            result.getAddress());
                }
            }
            return;
        }
        // 移动地图中心点
        if (mDestinationLocation != null) {
            // Allows onMapStopMove to re-announce the cached address if the stop lands on it.
            // showFence is passed as animateCamera's animate flag, which picks a 100 ms animation
            // over an instant move.
            needNotifyAddressByStartDrag = true;
            animateCamera(new LatLng(mDestinationLocation.latitude,
                            mDestinationLocation.longitude), mPadding,
                    showFence, zoom);
        }
    }

    /**
     * True only when the store's current operation is exactly rec_tab_head; a null operation gives
     * false.
     */
    private boolean isFirstInitOperation(){
        if("rec_tab_head".equals(PoiSearchLocationStore.getInstance().getOperation())){
            return true;
        }
        return false;
    }

    /**
     * Adds the pin synchronously, then posts bubble creation to the UI thread. The bubble appears
     * only if by then the pin exists with a bubble layout, because createDestinationBubble returns
     * null otherwise; the pin itself is added only once the map has a non-zero width.
     */
    private void initDepstinationMarker(){
        //绘制出发地针
        addDestinationMarker();
        final String poiConfirmMode = mParamConfig.getPoiConfirmMode();
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                //显示出发地bubble，默认是反查
                NewCommonBubble oribubble = createDestinationBubble(NewCommonBubble.class, poiConfirmMode);
                if (oribubble != null) {
                    oribubble.setText(mContext.getString(SkinProvider.getPinLoadingBubbleText(poiConfirmMode)));
                    oribubble.setShowRightArrow(false);
                    oribubble.show();
                }
            }
        });
    }

    private void notifyDepartueAddressAndAnimateCamera(RpcPoi poi, String reason) {
        if (mParamConfig != null) {
            LatLng latLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            if (mMap != null) {
                PoiSearchLocationStore.getInstance()
                        .notifyDestinationAddressChanged(poi, true, latLng,
                                LocaleCodeHolder.getInstance().getCurrentLang(),
                                PoiSearchLocationStore.getInstance().getOperation(), reason);
                L.info(TAG, "onMapStopMove-- handleBrotherFenceInfoCondition-map_stable_absorb_rec move to %s ", poi);
                mMap.stopAnimation();
                mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        }
    }

    /**
     * Moves to a known POI and reports it directly instead of looking it up.
     */
    @Override
    public void changeDestinationLocationNoReverse(RpcPoi poi, String operation, Padding padding, boolean needNotify, boolean needLine, Float zoom) {
        L.info(TAG, "changeDestinationLocation move to %s ", "poi");
        // A POI without base_info has no coordinates, so the call does nothing.
        if (poi == null || poi.base_info == null) {
            return;
        }
        // Turns off reverse lookup, so onMapStopMove ignores the stops caused by this move until
        // the next drag or normal move.
        isNeedReverse = false;
        if (!isStarted()) {
            this.start();
            //启动调度添加针
            this.addDestinationMarker();
        }
        if(isFirstInitOperation()){
            initDepstinationMarker();
        }
        mPadding = padding;
        recoverNetworkRequest = false;

        mNeedNotify = needNotify;
        mDestinationLocation = new LatLng(poi.base_info.lat, poi.base_info.lng);
        if (mParamConfig == null) {
            L.info(TAG, "changeDestinationLocation mParamConfig is null.");
            return;
        }

        // 移动地图中心点
        needNotifyAddressByStartDrag = true;
        // The POI is reported right after the move is issued, with isRecommend false, the POI's
        // own language and reason none. The coordinate sent is the target the camera reports at
        // that moment.
        animateCamera(new LatLng(mDestinationLocation.latitude,
                        mDestinationLocation.longitude), mPadding,
                needLine, zoom);
        PoiSearchLocationStore.getInstance()
                .notifyDestinationAddressChanged(poi, false,
                        mMap.getCameraPosition().target, poi.lang,
                        PoiSearchLocationStore.getInstance().getOperation(),
                        "none");
        L.info(TAG, "changeDestinationLocation the same point move to %s", poi);
    }

    /**
     * Centres the map on latLng, applying the padding first when one is given. A null zoom keeps
     * the current zoom through newLatLng; otherwise newLatLngZoom sets it. animate=true runs a 100
     * ms animation and false moves instantly. Any running animation is stopped first, so an
     * earlier move does not keep running.
     */
    public void animateCamera(LatLng latLng, Padding padding, boolean animate, final Float zoom) {
        if (latLng == null) {
            return;
        }
        if (padding != null) {
            L.info(TAG, "set map padding left:%s top:%s right:%s bottom:%s",
                    padding.left, padding.top,
                    padding.right, padding.bottom);
            mParamConfig.getMap().setPadding(padding.left, padding.top,
                    padding.right, padding.bottom);
        }
        mParamConfig.getMap().stopAnimation();
        CameraUpdate cu = null;
        if (zoom != null) {
            cu = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        } else {
            cu = CameraUpdateFactory.newLatLng(latLng);
        }
        if (animate) {
            cu.getCameraUpdateParams().animated = true;
            mMap.animateCamera(cu, 100, null);
        } else {
            mMap.moveCamera(cu);
        }
        L.info(TAG, "animateCamera latlng: " + latLng);
    }

    //检测是否要进行camera移动
    private boolean checkNeedMoveCamera(LatLng latLng, Float zoom) {
        // Returns false only when all of these hold: the map centre equals latLng; the store has a
        // cached address with coordinates; its language is the current one; the centre equals the
        // cached coordinates; the last operation was not sug or rec; and zoom is null or equal to
        // the map's zoom. Every other case returns true, and the caller moves the camera.
        LatLng centerLatlng = getMapCenterLatlng();//当前地图中心坐标
        //latlng不同
        if (!LatLngUtil.isSameLatLng(centerLatlng, latLng)) {
            return true;
        }
        //判断地图中心点坐标和反查信息缓存中的坐标是否相同，如果不相同，不做处理，直接移动到目标位置
        CommonAddressResult addressResult = PoiSearchLocationStore.getInstance().getDestinationAddress();
        if (addressResult != null && addressResult.getAddress() != null && PoiSearchLocationStore.getInstance().getDestinationLatLng() != null) {
            //缓存的地址是否sug或者推荐过来，如果不是（普通的反查），移动到目标位置
            //如果address的lang不是当前语言，则移动到目标位置（防止切换语言造成的障碍）
            if (LocaleCodeHolder.getInstance().getCurrentLang().equals(addressResult.getLanguage()) && LatLngUtil.isSameLatLng(centerLatlng, PoiSearchLocationStore.getInstance().getDestinationLatLng()) && !PoiSearchLocationStore.getInstance().isSugOrRecOperation()) {
                if (null == zoom) {
                    //zoom是null不需要调整zoom，没有迁图
                    L.info(TAG, "using last zoom level.");
                    return false;
                }
                // A boxed Float is compared with a float boxed the same way, so the match is
                // exact: 16.0f against a camera zoom of 16.0 stays put, while 16.5f moves. Without
                // a camera position, zoom is compared with 0.
                if (zoom.equals(mMap.getCameraPosition() != null ? (float) mMap.getCameraPosition().zoom : 0)) {
                    // 地图级别相同，无需移动
                    L.info(TAG, "zoom level the same.");
                    return false;
                }
            }
        }
        //其他case返回都移动
        return true;
    }

    /**
     * Null when the map or its camera position is missing; handleUp and checkNeedMoveCamera pass
     * the result straight to LatLngUtil.isSameLatLng.
     */
    public LatLng getMapCenterLatlng() {
        return mMap != null && mMap.getCameraPosition() != null ? mMap.getCameraPosition().target : null;
    }

    /**
     * lastZoom already holds the new zoom here, because checkZoomChanged stores it before calling.
     */
    private void onZoomChanged() {
        searchMapElementController.allowShowTipAndTextMarker(lastZoom);
    }

    /**
     * Gate for the stop-move logic. handleUp, handleMapStable and the network receiver all call
     * it, and it passes only with the finger up and the map stable, so of finger-up and stable,
     * whichever comes second gets through.
     */
    public void checkMapStopMove(boolean animate) {
        if (!isTouchUp || !isMapStable) return;
        Logger.t(TAG).i("checkMapStopMove");
        onMapStopMove(animate);
    }

    /**
     * Counts the device as online only when an active network exists and reports itself both
     * available and connected.
     */
    public boolean checkNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }

    public CommonRecommendMarkerController getCommonRecommendMarkerController() {
        return commonRecommendMarkerController;
    }

    public CommonFenceController getCommonFenceController() {
        return commonFenceController;
    }

    /**
     * Current loading id; a task whose starting id differs from this value has been replaced by a
     * later bump.
     */
    public int getLastLoadingTaskId() {
        return lastLoadingTaskId.get();
    }

    public CommonSelectorParamConfig getParamConfig() {
        return mParamConfig;
    }

    public SearchMapElementController getSearchMapElementController() {
        return searchMapElementController;
    }

    /**
     * The id is bumped before listeners hear of the drag, so a lookup started by an earlier move
     * is already out of date when the drag begins.
     */
    private void onStartDragging() {
        // 取消loading任务  直接进行到这步的移动地图戳拉起的loading，会导致其他地方的loading消失。
        lastLoadingTaskId.getAndIncrement();
        this.dispatchOnStartDragging();
    }

    /**
     * Removes the listener first, so calling this twice does not add it to the map twice.
     */
    private void registerListener() {
        unRegisterListener();
        if (mMap != null) {
            // 拉地图事件
            mMap.addOnMapGestureListener(listener);
            // 监听地图
            mMap.addOnCameraChangeListener(listener);
        }
    }

    /**
     * Reads the map through the config rather than mMap; any exception during removal is caught,
     * so stop carries on.
     */
    private void unRegisterListener() {
        try {
            Map map = mParamConfig.getMap();
            if (map != null) {
                // 停止监听地图
                map.removeOnCameraChangeListener(listener);
                // 拉地图事件
                map.removeOnMapGestureListener(listener);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Runs once movement has ended and chooses between re-announcing the cached address and
     * starting a new lookup.
     */
    private void onMapStopMove(boolean animate) {
        if (!isNeedReverse) {
            L.info(TAG, "onMapStopMove:isNeedReverse=false");
            return;
        }
        if (mMap.getCameraPosition() == null) {
            return;
        }
        LatLng centerLatlng = mMap.getCameraPosition().target;
        L.info(TAG, "onMapStopMove" + (centerLatlng != null ? centerLatlng : "")
                + "--getDestinationLatLng()==" + (PoiSearchLocationStore.getInstance().getDestinationLatLng() != null ? PoiSearchLocationStore.getInstance().getDestinationLatLng() : ""));
        // Recommend marker names are refreshed for the new centre before the lookup decision, even
        // when no lookup follows.
        if (commonRecommendMarkerController != null) {
            // 更新recommend marker
            commonRecommendMarkerController.updateRecommendMarkerName(centerLatlng);
        }

        // 判断是否需要反查
        boolean poiChanged = true;
        // poiChanged starts true, so a missing cached address, missing coordinates or a centre
        // elsewhere all lead to a lookup. Only when the centre equals the cached coordinates does
        // it take the store's isSugOrRecOperation value: a cached plain lookup is reused here, and
        // a sug or rec result is looked up again.
        boolean isInitOperation = isFirstInitOperation();
        CommonAddressResult addressResult = PoiSearchLocationStore.getInstance().getDestinationAddress();
        if (addressResult != null && addressResult.getAddress() != null && PoiSearchLocationStore.getInstance().getDestinationLatLng() != null) {
            //判断地图中心点坐标和反查信息缓存中的坐标是否相同，首次push定位相同不反查
            if (LatLngUtil.isSameLatLng(centerLatlng, PoiSearchLocationStore.getInstance().getDestinationLatLng())) {
                poiChanged = PoiSearchLocationStore.getInstance().isSugOrRecOperation();
                L.info(TAG, "onMapStopMove centerLatlng getDestinationLatLng isSameLatLng poiChanged: " + poiChanged);
            }else{
                L.info(TAG, "onMapStopMove default poiChanged: true");
            }
        }
        L.info(TAG, "onMapStopMove last decide do action poiChanged: " + poiChanged + ", needNotifyAddressByStartDrag: " + needNotifyAddressByStartDrag);
        // 地址未变化时，通知缓存的地址
        if (!poiChanged && needNotifyAddressByStartDrag && !isInitOperation) {
            // Reached only when the cached address matches, a drag or programmatic move has armed
            // needNotifyAddressByStartDrag, and the operation is not rec_tab_head. addressResult
            // is non-null here because poiChanged can turn false only inside the null check above.
            PoiSearchLocationStore.getInstance()
                    .notifyDestinationAddressChanged(addressResult.getAddress(), addressResult.isRecommendPoi(),
                            centerLatlng, addressResult.getLanguage(),
                            PoiSearchLocationStore.getInstance().getOperation(),
                            addressResult.isRecommendPoi() ? "frontend" : "none");
            RpcPoi rpcPoi = addressResult.getAddress();
            L.info(TAG, "onMapStopMove _map_stable_default move to %s ", rpcPoi == null ? "no_start" : rpcPoi.toString());
        }
        //进行反查
        if (poiChanged && !isInitOperation) {
            // incrementAndGet gives the new task an id one past the last, which also makes earlier
            // tasks out of date. animate is the drag flag from handleMapStable and false from the
            // other callers; mNeedNotify is passed through. Under rec_tab_head neither branch
            // runs.
            PoiSearchLoadingTask.performNewTask(null, this, animate,
                    lastLoadingTaskId.incrementAndGet(), mNeedNotify);
        }
    }

    /**
     * 注册网络监听
     */
    public void registerNetworkReceiver() {
        // Unregisters first so a second call does not register the same receiver twice; a failure
        // to register is ignored.
        try {
            unRegisterNetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mParamConfig.getContext().registerReceiver(networkReceiver, filter);
        } catch (Exception ex) {

        }
    }

    /**
     * 解绑网络监听
     */
    public void unRegisterNetworkReceiver() {
        // Android throws when the receiver is not registered; that is caught, so stop still
        // finishes when registration never happened.
        try {
            mParamConfig.getContext().unregisterReceiver(networkReceiver);
        } catch (Exception ex) {

        }
    }

    /**
     * 地图稳定事件
     */
    private void handleMapStable() {
        //地图稳定的时候，还是拖动进行反查
        boolean scrolling = this.isDraging;
        // isDraging is read before it is cleared, so a stable event that ends a drag passes
        // animate=true into checkMapStopMove. The stable flag is set before the check because
        // checkMapStopMove needs it, and zoom is checked last so lastZoom reflects the settled
        // camera.
        isMapStable = true;
        checkMapStopMove(scrolling);
        isDraging = false;
        checkZoomChanged();
    }

    /**
     * Empty hook; Listener.onCameraChange calls it on every camera change after marking the map
     * unstable, so a subclass can override it to react to camera moves.
     */
    public void handleCameraChange(CameraPosition cameraPosition){}

    /**
     * The first scroll of a drag (isDraging false) bumps the task id, tells listeners, adds the
     * pin if it is missing and sets the store operation to drag_map. Later scrolls of the same
     * drag skip all of that until handleMapStable clears isDraging.
     */
    public void handleScroll(){
        // 拖动地图
        if (!isDraging) {
            // 触发拖动地图事件
            L.debug(TAG, "onScroll ");
            onStartDragging();
            // 添加出发地针
            addDestinationMarker();
            isDraging = true;
            PoiSearchController.this.setOperation("drag_map"
                    );
        }
        // A drag that starts from a settled map outdates the loading id again and marks the map
        // unstable, so the stop check waits for the next stable event.
        if (isMapStable) {
            lastLoadingTaskId.getAndIncrement();
            isMapStable = false;
        }
    }

    /**
     * Runs the stop check on finger-up only when the centre has moved off the cached destination
     * coordinates; lifting the finger over that same point does nothing here.
     */
    public void handleUp() {
        if (!LatLngUtil.isSameLatLng(PoiSearchLocationStore.getInstance().getDestinationLatLng(), getMapCenterLatlng())) {
            checkMapStopMove(false);
            checkZoomChanged();
        }
    }

    /**
     * Acts only on a stable map and an exact float change of zoom, and stores the new value before
     * onZoomChanged reads it. Example: with lastZoom 16.0 and a camera at 16.5 it fires once; the
     * next call at 16.5 does nothing.
     */
    public void checkZoomChanged() {
        if (isMapStable && mMap.getCameraPosition() != null && lastZoom != (float) mMap.getCameraPosition().zoom) {
            lastZoom = (float) mParamConfig.getMap().getCameraPosition().zoom;
            // 触发Map等级改变事件
            onZoomChanged();
        }
    }

    /**
     * Adds the pin at the current camera target only when none exists and the map has a non-zero
     * width, so it is skipped before the map is laid out. Once the pin is added, later calls do
     * nothing until removeDestinationMarker clears the field.
     */
    private void addDestinationMarker() {
        if (hpCommonPoiMarker == null && mParamConfig.getMap().getWidth() != 0) {
            L.info(TAG, "addDestinationMarker CameraPosition="+(mMap.getCameraPosition() != null ? mMap.getCameraPosition().target : null));
            hpCommonPoiMarker = HpNewCommonPoiMarker.addMarker(mParamConfig
                    , mMap.getCameraPosition().target
                    , HpNewCommonPoiMarker.MarkerType.TYPE_VERSION_60);
            hpCommonPoiMarker.getMarker().setOnClickListener(mBubbleClickListener);
        }
    }

    public HpNewCommonPoiMarker getHpCommonPoiMarker() {
        return hpCommonPoiMarker;
    }

    @Override
    public void removeDestinationMarker() {
        // Detaches the click listener before removal and nulls the field so that
        // addDestinationMarker can create a new pin.
        if (hpCommonPoiMarker != null) {
            hpCommonPoiMarker.getMarker().setOnClickListener(null);
            HpNewCommonPoiMarker.removeMarker(mParamConfig);
            hpCommonPoiMarker = null;
        }
    }

    /**
     * Static because the drag count lives in the shared store, not in the controller.
     */
    public static void resetMapDragTimes() {
        PoiSearchLocationStore.getInstance().setMapDragTimes(0);
    }

    /**
     * 分发开始拖动事件
     */
    public void dispatchOnStartDragging() {
        // Arms re-announcing and unmutes before posting, so both flags are already set while the
        // listeners run later on the UI thread.
        needNotifyAddressByStartDrag = true;
        mNeedNotify = true;
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info(TAG, "对外回调：触发点开始拖动");

                for (Iterator iterator = DestinationAddressChangedListeners.iterator(); iterator
                        .hasNext(); ) {
                    OnCommonAddressChangeListener listener = (OnCommonAddressChangeListener) iterator
                            .next();
                    listener.onStartDragging();
                }
            }
        });
    }

    /**
     * 移除出发地message bubble
     */
    @Override
    public void removeDestinationBubble(boolean hasAddress) {
        // Does nothing without a pin or marker; hasAddress is passed through to the marker's
        // bubble removal.
        if (hpCommonPoiMarker != null && hpCommonPoiMarker.getMarker() != null) {
            hpCommonPoiMarker.getMarker().removeViewFromBubbleLayout(hasAddress);
        }
    }

    public void dispatchOnFetchDestinationAddressFailed(final LatLng latLng,
                                                        final String operation) {
        // A muted call is swallowed and unmutes the next one; no listener hears of this failure.
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        // 发送消息
        UiThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                L.info(TAG, "dispatchOnFetchDestinationAddressFailed 对外回调：出发点反查失败");
                for (Iterator iterator = DestinationAddressChangedListeners.iterator(); iterator
                        .hasNext(); ) {
                    OnCommonAddressChangeListener listener = (OnCommonAddressChangeListener) iterator
                            .next();
                    listener.onFetchAddressFailed(latLng, operation);
                }
            }
        });
    }

    public void dispatchOnDestinationAddressChanged(final CommonAddressResult address) {
        // Same mute rule as the failure dispatch; a null address reaches listeners as null.
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                L.info(TAG, "对外回调：出发点地址发生变化:%s", address == null ? "no_address" : address.getDisplayName());
                for (Iterator iterator = DestinationAddressChangedListeners.iterator(); iterator
                        .hasNext(); ) {
                    OnCommonAddressChangeListener listener = (OnCommonAddressChangeListener) iterator
                            .next();
                    listener.onCommonAddressChanged(address);
                }
            }
        });
    }

    public void dispatchOnDestinationLoading(final LatLng pinLocation, final String coType) {
        // needNotifyAddressByStartDrag is armed even when muted. Unlike the other dispatches, this
        // one leaves mNeedNotify false, so the mute still applies to the result that follows.
        needNotifyAddressByStartDrag = true;
        if (!mNeedNotify) {
            return;
        }
        UiThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                L.info(TAG, "对外回调：出发点开始Loading location %s",
                        pinLocation == null ? "no_latlng" : pinLocation.toString());
                for (Iterator iterator = DestinationAddressChangedListeners.iterator(); iterator
                        .hasNext(); ) {
                    OnCommonAddressChangeListener listener = (OnCommonAddressChangeListener) iterator
                            .next();
                    listener.onLoading(pinLocation, coType);
                }
            }
        });
    }

    public void dispatchOnDestinationCityChanged(final CommonAddressResult address) {
        // 如果是切换城市，重置地图拖动次数
        if ("change_city".equals(address.getOperation())) {
            resetMapDragTimes();
        }

        // The new city becomes the reference for later detectCity comparisons. This happens before
        // listeners are told, and even when no listener is registered.
        if (address.getAddress() != null) {
            PoiSearchLocationStore.getInstance()
                    .setPreDestinationCityModel(new CommonCityModel(address.getAddress().base_info.city_name,
                            address.getAddress().base_info.city_id));
        }

        UiThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                L.info(TAG, "对外回调：出发点城市发生变化");
                for (Iterator iterator = DestinationAddressChangedListeners.iterator(); iterator
                        .hasNext(); ) {
                    OnCommonAddressChangeListener listener = (OnCommonAddressChangeListener) iterator
                            .next();
                    listener.onCityChanged(address);
                }
            }
        });
    }

    // 设置可以获取通知
    @Override
    public void addDestinationAddressChangedListener(OnCommonAddressChangeListener listener) {
        L.info(TAG, "add address change listener");
        // contains uses equals, so a listener added twice is kept and notified once.
        if (!DestinationAddressChangedListeners.contains(listener)) {
            DestinationAddressChangedListeners.add(listener);
        }
    }

    // 设置可以取消通知
    @Override
    public void removeDestinationAddressChangedListener(OnCommonAddressChangeListener listener) {
        L.info(TAG, "remove address change listener");
        if (DestinationAddressChangedListeners.contains(listener)) {
            // A listener that was never added is ignored.
            DestinationAddressChangedListeners.remove(listener);
        }
    }

    /**
     * Handles only the modify-confirm-address event; its what code separates a lookup success from
     * a failure, and any other code leaves the flags untouched apart from recoverNetworkRequest.
     */
    @EventReceiver
    public void onReceive(DefaultEvent event) {
        if (TextUtils.equals(event.getType(), "com.didi.passenger.ACTION_MODIFY_POI_CONFIRM_ADDRESS")) {
            // Makes sure the pin exists before listeners are told, provided the map has a width.
            if (hpCommonPoiMarker == null && mParamConfig.getMap().getWidth() != 0) {
                L.info(TAG, "大头针出现：回调通知外部之前");
                addDestinationMarker();
            }
            recoverNetworkRequest = false;
            switch (event.what) {
                case WHAT_RESPONSE_SUCCESS_FROM_DRAG:
                    final CommonAddressResult resultSuc = (CommonAddressResult) event.obj;
                    if (mNeedNotify) {
                        dispatchOnDestinationAddressChanged(resultSuc);
                    }
                    // The city check runs even when the address callback was muted, and the city
                    // dispatch ignores mNeedNotify, so a city change is still reported.
                    detectCity(resultSuc);
                    commonFenceController.removeLine();
                    // Disarms re-announcing until the next drag or move, and always unmutes, so a
                    // needNotify=false request mutes at most this one result.
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                    break;
                case WHAT_RESPONSE_ERROR_FROM_DRAG:
                    final LatLng latLng = (LatLng) event.obj;
                    // The operation comes from the event bundle under operation_key, or is an
                    // empty string when the event has no bundle.
                    final String operation = event.getData() != null ? event.getData().getString(
                            "operation_key") : "";
                    if (mNeedNotify) {
                        dispatchOnFetchDestinationAddressFailed(latLng, operation);
                    }
                    commonFenceController.removeLine();
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                    break;
            }
        }
    }

    /**
     * Dispatches a city change when no previous city is recorded, or when the old and new city ids
     * differ, both ids are positive and both names are non-empty. cityName and newCityId come from
     * the stored model; newCityName and cityId come from the new POI. Example: stored id 1 and new
     * id 2, both named, dispatches; a new id of 0 or an empty name does not; the same id with a
     * different name does not.
     */
    private void detectCity(CommonAddressResult address) {
        if (address == null || address.getAddress() == null) {
            return;
        }
        CommonCityModel preDestinationCityModel = PoiSearchLocationStore.getInstance().getPreDestinationCityModel();
        if (preDestinationCityModel == null) {
            dispatchOnDestinationCityChanged(address);
            return;
        }
        RpcPoi newCityPoi = address.getAddress();
        String cityName = preDestinationCityModel.getCityName();
        String newCityName = newCityPoi.base_info.city_name;
        int cityId = newCityPoi.base_info.city_id;
        int newCityId = preDestinationCityModel.getCityId();
        if(cityId != newCityId && cityId > 0 && newCityId > 0 && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(newCityName)){
            // 出发地发生城市切换
            dispatchOnDestinationCityChanged(address);
        }
    }

    @Override
    public boolean isDragState() {
        // Matches the public triggerRgoOperation field, not the store's operation; a null value
        // gives false.
        return "drag_map".equalsIgnoreCase(triggerRgoOperation)
                || "default".equalsIgnoreCase(triggerRgoOperation);
    }

    /**
     * Fits the camera around the recommend markers plus the given elements. The padding is set on
     * the map first, and zero extra padding is passed to calculateCameraPosition.
     */
    @Override
    public void doGuideBestView(final Padding padding, final LatLng centerLatlng, final List<IMapElement> elementList) {
        if (padding == null || mMap == null) {
            return;
        }
        List<IMapElement> iMapElements = new ArrayList<>();
        List<CommonRecommendPoiMarker> rMarkers = commonRecommendMarkerController.getRecommendMarkers();
        List<LatLng> points = new ArrayList<>();
        // 适应屏幕
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        mMap.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        // Without recommend markers, elementList is not used and the camera only recentres on
        // centerLatlng, keeping its current zoom.
        if (!CollectionUtil.isCollectionEmpty(rMarkers)) {
            for (CommonRecommendPoiMarker poiMarker : rMarkers) {
                Marker bitmapMarker = poiMarker.getMarkerWrapper();
                if (bitmapMarker != null) {
                    builder.include(bitmapMarker.getPosition());
                    points.add(bitmapMarker.getPosition());
                    iMapElements.add(bitmapMarker);
                }
            }
            if(!CollectionUtil.isCollectionEmpty(elementList)){
                iMapElements.addAll(elementList);
            }
            CameraPosition cameraPosition = mMap.calculateCameraPosition(iMapElements, points, 0, 0, 0, 0, centerLatlng);
            // A null result from calculateCameraPosition leaves the camera where it is.
            if (cameraPosition != null) {
                L.info(TAG, "cameraPosition.zoom --cameraPosition.zoom-" + cameraPosition.zoom);

                CameraUpdate cu = null;
                // A fit that is too wide or too tight is replaced by centerLatlng at the nearer
                // bound: a fitted zoom of 12.4 becomes 15 and 20.3 becomes 19, while a fitted 17
                // keeps the whole computed position, target included.
                if (cameraPosition.zoom < MIN_ZOOM) {
                    cu = CameraUpdateFactory.newLatLngZoom(centerLatlng, (float) MIN_ZOOM);
                } else if (cameraPosition.zoom > MAX_ZOOM) {
                    cu = CameraUpdateFactory.newLatLngZoom(centerLatlng, (float) MAX_ZOOM);
                } else {
                    cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
                }

                mMap.moveCamera(cu);
            }
        } else {
            L.info(TAG, "rMarkers is empty not calculate zoom");
            CameraUpdate cu = CameraUpdateFactory.newLatLng(centerLatlng);
            mMap.moveCamera(cu);
        }
    }

    @Override
    public void setGuideAbsorbAddress(RpcPoi poi, String moveType) {
        L.info(TAG, "SearchController.setAbsorbAddress... rpcPoi: " + poi + "--moveReason=" + moveType);
        if (poi == null || !poi.isBaseInfoValid()) {
            return;
        }
        RpcPoiBaseInfo rpcPoiBaseInfo = poi.base_info;
        LatLng latLng = new LatLng(rpcPoiBaseInfo.lat, rpcPoiBaseInfo.lng);

        PoiSearchLocationStore.getInstance().notifyDestinationAddressChanged(poi, true, latLng,
                LocaleCodeHolder.getInstance().getCurrentLang(), "click_card_list_poi", "frontend");
        PinActionUtil.animateCamera(mParamConfig.getMap(), latLng, true);
    }

    @Override
    public <T extends BaseBubble> T createDestinationBubble(Class<T> tClass, String bubbleType) {
        // Returns null when the pin, its marker or its bubble layout is missing, so callers such
        // as initDepstinationMarker must check the result.
        if (hpCommonPoiMarker != null && hpCommonPoiMarker.getMarker() != null && hpCommonPoiMarker.getMarker().getBubbleLayout() != null) {
            return CommonPoiSelectBubbleFactory.createBubble(tClass, hpCommonPoiMarker.getMarker().getBubbleLayout(), bubbleType);
        }
        return null;
    }

    @Override
    public void setSugRecPoi(final RpcPoi poi) {
        PoiSearchLocationStore.getInstance().setSugRecPoi(poi);
    }

    @Override
    public void setOperation(String operation) {
        // The operation lives in the shared store, not in this controller; handleScroll sets
        // drag_map through here.
        PoiSearchLocationStore.getInstance().setOperation(operation);
    }

    @Override
    public void changeDestinationLocationNoReverse(LatLng latLng, Padding padding, boolean needLine, Float zoom) {

        // Turns off reverse lookup like the POI overload, but sends no notification and does not
        // start the controller; needLine chooses the 100 ms animation over an instant move.
        if (mMap == null || latLng == null) {
            return;
        }
        isNeedReverse = false;
        CameraUpdate cu = null;
        cu = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        if (needLine) {
            cu.getCameraUpdateParams().animated = true;
            mMap.animateCamera(cu, 100, null);
        } else {
            mMap.moveCamera(cu);
        }
    }
}
