/*
 * Keeps a draggable destination pin for a minibus map in step with the map camera, and reports the
 * chosen address to registered listeners. Callers move the pin with changeDestinationLocation or
 * adsorbToPoi. These either pan the camera or, when the camera already sits on the stored
 * destination, start a MiniBusDestinationLoadingTask at once. handleScroll, handleUp and
 * onMapStopMove turn map drags into new loading tasks, and results come back through onReceive as
 * events carrying a success or failure code. Listeners are called on the UI thread, and results
 * drive the station markers and circle drawn by MiniBusMapElementController. Shared state lives in
 * the MiniBusDestinationLocationStore singleton and the flags mNeedNotify and
 * needNotifyAddressByStartDrag, and start must run before the map and store callbacks are wired.
 */
package com.didi.sdk.map.common.minibus;

import android.graphics.Color;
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
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.BaseController;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubbleFactory;
import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.minibus.MiniBusRadius;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MiniBusDestinationController extends BaseController implements IDestinationController {
    protected static String TAG = "MiniBusDestinationController";

    /**
     * Last location given to updateCurrentLocation; null inputs are ignored, so once set it is
     * never cleared back to null by this class.
     */
    private CommonLocation mCurrentCommonLocation;

    /**
     * The pin marker, created lazily by addDestinationMarker and set back to null by
     * removeDestinationMarker, so it can be recreated after a stop.
     */
    private MiniBusPinMarker hpDestinationMarker;
    private LatLng mDestinationLocation;
    private Padding mPadding;
    /**
     * One-shot suppression flag: when false, the next address-changed or fetch-failed dispatch is
     * swallowed and the flag flips back to true. start, stop, dispatchOnStartDragging and every
     * result handled in onReceive also reset it to true.
     */
    private boolean mNeedNotify = true;

    private View.OnClickListener mBubbleClickListener;

    /**
     * Listener list with no duplicates; add and remove check contains first. Dispatches iterate
     * the live list on the UI thread, so a listener must not add or remove listeners from inside
     * its own callback.
     */
    private List<OnCommonAddressChangeListener> DestinationAddressChangedListeners = new ArrayList<OnCommonAddressChangeListener>();

    /**
     * POI the camera is being moved to by adsorbToPoiInternal; it is left null when the map centre
     * already matches it.
     */
    private RpcPoi adsorptionAddr = null;
    /**
     * When true, a stop-move over an unchanged destination still re-notifies the store with the
     * stored address. It is set by start, drags, loading and camera moves, and cleared once a
     * result arrives in onReceive.
     */
    private boolean needNotifyAddressByStartDrag = false;

    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;  //  反查成功
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;  //  反查失败

    /**
     * Becomes true on the first scroll and is reset each time a result event is received.
     */
    private boolean isDraged4Track = false;
    /**
     * When false, addDestinationMarker and onMapStopMove return at once, so no pin is drawn and
     * drags start no address lookup.
     */
    private boolean isSupportDragReverse = true;

    @NonNull
    private final MiniBusMapElementController minibusMapElementController;

    public MiniBusDestinationController(@NonNull CommonSelectorParamConfig config) {
        super(config);
        minibusMapElementController = new MiniBusMapElementController(config.getContext(), config.getMap());
    }

    /**
     * The marker is only created once the map has a non-zero height, which means it has been laid
     * out. Repeated calls while a marker exists do nothing.
     */
    private void addDestinationMarker() {

        if (!isSupportDragReverse) {
            return;
        }

        if (hpDestinationMarker == null && mParamConfig.getMap().getHeight() != 0) {
            L.info(TAG, "addestinationarker");
            Logger.t(TAG).d("addestinationMarker " + mParamConfig.getMap().getCameraPosition().target);
            hpDestinationMarker = MiniBusPinMarker.addMarker(mParamConfig);
            hpDestinationMarker.getMarker().setOnClickListener(mBubbleClickListener);
        }
    }

    /**
     * Needs a started controller and a non-null POI. If the map centre already equals the POI's
     * coordinates, the field is cleared and the camera is not moved.
     */
    private void adsorbToPoiInternal(final RpcPoi adsorptionAddr, final Padding padding, final boolean moveAnimate, final Float moveZoomLevel){
        if (mParamConfig == null || !isControllerStart || adsorptionAddr == null) {
            return;
        }
        this.adsorptionAddr = adsorptionAddr;
        LatLng mapCenterLatlng = getMapCenterLatlng();

        //地图中心点与吸附点相同,不移动地图
        if(null!=this.adsorptionAddr && LatLngUtil.isSameLatLng(mapCenterLatlng,new LatLng(this.adsorptionAddr.base_info.lat,this.adsorptionAddr.base_info.lng))){
            this.adsorptionAddr=null;
        }

        if (null!=this.adsorptionAddr) {
            Logger.t("DestinationController").i("adsorption PoiInfo existed.");
            animateCamera(new LatLng(this.adsorptionAddr.base_info.lat, this.adsorptionAddr.base_info.lng), padding, moveAnimate,moveZoomLevel);
        }
    }


    /**
     * Returns false only when the camera is already on the stored destination, that address is in
     * the current language, the last operation was not a suggestion or recommendation pick, and
     * the zoom is unchanged. In every other case it returns true. For example, a null zoomLevel
     * gives false, and 16.0 against a camera zoom of 16.0 gives false. A request of 17.0 against
     * 16.0 gives true. When the camera position is null, the requested zoom is compared with 0.0f.
     */
    private boolean checkNeedMoveCamera(LatLng destinationLatLng, Float zoomLevel) {

        LatLng mapCenterLatlng = getMapCenterLatlng();
        if(!LatLngUtil.isSameLatLng(mapCenterLatlng,destinationLatLng)){
            return true;
        }else{
            CommonAddressResult startAddress=MiniBusDestinationLocationStore.getInstance().getDestinationAddress();
            if(null!=startAddress && null!=startAddress.getAddress()
                    && null!= MiniBusDestinationLocationStore.getInstance().getDestinationLatLng()
                    && LocaleCodeHolder.getInstance().getCurrentLang().equals(startAddress.getLanguage())
                    && LatLngUtil.isSameLatLng(mapCenterLatlng, MiniBusDestinationLocationStore.getInstance().getDestinationLatLng())
                    && !MiniBusDestinationLocationStore.getInstance().isSugOrRecOperation()){
                if (null == zoomLevel) {
                    L.info(TAG, "using last zoom level.");
                    return false;
                } else if (zoomLevel.equals(mParamConfig.getMap().getCameraPosition() != null ? (float) mParamConfig.getMap().getCameraPosition().zoom : 0.0f)) {
                    L.info(TAG, "zoom level the same.");
                    return false;
                } else {
                    return true;
                }
            }else{
                return true;
            }
        }
    }

    /**
     * With no previous city recorded, every non-null address counts as a city change. Otherwise
     * both city ids must be positive and different, and both names non-empty. For example, a
     * previous id of 1 and a new id of 2 dispatches, while a new id of 0 or an empty name does
     * not.
     */
    private void detectCity(CommonAddressResult commonAddressResult) {

        if (null != commonAddressResult && null != commonAddressResult.getAddress()) {

            CommonCityModel commonCityModel = MiniBusDestinationLocationStore.getInstance().getPreDestinationCityModel();

            if (commonCityModel == null) {
                dispatchOnDestinationCityChanged(commonAddressResult);
            } else {
                RpcPoi poi = commonAddressResult.getAddress();
                String cityName = commonCityModel.getCityName();
                String mapCityName = poi.base_info.city_name;

                int cityId = commonCityModel.getCityId();
                int mapCityId = poi.base_info.city_id;

                if (mapCityId != cityId
                        && mapCityId > 0
                        && cityId > 0
                        && !TextUtils.isEmpty(cityName)
                        && !TextUtils.isEmpty(mapCityName)) {

                    dispatchOnDestinationCityChanged(commonAddressResult);
                }
            }
        }
    }

    /**
     * These two operation values make onMapStopMove skip both the re-notify and the new loading
     * task.
     */
    private boolean isFirstInitOperation() {
        String operation = MiniBusDestinationLocationStore.getInstance().getOperation();
        return "rec_tab_head".equals(operation) ||
                "sug_list_tail".equals(operation);
    }

    /**
     * Clears drawn stations and circle, then advances the task id counter so it no longer matches
     * the id given to the last started task, before telling listeners a drag began.
     */
    private void onStartDragging(){
        minibusMapElementController.removeAllElements(true);
        lastLoadingTaskId.getAndIncrement();
        dispatchOnStartDragging();
    }

    /**
     * Unregistering first keeps the same listener from being added twice when start runs again
     * after a stop.
     */
    private void registerListener() {
        unRegisterListener();
        Map map = mParamConfig.getMap();
        if (map != null) {
            map.addOnCameraChangeListener(listener);
            map.addOnMapGestureListener(listener);
        }
    }

    /**
     * Zeroes the drag counter kept in the store. It is called on stop and when a city change
     * carries the "change_city" operation.
     */
    public static void resetMapDragTimes() {
        MiniBusDestinationLocationStore.getInstance().setMapDragTimes(0);
    }

    /**
     * Always clears existing elements first, so a null response leaves the map empty. The circle
     * is drawn only for station scenes 1, 2 and 4, and only when both a POI with base info and
     * radius data exist. Station markers depend only on showStation, independent of the scene.
     */
    private void showMiniBusStationMarkerAndCircle(@Nullable RpcPoi markerPoi, @Nullable MiniBusStationInfo response) {
        minibusMapElementController.removeAllElements();
        if (response != null) {

            int stationScene = response.stationScene;
            if (stationScene == 1
                    || stationScene == 2
                    || stationScene == 4) {

                MiniBusRadius circleInfo = response.busRadius;

                LatLng markerLatlng = null;
                if (markerPoi != null && markerPoi.base_info != null) {
                    markerLatlng = new LatLng(markerPoi.base_info.lat, markerPoi.base_info.lng);
                }
                if (markerLatlng != null && circleInfo != null) {
                    // The radius comes from the drawing utility, using the marker position, the
                    // full response and the value 300.
                    float radius = MapElementDrawUtils.calculateBestMinibusCircleRadius(markerLatlng.latitude, markerLatlng.longitude, response, 300);

                    int fillColor = safeParseColor(circleInfo.color, MiniBusMapElementController.DESTINATION_WILLING_GO_FILL_COLOR);
                    int strokeColor = safeParseColor(circleInfo.border_color, MiniBusMapElementController.DESTINATION_WILLING_GO_STROKE_COLOR);

                    minibusMapElementController.showWillGoCircle(markerLatlng, radius, fillColor, strokeColor, true);
                }
            }
            if (response.showStation) {
                List<RpcPoi> stationPois = response.stations;

                minibusMapElementController.addStationMarkers(stationPois, true);
            }
        }
    }

    /**
     * Any exception from Color.parseColor falls back to the given default, whether the string is
     * malformed or null. For example, "#FF0000" parses, while "" or null return defaultColor.
     */
    @ColorInt
    private int safeParseColor(String string, @ColorInt int defaultColor) {
        try {
            return Color.parseColor(string);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /**
     * Exceptions are swallowed, so stop and registerListener can call this even when nothing was
     * registered.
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
    public void addDestinationAddressChangedListener(OnCommonAddressChangeListener listener) {
        L.info(TAG, "add address change listener");
        if (!DestinationAddressChangedListeners.contains(listener)) {
            DestinationAddressChangedListeners.add(listener);
        }
    }

    /**
     * Works from any thread. On the main looper it runs inline; otherwise the same arguments are
     * posted to the UI thread, so the camera is only touched there.
     */
    public void adsorbToPoi(final RpcPoi nextAdsorbDestinationAddress, final Padding movePadding, final boolean moveAnimate,final Float moveZoomLevel) {

        if(Looper.myLooper() == Looper.getMainLooper()){
            adsorbToPoiInternal(nextAdsorbDestinationAddress, movePadding, moveAnimate,moveZoomLevel);
        }else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    adsorbToPoiInternal(nextAdsorbDestinationAddress, movePadding, moveAnimate,moveZoomLevel);
                }
            });
        }

    }

    /**
     * Padding is applied before the camera update, so the target is placed within the padded area.
     * Any running animation is stopped first. A null zoom keeps the current zoom, and animation
     * uses a fixed 300 ms duration. A null latLng does nothing, not even the padding change.
     */
    public void animateCamera(final LatLng latLng, final Padding moveToPadding, boolean moveAnimate,Float moveZoomLevel) {
        if (latLng == null) {
            return;
        }

        if (moveToPadding != null) {
            L.info(TAG, "set map padding left:%s top:%s right:%s bottom:%s", moveToPadding.left, moveToPadding.top, moveToPadding.right, moveToPadding.bottom);
            mParamConfig.getMap().setPadding(moveToPadding.left, moveToPadding.top, moveToPadding.right, moveToPadding.bottom);
        }

        CameraUpdate cu;
        mParamConfig.getMap().stopAnimation();
        if (null != moveZoomLevel) {
            cu = CameraUpdateFactory.newLatLngZoom(latLng, moveZoomLevel);
        } else {
            cu = CameraUpdateFactory.newLatLng(latLng);
        }
        if (moveAnimate) {
            cu.getCameraUpdateParams().animated =  true;
            mParamConfig.getMap().animateCamera(cu, 300, null);
        } else {
            mParamConfig.getMap().moveCamera(cu);
        }

        L.info(TAG, "animateCamera latlng: " + latLng);
    }


    @Override
    public void changeDestinationLocation(LatLng latLng, String coordinateType, final Padding moveToPadding, boolean isTriggerGetNamework, boolean needNotify, boolean moveAnimate, Float moveZoomLevel) {
        L.info(TAG, "changeDestinationLocation location:" + latLng + " coordinateType:" + coordinateType + " zoomLevel:" + moveZoomLevel);
        if (latLng == null) {

            // This checks the flag left by earlier calls, not the needNotify argument, which is
            // only stored further down.
            if(mNeedNotify){
                CommonAddressResult destinationAddress=MiniBusDestinationLocationStore.getInstance().getDestinationAddress();
                if(null!=destinationAddress) {
                    MiniBusDestinationLocationStore.getInstance().notifyDestinationAddressChanged(destinationAddress.getAddress(), destinationAddress.isRecommendPoi(), mParamConfig.getMap().getCameraPosition().target, mParamConfig.getBizId(), true, destinationAddress.getLanguage(), MiniBusDestinationLocationStore.getInstance().getOperation(), destinationAddress.isRecommendPoi() ? "frontend" : "none");
                    RpcPoi startPoi = destinationAddress.getAddress();
                    L.info(TAG, "changeDestinationLocation the same point move to %s", startPoi == null ? "no_start" : startPoi.toString());
                }
            }

            return;
        }

        if(!isStarted()){
            start();
        }

        this.mPadding=moveToPadding;
        recoverNetworkRequest = false;
        L.info(TAG, "changeDestinationLocation move to %s", latLng);

        // Stored before any lookup starts, so a false value suppresses exactly the next result
        // dispatch.
        this.mNeedNotify = needNotify;
        mDestinationLocation = latLng;

        if (mParamConfig == null) {
            L.info(TAG, "changeDestinationLocation mParamConfig is null.");
            return;
        }

        if (hpDestinationMarker == null&& mParamConfig.getMap().getHeight() != 0) {
            L.info(TAG, "changeDestinationLocation 大头针出现：回调通知外部之前");
            addDestinationMarker();
        }

        minibusMapElementController.removeAllElements(true);

        if (checkNeedMoveCamera(latLng, moveZoomLevel)) {//更新前地图位置是否与目标位置相同
            needNotifyAddressByStartDrag = true;
            animateCamera(latLng, moveToPadding, moveAnimate, moveZoomLevel);
        } else {
            // No camera move means no stop-move callback will follow, so the address lookup is
            // started here with a fresh task id.
            MiniBusDestinationLoadingTask.performNewTask(new CommonLatLngInfo(latLng, coordinateType), this, false, lastLoadingTaskId.incrementAndGet(), mNeedNotify);
        }
    }

    @Override
    public <T  extends BaseBubble> T createDestinationBubble(Class<T> bubbleClazz, String bubbleTag) {
        if (hpDestinationMarker != null && hpDestinationMarker.getMarker() != null && hpDestinationMarker.getMarker().getBubbleLayout() != null) {
            return CommonPoiSelectBubbleFactory.createBubble(bubbleClazz, hpDestinationMarker.getMarker().getBubbleLayout(), bubbleTag);
        }
        return null;
    }

    /**
     * When suppressed, it consumes the suppression by resetting mNeedNotify and returns without
     * posting. Otherwise each listener gets onCommonAddressChanged on the UI thread, and the
     * address passed may be null.
     */
    public void dispatchOnDestinationAddressChanged(final CommonAddressResult address) {

        if (!mNeedNotify){
            mNeedNotify = true;
            return ;
        }

        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {

                L.info(TAG, "对外回调：出发点地址发生变化:%s", address == null ? "no_address" : address.getDisplayName());
                Iterator<OnCommonAddressChangeListener> iterator = DestinationAddressChangedListeners.iterator();
                while (iterator.hasNext()) {
                    OnCommonAddressChangeListener listener = iterator.next();
                    listener.onCommonAddressChanged(address);
                }

            }
        });
    }

    /**
     * The address must be non-null, as its operation is read at once. The store's previous city is
     * updated before the listeners are posted, so the next detectCity compares against this new
     * city.
     */
    public void dispatchOnDestinationCityChanged(final CommonAddressResult address) {
        if ("change_city".equals(address.getOperation())) {
            resetMapDragTimes();
        }

        // 更新先前的目的地城市
        if (address.getAddress() != null) {
            MiniBusDestinationLocationStore.getInstance().setPreDestinationCityModel(new CommonCityModel(address.getAddress().base_info.city_name, address.getAddress().base_info.city_id));
        }

        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {

                L.info(TAG, "对外回调：出发点城市发生变化");
                Iterator<OnCommonAddressChangeListener> iterator = DestinationAddressChangedListeners.iterator();
                while (iterator.hasNext()) {
                    OnCommonAddressChangeListener listener = iterator.next();
                    listener.onCityChanged(address);
                }

            }
        });
    }

    /**
     * needNotifyAddressByStartDrag is set even when notifications are suppressed. Stations and
     * circle are only cleared, and listeners only get onLoading, when they are not.
     */
    public void dispatchOnDestinationLoading(final LatLng latLng, final String coordinateType) {
        needNotifyAddressByStartDrag=true;

        if (!mNeedNotify) {
            return;
        }

        minibusMapElementController.removeAllElements(true);

        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info(TAG, "对外回调：出发点开始Loading location %s", latLng == null ? "no_latlng" : latLng.toString());
                Iterator<OnCommonAddressChangeListener> iterator = DestinationAddressChangedListeners.iterator();
                while (iterator.hasNext()) {
                    OnCommonAddressChangeListener listener = iterator.next();
                    listener.onLoading(latLng, coordinateType);
                }
            }
        });
    }

    /**
     * Uses the same one-shot suppression as the address-changed dispatch: if suppressed, it only
     * re-enables notifications.
     */
    public void dispatchOnFetchDestinationAddressFailed(final LatLng latLng, final String operation) {

        if (!mNeedNotify){
            mNeedNotify = true;
            return ;
        }

        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {

                L.info(TAG, "对外回调：出发点反查失败");
                Iterator<OnCommonAddressChangeListener> iterator = DestinationAddressChangedListeners.iterator();
                while (iterator.hasNext()) {
                    OnCommonAddressChangeListener listener = iterator.next();
                    listener.onFetchAddressFailed(latLng, operation);
                }
            }
        });
    }

    /**
     * A drag always re-enables notifications and marks the next stop-move as needing a re-notify,
     * so a suppressed update cannot carry over into a user drag.
     */
    public void dispatchOnStartDragging() {
        needNotifyAddressByStartDrag = true;

        mNeedNotify = true;

        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.info(TAG, "对外回调：触发点开始拖动");
                Iterator<OnCommonAddressChangeListener> iterator = DestinationAddressChangedListeners.iterator();
                while (iterator.hasNext()) {
                    OnCommonAddressChangeListener listener = iterator.next();
                    listener.onStartDragging();
                }
            }
        });
    }

    /**
     * Animates to the departure point at a zoom computed by the element controller from 17.0F,
     * without changing padding. A null POI does nothing.
     */
    public void doDepartureBestView(RpcPoi departurePoi) {

        if (departurePoi != null) {
            LatLng startLatlng = new LatLng(departurePoi.base_info.lat, departurePoi.base_info.lng);
            if (mParamConfig.getMap() != null) {
                float best = minibusMapElementController.calculateBestViewZoomLevelWithMarker(17.0F);
                animateCamera(startLatlng, null, true, best);
            }
        }
    }

    @Override
    public void doGuideBestView(Padding padding, LatLng guidePoi) {
        L.info(TAG, "DestinationController.doBestView... padding: " + padding);
    }

    /**
     * The target is null when the config, map or camera position is missing. The coordinate type
     * follows the map vendor: "gmap" or "imap" give wgs84, anything else gives gcj02, and an
     * unknown vendor counts as "dmap". For example, a vendor converting to "imap" yields wgs84.
     */
    public CommonLatLngInfo getCenterMarkerLatLng() {

        LatLng latLng=null;
        if(null!=mParamConfig && null!=mParamConfig.getMap() && null!=mParamConfig.getMap().getCameraPosition()){
            latLng=mParamConfig.getMap().getCameraPosition().target;
        }

        String mapType=null;
        if(null!=mParamConfig && null!=mParamConfig.getMap()) {
           mapType= CommonPoiSelectUtil.convert2MapType(mParamConfig.getMap().getMapVendor());
        }
        if(null==mapType){
            mapType="dmap";
        }
        String coordinateType ="gcj02";
        if("gmap".equals(mapType)||"imap".equals(mapType)){
            coordinateType = "wgs84";
        }
        return new CommonLatLngInfo(latLng, coordinateType);
    }

    public CommonFenceController getCommonFenceController() {
        return commonFenceController;
    }

    public CommonLocation getCurrentLocation() {
        return mCurrentCommonLocation;
    }

    /**
     * Returns 0 while no pin marker exists, so callers can lay out before the pin is added.
     */
    public int getDestinationMakeHeight() {
        if (hpDestinationMarker == null || mParamConfig == null) {
            return 0;
        } else {
            return hpDestinationMarker.getMakerHeight();
        }
    }

    public MiniBusPinMarker getHpDestinationMarker() {
        return hpDestinationMarker;
    }

    public MiniBusMapElementController getMinibusMapElementController() {
        return minibusMapElementController;
    }

    @Override
    public void handleCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Only the first scroll of a drag clears elements, notifies listeners, ensures the pin and
     * records "drag_map" as the operation. Later scrolls only touch the stability flag. Leaving a
     * stable map also advances the task id counter.
     */
    @Override
    public void handleScroll() {
        if (!isDraging) {
            L.debug(TAG, "onScroll ");
            onStartDragging();
            addDestinationMarker();
            isDraging = true;
            setOperation("drag_map");
        }
        if (!isDraged4Track) {
            isDraged4Track = true;
        }

        if (isMapStable) {
            lastLoadingTaskId.getAndIncrement();
            isMapStable = false;
        }
    }

    @Override
    public void handleUp() {
        boolean samePoint=LatLngUtil.isSameLatLng(MiniBusDestinationLocationStore.getInstance().getDestinationLatLng(),getMapCenterLatlng());
        if(!samePoint){//如果中心点发生了改变
            checkMapStopMove(false);
            checkZoomChanged();
        }
    }

    @Override
    public boolean isStarted() {
        return isControllerStart;
    }

    @Override
    public void onMapStopMove(final boolean updateBestView) {

        if (!isSupportDragReverse) {
            return;
        }

        if (mParamConfig.getMap().getCameraPosition() == null) {
            return;
        }
        LatLng centerLatlng = mParamConfig.getMap().getCameraPosition().target;

        L.info(TAG, "onMapStopMove" + (centerLatlng != null ? centerLatlng : "") + "--getDestinationLatLng()==" + (MiniBusDestinationLocationStore.getInstance().getDestinationLatLng() != null ? MiniBusDestinationLocationStore.getInstance().getDestinationLatLng() : ""));

        if (commonRecommendMarkerController != null) {
            //更新推荐停靠点的文案
            commonRecommendMarkerController.updateRecommendMarkerName(centerLatlng);
        }

        boolean operationIsSug=isFirstInitOperation();

        boolean poiChanged = true;
        // Only read when poiChanged ends up false, which needs this address and its POI to be
        // non-null, so the later dereferences are covered.
        final CommonAddressResult destinationAddress=MiniBusDestinationLocationStore.getInstance().getDestinationAddress();
        if(null!=destinationAddress && null!=destinationAddress.getAddress()
                && null!=destinationAddress.getMiniBusStationInfo()
                && null!= MiniBusDestinationLocationStore.getInstance().getDestinationLatLng()
                && LatLngUtil.isSameLatLng(centerLatlng, MiniBusDestinationLocationStore.getInstance().getDestinationLatLng())){
            poiChanged = MiniBusDestinationLocationStore.getInstance().isSugOrRecOperation();
            L.info(TAG, "onMapStopMove centerLatlng getDestinationLatLng isSameLatLng poiChanged: " + poiChanged);
        }

        L.info(TAG, "onMapStopMove last decide do action poiChanged: " + poiChanged + ", needNotifyAddressByStartDrag: " + needNotifyAddressByStartDrag+",isFirstInitOperation"+operationIsSug);

        if (!poiChanged ) { // poiChanged 表示location数据是否变化
            if(needNotifyAddressByStartDrag && !operationIsSug){

                MiniBusDestinationLocationStore.getInstance().notifyDestinationAddressChanged(destinationAddress.getAddress(), destinationAddress.isRecommendPoi(), centerLatlng, mParamConfig.getBizId(), true, destinationAddress.getLanguage(), MiniBusDestinationLocationStore.getInstance().getOperation(), destinationAddress.isRecommendPoi() ? "frontend" : "none");
                RpcPoi startPoi = destinationAddress.getAddress();
                L.info(TAG, "onMapStopMove _map_stable_default move to %s ", startPoi == null ? "no_start" : startPoi.toString());
            }
        }

        if(poiChanged&&!operationIsSug){
            // A null location makes the task use the map centre; the new task id is taken at this
            // point.
            MiniBusDestinationLoadingTask.performNewTask(null, this, updateBestView, lastLoadingTaskId.incrementAndGet(), mNeedNotify);
        }
    }

    /**
     * Receives results for lookups started by this controller, delivered by the store this
     * instance registers with in start. A success event carries a CommonAddressResult in obj,
     * which may be null. A failure event carries the LatLng in obj and an optional "operation_key"
     * string in its data.
     */
    @EventReceiver
    public void onReceive(DefaultEvent event) {
        String eventName = event.getType();
        if (TextUtils.equals(eventName, "com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS")) {
            if (hpDestinationMarker == null&& mParamConfig.getMap().getHeight() != 0)
            {
                L.info(TAG, "大头针出现：回调通知外部之前");
                addDestinationMarker();
            }

            // Every result, success or failure, clears the drag flag and ends the wait for a
            // stop-move re-notify, so the next unchanged stop-move will not resend.
            isDraged4Track = false;
            recoverNetworkRequest = false;
            switch (event.what) {
                case WHAT_RESPONSE_SUCCESS_FROM_DRAG:

                    CommonAddressResult commonAddress = (CommonAddressResult) event.obj;
                    if (mNeedNotify) {
                        dispatchOnDestinationAddressChanged(commonAddress);
                    }

                    if (commonAddress!=null) {
                        // Station markers and the circle are redrawn even when the listener
                        // dispatch was suppressed.
                        showMiniBusStationMarkerAndCircle(commonAddress.getAddress(), commonAddress.getMiniBusStationInfo());
                    }


                    detectCity(commonAddress);
                    needNotifyAddressByStartDrag=false;
                    mNeedNotify = true;
                    break;
                case WHAT_RESPONSE_ERROR_FROM_DRAG:

                    LatLng fetchLatLng = (LatLng) event.obj;
                    // Defaults to an empty string when the event has no data bundle.
                    String operation = "";
                    if (event.getData() != null) {
                        operation = event.getData().getString("operation_key");
                    }

                    if (mNeedNotify) {
                        dispatchOnFetchDestinationAddressFailed(fetchLatLng, operation);
                    }

                    needNotifyAddressByStartDrag=false;
                    mNeedNotify = true;

                    break;
            }
        }
    }

    @Override
    public void removeDestinationAddressChangedListener(OnCommonAddressChangeListener listener) {
        L.info(TAG, "remove address change listener");
        if (DestinationAddressChangedListeners.contains(listener)) {
            DestinationAddressChangedListeners.remove(listener);
        }
    }

    @Override
    public void removeDestinationBubble(boolean removeTopBubble) {
        if (hpDestinationMarker != null && hpDestinationMarker.getMarker() != null) {
            hpDestinationMarker.getMarker().removeViewFromBubbleLayout(removeTopBubble);
        }
    }

    @Override
    public void removeDestinationMarker() {
        if (hpDestinationMarker != null) {
            hpDestinationMarker.getMarker().setOnClickListener(null);
            MiniBusPinMarker.removeMarker(mParamConfig);
            hpDestinationMarker = null;
        }
    }

    @Override
    public void setDragGuidePoi(RpcPoi rpcPoi) {
        L.info(TAG, "DestinationController.setDragPoi......: " + rpcPoi);

        MiniBusDestinationLocationStore.getInstance().setDragGuidePoi(rpcPoi);
    }

    @Override
    public void setGuideAbsorbAddress(RpcPoi absorbAddress, String operation) {
        L.info(TAG, "DestinationController.setAbsorbAddress... rpcPoi: " + absorbAddress);
    }

    @Override
    public void setMode(String mode) {
        L.info(TAG, "DestinationController.setMode......: " + mode);
        MiniBusDestinationLocationStore.getInstance().setMode(mode);
    }

    @Override
    public void setOperation(String operation) {
        MiniBusDestinationLocationStore.getInstance().setOperation(operation);
    }

    @Override
    public void setSupportDragReverse(boolean isSupportDragReverse) {
        this.isSupportDragReverse = isSupportDragReverse;
    }


    @Override
    public void setSugRecPoi(RpcPoi rpcPoi) {
        MiniBusDestinationLocationStore.getInstance().setSugRecPoi(rpcPoi);
    }

    @Override
    public void start() {
        L.info(TAG, " start");
        if (isControllerStart) {
            L.info(TAG, " has started, ignored!");
            return;
        }

        mNeedNotify = true;
        lastZoom = -1.0f;

        registerListener();
        MiniBusDestinationLocationStore.getInstance().registerReceiver(this);
        networkConnected = checkNetworkConnected(mContext);
        registerNetworkReceiver();

        needNotifyAddressByStartDrag = true;
        isControllerStart = true;
    }

    @Override
    public synchronized void stop() {
        minibusMapElementController.removeAllElements();

        if (!isControllerStart) {
            return;
        }
        L.info(TAG, "stop");

        mParamConfig.getMap().stopAnimation();

        isControllerStart = false;
        mDestinationLocation=null;
        mBubbleClickListener=null;

        unRegisterListener();
        unRegisterNetworkReceiver();
        MiniBusDestinationLocationStore.getInstance().removeReceiver(this);
        MiniBusDestinationLocationStore.getInstance().clear();

        removeDestinationMarker();

        lastLoadingTaskId.getAndIncrement();
        resetMapDragTimes();

        mNeedNotify = true;
        isTouchUp = true;
    }

    @Override
    public void updateCurrentLocation(CommonLocation commonLocation) {
        if (commonLocation == null){
            return;
        }
        mCurrentCommonLocation = commonLocation;
    }

    @Override
    public void onZoomChanged() {
    }
}
