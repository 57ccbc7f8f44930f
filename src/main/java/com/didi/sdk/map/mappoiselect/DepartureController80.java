/*
 * Keeps a map's departure pin in step with the camera and resolves an address for it. The inner
 * Listener turns gesture and camera callbacks into drag, touch and stability flags.
 * handleMapStable then uses those flags to re-announce the stored address, snap to a recommended
 * or fence point, or start a loading task for the map center. Results come back as DefaultEvents
 * through onReceive and are posted on the UI thread to the registered
 * OnDepartureAddressChangedListener instances. Most address, fence and operation state lives in
 * the DepartureLocationStore singleton. start must run before callbacks take effect, and stop
 * undoes its registrations and makes earlier task ids stale.
 */
package com.didi.sdk.map.mappoiselect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubbleFactory;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.newbubble.NewCommonMarkerWrapperView;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.fence.FenceController;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.didi.sdk.map.mappoiselect.listener.IControllerMessageCallBack;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.recommend.NewDepartureRDMarkClickListener;
import com.didi.sdk.map.mappoiselect.recommend.RecommendDepartureController;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.MapInitStageReporter;
import com.sdk.poibase.L;
import com.sdk.poibase.TrackMainPageElementLaunch;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV3FunctionArea;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 负责获取出发点地址信息、维护地址状态。
 */
public class DepartureController80 implements IDepartureController {

    public static final String TAG = "DepartureController80";

    /**
     * These are DefaultEvent.what values read by doReceiveAddressChangeEvent. For a success,
     * event.obj carries a DepartureAddress; for an error, it carries the LatLng whose lookup
     * failed.
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;
    /**
     * Handled only by doReceiveGeoFenceChangeEvent, which copies the Bundle's two int arrays under
     * the keys below into a local broadcast with the action below.
     */
    public static final int WHAT_GEO_FENCE_ALREADY_CHANGED = 3;
    public static final String OLD_GEO_FENCE_DATA_KEY = "OLD_GEO_FENCE_DATA_KEY";
    public static final String NEW_GEO_FENCE_DATA_KEY = "NEW_GEO_FENCE_DATA_KEY";
    public static final String ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED = "com.didi.sdk.map.mappoiselect.ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED";
    /** 是否移动到吸附点 */
    private boolean mMove2AdsorbPoint = true;
    /** 是否回调外部出发点监听 */
    private boolean mNeedNotify = true;
    /**
     * Supplies the map, context, biz id, departure type and visitor mode. The constructor
     * dereferences it at once, so a null argument fails there.
     */
    private IDepartureParamModel mDepartureParam;
    /**
     * The last target given to the seven-argument changeDepartureLocation; stop clears it.
     */
    private LatLng mDepartureLocation;
    /**
     * The pin marker. It stays null until addDepartureMarker sees a map with non-zero width, and
     * removeDepartureMarker sets it back to null.
     */
    private HpNewCommonPoiMarker hpNewCommonPoiMarker;
    /**
     * Callbacks to these listeners are posted to the UI thread. Adding an already present listener
     * is ignored, so each listener gets one call per dispatch.
     */
    private List<DepartureController.OnDepartureAddressChangedListener> departureAddressChangedLisnters = new ArrayList<>();
    public DepartureController60.DepartureParkingCallBack mDepartureParkingCallBack;
    private Context mContext;
    private Location mCurrentLocation;
    private boolean isDraging = false;//当前地图是否在拖动
    private boolean isMapStable = false;//地图是否处于稳定状态
    private boolean isTouchUp = true;//是否手指抬起状态
    private boolean isGestureTriggerd = false;//是否触发了手势事件
    private boolean isTwoFingerMoveAgainst = false;//是否触发了双指旋转或者缩放事件
    private float lastZoom = -1.0f;// 记录上次的地图级别 -1表示地图没有操作
    /**
     * One instance serves as both the gesture listener and the camera listener. unRegisterListener
     * can therefore remove exactly what registerListener added.
     */
    private Listener listener = new Listener();
    private NetworkReceiver networkReceiver = new NetworkReceiver();
    /**
     * Starts at -1. Every loading or reverse task is handed incrementAndGet. Drags, stop and
     * back_to_loc also bump it, so an id given to an earlier task no longer equals
     * getLastLoadingTaskId.
     */
    private AtomicInteger lastLoadingTaskId = new AtomicInteger(-1);
    /**
     * 是否处理地图stable回调
     */
    private static boolean enableMapStable = false;

    /**
     * 是否有推荐点吸附
     */
    private RpcPoi adsorptionAddr = null;
    /**
     * start sets this and stop clears it. While it is false, a second start is not ignored, stop
     * skips its teardown, and updateRecommendDepartureMarksAndAdsorbInternal does nothing.
     */
    private boolean isControllerStart = false;
    /**
     * Padding from the last changeDepartureLocation or forcePerformTask. Fence best-level lookups
     * use it, and doDepartureBestView falls back to the default level while it is null.
     */
    private Padding mPadding;
    /**
     * When this is true and the pin has not moved, handleMapStable re-announces the stored address
     * instead of staying silent. start, drags and loading set it; address and failure events and
     * applied station points clear it.
     */
    private boolean needNotifyAddressByStartDrag = false;
    /**
     * The connectivity seen at the last check. NetworkReceiver compares the new state with it so
     * that only a change from disconnected to connected triggers a reload.
     */
    private boolean networkConnected = false;
    private String mBusinessCallerId;
    private String mBusinessExtendParams;
    // 是否改变车型需要请求
    private boolean forceRequestByChangeProduct = false;
    // 是否拖动过地图（用于埋点）
    private boolean isDraged4Track = false;
    /**
     * Set when a reconnect re-runs checkMapStopMove. doReceiveAddressChangeEvent reads it to skip
     * annotation tracking, then clears it.
     */
    private boolean recoverNetworkRequest = false;

    /**
     * Receives onMapFromMin2Max and onMapOperationTriggerV8 calls, but only while isVersion8Min is
     * true. A null value means those calls are skipped.
     */
    private IMapOperationTriggerListener mapOperationTriggerListener;

    //是否拖动过地图
    private static boolean hasDragged = false;

    /** The departure flow this controller runs; the stored addresses are marked with it. */
    protected DepartureControllerType getControllerType() {
        return DepartureControllerType.DEPARTURE_V8;
    }

    /** Starts this flow's loading task for the pin (a stored or recommended point may answer it). */
    protected void performLoadingTask(DepartureLatLngInfo pin, boolean move2NearestPoint, int taskId,
                                      boolean move2AdsorbPoint, boolean needNotify) {
        // Both hooks, like getControllerType, are protected, so a subclass can run another loading
        // flow through the same controller logic.
        DepartureLoadingTask80.performNewTask(pin, this, move2NearestPoint, taskId, move2AdsorbPoint, needNotify);
    }

    /** Starts this flow's loading task that always asks the server for the pin's address. */
    protected void performReverseTask(DepartureLatLngInfo pin, boolean move2NearestPoint, int taskId, boolean needNotify) {
        DepartureLoadingTask80.performNewTask(pin, this, move2NearestPoint, taskId, needNotify);
    }

    public static void resetMapDragTimes() {
        // handleMapStable increments this store counter each time a drag snaps to a recommended
        // point. It is reset here on stop and on change_city.
        DepartureLocationStore.getInstance().setMapDragTimes(0);
    }

    public static void resetEnableMapStable() {
        // The flag is static, so the reset affects every instance. After it, onMapStable calls are
        // ignored until the next camera change sets the flag again.
        enableMapStable = false;
    }

    public static boolean isHasDragged() {
        // Static and shared by all instances. Any instance's onScroll sets it to true; only
        // setHasDragged sets it back.
        return hasDragged;
    }

    public static void setHasDragged(boolean hasDragged) {
        DepartureController80.hasDragged = hasDragged;
    }

    /**
     * 目前的状态下这里的命名 名称是对应 新气泡的  高度
     * @return
     */
    public int getDepartureMakeHeight() {
        // Returns 0 when either the marker or the param is missing. addDepartureMarker treats a 0
        // height on an existing marker as broken and rebuilds it.
        if (hpNewCommonPoiMarker != null && mDepartureParam != null) {
            return hpNewCommonPoiMarker.getMakerHeight();
        }
        return 0;
    }

    /**
     * 是否展示推荐点名称
     **/
    private boolean isDisplayNameWithAdsorbPoint = false;

    //是否展示8.0Min
    private boolean isVersion8Min = false;

    /**
     * onMapStopMove reads this, and the recommend-mark click listener reads it through
     * isNeedTrriger. When it is false, a one-finger drag in min mode does not ask the listener to
     * grow the map.
     */
    private boolean isAllowTigger = true;//是否允许拖动触发

    /**
     * Its page id selects the fence minimum level; wherever it is null, this class falls back to
     * level 14. It is also forwarded to the recommend controller, and stop clears it.
     */
    private IConfigInfoProvider configInfoProvider;

    //是否已经获取过上车点
    public boolean isHasGetDeparture = false;

    /**
     * Shows the recommended departure markers and their names, and senses snap points during
     * drags. Created once in the constructor and never replaced.
     */
    private RecommendDepartureController recommendDepartureController;
    private FenceController fenceController;
    /**
     * True from the start of a min-to-max style animation until it ends or is cancelled.
     * startMapStyleAnimation uses it to drop a repeat request with the same bottom padding.
     */
    private boolean isMinToMaxAnimation = false;

    private static volatile boolean mNeedJumpAfterAsorb = false;

    public void forceMapStable() {
        // Enabling the static flag here lets handleMapStable proceed even if no camera change has
        // been seen since resetEnableMapStable.
        if (!enableMapStable) {
            enableMapStable = true;
        }
        // Runs the same settle path as a real onMapStable, so it can start a load or a snap. It
        // does not clear the gesture flags the way onMapStable does.
        handleMapStable();
    }

    //获取地图中心点的经纬度
    public LatLng getMapCenterLatlng() {
        // Returns null if the param, map or camera position is missing. Callers such as
        // isSameLatLng then receive that null.
        LatLng centerLatlng = null;
        if (mDepartureParam != null && mDepartureParam.getMap() != null && mDepartureParam.getMap().getCameraPosition() != null) {
            centerLatlng = mDepartureParam.getMap().getCameraPosition().target;
        }
        return centerLatlng;
    }

    //marker气泡点击监听
    private View.OnClickListener mBubbleClickListener;

    public DepartureController80(IDepartureParamModel departureParam) {
        mDepartureParam = departureParam;
        mContext = departureParam.getContext();
        this.recommendDepartureController = new RecommendDepartureController(departureParam,true);
        this.fenceController = new FenceController(departureParam);
    }

    /**
     * Starts at -1 and records the bottom padding of the last animation that was started, for the
     * duplicate check below.
     */
    private int lastPaddingBottom = -1;

    /**
     * @param targetPadding ：地图定位的目标
     * @param departureAnimationCallback //地图动画回调，在动画结束时回调
     * @param isMinToMAx true 8.0的地图到全屏  false 全屏到8.0
     */
    @Override
    public void startMapStyleAnimation(final long duration, final Padding targetPadding, final DepartureAnimationCallback departureAnimationCallback, final boolean isMinToMAx) {
        // Padding is interpolated from the map's current padding to targetPadding over the given
        // duration. Gestures are turned off while it runs.
        final Map mMap = mDepartureParam.getMap();
        if (null == mMap || null == mMap.getCameraPosition()) {
            L.info("departure", "startMapStyleAnimation-1-null == mMap || null == mMap.getCameraPosition()");
            return;
        }
        int bottom = 0;
        if (targetPadding != null) {
            bottom = targetPadding.bottom;
        }
        //正在执行最大化动画且目标padding相同时，不再重复执行
        if (isMinToMaxAnimation && lastPaddingBottom == bottom) {
            L.info("departure", "startMapStyleAnimation isMinToMaxAnimation: true lastPaddingBottom: " + lastPaddingBottom + " return");
            return;
        }
        // Recorded before the animator starts. A second call with the same bottom padding while a
        // min-to-max run is active then returns early.
        lastPaddingBottom = bottom;
        LatLng center = mMap.getCameraPosition().target;
        L.info("departure", "startMapStyleAnimation-1-targetPadding==" + (targetPadding == null ? "null" : targetPadding) +
                "--center=" + center + "--isMinToMAx==" + isMinToMAx);
        // Read once, so every frame is computed from the starting padding, not from the previous
        // frame.
        final Padding fromPadding = mMap.getPadding();
        // The animated value runs from 0 to MAX_ANIMATION_VALUE, so animatedValue /
        // MAX_ANIMATION_VALUE is the fraction completed.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, MAX_ANIMATION_VALUE);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();
                if (fromPadding != null) {
                    // For example, a top padding going from 100 to 300 at animatedValue 2500 gives
                    // 100 + (int)(200 * 2500 / 10000) = 150. The bottom padding is computed the
                    // same way.
                    int paddingTop = fromPadding.top + (int) ((targetPadding.top - fromPadding.top) * animatedValue / MAX_ANIMATION_VALUE);
                    int paddingBottom = fromPadding.bottom + (int) ((targetPadding.bottom - fromPadding.bottom) * animatedValue / MAX_ANIMATION_VALUE);
                    // Left and right padding are set to 0 on every frame, whatever they were
                    // before.
                    mMap.setPadding(0, paddingTop, 0, paddingBottom);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationStart disabled gestures, so both the end and cancel handlers turn
                // them back on.
                if (mMap != null && mMap.getUiSettings() != null) {
                    mMap.getUiSettings().setAllGesturesEnabled(true);
                }
                if (departureAnimationCallback != null) {
                    // The callback receives the fence condition as it stands when the animation
                    // ends.
                    departureAnimationCallback.animationtEnd(FenceController.isinFenceCondition());
                }
                // doBestView runs before setIsMin, so its level lookups still use the min-mode
                // value from before the animation.
                doBestView();//动画结束后定一次
                // A min-to-max run leaves min mode off; a max-to-min run turns it on.
                if (isMinToMAx) {
                    setIsMin(false);
                } else {
                    setIsMin(true);
                }
                if (isMinToMAx) {
                    isMinToMaxAnimation = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel only re-enables gestures and clears the flag. It skips the callback,
                // doBestView and setIsMin.
                if (mMap != null && mMap.getUiSettings() != null) {
                    mMap.getUiSettings().setAllGesturesEnabled(true);
                }
                if (isMinToMAx) {
                    isMinToMaxAnimation = false;
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (mMap != null && mMap.getUiSettings() != null) {
                    mMap.getUiSettings().setAllGesturesEnabled(false);
                }
                if (isMinToMAx) {
                    isMinToMaxAnimation = true;
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * The animator's range; frame fractions are animatedValue / 10000.
     */
    private static final int MAX_ANIMATION_VALUE = 10000;

    @Override
    public void setIsMin(boolean isMin) {
        L.info("departure", "setIsMin--isMin=" + isMin);
        // Read by fence min-level lookups, by the gesture trigger checks in Listener, and by
        // onMapStopMove.
        isVersion8Min = isMin;
    }

    public FenceController getFenceController() {
        return fenceController;
    }

    /**
     * 添加出发点监听接口
     *
     * @param listener
     */
    @Override
    public void addDepartureAddressChangedListener(DepartureController.OnDepartureAddressChangedListener listener) {
        L.info("departure", "add address change listener");
        if (!departureAddressChangedLisnters.contains(listener)) {
            departureAddressChangedLisnters.add(listener);
        }
    }

    /**
     * 移除出发点监听接口
     *
     * @param listener
     */
    @Override
    public void removeDepartureAddressChangedListener(DepartureController.OnDepartureAddressChangedListener listener) {
        L.info("departure", "remove address change listener");
        if (departureAddressChangedLisnters.contains(listener)) {
            departureAddressChangedLisnters.remove(listener);
        }
    }

    private void checkMapStopMove(boolean isMotionMarker) {
        //手指抬起且地图稳定后获取数据
        if (isTouchUp && isMapStable) {
            L.info(TAG, "checkMapStopMove");
            onMapStopMove(isMotionMarker);
        }
    }

    /**
     * 检查地图级别是否发生变化，变化时更新推荐点
     */
    private void checkZoomChanged() {
        // lastZoom starts at -1, so the first stable check after start counts as a change and
        // reports "in". For example, lastZoom 15 and camera zoom 16.5 give "in" and store 16.5.
        if (isMapStable && mDepartureParam.getMap().getCameraPosition() != null
                && lastZoom != (float) mDepartureParam.getMap().getCameraPosition().zoom) {
            String direction = lastZoom < mDepartureParam.getMap().getCameraPosition().zoom ? "in" : "out";
            lastZoom = (float) mDepartureParam.getMap().getCameraPosition().zoom;
            onZoomChanged(direction);
        }
    }

    /**
     * 判断是否城市发生变化
     *
     * @param snapInfo
     */
    private void detectCity(DepartureAddress snapInfo) {
        // Nothing is reported for a missing address.
        if (snapInfo == null || snapInfo.getAddress() == null) {
            return;
        }
        CommonCityModel preCityModel = DepartureLocationStore.getInstance()
                .getPreDepartureCityModel();
        // With no stored city, the first address counts as a change.
        // dispatchOnDepartureCityChanged then stores that address's city.
        if (preCityModel == null) {
            dispatchOnDepartureCityChanged(snapInfo);
            return;
        }
        RpcPoi rpcPoi = snapInfo.getAddress();
        String preCityName = preCityModel.getCityName();
        String afterCityName = rpcPoi.base_info.city_name;
        int preCityId = rpcPoi.base_info.city_id;
        int afterCityId = preCityModel.getCityId();
        // A change is reported only if the new address's city id differs from the stored id, both
        // ids are positive and both names are non-empty. For example, stored 1 with a name and new
        // 2 with a name dispatches; a new id of 0 does not.
        if (preCityId != afterCityId && (preCityId > 0 && afterCityId> 0)
                && !TextUtils.isEmpty(preCityName)
                && !TextUtils.isEmpty(afterCityName)) {
            dispatchOnDepartureCityChanged(snapInfo);
        }
    }

    //动画结束后调整视野
    private void doBestView() {
        Map map = mDepartureParam.getMap();
        if (map == null) {
            return;
        }
        float bestViewLevel = -1;
        // Inside a fence, the camera zooms to the fence best level, using the config minimum or
        // 14. It moves only when that level is positive and differs from the current zoom.
        if (FenceController.isinFenceCondition()){
            // 在电子围栏内，需要控制最小的level
            float minLevel = 14f;
            if (configInfoProvider != null){
                minLevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isVersion8Min);
            }
            if (map.getCameraPosition()!= null && map.getCameraPosition().target != null){
                LatLng startLatLng = map.getCameraPosition().target;
                bestViewLevel = FenceController.getBestLevelInFenceControllerVersion(minLevel,mDepartureParam.getMap(),startLatLng,mPadding);
                if (bestViewLevel > 0 && bestViewLevel != map.getCameraPosition().zoom){
                    map.moveCamera(CameraUpdateFactory.zoomTo(bestViewLevel));
                }
            }
        }else {
            // With no context, location permission is assumed to be present.
            boolean isPermissionContained = true;
            if (mContext != null) {
                isPermissionContained = DepartureUtil.isHasLocationPermission(mContext);
            }

            // In visitor mode or without location permission, the camera moves to its current
            // zoom, which keeps the level. Otherwise it zooms to the configured default for the
            // current min mode.
            if (((mDepartureParam != null && mDepartureParam.isVisitorMode()) || !isPermissionContained)
                    && map.getCameraPosition() != null) {
                map.moveCamera(CameraUpdateFactory.zoomTo((float) map.getCameraPosition().zoom));
            } else {
                map.moveCamera(CameraUpdateFactory.zoomTo(DepartureApollo.getAnyCarMainPageMapDefaultLevel(isVersion8Min,true)));
            }
        }
    }

    /**
     * 监听出发点变化
     *
     * @param event
     */
    @EventReceiver
    public void onReceive(DefaultEvent event) {
        String type = event.getType();
        // The confirm page listens to its own pair of event types; other departure types use the
        // other pair. Both pairs lead to the same two handlers.
        if (mDepartureParam.getDepartureType() == DepartureType.DEPARTURE_CONFIRM) {
            if (TextUtils.equals(type, "com.didi.passenger.ACTION_DEPARTURE_CONFIRM_ADDRESS")) {
                doReceiveAddressChangeEvent(event);
            } else if (TextUtils.equals(type, "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED_DEPARTURE_CONFIRM")) {
                doReceiveGeoFenceChangeEvent(event);
            }
        } else {
            if (TextUtils.equals(type, "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")) {
                doReceiveAddressChangeEvent(event);
            } else if (TextUtils.equals(type, "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED")) {
                doReceiveGeoFenceChangeEvent(event);
            }
        }
    }

    //监听出发点地址变更通知
    private void doReceiveAddressChangeEvent(DefaultEvent event) {
        // Creates the pin if it is missing and the map has been laid out with non-zero width, so a
        // result that arrives before any drag still has a marker.
        if (hpNewCommonPoiMarker == null && mDepartureParam.getMap().getWidth() != 0) {
            L.info("departure","大头针出现：回调通知外部之前");
            addDepartureMarker();//避免拖动 还未出现气泡 的情况
        }
        // equalBeforeLoc is true when the stored departure LatLng matches the previous address's
        // coordinates. A stored previous address must carry a RpcPoi, because getAddress is
        // dereferenced.
        DepartureAddress lastDepartureAdd = DepartureLocationStore.getInstance().getPreDepartureAddress();
        boolean equalBeforeLoc = false;
        if (lastDepartureAdd != null) {
            RpcPoiBaseInfo curBefBaseInfo = lastDepartureAdd.getAddress().base_info;
            equalBeforeLoc = LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(), new LatLng(curBefBaseInfo.lat, curBefBaseInfo.lng));
        }
        // Annotation tracking and the stage report happen only for a result reached without a drag
        // or a reconnect, with snapping on, and at a point other than the previous address.
        if (mMove2AdsorbPoint && !isDraged4Track && !equalBeforeLoc && !recoverNetworkRequest) {
            LatLng mapCenterLatlng = mDepartureParam.getMap().getCameraPosition().target;
            TrackMainPageElementLaunch.getInstance().recordAnnotationUpdate(mapCenterLatlng.longitude,
                    mapCenterLatlng.latitude, System.currentTimeMillis());
            MapInitStageReporter.getInstance().reportStage(5);
        }
        // These three flags apply to a single result. They are reset before the switch so the next
        // result starts from the defaults.
        isDraged4Track = false;
        recoverNetworkRequest = false;
        mMove2AdsorbPoint = true;
        switch (event.what) {
            case WHAT_RESPONSE_SUCCESS_FROM_DRAG: {
                DepartureAddress departureAddress = (DepartureAddress) event.obj;
                // When mNeedNotify is false the listeners are not called, and mNeedNotify is set
                // back to true after the switch.
                if (mNeedNotify) {
                    dispatchOnDepartureAddressChanged(departureAddress);
                }
                // City detection runs even when listener dispatch is suppressed.
                detectCity(departureAddress);
                if (departureAddress != null) {
                    RpcPoi poi = departureAddress.getAddress();
                    // Only a POI with valid base info is serialized for the map. A JSONException
                    // leaves the map's departure info as it was.
                    if (poi != null && poi.isBaseInfoValid()) {
                        RpcPoiBaseInfo baseInfo = poi.base_info;
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("poi_id", baseInfo.poi_id);
                            obj.put("poi_source", baseInfo.poi_source);
                            obj.put("displayname", baseInfo.displayname);
                            obj.put("address", baseInfo.address);
                            obj.put("addressAll", baseInfo.addressAll);
                            obj.put("lat", baseInfo.lat);
                            obj.put("lng", baseInfo.lng);
                            obj.put("srctag", baseInfo.srctag);
                            obj.put("is_recommend_absorb", baseInfo.is_recommend_absorb);
                            obj.put("coordinate_type", baseInfo.coordinate_type);
                            obj.put("weight", baseInfo.weight);
                            obj.put("city_id", baseInfo.city_id);
                            obj.put("city_name", baseInfo.city_name);
                            obj.put("searchId", poi.searchId);
                            obj.put("base_map", baseInfo.baseMap);
                            mDepartureParam.getMap().setDepartureInfo(obj.toString());
                        } catch (JSONException e) {
                        }
                    }
                    // Recommend-snap tracking needs the provider's page ids, so it is skipped
                    // without a provider.
                    if (configInfoProvider != null) {
                        // 最后确定打车的点
                        if (departureAddress.isRecommendPoi()) {
                            DepartureTrack.trackMapRecommendAdsorb(configInfoProvider.getPageId(),
                                    configInfoProvider.getEntrancePageId(),
                                    configInfoProvider.getCallerId(),
                                    departureAddress);
                        }
                    }
                }

                // Any guide line drawn while dragging inside a fence is removed once a result
                // arrives. The notify flags are reset so the next drag starts fresh.
                fenceController.removeLine();
                needNotifyAddressByStartDrag = false;
                mNeedNotify = true;
            }
            break;
            case WHAT_RESPONSE_ERROR_FROM_DRAG: {
                LatLng latLng = (LatLng) event.obj;
                if (mNeedNotify) {
                    dispatchOnFetchDepartureAddressFailed(latLng);
                }
                fenceController.removeLine();
                needNotifyAddressByStartDrag = false;
                mNeedNotify = true;
            }
            break;
        }

    }

    //监听电子围栏变化的通知
    private void doReceiveGeoFenceChangeEvent(DefaultEvent event) {
        // Only WHAT_GEO_FENCE_ALREADY_CHANGED is handled. It needs a context and a Bundle in
        // event.obj; anything else is ignored.
        switch (event.what) {
            case WHAT_GEO_FENCE_ALREADY_CHANGED:
                if (null == mContext) {
                    return;
                }
                if (event.obj instanceof Bundle) {
                    Bundle bundle = (Bundle) event.obj;
                    Intent intent = new Intent();
                    intent.setAction(ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED);
                    // The old and new int arrays are copied under the same keys. A missing key
                    // yields a null extra.
                    intent.putExtra(OLD_GEO_FENCE_DATA_KEY, bundle.getIntArray(OLD_GEO_FENCE_DATA_KEY));
                    intent.putExtra(NEW_GEO_FENCE_DATA_KEY, bundle.getIntArray(NEW_GEO_FENCE_DATA_KEY));
                    // LocalBroadcastManager delivers the intent only within this app's process.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void start() {
        L.info("departure", "departure start");

        // A repeated start is ignored, so registrations happen once per start and stop cycle.
        if (isControllerStart) {
            L.info("departure", "departure has started, ignored!");
            return;
        }
        L.info("departure", "start:%s  dep obj:%s", getBusinessId(), this.toString());
        mNeedNotify = true;
        // Resetting lastZoom to -1 makes the first stable check after start report a zoom change.
        lastZoom = -1f;
        registerListener();
        DepartureLocationStore.getInstance().registerReceiver(this);
        // Connectivity is read before the receiver is registered, so the first broadcast is
        // compared against this snapshot.
        networkConnected = checkNetworkConnected(mDepartureParam.getContext());
        registerNetworkReceiver();
        // Set to true so that a first settle with an unchanged pin re-announces the stored
        // address.
        needNotifyAddressByStartDrag = true;
        isControllerStart = true;
    }

    private double getCurMapZoomLevel(){
        // Returns -1 when the param, map or camera is missing.
        // updateRecommendDepartureMarksAndAdsorbByLevel treats -1 as no zoom.
        double mapZoom = -1;
        if(mDepartureParam != null){
            Map map = mDepartureParam.getMap();
            if(map != null){
                CameraPosition cameraPosition = map.getCameraPosition();
                if(cameraPosition != null){
                    mapZoom = cameraPosition.zoom;
                }
            }
        }
        return mapZoom;
    }
    @Override
    public synchronized void stop() {
        // Recommended marks, the guide line and the fence are removed even if the controller was
        // never started. The rest of the teardown runs only when it was.
        if (recommendDepartureController != null) {
            recommendDepartureController.removeRecommendDepartureMarks();
        }
        if(fenceController != null){
            fenceController.removeLine();
            fenceController.removeFence();
        }

        if (!isControllerStart) {
            return;
        }
        L.info("departure", "stop");
        mDepartureParam.getMap().stopAnimation();
        isControllerStart = false;
        mDepartureLocation = null;
        mBubbleClickListener = null;
        configInfoProvider = null;
        unRegisterListener();
        unRegisterNetworkReceiver();
        DepartureLocationStore.getInstance().removeReceiver(this);
        // The task manager is cleared and the pin removed before the id bump below.
        DepartureTaskManger.getInstance().clear();
        removeDepartureMarker();
        // 清空任务,阻止上一个任务,结束后重置状态
        lastLoadingTaskId.getAndIncrement();
        resetMapDragTimes();
        mMove2AdsorbPoint = true;
        mNeedNotify = true;
        // isTouchUp is set back to true so that after a restart a settle can proceed without a
        // fresh onUp.
        isTouchUp = true;
    }

    @Override
    public boolean isStarted() {
        return isControllerStart;
    }

    private void handleMapStable() {
        // Captured before isDraging is cleared, so onMapStopMove learns whether this settle ended
        // a drag. It is passed on as move2NearestPoint.
        boolean isMoveDraged = isDraging;
        isMapStable = true;
        checkMapStopMove(isMoveDraged);
        isDraging = false;
        // The zoom check runs after the stop-move check. Its onZoomChanged re-snaps the
        // recommended marks.
        checkZoomChanged();
    }

    private void onMapStopMove(boolean isMotionMarker) {
        L.info("departure", "onMapStopMove" + "-isVersion6XMin-" + isVersion8Min +
                "--isGestureTriggerd=" + isGestureTriggerd + "--(mapOperationTriggerListener ==null)"
                + (mapOperationTriggerListener == null) + "--isTwoFingerMoveAgainst=" + isTwoFingerMoveAgainst);
        // The address work runs first. Then, in min mode, an allowed drag_map gesture or a pinch
        // asks the listener to grow the map. onMapStable clears these gesture flags only after
        // this returns.
        handleMapStable(isMotionMarker);
        if (isVersion8Min && mapOperationTriggerListener != null &&
                ((isGestureTriggerd && isAllowTigger && "drag_map".equalsIgnoreCase(DepartureLocationStore.getInstance().getOperation())) || isTwoFingerMoveAgainst)) {
            mapOperationTriggerListener.onMapFromMin2Max();
        }

    }

    // 地图停稳后判断是否需要请求逆地址解析
    private void handleMapStable(boolean isMotionMarker) {
        // Without a camera position there is no center, so nothing happens.
        if (mDepartureParam.getMap().getCameraPosition() == null) {
            return;
        }
        String operation = DepartureLocationStore.getInstance().getOperation();
        // The visitor-mode check blocks both snapping and loading.
        if (mContext != null && mDepartureParam != null
                && DepartureUtil.isDenyDisplayInVisitorMode(mContext, mDepartureParam.isVisitorMode(), isHasGetDeparture)) {
            L.info("departure", "handleMapStable return");
            return;
        }
        LatLng centerLatlng = mDepartureParam.getMap().getCameraPosition().target;
        L.info("departure", "onMapStopMove" + (centerLatlng != null ? centerLatlng : "") + "--getDepartureLatLng()==" + (DepartureLocationStore.getInstance().getDepartureLatLng() != null ? DepartureLocationStore.getInstance().getDepartureLatLng() : ""));
        // 更新推荐点名称
        if (recommendDepartureController != null && !isDisplayNameWithAdsorbPoint){
            // Marker names follow the center unless they are set to follow the snap point.
            recommendDepartureController.updateRecommendMarkerName(centerLatlng);
        }
        DepartureAddress preAddress = DepartureLocationStore.getInstance().getDepartureAddress();
        // Defaults to true. Without a usable stored address (null, no coordinates, or another
        // language), the center is always reloaded.
        boolean departureChanged = true;
        if (preAddress != null
                && preAddress.getAddress() != null
                && DepartureLocationStore.getInstance().getDepartureLatLng() != null
                && LocaleCodeHolder.getInstance().getCurrentLang().equals(preAddress.getLanguage())) {
            // When the center matches the stored point, only a sug or rec operation forces a
            // reload.
            if (LatLngUtil.isSameLatLng(centerLatlng, DepartureLocationStore.getInstance().getDepartureLatLng())) {
                departureChanged = DepartureLocationStore.getInstance().isSugOrRecOperation();
                L.info("departure","onMapStopMove centerLatlng getDepartureLatLng isSameLatLng departureChanged: " + departureChanged);
            } else if (FenceController.isFenceMustAbsorb() && fenceController.isFenceEnable()) {
                // A snap inside the current fence returns false, and handling ends here.
                if (!handleCurrentFenceInfoCondition(centerLatlng)) {
                    return;
                }
                // Sibling fences are tried next. A false result means one of them snapped the pin.
                departureChanged = handleBrotherFenceInfoCondition(centerLatlng, preAddress);
                if (!departureChanged) {
                    return;
                }
            } else {
                RpcPoi snapPoi = null;
                // Snap sensing happens only for drag_map. Other operations fall through with
                // departureChanged still true.
                if ("drag_map".equals(operation)) {
                    // 查询需要吸附的地点
                    snapPoi = getRecommendDepartureController().sensing(centerLatlng, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                }
                // A snap is stored at the snap point with source frontend, the camera moves to it,
                // and the drag counter grows. No server request is made.
                if (snapPoi != null && mDepartureParam != null) {
                    // 找到吸附点
                    LatLng latLng = new LatLng(snapPoi.base_info.lat, snapPoi.base_info.lng);
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(snapPoi,
                    true, latLng,
                            mDepartureParam.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(),
                            operation, "frontend", DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(),
                            getControllerType(), false));// 通知地址位置变换
                    // 轨迹打点
                    FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    DepartureTrack.trackDeparturePoiInfo(true,
                            recommendDepartureController.isShowMarker(),
                            DepartureLocationStore.getInstance().getOperation() + "_map_stable_absorb_5",
                            currentFenceInfo == null ? "map_stable_no_fence" : currentFenceInfo.fenceId,
                            snapPoi.searchId, snapPoi.base_info);
                    L.info("departure", "onMapStopMove map_stable_absorb_5 move to %s ", snapPoi.toString());
                    updateRecommendDepartureMarksAndAdsorb(snapPoi);// 更新吸附位置
                    Map map = mDepartureParam.getMap();
                    String phone = mDepartureParam.getPhone();
                    String pageId = "";
                    if (configInfoProvider != null) {
                        pageId = configInfoProvider.getPageId();
                    }
                    DepartureTrack.trackMapHomePageDrag(snapPoi, map, false, phone, pageId);
                    DepartureLocationStore.getInstance().setMapDragTimes(DepartureLocationStore.getInstance().getMapDragtimes() + 1);
                    return;
                } else {
                    // With no snap, a drag is still tracked, with the flag set to true.
                    if ("drag_map".equals(DepartureLocationStore.getInstance().getOperation())) {
                        Map map = mDepartureParam.getMap();
                        String phone = mDepartureParam.getPhone();
                        String pageId = "";
                        if (configInfoProvider != null) {
                            pageId = configInfoProvider.getPageId();
                        }
                        DepartureTrack.trackMapHomePageDrag(snapPoi, map, true, phone, pageId);
                    }
                    L.info("departure", "onMapStopMove default departureChanged: true");
                }
            }
        }
        L.info("departure", "onMapStopMove last decide do action departureChanged: " + departureChanged + ", needNotifyAddressByStartDrag: " + needNotifyAddressByStartDrag +
                "--isVersion6XMin=" + isVersion8Min + "--operation=" + DepartureLocationStore.getInstance().getOperation());
        // For an unchanged pin, the fence is redrawn, the marks are refreshed and the stored
        // address is re-announced at the center. If needNotifyAddressByStartDrag is false, nothing
        // happens here.
        if (!departureChanged && needNotifyAddressByStartDrag) {
            // 出发点没有变化，不调用搜索服务
            FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            if(isFenceEnable()){
                fenceController.fenceDrawOrRemove(currentFenceInfo, null);
            }
            // preAddress is non-null here, because departureChanged only becomes false in the
            // branch that checked it.
            updateRecommendDepartureMarksAndAdsorb(preAddress.getAddress());
            // 通知上次的地址信息
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(preAddress.getAddress(), preAddress.isRecommendPoi(), centerLatlng,
                    mDepartureParam.getBizId(), true, preAddress.getLanguage(),
                    DepartureLocationStore.getInstance().getOperation(),
                    preAddress.isRecommendPoi() ? "frontend" : "none", DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(),
                            getControllerType(), false));
            RpcPoi addr = preAddress.getAddress();
            RpcPoiBaseInfo baseInfo = addr == null ? null : addr.base_info;
            DepartureTrack.trackDeparturePoiInfo(true,
                    recommendDepartureController.isShowMarker(),
                    DepartureLocationStore.getInstance().getOperation() + "_map_stable_default",
                    currentFenceInfo == null ? "-1" : currentFenceInfo.fenceId,
                    addr == null ? "no_search_id" : addr.searchId, baseInfo);
            L.info("departure", "onMapStopMove _map_stable_default move to %s ", addr == null ? "no_start" : addr.toString());
        }
        if (departureChanged) {
            // Each load gets a fresh id. The snap and notify flags are those last set by
            // changeDepartureLocation or forcePerformTask, or the defaults restored after a
            // result.
            performLoadingTask(null, isMotionMarker, lastLoadingTaskId.incrementAndGet(), mMove2AdsorbPoint, mNeedNotify);
        }
    }

    //中心点在当前围栏内时吸附到围栏内的推荐点，返回是否需要请求逆地址
    private boolean handleCurrentFenceInfoCondition(LatLng centerLatlng) {
        FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        boolean isNeedRequestPoiInfo = true;
        // A target is looked up only when the center is inside the current fence. Outside the
        // fence, or with no target, the method returns true and a request follows.
        if (fenceController.positionIsInFence(currentFenceInfo, centerLatlng)) {
            RpcPoi poi = fenceController.findTargetRecommend(centerLatlng, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
            if (poi != null) {
                new LatLng(poi.base_info.lat, poi.base_info.lng);
                // The last argument is the store-info flag: true for the current fence, false for
                // a sibling fence.
                notifyDepartueAddressAndAnimateCamera(true, poi, currentFenceInfo, centerLatlng, true);
                isNeedRequestPoiInfo = false;
            }
        }
        L.info("departure", "onMapStopMove--handleCurrentFenceInfoCondition-->fence must no in departureChanged: isNeedRequestPoiInfor=="
                + isNeedRequestPoiInfo);
        return isNeedRequestPoiInfo;
    }

    //中心点在同站点的其他围栏内时吸附到该围栏内的推荐点，返回是否需要请求逆地址
    private boolean handleBrotherFenceInfoCondition(LatLng centerLatlng, DepartureAddress preAddress) {
        // Sibling fences come from the stored address's V3 function areas. Comparing ids needs a
        // current fence, so without one the method returns true.
        FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        boolean isNeedRequestPoiInfo = true;
        if (preAddress.getStationV3Info() != null && currentFenceInfo != null) {
            List<StationV3FunctionArea> areaList = preAddress.getStationV3Info().functionAreaList;
            if (areaList != null) {
                for (int k = 0; k < areaList.size(); k++) {
                    StationV3FunctionArea area = areaList.get(k);
                    if (area == null) {
                        continue;
                    }
                    FenceInfo fenceInfo = area.fenceInfo;
                    // The current fence is skipped by a case-insensitive id match, and the center
                    // must lie inside the candidate fence.
                    if (fenceInfo != null && !currentFenceInfo.fenceId.equalsIgnoreCase(fenceInfo.fenceId)
                            && fenceController.positionIsInFence(fenceInfo, centerLatlng)) {
                        RpcPoi rpcPoi = fenceController.findTargetRecommend(centerLatlng, area.getAreaRecommendPoiList());
                        if (rpcPoi != null) {
                            // The first sibling with a target wins. It becomes the current fence,
                            // its recommend POIs are stored, it is drawn, and the marks are
                            // refreshed before notifying.
                            DepartureLocationStore.getInstance().setCurrentFenceInfo(fenceInfo);
                            DepartureLocationStore.getInstance().setCurrentRecommendPoi(area.areaRecPoi);
                            fenceController.fenceDrawOrRemove(fenceInfo, null);
                            updateRecommendDepartureMarksAndAdsorb(rpcPoi);
                            notifyDepartueAddressAndAnimateCamera(false, rpcPoi, fenceInfo, centerLatlng, false);
                            isNeedRequestPoiInfo = false;
                            break;
                        }
                    }
                }
            }
        }
        L.info("departure","onMapStopMove--handleBrotherFenceInfoCondition-->fence must no in departureChanged: " + "isNeedRequestPoiInfor=="
                + isNeedRequestPoiInfo);
        return isNeedRequestPoiInfo;
    }

    //通知吸附到的推荐点并移动地图到该点
    private void notifyDepartueAddressAndAnimateCamera(boolean inCurrentFence, RpcPoi poi, FenceInfo fenceInfo, LatLng centerLatlng, boolean storeInfoFlag) {
        if (mDepartureParam == null) {
            return;
        }
        LatLng poiLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
        Map map = mDepartureParam.getMap();
        if (map == null) {
            return;
        }
        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(poi, true, poiLatLng,
                mDepartureParam.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(),
                DepartureLocationStore.getInstance().getOperation(), "frontend",
                DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(),
                        getControllerType(), storeInfoFlag));
        DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(),
                DepartureLocationStore.getInstance().getOperation() + "_map_stable_absorb_rec", fenceInfo.fenceId,
                poi.searchId, poi.base_info);
        L.info("departure", "onMapStopMove-- handleBrotherFenceInfoCondition-map_stable_absorb_rec move to %s ",
                poi.toString());
        // The animation is stopped first, so the zoom read below reflects where the camera stands
        // now.
        map.stopAnimation();
        float zoom;
        float bestLevel;
        // In the current fence, the current zoom is kept when positive, else the fence best level,
        // else the Apollo minimum. For example, a missing camera (-1) with best level 16.2 gives
        // 16.2.
        if (inCurrentFence) {
            CameraPosition position = map.getCameraPosition();
            if (position != null) {
                zoom = (float) position.zoom;
            } else {
                zoom = -1.0f;
            }
            bestLevel = FenceController.getBestLevelInFenceController(mDepartureParam.getMap(),
                    centerLatlng, mDepartureParam.getMap().getPadding());
            if (!(zoom > 0)) {
                if (!(bestLevel > 0)) {
                    zoom = DepartureApollo.getMinLevelVal();
                } else {
                    zoom = bestLevel;
                }
            }
        } else {
            // For a sibling fence, start from the minimum (config or 14) and replace it with the
            // fence best level when that is positive. For example, min 14 and best 15.5 give 15.5;
            // best -1 keeps 14.
            if (configInfoProvider != null) {
                zoom = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isVersion8Min);
            } else {
                zoom = 14f;
            }
            bestLevel = FenceController.getBestLevelInFenceControllerVersion(zoom,
                    mDepartureParam.getMap(), centerLatlng, mDepartureParam.getMap().getPadding());
            if (bestLevel > 0) {
                zoom = bestLevel;
            }
        }
        mDepartureParam.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(poiLatLng, zoom));
    }

    /**
     * 开始拖动
     */
    private void onStartDragging() {
        // The id is bumped first so a load started before the drag becomes stale. Then listeners
        // are told and the drag is tracked.
        lastLoadingTaskId.getAndIncrement();
        dispatchOnStartDragging();
        DepartureTrack.traceDragging(mDepartureParam);
    }

    private void onZoomChanged(String direction) {
        // Re-snaps the marks to a recommended point at the center, if there is one.
        updateRecommendDepartureMarksAndAdsorb();
        // A zoom is tracked only when a gesture caused it. Programmatic zooms just refresh the
        // marks.
        if (isTwoFingerMoveAgainst || isGestureTriggerd) {
            String pageId = "";
            if (configInfoProvider != null) {
                pageId = configInfoProvider.getPageId();
            }
            DepartureTrack.traceZoomChange(pageId, direction);
        }
    }

    /**
     * Returns false only when the center equals both newLatlng and the stored point, a stored
     * address in the current language exists, the operation is not sug or rec, and newZoom is null
     * or equals the current zoom.
     */
    private boolean checkNeedMoveCamera(LatLng newLatlng, Float newZoom) {
        boolean needMoveCamera = true;
        LatLng centerLatlng = getMapCenterLatlng();
        float oldZoom;

        if (LatLngUtil.isSameLatLng(centerLatlng, newLatlng)) {
            DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
            if (departureAddress != null && departureAddress.getAddress() != null
                    && DepartureLocationStore.getInstance().getDepartureLatLng() != null
                    && LocaleCodeHolder.getInstance().getCurrentLang().equals(departureAddress.getLanguage())) {
                if (LatLngUtil.isSameLatLng(centerLatlng, DepartureLocationStore.getInstance().getDepartureLatLng())) {
                    if (!DepartureLocationStore.getInstance().isSugOrRecOperation()) {
                        if (newZoom == null) {
                            needMoveCamera = false;
                            L.info("departure", "using last zoom level.");
                        } else {
                            oldZoom = mDepartureParam.getMap().getCameraPosition() != null ? (float) mDepartureParam.getMap().getCameraPosition().zoom : 0;
                            // This is an exact Float match. For example, 16f against a camera zoom
                            // of 16.0 skips the move, while 16.5 moves the camera.
                            if (newZoom.equals(oldZoom)) {
                                needMoveCamera = false;
                                L.info("departure", "zoom level the same.");
                            }
                        }
                    }
                }
            }
        }
        return needMoveCamera;
    }

    private void checkNeednotifyDepartureAddress(Float newZoom) {
        Float oldZoom = mDepartureParam.getMap().getCameraPosition() != null ? (float) mDepartureParam.getMap().getCameraPosition().zoom : 0f;
        LatLng centerLatlng = getMapCenterLatlng();
        // Re-announces the stored address at the current center only when the zoom differs and the
        // center sits on the stored point. With no stored address, nothing is sent.
        if (newZoom != null && !newZoom.equals(oldZoom)) {
            if (LatLngUtil.isSameLatLng(centerLatlng, DepartureLocationStore.getInstance().getDepartureLatLng())) {
                DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
                if (departureAddress != null) {
                    L.info("departure", "checkNeednotifyDepartureAddress");
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(
                            departureAddress.getAddress(),
                            departureAddress.isRecommendPoi(),
                            mDepartureParam.getMap().getCameraPosition().target,
                            mDepartureParam.getBizId(),
                            true, departureAddress.getLanguage(),
                            DepartureLocationStore.getInstance().getOperation(),
                            departureAddress.isRecommendPoi() ? "frontend" : "none", DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(),
                                    getControllerType(), false));
                }

            }
        }
    }

    private void registerListener() {
        // Removing first keeps a repeated registration from adding the same listener twice.
        unRegisterListener();
        Map map = mDepartureParam.getMap();
        if (map != null) {
            map.addOnMapGestureListener(listener);
            map.addOnCameraChangeListener(listener);
        }
    }

    private void unRegisterListener() {
        // Removal errors are swallowed so that stop can finish its teardown.
        try {
            Map map = mDepartureParam.getMap();
            if (map != null) {
                map.removeOnMapGestureListener(listener);
                map.removeOnCameraChangeListener(listener);
            }
        } catch (Exception e) {
        }
    }

    public void dispatchOnDepartureCityChanged(final DepartureAddress snapInfo) {

        // A change_city operation also resets the drag counter.
        if ("change_city".equals(snapInfo.getOperation())) {
            resetMapDragTimes();
        }
        // The stored city is updated before the post, so a later detectCity compares against this
        // city.
        if (snapInfo.getAddress() != null) {
            DepartureLocationStore.getInstance().setPreDepartureCityModel(
                    new CommonCityModel(snapInfo.getAddress().base_info.city_name,
                            snapInfo.getAddress().base_info.city_id));
        }
        // Listeners are called on the UI thread through a post, whichever thread dispatched.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info("departure", "对外回调：出发点城市发生变化");
                if (departureAddressChangedLisnters == null) {
                    return;
                }
                Iterator it = departureAddressChangedLisnters.iterator();
                while (it.hasNext()) {
                    DepartureController.OnDepartureAddressChangedListener l = (DepartureController.OnDepartureAddressChangedListener) it
                            .next();
                    l.onDepartureCityChanged(snapInfo);
                }
            }
        });
    }

    /**
     * 通知外部出发点开始loading
     *
     * @param pinLocation
     */
    public void dispatchOnDepartureLoading(final LatLng pinLocation, final String coType) {
        // needNotifyAddressByStartDrag is set even when listener calls are suppressed. Unlike the
        // address and failure dispatches, mNeedNotify stays false here.
        this.needNotifyAddressByStartDrag = true;
        if (!mNeedNotify) {
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info("departure", "对外回调：出发点开始Loading location %s",
                        pinLocation == null ? "no_latlng" : pinLocation.toString());
                if (departureAddressChangedLisnters == null) {
                    return;
                }
                Iterator it = departureAddressChangedLisnters.iterator();
                while (it.hasNext()) {
                    DepartureController.OnDepartureAddressChangedListener l = (DepartureController.OnDepartureAddressChangedListener) it
                            .next();
                    l.onDepartureLoading(pinLocation, coType);
                }
            }
        });
    }

    public void dispatchOnDepartureAddressChanged(final DepartureAddress departureAddress) {
        // A false mNeedNotify swallows only this one dispatch and is then set back to true.
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info("departure", "对外回调：出发点地址发生变化:%s", departureAddress == null ? "no_address" : departureAddress.getDepartureDisplayName());
                if (departureAddressChangedLisnters == null) {
                    return;
                }
                Iterator it = departureAddressChangedLisnters.iterator();
                while (it.hasNext()) {
                    DepartureController.OnDepartureAddressChangedListener l = (DepartureController.OnDepartureAddressChangedListener) it
                            .next();
                    l.onDepartureAddressChanged(departureAddress);
                }
            }
        });
    }

    public void dispatchOnFetchDepartureAddressFailed(final LatLng pinLocation) {
        // Same suppression as the address dispatch: the failure is skipped once and the flag is
        // re-armed.
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info("departure", "对外回调：出发点反查失败");
                if (departureAddressChangedLisnters == null) {
                    return;
                }
                Iterator it = departureAddressChangedLisnters.iterator();
                while (it.hasNext()) {
                    DepartureController.OnDepartureAddressChangedListener l = (DepartureController.OnDepartureAddressChangedListener) it
                            .next();
                    l.onFetchAddressFailed(pinLocation);
                }
            }
        });
    }

    public void dispatchOnStartDragging() {
        // A drag re-arms both flags, so the result that follows the drag is reported.
        this.needNotifyAddressByStartDrag = true;
        this.mNeedNotify = true;
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info("departure", "对外回调：触发点开始拖动");
                if (departureAddressChangedLisnters == null) {
                    return;
                }
                Iterator it = departureAddressChangedLisnters.iterator();
                while (it.hasNext()) {
                    DepartureController.OnDepartureAddressChangedListener l = (DepartureController.OnDepartureAddressChangedListener) it
                            .next();
                    l.onStartDragging();
                }
            }
        });
    }

    // 计算同时展示用户位置和目标点时的地图级别，不小于默认级别
    public float doBestViewInMinMap(LatLng targetLatLng) {
        // Returns the level that fits the user's location and the target, but never below the
        // default level for min mode.
        float defaultLevel = DepartureApollo.getAnyCarMainPageMapDefaultLevel(true, true);
        List<LatLng> latLngList = new ArrayList<>();
        float bestLevel;
        if (mCurrentLocation != null && mDepartureParam.getMap() != null) {
            latLngList.add(new LatLng(mCurrentLocation.latitude, mCurrentLocation.longtitude));
            latLngList.add(targetLatLng);
            CameraPosition position = mDepartureParam.getMap().calculateBestViewCameraPosition(null, latLngList, 20, 20, 0, 0, targetLatLng);
            if (position != null) {
                bestLevel = (float) position.zoom;
            } else {
                L.info("departure", " doBestViewInMinMap-level cameraPosition is null...");
                bestLevel = -1.0f;
            }
        } else {
            bestLevel = -1.0f;
        }
        // With a default of 16: a best level of 17 returns 17, 15 returns 16, and -1 (no location
        // or no position) returns 16.
        return !(bestLevel < defaultLevel) ? bestLevel : defaultLevel;
    }

    @Override
    public void doDepartureBestView() {
        Map map = mDepartureParam.getMap();
        if (map == null) {
            return;
        }
        float defaultLevel = DepartureApollo.getDefaultLevelValVersion();
        float minLevel = 14f;
        if (configInfoProvider != null) {
            minLevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isVersion8Min);
        }
        float bestLevel = -1.0f;
        if (map.getCameraPosition() != null) {
            LatLng center = mDepartureParam.getMap().getCameraPosition().target;
            // The fence level needs both a center and mPadding. Until changeDepartureLocation or
            // forcePerformTask sets a padding, the default level is used.
            if (center != null && mPadding != null) {
                bestLevel = FenceController.getBestLevelInFenceControllerVersion(minLevel,
                        mDepartureParam.getMap(), center, mPadding);
            }
        }
        // Animates over 250 ms to the fence level when it is positive, otherwise to the default,
        // for example best -1 with default 15 gives 15.
        map.animateCameraWithDuration(CameraUpdateFactory.zoomTo(bestLevel > 0 ? bestLevel : defaultLevel), 250, null);
    }

    public DepartureLatLngInfo getDepartureMarkerLatLng() {
        LatLng centerLatlng = null;
        if (mDepartureParam != null && mDepartureParam.getMap() != null && mDepartureParam.getMap().getCameraPosition() != null) {
            centerLatlng = mDepartureParam.getMap().getCameraPosition().target;
        }
        // gmap and imap use wgs84; any other type, including null, uses gcj02.
        String mapSdkType = mDepartureParam.getMapSdkType();
        String coordinateType = "gcj02";
        if ("gmap".equals(mapSdkType)
                || "imap".equals(mapSdkType)) {//地图类型是gmap或imap时使用wgs84
            coordinateType = "wgs84";
        }
        // The center can be null when the map or camera is missing.
        return new DepartureLatLngInfo(centerLatlng, coordinateType);
    }

    public HpNewCommonPoiMarker gethpNewCommonPoiMarker() {
        return hpNewCommonPoiMarker;
    }

    public RecommendDepartureController getRecommendDepartureController() {
        return this.recommendDepartureController;
    }

    @Override
    public void setOperation(String operation) {
        DepartureLocationStore.getInstance().setOperation(operation);
    }

    @Override
    public void setIsFirstLaunch(boolean isFirst) {
        DepartureLocationStore.getInstance().setIsFirstLaunch(isFirst);
    }

    @Override
    public boolean isNearBetweenDepartureAndUserLocation(int offsetDistance) {
        CameraPosition position = mDepartureParam.getMap().getCameraPosition();
        LatLng departureLatLn = null;
        if (position != null) {
            departureLatLn = mDepartureParam.getMap().getCameraPosition().target;
        }
        LatLng userLatLng = null;
        if (null != getCurrentLocation()) {
            userLatLng = new LatLng(getCurrentLocation().latitude, getCurrentLocation().longtitude);
        }

        // The distance check is inclusive. If either point is missing, the result is false.
        if (departureLatLn != null && userLatLng != null) {
            // 中心点大头针到用户位置的距离是否在 offsetDistance 以内
            return LatLngUtil.getDistance(departureLatLn.latitude, departureLatLn.longitude,
                    userLatLng.latitude, userLatLng.longitude) <= offsetDistance;
        } else {
            return false;
        }
    }

    @Override
    public void setDepartureParkingCallBack(DepartureController60.DepartureParkingCallBack callBack) {
        mDepartureParkingCallBack = callBack;
    }

    public DepartureController60.DepartureParkingCallBack getDepartureParkingCallBack() {
        return mDepartureParkingCallBack;
    }

    public int getLastLoadingTaskId() {
        return lastLoadingTaskId.get();
    }

    @Override
    public void removeDepartureMarker() {
        if (hpNewCommonPoiMarker != null) {
            // The click listener is detached before removal, and removal uses a config built from
            // the param.
            hpNewCommonPoiMarker.getMarker().setOnClickListener(null);
            HpNewCommonPoiMarker.removeMarker(DepartureUtil.convertDepartureParamToCommonSelectorParamConfig(mDepartureParam));
            hpNewCommonPoiMarker = null;
        }
    }

    @Override
    public void setIsReplaceWithLocation(boolean isReplaceWithLocation) {
        DepartureLocationStore.getInstance().setIsNeedReplaceWithLocation(isReplaceWithLocation);
    }

    private void registerNetworkReceiver() {
        // Unregistering first avoids a double registration. Exceptions are swallowed, including
        // Android's when the receiver was not registered.
        try {
            unRegisterNetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mDepartureParam.getContext().registerReceiver(networkReceiver, intentFilter);
        } catch (Exception ignore) {
        }
    }

    private void unRegisterNetworkReceiver() {
        try {
            mDepartureParam.getContext().unregisterReceiver(networkReceiver);
        } catch (Exception ignore) {
        }
    }

    // 更新吸附点
    public void updateRecommendDepartureMarksAndAdsorb() {
        // Finds the recommended point matching the center. With no match it passes null, which
        // refreshes the marks but does not move the camera.
        LatLng centerLatlng = getMapCenterLatlng();
        RpcPoi addr = DepartureLoadingTask.findSameAddr(DepartureLocationStore.getInstance().getRecommendDepartureAddressList(), centerLatlng);
        updateRecommendDepartureMarksAndAdsorb(addr);
    }

    public void updateRecommendDepartureMarksAndAdsorb(RpcPoi nextAdsorbAddress) {
        // Animated, with no padding and no level.
        updateRecommendDepartureMarksAndAdsorb(nextAdsorbAddress, null, true, null);
    }

    public void updateRecommendDepartureMarksAndAdsorbByLevel(RpcPoi nextAdsorbAddress, String currentOperation) {
        float bestLevel = -1;
        if(nextAdsorbAddress != null) {
            LatLng startLatLng = new LatLng(nextAdsorbAddress.base_info.lat, nextAdsorbAddress.base_info.lng);
            float minLevel = 14f;
            if (configInfoProvider != null){
                minLevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(),isVersion8Min);
            }
            bestLevel = FenceController.getBestLevelInFenceControllerVersion(minLevel, mDepartureParam.getMap(), startLatLng, mPadding);
        }
        // A drag_map operation keeps the user's current zoom instead of the fence level. For
        // example, fence level 16.0 with user zoom 14.2 uses 14.2; a zoom of -1 keeps 16.0.
        if(!TextUtils.isEmpty(currentOperation) && TextUtils.equals(currentOperation, "drag_map")){
            double curMapZoomLevel = getCurMapZoomLevel();
            if(curMapZoomLevel != -1){
                bestLevel = (float) curMapZoomLevel;
            }
        }
        // A non-positive level passes null, so the later camera move keeps the current zoom.
        if(bestLevel > 0){
            updateRecommendDepartureMarksAndAdsorb(nextAdsorbAddress, null, true, bestLevel);
        }else{
            updateRecommendDepartureMarksAndAdsorb(nextAdsorbAddress, null, true, null);
        }
    }

    /**
     * 更新吸附点
     * @param nextAdsorbDepartureAddress
     * @param targetPadding
     * @param needAnimate
     * @param targetLevel
     */
    public void updateRecommendDepartureMarksAndAdsorb(final RpcPoi nextAdsorbDepartureAddress, final Padding targetPadding, final boolean needAnimate, final Float targetLevel) {
        // Marker and camera calls always run on the main looper, either directly or through a
        // post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateRecommendDepartureMarksAndAdsorbInternal(nextAdsorbDepartureAddress, targetPadding, needAnimate, targetLevel);
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateRecommendDepartureMarksAndAdsorbInternal(nextAdsorbDepartureAddress, targetPadding, needAnimate, targetLevel);
                }
            });
        }
    }

    @Override
    public void forcePerformTask(final boolean isNeedTransferByNet, final String sourceType, final LatLng newCenterLatlng, float newLevel, final Padding padding) {
        // The snap flag comes from isNeedTransferByNet, and notify is re-armed.
        mMove2AdsorbPoint = isNeedTransferByNet;
        mNeedNotify = true;
        mPadding = padding;
        // change_product arms a one-shot flag that updateRecommendDepartureMarksAndAdsorbInternal
        // consumes.
        if ("change_product".equals(DepartureLocationStore.getInstance().getOperation())) {
            forceRequestByChangeProduct = true;
        } else {
            forceRequestByChangeProduct = false;
        }
        float ctrlZoom = newLevel;
        // Inside a fence, newLevel is replaced by the fence best level when that is positive.
        if (FenceController.isinFenceCondition()){
            if (mDepartureParam != null){
                Map map = mDepartureParam.getMap();
                if (map != null){
                    float minLevel = 14f;
                    if (configInfoProvider != null){
                        minLevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(),isVersion8Min);
                    }
                    float bestLevel = FenceController.getBestLevelInFenceControllerVersion(minLevel,map,newCenterLatlng,padding);
                    if (bestLevel > 0){
                        ctrlZoom = bestLevel;
                    }
                }
            }
        }

        L.info("departure", "forcePerformTask-latLng" + newCenterLatlng);
        // The camera jumps without animation. The reverse task then always asks the server, with a
        // fresh id and notify on.
        animateCamera(newCenterLatlng, padding, false, ctrlZoom);
        performReverseTask(new DepartureLatLngInfo(newCenterLatlng, sourceType), true, lastLoadingTaskId.incrementAndGet(), true);

    }

    public Location getCurrentLocation() {
        return mCurrentLocation;
    }

    @Override
    public void updateCurrentLocation(Location newLocation) {
        // A null location is ignored, so the last known one stays.
        if (newLocation == null) {
            return;
        }
        mCurrentLocation = newLocation;

    }

    private void updateRecommendDepartureMarksAndAdsorbInternal(RpcPoi nextAdsorbDepartureAddress, Padding targetPadding, boolean needAnimate, Float targetLevel) {
        // Nothing is done before start or after stop.
        if (mDepartureParam == null || !isControllerStart) {
            return;
        }
        // Everything below needs the recommended markers to be shown; otherwise the call does
        // nothing.
        if (recommendDepartureController.isShowMarker()) {
            // The marks are rebuilt with a fresh click listener that reads isAllowTigger and
            // isVersion8Min each time it is asked.
            recommendDepartureController.addRecommendDepartureMarks(DepartureLocationStore.getInstance().getRecommendDepartureAddressList(),
                    new NewDepartureRDMarkClickListener(mDepartureParam, gethpNewCommonPoiMarker(), new IControllerMessageCallBack() {
                        @Override
                        public boolean isNeedTrriger() {
                            return isAllowTigger;
                        }

                        @Override
                        public boolean isVersionMin() {
                            return isVersion8Min;
                        }

                    }, mapOperationTriggerListener,getControllerType()), nextAdsorbDepartureAddress);
            // 更新推荐点名称
            if(!isDisplayNameWithAdsorbPoint){
                LatLng curMapCenter = getMapCenterLatlng();
                if(curMapCenter != null){
                    recommendDepartureController.updateRecommendMarkerName(curMapCenter);
                }
            }
            // 移动至吸附点
            if (nextAdsorbDepartureAddress == null) {
                return;
            }
            this.adsorptionAddr = nextAdsorbDepartureAddress;
            //地图的中心点
            LatLng mapCenter = getMapCenterLatlng();
            // If the map is already centred on the point, adsorptionAddr is cleared and the camera
            // does not move.
            if (this.adsorptionAddr != null && LatLngUtil.isSameLatLng(mapCenter,
                    new LatLng(this.adsorptionAddr.base_info.lat, this.adsorptionAddr.base_info.lng))) {
                this.adsorptionAddr = null;
            }
            if (this.adsorptionAddr != null) {
                L.info(TAG, "adsorption PoiInfo existed.");
                animateCamera(new LatLng(this.adsorptionAddr.base_info.lat, this.adsorptionAddr.base_info.lng), targetPadding, needAnimate, targetLevel);
            } else if (forceRequestByChangeProduct) {//非吸附点
                forceRequestByChangeProduct = false;
                Map map = mDepartureParam.getMap();
                if (FenceController.isFenceMustAbsorb() && fenceController.isFenceEnable() && map != null) {
                    LatLng startLatLng = new LatLng(nextAdsorbDepartureAddress.base_info.lat, nextAdsorbDepartureAddress.base_info.lng);
                    CameraPosition position = map.getCameraPosition();
                    if (position != null){
                        if (targetLevel != null){
                            if (targetLevel > 0 && position.zoom != targetLevel.floatValue()){
                                animateCamera(startLatLng, targetPadding, needAnimate, targetLevel);
                            }
                        }else {
                            float minLevel = 14f;
                            if (configInfoProvider != null){
                                minLevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(),isVersion8Min);
                            }
                            float bestLevel = FenceController.getBestLevelInFenceControllerVersion(minLevel,map, startLatLng,targetPadding);
                            if (bestLevel > 0 && position.zoom != bestLevel){
                                animateCamera(startLatLng, targetPadding, needAnimate, bestLevel);
                            }
                        }

                    }
                }
            }
        }
    }

    @Override
    public void changeDepartureLocation(LatLng newLatlng, String sourceType, boolean move2AdsorbPoint, boolean needNotify) {
        // No padding, animated, and no zoom change.
        changeDepartureLocation(newLatlng, sourceType, null, move2AdsorbPoint, needNotify, true, null);
    }

    public void animateCamera(LatLng toLatLng) {
        animateCamera(toLatLng, null, true, null);
    }

    public void animateCamera(LatLng toLatLng, Padding padding, boolean isAnimation, Float zoomLevel) {
        // A null target is ignored.
        if (toLatLng == null) {
            return;
        }
        if (padding != null) {
            L.info("departure", "set map padding left:%s top:%s right:%s bottom:%s", padding.left, padding.top,
                    padding.right, padding.bottom);
            // The padding is applied before the camera update is built and run.
            mDepartureParam.getMap().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        mDepartureParam.getMap().stopAnimation();
        // A null zoom level keeps the current zoom and moves only the target.
        CameraUpdate cameraUpdate = zoomLevel != null ? CameraUpdateFactory.newLatLngZoom(toLatLng, zoomLevel) : CameraUpdateFactory.newLatLng(toLatLng);
        if (isAnimation) {
            cameraUpdate.getCameraUpdateParams().animated = true;
            // Animates over 100 ms when isAnimation is true; otherwise the camera jumps.
            mDepartureParam.getMap().animateCameraWithDuration(cameraUpdate, 100, null);
        } else {
            mDepartureParam.getMap().moveCamera(cameraUpdate);
        }
        L.info("departure", "animateCamera latlng: " + toLatLng);
    }

    private void addDepartureMarker() {
        //校验hpnew
        if(hpNewCommonPoiMarker != null && getDepartureMakeHeight() == 0){
            L.info("departure","DepartureMarker is illegal,need removeDepartureMarker");
            removeDepartureMarker();
        }
        // Width 0 means the map is not laid out yet, so no marker is made and later calls retry.
        if (hpNewCommonPoiMarker == null && mDepartureParam.getMap().getWidth() != 0) {
            L.info("departure", "addDepartureMarker");
            L.info(TAG, "addDepartureMarker " + mDepartureParam.getMap().getCameraPosition().target);
            hpNewCommonPoiMarker = HpNewCommonPoiMarker.addMarker(DepartureUtil.convertDepartureParamToCommonSelectorParamConfig(mDepartureParam)
                    , mDepartureParam.getMap().getCameraPosition().target, HpNewCommonPoiMarker.MarkerType.TYPE_VERSION_60);
            // Applies the listener stored by setBubbleClick to a newly made marker.
            hpNewCommonPoiMarker.getMarker().setBubbleClick(mBubbleClickListener);
        }

    }

    @Override
    public void changeDepartureLocation(ReverseStationsInfo locationAndPoiInfo, Padding padding, Float poiArrivalZoomLevel) {
        L.info("departure", "changeDepartureLocation locationandpoiinfo");
        if (locationAndPoiInfo == null) {
            return;
        }
        // Starts the controller if needed, so listeners and receivers are registered before the
        // store is notified.
        if (!isStarted()) {
            start();
        }
        this.mPadding = padding;
        DepartureLocationStore.getInstance().setReverseResult(locationAndPoiInfo);
        DepartureLocationStore.getInstance().setIsFirstLaunch(false);
        LatLng center = new LatLng(locationAndPoiInfo.getRgeoPoi().base_info.lat, locationAndPoiInfo.getRgeoPoi().base_info.lng);
        String specialPoiList = locationAndPoiInfo.specialPoiList;

        //未显示推荐点
        if (!getRecommendDepartureController().isShowMarker()) {
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(locationAndPoiInfo, center, specialPoiList,
                    mDepartureParam.getBizId(), mNeedNotify, "unknown",
                    "none", mDepartureParam.getDepartureType(), getControllerType());
            FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            RpcPoi pickUpPoi = locationAndPoiInfo.getRgeoPoi();
            DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(),
                    DepartureLocationStore.getInstance().getOperation() + "_location_and_poi_no_show_rec",
                    currentFenceInfo == null ? "location_and_poi_no_fence" : currentFenceInfo.fenceId,
                    pickUpPoi == null ? "" : pickUpPoi.searchId, pickUpPoi == null ? null : pickUpPoi.base_info);
            L.info("departure", "changeDepartureLocation location_and_poi_no_show_rec move to %s", pickUpPoi == null ? "" : pickUpPoi.toString());
            animateCamera(center, padding, false, poiArrivalZoomLevel);
        }
        //如果显示可用点
        else {
            RpcPoi availablePoint = DepartureLoadingTask.findRecommendAdsorbPoint(locationAndPoiInfo.recStartPoints);
            float minLevel = 14f;
            if (availablePoint != null) {
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(locationAndPoiInfo,
                        new LatLng(availablePoint.base_info.lat, availablePoint.base_info.lng),
                        availablePoint, specialPoiList, mDepartureParam.getBizId(), mNeedNotify, "unknown",
                        "backend", mDepartureParam.getDepartureType(), getControllerType());
                FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(),
                        DepartureLocationStore.getInstance().getOperation() + "_location_and_poi_absorb_rec",
                        currentFenceInfo == null ? "location_and_poi_no_fence" : currentFenceInfo.fenceId,
                        availablePoint.searchId, availablePoint.base_info);
                L.info("departure", "changeDepartureLocation location_and_poi_absorb_rec move to %s", availablePoint.toString());
                if (configInfoProvider != null) {
                    minLevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isVersion8Min);
                }
                float zoom = FenceController.getBestLevelInFenceControllerVersion(minLevel, mDepartureParam.getMap(), new LatLng(availablePoint.base_info.lat, availablePoint.base_info.lng), mPadding);
                // The marks are updated without animation. The level is the fence best level when
                // positive, else poiArrivalZoomLevel.
                updateRecommendDepartureMarksAndAdsorb(availablePoint, padding, false, zoom > 0 ? zoom : poiArrivalZoomLevel.floatValue());
                return;
            }

            // 查找与中心点相同的推荐点并吸附
            RpcPoi sameAddr = DepartureLoadingTask.findSameAddr(locationAndPoiInfo.recStartPoints, center);

            if (sameAddr != null) {
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(locationAndPoiInfo,
                        center,
                        sameAddr, specialPoiList, mDepartureParam.getBizId(), mNeedNotify, "unknown",
                        "backend", mDepartureParam.getDepartureType(), getControllerType());
                FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(),
                        DepartureLocationStore.getInstance().getOperation() + "_location_and_poi_same_addr",
                        currentFenceInfo == null ? "location_and_poi_no_fence" : currentFenceInfo.fenceId,
                        sameAddr.searchId, sameAddr.base_info);
                L.info("departure", "changeDepartureLocation location_and_poi_same_addr move to %s", sameAddr.toString());
                if (configInfoProvider != null) {
                    minLevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isVersion8Min);
                }
                float zoom = FenceController.getBestLevelInFenceControllerVersion(minLevel, mDepartureParam.getMap(), new LatLng(sameAddr.base_info.lat, sameAddr.base_info.lng), mPadding);
                updateRecommendDepartureMarksAndAdsorb(sameAddr, padding, false, zoom > 0 ? zoom : poiArrivalZoomLevel.floatValue());

                return;
            } else {//没有电子围栏吸附点
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(locationAndPoiInfo, center, specialPoiList,
                        mDepartureParam.getBizId(), mNeedNotify, "unknown",
                        "none", mDepartureParam.getDepartureType(), getControllerType());
                FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                RpcPoi pickUpPoi = locationAndPoiInfo.getRgeoPoi();
                DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(),
                        DepartureLocationStore.getInstance().getOperation() + "_location_and_poi_no_rec",
                        currentFenceInfo == null ? "location_and_poi_no_fence" : currentFenceInfo.fenceId,
                        pickUpPoi == null ? "no_search_id" : pickUpPoi.searchId, pickUpPoi == null ? null : pickUpPoi.base_info);
                L.info("departure", "changeDepartureLocation location_and_poi_no_rec move to %s", pickUpPoi == null ? "no_start" : pickUpPoi.toString());
                // The camera moves first, then the marks refresh with a null target, so no second
                // camera move follows.
                animateCamera(center, padding, false, poiArrivalZoomLevel);
                updateRecommendDepartureMarksAndAdsorb(null, padding, false, poiArrivalZoomLevel);
            }
        }

    }

    /**
     * 监听网络状态 切换恢复网络的情况下需要重新请求地址
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && isControllerStart) {
                boolean nowConnected = checkNetworkConnected(context);// 检查当前网络状态
                // A reload is needed only on a reconnect after a disconnect, with no stored
                // address and a settled map.
                boolean needRecheckLoad = nowConnected
                        && (!networkConnected) // 是否断网情形
                        && (DepartureLocationStore.getInstance()
                        .getDepartureAddress() == null)
                        && isMapStable;
                if (needRecheckLoad) {
                    checkMapStopMove(false);
                    recoverNetworkRequest = true;
                }
                // The stored state is updated on every connectivity broadcast while the controller
                // is started.
                networkConnected = nowConnected; // 更新网络状态
            }
        }
    }

    private boolean checkNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null with no network, which yields false.
        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isAvailable() && netInfo
                .isConnected());
    }

    @Override
    public void removeDepartureBubble(boolean isRemoveState) {
        if(hpNewCommonPoiMarker != null && hpNewCommonPoiMarker.getMarker() != null){
            hpNewCommonPoiMarker.getMarker().removeViewFromBubbleLayout(isRemoveState);
        }
    }

    @Override
    public void addMapOperationTriggerListener(IMapOperationTriggerListener listener) {
        L.info("departure", "addMapOperationTriggerListener" + (listener == null));
        this.mapOperationTriggerListener = listener;
    }

    @Override
    public void removeMapOperationTriggerListener(IMapOperationTriggerListener listener) {
        L.info("departure", "removeMapOperationTriggerListener" + (listener == null));
        // Clears the single stored listener; the argument is only logged.
        mapOperationTriggerListener = null;
    }

    @Override
    public void changeDepartureLocation(final LatLng newCenterLatlng, final String sourceType, final Padding padding,
                                        boolean move2AdsorbPoint, boolean needNotify, boolean isAnimation, Float zoom) {
        // When the config asks for it, a sug or rec operation clears the store's earlier input and
        // recommend data before the move.
        if(DepartureApollo.isRemoveFenceBeforeRequest() && DepartureLocationStore.getInstance().isSugOrRecOperation()){
            L.debug("departure","changeDepartureLocation--DepartureLocationStore.clear()");
            DepartureLocationStore.getInstance().clear();//清理历史的输入或则推荐数据
        }else {
            L.debug("departure", "changeDepartureLocation");
        }

        if (newCenterLatlng != null) {
            if (!isStarted()) {
                start();
            }
            mPadding = padding;
            recoverNetworkRequest = false;
            // First-location tracing runs only while no pin marker exists yet.
            if (hpNewCommonPoiMarker == null && mDepartureParam.getMap().getWidth() != 0) {
                Double myLat = (null == mCurrentLocation) ? null : mCurrentLocation.latitude;
                Double myLng = (null == mCurrentLocation) ? null : mCurrentLocation.longtitude;
                Long locTime = (null == mCurrentLocation) ? null:mCurrentLocation.time;
                Double mapZoom = (mDepartureParam.getMap() == null || mDepartureParam.getMap().getCameraPosition() == null) ? null : mDepartureParam.getMap().getCameraPosition().zoom;
                DepartureTrack.traceFirstLocation4Departure(newCenterLatlng.longitude,
                        newCenterLatlng.latitude, myLng,myLat, locTime,mapZoom, move2AdsorbPoint, mDepartureParam);
            }
            L.debug("departure", "changeDepartureLocation move to %s", newCenterLatlng);
            // These flags are kept for the loading task started at the next settle.
            mMove2AdsorbPoint = move2AdsorbPoint;
            mNeedNotify = needNotify;
            mDepartureLocation = newCenterLatlng;
            if (mDepartureParam == null) {
                L.info("departure", "changeDepartureLocation mDepartureParam is null.");
                return;
            }
            if (checkNeedMoveCamera(mDepartureLocation, zoom)) {
                if (mDepartureLocation != null) {
                    this.needNotifyAddressByStartDrag = true;
                    // back_to_loc bumps the id, making any running task's id stale.
                    if ("back_to_loc".equals(DepartureLocationStore.getInstance().getOperation())) {
                        lastLoadingTaskId.incrementAndGet();
                    }
                    // For change_product, the stored address is re-announced when only the zoom
                    // changes.
                    if ("change_product".equals(DepartureLocationStore.getInstance().getOperation())) {
                        checkNeednotifyDepartureAddress(zoom);
                    }
                    FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    // Under fence absorb, the fence level replaces zoom when the target is in the
                    // current fence or equals the stored point, and keeps the given zoom
                    // otherwise.
                    if(FenceController.isFenceMustAbsorb() && fenceController.isFenceEnable()){
                        if (fenceController.positionIsInFence(currentFenceInfo, mDepartureLocation)
                                || LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(),mDepartureLocation)) {
                            float minLevel = 14f;
                            if (configInfoProvider != null){
                                minLevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(),isVersion8Min);
                            }
                            float bestLevel = FenceController.getBestLevelInFenceControllerVersion(minLevel,mDepartureParam.getMap(),mDepartureLocation,mPadding);
                            // The given zoom is kept when the fence level is invalid.
                            if (bestLevel > 0) {
                                zoom = bestLevel;
                            }
                        }
                    }

                    // isTouchUp is set so that the settle after this programmatic move passes
                    // checkMapStopMove.
                    isTouchUp = true;
                    animateCamera(new LatLng(mDepartureLocation.latitude, mDepartureLocation.longitude), padding, isAnimation, zoom);
                }
            } else {
                // 无需移动地图，直接通知地址即可
                if (mNeedNotify) {
                    // With no move, the stored address is re-announced at the center only when
                    // notify is on.
                    DepartureAddress preDepartureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
                    if (preDepartureAddress != null) {
                        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(preDepartureAddress.getAddress(),
                                preDepartureAddress.isRecommendPoi(),
                                mDepartureParam.getMap().getCameraPosition().target,
                                mDepartureParam.getBizId(),
                                true, preDepartureAddress.getLanguage(),
                                DepartureLocationStore.getInstance().getOperation(),
                                preDepartureAddress.isRecommendPoi() ? "frontend" : "none", DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(),
                                        getControllerType(), false));
                        // 轨迹打点，不需要重新移动地图
                        FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                        RpcPoi addr = preDepartureAddress.getAddress();
                        DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(),
                                DepartureLocationStore.getInstance().getOperation() + "_change_departure_no_move_camera",
                                currentFenceInfo == null ? "change_departure_no_fence" : currentFenceInfo.fenceId,
                                addr == null ? "no_search_id" : addr.searchId, addr == null ? null : addr.base_info);
                        L.info("departure", "changeDepartureLocation the same point move to %s", addr == null ? "no_start" : addr.toString());
                    }
                }
            }
        } else {
            // 无需移动地图，直接通知地址即可
            if (mNeedNotify) {
                // A null target takes the same re-announce path as an unmoved pin.
                DepartureAddress preDepartureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
                if (preDepartureAddress != null) {
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(preDepartureAddress.getAddress(), preDepartureAddress.isRecommendPoi(), mDepartureParam.getMap().getCameraPosition().target,
                            mDepartureParam.getBizId(), true, preDepartureAddress.getLanguage(), DepartureLocationStore.getInstance().getOperation(),
                            preDepartureAddress.isRecommendPoi() ? "frontend" : "none", DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(),
                                    getControllerType(), false));
                    // 轨迹打点，不需要重新移动地图
                    FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    RpcPoi addr = preDepartureAddress.getAddress();
                    DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(), DepartureLocationStore.getInstance().getOperation() + "_change_departure_no_move_camera",
                            currentFenceInfo == null ? "change_departure_no_fence" : currentFenceInfo.fenceId,
                            addr == null ? "no_search_id" : addr.searchId, addr == null ? null : addr.base_info);
                    L.info("departure", "changeDepartureLocation the same point move to %s", addr == null ? "no_start" : addr.toString());
                }
            }
        }
    }

    @Override
    public void setStationFencePoi(StationFencePoi stationFencePoi, Padding padding, float dropZoom) {
        if (stationFencePoi == null){
            return;
        }

        // The fence is drawn and stored before the id check, so it is replaced even when it has no
        // id.
        this.fenceController.fenceDrawOrRemove(stationFencePoi.fenceInfo, null);
        // 记录点的围栏信息
        DepartureLocationStore.getInstance().setCurrentFenceInfo(stationFencePoi.fenceInfo);
        DepartureLocationStore.getInstance().setCurrentRecommendPoi(stationFencePoi.areaRecPoi);

        if(stationFencePoi.fenceInfo != null && !TextUtils.isEmpty(stationFencePoi.fenceInfo.fenceId)){
            RpcPoi adsorbPoi = DepartureLoadingTask.findRecommendAdsorbPoint(stationFencePoi.areaRecPoi);
            // The store is notified only when the fence requires in-fence absorb (a value above 0)
            // and a point is found. Clearing the flag stops the next settle from re-announcing.
            if(stationFencePoi.fenceInfo.infenceAbsorb > 0 && adsorbPoi != null){
                LatLng adsorbLatLng = new LatLng(adsorbPoi.base_info.lat, adsorbPoi.base_info.lng);
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(adsorbPoi,
                        adsorbPoi.base_info.is_recommend_absorb == 1,adsorbLatLng,mDepartureParam.getBizId(),
                        true, LocaleCodeHolder.getInstance().getCurrentLang(),
                        "select_function", "station", DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(),
                                getControllerType(), false));
                this.needNotifyAddressByStartDrag = false;
                DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(),
                        "set_station_fence", stationFencePoi.fenceInfo.fenceId,
                        adsorbPoi.searchId, adsorbPoi.base_info);
                L.info("departure", "setStationFencePoi set station fence, move to %s", adsorbPoi.toString());
            }
            // 0 means no level. For example, with no adsorb point the marks use dropZoom.
            float criticalLevel = 0;
            if(adsorbPoi != null){
                LatLng adsorbLatLng = new LatLng(adsorbPoi.base_info.lat, adsorbPoi.base_info.lng);
                float minLevel = 14f;
                if (configInfoProvider != null){
                    minLevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(),isVersion8Min);
                }
                criticalLevel = FenceController.getBestLevelInFenceControllerVersion(minLevel,mDepartureParam.getMap(), adsorbLatLng,padding);
            }
            // The marks update without animation.
            updateRecommendDepartureMarksAndAdsorb(adsorbPoi, padding, false,criticalLevel > 0? criticalLevel : dropZoom);
        }
    }

    /**
     * 新版的电子围栏设置
     */
    @Override
    public void setStationFunctionAreaFence(StationV2FunctionAreaList infoList, StationV2FunctionArea functionArea, Padding padding, float dropZoom) {
        if (functionArea == null || infoList == null){
            return;
        }

        this.fenceController.fenceDrawOrRemove(infoList.fenceInfo, null);
        DepartureLocationStore.getInstance().setCurrentFenceInfo(infoList.fenceInfo);
        DepartureLocationStore.getInstance().setCurrentRecommendPoi(functionArea.areaRecPoi);
        if(infoList.fenceInfo != null && !TextUtils.isEmpty(infoList.fenceInfo.fenceId)){
            RpcPoi poi = DepartureLoadingTask.findRecommendAdsorbPoint(functionArea.areaRecPoi);
            if(poi != null){
                LatLng poiLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(poi,
                        poi.base_info.is_recommend_absorb == 1,poiLatLng,mDepartureParam.getBizId(),
                        true, LocaleCodeHolder.getInstance().getCurrentLang(),
                        "select_function",
                        "station", DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(),
                                getControllerType(), false));
                this.needNotifyAddressByStartDrag = false;
                L.info("departure", "setStationFunctionAreaFence set station fence, move to %s", poi.toString());
            }else if (functionArea.areaRecPoi != null && !functionArea.areaRecPoi.isEmpty()) {
                poi = functionArea.areaRecPoi.get(0);
            }
            float criticalLevel = 0;
            if(poi != null){
                LatLng poiLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
                float minLevel = 14f;
                if (configInfoProvider != null){
                    minLevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(),isVersion8Min);
                }
                criticalLevel = FenceController.getBestLevelInFenceControllerVersion(minLevel,mDepartureParam.getMap(), poiLatLng, padding);
            }
            // Unlike setStationFencePoi, this call animates.
            updateRecommendDepartureMarksAndAdsorb(poi, padding, true,criticalLevel > 0? criticalLevel : dropZoom);
        }
    }

    /**
     * 新版的电子围栏设置
     * @param functionArea  围栏基础信息
     * @param padding       地图pading值
     * @param useCurrentZoom 是否需要使用地图当前Zoom值
     * @param dropZoom       没有可用缩放级别时使用的缩放级别
     */
    @Override
    public void setStationFunctionAreaFence(StationV3FunctionArea functionArea, Padding padding,  boolean useCurrentZoom,float dropZoom) {
        if ( functionArea == null){
            return;
        }
        //绘制新的围栏
        this.fenceController.fenceDrawOrRemove(functionArea.fenceInfo, null);
        DepartureLocationStore.getInstance().setCurrentFenceInfo(functionArea.fenceInfo);
        DepartureLocationStore.getInstance().setCurrentRecommendPoi(functionArea.areaRecPoi);

        if(functionArea.fenceInfo != null && !TextUtils.isEmpty(functionArea.fenceInfo.fenceId)){
            //查找吸附推荐点
            RpcPoi poi = DepartureLoadingTask.findRecommendAdsorbPoint(functionArea.areaRecPoi);
            if(poi != null){
                LatLng poiLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(poi,
                        poi.base_info.is_recommend_absorb == 1,poiLatLng,mDepartureParam.getBizId(),
                        true, LocaleCodeHolder.getInstance().getCurrentLang(),
                        "select_function",
                        "station", DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(),
                                getControllerType(), false));
                this.needNotifyAddressByStartDrag = false;
                L.info("departure", "setStationFunctionAreaFence set station fence, move to %s", poi.toString());
            }else {
                //当没有找到吸附点时,取第一个点位作为基准位置
                if (functionArea.areaRecPoi != null && !functionArea.areaRecPoi.isEmpty()){
                    poi =  functionArea.areaRecPoi.get(0);
                }

            }
            // -1 marks no zoom. useCurrentZoom with a camera takes its zoom; otherwise the fence
            // level at the POI is used; a non-positive result falls back to dropZoom, for example
            // -1 gives dropZoom.
            float criticalZoom = -1f;
            if (useCurrentZoom){
                Map map = mDepartureParam.getMap();
                if (map != null) {
                    CameraPosition position = map.getCameraPosition();
                    if (position != null){
                        criticalZoom = (float) position.zoom;
                    }
                }
            }
            if (criticalZoom == -1 && poi != null){
                LatLng poiLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
                float minLevel = 14f;
                if (configInfoProvider != null){
                    minLevel = DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(),isVersion8Min);
                }
                criticalZoom = FenceController.getBestLevelInFenceControllerVersion(minLevel,mDepartureParam.getMap(), poiLatLng, padding);
            }
            updateRecommendDepartureMarksAndAdsorb(poi, padding, true, criticalZoom > 0? criticalZoom : dropZoom );
        }
    }

    /**
     * 'suggest, recommend, PoiSelector'设置地址信息。
     */
    @Override
    public void setSugRecPoi(RpcPoi sugRecPoi) {
        DepartureLocationStore.getInstance().setSugRecPoi(sugRecPoi);
    }

    @Override
    public void removeDepartureBubble() {
        if (hpNewCommonPoiMarker != null && hpNewCommonPoiMarker.getMarker() != null) {
            // The no-argument form passes true as isRemoveState.
            hpNewCommonPoiMarker.getMarker().removeViewFromBubbleLayout(true);
        }
    }

    @Override
    public void removeRecommendMarker() {
        if (recommendDepartureController != null) {
            recommendDepartureController.removeRecommendDepartureMarks();
        }
    }

    @Override
    public void setAllowDragTrigger(boolean isTigger) {
        isAllowTigger = isTigger;
    }

    @Override
    public void setBubbleClick(View.OnClickListener bubbleClickListener) {
        // Stored so that a marker made later by addDepartureMarker gets the listener too.
        this.mBubbleClickListener = bubbleClickListener;
        if(hpNewCommonPoiMarker != null){
            NewCommonMarkerWrapperView marker = hpNewCommonPoiMarker.getMarker();
            if(marker != null){
                marker.setBubbleClick(mBubbleClickListener);
            }
        }
    }

    public String getBusinessId() {
        // Returns the string "null" when there is no param.
        return mDepartureParam == null ? "null" : "" + mDepartureParam.getBizId();
    }

    public int getBusinessIdInt() {
        return mDepartureParam == null ? 0 : mDepartureParam.getBizId();
    }

    @Override
    public void setShowFence(boolean isShow) {
        if (isShow) {
            fenceController.showFence();
        } else {
            fenceController.removeFence();
        }
    }

    @Override
    public void setShowRecommendDeparture(boolean isShow) {
        if (isShow) {
            // A new click listener is built each time the marks are shown.
            recommendDepartureController.showRecommendMarks(new NewDepartureRDMarkClickListener(
                    mDepartureParam,
                    gethpNewCommonPoiMarker(),
                    new IControllerMessageCallBack() {
                        @Override
                        public boolean isNeedTrriger() {
                            return isAllowTigger;
                        }

                        @Override
                        public boolean isVersionMin() {
                            return isVersion8Min;
                        }
                    },
                    mapOperationTriggerListener,getControllerType()
            ));
        } else {
            recommendDepartureController.hideRecommendMarks();
        }
    }

    @Override
    public <T extends BaseBubble> T createNewCommonBubble(Class<T> clazz) {
        // Returns null when the marker or its bubble layout is missing.
        if (hpNewCommonPoiMarker != null
                && hpNewCommonPoiMarker.getMarker() != null
                && hpNewCommonPoiMarker.getMarker().getBubbleLayout() != null) {
            return CommonPoiSelectBubbleFactory.createBubble(clazz, hpNewCommonPoiMarker
                    .getMarker().getBubbleLayout(), "departure");
        } else {
            return null;
        }
    }

    @Override
    public FenceInfo getCurrentFenceInfo() {
        return DepartureLocationStore.getInstance().getCurrentFenceInfo();
    }

    @Override
    public boolean isFenceEnable() {
        return fenceController.isFenceEnable();
    }

    @Override
    public void setFenceEnable(boolean isEnable) {
        this.fenceController.setFenceEnable(isEnable);
    }

    @Override
    public void removeCurrentFenceInfo() {
        DepartureLocationStore.getInstance().setCurrentFenceInfo(null);
    }

    @Override
    public void restoreDepartureLocationShareData() {
        DepartureLocationStore.getInstance().restoreDepartureLocationShareData();
    }

    @Override
    public void saveDepartureLocationShareData() {
        DepartureLocationStore.getInstance().saveDepartureLocationShareData();
    }

    public IDepartureParamModel getDepartureParam() {
        return mDepartureParam;
    }

    @Override
    public void setCallerIdAndExtendParams(String callerId, String extendParams) {
        this.mBusinessCallerId = callerId;
        this.mBusinessExtendParams = extendParams;
    }
    @Override
    public void setConfigInfoProvider(IConfigInfoProvider configInfoProvider) {
        // Also forwarded to the recommend controller so its lookups use the same provider.
        this.configInfoProvider = configInfoProvider;
        if(recommendDepartureController != null){
            recommendDepartureController.setConfigInfoProvider(configInfoProvider);
        }
    }

    public String getBusinessCallerId() {
        return mBusinessCallerId;
    }

    public String getBusinessExtendParams() {
        return mBusinessExtendParams;
    }

    @Override
    public void setDisplayNameWithAdsorbPoint(boolean isShow) {
        L.info("departure","setDisplayNameWithAdsorbPoint--isDisplayNameWithAdsorbPoint= " + isShow);
        // When names stop following snap points, they are refreshed at the current center.
        isDisplayNameWithAdsorbPoint = isShow;
        if (!isShow) {
            if (getDepartureParam() != null && getDepartureParam().getMap() != null
                    && getDepartureParam().getMap().getCameraPosition() != null) {
                LatLng centerLatlng = getDepartureParam().getMap().getCameraPosition().target;
                if(recommendDepartureController != null){
                    recommendDepartureController.updateRecommendMarkerName(centerLatlng);
                }
            }

        }
    }

    @Override
    public void startMapStyleAnimation(Padding padding) {
        // The padding is applied at once, without animation. This needs the map, a camera position
        // and the padding.
        Map map = mDepartureParam.getMap();
        L.info("departure", "startMapStyleAnimation-2-targetPadding=" + padding);
        if (map != null && map.getCameraPosition() != null && padding != null) {
            map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            return;
        }
        L.info("departure", "startMapStyleAnimation-2-null == mMap || null == mMap.getCameraPosition()");
    }


    /**
     * Turns map callbacks into controller flags. Scroll, down and up track the drag and the
     * finger, camera changes clear stability, and onMapStable runs the settle path.
     */
    public class Listener implements Map.OnMapAllGestureListener,Map.OnCameraChangeListener{

        @Override
        public void onCameraChange(CameraPosition cc) {
            // Any camera change re-enables stable handling. The flag is static and shared by all
            // instances.
            if (!enableMapStable){
                enableMapStable = true;
            }

            // A moving camera means the map is no longer stable.
            if (isMapStable){
                isMapStable = false;
            }
            //电子围栏内拖拽时展示至吸附点的辅助线
            if (FenceController.isFenceMustAbsorb() && recommendDepartureController.isShowMarker()
                    && fenceController.isFenceEnable()) {
                // Inside the current fence, a line is drawn from the center to the target point
                // while started and off the point. Outside the fence the line is removed; with no
                // target it is left unchanged.
                FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                if (fenceController.positionIsInFence(currentFenceInfo, cc.target)) {
                    RpcPoi recommendPoi = fenceController.findTargetRecommend(cc.target, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                    if (recommendPoi != null){
                        LatLng adsorbLatLng = new LatLng(recommendPoi.base_info.lat, recommendPoi.base_info.lng);
                        if (!cc.target.equals(adsorbLatLng)
                                && isControllerStart){
                            fenceController.addLine(adsorbLatLng,cc.target);
                        }else {
                            fenceController.removeLine();
                        }
                    }
                } else {
                    fenceController.removeLine();
                }
            }
        }

        /**
         * 单指移动回调
         */
        @Override
        public boolean onMove(float x, float y) {
            return false;
        }

        /**
         * 单指滑动后离手之后的动作
         */
        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        /**
         * 单指滑屏回调
         *
         * @return 是否终止执行默认行为
         */
        @Override
        public boolean onScroll(float dx, float dy) {
            isGestureTriggerd = true;
            // Only the first scroll of a drag does this. In visitor deny mode the pin is not
            // added, but the operation still becomes drag_map.
            if (!isDraging) {
                L.debug("departure","onScroll " + getBusinessId());
                if (mDepartureParam != null && DepartureUtil.isDenyDisplayInVisitorMode(mContext, mDepartureParam.isVisitorMode(), isHasGetDeparture)) {
                    L.debug("departure","visitor mode，no loc permission，no display departure");
                } else {
                    onStartDragging();
                    addDepartureMarker();
                }
                setOperation("drag_map");
                isDraging = true;
                if (isVersion8Min && mapOperationTriggerListener != null) {
                    mapOperationTriggerListener.onMapOperationTriggerV8(1);
                }
            }

            if (!isDraged4Track) {
                isDraged4Track = true;
            }
            //标记已拖动过地图
            setHasDragged(true);
            // The id is bumped only on the first scroll after a settle. isMapStable is cleared so
            // that a later onUp waits for onMapStable.
            if (isMapStable) {
                //地图开始拖动就废弃上一个任务
                lastLoadingTaskId.getAndIncrement();
                isMapStable = false;
            }
            return false;
        }

        /**
         * 单指按下
         */
        @Override
        public boolean onDown(float x, float y) {
            L.debug("departure", "onDown");
            // While the finger is down, checkMapStopMove defers the fetch.
            isTouchUp = false;
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            L.debug("departure", "onUp " + getBusinessId());
            isTouchUp = true;
            // A lift away from the stored point tries the fetch, which still needs isMapStable. A
            // lift on the stored point waits for onMapStable.
            if (!LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(), getMapCenterLatlng())){
                checkMapStopMove(false);
                checkZoomChanged();
            }
            return false;
        }

        /**
         * 单指单击回调
         *
         * @param x 屏幕上的像素坐标
         * @param y 屏幕上的像素坐标
         * @return 是否终止执行默认行为
         */
        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        /**
         * 双击屏幕回调
         */
        @Override
        public boolean onDoubleTap(float x, float y) {
            L.info("departure", "onDoubleTap" + "--isVersion6XMin==" + isVersion8Min);
            if (isVersion8Min && mapOperationTriggerListener != null) {
                mapOperationTriggerListener.onMapOperationTriggerV8(6);
            }
            return false;
        }

        /**
         * 双指按下回调
         */
        @Override
        public boolean onTwoFingerDown() {
            return false;
        }

        /**
         * 双指纵向移动回调
         */
        @Override
        public boolean onTwoFingerMoveVertical(float dy) {
            return false;
        }

        /**
         * 双指旋转回调
         */
        @Override
        public boolean onTwoFingerRotate(PointF center, PointF curPos, float dAngle) {
            return false;
        }

        /**
         * 双指同时向相反方向移动回调
         */
        @Override
        public boolean onTwoFingerMoveAgainst(PointF f1, PointF f2, double r1r2, double r1r22) {
            // onMapStopMove reads this pinch flag, and onMapStable clears it.
            isTwoFingerMoveAgainst = true;
            if (isVersion8Min && mapOperationTriggerListener != null) {
                mapOperationTriggerListener.onMapOperationTriggerV8(3);
            }
            return false;
        }

        /**
         * 双指横向平移回调
         */
        @Override
        public boolean onTwoFingerMoveHorizontal(float dx) {
            return false;
        }

        /**
         * 双指离手回调
         */
        @Override
        public boolean onTwoFingerUp() {
            return false;
        }

        /**
         * 双指单击回调
         */
        @Override
        public boolean onTwoFingerSingleTap() {
            return false;
        }

        /**
         * 双击后第二次按下未离手时移动回调
         */
        @Override
        public boolean onDoubleTapMove(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTapDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTapUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {
            //地图呈稳定状态触发
            L.debug("departure", "onMapStable " + getBusinessId() + " dep obj:" + DepartureController80.this.toString());

            // Without a camera change since the reset, this stable event is ignored, but the
            // gesture flags are still cleared.
            if (!enableMapStable) {
                isGestureTriggerd = false;
                isTwoFingerMoveAgainst = false;
                L.debug("departure", "onMapStable 来得太快就像龙卷风 弃之！");
                return;
            }
            handleMapStable();//处理地图停稳之后的逻辑
            // The flags are cleared only after handling, because onMapStopMove reads them.
            isTwoFingerMoveAgainst = false;
            isGestureTriggerd = false;
        }
    }
}
