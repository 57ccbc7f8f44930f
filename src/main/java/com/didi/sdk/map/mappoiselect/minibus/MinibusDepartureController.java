/*
 * Drives departure-pin selection for the minibus scene on a map and reports the chosen pickup
 * address to registered listeners. The inner Listener turns gesture and camera callbacks into the
 * isDraging, isTouchUp and isMapStable flags. When the finger is up and the map is stable,
 * handleMapStable either re-announces the cached departure or starts a MinibusDepartureLoadingTask
 * tagged with the next lastLoadingTaskId. Results come back through DepartureLocationStore as
 * DefaultEvents to onReceive, which notifies listeners on the UI thread, pushes the POI to the map
 * as JSON and draws station markers and the willing-to-go circle. start() must run before camera
 * and adsorption calls take effect, and stop() undoes its registrations and removes the pin.
 */
package com.didi.sdk.map.mappoiselect.minibus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.element.draw.marker.MiniBusMapElementController;
import com.didi.map.element.draw.utils.MapElementDrawUtils;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubbleFactory;
import com.didi.sdk.map.common.minibus.MiniBusPinMarker;
import com.didi.sdk.map.common.minibus.MiniBusPinMarkerWrapperView;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureControllerType;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.DepartureStoreInfo;
import com.didi.sdk.map.mappoiselect.DepartureTaskManger;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.didi.sdk.map.mappoiselect.IDepartureController;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.fence.FenceController;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.Location;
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
import com.sdk.poibase.model.minibus.MiniBusRadius;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;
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

public class MinibusDepartureController implements IDepartureController {

    /**
     * Static, so it is shared by every instance. It stays false until a camera change is seen or
     * forceMapStable runs, and while it is false Listener.onMapStable drops the event;
     * resetEnableMapStable puts it back to false.
     */
    private static boolean enableMapStable = false;
    /**
     * Static flag set true by every scroll gesture and read through isHasDragged; in this class
     * only setHasDragged changes it.
     */
    private static boolean hasDragged = false;
    /**
     * Upper bound of the padding animators, which run from 0 to this value; dividing by it gives
     * the fraction done. Example: bottom padding going from 200 to 600 at animated value 2500
     * gives 200 + 400 * 2500 / 10000 = 300.
     */
    private static int MAX_ANIMATION_VALUE = 10000;
    public static final String TAG = "MinibusDepartureController";
    /**
     * Draws the station markers and the willing-to-go circle; those are wiped when a drag starts,
     * when the departure is relocated and on stop.
     */
    @NonNull
    private final MiniBusMapElementController miniBusMapElementController;
    @Nullable
    private final Context mContext;
    @NonNull
    private final IDepartureParamModel mDepartureParam;
    /**
     * Passed into each loading task. doReceiveAddressChangeEvent and stop reset it to true, and
     * only forcePerformTask stores a caller value, so a false value lasts until the next address
     * event.
     */
    private boolean mMove2AdsorbPoint = true;
    /**
     * One-shot suppression switch: while false, dispatchOnDepartureAddressChanged and
     * dispatchOnFetchDepartureAddressFailed skip their callbacks and set it back to true, and
     * dispatchOnDepartureLoading skips its callback without resetting it.
     */
    private boolean mNeedNotify = true;
    /**
     * Callbacks for address, city, loading, failure and drag events. The add method refuses
     * duplicates, and the dispatch runnables walk this live list on the UI thread, so a listener
     * must not add or remove listeners from inside a callback.
     */
    @NonNull
    private final List<DepartureController.OnDepartureAddressChangedListener> departureAddressChangedListeners;
    /**
     * True from the first scroll of a gesture until the map settles; handleMapStable() reads it as
     * fromDrag before clearing it.
     */
    private boolean isDraging;
    /**
     * Set in handleMapStable() and cleared by every camera change or scroll, so a true value means
     * the camera has not moved since it last settled.
     */
    private boolean isMapStable;
    /**
     * False between onDown and onUp. checkMapStopMove needs both this and isMapStable, so a lookup
     * waits for whichever of finger-lift and map-stable comes last.
     */
    private boolean isTouchUp;
    private boolean isGestureTriggerd;
    private boolean isTwoFingerMoveAgainst;
    /**
     * -1 is a sentinel that start() restores. The first stable check after start therefore sees a
     * different zoom and reports "in", because -1 is below any real zoom.
     */
    private float lastZoom;
    @NonNull
    private final Listener listener;
    @NonNull
    private final NetworkReceiver networkReceiver;
    /**
     * Starts at -1, so the first incrementAndGet hands out 0. It is bumped when a drag starts,
     * when a scroll leaves a stable map and on stop, so the current value differs from any id
     * given to an earlier task; getLastLoadingTaskId exposes it.
     */
    @NonNull
    private final AtomicInteger lastLoadingTaskId;
    /**
     * Target of the latest adsorption request; it is cleared again when the camera already sits on
     * that point.
     */
    @Nullable
    private RpcPoi adsorptionAddr;
    @Nullable
    private IMapOperationTriggerListener mapOperationTriggerListener;
    private boolean isControllerStart;
    @Nullable
    private Location mCurrentLocation;
    /**
     * Set on start, on drag start, on loading and before a programmatic camera move; cleared when
     * an address or failure event arrives. If the map settles on the unchanged cached departure
     * while it is set, handleMapStable re-announces that cached address instead of loading again.
     */
    private boolean needNotifyAddressByStartDrag;
    /**
     * Connectivity seen at start or in the last broadcast, so NetworkReceiver can spot a change
     * from offline to online.
     */
    private boolean networkConnected;
    /**
     * Set by scrolling and cleared after each address event; while set, the address event is not
     * recorded as a non-drag pin update.
     */
    private boolean isDraged4Track;
    /**
     * Set when a lookup is retried after the network comes back; like isDraged4Track it keeps that
     * update out of the non-drag tracking, and it is cleared by the next address event.
     */
    private boolean recoverNetworkRequest;
    @Nullable
    private MiniBusPinMarker hpDepartureMarker;
    /**
     * Padding given to the fence best-zoom calculations; set by the ReverseStationsInfo relocation
     * and by forcePerformTask.
     */
    @Nullable
    private Padding mPadding;
    /**
     * Passed to DepartureUtil.isDenyDisplayInVisitorMode together with the visitor-mode flag to
     * decide whether the pin may be shown.
     */
    public boolean isHasGetDeparture;
    private String mBusinessCallerId;
    private String mBusinessExtendParams;

    /**
     * Bottom padding of the last accepted style animation, -1 before any. A request whose bottom
     * equals it is ignored, which stops the same padding change from being started twice.
     */
    private int lastPaddingBottom=-1;

    /**
     * Kept so that a pin created later by addDepartureMarker gets the same bubble click handler;
     * stop() clears it.
     */
    @Nullable
    private View.OnClickListener mBubbleClickListener;
    public DepartureController60.DepartureParkingCallBack mDepartureParkingCallBack;

    /**
     * Only sets up state and the element controller from the param model's context and map; no map
     * listener, store receiver or network receiver is registered until start().
     */
    public MinibusDepartureController(@NonNull IDepartureParamModel paramModel) {
        mMove2AdsorbPoint = true;
        mNeedNotify = true;
        departureAddressChangedListeners = new ArrayList<>();
        isDraging = false;
        isMapStable = false;
        isTouchUp = true;
        isGestureTriggerd = false;
        isTwoFingerMoveAgainst = false;
        lastZoom = -1F;
        listener = new Listener();
        networkReceiver = new NetworkReceiver();
        lastLoadingTaskId = new AtomicInteger(-1);
        adsorptionAddr = null;
        isControllerStart = false;
        needNotifyAddressByStartDrag = false;
        networkConnected = false;
        isDraged4Track = false;
        recoverNetworkRequest = false;
        isHasGetDeparture = false;

        mDepartureParam = paramModel;
        mContext = paramModel.getContext();

        miniBusMapElementController = new MiniBusMapElementController(paramModel.getContext(), paramModel.getMap());
    }

    /**
     * A pin whose reported height is 0 is treated as broken and removed first, so the next check
     * recreates it. A new pin is made only when the map has a non-zero width.
     */
    private void addDepartureMarker() {
        if (hpDepartureMarker != null && getDepartureMakeHeight() == 0) {
            L.info("departure", "DepartureMarker is illegal,need removeDepartureMarker");
            removeDepartureMarker();
        }

        if (hpDepartureMarker == null && mDepartureParam.getMap().getMapWidth() != 0) {
            L.info("departure", "addDepartureMarker");
            L.info(TAG, "addDepartureMarker " + mDepartureParam.getMap().getCameraPosition().target);
            hpDepartureMarker = MiniBusPinMarker.addMarker(
                    DepartureUtil
                            .convertDepartureParamToCommonSelectorParamConfig(
                                    mDepartureParam
                            )
            );
            // Re-applies the click handler saved by setBubbleClick, since that may have been
            // called before this pin existed.
            hpDepartureMarker.getMarker().setBubbleClick(mBubbleClickListener);
        }
    }

    /**
     * Ignored unless the controller is started and a POI is given. Otherwise it records the POI as
     * adsorptionAddr and moves the camera to it, unless the camera centre already equals that
     * point.
     */
    private void adsorbToPoiInternal(RpcPoi markerAddr, @Nullable Padding padding, boolean animation, final Float level) {
        if (mDepartureParam == null) {
            return;
        }
        if (!isControllerStart) {
            return;
        }
        if (markerAddr == null) {
            return;
        }
        adsorptionAddr = markerAddr;

        LatLng centerLatlng = getMapCenterLatlng();
        // Centre already on the POI: clearing the field skips a camera move that would change
        // nothing.
        if (adsorptionAddr != null && LatLngUtil.isSameLatLng(centerLatlng, new LatLng(adsorptionAddr.base_info.lat, adsorptionAddr.base_info.lng))) {
            adsorptionAddr = null;
        }

        if (adsorptionAddr != null) {
            L.info(TAG, "adsorption PoiInfo existed.");

            LatLng adsorptionLatLng = new LatLng(adsorptionAddr.base_info.lat, adsorptionAddr.base_info.lng);
            animateCamera(adsorptionLatLng, padding, animation, level);
        }
    }

    /**
     * Padding, when given, is applied before any running camera animation is stopped and the new
     * update is issued. A null level keeps the current zoom; animated moves last 100 ms and the
     * rest jump at once. A null latLng does nothing.
     */
    public void animateCamera(LatLng latLng, Padding padding, boolean animation, final Float level) {
        if (latLng == null) {
            return;
        }

        if (padding != null) {
            L.info("departure", "set map padding left:%s top:%s right:%s bottom:%s", padding.left, padding.top, padding.right, padding.bottom);
            mDepartureParam.getMap().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }

        mDepartureParam.getMap().stopAnimation();
        CameraUpdate update = level != null ? CameraUpdateFactory.newLatLngZoom(latLng, level) : CameraUpdateFactory.newLatLng(latLng);
        if (animation) {
            update.getCameraUpdateParams().animated = true;
            mDepartureParam.getMap().animateCamera(update, 100, null);
        } else {
            mDepartureParam.getMap().moveCamera(update);
        }

        L.info("departure", "animateCamera latlng: " + latLng);
    }

    /**
     * Relocates the pin to newLatLng. It starts the controller if needed, ensures the pin exists,
     * and clears the bubble and minibus elements before moving.
     */
    private void changeDepartureLocationInternal(LatLng newLatLng, String cotype, boolean animation, Float level) {
        L.info("departure", "changeDepartureLocationInternal latLng=" + newLatLng + ", cotype:" + cotype);

        if (newLatLng == null) return;

        if (!isStarted()) {
            start();
        }

        if (hpDepartureMarker == null && mDepartureParam.getMap().getMapWidth() != 0) {
            L.info("departure", "changeDepartureLocationInternal 大头针出现：回调通知外部之前");
            addDepartureMarker();
        }

        removeDepartureBubble();

        miniBusMapElementController.removeAllElements(true);

        L.debug("departure", "changeDepartureLocation move to %s", newLatLng);

        // If the camera has to move, the map-stable path started by that move runs the lookup; the
        // flag makes that path re-announce the cached address when nothing changed.
        if (checkNeedMoveCamera(newLatLng, level)) {
            /**
             * 可能引起地图视野变化
             */
            needNotifyAddressByStartDrag = true;
            animateCamera(newLatLng, null, animation, level);
        } else {
            /**
             * 不变化，发起定位或偏运
             */
            MinibusDepartureLoadingTask.performNewTask(new DepartureLatLngInfo(newLatLng, cotype), MinibusDepartureController.this, false, this.lastLoadingTaskId.incrementAndGet(), mMove2AdsorbPoint, mNeedNotify);
        }
    }

    /**
     * Called from both onUp and the map-stable path; it proceeds only once both conditions hold,
     * so exactly the later of the two events triggers the lookup.
     */
    private void checkMapStopMove(boolean fromDrag) {
        if (isTouchUp && isMapStable) {
            L.info(TAG, "checkMapStopMove");
            onMapStopMove(fromDrag);
        }
    }

    /**
     * Returns false only when the centre equals newLatLng, a cached departure in the current
     * language sits at that centre, the store is not in a suggestion or recommendation operation,
     * and the zoom is either unspecified or unchanged. Example: newZoom 17 with camera zoom 17.0
     * boxes to equal Floats, so it returns false.
     */
    private boolean checkNeedMoveCamera(LatLng newLatLng, Float newZoom) {
        LatLng oldLatLng = getMapCenterLatlng();

        if (!LatLngUtil.isSameLatLng(oldLatLng, newLatLng)) {
            return true;
        }

        DepartureAddress lastDepartureAddress = DepartureLocationStore.getInstance().getDepartureAddress();

        if (lastDepartureAddress != null
                && lastDepartureAddress.getAddress() != null
                && DepartureLocationStore.getInstance().getDepartureLatLng() != null
                && LocaleCodeHolder.getInstance().getCurrentLang().equals(lastDepartureAddress.getLanguage())
                && LatLngUtil.isSameLatLng(oldLatLng, DepartureLocationStore.getInstance().getDepartureLatLng())
                && !DepartureLocationStore.getInstance().isSugOrRecOperation()) {
            if (newZoom == null) {
                L.info("departure", "using last zoom level.");
                return false;
            } else {
                // The double camera zoom is narrowed to float and boxed so Float.equals can
                // compare it with newZoom; with no camera position it compares against 0.
                Float lastZoom = mDepartureParam.getMap().getCameraPosition() != null ? (float) mDepartureParam.getMap().getCameraPosition().zoom : 0F;

                if (newZoom.equals(lastZoom)) {
                    L.info("departure", "zoom level the same.");
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * False when there is no active network or it is not available or not connected.
     */
    private boolean checkNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isAvailable() && info.isConnected();
    }

    /**
     * Runs only on a stable map. Example: lastZoom 15 and camera zoom 16 give "in", store 16 and
     * call onZoomChanged; the same zoom again does nothing.
     */
    private void checkZoomChanged() {
        if (isMapStable) {
            if (mDepartureParam.getMap().getCameraPosition() != null && lastZoom != (float) mDepartureParam.getMap().getCameraPosition().zoom) {
                String zoomstate = lastZoom < mDepartureParam.getMap().getCameraPosition().zoom ? "in" : "out";
                lastZoom = (float) mDepartureParam.getMap().getCameraPosition().zoom;
                onZoomChanged(zoomstate);
            }
        }
    }

    /**
     * With no previous city it always dispatches, which also stores the city. Otherwise it
     * dispatches only when both city ids are positive and differ and both names are non-empty.
     * Example: old id 1 and new id 0 do not dispatch.
     */
    private void detectCity(DepartureAddress target) {
        if (target == null || target.getAddress() == null) {
            return;
        }

        final CommonCityModel preModel = DepartureLocationStore.getInstance().getPreDepartureCityModel();

        if (preModel == null) {
            dispatchOnDepartureCityChanged(target);
        } else {
            RpcPoi targetAddr = target.getAddress();
            String oldCityName = preModel.getCityName();
            String newCityName = targetAddr.base_info.city_name;
            int newCityId = targetAddr.base_info.city_id;
            int oldCityId = preModel.getCityId();
            if (newCityId != oldCityId && newCityId > 0 && oldCityId > 0) {
                if (!TextUtils.isEmpty(oldCityName) && !TextUtils.isEmpty(newCityName)) {
                    dispatchOnDepartureCityChanged(target);
                }
            }
        }
    }

    /**
     * Handles a minibus departure event: what 1 carries a DepartureAddress, what 2 the LatLng
     * whose lookup failed. It makes sure the pin exists, records tracking, resets per-request
     * flags, then notifies listeners and updates the map.
     */
    private void doReceiveAddressChangeEvent(DefaultEvent event) {
        if (hpDepartureMarker == null && mDepartureParam.getMap().getMapWidth() != 0) {
            L.info("departure", "大头针出现：回调通知外部之前");
            addDepartureMarker();
        }

        DepartureAddress preDepartureAddress = DepartureLocationStore.getInstance().getPreDepartureAddress();

        // True when the stored departure point equals the previous departure's POI, meaning the
        // pin has not really moved.
        boolean isSameTrack = false;

        if (preDepartureAddress != null) {
            RpcPoi preRpcPoi = preDepartureAddress.getAddress();
            isSameTrack = LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(), new LatLng(preRpcPoi.base_info.lat, preRpcPoi.base_info.lng));
        }

        // Records a pin update only when the pin really moved and the update did not come from a
        // drag or from a network-recovery retry.
        if (mMove2AdsorbPoint && !isDraged4Track && !isSameTrack && !recoverNetworkRequest) {
            // track a pin update that was not caused by dragging the map
            LatLng center = mDepartureParam.getMap().getCameraPosition().target;
            TrackMainPageElementLaunch.getInstance().recordAnnotationUpdate(center.longitude, center.latitude, System.currentTimeMillis());
            MapInitStageReporter.getInstance().reportStage(5);
        }
        // Both markers are one-shot and are reset for every event, whether or not tracking was
        // recorded.
        isDraged4Track = false;
        recoverNetworkRequest = false;

        // Reset before the switch so the next task adsorbs again unless forcePerformTask says
        // otherwise.
        mMove2AdsorbPoint = true;
        switch (event.what) {
            case 1: {
                DepartureAddress dAddr = (DepartureAddress) event.obj;
                if (mNeedNotify) {
                    dispatchOnDepartureAddressChanged(dAddr);
                }
                // Runs even when notification is suppressed, so the stored previous city keeps up
                // with the departure.
                detectCity(dAddr);

                if (dAddr != null) {
                    RpcPoi poi = dAddr.getAddress();

                    if (poi != null && poi.isBaseInfoValid()) {
                        RpcPoiBaseInfo baseInfo = poi.base_info;
                        // Hands the POI fields to the map as a JSON string; a JSONException only
                        // means the map gets no update for this address.
                        try {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("poi_id", baseInfo.poi_id);
                            jsonObj.put("poi_source", baseInfo.poi_source);
                            jsonObj.put("displayname", baseInfo.displayname);
                            jsonObj.put("address", baseInfo.address);
                            jsonObj.put("addressAll", baseInfo.addressAll);
                            jsonObj.put("lat", baseInfo.lat);
                            jsonObj.put("lng", baseInfo.lng);
                            jsonObj.put("srctag", baseInfo.srctag);
                            jsonObj.put("is_recommend_absorb", baseInfo.is_recommend_absorb);
                            jsonObj.put("coordinate_type", baseInfo.coordinate_type);
                            jsonObj.put("weight", baseInfo.weight);
                            jsonObj.put("city_id", baseInfo.city_id);
                            jsonObj.put("city_name", baseInfo.city_name);
                            jsonObj.put("searchId", poi.searchId);
                            jsonObj.put("base_map", baseInfo.baseMap);
                            mDepartureParam.getMap().updateDeparturePoiInfo(jsonObj.toString());
                        } catch (JSONException e) {
                            //ignore
                        }
                    }
                }
                if (dAddr != null) {
                    // Redraws the willing-to-go circle and station markers around the resolved
                    // address.
                    showMiniBusStationMarkerAndCircle(dAddr.getAddress(), dAddr.getMiniBusStationInfo());
                }
                // The lookup has answered, so a later stable map on the same point must not
                // re-announce it.
                needNotifyAddressByStartDrag = false;
                mNeedNotify = true;
            }
            break;
            case 2: {
                LatLng fetchLatLng = (LatLng) event.obj;
                if (mNeedNotify) {
                    dispatchOnFetchDepartureAddressFailed(fetchLatLng);
                }
                needNotifyAddressByStartDrag = false;
                mNeedNotify = true;
            }
            break;
        }
    }

    /**
     * Inside a fence condition the zoom comes from the fence best level around the centre with
     * mPadding, and is applied only when positive and different. Otherwise the configured default
     * level is used, except in visitor mode or without location permission, where the current zoom
     * is kept.
     */
    private void doBestView() {
        Map map = mDepartureParam.getMap();
        if (map == null) {
            return;
        }

        if (FenceController.isinFenceCondition()) {
            if (map.getCameraPosition() != null && map.getCameraPosition().target != null) {
                LatLng center = map.getCameraPosition().target;
                float newZoom = FenceController.getBestLevelInFenceControllerVersion(14F, mDepartureParam.getMap(), center, mPadding);
                if (newZoom > 0 && newZoom != map.getCameraPosition().zoom) {
                    map.moveCamera(CameraUpdateFactory.zoomTo(newZoom));
                }
            }
            return;
        }

        boolean hasNoPermission = mContext != null && !DepartureUtil.isHasLocationPermission(mContext);

        boolean visitorMode = (mDepartureParam != null && mDepartureParam.isVisitorMode()) || hasNoPermission;

        float newZoom = DepartureApollo.getAnyCarMainPageMapDefaultLevel(false, true);
        if (visitorMode && map.getCameraPosition() != null) {
            newZoom = (float) map.getCameraPosition().zoom;
        }

        map.moveCamera(CameraUpdateFactory.zoomTo(newZoom));
    }

    /**
     * Fits the user's location and latLng into one camera position and returns its zoom, but never
     * less than the configured default. With no location or no position the result is -1, so the
     * default wins. Example: default 15 and fitted 13 return 15.
     */
    public float doBestViewInMinMap(LatLng latLng) {
        float defLevel = DepartureApollo.getAnyCarMainPageMapDefaultLevel(true, true);
        CameraPosition pos;
        float proLevel = -1;

        List<LatLng> list = new ArrayList<>();

        if (mCurrentLocation != null && mDepartureParam.getMap() != null) {
            list.add(new LatLng(mCurrentLocation.latitude, mCurrentLocation.longtitude));
            list.add(latLng);

            pos = mDepartureParam.getMap().calculateCameraPosition(null, list, 20, 20, 0, 0, latLng);
            if (pos != null) {
                proLevel = (float) pos.zoom;
            } else {
                proLevel = -1;
                L.info("departure", " doBestViewInMinMap-level cameraPosition is null...");
            }
        }

        return proLevel < defLevel ? defLevel : proLevel;
    }

    /**
     * Best view around the current camera centre; getCameraPosition must not be null here.
     */
    @Override
    public void doDepartureBestView() {
        doDepartureBestView(mDepartureParam.getMap().getCameraPosition().target);
    }

    /**
     * Returns the first POI at the same coordinates as latLng, or null for a null point, null list
     * or empty list.
     */
    private static RpcPoi findSameAddr(List<RpcPoi> recommendPoi, LatLng latLng) {
        if (latLng == null || recommendPoi == null || recommendPoi.isEmpty()) {
            return null;
        }
        Iterator<RpcPoi> iterator = recommendPoi.iterator();
        RpcPoi poi;
        while (iterator.hasNext()) {
            poi = iterator.next();
            if (LatLngUtil.isSameLatLng(new LatLng(poi.base_info.lat, poi.base_info.lng), latLng)) {
                return poi;
            }
        }
        return null;
    }

    /**
     * Main decision after the map settles. departureChanged stays true unless a complete cached
     * departure (address, minibus station info, stored point, current language) sits exactly at
     * the centre. Unchanged plus a pending notify re-announces the cache and recentres. Changed
     * starts a new loading task. Unchanged with no pending notify does nothing.
     */
    private void handleMapStable(boolean fromDrag) {
        if (mDepartureParam == null || mDepartureParam.getMap() == null) {
            return;
        }
        if (mDepartureParam.getMap().getCameraPosition() == null) {
            return;
        }

        String action = DepartureLocationStore.getInstance().getOperation();
        // Visitor mode without the needed permission or departure shows no pin, so no lookup is
        // made.
        if (mContext != null && mDepartureParam != null && DepartureUtil.isDenyDisplayInVisitorMode(mContext, mDepartureParam.isVisitorMode(), isHasGetDeparture)) {
            L.info("departure", "handleMapStable return");
            return;
        }

        LatLng centerLatlng = mDepartureParam.getMap().getCameraPosition().target;
        L.info("departure", "onMapStopMove" + (centerLatlng != null ? centerLatlng : "") + "--getDepartureLatLng()==" + ((DepartureLocationStore.getInstance().getDepartureLatLng() != null) ? DepartureLocationStore.getInstance().getDepartureLatLng() : ""));

        DepartureAddress cacheDepartureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
        boolean departureChanged = true;
        if (cacheDepartureAddress != null && cacheDepartureAddress.getAddress() != null
                && cacheDepartureAddress.getMiniBusStationInfo() != null
                && DepartureLocationStore.getInstance().getDepartureLatLng() != null
                && LocaleCodeHolder.getInstance().getCurrentLang().equals(cacheDepartureAddress.getLanguage())
                ) {
            if (!LatLngUtil.isSameLatLng(centerLatlng, DepartureLocationStore.getInstance().getDepartureLatLng())) {
                departureChanged = true;
                L.info("departure", "onMapStopMove default departureChanged: true");
            } else {
                departureChanged = false;
                L.info("departure", "onMapStopMove centerLatlng getDepartureLatLng isSameLatLng departureChanged: " + departureChanged);
            }
        }

        L.info("departure", "onMapStopMove last decide do action departureChanged: " + departureChanged + ", needNotifyAddressByStartDrag: " + needNotifyAddressByStartDrag + "--operation=" + DepartureLocationStore.getInstance().getOperation());

        // the pin is still on the cached departure: notify it again instead of reloading
        if (!departureChanged && needNotifyAddressByStartDrag) {
            // cacheDepartureAddress is non-null here, because departureChanged can only be false
            // inside the branch that checked it.
            DepartureLocationStore.getInstance()
                    .notifyDepartureAddressChanged(
                            cacheDepartureAddress.getAddress(),
                            cacheDepartureAddress.isRecommendPoi(),
                            centerLatlng,
                            mDepartureParam.getBizId(),
                            true,
                            cacheDepartureAddress.getLanguage(),
                            DepartureLocationStore.getInstance().getOperation(),
                            cacheDepartureAddress.isRecommendPoi() ? "frontend" : "none",
                            DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_MINIBUS, false));
            doDepartureBestView(cacheDepartureAddress.getAddress(), action);
            RpcPoi move2Addr = cacheDepartureAddress.getAddress();
            L.info("departure", "onMapStopMove _map_stable_default move to %s ",
                    move2Addr == null ? "no_start" : move2Addr.toString());
        }

        if (departureChanged) {
            // Passes no explicit location and a fresh task id, so any task started earlier holds
            // an id that is no longer current.
            MinibusDepartureLoadingTask.performNewTask(null, this, fromDrag, lastLoadingTaskId.incrementAndGet(), mMove2AdsorbPoint, mNeedNotify);
        }
    }

    public static boolean isHasDragged() {
        return hasDragged;
    }

    /**
     * Logs the gesture state and delegates to handleMapStable.
     */
    private void onMapStopMove(boolean fromDrag) {
        L.info("departure", "onMapStopMove --isGestureTriggerd=" + isGestureTriggerd
                + "--(mapOperationTriggerListener ==null)" + (mapOperationTriggerListener == null)
                + "--isTwoFingerMoveAgainst=" + isTwoFingerMoveAgainst);
        handleMapStable(fromDrag);
    }

    /**
     * Bumping the id first makes any running lookup's id out of date before the elements are
     * cleared and listeners are told about the drag.
     */
    private void onStartDragging() {
        lastLoadingTaskId.getAndIncrement();
        miniBusMapElementController.removeAllElements(true);
        dispatchOnStartDragging();
    }

    /**
     * The status string is not used. Adsorption happens only when the centre lands on a
     * recommended departure; otherwise findSameAddr returns null and adsorbToPoiInternal ignores
     * it.
     */
    private void onZoomChanged(String status) {
        LatLng latLng = getMapCenterLatlng();

        /**
         * 只有当回到推荐点位置的时候进行地址吸附
         */
        adsorbToPoi(findSameAddr(DepartureLocationStore.getInstance().getRecommendDepartureAddressList(), latLng));
    }

    /**
     * Unregisters first so calling start again cannot add the same listener twice.
     */
    private void registerListener() {
        unRegisterListener();

        Map map = mDepartureParam.getMap();

        if (map != null) {
            map.addOnMapAllGestureListener(listener);
            map.addOnCameraChangeListener(listener);
        }
    }

    /**
     * Unregistering first avoids a double registration; Android throws when unregistering a
     * receiver that was never registered, and that is swallowed here along with any registration
     * failure.
     */
    private void registerNetworkReceiver() {
        try {
            unRegisterNetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            mDepartureParam.getContext().registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            //ignore
        }
    }

    public static void resetEnableMapStable() {
        enableMapStable = false;
    }

    /**
     * Any parse failure, such as a malformed or unknown colour string, yields defaultColor.
     */
    @ColorInt
    private int safeParseColor(@Nullable String colorStr, @ColorInt int defaultColor) {
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    public static void setHasDragged(boolean hasDragged) {
        MinibusDepartureController.hasDragged = hasDragged;
    }

    /**
     * Clears the old elements first, so a null station info just leaves the map empty. The circle
     * is drawn only for station scenes 1, 2 or 4 with both a centre and a radius; station markers
     * are added whenever showStation is set, whatever the scene.
     */
    private void showMiniBusStationMarkerAndCircle(@Nullable RpcPoi rpcPoi,
                                                   @Nullable MiniBusStationInfo miniBusStationInfo) {
        miniBusMapElementController.removeAllElements();

        if (miniBusStationInfo != null) {
            int stationScene = miniBusStationInfo.stationScene;
            if (stationScene == 1
                    || stationScene == 2
                    || stationScene == 4) {
                MiniBusRadius radius = miniBusStationInfo.busRadius;
                LatLng centerLatLng = rpcPoi != null && rpcPoi.base_info != null ? new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng) : null;


                if (centerLatLng != null && radius != null) {
                    // The returned value is passed to showWillGoCircle as its second argument;
                    // 300f is passed through as given.
                    float zoomLevel = MapElementDrawUtils
                            .calculateBestMinibusCircleRadius(centerLatLng.latitude,
                                    centerLatLng.longitude,
                                    miniBusStationInfo,
                                    300f);

                    int fillColor =
                            safeParseColor(radius.color, MiniBusMapElementController.DEPARTURE_WILLING_GO_FILL_COLOR);
                    int strokeColor =
                            safeParseColor(radius.border_color, MiniBusMapElementController.DEPARTURE_WILLING_GO_STROKE_COLOR);

                    //绘制意愿上车范围
                    miniBusMapElementController.showWillGoCircle(centerLatLng,
                            zoomLevel,
                            fillColor,
                            strokeColor, true);
                }
            }

            //绘制上车点集合
            if (miniBusStationInfo.showStation) {
                List<RpcPoi> stations = miniBusStationInfo.stations;
                miniBusMapElementController.addStationMarkers(stations, true);
            }
        }
    }

    /**
     * Exceptions are swallowed so stop() keeps tearing down even if the map fails here.
     */
    private void unRegisterListener() {
        try {
            Map map = mDepartureParam.getMap();

            if (map != null) {
                map.removeOnMapAllGestureListener(listener);
                map.removeOnCameraChangeListener(listener);
            }

        } catch (Exception e) {
            //ignore
        }
    }

    private void unRegisterNetworkReceiver() {
        try {
            mDepartureParam.getContext().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Adding the same listener twice is ignored.
     */
    @Override
    public void addDepartureAddressChangedListener(DepartureController.OnDepartureAddressChangedListener listener) {
        L.info("departure", "add address change listener");
        if (!departureAddressChangedListeners.contains(listener)) {
            departureAddressChangedListeners.add(listener);
        }
    }

    /**
     * Holds a single listener; a new call replaces the old one.
     */
    @Override
    public void addMapOperationTriggerListener(IMapOperationTriggerListener mapOperationTriggerListener) {
        L.info("departure", "addMapOperationTriggerListener" + (mapOperationTriggerListener == null));
        this.mapOperationTriggerListener = mapOperationTriggerListener;
    }

    /**
     * Animated adsorption with no padding and the zoom unchanged.
     */
    public void adsorbToPoi(RpcPoi nextAdsorbDepartureAddress) {
        adsorbToPoi(nextAdsorbDepartureAddress, null, true, null);
    }

    /**
     * Any non-null POI is adsorbed at zoom 17; the status string is unused. A null POI takes the
     * else branch and stops in adsorbToPoiInternal.
     */
    public void adsorbToPoiByLevel(RpcPoi nextAdsorbDepartureAddress, String status) {
        Float level = null;
        if (nextAdsorbDepartureAddress != null) {
            level = 17F;
        }
        if (level != null && level > 0) {
            adsorbToPoi(nextAdsorbDepartureAddress, null, true, level);
        } else {
            adsorbToPoi(nextAdsorbDepartureAddress, null, true, null);
        }
    }

    public void animateCamera(LatLng latLng) {
        animateCamera(latLng, null, true, null);
    }

    /**
     * needReverseGeocoder is not used and the zoom is kept.
     */
    @Override
    public void changeDepartureLocation(LatLng newLatLng, String cotype, boolean needReverseGeocoder, boolean animation) {
        changeDepartureLocationInternal(newLatLng, cotype, animation, null);
    }

    /**
     * Returns null until a pin with a bubble layout exists, so addDepartureMarker must have run
     * first.
     */
    @Override
    public <T extends BaseBubble> T createNewCommonBubble(Class<T> clazz) {
        if (hpDepartureMarker != null && hpDepartureMarker.getMarker() != null && hpDepartureMarker.getMarker().getBubbleLayout() != null) {

            return CommonPoiSelectBubbleFactory
                    .createBubble(
                            clazz,
                            hpDepartureMarker.getMarker().getBubbleLayout(),
                            "minibus_departure_confirm_mode"
                    );
        }

        return null;
    }

    /**
     * Suppressed calls consume the suppression instead of notifying. The callbacks are posted to
     * the UI thread whatever thread calls this.
     */
    public void dispatchOnDepartureAddressChanged(final DepartureAddress address) {
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info("departure",
                        "对外回调：出发点地址发生变化:%s", address == null ? "no_address" : address.getDepartureDisplayName());

                Iterator<DepartureController.OnDepartureAddressChangedListener> iterator = departureAddressChangedListeners.iterator();
                DepartureController.OnDepartureAddressChangedListener listener;

                while (iterator.hasNext()) {
                    listener = iterator.next();
                    listener.onDepartureAddressChanged(address);
                }
            }
        });
    }

    /**
     * The new city is stored as the previous city model before posting, so the next detectCity
     * compares against it. cityAddress is dereferenced and must be non-null, as detectCity
     * ensures.
     */
    public void dispatchOnDepartureCityChanged(final DepartureAddress cityAddress) {
        if (cityAddress.getAddress() != null) {
            DepartureLocationStore.getInstance().setPreDepartureCityModel(new CommonCityModel(cityAddress.getAddress().base_info.city_name, cityAddress.getAddress().base_info.city_id));
        }

        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info("departure", "对外回调：出发点城市发生变化");

                Iterator<DepartureController.OnDepartureAddressChangedListener> iterator = departureAddressChangedListeners.iterator();
                DepartureController.OnDepartureAddressChangedListener listener;

                while (iterator.hasNext()) {
                    listener = iterator.next();
                    listener.onDepartureCityChanged(cityAddress);
                }
            }
        });
    }

    /**
     * The pending-notify flag is set even when the callback is suppressed, and unlike the other
     * dispatchers the suppression is not reset here.
     */
    public void dispatchOnDepartureLoading(final LatLng pinLocation, final String cotype) {
        needNotifyAddressByStartDrag = true;
        if (!mNeedNotify) return;
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info("departure", "对外回调：出发点开始Loading location %s",
                        pinLocation == null ? "no_latlng" : pinLocation.toString());

                Iterator<DepartureController.OnDepartureAddressChangedListener> iterator = departureAddressChangedListeners.iterator();
                DepartureController.OnDepartureAddressChangedListener listener;

                while (iterator.hasNext()) {
                    listener = iterator.next();
                    listener.onDepartureLoading(pinLocation, cotype);
                }
            }
        });
    }

    /**
     * Same one-shot suppression as dispatchOnDepartureAddressChanged, for a failed lookup.
     */
    public void dispatchOnFetchDepartureAddressFailed(final LatLng fetchLatLng) {
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info("departure", "对外回调：出发点反查失败");

                Iterator<DepartureController.OnDepartureAddressChangedListener> iterator = departureAddressChangedListeners.iterator();
                DepartureController.OnDepartureAddressChangedListener listener;

                while (iterator.hasNext()) {
                    listener = iterator.next();
                    listener.onFetchAddressFailed(fetchLatLng);
                }
            }
        });
    }

    /**
     * A drag clears any suppression, so the address found after the drag reaches listeners.
     */
    public void dispatchOnStartDragging() {
        needNotifyAddressByStartDrag = true;
        mNeedNotify = true;
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info("departure", "对外回调：触发点开始拖动");

                Iterator<DepartureController.OnDepartureAddressChangedListener> iterator = departureAddressChangedListeners.iterator();
                DepartureController.OnDepartureAddressChangedListener listener;

                while (iterator.hasNext()) {
                    listener = iterator.next();
                    listener.onStartDragging();
                }
            }
        });
    }

    public String getBusinessCallerId() {
        return mBusinessCallerId;
    }

    public String getBusinessExtendParams() {
        return mBusinessExtendParams;
    }

    /**
     * Returns the text "null" when there are no params.
     */
    public String getBusinessId() {
        return mDepartureParam == null ? "null" : "" + mDepartureParam.getBizId();
    }

    public int getBusinessIdInt() {
        return mDepartureParam == null ? 0 : mDepartureParam.getBizId();
    }

    @Override
    public FenceInfo getCurrentFenceInfo() {
        return DepartureLocationStore.getInstance().getCurrentFenceInfo();
    }

    public Location getCurrentLocation() {
        return mCurrentLocation;
    }

    /**
     * 0 when there is no pin; addDepartureMarker treats 0 as a broken pin.
     */
    public int getDepartureMakeHeight() {
        if (hpDepartureMarker == null || mDepartureParam == null) return 0;
        return hpDepartureMarker.getMakerHeight();
    }

    /**
     * The pin sits at the camera centre. Coordinates are tagged gcj02 unless the map SDK type is
     * gmap or imap, which get wgs84. Example: type "gmap" returns the centre with "wgs84".
     */
    public DepartureLatLngInfo getDepartureMarkerLatLng() {
        LatLng latLng = mDepartureParam != null && mDepartureParam.getMap() != null && mDepartureParam.getMap().getCameraPosition() != null ? mDepartureParam.getMap().getCameraPosition().target : null;

        String cotype = "gcj02";
        String type = mDepartureParam != null ? mDepartureParam.getMapSdkType() : "dmap";
        if ("gmap".equals(type) || "imap".equals(type)) {
            cotype = "wgs84";
        }

        return new DepartureLatLngInfo(latLng, cotype);
    }

    public IDepartureParamModel getDepartureParam() {
        return mDepartureParam;
    }

    public DepartureController60.DepartureParkingCallBack getDepartureParkingCallBack() {
        return mDepartureParkingCallBack;
    }

    @Nullable
    public MiniBusPinMarker getHpDepartureMarker() {
        return hpDepartureMarker;
    }

    public int getLastLoadingTaskId() {
        return lastLoadingTaskId.get();
    }

    /**
     * Null when the params, map or camera position are missing.
     */
    public LatLng getMapCenterLatlng() {
        if (mDepartureParam == null || mDepartureParam.getMap() == null
                || mDepartureParam.getMap().getCameraPosition() == null) {
            return null;
        }
        return mDepartureParam.getMap().getCameraPosition().target;
    }

    /**
     * False when either the camera centre or the last user location is unknown; otherwise it
     * compares LatLngUtil.getDistance with range, inclusive.
     */
    @Override
    public boolean isNearBetweenDepartureAndUserLocation(int range) {
        LatLng departureLatLng = mDepartureParam.getMap().getCameraPosition() != null ? mDepartureParam.getMap().getCameraPosition().target : null;
        LatLng currentUserLatLng = getCurrentLocation() != null ? new LatLng(getCurrentLocation().latitude, getCurrentLocation().longtitude) : null;
        return departureLatLng != null && currentUserLatLng != null && LatLngUtil.getDistance(departureLatLng.latitude, departureLatLng.longitude, currentUserLatLng.latitude, currentUserLatLng.longitude) <= range;
    }

    @Override
    public boolean isStarted() {
        return isControllerStart;
    }

    /**
     * Whatever the departure type, only the minibus departure action is passed on to
     * doReceiveAddressChangeEvent.
     */
    @EventReceiver
    public void onReceive(DefaultEvent event) {
        String action = event.getType();

        if (mDepartureParam.getDepartureType() == DepartureType.MINI_BUS) {
            if (TextUtils.equals(action, "com.didi.passenger.ACTION_DEPARTURE_MINI_BUS")) {
                doReceiveAddressChangeEvent(event);
            }

            return;
        }

        if (TextUtils.equals(action, "com.didi.passenger.ACTION_DEPARTURE_MINI_BUS")) {
            doReceiveAddressChangeEvent(event);
        }
    }

    /**
     * Stops receiving store events without tearing down map listeners; resume registers again only
     * if needed.
     */
    public void pause() {
        DepartureLocationStore.getInstance().removeReceiver(this);
    }

    @Override
    public void removeCurrentFenceInfo() {
        DepartureLocationStore.getInstance().setCurrentFenceInfo(null);
    }

    @Override
    public void removeDepartureAddressChangedListener(DepartureController.OnDepartureAddressChangedListener listener) {
        L.info("departure", "remove address change listener");
        departureAddressChangedListeners.remove(listener);

    }

    @Override
    public void removeDepartureBubble() {
        if (hpDepartureMarker != null && hpDepartureMarker.getMarker() != null) {
            hpDepartureMarker.getMarker().removeViewFromBubbleLayout(true);
        }
    }

    /**
     * Clears the click handler, removes the pin through the config built from the params, and
     * nulls the field so addDepartureMarker can create a new one.
     */
    @Override
    public void removeDepartureMarker() {
        if (hpDepartureMarker != null) {
            hpDepartureMarker.getMarker().setOnClickListener(null);

            MiniBusPinMarker.removeMarker(
                    DepartureUtil
                            .convertDepartureParamToCommonSelectorParamConfig(
                                    mDepartureParam
                            )
            );

            hpDepartureMarker = null;
        }
    }

    /**
     * Clears the slot whatever listener is passed.
     */
    @Override
    public void removeMapOperationTriggerListener(IMapOperationTriggerListener mapOperationTriggerListener) {
        L.info("departure", "removeMapOperationTriggerListener" + (mapOperationTriggerListener == null));
        this.mapOperationTriggerListener = null;
    }

    @Override
    public void restoreDepartureLocationShareData() {
        DepartureLocationStore.getInstance().restoreDepartureLocationShareData();
    }

    public void resume() {
        if (!DepartureLocationStore.getInstance().isRegistered(this)) {
            DepartureLocationStore.getInstance().registerReceiver(this);
        }
    }

    @Override
    public void saveDepartureLocationShareData() {
        DepartureLocationStore.getInstance().saveDepartureLocationShareData();
    }

    /**
     * Stored for pins created later and applied to the current pin at once.
     */
    @Override
    public void setBubbleClick(View.OnClickListener mBubbleClickListener) {
        this.mBubbleClickListener = mBubbleClickListener;

        if (hpDepartureMarker != null) {
            MiniBusPinMarkerWrapperView marker = hpDepartureMarker.getMarker();
            if (marker != null) {
                marker.setBubbleClick(mBubbleClickListener);
            }
        }
    }

    @Override
    public void setCallerIdAndExtendParams(String mBusinessCallerId, String mBusinessExtendParams) {
        this.mBusinessCallerId = mBusinessCallerId;
        this.mBusinessExtendParams = mBusinessExtendParams;
    }

    @Override
    public void setDepartureParkingCallBack(DepartureController60.DepartureParkingCallBack departureParkingCallBack) {
        mDepartureParkingCallBack = departureParkingCallBack;
    }

    /**
     * Only logs; no state changes.
     */
    @Override
    public void setDisplayNameWithAdsorbPoint(boolean isDisplayNameWithAdsorbPoint) {
        L.info("departure", "setDisplayNameWithAdsorbPoint--isDisplayNameWithAdsorbPoint= " + isDisplayNameWithAdsorbPoint);
    }

    @Override
    public void setIsFirstLaunch(boolean isFirstLaunch) {
        DepartureLocationStore.getInstance().setIsFirstLaunch(isFirstLaunch);
    }

    @Override
    public void setIsMin(boolean isMin) {
        L.info("departure", "setIsMin--isMin=" + isMin);
    }

    @Override
    public void setIsReplaceWithLocation(boolean isNeedReplaceWithLocation) {
        DepartureLocationStore.getInstance().setIsNeedReplaceWithLocation(isNeedReplaceWithLocation);
    }

    @Override
    public void setNewBubbleStyle(boolean newBubbleStyle) {

    }

    @Override
    public void setOperation(String operation) {
        DepartureLocationStore.getInstance().setOperation(operation);
    }

    @Override
    public void setShowFence(boolean isShowFence) {

    }

    @Override
    public void setShowRecommendDeparture(boolean showRecommendDeparture) {

    }

    @Override
    public void setSugRecPoi(RpcPoi poi) {
        DepartureLocationStore.getInstance().setSugRecPoi(poi);
    }

    @Override
    public void removeRecommendMarker() {

    }

    /**
     * Does nothing on a second call. Connectivity is sampled before the receiver is registered, so
     * the first broadcast compares against the real state. The pending-notify flag is set so the
     * first stable map after start re-announces a cached departure.
     */
    @Override
    public void start() {
        L.info("departure", "departure start");
        if (isControllerStart) {
            L.info("departure", "departure has started, ignored!");
            return;
        }
        L.info("departure", "start:%s  dep obj:%s", getBusinessId(), this.toString());
        mNeedNotify = true;

        lastZoom = -1F;
        registerListener();

        DepartureLocationStore.getInstance().registerReceiver(this);

        networkConnected = checkNetworkConnected(mDepartureParam.getContext());
        registerNetworkReceiver();

        needNotifyAddressByStartDrag = true;
        isControllerStart = true;
    }

    /**
     * Animates the top and bottom map padding from the current values to padding over duration;
     * left and right are set to 0. Gestures are off while it runs and back on at end or cancel.
     * The callback runs only at the end, with false.
     */
    @Override
    public void startMapStyleAnimation(final long duration,
                                       final Padding padding,
                                       final DepartureAnimationCallback callback,
                                       boolean isMinToMaxAnimation) {
        final Map mMap = mDepartureParam.getMap();
        if (mMap == null || mMap.getCameraPosition() == null || padding == null) {
            L.info("departure", "startMapStyleAnimation-1-null == mMap || null == mMap.getCameraPosition()");
            return;
        }

        /**
         * 最大化切换动画执行中，检测标志位，防止重入
         */
        if (lastPaddingBottom == padding.bottom) {
            L.info("departure", "startMapStyleAnimation isMinToMaxAnimation: " + true + " lastPaddingBottom: " + lastPaddingBottom + " return");
            return;
        }

        // Recorded before animating, so a repeated request is ignored even while the first one is
        // still running; if the map has no current padding, the value is still recorded although
        // nothing changes.
        lastPaddingBottom = padding.bottom;

        LatLng center = mMap.getCameraPosition().target;

        L.info("departure", "startMapStyleAnimation-1-targetPadding==" + padding
                + "--center=" + center
                + "--isMinToMAx==" + isMinToMaxAnimation);
        final Padding fromPadding = mMap.getPadding();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, MAX_ANIMATION_VALUE);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentAnimation = (float) animation.getAnimatedValue();
                if (fromPadding != null) {
                    // Integer casts truncate each step. Example: top going from 0 to 100 at
                    // animated value 3333 gives (int)(100 * 3333 / 10000) = 33.
                    int temp0 = (int) ((padding.top - fromPadding.top) * currentAnimation / MAX_ANIMATION_VALUE);
                    int top = fromPadding.top + temp0;

                    int temp1 = (int) ((padding.bottom - fromPadding.bottom) * currentAnimation / MAX_ANIMATION_VALUE);
                    int bottom = fromPadding.bottom + temp1;

                    mMap.setPadding(0, top, 0, bottom);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mMap.getUiSettings() != null) {
                    mMap.getUiSettings().setAllGesturesEnabled(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mMap.getUiSettings() != null) {
                    mMap.getUiSettings().setAllGesturesEnabled(true);
                }
                if (callback != null) {
                    callback.animationtEnd(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mMap.getUiSettings() != null) {
                    mMap.getUiSettings().setAllGesturesEnabled(true);
                }
            }
        });

        valueAnimator.start();
    }

    /**
     * Elements are removed even when not started. The rest undoes start(): camera animation
     * stopped, listeners and receivers removed, task manager cleared, pin removed, task id bumped
     * so earlier ids are out of date, and flags reset.
     */
    @Override
    public synchronized void stop() {
        miniBusMapElementController.removeAllElements();;
        if (!isControllerStart) {
            return;
        }
        L.info("departure", "stop");
        // 清除移动的动画
        mDepartureParam.getMap().stopAnimation();
        isControllerStart = false;

        mBubbleClickListener = null;

        unRegisterListener();
        unRegisterNetworkReceiver();
        DepartureLocationStore.getInstance().removeReceiver(this);
        //destroy task manager
        DepartureTaskManger.getInstance().clear();
        removeDepartureMarker();
        lastLoadingTaskId.getAndIncrement();
        mMove2AdsorbPoint = true;
        mNeedNotify = true;
        isTouchUp = true;
    }

    @Override
    public void updateCurrentLocation(Location location) {
        // A null location keeps the last known one.
        if (location == null) {
            return;
        }
        mCurrentLocation = location;
    }

    /**
     * Fences are not supported here; the fence setters below do nothing.
     */
    @Override
    public boolean isFenceEnable() {
        return false;
    }

    @Override
    public void setConfigInfoProvider(IConfigInfoProvider configInfoProvider) {
        //ignore
    }

    @Override
    public void setFenceEnable(boolean isFenceEnable) {
        //ignore
    }

    @Override
    public void setAllowDragTrigger(boolean allowDragTrigger) {
        //ignore

    }

    /**
     * Runs directly on the main thread and posts to it from any other thread. The third argument
     * is passed on as the animation flag of the camera move.
     */
    public void adsorbToPoi(final RpcPoi nextAdsorbDepartureAddress,
                            final Padding padding,
                            final boolean move2AdsorbPoint,
                            final Float level) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            adsorbToPoiInternal(nextAdsorbDepartureAddress, padding, move2AdsorbPoint, level);
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    adsorbToPoiInternal(nextAdsorbDepartureAddress, padding, move2AdsorbPoint, level);
                }
            });
        }
    }

    @Override
    public void changeDepartureLocation(final LatLng newLatLng, final String cotype, Padding padding, boolean needReverseGeocoder, boolean move2AdsorbPoint, boolean animation, final Float level) {
        changeDepartureLocationInternal(newLatLng, cotype, animation, level);
    }

    @Override
    public void setStationFencePoi(StationFencePoi stationFencePoi, Padding padding,  float zoom) {

    }

    @Override
    public void setStationFunctionAreaFence(StationV3FunctionArea stationFunctionArea, Padding padding,
            boolean pickupCircleEnable, float zoom) {
        //ignore
    }

    @Override
    public void setStationFunctionAreaFence(StationV2FunctionAreaList stationFunctionAreaList,
            StationV2FunctionArea stationFunctionArea, Padding padding, float zoom) {
        //ignore
    }

    /**
     * Applies a ready reverse-geocode result without a new lookup. If an adsorption point is found
     * among the recommended starts, the departure is announced at it and the camera jumps there;
     * otherwise the geocoded POI is announced and the camera jumps to its location. Either way the
     * minibus elements are drawn for the chosen point.
     */
    @Override
    public void changeDepartureLocation(ReverseStationsInfo rpcReverseLocationAndPoiInfo, Padding padding, Float level) {
        L.info("departure", "changeDepartureLocation locationandpoiinfo");
        if (rpcReverseLocationAndPoiInfo == null) {
            return;
        }

        if (!isStarted()) {
            start();
        }


        if (hpDepartureMarker == null && mDepartureParam.getMap().getMapWidth() != 0) {
            L.info("departure", "changeDepartureLocation 大头针出现：回调通知外部之前");
            addDepartureMarker();
        }

        removeDepartureBubble();

        mPadding = padding;
        DepartureLocationStore.getInstance().setReverseResult(rpcReverseLocationAndPoiInfo);
        DepartureLocationStore.getInstance().setIsFirstLaunch(false);

        LatLng newLatLng = new LatLng(rpcReverseLocationAndPoiInfo.getRgeoPoi().base_info.lat, rpcReverseLocationAndPoiInfo.getRgeoPoi().base_info.lng);
        // The coordinate type handed to the store is read from specialPoiList.
        String cotype = rpcReverseLocationAndPoiInfo.specialPoiList;

        RpcPoi adsorptionAip = MinibusDepartureLoadingTask.findAdsorbPoint(rpcReverseLocationAndPoiInfo.recStartPoints, rpcReverseLocationAndPoiInfo.result);
        if (adsorptionAip != null) {
            LatLng newLatLng2 = new LatLng(adsorptionAip.base_info.lat, adsorptionAip.base_info.lng);
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(rpcReverseLocationAndPoiInfo, newLatLng2, adsorptionAip, cotype, mDepartureParam.getBizId(), mNeedNotify, "unknown", "backend", mDepartureParam.getDepartureType(),DepartureControllerType.DEPARTURE_MINIBUS);
            L.info("departure", "changeDepartureLocation location_and_poi_absorb_rec move to %s", adsorptionAip.toString());

            RpcPoi move2Addr = adsorptionAip;
            LatLng center = new LatLng(move2Addr.base_info.lat, move2Addr.base_info.lng);
            // A fence best level of 0 or less falls back to the caller's level. Example: -1 with
            // level 16 moves at zoom 16.
            Float bestLevel = FenceController.getBestLevelInFenceControllerVersion(14F,
                    mDepartureParam.getMap(), center, mPadding);
            adsorbToPoi(move2Addr, padding, false, bestLevel > 0 ? bestLevel : level);

            showMiniBusStationMarkerAndCircle(move2Addr, rpcReverseLocationAndPoiInfo.miniBusStationInfo);
        } else {
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(rpcReverseLocationAndPoiInfo, newLatLng, cotype, mDepartureParam.getBizId(), mNeedNotify, "unknown", "none", mDepartureParam.getDepartureType(),DepartureControllerType.DEPARTURE_MINIBUS);

            RpcPoi move2Addr = rpcReverseLocationAndPoiInfo.getRgeoPoi();
            L.info("departure", "changeDepartureLocation location_and_poi_no_rec move to %s", move2Addr == null ? "no_start" : move2Addr.toString());
            animateCamera(newLatLng, padding, false, level);

            showMiniBusStationMarkerAndCircle(rpcReverseLocationAndPoiInfo.getRgeoPoi(), rpcReverseLocationAndPoiInfo.miniBusStationInfo);
        }
    }

    /**
     * deviationFlag is not used; a null target does nothing.
     */
    public void doDepartureBestView(final RpcPoi target, String deviationFlag) {
        if (target != null) {
            LatLng center = new LatLng(target.base_info.lat, target.base_info.lng);
            doDepartureBestView(center);
        }
    }

    @Override
    public void removeDepartureBubble(boolean animation) {
        if (hpDepartureMarker != null && hpDepartureMarker.getMarker() != null) {
            hpDepartureMarker.getMarker().removeViewFromBubbleLayout(animation);
        }
    }

    /**
     * Animated move to center at the zoom the element controller computes from 17.
     */
    public void doDepartureBestView(LatLng center) {
        if (mDepartureParam.getMap() != null) {
            animateCamera(center, null, true, miniBusMapElementController.calculateBestViewZoomLevelWithMarker(17F));
        }
    }

    /**
     * Same padding animation as the four-argument overload but with a fixed 300 ms and no end
     * callback.
     */
    @Override
    public void startMapStyleAnimation(final Padding padding) {
        final Map mMap = mDepartureParam.getMap();
        L.info("departure", "startMapStyleAnimation-2-targetPadding=" + padding);
        if (mMap == null || mMap.getCameraPosition() == null || padding == null) {
            L.info("departure", "startMapStyleAnimation-2-null == mMap || null == mMap.getCameraPosition()");
            return;
        }

        /**
         * 最大化切换动画执行中，检测标志位，防止重入
         */
        if (lastPaddingBottom == padding.bottom) {
            L.info("departure", "startMapStyleAnimation isMinToMaxAnimation: " + true + " lastPaddingBottom: " + lastPaddingBottom + " return");
            return;
        }

        lastPaddingBottom = padding.bottom;
        LatLng center = mMap.getCameraPosition().target;
        L.info("departure", "startMapStyleAnimation-1-targetPadding==" + padding
                + "--center=" + center);
        final Padding fromPadding = mMap.getPadding();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, MAX_ANIMATION_VALUE);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentAnimation = (float) animation.getAnimatedValue();
                if (fromPadding != null) {
                    int temp0 = (int) ((padding.top - fromPadding.top) * currentAnimation / MAX_ANIMATION_VALUE);
                    int top = fromPadding.top + temp0;

                    int temp1 = (int) ((padding.bottom - fromPadding.bottom) * currentAnimation / MAX_ANIMATION_VALUE);
                    int bottom = fromPadding.bottom + temp1;

                    mMap.setPadding(0, top, 0, bottom);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mMap.getUiSettings() != null) {
                    mMap.getUiSettings().setAllGesturesEnabled(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mMap.getUiSettings() != null) {
                    mMap.getUiSettings().setAllGesturesEnabled(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mMap.getUiSettings() != null) {
                    mMap.getUiSettings().setAllGesturesEnabled(true);
                }
            }
        });

        valueAnimator.start();
    }

    /**
     * fromDrag is read before isDraging is cleared, so the lookup knows whether this stop ended a
     * drag; the zoom check runs after the stop check.
     */
    private void handleMapStable() {
        boolean fromDrag = isDraging;
        isMapStable = true;
        checkMapStopMove(fromDrag);
        isDraging = false;
        checkZoomChanged();
    }

    /**
     * Runs the map-stable handling without waiting for a camera event, and enables it for later
     * onMapStable calls.
     */
    public void forceMapStable() {
        if (!enableMapStable) enableMapStable = true;
        handleMapStable();
    }

    /**
     * Moves the camera at once to newLatLng, using the fence best level when in a fence condition
     * and it is positive, else zoom. It then starts a lookup with a fresh task id instead of
     * waiting for map stable.
     */
    @Override
    public void forcePerformTask(boolean move2AdsorbPoint, String cotype, final LatLng newLatLng, final float zoom, final Padding padding) {
        mMove2AdsorbPoint = move2AdsorbPoint;
        mNeedNotify = true;
        this.mPadding = padding;

        float bestLevel = -1;
        if (FenceController.isinFenceCondition() && mDepartureParam != null) {
            Map map = mDepartureParam.getMap();
            if (map != null) {
                bestLevel = FenceController.getBestLevelInFenceControllerVersion(14F,
                        map, newLatLng, padding);
            }
        }
        bestLevel = bestLevel > 0 ? bestLevel : zoom;

        L.info("departure", "forcePerformTask-latLng" + newLatLng);
        animateCamera(newLatLng, padding, false, bestLevel);
        MinibusDepartureLoadingTask.performNewTask(new DepartureLatLngInfo(newLatLng, cotype), MinibusDepartureController.this, true, this.lastLoadingTaskId.incrementAndGet(), true);
    }

    /**
     * Turns map callbacks into the controller's gesture and stability flags. Every gesture
     * callback returns false, and only down, up, scroll, two-finger-against, camera change and
     * map-stable change state.
     */
    public class Listener implements Map.OnMapAllGestureListener, Map.OnCameraChangeListener {

        /**
         * Any camera change enables map-stable handling for all instances and marks this map as
         * moving.
         */
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            if (!enableMapStable) {
                enableMapStable = true;
            }

            if (isMapStable) {
                isMapStable = false;
            }

        }

        @Override
        public boolean onDown(float v, float v1) {
            L.debug("departure", "onDown");

            isTouchUp = false;
            return false;
        }

        @Override
        public boolean onDoubleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onDoubleTapDown(float v, float v1) {
            return false;
        }

        @Override
        public boolean onDoubleTapMove(float v, float v1) {
            return false;
        }

        @Override
        public boolean onDoubleTapUp(float v, float v1) {
            return false;
        }

        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }

        @Override
        public boolean onLongPress(float v, float v1) {
            return false;
        }

        @Override
        public boolean onMove(float v, float v1) {
            return false;
        }

        /**
         * Before any camera change has been seen the event is dropped and the gesture flags are
         * reset.
         */
        @Override
        public void onMapStable() {
            L.debug("departure", "onMapStable " + getBusinessId() + " dep obj:" + this.toString());

            if (!enableMapStable) {
                isGestureTriggerd = false;
                isTwoFingerMoveAgainst = false;
                L.debug("departure", "onMapStable 来得太快就像龙卷风 弃之！");
                return;
            }

            handleMapStable();
            isTwoFingerMoveAgainst = false;
            isGestureTriggerd = false;
        }

        /**
         * The first scroll of a drag starts dragging and shows the pin, unless visitor mode
         * forbids it, and sets the store operation to drag_map. Every scroll marks the drag for
         * tracking. A scroll that leaves a stable map bumps the task id so an earlier lookup is
         * out of date.
         */
        @Override
        public boolean onScroll(float dx, float dy) {
            isGestureTriggerd = true;
            if (!isDraging) {
                L.debug("departure", "onScroll " + getBusinessId());

                if (mDepartureParam == null || !DepartureUtil.isDenyDisplayInVisitorMode(mContext, mDepartureParam.isVisitorMode(), isHasGetDeparture)) {
                    onStartDragging();
                    addDepartureMarker();
                } else {
                    L.debug("departure", "visitor mode，no loc permission，no display departure");
                }

                setOperation("drag_map");
                isDraging = true;
            }

            if (!isDraged4Track) {
                isDraged4Track = true;
            }

            setHasDragged(true);

            if (isMapStable) {
                lastLoadingTaskId.getAndIncrement();
                isMapStable = false;
            }
            return false;
        }

        @Override
        public boolean onSingleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onTwoFingerDown() {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveAgainst(PointF pointF, PointF pointF1, double v, double v1) {
            isTwoFingerMoveAgainst = true;
            return false;
        }

        @Override
        public boolean onTwoFingerMoveHorizontal(float v) {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveVertical(float v) {
            return false;
        }

        @Override
        public boolean onTwoFingerRotate(PointF pointF, PointF pointF1, float v) {
            return false;
        }

        @Override
        public boolean onTwoFingerSingleTap() {
            return false;
        }

        @Override
        public boolean onTwoFingerUp() {
            return false;
        }

        /**
         * Lifting the finger may complete the conditions after the map has already settled; the
         * check runs only when the centre differs from the stored departure, and counts as not
         * from a drag.
         */
        @Override
        public boolean onUp(float v, float v1) {
            L.debug("departure", "onUp " + getBusinessId());
            isTouchUp = true;
            if (!LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(), getMapCenterLatlng())) {
                checkMapStopMove(false);
                checkZoomChanged();
            }
            return false;
        }
    }

    /**
     * Retries the lookup when the network goes from offline to online while started, with no
     * cached departure and a stable map. The retry is flagged so its address event is not tracked;
     * checkMapStopMove still requires the finger to be up.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                    && isControllerStart) {
                boolean isConnected = checkNetworkConnected(context);

                DepartureAddress cacheDepartureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
                if (isConnected && !networkConnected && cacheDepartureAddress == null && isMapStable) {
                    checkMapStopMove(false);
                    recoverNetworkRequest = true;
                }

                networkConnected = isConnected;
            }
        }
    }
}
