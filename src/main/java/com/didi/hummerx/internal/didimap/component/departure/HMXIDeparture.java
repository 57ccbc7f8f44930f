/*
 * Drives a pickup point pin on a map view for script code. The constructor wires a
 * DepartureController60 to the map and starts it. Script calls move the pin to a coordinate or a
 * suggested POI. The controller reports resolved addresses back through a listener, which redraws
 * the bubble and forwards a DeparturePOIModel to the script callback. lastMoveLocation is shared
 * between the move methods and the listener: it suppresses repeated moves to the same spot until
 * an address arrives or a fetch fails. onDestroy stops the controller and releases the protected
 * map view value.
 */
package com.didi.hummerx.internal.didimap.component.departure;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.lifecycle.ILifeCycle;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.internal.didimap.HMXIDiDiMapView;
import com.didi.hummerx.internal.didimap.component.sug.HMXIRpcPoi;
import com.didi.hummerx.internal.didimap.core.Location;
import com.didi.hummerx.internal.didimap.utils.LocationUtil;
import com.didi.hummerx.internal.didimap.utils.LogUtil;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleViewType;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.IDepartureController;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.util.KtPoiUtilsKt;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.TagContentAndColor;

/**
 * <h3>Description</h3>
 * 上车点组件
 * <p>
 */
@Component("HMXIDeparture")
public class HMXIDeparture implements ILifeCycle {
    private static final String TAG = "HMXIDeparture";

    private HMXIDiDiMapView mapView;
    private Context context;
    private Map map;
    private DepartureOption departureOption;
    private IDepartureController departureController;
    private String uid;
    private String token;
    private String phone;
    /**
     * The last requested pin target. It is cleared when the controller reports a result or a
     * failure, so repeated requests for one spot are dropped only while a request is pending.
     */
    private Location lastMoveLocation;
    private JSCallback bubbleClickListener;
    private JSCallback pickPOIChangedListener;

    /**
     * If mapView is not an HMXIDiDiMapView, the method returns before any controller exists. From
     * then on every controller-using method does nothing because of its null checks.
     * departureParam is a field initializer, so it is already built when the controller is created
     * below.
     */
    public HMXIDeparture(Context context, HMBase mapView, DepartureOption departureOption) {
        this.context = context;
        this.departureOption = departureOption;

        if (!(mapView instanceof HMXIDiDiMapView)) {
            return;
        }

        this.mapView = (HMXIDiDiMapView) mapView;
        // Protecting the map view's JS value keeps it alive while this component holds it.
        // onDestroy unprotects it.
        this.mapView.getJSValue().protect();
        this.map = this.mapView.getView().getMap();
        this.departureController = new DepartureController60(departureParam);

        // caller标识符
        this.departureController.setCallerIdAndExtendParams(departureOption.callerId, null);
        // 展示推荐上车点
        this.departureController.setShowRecommendDeparture(true);
        // 上车点变更监听
        this.departureController.addDepartureAddressChangedListener(departureAddressChangedListener);
        // 气泡的点击监听
        this.departureController.setBubbleClick(onBubbleClickListener);

        // 上车点管理类启动
        this.departureController.start();
    }

    /**
     * These values are not pushed anywhere. departureParam reads them each time the controller
     * asks, so an update affects later requests only.
     */
    @JsMethod("updateUserInfo")
    public void updateUserInfo(String uid, String token, String phone) {
        this.uid = uid;
        this.token = token;
        this.phone = phone;
    }

    @JsMethod("setPickPOIChangedListener")
    public void setPickPOIChangedListener(JSCallback callback) {
        this.pickPOIChangedListener = callback;
    }

    @JsMethod("setCenterOffSetY")
    public void setCenterOffSetY(Object top) {
        if (mapView != null) {
            mapView.setCenterOffSetY(top);
        }
    }

    @JsMethod("movePinToCoordinate")
    public void movePinToCoordinate(Location location, boolean animate, String operation) {
        if (location == null) return;
        // A move to the same spot as the pending one is ignored, which avoids a duplicate address
        // fetch and bubble flicker.
        if (LocationUtil.isSameLocation(location, lastMoveLocation)) return;

        lastMoveLocation = location;
        // The old bubble is removed with animation before the pin moves, because it describes the
        // previous address.
        removeDepartureBubble(true);

        changeDepartureLocation(location, animate, operation);
    }

    @JsMethod("movePinToPoiFromSug")
    public void movePinToPoiFromSug(HMXIRpcPoi poi, boolean animate) {
        if (poi == null) return;

        Location location = poi.getLocation();
        if (LocationUtil.isSameLocation(location, lastMoveLocation)) return;

        lastMoveLocation = location;
        removeDepartureBubble(true);
        // The suggested POI is handed to the controller before the move, so the controller has it
        // when the new location is processed.
        setSugRecPoi(poi.newRpcPoi());

        changeDepartureLocation(location, animate, getMoveReason(poi));
    }

    /**
     * Maps a POI's recorded move reason to the operation sent to the controller. For example,
     * "drag_map" becomes "second_confirm_to_firstpage", other values pass through unchanged, and a
     * missing POI or missing ext data gives "default".
     */
    private String getMoveReason(HMXIRpcPoi city) {
        if (city != null) {
            HMXIRpcPoi.HMXIPOIExtData extData = city.getExtData();
            if (extData != null) {
                return "drag_map".equals(extData.moveReason) ? "second_confirm_to_firstpage" : extData.moveReason;
            }
        }
        return "default";
    }

    @JsMethod("setBubbleClickListener")
    public void setBubbleClickListener(JSCallback callback) {
        this.bubbleClickListener = callback;
    }

    /**
     * Before moving, the controller is given the latest effective device fix, converted to its own
     * location type, so the new pin can be judged against where the user is.
     */
    private void changeDepartureLocation(Location location, boolean isNeedDepartureMove, String operation) {
        if (departureController != null) {
            DIDILocation lastLocation = DIDILocationManager.getInstance(context).getLastLocation();
            if (lastLocation != null && lastLocation.isEffective()) {
                departureController.updateCurrentLocation(convertToPinLocation(lastLocation));
            }

            // For example, operation "sug_poi" or "rec_poi" gives false, because the address
            // already comes from a chosen POI. Any other value, including null, gives true.
            boolean recommendFetchAddress = !("rec_poi".equals(operation) || "sug_poi".equals(operation));

            departureController.setOperation(operation);
            // Coordinates from script are passed as gcj02. The current map padding lets the
            // controller place the pin within the visible area.
            departureController.changeDepartureLocation(new LatLng(location.lat, location.lng),
                    "gcj02", getMapPadding(), recommendFetchAddress,
                    true, isNeedDepartureMove, null);
        }
    }

    /**
     * Copies each field of the device fix one to one into the mappoiselect model; no coordinate
     * conversion happens here.
     */
    private com.didi.sdk.map.mappoiselect.model.Location convertToPinLocation(DIDILocation lastLocation) {
        com.didi.sdk.map.mappoiselect.model.Location location = new com.didi.sdk.map.mappoiselect.model.Location();
        location.longtitude = lastLocation.getLongitude();
        location.latitude = lastLocation.getLatitude();
        location.accuracy = lastLocation.getAccuracy();
        location.altitude = lastLocation.getAltitude();
        location.time = lastLocation.getTime();
        location.provider = lastLocation.getProvider();
        location.bearing = lastLocation.getBearing();
        location.speed = lastLocation.getSpeed();
        location.coordinateType = lastLocation.getCoordinateType();
        return location;
    }

    private void setSugRecPoi(RpcPoi rpcPoi) {
        if (departureController != null) {
            departureController.setSugRecPoi(rpcPoi);
        }
    }

    private Padding getMapPadding() {
        // Null when no map was obtained, for example when the constructor returned early.
        return map != null ? map.getPadding() : null;
    }

    /**
     * Builds and shows a bubble only when the address, its RPC POI and the controller all exist,
     * and the controller supplies a bubble. Extend info drives the top tag and bottom description,
     * and the display name becomes the main text.
     */
    private void showDepartureBubble(DepartureAddress departureAddress) {
        if (departureAddress != null && departureAddress.getAddress() != null) {
            if (departureController != null) {
                NewCommonBubble bubble = departureController.createNewCommonBubble(NewCommonBubble.class);
                if (bubble == null) return;

                RpcPoi poi = departureAddress.getAddress();
                RpcPoiExtendInfo extendInfo = poi.extend_info;
                if (extendInfo != null) {
                    //气泡上方标签
                    TagContentAndColor topTagTag = extendInfo.bubbleTopLabel;
                    // The top tag is applied only when it has text. Its text color falls back to
                    // -1 when parsing fails.
                    if (topTagTag != null && !TextUtils.isEmpty(topTagTag.content)) {
                        bubble.setTopTagText(topTagTag.content);
                        bubble.setTopTagTextColor(KtPoiUtilsKt.parseColorOrDefault(topTagTag.contentColor, -1));
                        // With two or more background colors, only the first two are used. With
                        // exactly one, the next branch passes a one-element array. With none, the
                        // tag color is left unset.
                        if (!CollectionUtil.isEmpty(topTagTag.backgroundColor) && topTagTag.backgroundColor.size() >= 2) {
                            bubble.setTopTagColor(new int[]{KtPoiUtilsKt.parseColor(topTagTag.backgroundColor.get(0)),
                                    KtPoiUtilsKt.parseColor(topTagTag.backgroundColor.get(1))});
                        }
                        if (!CollectionUtil.isEmpty(topTagTag.backgroundColor) && topTagTag.backgroundColor.size() == 1) {
                            bubble.setTopTagColor(new int[]{KtPoiUtilsKt.parseColor(topTagTag.backgroundColor.get(0)),});
                        }
                        bubble.setTopTagIconUrl(topTagTag.icon);
                    }
                    //气泡下方描述
                    bubble.setBottomDesc(poi.extend_info.startBubbleBottomDesc);
                }

                //气泡Omega埋点参数
                BaseBubble.BubbleExtOmegaParam commonBubbleExtOmegaParam = new BaseBubble.BubbleExtOmegaParam();
                // Analytics for this bubble are always tagged with page id "homepage".
                commonBubbleExtOmegaParam.pageId = "homepage";
                bubble.setExtOmegaParam(commonBubbleExtOmegaParam);

                RpcPoiBaseInfo baseInfo = poi.base_info;
                if (baseInfo != null) {
                    bubble.setText(baseInfo.displayname);
                }
                bubble.setDepartureViewType(NewCommonBubbleViewType.DEFAULT, null);
                bubble.setShowRightArrow(true);
                // The bubble is anchored at the departure position held in DepartureLocationStore,
                // not at the coordinate that was requested.
                bubble.setCurrentLatLng(DepartureLocationStore.getInstance().getDepartureLatLng());
                bubble.show();
            }
        }
    }

    /**
     * Bubble taps are forwarded to the script callback with no arguments. They are dropped if no
     * callback is set.
     */
    private final View.OnClickListener onBubbleClickListener = v -> {
        if (bubbleClickListener != null) {
            bubbleClickListener.call();
        }
    };

    private void removeDepartureBubble(boolean animation) {
        if (departureController != null) {
            departureController.removeDepartureBubble(animation);
        }
    }


    /**
     * Most callbacks only log. The address change callback refreshes the bubble and notifies the
     * script, and the failure and drag callbacks reset state or hide the bubble.
     */
    private final DepartureController.OnDepartureAddressChangedListener departureAddressChangedListener = new DepartureController.OnDepartureAddressChangedListener() {

        @Override
        public void onDepartureLoading(LatLng latLng, String name) {
            LogUtil.v(TAG, "onDepartureLoading");
        }

        @Override
        public void onDepartureAddressChanged(DepartureAddress departureAddress) { // bubble更新
            LogUtil.v(TAG, "onDepartureAddressChanged");

            // Clearing the guard after a result allows the pin to be sent back to a location that
            // was already requested.
            lastMoveLocation = null;

            // The old bubble is removed without animation so the replacement can be shown right
            // away.
            removeDepartureBubble(false);
            showDepartureBubble(departureAddress);


            if (pickPOIChangedListener != null) {
                // The raw address is converted first, so script code receives a plain
                // DeparturePOIModel even when the address is null.
                Object[] params = {DeparturePOIModel.parse(departureAddress)};
                pickPOIChangedListener.call(params);
            }
        }

        @Override
        public void onDepartureCityChanged(DepartureAddress departureAddress) {
            LogUtil.v(TAG, "onDepartureCityChanged");
        }

        @Override
        public void onFetchAddressFailed(LatLng latLng) {
            LogUtil.v(TAG, "onFetchAddressFailed");
            // Clears the dedup guard so the same spot can be requested again.
            lastMoveLocation = null;
        }

        @Override
        public void onStartDragging() {
            LogUtil.v(TAG, "onStartDragging");
            // Dragging hides the bubble because the pin is leaving the address it described.
            removeDepartureBubble(true);
        }
    };


    /**
     * Each getter reads the component's fields on every call, so later updateUserInfo values and
     * the resolved map are seen without rebuilding the controller.
     */
    private final IDepartureParamModel departureParam = new IDepartureParamModel() {
        @Override
        public String getAcckey() {
            return departureOption.acckey;
        }

        @Override
        public int getBizId() {
            return departureOption.bizType;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public Map getMap() {
            return map;
        }

        @Override
        public String getMapSdkType() {
            return "dmap";
        }

        @Override
        public String getPassengerId() {
            // A null or empty uid is reported as "-1".
            return TextUtils.isEmpty(uid) ? "-1" : uid;
        }

        @Override
        public String getPhone() {
            return phone;
        }

        @Override
        public String getToken() {
            return token;
        }


        @Override
        public boolean isPassengerApp() {
            return true;
        }

        @Override
        public RpcPoi getStartPoi() {
            // No start or destination POI, no departure time and no roaming are given to the
            // controller.
            return null;
        }

        @Override
        public RpcPoi getDestPoi() {
            return null;
        }

        @Override
        public long getDepartureTime() {
            return 0;
        }

        @Override
        public boolean isRoaming() {
            return false;
        }
    };

    @Override
    public void onCreate() {

    }

    /**
     * Undoes the constructor's setup: it stops the controller and unprotects the JS value. Both
     * steps are skipped when setup returned early.
     */
    @Override
    public void onDestroy() {
        if (departureController != null) {
            departureController.stop();
        }

        if (mapView != null && mapView.getJSValue() != null) {
            mapView.getJSValue().unprotect();
        }
    }
}
