/*
 * Keeps a departure pin and its address in step with the map center while the user drags, zooms or
 * the app moves the camera, then reports the outcome to registered listeners on the UI thread.
 * start() registers map camera and gesture listeners, the store receiver and the network receiver,
 * and stop() undoes them. Between the two, map events lead to onMapStopMove. That method decides
 * whether to report leaving the distance circle, report entering a fence, snap to a recommended
 * point, resend the cached address, or start a SyncDepartureLoadingTask whose result comes back
 * through onReceive. Most shared state sits in the SyncDepartureLocationStore singleton:
 * operation, departure address, recommend list, fence info, drag count and order start point. The
 * flags mNeedNotify, needNotifyAddressByStartDrag and lastCameraInvalidRegion carry decisions from
 * one event to the next.
 */
package com.didi.sdk.map.common.syncdeparture;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.BaseController;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubbleFactory;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.recommend.CommonRecommendMarkerController;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.syncdeparture.element.DepartureMapElementController;
import com.didi.sdk.map.common.syncdeparture.listener.DepartureRDMarkClickListener;
import com.didi.sdk.map.common.syncdeparture.listener.DepartureStartMarkClickListener;
import com.didi.sdk.map.common.syncdeparture.listener.OnDepartureAddressChangeListener;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 同步出发点选址控制器
 */
public class SyncDepartureController extends BaseController implements ISyncDepartureController {

    /**
     * Log tag passed to every L and Logger call in this class.
     */
    protected static String TAG = "SyncDepartureController";

    /**
     * Center pin marker. It is created lazily by addDepartureMarker once the map has a non-zero
     * width, and removeDepartureMarker sets it back to null.
     */
    private HpNewCommonPoiMarker hpCommonPoiMarker;

    public static final float DEFAULT_ZOOM_LEVEL = 18.0f;

    /**
     * Value of event.what for a successful lookup; onReceive then casts event.obj to
     * CommonAddressResult.
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;

    /**
     * Value of event.what for a failed lookup; event.obj is then the LatLng, and the operation
     * comes from the optional "operation_key" string.
     */
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;

    /**
     * Set as the pin marker's click listener when the marker is added; stop() clears it.
     */
    private View.OnClickListener mBubbleClickListener;

    //支持定位回调
    private CommonLocation mCurrentCommonLocation;
    //是否需要对外通知地址变化
    private boolean mNeedNotify = true;

    /**
     * Callbacks receive events only through the dispatch methods, which loop over this list inside
     * a posted UI-thread runnable. addDepartureAddressChangedListener keeps entries unique.
     */
    private List<OnDepartureAddressChangeListener> departureAddressChangedListeners = new ArrayList<>();


    /**
     * Draws the order start marker and the distance circle, and provides the out-of-circle test
     * and intersection sensing used by onMapStopMove.
     */
    private DepartureMapElementController departureMapElementController;
    /**
     * Set by start, drag start, loading and camera moves in changeDepartureLocation; cleared when
     * a lookup result or failure arrives. When onMapStopMove makes no new request and the camera
     * is back on the stored departure point, this flag decides whether the cached address is sent
     * again.
     */
    private boolean needNotifyAddressByStartDrag = false;

    /**
     * Padding from the latest changeDepartureLocation call, passed to getBestLevel by
     * updateRecommendDepartureMarksAndAdsorbByLevel.
     */
    private Padding mPadding = null;
    /**
     * Center where out-of-circle handling last ran. A second stop at the same point outside the
     * circle skips the redraw and the repeated callback.
     */
    private LatLng preOverCenterPoint = null;
    /**
     * Bitmask of InvalidRegion flags, set by dispatchOnDragOuterCircle and
     * dispatchOnDepartureAddressChangedFetch. onMapStopMove clears it when the camera settles back
     * on the stored departure point.
     */
    private int lastCameraInvalidRegion = 0;
    /**
     * Last in-fence center that produced a fence callback, so repeated stops at the same in-fence
     * point report only once.
     */
    private LatLng lastTimeInFenceLatLng = null;

    /**
     * Distinct bits so both can be held at once: OUTSIDE is 1, INTERSECTION is 2, and both
     * together give 3.
     */
    public static class InvalidRegion {
        //越出外围圆
        public static final int OUTSIDE = 1;
        //与围栏相交
        public static final int INTERSECTION = 1 << 1;

        /**
         * Constant holder only, never instantiated.
         */
        private InvalidRegion() {
        }
    }

    public SyncDepartureController(@NonNull CommonSelectorParamConfig paramConfig) {
        super(paramConfig);

        // The element controller shares the same paramConfig, so both controllers draw on the same
        // map.
        departureMapElementController = new DepartureMapElementController(paramConfig);
    }

    @Override
    public void start() {
        L.info(TAG," start");
        // A repeated start() is a no-op; only stop() clears isControllerStart.
        if (isControllerStart) {
            L.info(TAG, " has started, ignored!");
            return;
        }

        // A fresh session starts with notifications on and with the flag that allows a drag-driven
        // address resend.
        mNeedNotify = true;
        lastZoom = -1;
        registerListener();

        SyncDepartureLocationStore.getInstance().registerReceiver(this);
        networkConnected = checkNetworkConnected(mContext);
        registerNetworkReceiver();
        needNotifyAddressByStartDrag = true;

        isControllerStart = true;

        //绘制起点
        departureMapElementController.drawStartLatLngElement(mParamConfig.getStart(), false,
                new DepartureStartMarkClickListener(mParamConfig, departureMapElementController));
        SyncDepartureLocationStore.getInstance().setOrderStartPoint(mParamConfig.getStart());
    }

    private void registerListener() {
        // Removes any earlier registration of the same listener before adding it, so a second call
        // does not add a second copy.
        unRegisterListener();
        Map map = mParamConfig.getMap();
        if (map != null) {
            map.addOnCameraChangeListener(listener);
            map.addOnMapGestureListener(listener);
        }
    }

    /**
     * Creates the pin at the current camera target. When the map has zero width it returns and
     * makes no marker, and a later scroll or address event tries again.
     */
    private void addDepartureMarker() {
        //地图宽度为0时不添加marker
        if (hpCommonPoiMarker == null) {
            if (mParamConfig.getMap().getWidth() == 0) return;
            L.info(TAG, "addDepartureMarker");
            Logger.t(TAG).d("addDepartureMarker " + mParamConfig.getMap().getCameraPosition().target);
            hpCommonPoiMarker = HpNewCommonPoiMarker.addMarker(mParamConfig, mParamConfig.getMap().getCameraPosition().target, HpNewCommonPoiMarker.MarkerType.TYPE_VERSION_60);
            hpCommonPoiMarker.getMarker().setOnClickListener(mBubbleClickListener);
        }
    }


    /**
     * The drag count is passed to both sensing calls in onMapStopMove. It grows by one for each
     * snap to a recommended point and is reset here on stop and on a "change_city" city change.
     */
    public static void resetMapDragTimes() {
        SyncDepartureLocationStore.getInstance().setMapDragTimes(0);
    }


    @Override
    public void stop() {
        // Runs under the controller's monitor. Recommend marks and map elements are removed even
        // when the controller was never started; the rest of the teardown happens only for a
        // started controller.
        synchronized (SyncDepartureController.this) {

            if (commonRecommendMarkerController != null) {
                commonRecommendMarkerController.removeRecommendMarks();
            }

            if (departureMapElementController != null) {
                departureMapElementController.removeAllMapElement();
            }

            if (!isControllerStart) {
                return;
            }

            L.info(TAG, "stop");
            // Stops any running camera animation so no further camera callbacks arrive after the
            // listeners are detached.
            mParamConfig.getMap().stopAnimation();

            isControllerStart = false;

            mBubbleClickListener = null;
            unRegisterListener();

            unRegisterNetworkReceiver();

            SyncDepartureLocationStore.getInstance().removeReceiver(this);
            SyncDepartureLocationStore.getInstance().clear();
            SyncDepartureLocationStore.getInstance().setOrderStartPoint(null);
            removeDepartureMarker();

            // Moves the task id counter on, so a loading task started under the old value no
            // longer matches the current one.
            lastLoadingTaskId.getAndIncrement();

            //停止的时候，重置记录次数
            resetMapDragTimes();

            // Resets flags to their start state, so a later start() does not inherit a suppressed
            // notification or a mid-gesture touch state.
            mNeedNotify = true;

            isTouchUp = true;
        }
    }

    /**
     * 停止监听
     */
    private void unRegisterListener() {
        // Exceptions from listener removal are swallowed, so teardown continues even if the map
        // cannot be reached.
        try {
            Map map = mParamConfig.getMap();
            if (map != null) {
                map.removeOnCameraChangeListener(listener);
                map.removeOnMapGestureListener(listener);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 切换定位
     *
     * @param commonLocation
     */
    @Override
    public void updateCurrentLocation(CommonLocation commonLocation) {
        // A null location is ignored, and the last known location is kept.
        if (commonLocation == null) {
            return;
        }
        this.mCurrentCommonLocation = commonLocation;
    }

    /**
     * 接收出发点地址反查结果事件
     *
     * @param event
     */

    @EventReceiver
    public void onReceive(DefaultEvent event) {
        // Only departure-address events are handled. The pin is added first if it is missing, so
        // the result has a marker to attach to.
        if (TextUtils.equals(event.getType(), "com.didi.passenger.ACTION_MODIFY_DEPARTURE_ADDRESS")) {
            if (hpCommonPoiMarker == null) {
                if (mParamConfig.getMap().getWidth() != 0) {
                    L.info(TAG, "大头针出现：回调通知外部之前");
                    addDepartureMarker();
                }
            }
            recoverNetworkRequest = false;
            switch (event.what) {
                case WHAT_RESPONSE_SUCCESS_FROM_DRAG:
                    CommonAddressResult eventResult = (CommonAddressResult) event.obj;
                    // Gated here and again inside the dispatch method. Either way, mNeedNotify is
                    // back to true afterwards, so a needNotify=false from changeDepartureLocation
                    // suppresses only one result.
                    if (mNeedNotify) {
                        dispatchOnDepartureAddressChanged(eventResult);
                    }
                    // City detection runs even when the address callback was suppressed.
                    detectCity(eventResult);
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                    break;
                case WHAT_RESPONSE_ERROR_FROM_DRAG:
                    LatLng latLng = (LatLng) event.obj;
                    // With no data bundle the operation is an empty string.
                    String operation = event.getData() != null ? event.getData().getString("operation_key") : "";
                    if (mNeedNotify) {
                        dispatchOnFetchDepartureAddressFailed(latLng, operation);
                    }
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                    break;
            }
        }
    }

    private void detectCity(CommonAddressResult eventResult) {
        // With no stored city, the first valid result always counts as a city change. After that,
        // both ids must be positive, they must differ, and both names must be non-empty. Example:
        // stored id 1 "A" and new id 2 "B" dispatch; a new id of 0 does not.
        if (eventResult == null || eventResult.getAddress() == null || eventResult.getAddress().base_info == null) {
            return;
        }
        CommonCityModel cityModel = SyncDepartureLocationStore.getInstance().getPreDepartureCityModel();
        if (cityModel == null) {
            dispatchOnDepartureCityChanged(eventResult);
            return;
        }
        RpcPoi rpcPoi = eventResult.getAddress();
        String preCityName = cityModel.getCityName();
        String currentCityName = rpcPoi.base_info.city_name;
        int currentCityId = rpcPoi.base_info.city_id;
        int preCityId = cityModel.getCityId();
        if (currentCityId != preCityId && currentCityId > 0 && preCityId > 0 && !TextUtils.isEmpty(preCityName) && !TextUtils.isEmpty(currentCityName)) {
            dispatchOnDepartureCityChanged(eventResult);
        }
    }


    public void updateRecommendDepartureMarksAndAdsorb() {
        // Looks for a recommended point at the current center. If none matches, the markers are
        // still redrawn with null, but the camera stays put because the internal step needs a
        // non-null target.
        LatLng departureLatLng = getMapCenterLatlng();
        List<RpcPoi> recommendPoiList = SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList();
        RpcPoi theRpcPoi = CommonPoiSelectUtil.findSameAddr(recommendPoiList, departureLatLng);
        updateRecommendDepartureMarksAndAdsorb(theRpcPoi, null, true, null);
    }

    public void updateRecommendDepartureMarksAndAdsorbByLevel(RpcPoi theRpcPoi, String operate) {
        LatLng startLatLng;
        // getBestLevel returns 18 when the configured start has base info; otherwise the level
        // stays -1f, which animateCamera treats as keeping the current zoom.
        float level = -1f;
        if (mParamConfig.getStart() != null && mParamConfig.getStart().base_info != null) {
            startLatLng = new LatLng(mParamConfig.getStart().base_info.lat, mParamConfig.getStart().base_info.lng);
            level = getBestLevel(startLatLng, mPadding);
        }
        L.info(TAG, "updateRecommendDepartureMarksAndAdsorbByLevel level :" + level);
        updateRecommendDepartureMarksAndAdsorb(theRpcPoi, null, true, level);
    }

    public void updateRecommendDepartureMarksAndAdsorb(RpcPoi nextAdsorbDepartureAddress, Padding movePadding,
                                                       boolean moveAnimate, Float moveZoomLevel) {
        //更新 marks ，一种写法
        updateRecommendMarkers(nextAdsorbDepartureAddress);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateRecommendDepartureMarksAndAdsorbInternal(nextAdsorbDepartureAddress, movePadding, moveAnimate, moveZoomLevel);
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateRecommendDepartureMarksAndAdsorbInternal(nextAdsorbDepartureAddress, movePadding, moveAnimate, moveZoomLevel);
                }
            });
        }
    }


    private void updateRecommendDepartureMarksAndAdsorbInternal(RpcPoi nextAdsorbDepartureAddress,
                                                                Padding movePadding,
                                                                boolean moveAnimate, Float moveZoomLevel) {
        // Does nothing after stop() or without a target.
        if (mParamConfig != null && isControllerStart && nextAdsorbDepartureAddress != null) {

            LatLng currentCenterLatLng = getMapCenterLatlng();

            LatLng theLatLng = new LatLng(nextAdsorbDepartureAddress.base_info.lat, nextAdsorbDepartureAddress.base_info.lng);

            // Worked cases: if the center already equals the target and no zoom is given, nothing
            // moves. If the zoom is given and equals the camera zoom, nothing moves. If the zoom
            // is given as 18 while the camera is at 16, the camera re-zooms in place. A different
            // center always moves.
            boolean changeZoomLevel = true;
            if (LatLngUtil.isSameLatLng(currentCenterLatLng, theLatLng) && moveZoomLevel != null && mParamConfig.getMap().getCameraPosition() != null && (mParamConfig.getMap().getCameraPosition().zoom == moveZoomLevel)) {
                changeZoomLevel = false;
            }
            boolean needMove = true;
            if (LatLngUtil.isSameLatLng(currentCenterLatLng, theLatLng) && moveZoomLevel == null) {
                needMove = false;
            }
            needMove = needMove && changeZoomLevel;
            if (needMove) {
                Logger.t("DepartureController").i("adsorption PoiInfo existed.");
                animateCamera(theLatLng, movePadding, moveAnimate, moveZoomLevel);
            }
        }
    }


    @Override
    public void changeDepartureLocation(LatLng latLng, Padding padding, boolean cacheRequest, boolean needNotify, boolean moveAnimate) {
        // A focus level of -1 makes the full version use DEFAULT_ZOOM_LEVEL for the move check.
        changeDepartureLocation(latLng, padding, cacheRequest, needNotify, moveAnimate, -1);
    }

    @Override
    public void changeDepartureLocation(final LatLng latLng, Padding padding, boolean cacheRequest, boolean needNotify, boolean moveAnimate, float focusLevel) {
        L.info(TAG, "changeDepartureLocation");
        // Starts the controller on demand. With a null target, the method only resends the cached
        // address.
        if (latLng != null) {
            if (!isStarted()) {
                start();
            }
            recoverNetworkRequest = false;
            L.info(TAG, "changeDepartureLocation move to %s", latLng);
            // Saved for the next dispatch. A false value suppresses exactly one callback, because
            // every gated dispatch resets it to true.
            mNeedNotify = needNotify;
            this.mPadding = padding;
            if (mParamConfig == null) {
                L.info(TAG, "changeDepartureLocation mParamConfig is null.");
                return;
            }
            float theLevel = DEFAULT_ZOOM_LEVEL;
            // Only positive focus levels override the default of 18, so 0 and -1 both mean "use
            // the default".
            if (focusLevel > 0) {
                theLevel = focusLevel;
            }
            if (checkNeedMoveCamera(latLng, theLevel)) {
                //需要移动地图从而引起中心点的变换
                if (latLng != null) {
                    L.info(TAG, "changeDepartureLocation need adinateCamera map...");
                    needNotifyAddressByStartDrag = true;
                    // For a back-to-location move, the task counter is moved on before the camera
                    // moves.
                    if ("back_to_loc".equals(SyncDepartureLocationStore.getInstance().getOperation())) {
                        lastLoadingTaskId.incrementAndGet();
                    }
                    // getBestLevel currently always yields 18, so without a focus level the move
                    // zooms to 18.
                    float level = focusLevel > 0 ? focusLevel : getBestLevel(latLng, padding);
                    animateCamera(new LatLng(latLng.latitude, latLng.longitude), padding, moveAnimate, level);
                }
            } else {
                //不需要移动地图
                if (mNeedNotify) {
                    // With no camera move, no new stop event is expected, so the stored address is
                    // pushed again through the store. The current camera target is used as the
                    // position, and the source is "frontend" only for recommended points.
                    CommonAddressResult result = SyncDepartureLocationStore.getInstance().getDepartureAddress();
                    if (result != null) {
                        SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(result.getAddress(), result.isRecommendPoi(), mParamConfig.getMap().getCameraPosition().target, result.getLanguage(), SyncDepartureLocationStore.getInstance().getOperation(), result.isRecommendPoi() ? "frontend" : "none");
                        RpcPoi start = result.getAddress();
                        L.info(TAG, "changeDepartureLocation the same point move to %s", start == null ? "no_start" : start.toString());
                    }
                }
            }
        } else {
            //中心点非法
            if (mNeedNotify) {
                CommonAddressResult result = SyncDepartureLocationStore.getInstance().getDepartureAddress();
                if (result != null) {
                    SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(result.getAddress(), result.isRecommendPoi(), mParamConfig.getMap().getCameraPosition().target, result.getLanguage(), SyncDepartureLocationStore.getInstance().getOperation(), result.isRecommendPoi() ? "frontend" : "none");
                    RpcPoi start = result.getAddress();
                    L.info(TAG, "changeDepartureLocation the same point move to %s", start == null ? "no_start" : start.toString());
                }
            }
        }
    }


    @Override
    public boolean isStarted() {
        return isControllerStart;
    }

    @Override
    public void removeDepartureMarker() {
        // Detaches the click listener before removing the marker; removal goes through a static
        // call keyed by the config.
        if (hpCommonPoiMarker != null) {
            hpCommonPoiMarker.getMarker().setOnClickListener(null);
            HpNewCommonPoiMarker.removeMarker(mParamConfig);
            hpCommonPoiMarker = null;
        }
    }

    @Override
    public void addDepartureAddressChangedListener(OnDepartureAddressChangeListener listener) {
        L.info(TAG, "add address change listener");
        // Duplicate registrations are ignored, so each listener receives each event at most once.
        if (!departureAddressChangedListeners.contains(listener)) {
            departureAddressChangedListeners.add(listener);
        }
    }

    @Override
    public void removeDepartureAddressChangedListener(OnDepartureAddressChangeListener listener) {
        L.info(TAG, "remove address change listener");
        if (departureAddressChangedListeners.contains(listener)) {
            departureAddressChangedListeners.remove(listener);
        }
    }

    public LatLng getLatLngFromCommon(CommonAddressResult cAddressResult) {
        // Returns null when the result, its address or the base info is missing.
        if (cAddressResult == null) {
            return null;
        }
        if (cAddressResult.getAddress() != null && cAddressResult.getAddress().base_info != null) {
            return new LatLng(cAddressResult.getAddress().base_info.lat, cAddressResult.getAddress().base_info.lng);
        }
        return null;
    }

    public CommonLatLngInfo getCenterMarkerLatLng() {
        LatLng centerLatLng = null;
        // The center stays null when the map or its camera position is unavailable.
        if (mParamConfig != null && mParamConfig.getMap() != null && mParamConfig.getMap().getCameraPosition() != null) {
            centerLatLng = mParamConfig.getMap().getCameraPosition().target;
        }

        String coordType = "gcj02";
        String mapType = CommonPoiSelectUtil.convert2MapType(mParamConfig.getMap().getMapVendor());
        // The "gmap" and "imap" vendor types are labelled wgs84; every other vendor is labelled
        // gcj02.
        if ("gmap".equals(mapType) || "imap".equals(mapType)) {
            coordType = "wgs84";
        }
        return new CommonLatLngInfo(centerLatLng, coordType);
    }

    @Override
    public <T extends BaseBubble> T createDepartureBubble(Class<T> bubbleType, String desc) {
        // Returns null until the pin marker and its bubble layout exist.
        if (hpCommonPoiMarker != null && hpCommonPoiMarker.getMarker() != null && hpCommonPoiMarker.getMarker().getBubbleLayout() != null) {
            return CommonPoiSelectBubbleFactory.createBubble(bubbleType, hpCommonPoiMarker.getMarker().getBubbleLayout(), desc);
        }
        return null;
    }

    @Override
    public void removeDepartureBubble(boolean doShowAnim) {
        if (hpCommonPoiMarker != null && hpCommonPoiMarker.getMarker() != null) {
            hpCommonPoiMarker.getMarker().removeViewFromBubbleLayout(doShowAnim);
        }
    }

    @Override
    public void handleScroll() {
        // Only the first scroll of a gesture moves the task counter, fires the start-dragging
        // callback, creates the pin and sets the operation to "drag_map". Later scrolls in the
        // same gesture skip this block.
        if (!isDraging) {
            L.debug(TAG, "onScroll ");

            onStartDragging();
            addDepartureMarker();

            // 正在拖动地图的时候，触发出发点开始拖动监听
            isDraging = true;
            setOperation("drag_map");
        }
        // On the first scroll after the map was stable, the counter moves on again and the map is
        // marked unstable.
        if (isMapStable) {
            lastLoadingTaskId.getAndIncrement();
            isMapStable = false;
        }
    }

    private void onStartDragging() {
        // The counter is moved on before listeners are told about the drag.
        lastLoadingTaskId.getAndIncrement();
        dispatchOnStartDragging();
    }

    /**
     * 触发更新逆地址解析刷新
     */
    @Override
    public void handleUp() {
        // Stop and zoom checks run only when the map center has moved off the stored departure
        // point.
        if (!LatLngUtil.isSameLatLng(SyncDepartureLocationStore.getInstance().getDepartureLatLng(), getMapCenterLatlng())) {
            checkMapStopMove(false);
            checkZoomChanged();
        }
    }

    /**
     * 地图停止移动
     */
    @Override
    public void onMapStopMove(boolean isMapAnimal) {
        // Without a camera position there is no center to evaluate, so nothing happens.
        if (mParamConfig.getMap().getCameraPosition() == null) {
            return;
        }

        LatLng centerLatLng = mParamConfig.getMap().getCameraPosition().target;

        String operation = SyncDepartureLocationStore.getInstance().getOperation();

        // Leaving the distance circle overrides every other outcome. The circle is matted, the
        // start element is redrawn, and recommend marks, intersection fetches and the recommend
        // list are cleared. Then the callback fires once per distinct center, and the method
        // returns without a lookup.
        boolean isOverCircle = departureMapElementController.isOverDistanceCircle(centerLatLng);
        if (isOverCircle) {

            L.info(TAG, "onMoveStopMove isOver Circle...");
            if (!LatLngUtil.isSameLatLng(centerLatLng, preOverCenterPoint)) {
                L.info(TAG, "onMoveStopMove isOver Circle isNot same with preOverCenterPoint");
                departureMapElementController.mattingCircle();
                departureMapElementController.drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(), true, new DepartureStartMarkClickListener(mParamConfig, departureMapElementController));

                commonRecommendMarkerController.removeRecommendMarks();
                departureMapElementController.removeIntersectFetch();
                dispatchOnDragOuterCircle(centerLatLng, operation);
                preOverCenterPoint = centerLatLng;
                SyncDepartureLocationStore.getInstance().clearRecommendPoiList();
            }
            return;
        } else {
            departureMapElementController.resetCircle();
        }
        // notifyExplicitly starts true. With operation "back_to_loc", with no valid stored
        // address, or when no rule below matches, the method therefore ends by starting a new
        // SyncDepartureLoadingTask.
        boolean notifyExplicitly = true;
        RpcPoi theRpcPoi = null;

        L.info(TAG, "onMapStopMove" + (centerLatLng != null ? centerLatLng : "") + "--getDepartureLatLng()==" + (SyncDepartureLocationStore.getInstance().getDepartureLatLng() != null ? SyncDepartureLocationStore.getInstance().getDepartureLatLng() : ""));

        //根据最新的选址器更新下推荐点
        if (commonRecommendMarkerController != null) {
            // Recommend marker names are refreshed for the new center before any branch below is
            // chosen.
            commonRecommendMarkerController.updateRecommendMarkerName(centerLatLng);
        }

        //非返回原点操作：这里有圈点，围栏，推荐点
        if (!"back_to_loc".equals(SyncDepartureLocationStore.getInstance().getOperation())) {
            CommonAddressResult commonAddressResult = SyncDepartureLocationStore.getInstance().getDepartureAddress();
            if (commonAddressResult == null || commonAddressResult.getAddress() == null || SyncDepartureLocationStore.getInstance().getDepartureLatLng() == null) {
                //当前没有有效的出发地址
            } else if (LatLngUtil.isSameLatLng(centerLatLng, SyncDepartureLocationStore.getInstance().getDepartureLatLng())) {
                //两个点重合：更新大头针（检测点身份 -> 推荐点？非推荐点？）
                notifyExplicitly = (lastCameraInvalidRegion & (InvalidRegion.INTERSECTION | InvalidRegion.OUTSIDE)) != 0;
                // Settling back on the departure point after being outside the circle or in a
                // fence requests a fresh lookup and relabels the operation "back_to_loc". Each
                // flag is cleared, so the next return to the same point without a new excursion
                // makes no request.
                if ((lastCameraInvalidRegion & InvalidRegion.OUTSIDE) != 0) {
                    setOperation("back_to_loc");
                    lastCameraInvalidRegion &= ~InvalidRegion.OUTSIDE;
                }
                if ((lastCameraInvalidRegion & InvalidRegion.INTERSECTION) != 0) {
                    setOperation("back_to_loc");
                    lastCameraInvalidRegion &= ~InvalidRegion.INTERSECTION;
                }
                L.info(TAG, "onMapStopMove centerLatLng getDepartureLatLng isSameLatLng poiChanged: " + notifyExplicitly);

            } else {
                //点与点不重合
                FenceInfo currentFenceInfo = SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
                // Inside a fence there is no lookup. Listeners get the fence bubble text once per
                // distinct center, which also sets the INTERSECTION flag.
                if (commonFenceController.positionIsInFence(currentFenceInfo, centerLatLng)) {
                    //有围栏
                    notifyExplicitly = false;
                    L.info(TAG, "onMapStopMove centerLatLng positionIsInFence poiChanged: " + notifyExplicitly);
                    if (!LatLngUtil.isSameLatLng(lastTimeInFenceLatLng, centerLatLng)) {
                        dispatchOnDepartureAddressChangedFetch(currentFenceInfo.fenceBubbleDesc, centerLatLng, SyncDepartureLocationStore.getInstance().getOperation());
                        lastTimeInFenceLatLng = centerLatLng;
                    }
                    return;
                }

                //没有围栏
                String theOperation = SyncDepartureLocationStore.getInstance().getOperation();
                int mapDragTimes = SyncDepartureLocationStore.getInstance().getMapDragTimes();

                // Snapping is tried only after a user drag. The recommend list is checked within
                // 15.0F first, then the element controller's sensing, which is told whether an
                // invalid-region flag is set.
                if ("drag_map".equals(theOperation)) {
                    // 感知附近是否有推荐点
                    List<RpcPoi> recommendPoiList = SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList();
                    theRpcPoi = getCommonRecommendMarkerController().sensing(centerLatLng, recommendPoiList, mapDragTimes, "sync_departure_sensing_type", 15.0F);
                    if (theRpcPoi == null) {
                        theRpcPoi = departureMapElementController.sensing(centerLatLng, mapDragTimes, (lastCameraInvalidRegion & (InvalidRegion.INTERSECTION | InvalidRegion.OUTSIDE)) != 0);
                    }
                }

                // On a snap, the recommended point becomes the departure address with source
                // "frontend". The start element is redrawn, the camera adsorbs to the point, and
                // the drag count goes up by one.
                if (theRpcPoi != null && mParamConfig != null) {
                    // 有推荐点：通知地址变化，更新起点marker，吸附到推荐点
                    LatLng latLng = new LatLng(theRpcPoi.base_info.lat, theRpcPoi.base_info.lng);
                    SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(theRpcPoi, true, latLng, LocaleCodeHolder.getInstance().getCurrentLang(), theOperation, "frontend");
                    L.info(TAG, "onMapStopMove map_stable_absorb_5 move to %s ", theRpcPoi.toString());
                    boolean isOrderStart = isOrderStart(theRpcPoi);
                    departureMapElementController.drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(), !isOrderStart, new DepartureStartMarkClickListener(mParamConfig, departureMapElementController));
                    updateRecommendDepartureMarksAndAdsorb(theRpcPoi, null, true, null);
                    SyncDepartureLocationStore.getInstance().setMapDragTimes(SyncDepartureLocationStore.getInstance().getMapDragTimes() + 1);
                    return;
                } else {
                    // 无推荐点
                    RpcPoi theNearestRpcPoi = CommonPoiSelectUtil.findSameAddr(SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList(), centerLatLng);
                    if (theNearestRpcPoi != null) {
                        // 与推荐点重合，直接回调
                        boolean isOrderStart = isOrderStart(theNearestRpcPoi);
                        departureMapElementController.drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(), !isOrderStart, new DepartureStartMarkClickListener(mParamConfig, departureMapElementController));
                        SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(theNearestRpcPoi, true, centerLatLng, LocaleCodeHolder.getInstance().getCurrentLang(), SyncDepartureLocationStore.getInstance().getOperation(), "frontend");
                        L.info(TAG, "task_start_asborb_recommend same point move to %s", theNearestRpcPoi.toString());
                        return;
                    }

                    // 与当前出发地址重合
                    CommonAddressResult currentDeparCAddress = SyncDepartureLocationStore.getInstance().getDepartureAddress();
                    // A center equal to the current departure address reports that address again
                    // with its recommend flag and the current language.
                    if (currentDeparCAddress != null) {
                        RpcPoi theCurrentRpcPoi = currentDeparCAddress.getAddress();
                        if (theCurrentRpcPoi.base_info != null && LatLngUtil.isSameLatLng(centerLatLng, new LatLng(theCurrentRpcPoi.base_info.lat, theCurrentRpcPoi.base_info.lng))) {
                            // 与当前出发点重合，直接回调
                            SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(theCurrentRpcPoi, currentDeparCAddress.isRecommendPoi(), centerLatLng, LocaleCodeHolder.getInstance().getCurrentLang(), SyncDepartureLocationStore.getInstance().getOperation(), "frontend");
                            L.info(TAG, "task_start_departure same point move to %s", theCurrentRpcPoi.toString());
                            return;
                        }
                    }
                    L.info(TAG, "onMapStopMove default poiChanged: true");
                }
            }

            L.info(TAG, "onMapStopMove last decide do action poiChanged: " + notifyExplicitly + ", needNotifyAddressByStartDrag: " + needNotifyAddressByStartDrag);
            // Reached only from the same-point branch with no flags set. The cached address is
            // resent when a drag or load has asked for it, and no new task starts.
            if (!notifyExplicitly && needNotifyAddressByStartDrag) {
                if (commonAddressResult != null) {
                    SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(commonAddressResult.getAddress(), commonAddressResult.isRecommendPoi(), centerLatLng, commonAddressResult.getLanguage(), SyncDepartureLocationStore.getInstance().getOperation(), commonAddressResult.isRecommendPoi() ? "frontend" : "none");
                    RpcPoi start = commonAddressResult.getAddress();
                    L.info(TAG, "onMapStopMove _map_stable_default move to %s ", start == null ? "no_start" : start.toString());
                }
            }
        }

        if (notifyExplicitly) {
            // incrementAndGet gives the new task a fresh id, one higher than any handed out
            // before.
            SyncDepartureLoadingTask.performNewTask(null, this, lastLoadingTaskId.incrementAndGet());
        }
    }


    /**
     * 触发地图缩放事件
     */
    @Override
    public void onZoomChanged() {
        boolean isInFence = false;
        if (mParamConfig.getMap() != null && mParamConfig.getMap().getCameraPosition() != null) {
            LatLng currentLatlng = mParamConfig.getMap().getCameraPosition().target;
            FenceInfo currentFenceInfo = SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
            // Inside a fence, zoom changes leave recommend markers and the camera untouched;
            // outside, the recommend points near the center are redrawn and the camera adsorbs to
            // them.
            isInFence = commonFenceController.positionIsInFence(currentFenceInfo, currentLatlng);
        }
        if (!isInFence) {
            updateRecommendDepartureMarksAndAdsorb();
        }
    }

    /**
     * 更新推荐点marker
     *
     * @param theRpcPoi
     */
    public void updateRecommendMarkers(RpcPoi theRpcPoi) {
        // Redraws the recommend marks from the store's list, language, fence and departure
        // address. The given point is the one passed to the marker controller, and marker clicks
        // go to a listener bound to the current pin.
        String theLang = SyncDepartureLocationStore.getInstance().getCurrentStoreLang();
        FenceInfo fenceInfo = SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
        CommonAddressResult departureAddress = SyncDepartureLocationStore.getInstance().getDepartureAddress();
        commonRecommendMarkerController.addRecommendMarks(SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList(), new DepartureRDMarkClickListener(mParamConfig, getHpCommonPoiMarker()), theRpcPoi, theLang, fenceInfo, departureAddress, 15.0F, false);
    }

//--------------------------------相机动画相关(包括计算缩放大小 / 把内边距带入计算 /其它)----------

    public float getBestLevel(LatLng cameraLatLng, Padding padding) {
        // Ignores both arguments and returns DEFAULT_ZOOM_LEVEL.
        return DEFAULT_ZOOM_LEVEL;
    }

    /**
     * 移动地图到指定点
     *
     * @param targetLatLng 目标点
     */
    public void animateCamera(final LatLng targetLatLng, Padding padding, boolean moveAnimate, Float level) {
        if (targetLatLng == null) {
            return;
        }
        // 设置内边距
        Map map = mParamConfig.getMap();
        // Padding is applied to the map before the move and stays set after it; a null padding
        // keeps whatever padding the map has.
        if (padding != null) {
            L.info(TAG, "set map padding left:%s top:%s right:%s bottom:%s", padding.left, padding.top, padding.right, padding.bottom);
            map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }

        // 地图动画
        mParamConfig.getMap().stopAnimation();
        CameraUpdate cameraUpdate;

        // A null level or exactly -1 keeps the current zoom and only recenters. Any other value,
        // including 0, sets the zoom.
        if (level != null && level.floatValue() != -1f) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(targetLatLng, level);
        } else {
            cameraUpdate = CameraUpdateFactory.newLatLng(targetLatLng);
        }

        // The animated path runs for 100 ms; otherwise the camera jumps at once.
        if (moveAnimate) {
            cameraUpdate.getCameraUpdateParams().animated = true;
            int timeMs = 100;
            mParamConfig.getMap().animateCamera(cameraUpdate, timeMs, null);
        } else {
            mParamConfig.getMap().moveCamera(cameraUpdate);
        }
        L.info(TAG, "animateCamera latlng: " + targetLatLng);
    }

    /**
     * 检测是否需要移动
     *
     * @param targetLatLng 目标点
     * @param targetLevel  目标地图缩放比
     * @return 检测结果
     */
    private boolean checkNeedMoveCamera(LatLng targetLatLng, Float targetLevel) {
        // Returns true as soon as the center differs from the target. With the same center, it
        // also returns true when there is no valid stored address, when the address language
        // differs from the current one, when the center is off the stored point, or for a
        // suggest/recommend operation.
        LatLng mapCenterLatlng = getMapCenterLatlng();
        if (!LatLngUtil.isSameLatLng(mapCenterLatlng, targetLatLng)) {
            return true;
        }

        CommonAddressResult currentCommonAddressResult = SyncDepartureLocationStore.getInstance().getDepartureAddress();
        if (currentCommonAddressResult == null || currentCommonAddressResult.getAddress() == null || SyncDepartureLocationStore.getInstance().getDepartureLatLng() == null) {
            // 没有有效的出发地址，需要移动
        } else if (!LocaleCodeHolder.getInstance().getCurrentLang().equals(currentCommonAddressResult.getLanguage())) {
            // 切换了语言，需要移动
            return true;
        } else if (!LatLngUtil.isSameLatLng(mapCenterLatlng, SyncDepartureLocationStore.getInstance().getDepartureLatLng())) {
            // 出发点与地图中心不一致，需要移动
            return true;
        } else if (SyncDepartureLocationStore.getInstance().isSugOrRecOperation()) {
            // suggest或推荐操作，需要移动
        } else {
            // Only in the remaining case can the camera stay put: no level given, or a level equal
            // to the camera zoom.
            if (targetLevel == null) {//缩放级别没给，采用地图当前值，视野不变化
                L.info(TAG, "using last zoom level.");
                return false;
            }
            // A missing camera position counts as zoom 0, so any positive target level then forces
            // a move. The comparison is exact: 18.0 against 18.0 means no move.
            float currentLevel = mParamConfig.getMap().getCameraPosition() != null ? (float) mParamConfig.getMap().getCameraPosition().zoom : 0;
            if (targetLevel.equals(currentLevel)) {
                L.info(TAG, "zoom level the same.");
                return false;
            }
        }
        return true;
    }

    public CommonRecommendMarkerController getCommonRecommendMarkerController() {
        return commonRecommendMarkerController;
    }

    public void dispatchOnStartDragging() {
        // Re-arms both notification flags. Unlike the other dispatches, the start-dragging
        // callback is posted without checking mNeedNotify.
        needNotifyAddressByStartDrag = true;
        mNeedNotify = true;
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info(TAG, "对外回调：触发点开始拖动");
                for (OnDepartureAddressChangeListener listener : departureAddressChangedListeners) {
                    listener.onStartDragging();
                }

            }
        });
    }


    public void dispatchOnDragOuterCircle(final LatLng latLng, final String operation) {
        // The OUTSIDE flag is recorded before the notify check, so onMapStopMove still sees the
        // excursion even when the callback itself is suppressed.
        lastCameraInvalidRegion |= InvalidRegion.OUTSIDE;
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnDepartureAddressChangeListener listener : departureAddressChangedListeners) {
                    listener.onDragOuterCircle(latLng, operation);
                }
            }
        });
    }

    public void dispatchOnDepartureAddressChangedFetch(final String inFenceBubbleDesc, final LatLng targetResult, final String operation) {
        // Records INTERSECTION the same way; when suppressed, the call only re-enables
        // notifications.
        lastCameraInvalidRegion |= InvalidRegion.INTERSECTION;
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info(TAG, "对外回调：出发点到围栏区域 latLng:" + (targetResult != null ? targetResult : ""));
                for (OnDepartureAddressChangeListener listener : departureAddressChangedListeners) {
                    listener.onCommonAddressChangedFetch(inFenceBubbleDesc, targetResult, operation);
                }
            }
        });
    }

    public void dispatchOnDepartureLoading(final LatLng pinLocation, final String coType) {
        // Unlike the other gated dispatches, a suppressed loading callback leaves mNeedNotify
        // false, so the later result callback is suppressed too.
        needNotifyAddressByStartDrag = true;
        if (!mNeedNotify) {
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info(TAG, "对外回调：出发点开始Loading location %s", pinLocation == null ? "no_latlng" : pinLocation.toString());
                for (OnDepartureAddressChangeListener listener : departureAddressChangedListeners) {
                    listener.onLoading(pinLocation, coType);
                }
            }
        });
    }

    public void dispatchOnFetchDepartureAddressFailed(final LatLng latLng, final String operation) {
        // A suppressed failure consumes the suppression and re-enables later callbacks.
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info(TAG, "对外回调：出发点反查失败, latLng:" + (latLng != null ? latLng : ""));
                for (OnDepartureAddressChangeListener listener : departureAddressChangedListeners) {
                    listener.onFetchAddressFailed(latLng, operation);
                }
            }
        });
    }

    public void dispatchOnDepartureAddressChanged(final CommonAddressResult address) {
        // A suppressed address change consumes the suppression, and later results are delivered
        // again.
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info(TAG, "对外回调：出发点地址发生变化:%s", address == null ? "no_address" : address.getDisplayName());
                for (OnDepartureAddressChangeListener listener : departureAddressChangedListeners) {
                    listener.onCommonAddressChanged(address);
                }
            }
        });
    }

    public void dispatchOnDepartureCityChanged(final CommonAddressResult address) {
        // Not gated by mNeedNotify. A city change from "change_city" resets the drag count, and
        // the new city becomes the baseline for the next detectCity comparison before listeners
        // are told.
        if ("change_city".equals(address.getOperation())) {
            resetMapDragTimes();
        }
        if (address.getAddress() != null) {
            CommonCityModel commonCityModel = new CommonCityModel(address.getAddress().base_info.city_name, address.getAddress().base_info.city_id);
            SyncDepartureLocationStore.getInstance().setPreDepartureCityModel(commonCityModel);
        }

        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info(TAG, "对外回调：出发点城市发生变化");
                for (OnDepartureAddressChangeListener listener : departureAddressChangedListeners) {
                    listener.onCityChanged(address);
                }
            }
        });
    }

    public CommonLocation getCurrentLocation() {
        return mCurrentCommonLocation;
    }

    @Override
    public void setOperation(String operation) {
        // The operation is stored in the singleton; onMapStopMove, changeDepartureLocation and the
        // dispatched callbacks read it from there.
        SyncDepartureLocationStore.getInstance().setOperation(operation);
    }

    public HpNewCommonPoiMarker getHpCommonPoiMarker() {
        return hpCommonPoiMarker;
    }

    private boolean isOrderStart(RpcPoi rpcPoi) {
        // True only when the point's position matches the store's order start point. The result
        // decides the flag passed when the start element is redrawn after a snap.
        if (rpcPoi != null && rpcPoi.base_info != null) {
            LatLng startRecommend = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
            if (isOrderStar(startRecommend)) {
                return true;
            }
        }
        return false;
    }

    private boolean isOrderStar(LatLng theLng) {
        RpcPoi orderStartPoint = SyncDepartureLocationStore.getInstance().getOrderStartPoint();
        if (theLng != null && orderStartPoint != null && orderStartPoint.base_info != null) {
            LatLng theOrderStartPoint = new LatLng(orderStartPoint.base_info.lat, orderStartPoint.base_info.lng);
            boolean isSameLng = LatLngUtil.isSameLatLng(theLng, theOrderStartPoint);
            if (isSameLng) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleCameraChange(CameraPosition cameraPosition) {
    }

    public DepartureMapElementController getDepartureMapElementController() {
        return departureMapElementController;
    }
}
