/*
 * Lets the user pick a destination by moving the map under a fixed center pin, and reports the
 * chosen address to registered listeners. Shared state lives in the SearchLocationStore singleton:
 * the current address and its coordinates, the operation, the recommend list, the fence info and
 * the drag count. Gestures arrive through handleScroll, handleUp and onMapStopMove. Each stop
 * either snaps to a recommended or fence point, re-sends the stored address, or starts a
 * SearchLoadingTask lookup. Lookup results return as events to onReceive, which dispatches them to
 * listeners on the UI thread. start must run before gestures are handled, and stop undoes it and
 * clears the store.
 */
package com.didi.sdk.map.common.search;

import android.os.Looper;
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
import com.didi.sdk.map.common.base.BaseController;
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
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.common.search.element.SearchMapElementController;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchController extends BaseController implements ISearchController {

    /**
     * Lower and upper zoom bounds used by doGuideBestView to clamp the computed camera zoom.
     */
    private static final int MIN_ZOOM = 15;
    private static final int MAX_ZOOM = 19;
    /**
     * Values of event.what that onReceive handles for a lookup that succeeded or failed.
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;
    protected static String TAG = "SearchController";

    private HpNewCommonPoiMarker hpCommonPoiMarker;

    /**
     * Last target passed to changeDestinationLocation, cleared on stop.
     */
    private LatLng mDestinationLocation;
    private Padding mPadding;
    /**
     * When false, the next failed or changed dispatch is swallowed and the flag is set back to
     * true, so it suppresses one round of callbacks only; dispatchOnStartDragging and stop also
     * set it back to true.
     */
    private boolean mNeedNotify = true;
    /**
     * Listeners receive every dispatch. The add method skips duplicates, and the list is iterated
     * inside posted UI-thread runnables.
     */
    private List<OnCommonAddressChangeListener> DestinationAddressChangedListeners = new ArrayList<>();
    /**
     * The POI the camera is being snapped to; it is set to null again when the map center already
     * sits on that POI.
     */
    private RpcPoi adsorptionAddr = null;//吸附点
    private SearchMapElementController searchMapElementController;
    /**
     * Set on start, on drag, on loading and when changeDestinationLocation moves the camera, and
     * cleared once a lookup response arrives. onMapStopMove re-sends an unchanged stored address
     * only while this is true.
     */
    private boolean needNotifyAddressByStartDrag = false;
    /**
     * isDragState compares this value, ignoring case, against the drag-like operation names.
     */
    public String triggerRgoOperation = "";
    /**
     * Click handler attached to the pin marker when the marker is created; cleared on stop.
     */
    private View.OnClickListener mBubbleClickListener;

    @Override
    public void addDestinationAddressChangedListener(OnCommonAddressChangeListener listener) {
        L.info(TAG, "add address change listener");
        // contains() keeps each listener registered at most once, so one event is never delivered
        // twice to the same listener.
        if (!DestinationAddressChangedListeners.contains(listener)) {
            DestinationAddressChangedListeners.add(listener);
        }
    }

    public CommonFenceController getCommonFenceController() {
        return commonFenceController;
    }

    public CommonRecommendMarkerController getCommonRecommendMarkerController() {
        return commonRecommendMarkerController;
    }

    public SearchMapElementController getSearchMapElementController() {
        return searchMapElementController;
    }

    public HpNewCommonPoiMarker getHpCommonPoiMarker() {
        return hpCommonPoiMarker;
    }

    public SearchController(@NonNull CommonSelectorParamConfig paramConfig) {
        super(paramConfig);
        // Recommend markers keep their given order and visibility here instead of being sorted or
        // hidden by the marker controller.
        commonRecommendMarkerController.setAllowSortAndHide(false);
        searchMapElementController = new SearchMapElementController(paramConfig);
    }

    /**
     * Centers the camera on latLng. A null latLng does nothing, and a null zoom keeps the current
     * zoom level. When animate is true, animateCamera is called with a duration argument of 100;
     * otherwise the camera jumps straight to the target.
     */
    public void animateCamera(LatLng latLng, Padding padding, boolean animate, Float zoom) {
        if (null == latLng) {
            return;
        }
        // Padding is applied before the update is built, so the target is centered inside the
        // padded area rather than the full map.
        if (null != padding) {
            L.info(TAG,"set map padding left:%s top:%s right:%s bottom:%s",padding.left,padding.top,padding.right,padding.bottom);
            mParamConfig.getMap().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        // Any animation still running is stopped first, so it cannot carry the camera past this
        // new target.
        mParamConfig.getMap().stopAnimation();

        CameraUpdate update;
        if (null != zoom) {
            update = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        } else {
            update = CameraUpdateFactory.newLatLng(latLng);
        }
        if (animate) {
            update.getCameraUpdateParams().animated = true;
            mMap.animateCamera(update,100, null);
        } else {
            mMap.moveCamera(update);
        }
        L.info(TAG,"animateCamera latlng: "+latLng);
    }

    /**
     * Frames the recommend markers plus the guide overlay around departurePoint. When there are no
     * usable markers, the camera only recenters on departurePoint and keeps its zoom. A null
     * padding or a missing map makes the call do nothing.
     */
    @Override
    public void doGuideBestView(Padding padding, LatLng departurePoint,
                                List<IMapElement> guideResultOverlay) {
        if (padding == null || mMap == null) {
            return;
        }
        List<IMapElement> guideMarkers = new ArrayList<>();
        List<CommonRecommendPoiMarker> rMarkers = commonRecommendMarkerController.getRecommendMarkers();
        List<LatLng> markLatLngs = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        mMap.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        // The guide overlay is only added when at least one recommend marker exists; an overlay
        // alone falls through to the plain recenter branch.
        if (!CollectionUtil.isCollectionEmpty(rMarkers)) {
            for (CommonRecommendPoiMarker markerWrapper : rMarkers) {
                Marker marker = markerWrapper.getMarkerWrapper();
                if (null == marker) {
                    continue;
                }
                builder.include(marker.getPosition());
                markLatLngs.add(marker.getPosition());
                guideMarkers.add(marker);
            }
            if (!CollectionUtil.isCollectionEmpty(guideResultOverlay)) {
                guideMarkers.addAll(guideResultOverlay);
            }
            // The map computes a position that fits all collected elements, with no extra padding
            // beyond the map padding already set above.
            CameraPosition cameraPosition = mMap.calculateCameraPosition(guideMarkers, markLatLngs, 0, 0, 0, 0, departurePoint);

            if (null != cameraPosition) {
                L.info(TAG, "cameraPosition.zoom --cameraPosition.zoom-" + cameraPosition.zoom);
                double zoom = cameraPosition.zoom;
                CameraUpdate cameraUpdate;
                // Example: a computed zoom of 13.2 is below 15, so the camera centers on
                // departurePoint at zoom 15; a zoom of 20 gives 19; 16.5 uses the computed
                // position unchanged. A null result leaves the camera where it is.
                if (zoom < MIN_ZOOM) {
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(departurePoint, (float) MIN_ZOOM);
                } else if (zoom > MAX_ZOOM) {
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(departurePoint, (float) MAX_ZOOM);
                } else {
                    cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                }
                mMap.moveCamera(cameraUpdate);
            }
        } else {
            L.info(TAG, "rMarkers is empty not calculate zoom");
            CameraUpdate update = CameraUpdateFactory.newLatLng(departurePoint);
            mMap.moveCamera(update);
        }

    }

    /**
     * Reports a failed lookup for latlng. If notification is currently suppressed, this call only
     * consumes the suppression.
     */
    public void dispatchOnFetchDestinationAddressFailed(final LatLng latlng, final String operation) {
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        // Posting means listeners always run on the UI thread, whatever thread called this method,
        // and they run after this method returns.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info(TAG, "dispatchOnFetchDestinationAddressFailed 对外回调：出发点反查失败");
                for (OnCommonAddressChangeListener listener : DestinationAddressChangedListeners) {
                    listener.onFetchAddressFailed(latlng, operation);
                }
            }
        });
    }

    /**
     * A new drag re-arms both flags, so the lookup that follows the drag is reported even if an
     * earlier call turned notification off.
     */
    public void dispatchOnStartDragging() {
        needNotifyAddressByStartDrag = true;
        mNeedNotify = true;
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info(TAG, "对外回调：触发点开始拖动");
                for (OnCommonAddressChangeListener listener : DestinationAddressChangedListeners) {
                    listener.onStartDragging();
                }
            }
        });
    }

    /**
     * Unlike the changed and failed dispatches, this one does not reset mNeedNotify when
     * suppressed, so the later result dispatch still sees false and consumes the suppression.
     */
    public void dispatchOnDestinationLoading(final LatLng pinLocation, final String coType) {
        needNotifyAddressByStartDrag = true;
        if (!mNeedNotify) {
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info(TAG, "对外回调：出发点开始Loading location %s", pinLocation == null ? "no_latlng" : pinLocation.toString());
                for (OnCommonAddressChangeListener listener : DestinationAddressChangedListeners) {
                    listener.onLoading(pinLocation, coType);
                }
            }
        });
    }

    public void dispatchOnDestinationAddressChanged(final CommonAddressResult address) {
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info(TAG, "对外回调：出发点地址发生变化:%s", address == null ? "no_address" : address.getDisplayName());
                for (OnCommonAddressChangeListener listener : DestinationAddressChangedListeners) {
                    listener.onCommonAddressChanged(address);
                }
            }
        });
    }

    /**
     * True when the stored operation is "rec_tab_head". changeDestinationLocation then creates the
     * pin with a loading bubble, and onMapStopMove skips both re-notify and lookup.
     */
    private boolean isFirstInitOperation() {
        return "rec_tab_head".equals(SearchLocationStore.getInstance().getOperation());
    }

    /**
     * 通知出发点城市变更
     */
    public void dispatchOnDestinationCityChanged(final CommonAddressResult startAddress) {
        // A "change_city" operation restarts the drag count that recommend sensing uses.
        // startAddress is read without a null check, so callers must pass a non-null value.
        if ("change_city".equals(startAddress.getOperation())) {
            resetMapDragTimes();
        }

        // Remembers this city as the previous one, which later detectCity calls compare against.
        if (startAddress.getAddress() != null) {
            SearchLocationStore.getInstance().setPreDestinationCityModel(new CommonCityModel(startAddress.getAddress().base_info.city_name, startAddress.getAddress().base_info.city_id));
        }

        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info(TAG, "对外回调：出发点城市发生变化");
                for (OnCommonAddressChangeListener listener : DestinationAddressChangedListeners) {
                    listener.onCityChanged(startAddress);
                }
            }
        });
    }

    /**
     * 主动更新吸附点
     *
     * @param nextAdsorbDestinationAddress 下一个吸附点，吸附点为null表明不需要吸附
     * @param padding                      地图padding
     * @param animate                      是否需要动画
     * @param zoom                         地图缩放等级
     */
    public void updateRecommendDestinationMarksAndAdsorb(final RpcPoi nextAdsorbDestinationAddress,
                                                         final Padding padding, final boolean animate, final Float zoom) {
        // Markers are refreshed on the calling thread. The camera snap must run on the main
        // thread, so it runs directly when already there and is posted otherwise.
        updateRecommendMarkers(nextAdsorbDestinationAddress);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateRecommendDestinationMarksAndAdsorbInternal(nextAdsorbDestinationAddress, padding, animate, zoom);
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateRecommendDestinationMarksAndAdsorbInternal(nextAdsorbDestinationAddress, padding, animate, zoom);
                }
            });
        }
    }

    /**
     * Rebuilds recommend markers from the store's list, passing the POI to highlight (nullable),
     * language, fence, current address and collision level. The last argument is false while
     * isDragState() is true.
     */
    public void updateRecommendMarkers(RpcPoi nextAdsorbNull) {
        CommonAddressResult start = SearchLocationStore.getInstance().getDestinationAddress();
        commonRecommendMarkerController.addRecommendMarks(SearchLocationStore.getInstance().getRecommendDestinationAddressList(),
                new SearchRDMarkClickListener(mParamConfig, getHpCommonPoiMarker(),this),
                nextAdsorbNull, SearchLocationStore.getInstance().getCurrentStoreLang(), SearchLocationStore.getInstance().getCurrentFenceInfo(),
                start,CommonPoiSelectApollo.getDestinationColisionMinLevel(),!isDragState());
    }

    /**
     * 更新推荐点，有吸附点时再吸附
     */
    public void updateRecommendDestinationMarksAndAdsorbByLevel(RpcPoi nextAdsorbNull, String coType) {
        // Markers are always refreshed, but the camera is only snapped when a POI is given, and
        // then it is animated with the current padding and zoom.
        updateRecommendMarkers(nextAdsorbNull);
        if (nextAdsorbNull == null) {
            return;
        }
        RpcPoi nextAdsorb = nextAdsorbNull;
        updateRecommendDestinationMarksAndAdsorb(nextAdsorb, null, true, null);
    }

    /**
     * Picks the recommend POI matching the current map center, if any, and snaps to it;
     * onZoomChanged calls this.
     */
    public void updateRecommendDestinationMarksAndAdsorb() {
        LatLng centerLatlng = getMapCenterLatlng();
        List<RpcPoi> recommendDestinationAddressList = SearchLocationStore.getInstance().getRecommendDestinationAddressList();
        RpcPoi sameAddrPoi = CommonPoiSelectUtil.findSameAddr(recommendDestinationAddressList, centerLatlng);
        updateRecommendDestinationMarksAndAdsorb(sameAddrPoi, null, true, null);
    }

    private void updateRecommendDestinationMarksAndAdsorbInternal(final RpcPoi nextAdsorbDestinationAddress,
                                                                  final Padding padding, final boolean animate, final Float zoom) {
        // Nothing happens before start() or after stop(), or when no POI is given.
        if (mParamConfig == null || !isControllerStart || nextAdsorbDestinationAddress == null) {
            return;
        }
        adsorptionAddr = nextAdsorbDestinationAddress;
        //当前地图中心位置与吸附点相同时，吸附无意义
        LatLng centerLatlng = getMapCenterLatlng();
        // Example: if the POI and the map center are the same point, adsorptionAddr becomes null
        // and no camera animation runs.
        if (adsorptionAddr != null) {
            RpcPoiBaseInfo baseInfo = adsorptionAddr.base_info;
            if (LatLngUtil.isSameLatLng(centerLatlng, new LatLng(baseInfo.lat, baseInfo.lng))) {
                adsorptionAddr = null;
            }
        }

        //吸附点存在时展示吸附动画
        if (adsorptionAddr != null) {
            Logger.t("SearchController").i("adsorption PoiInfo existed.");
            RpcPoiBaseInfo baseInfo = adsorptionAddr.base_info;
            animateCamera(new LatLng(baseInfo.lat, baseInfo.lng), padding, animate, zoom);
        }
    }

    @Override
    public void start() {
        L.info(TAG, " start");
        if (isControllerStart) {
            L.info(TAG, " has started, ignored!");
            return;
        }

        mNeedNotify = true;
        // Resets the stored previous zoom so the next zoom comparison starts fresh.
        lastZoom = -1.0F;
        registerListener();
        SearchLocationStore.getInstance().registerReceiver(this);
        networkConnected = checkNetworkConnected(mContext);
        registerNetworkReceiver();
        needNotifyAddressByStartDrag = true;
        isControllerStart = true;
    }

    @Override
    public synchronized void stop() {
        if (null != commonRecommendMarkerController) {
            commonRecommendMarkerController.removeRecommendMarks();
        }
        if (null != searchMapElementController) {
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
        SearchLocationStore.getInstance().removeReceiver(this);
        // Clearing the shared store means a later start begins with no address, operation or
        // recommend list.
        SearchLocationStore.getInstance().clear();
        removeDestinationMarker();
        // Each lookup task is numbered from this counter in onMapStopMove, so after the increment
        // any pending task's id no longer matches the current value.
        lastLoadingTaskId.getAndIncrement();
        resetMapDragTimes();
        mNeedNotify = true;
        isTouchUp = true;
    }

    /**
     * Drag count in the store, passed to sensing in onMapStopMove; shared by all instances because
     * the store is a singleton.
     */
    public static void resetMapDragTimes() {
        SearchLocationStore.getInstance().setMapDragTimes(0);
    }

    private void registerListener() {
        // Removing first ensures the same listener is never added twice when start runs again
        // after stop.
        unRegisterListener();
        if (mMap != null) {
            mMap.addOnCameraChangeListener(listener);
            Map map2= mMap;
            if (map2 != null) {
                map2.addOnMapGestureListener(listener);
            }
        }
    }

    /**
     * Any exception thrown while removing the listeners is swallowed, so stop continues with the
     * rest of its teardown.
     */
    private void unRegisterListener() {
        try {
            Map map = mParamConfig.getMap();
            if (map != null) {
                map.removeOnCameraChangeListener(listener);
                map.removeOnMapGestureListener(listener);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setOperation(String operation) {
        SearchLocationStore.getInstance().setOperation(operation);
    }

    @Override
    public void setSugRecPoi(RpcPoi poi) {
        SearchLocationStore.getInstance().setSugRecPoi(poi);
    }

    @Override
    public void changeDestinationLocation(@NonNull LatLng latLng, String operation, Padding padding, boolean needNotify, boolean animate, Float zoom) {
        L.info(TAG, "changeDestinationLocation move to %s ", latLng);
        if (null == latLng) {
            return;
        }

        if (!isStarted()) {
            start();
        }

        // The pin and its loading bubble are created before any camera move, so the pin is visible
        // during the first lookup.
        if (isFirstInitOperation()) {
            initDepstinationMarker();
        }
        mPadding = padding;
        recoverNetworkRequest = false;

        // needNotify=false suppresses the next round of callbacks; see mNeedNotify.
        mNeedNotify = needNotify;
        mDestinationLocation = latLng;
        if (mParamConfig == null) {
            L.info(TAG, "changeDestinationLocation mParamConfig is null.");
            return;
        }
        boolean needMoveCamera = checkNeedMoveCamera(latLng, zoom);

        if (needMoveCamera) {
            if (null != mDestinationLocation) {
                needNotifyAddressByStartDrag = true;
                animateCamera(new LatLng(mDestinationLocation.latitude, mDestinationLocation.longitude), padding, animate, zoom);
            }
        } else if (mNeedNotify) {
            //上一次有，本次不需要执行sug逻辑，直接回调
            CommonAddressResult result = SearchLocationStore.getInstance().getDestinationAddress();
            if (result != null) {
                // The source tag is "frontend" for recommend POIs and "none" otherwise, matching
                // the other re-notify paths.
                SearchLocationStore.getInstance().notifyDestinationAddressChanged(result.getAddress(),
                        result.isRecommendPoi(), mMap.getCameraPosition().target, result.getLanguage(),
                        SearchLocationStore.getInstance().getOperation(), result.isRecommendPoi() ? "frontend" : "none");
                L.info(TAG, "changeDestinationLocation the same point move to %s", result.getAddress());
            }
        }
    }

    /**
     * 判断是否需要移动到新的目的地
     */
    private boolean checkNeedMoveCamera(LatLng latLng, Float zoom) {

        LatLng centerLatlng = getMapCenterLatlng();
        if (!LatLngUtil.isSameLatLng(centerLatlng, latLng)) {
            return true;
        }
        CommonAddressResult start = SearchLocationStore.getInstance().getDestinationAddress();
        if (start != null && start.getAddress() != null && SearchLocationStore.getInstance().getDestinationLatLng() != null) {
            if (LocaleCodeHolder.getInstance().getCurrentLang().equals(start.getLanguage()) &&
                    LatLngUtil.isSameLatLng(centerLatlng, SearchLocationStore.getInstance().getDestinationLatLng()) &&
                    !SearchLocationStore.getInstance().isSugOrRecOperation()) {
                //点相同，zoom相同，且语言环境相同，无需操作
                if (zoom != null) {
                    // A missing camera position is compared as zoom 0, so any non-zero requested
                    // zoom forces a move.
                    if (zoom.equals(mMap.getCameraPosition() == null ? 0f : (float) mMap.getCameraPosition().zoom)) {
                        L.info(TAG, "zoom level the same.");
                        return false;
                    }
                } else {
                    L.info(TAG, "using last zoom level.");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean isDragState() {
        return "drag_map".equalsIgnoreCase(triggerRgoOperation) || "default".equalsIgnoreCase(triggerRgoOperation) || "specify_coordinate".equalsIgnoreCase(triggerRgoOperation);
    }

    /**
     * 创建大头针上的气泡对象
     */
    @Override
    public <T extends BaseBubble> T createDestinationBubble(Class<T> aClass, String bubbleStyle) {
        if (hpCommonPoiMarker != null && hpCommonPoiMarker.getMarker() != null && hpCommonPoiMarker.getMarker().getBubbleLayout() != null) {
            return CommonPoiSelectBubbleFactory.createBubble(aClass, hpCommonPoiMarker.getMarker().getBubbleLayout(), bubbleStyle);
        }
        return null;
    }

    @Override
    public void removeDestinationBubble(boolean anim) {
        if (hpCommonPoiMarker != null && hpCommonPoiMarker.getMarker() != null) {
            hpCommonPoiMarker.getMarker().removeViewFromBubbleLayout(anim);
        }
    }

    @Override
    public void removeDestinationMarker() {
        if (hpCommonPoiMarker != null) {
            hpCommonPoiMarker.getMarker().setOnClickListener(null);
            HpNewCommonPoiMarker.removeMarker(mParamConfig);
        }
        hpCommonPoiMarker = null;
    }

    @Override
    public void removeDestinationAddressChangedListener(OnCommonAddressChangeListener listener) {
        L.info(TAG, "remove address change listener");
        if (DestinationAddressChangedListeners.contains(listener)) {
            DestinationAddressChangedListeners.remove(listener);
        }
    }

    @Override
    public boolean isStarted() {
        return isControllerStart;
    }

    @Override
    public void setGuideAbsorbAddress(RpcPoi rpcPoi, String absoluteForceUpdate) {
        L.info(TAG, "SearchController.setAbsorbAddress... rpcPoi: " + rpcPoi + "--moveReason=" + absoluteForceUpdate);
        if (rpcPoi != null && rpcPoi.isBaseInfoValid()) {
            LatLng latLng = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
            SearchLocationStore.getInstance().notifyDestinationAddressChanged(rpcPoi, true, latLng,
                    LocaleCodeHolder.getInstance().getCurrentLang(), "click_card_list_poi", "frontend");
            PinActionUtil.animateCamera(mParamConfig.getMap(), latLng, true);

        }
    }

    private void onStartDragging() {
        // Bumping the task id before dispatching means a lookup already in flight no longer
        // carries the current id.
        lastLoadingTaskId.getAndIncrement();
        dispatchOnStartDragging();
    }

    @Override
    public void onZoomChanged() {
        updateRecommendDestinationMarksAndAdsorb();
        searchMapElementController.allowShowTipAndTextMarker(lastZoom);
    }

    @Override
    public void handleCameraChange(CameraPosition cameraPosition){
        FenceInfo currentFenceInfo = SearchLocationStore.getInstance().getCurrentFenceInfo();
        // 电子围栏存在并且起点在围栏、必须吸附且吸附点在围栏内才展示
        if (CommonFenceController.isFenceMustAbsorb(currentFenceInfo)) {
            if (commonFenceController.positionIsInFence(currentFenceInfo, cameraPosition.target)) {
                RpcPoi sug = commonFenceController.findTargetRecommend(cameraPosition.target, SearchLocationStore.getInstance().getRecommendDestinationAddressList());
                if (sug != null) {
                    LatLng sugLatlng = new LatLng(sug.base_info.lat, sug.base_info.lng);
                    if (cameraPosition.target.equals(sugLatlng) || !isControllerStart) {
                        commonFenceController.removeLine();
                    } else {
                        commonFenceController.addLine(sugLatlng, cameraPosition.target);
                    }
                }
            } else {
                commonFenceController.removeLine();
            }
        }
    }

    /**
     * 地图滑动事件
     */
    @Override
    public void handleScroll() {
        // Only the first scroll of a gesture, while isDraging is false, starts a drag: the task id
        // is bumped, listeners are told, the pin is created and the operation becomes "drag_map".
        if (!isDraging) {
            L.debug(TAG, "onScroll ");
            onStartDragging();
            addDestinationMarker();
            isDraging = true;
            setOperation("drag_map");
        }
        // Each switch from a stable to a moving map bumps the task id once, not once per scroll
        // event.
        if (isMapStable) {
            lastLoadingTaskId.getAndIncrement();
            isMapStable = false;
        }
    }

    @Override
    public void handleUp(){

        // Nothing happens when the map center still equals the stored destination, so a tap
        // without movement starts no stop or zoom handling.
        if (!LatLngUtil.isSameLatLng(SearchLocationStore.getInstance().getDestinationLatLng(), getMapCenterLatlng())) {
            //滑动结束
            checkMapStopMove(false);
            //缩放结束
            checkZoomChanged();
        }

    }

    @Override
    public void onMapStopMove(boolean isMapChange) {
        if (mMap.getCameraPosition() == null) {
            return;
        }
        LatLng centerLatlng = mMap.getCameraPosition().target;
        L.info(TAG, "onMapStopMove" + (centerLatlng != null ? centerLatlng : "") + "--getDestinationLatLng()==" + (SearchLocationStore.getInstance().getDestinationLatLng() != null ? SearchLocationStore.getInstance().getDestinationLatLng() : ""));
        if (commonRecommendMarkerController != null) {
            commonRecommendMarkerController.updateRecommendMarkerName(centerLatlng);
        }

        // poiChanged stays true when there is no stored address, so the first stop always leads to
        // a lookup unless this is the first-init operation.
        boolean poiChanged = true;
        boolean firstOperation = isFirstInitOperation();
        CommonAddressResult start = SearchLocationStore.getInstance().getDestinationAddress();

        if (start != null && start.getAddress() != null && SearchLocationStore.getInstance().getDestinationLatLng() != null) {
            if (LatLngUtil.isSameLatLng(centerLatlng, SearchLocationStore.getInstance().getDestinationLatLng())) {
                //同一个经纬度不需要重新请求地址
                poiChanged = SearchLocationStore.getInstance().isSugOrRecOperation();
                L.info(TAG, "onMapStopMove centerLatlng getDestinationLatLng isSameLatLng poiChanged: " + poiChanged);
            } else {
                FenceInfo currentFenceInfo = SearchLocationStore.getInstance().getCurrentFenceInfo();
                L.info(TAG, "onMapStopMove isFenceMustAbsorb:" + CommonFenceController.isFenceMustAbsorb(currentFenceInfo)
                        + "_isFenceEnable():" + commonFenceController.isFenceEnable()
                        + "_isSugOrRecOperation:" + SearchLocationStore.getInstance().isSugOrRecOperation());
                // This branch runs unless the fence requires snapping, fencing is enabled and the
                // operation is not sug/rec; in that case the fence handling below decides instead.
                if (!(CommonFenceController.isFenceMustAbsorb(currentFenceInfo)
                        && commonFenceController.isFenceEnable()
                        && !SearchLocationStore.getInstance().isSugOrRecOperation())) {
                    String moveReason = SearchLocationStore.getInstance().getOperation();
                    int dragTimes = SearchLocationStore.getInstance().getMapDragtimes();
                    RpcPoi sensingAddress = null;
                    // Sensing only runs after a user drag, and the drag count is passed in so it
                    // can take earlier drags into account.
                    if ("drag_map".equals(moveReason)) {
                        sensingAddress = getCommonRecommendMarkerController().sensing(centerLatlng,
                                SearchLocationStore.getInstance().getRecommendDestinationAddressList(), dragTimes
                                , "destination_sensing_type",CommonPoiSelectApollo.getDestinationColisionMinLevel());
                    }
                    // Example: after a drag, a recommend POI is sensed near the center. It is
                    // stored as a recommend address with source "frontend", the camera snaps to it
                    // and the drag count goes up by 1. No lookup runs.
                    if (null != sensingAddress && mParamConfig != null) {
                        LatLng latLng = new LatLng(sensingAddress.base_info.lat, sensingAddress.base_info.lng);
                        SearchLocationStore.getInstance().notifyDestinationAddressChanged(sensingAddress, true, latLng, LocaleCodeHolder.getInstance().getCurrentLang(), moveReason, "frontend");
                        L.info(TAG, "onMapStopMove map_stable_absorb_5 move to %s ", sensingAddress.toString());
                        updateRecommendDestinationMarksAndAdsorb(sensingAddress, null, true, null);
                        SearchLocationStore.getInstance().setMapDragTimes(SearchLocationStore.getInstance().getMapDragtimes() + 1);
                        return;
                    } else {
                        L.info(TAG, "onMapStopMove default poiChanged: true");
                    }
                } else {
                    // A fence snap returns false and ends the stop here; otherwise the code falls
                    // through to a lookup.
                    poiChanged = handleCurrentFenceInfoCondition(centerLatlng);
                    if (!poiChanged) {
                        return;
                    }
                }
            }
        }

        L.info(TAG, "onMapStopMove last decide do action poiChanged: " + poiChanged + ", needNotifyAddressByStartDrag: " + needNotifyAddressByStartDrag);
        // start is non-null here, because poiChanged can only be false after the stored-address
        // check above passed.
        if (!poiChanged && needNotifyAddressByStartDrag && !firstOperation) {
            SearchLocationStore.getInstance().notifyDestinationAddressChanged(start.getAddress(), start.isRecommendPoi(), centerLatlng, start.getLanguage(),
                    SearchLocationStore.getInstance().getOperation(), start.isRecommendPoi() ? "frontend" : "none");
            L.info(TAG, "onMapStopMove _map_stable_default move to %s ", start.getAddress() == null ? "no_start" : start.getAddress().toString());
        }
        if (poiChanged && !firstOperation) {
            //再发起反查
            SearchLoadingTask.performNewTask(null, this, isMapChange, lastLoadingTaskId.incrementAndGet(), mNeedNotify);
        }
    }

    /**
     * 当地图停止滑动的时候，同时当前地图选点的中心点在电子围栏内或围栏必须吸附并且吸附点在围栏内的情况
     */
    private boolean handleCurrentFenceInfoCondition(LatLng centerLatlng) {
        boolean poiChanged = true;
        FenceInfo currentFenceInfo = SearchLocationStore.getInstance().getCurrentFenceInfo();
        if (commonFenceController.positionIsInFence(currentFenceInfo, centerLatlng)) {
            RpcPoi adsorbAddressInFence = commonFenceController.findTargetRecommend(centerLatlng, SearchLocationStore.getInstance().getRecommendDestinationAddressList());
            if (adsorbAddressInFence != null) {
                poiChanged = false;
                notifyDepartueAddressAndAnimateCamera(adsorbAddressInFence, "station");
            }
        }
        L.info(TAG, "onMapStopMove--handleCurrentFenceInfoCondition-->fence must no in poiChanged: isNeedRequestPoiInfor==" + poiChanged);
        return poiChanged;
    }

    /**
     * Stores poi as a recommend address with the given source tag, then animates the camera to it.
     * No change is made to padding or zoom, and nothing happens without a config or map.
     */
    private void notifyDepartueAddressAndAnimateCamera(RpcPoi poi, String coType) {
        if (mParamConfig != null) {
            LatLng fenceAddressLatlng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            if (mMap != null) {
                SearchLocationStore.getInstance().notifyDestinationAddressChanged(poi, true,
                        fenceAddressLatlng, LocaleCodeHolder.getInstance().getCurrentLang(),
                        SearchLocationStore.getInstance().getOperation(), coType);
                //moveMapCamera
                L.info(TAG, "onMapStopMove-- handleBrotherFenceInfoCondition-map_stable_absorb_rec move to %s ", poi);
                mMap.stopAnimation();
                CameraUpdate update = CameraUpdateFactory.newLatLng(fenceAddressLatlng);
                mMap.animateCamera(update);
            }
        }
    }

    private void addDestinationMarker() {
        // Creates at most one pin and none when the map type is 0. The pin is placed at the
        // current camera target, which must exist at this point.
        if (hpCommonPoiMarker != null || mParamConfig.getMap().getMapType() == 0) {
            return;
        }

        L.info(TAG, "addDestinationMarker CameraPosition="+(mMap.getCameraPosition()!=null?mMap.getCameraPosition().target:null));
        hpCommonPoiMarker = HpNewCommonPoiMarker.addMarker(mParamConfig, mMap.getCameraPosition().target, HpNewCommonPoiMarker.MarkerType.TYPE_VERSION_60);
        // The handler is attached at creation, so a later change to mBubbleClickListener does not
        // reach a pin that already exists.
        hpCommonPoiMarker.getMarker().setOnClickListener(mBubbleClickListener);
    }

    /**
     * The marker is added synchronously so its bubble layout exists by the time the posted
     * runnable builds the bubble. The bubble shows loading text for the confirm mode, without an
     * arrow.
     */
    private void initDepstinationMarker() {
        addDestinationMarker();
        final String poiConfirmMode = this.mParamConfig.getPoiConfirmMode();
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                NewCommonBubble mBubble = createDestinationBubble(NewCommonBubble.class, poiConfirmMode);
                if (mBubble != null) {
                    mBubble.setText(mContext.getString(SkinProvider.getPinLoadingBubbleText(poiConfirmMode)));
                    mBubble.setShowRightArrow(false);
                    mBubble.show();
                }
            }
        });
    }

    @EventReceiver
    public void onReceive(DefaultEvent event) {
        if (TextUtils.equals(event.getType(), "com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS")) {
            if (hpCommonPoiMarker == null && mParamConfig.getMap().getMapType() != 0) {
                L.info(TAG, "大头针出现：回调通知外部之前");
                addDestinationMarker();
            }

            recoverNetworkRequest = false;

            switch (event.what) {
                case SearchController.WHAT_RESPONSE_SUCCESS_FROM_DRAG: {

                    // On success, event.obj holds the address. Listeners are notified only if
                    // allowed, the city is checked for a change and the fence line is cleared.
                    // Both flags then go back to their idle values.
                    CommonAddressResult result = (CommonAddressResult) event.obj;
                    if (mNeedNotify) {
                        dispatchOnDestinationAddressChanged(result);
                    }
                    detectCity(result);
                    commonFenceController.removeLine();
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                    break;
                }
                case SearchController.WHAT_RESPONSE_ERROR_FROM_DRAG: {
                    // On failure, event.obj holds the point that failed. A POI holding only its
                    // coordinates, not a recommend and with an empty language, becomes the stored
                    // result, so later stops compare against the failed point.
                    LatLng fetchPoint=(LatLng) event.obj;
                    // The operation is read from the extra data under "operation_key", and is
                    // empty when the event has no data.
                    String operation = event.getData() != null ? event.getData().getString("operation_key") : "";

                    RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                    baseInfo.lat = fetchPoint.latitude;
                    baseInfo.lng = fetchPoint.longitude;
                    RpcPoi poi = new RpcPoi(baseInfo);

                    CommonAddressResult result = new CommonAddressResult(poi, false, "");
                    SearchLocationStore.getInstance().setCommonAddressResult(result);

                    // 出发点反查失败
                    if (mNeedNotify) {
                        dispatchOnFetchDestinationAddressFailed(fetchPoint, operation);
                    }
                    commonFenceController.removeLine();
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                    break;
                }
            }
        }
    }

    /**
     * 检测出发点城市和之前的城市是否有变化
     */
    private void detectCity(CommonAddressResult startAddress) {
        if (null == startAddress || null == startAddress.getAddress()) {
            return;
        }
        CommonCityModel preStartCityModel = SearchLocationStore.getInstance().getPreDestinationCityModel();
        if (preStartCityModel == null) {
            //内部没有保存上一个出发点城市的信息则需要通知对外城市变更
            dispatchOnDestinationCityChanged(startAddress);
            return;
        }
        RpcPoi poi = startAddress.getAddress();
        String oldCityName = preStartCityModel.getCityName();
        String newCityName = poi.base_info.city_name;
        int newCityId = poi.base_info.city_id;
        int oldCityId = preStartCityModel.getCityId();

        if (newCityId != oldCityId
                && newCityId > 0 && oldCityId > 0
                && !TextUtils.isEmpty(oldCityName) && !TextUtils.isEmpty(newCityName)) {
            dispatchOnDestinationCityChanged(startAddress);
        }
    }
}
