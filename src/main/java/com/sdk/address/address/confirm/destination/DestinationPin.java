/*
 * Drives a destination pin on the map through an IDestinationController and relays its address
 * events to one outside listener. startPin must run first: it stores the selection parameters,
 * builds a selector config from them, creates a MiniBusDestinationController, registers this
 * object as its address listener, sets active and prepares a location listener and option without
 * registering them. startLocationUpdates registers that listener, whose fixes are converted to
 * CommonLocation and pushed into the controller while active is true. Controller callbacks are
 * logged and forwarded to addressChangeListener, and destroy clears active, drops location updates
 * and stops the controller.
 */
package com.sdk.address.address.confirm.destination;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.minibus.IDestinationController;
import com.didi.sdk.map.common.minibus.MiniBusDestinationController;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

public class DestinationPin implements OnCommonAddressChangeListener {
    /**
     * Null until startPin; createBubble, destroy, removeBubble and setDestinationLocation read it
     * without a check, so they need startPin to have run.
     */
    public IDestinationController controller;

    public Context context;
    public PoiSelectParam selectParam;
    /**
     * Set by startPin and cleared by destroy; the location listener ignores fixes while it is
     * false.
     */
    public boolean active = false;
    /**
     * Set when a drag starts, but only while a listener is set, and cleared again by setSugRecPoi.
     */
    public boolean dragging = false;

    public DIDILocationListener locationListener;
    public DIDILocationUpdateOption locationOption;

    public Map map;

    public OnCommonAddressChangeListener addressChangeListener;
    /**
     * Holds the poi last given to setSugRecPoi; cleared when a drag starts with a listener set.
     */
    public RpcPoi guidePoi;

    public static final String TAG = "DestinationPin";

    public DestinationPin(Context context, Map map) {
        this.context = context;
        this.map = map;
    }

    /**
     * Reads selectParam unchecked in the builder constructor, so selectParam must already be set,
     * as startPin does before calling this.
     */
    public final CommonSelectorParamConfig buildSelectorConfig() {
        CommonSelectorParamConfig.Builder builder = new CommonSelectorParamConfig.Builder(context, map, selectParam.productid, selectParam.accKey, "destination_confirm_mode");

        // Phone, passenger id and token are each copied only when the user-info callback exists
        // and that value is non-empty; otherwise that builder setter is not called.
        if (selectParam.getUserInfoCallback != null && !TextUtils.isEmpty(selectParam.getUserInfoCallback.getPhoneNumber())) {
            builder.phone(selectParam.getUserInfoCallback.getPhoneNumber());
        }

        if (selectParam.getUserInfoCallback != null && !TextUtils.isEmpty(selectParam.getUserInfoCallback.getUid())) {
            builder.passengerId(selectParam.getUserInfoCallback.getUid());
        }

        if (selectParam.getUserInfoCallback != null && !TextUtils.isEmpty(selectParam.getUserInfoCallback.getToken())) {
            builder.token(selectParam.getUserInfoCallback.getToken());
        }

        builder.roaming(selectParam.isGlobalRequest);

        // Start and destination are passed only when their address pair exists and reports a valid
        // poi.
        if (selectParam != null && selectParam.startPoiAddressPair != null && selectParam.startPoiAddressPair.isRpcPoiValid()) {
            builder.start(selectParam.startPoiAddressPair.rpcPoi);
        }

        if (selectParam != null && selectParam.endPoiAddressPair != null && selectParam.endPoiAddressPair.isRpcPoiValid()) {
            builder.dest(selectParam.endPoiAddressPair.rpcPoi);
        }

        // Unlike dest, this takes the end poi without the validity check, and null when there is
        // no end pair.
        RpcPoi rpcPoi = selectParam != null && selectParam.endPoiAddressPair != null ? selectParam.endPoiAddressPair.rpcPoi : null;
        builder.poiconfirmBaseInfo(rpcPoi);
        builder.callerId(selectParam.callerId);
        builder.setDestinationPage(true);

        if (selectParam != null) {
            builder.setAccessKeyId(selectParam.accessKeyId);
        }
        return builder.build();
    }

    /**
     * * 初始化bubble.
     *
     * @param cls 指定bubble的类型.
     */
    public <T extends BaseBubble> T createBubble(Class<T> cls) {
        // Uses a different mode string from the one given to the config builder.
        return controller.createDestinationBubble(cls, "minibus_destination_confirm_mode");
    }

    /**
     * 释放Pin对象.
     */
    public void destroy() {
        // Cleared first so that a fix still being delivered is dropped by the listener's active
        // check.
        this.active = false;
        PoiBaseLog.logMapInfo(TAG, "destroy");
        if (locationListener != null) {
            DIDILocationManager.getInstance(context).removeLocationUpdates(locationListener);
            // Nulling it makes a second destroy skip the unregistration.
            locationListener = null;
        }
        controller.removeDestinationAddressChangedListener(this);
        controller.stop();
    }

    /**
     * 最佳视野.
     */
    public void moveToBestView(Padding padding, LatLng fencePoint) {
        if (controller != null) {
            controller.doGuideBestView(padding, fencePoint);
            PoiBaseLog.logMapInfo(TAG, "doBestView...: " + padding);
        }
    }

    /**
     * 初始化Pin及定位监听.
     */
    public void startPin(PoiSelectParam poiSelectParam) {
        this.selectParam = poiSelectParam;
        // A new controller is built on every call from the current selectParam.
        controller = new MiniBusDestinationController(buildSelectorConfig());
        controller.addDestinationAddressChangedListener(this);

        this.active = true;

        locationListener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation didiLocation) {
                // Fixes that arrive after destroy are ignored.
                if (!active) return;

                controller.updateCurrentLocation(convertLocation(didiLocation));
            }

            // Errors and status changes are ignored; the controller hears only of successful
            // fixes.
            @Override
            public void onLocationError(int i, ErrInfo errInfo) {
            }

            @Override
            public void onStatusUpdate(String provider, int status, String msg) {

            }
        };
        // Only prepared here; registration waits for startLocationUpdates, which uses this option
        // with its module key.
        locationOption = DIDILocationManager.getInstance(context).getUpdateOption();
        locationOption.setModuleKey("destination_page_pin");
    }

    @NonNull
    public final CommonLocation convertLocation(DIDILocation didiLocation) {
        CommonLocation commonLocation = new CommonLocation();
        // Copies field by field into the map SDK's location model; the target field is spelled
        // longtitude.
        commonLocation.longtitude = didiLocation.getLongitude();
        commonLocation.latitude = didiLocation.getLatitude();
        commonLocation.accuracy = didiLocation.getAccuracy();
        commonLocation.altitude = didiLocation.getAltitude();
        commonLocation.time = didiLocation.getTime();
        commonLocation.provider = didiLocation.getProvider();
        commonLocation.bearing = didiLocation.getBearing();
        commonLocation.speed = didiLocation.getSpeed();
        commonLocation.coordinateType = didiLocation.getCoordinateType();
        return commonLocation;
    }

    /**
     * 关闭位置更新监听.
     */
    public void stopLocationUpdates() {
        // Unregisters the listener built in startPin without changing active, so a later
        // startLocationUpdates can register the same listener again.
        DIDILocationManager.getInstance(context).removeLocationUpdates(locationListener);
    }

    /**
     * 移除气泡
     */
    public void removeBubble(boolean move2Center) {
        controller.removeDestinationBubble(move2Center);
    }

    /**
     * 移除mark
     */
    public void removeMarker() {
        if (controller != null) {
            controller.removeDestinationMarker();
            PoiBaseLog.logMapInfo(TAG, "removeDestinationMarker......");
        }
    }

    /**
     * 开始定位
     */
    public void startLocationUpdates() {
        // Registers the listener and option built by startPin, so startPin must have run first.
        DIDILocationManager.getInstance(context).registerListenerWithOption(locationListener, locationOption);
    }

    /**
     * 取消QP轮询
     */
    public void stopController() {
        if (controller != null) {
            controller.stop();
            PoiBaseLog.logMapInfo(TAG, "stop...");
        }
    }

    /**
     * Restarts the controller after stopController; does nothing before startPin.
     */
    public void startController() {
        if (controller != null) {
            controller.start();
        }
    }

    /**
     * 设置终点位置
     */
    public void
    setDestinationLocation(LatLng currentLoc,
                           LatLng destLoc,
                           boolean animation,
                           Float duration,
                           boolean recoverCenter,
                           boolean hasSearch,
                           String fromWhere) {
        PoiBaseLog.logMapInfo(TAG, "setDestinationLocation set loc move to: " + destLoc);

        // The padding is the default for the destination page, not a value from the caller.
        Padding padding = CommonPoiSelectUtil.getDestinationDefaultPadding(context);

        // The last known fix is pushed first, when it is effective, so the controller has the
        // user's position before it moves the pin; an absent or non-effective fix is skipped.
        DIDILocation lastLocation = DIDILocationManager.getInstance(context).getLastLocation();
        if (lastLocation != null && lastLocation.isEffective()) {
            controller.updateCurrentLocation(convertLocation(lastLocation));
        }

        // The controller receives the negation of animation, and duration is passed through even
        // when null.
        controller.changeDestinationLocation(destLoc, fromWhere, padding, recoverCenter, hasSearch, !animation, duration);
    }

    public void setDragGuidePoi(RpcPoi rpcPoi) {
        if (controller != null) {
            controller.setDragGuidePoi(rpcPoi);
            PoiBaseLog.logMapInfo(TAG, "setDragGuidePoi rpcPoi: " + rpcPoi);
        }
    }

    /**
     * Forwards city changes without logging; they are dropped when no listener is set.
     */
    @Override
    public void onCityChanged(CommonAddressResult result) {
        if (addressChangeListener != null) {
            addressChangeListener.onCityChanged(result);
        }
    }

    @Override
    public void onCommonAddressChanged(CommonAddressResult result) {
        // Only valid addresses are logged, but every result, null included, is forwarded.
        if (result != null && result.getAddress() != null && result.getAddress().isValid()) {
            PoiBaseLog.logMapInfo(TAG, "onDestinationAddressChanged: " + result.getAddress().base_info);
        }
        if (addressChangeListener != null) {
            addressChangeListener.onCommonAddressChanged(result);
        }
    }

    @Override
    public void onFetchAddressFailed(LatLng mapLatLng, String reason) {
        PoiBaseLog.logMapInfo(TAG, "onFetchAddressFailed");
        if (addressChangeListener != null) {
            addressChangeListener.onFetchAddressFailed(mapLatLng, reason);
        }
    }

    @Override
    public void onLoading(LatLng latLng, String reason) {
        PoiBaseLog.logMapInfo(TAG, "onDestinationLoading: " + latLng);
        if (addressChangeListener != null) {
            addressChangeListener.onLoading(latLng, reason);
        }
    }

    @Override
    public void onStartDragging() {
        PoiBaseLog.logMapInfo(TAG, "onStartDragging");
        // The dragging flag and the guidePoi reset happen only when a listener is set, so with no
        // listener a drag leaves both as they were.
        if (addressChangeListener != null) {
            this.dragging = true;
            guidePoi = null;
            addressChangeListener.onStartDragging();
        }
    }

    public void setAbsorbAddress(RpcPoi rpcPoi, String guideTip) {
        if (controller != null) {
            controller.setGuideAbsorbAddress(rpcPoi, guideTip);
            PoiBaseLog.logMapInfo(TAG, "setAbsorbAddress...: " + rpcPoi);
        }
    }

    /**
     * May be set before or after startPin; events that arrive while no listener is set are
     * dropped.
     */
    public void setAddressChangeListener(OnCommonAddressChangeListener addressChangeListener) {
        this.addressChangeListener = addressChangeListener;
    }

    public void setOperation(String operation) {
        if (controller != null) {
            controller.setOperation(operation);
            PoiBaseLog.logMapInfo(TAG, "setPinOperation op: " + operation);
        }
    }

    public void setShowMode(String showMode) {
        if (controller != null) {
            controller.setMode(showMode);
            PoiBaseLog.logMapInfo(TAG, "setShowMode showMode: " + showMode);
        }
    }

    public void setSugRecPoi(RpcPoi rpcPoi) {
        // Records the poi as guidePoi and ends the dragging state, but only when a controller
        // exists.
        if (controller != null) {
            controller.setSugRecPoi(rpcPoi);
            this.guidePoi = rpcPoi;
            this.dragging = false;
            PoiBaseLog.logMapInfo(TAG, "setSugRecPoi poi: " + rpcPoi);
        }
    }

    public void setSupportDragReverse(boolean supportDragReverse) {
        if (controller != null) {
            controller.setSupportDragReverse(supportDragReverse);
            PoiBaseLog.logMapInfo(TAG, "setSupportDragReverse: " + supportDragReverse);
        }
    }
}
