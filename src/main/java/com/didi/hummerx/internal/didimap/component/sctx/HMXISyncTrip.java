/*
 * Drives a synchronised trip view on a map view: it validates its context, map and trip option,
 * then builds the SDK's init info, order property and DidiSyncTripManager on start. Values set
 * before start are stored in fields and applied when the manager is built; these include padding,
 * the car icon, the bubble view and the JS listeners. Later, manager callbacks report ETA, routes,
 * car positions and failures back to the JS listeners. Push payloads for driver location and route
 * migration are forwarded raw to the manager. updateRouteInfo and setTripStatus clone the order
 * property, edit the clone and resubmit it, and lifecycle pause, resume and destroy are passed on
 * to the manager.
 */
package com.didi.hummerx.internal.didimap.component.sctx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.lifecycle.IFullLifeCycle;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummerx.internal.didimap.HMXIDiDiMapView;
import com.didi.hummerx.internal.didimap.R;
import com.didi.hummerx.internal.didimap.core.Location;
import com.didi.hummerx.internal.didimap.core.Padding;
import com.didi.hummerx.internal.didimap.core.Size;
import com.didi.hummerx.internal.didimap.marker.MarkerBitmapManager;
import com.didi.hummerx.internal.didimap.utils.LogUtil;
import com.didi.map.synctrip.sdk.DidiSyncTripManager;
import com.didi.map.synctrip.sdk.SyncTripType;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.routedata.IRouteInfoChangedListener;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripCarInfoCallback;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripMapChangeCallback;
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider;
import com.didi.sdk.push.PushClient;
import com.didi.travel.psnger.common.push.PushManager;

import java.util.ArrayList;
import java.util.List;

@Component("HMXISyncTrip")
public class HMXISyncTrip implements IFullLifeCycle {

    private static final String TAG = "HMXISyncTrip";

    /**
     * A code and message pair, passed to failedCallback as two arguments; every Error built here
     * uses code 1.
     */
    public class Error {
        int errCode;
        String errMsg;

        public Error(int errCode, String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }
    }

    /**
     * The Android context, which must be an Activity because the manager is built with it.
     */
    private Context context;

    /**
     * Custom car icon from the last successful setCarIcon load; null until then, in which case the
     * default is used.
     */
    private BitmapDescriptor carMarkerBitmap;

    /**
     * Both are built during start and stay null if their checks fail; setTripStatus and
     * updateRouteInfo do nothing while syncTripOrderProperty is null.
     */
    private SyncTripCommonInitInfo syncTripInitInfo;
    private SyncTripOption syncTripOption;
    private DJSyncTripOrderProperty syncTripOrderProperty;

    private PushManager mPushManager = new PushManager();
    /**
     * Null until start passes every check; the public methods null-check it, so calls made before
     * start are ignored or only stored.
     */
    private DidiSyncTripManager syncTripManager;
    private HMXIDiDiMapView mapView;
    private Map map;
    private HummerLayout tripBubbleLayout;
    private MarkerBitmapManager carMarkerBitmapManager;

    private Padding fitViewPadding;

    /**
     * Holds the last validation failure recorded. It is never cleared, so after any failure each
     * later start reports it straight away without retrying.
     */
    private Error initError;
    /**
     * Each JS callback below is replaced by its setter and invoked only when it is non-null.
     */
    private JSCallback successCallback;
    private JSCallback failedCallback;
    private JSCallback bubbleOnClickListener;
    private JSCallback carLocationUpdateListener;
    private JSCallback etaTypeListener;
    private JSCallback routeUpdateListener;
    private JSCallback routeEtaOnUpdateListener;
    private JSCallback requestFailedListener;

    private BitmapDescriptor defaultCarMarkerBitmap;

    /**
     * Forwards driver-location payloads untouched; payloads that arrive before start, while the
     * manager is null, are dropped.
     */
    private PushManager.DriversLocationGetListenerNew mDriversLocationGetListener = new PushManager.DriversLocationGetListenerNew() {
        @Override
        public void onDriversLocationReceivedNew(byte[] data) {
            if (syncTripManager != null) {
                syncTripManager.onPushMsgReceived(data);
            }
        }
    };

    private PushManager.DriversMigrationRoutesListener mDriversMigrationRoutesListener = new PushManager.DriversMigrationRoutesListener() {
        @Override
        public void onDriversMigrationRoutesMessageReceived(byte[] data) {
            if (syncTripManager != null) {
                syncTripManager.onPushMsgReceived(data);
            }
        }
    };

    /**
     * Checks run in order, and each one records initError and returns early, leaving the remaining
     * fields null. Only when every check passes are the marker bitmap manager, the default car
     * icon and the bubble layout created.
     */
    public HMXISyncTrip(HummerContext context, JSValue options, HMBase view, SyncTripOption syncTripOption) {
        LogUtil.v(TAG, "HMXISyncTrip, syncTripOption: " + syncTripOption);
        this.context = context.getContext();
        this.syncTripOption = syncTripOption;
        if (!(this.context instanceof Activity)) {
            initError = new Error(1, "context为空或类型不对, " + this.context);
            return;
        }
        if (!(view instanceof HMXIDiDiMapView)) {
            initError = new Error(1, "mapView类型不对, " + view);
            return;
        }
        this.mapView = (HMXIDiDiMapView) view;
        // Protects the map view's JS value so it stays alive while this component uses it;
        // onDestroy unprotects it. This runs before the map check, so it is balanced even when
        // that check fails.
        this.mapView.getJSValue().protect();
        this.map = this.mapView.getView().getMap();
        if (this.map == null) {
            initError = new Error(1, "地图未初始化完成");
            return;
        }
        if (syncTripOption == null) {
            initError = new Error(1, "SyncTripOption参数为空");
            return;
        }

        carMarkerBitmapManager = new MarkerBitmapManager();
        defaultCarMarkerBitmap = BitmapDescriptorFactory.fromResource(this.context, R.drawable.djmap_icon_dj_car);
        tripBubbleLayout = new HummerLayout(this.context);
    }

    private void doFailedCallback(Error error) {
        if (this.failedCallback != null) {
            this.failedCallback.call(error.errCode, error.errMsg);
        }
    }

    private void doSuccessCallback() {
        if (this.successCallback != null) {
            this.successCallback.call();
        }
    }

    /**
     * Reads the remaining ETA and distance from the manager and sends them as one EtaModel. It is
     * called only from the route-changed callback, so the manager already exists.
     */
    private void handleEtaEdaState() {
        int eta = syncTripManager.getLeftEta();
        int eda = syncTripManager.getLeftDistance();
        LogUtil.v(TAG, "handleEtaEdaState, eta = " + eta + ", eda = " + eda);
        if (routeEtaOnUpdateListener != null) {
            routeEtaOnUpdateListener.call(new EtaModel(eta, eda));
        }
    }

    /**
     * The info-window click listener is attached only when the car marker has none yet, so
     * repeated route updates do not stack listeners; the marker may not exist until the first
     * route update.
     */
    private void initCarMarkerClickListener() {
        if (this.syncTripManager != null && this.syncTripManager.getCarMarker() != null) {
            if (this.syncTripManager.getCarMarker().getOnInfoWindowClickListener() == null) {
                //设置 Marker 信息窗的点击事件
                this.syncTripManager.getCarMarker().setOnInfoWindowClickListener(new Map.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        if (bubbleOnClickListener != null) {
                            bubbleOnClickListener.call();
                        }
                    }

                    @Override
                    public void onInfoWindowClickLocation(int left, int top, int right, int bottom) {

                    }
                });
            }
        }
    }

    /**
     * Registers the push listeners only once a manager exists to receive the forwarded payloads.
     */
    private void initPushManager() {
        if (this.syncTripManager != null) {
            mPushManager.registerDriversLocationMessageListenerNew(mDriversLocationGetListener);
            mPushManager.registerDriverMigrationRoutesMessageListener(mDriversMigrationRoutesListener);
        }
    }

    /**
     * Null stations, or stations without latlng, leave the earlier values in place, which is what
     * lets updateRouteInfo change only some points. The start point fills both the start and the
     * get-on fields. A null or empty waypoint list keeps the old waypoints, while a non-empty list
     * replaces them.
     */
    private void initStationInfo(StationInfo startStation, StationInfo endStation, List<StationInfo> wayPoints) {
        if (this.syncTripOrderProperty == null) {
            initError = new Error(1, "syncTripManager为空");
            return;
        }
        if (startStation != null && startStation.latlng != null) {
            SyncTripOdPoint odPoint = new SyncTripOdPoint();
            odPoint.pointLatLng = new LatLng(startStation.latlng.lat, startStation.latlng.lng);
            odPoint.pointPoiName = startStation.displayName;
            syncTripOrderProperty.orderStartPoint = odPoint;
            syncTripOrderProperty.orderStartPosition = odPoint.pointLatLng;
            syncTripOrderProperty.orderGetOnPoint = odPoint;
            syncTripOrderProperty.orderGetOnPosition = odPoint.pointLatLng;
        }
        if (endStation != null && endStation.latlng != null) {
            SyncTripOdPoint odPoint = new SyncTripOdPoint();
            odPoint.pointLatLng = new LatLng(endStation.latlng.lat, endStation.latlng.lng);
            odPoint.pointPoiName = endStation.displayName;
            syncTripOrderProperty.orderDestPoint = odPoint;
            syncTripOrderProperty.orderDestPosition = odPoint.pointLatLng;
        }
        if (wayPoints != null && !wayPoints.isEmpty()) {
            // Reuses the existing list after clearing it, so old waypoints never mix with the new
            // ones.
            if (syncTripOrderProperty.orderApproachPoints == null) {
                syncTripOrderProperty.orderApproachPoints = new ArrayList<>();
            } else {
                syncTripOrderProperty.orderApproachPoints.clear();
            }
            // A single waypoint always gets icon 1 whatever its sequenceId. With several
            // waypoints, the icon follows sequenceId: for [seq 1, seq 3], the first gets icon 1
            // and the second gets no resId.
            if (wayPoints.size() == 1) {
                StationInfo wayPoint = wayPoints.get(0);
                if (wayPoint != null && wayPoint.latlng != null) {
                    SyncTripOdPoint odPoint = new SyncTripOdPoint();
                    odPoint.pointLatLng = new LatLng(wayPoint.latlng.lat, wayPoint.latlng.lng);
                    odPoint.pointPoiName = wayPoint.displayName;
                    odPoint.resId = R.drawable.djmap_icon_dj_way_point_1;
                    syncTripOrderProperty.orderApproachPoints.add(odPoint);
                }
            } else {
                for (StationInfo wayPoint : wayPoints) {
                    if (wayPoint != null && wayPoint.latlng != null) {
                        SyncTripOdPoint odPoint = new SyncTripOdPoint();
                        odPoint.pointLatLng = new LatLng(wayPoint.latlng.lat, wayPoint.latlng.lng);
                        odPoint.pointPoiName = wayPoint.displayName;
                        if (wayPoint.sequenceId == 1) {
                            odPoint.resId = R.drawable.djmap_icon_dj_way_point_1;
                        } else if (wayPoint.sequenceId == 2) {
                            odPoint.resId = R.drawable.djmap_icon_dj_way_point_2;
                        }
                        syncTripOrderProperty.orderApproachPoints.add(odPoint);
                    }
                }
            }
        }
    }

    /**
     * Order matters: the manager needs both the init info and the order property, and push
     * registration needs the manager. Steps still run after a failure, but each one checks its
     * inputs and records initError.
     */
    private void initSyncTrip() {
        initSyncTripInitInfo(this.syncTripOption);
        initSyncTripOrderProperty(this.syncTripOption);
        initSyncTripManager((Activity)this.context, this.map);
        initPushManager();
    }

    /**
     * Checks only the fields the init info needs; the order-property fields are checked separately
     * in initSyncTripOrderProperty.
     */
    private void initSyncTripInitInfo(SyncTripOption syncTripOption) {
        if (syncTripOption == null) {
            initError = new Error(1, "SyncTripOption参数为空");
            return;
        }
        if (syncTripOption.bizType <= 0) {
            initError = new Error(1, "SyncTripOption.bizType无效");
            return;
        }
        if (TextUtils.isEmpty(syncTripOption.passengerId)) {
            initError = new Error(1, "SyncTripOption.passengerId为空");
            return;
        }
        if (syncTripOption.startStation == null) {
            initError = new Error(1, "SyncTripOption.startStation为空");
            return;
        }
        if (TextUtils.isEmpty(syncTripOption.startStation.displayName)) {
            initError = new Error(1, "SyncTripOption.startStation.displayName为空");
            return;
        }
        if (syncTripOption.startStation.latlng == null) {
            initError = new Error(1, "SyncTripOption.startStation.latlng为空");
            return;
        }
        syncTripInitInfo = new SyncTripCommonInitInfo(null);
        syncTripInitInfo.setProductId(syncTripOption.bizType);
        syncTripInitInfo.setUserId(syncTripOption.passengerId);

        syncTripInitInfo.setShowStartWalkLine(false);
        syncTripInitInfo.setShowEndWalkLine(false);
        syncTripInitInfo.setUseMultiSync(true);

        syncTripInitInfo.setStartMarkerResId(R.drawable.djmap_icon_dj_start_point);
        syncTripInitInfo.setOrderStartAddressName(syncTripOption.startStation.displayName);

        syncTripInitInfo.setEndMarkerResId(R.drawable.djmap_icon_dj_end_point);
        // The end address name is optional; without one, only the end marker icon is set.
        if (syncTripOption.endStation != null && !TextUtils.isEmpty(syncTripOption.endStation.displayName)) {
            syncTripInitInfo.setOrderEndAddressName(syncTripOption.endStation.displayName);
        }
    }

    private void initSyncTripManager(Activity activity, Map map) {
        if (this.syncTripInitInfo == null || this.syncTripOrderProperty == null) {
            initError = new Error(1, "syncTripManager为空");
            return;
        }
        if (syncTripManager != null) {
            syncTripManager.onDestory(); // a second start replaces the first manager and its route poll
        }
        syncTripManager = new DidiSyncTripManager(activity, map, SyncTripType.NORMAL_SYNC_TRIP, syncTripInitInfo);

        syncTripManager.setUseSyncV2(true, syncTripInitInfo.getProductId());

        // Lets the SDK send its payloads through PushManager and ask whether the push connection
        // is up.
        syncTripManager.setPushAbilityProvider(new IPushAbilityProvider() {
            @Override
            public void doPush(Context mContext, byte[] buffer) {
                PushManager.sendDriverLocationPayload(mContext, buffer);
            }

            @Override
            public boolean isPushConnected() {
                PushClient.getClient().isConnected();
                LogUtil.v(TAG, "push isConnected = " + PushClient.getClient().isConnected());
                return PushClient.getClient().isConnected();
            }
        });

        syncTripManager.setAutoZoomToNaviRoute(true);
        syncTripManager.setAllowAutoBestView(true);

        syncTripManager.setDisplayStartMarker(true);
        syncTripManager.setSupportParking(false);
        // Rotation always starts off; setCarRotateEnable can turn it on only after start, because
        // before start the manager is null and the call is ignored.
        syncTripManager.setCarRotate(false);
        // Padding set before start is kept in fitViewPadding and applied here;
        // setMapFitViewPadding stores it even before the manager exists.
        if (fitViewPadding != null) {
            syncTripManager.setNavigationLineMargin((int) fitViewPadding.leftPx, (int) fitViewPadding.rightPx,
                    (int) fitViewPadding.topPx, (int) fitViewPadding.bottomPx);
        }

        syncTripManager.setSyncTripMapChangeCallback(new ISyncTripMapChangeCallback() {
            @Override
            public void onMapBestViewFinish(boolean isMyLocationVisible) {
                LogUtil.v(TAG, "onMapBestViewFinish");
            }

            // Asks the JS etaTypeListener synchronously. Only a numeric 1 gives true: 1.0 becomes
            // intValue 1 and so true, while the string "1", any other number or having no listener
            // gives false.
            @Override
            public boolean isFirstPassEtaAndDistance() {
                int etaType = 0;
                if (etaTypeListener != null) {
                    Object object = etaTypeListener.call();
                    if (object instanceof Number) {
                        etaType = ((Number) object).intValue();
                    }
                }
                boolean isFirstPassEtaAndDistance = etaType == 1;
                LogUtil.v(TAG, "isFirstPassEtaAndDistance, " + isFirstPassEtaAndDistance);
                return isFirstPassEtaAndDistance;
            }

            @Override
            public void onEndMarkerChanged() {
                LogUtil.v(TAG, "onEndMarkerChanged");
            }

            @Override
            public void onMapStartDragMove() {
                LogUtil.v(TAG, "onMapStartDragMove");
            }
        });

        // A custom icon loaded before start is kept in carMarkerBitmap and used here; otherwise
        // the default icon is used.
        syncTripManager.setCarMarkerBitmap(this.carMarkerBitmap == null ? this.defaultCarMarkerBitmap : this.carMarkerBitmap);

        // Returns the same layout for every marker and stage; setBubble swaps the layout's child
        // rather than the layout itself.
        syncTripManager.setCarInfoWindowViewProvider((marker, currentStage) -> tripBubbleLayout);

        syncTripManager.setRouteInfoChangedListener(new IRouteInfoChangedListener() {
            @Override
            public void onRouteInfoChanged() {
                handleEtaEdaState();
                initCarMarkerClickListener();
            }

            @Override
            public void onRouteRequestFailed(int errorNo, String errorInfo) {
                LogUtil.v(TAG, "HMXISyncTrip, onRouteRequestFailed: " + errorNo + ", " + errorInfo);
                if (requestFailedListener != null) {
                    requestFailedListener.call(errorNo, errorInfo);
                }
            }

            // Ids reach JS as decimal strings, so [42L] becomes ["42"], and ids above 2^53 avoid
            // the rounding a JS double would apply. A null or empty list still calls the listener,
            // with an empty list.
            @Override
            public void onRouteRequestSuccess(@Nullable List<Long> syncList) {
                LogUtil.v(TAG, "HMXISyncTrip, onRouteRequestSuccess: " + syncList);
                List<String> syncListInfo = new ArrayList<>();
                if (routeUpdateListener != null) {
                    if (syncList != null && !syncList.isEmpty()) {
                        for (Long syncId : syncList) {
                            syncListInfo.add(String.valueOf(syncId.longValue()));
                        }
                    }
                    routeUpdateListener.call(syncListInfo);
                }
            }
        });

        syncTripManager.setSyncTripCarInfoCallback(new ISyncTripCarInfoCallback() {
            @Override
            public void onCarLocationChange(LatLng latLng) {
                LogUtil.v(TAG, "HMXISyncTrip, onCarLocationChange: " + latLng);
                if (carLocationUpdateListener != null) {
                    carLocationUpdateListener.call(Location.valueOf(latLng));
                }
            }
        });

        // Applied last, after all the listeners and settings above are in place.
        if (this.syncTripOrderProperty != null) {
            syncTripManager.setSyncTripOrderProperty(this.syncTripOrderProperty);
        }
    }

    /**
     * All of these string fields must be non-empty. driverId must also be decimal digits:
     * Long.parseLong throws NumberFormatException for something like "d12", and nothing here
     * catches it.
     */
    private void initSyncTripOrderProperty(SyncTripOption syncTripOption) {
        if (syncTripOption == null) {
            initError = new Error(1, "SyncTripOption参数为空");
            return;
        }
        if (syncTripOption.bizType <= 0) {
            initError = new Error(1, "SyncTripOption.bizType无效");
            return;
        }
        if (TextUtils.isEmpty(syncTripOption.acckey)) {
            initError = new Error(1, "SyncTripOption.acckey为空");
            return;
        }
        if (TextUtils.isEmpty(syncTripOption.passengerToken)) {
            initError = new Error(1, "SyncTripOption.passengerToken为空");
            return;
        }
        if (TextUtils.isEmpty(syncTripOption.driverId)) {
            initError = new Error(1, "SyncTripOption.driverId为空");
            return;
        }
        if (TextUtils.isEmpty(syncTripOption.orderId)) {
            initError = new Error(1, "SyncTripOption.orderId为空");
            return;
        }

        syncTripOrderProperty = new DJSyncTripOrderProperty();
        syncTripOrderProperty.bizType = syncTripOption.bizType;
        syncTripOrderProperty.accKey = syncTripOption.acckey;
        syncTripOrderProperty.token = syncTripOption.passengerToken;
        syncTripOrderProperty.driverId = Long.parseLong(syncTripOption.driverId);
        syncTripOrderProperty.orderId = syncTripOption.orderId;

        // Trip status runs before stations, and both write into the new property created just
        // above.
        initTripStatus(syncTripOption.tripStatus);
        initStationInfo(syncTripOption.startStation, syncTripOption.endStation, syncTripOption.wayPoints);

    }

    /**
     * 根据行程状态设置订单阶段和司机是否已到达
     */
    private void initTripStatus(int tripStatus) {
        // Maps trip status to order stage: 1 gives stage 3 with the driver not yet arrived, and 3
        // gives stage 3 with the driver arrived. Any other value, such as 0, 2 or 4, gives stage 4
        // with the driver arrived.
        if (this.syncTripOrderProperty == null) {
            initError = new Error(1, "syncTripManager为空");
            return;
        }
        switch (tripStatus) {
            case 1:
                syncTripOrderProperty.orderStage = 3;
                syncTripOrderProperty.isDriverArrived = false;
                break;
            case 3:
                syncTripOrderProperty.orderStage = 3;
                syncTripOrderProperty.isDriverArrived = true;
                break;
            default:
                syncTripOrderProperty.orderStage = 4;
                syncTripOrderProperty.isDriverArrived = true;
                break;
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {
        if (syncTripManager != null) {
            syncTripManager.onPause();
        }
    }

    @Override
    public void onResume() {
        if (syncTripManager != null) {
            syncTripManager.onResume();
        }
    }

    @Override
    public void onStop() {

    }

    /**
     * Unregisters both push listeners and destroys the manager, then releases the map view's JS
     * value protected in the constructor.
     */
    @Override
    public void onDestroy() {
        mPushManager.unDriversLocationMessageListenerNew();
        mPushManager.unregisterDriverMigrationRoutesMessageListener();
        if (syncTripManager != null) {
            syncTripManager.onDestory();
        }
        if (this.mapView != null && this.mapView.getJSValue() != null) {
            this.mapView.getJSValue().unprotect();
        }
    }

    /**
     * 刷新视图缩放
     */
    @JsMethod("refreshMapFitView")
    public void refreshMapFitView() {
        // Recomputes the best view; before start it does nothing.
        if (this.syncTripManager != null) {
            syncTripManager.modifyBestView();
        }
    }

    /**
     * 设置气泡
     */
    @JsMethod("setBubble")
    public void setBubble(HMBase bubble) {
        // A null bubble is ignored; otherwise the new view replaces any earlier one inside the
        // shared layout.
        if (bubble != null) {
            tripBubbleLayout.removeAllViews();
            tripBubbleLayout.addView(bubble);
        }
    }

    /**
     * 设置气泡点击监听
     */
    @JsMethod("setBubbleOnClickListener")
    public void setBubbleOnClickListener(JSCallback listener) {
        this.bubbleOnClickListener = listener;
    }

    /**
     * 设置车辆图标
     */
    @JsMethod("setCarIcon")
    public void setCarIcon(String icon, Size size) {
        // The size is converted in place before loading; a null size is passed through unchanged.
        if (size != null) {
            size.convertNumber();
        }
        this.carMarkerBitmapManager.loadBitmap(context, icon, size, new MarkerBitmapManager.BitmapLoadCallback() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                // A loaded icon is kept for start if the manager does not exist yet. A failed load
                // resets the icon to the default; it does not keep the last custom icon.
                carMarkerBitmap = BitmapDescriptorFactory.fromBitmap(bitmap);
                // If the car marker already exists, its icon is changed directly; otherwise the
                // bitmap goes to the manager to use when it creates the marker.
                if (syncTripManager != null) {
                    if (syncTripManager.getCarMarker() != null) {
                        syncTripManager.getCarMarker().setIcon(context, carMarkerBitmap);
                    } else {
                        syncTripManager.setCarMarkerBitmap(carMarkerBitmap);
                    }
                }
            }

            @Override
            public void onLoadFailed() {
                if (syncTripManager != null) {
                    if (syncTripManager.getCarMarker() != null) {
                        syncTripManager.getCarMarker().setIcon(context, defaultCarMarkerBitmap);
                    } else {
                        syncTripManager.setCarMarkerBitmap(defaultCarMarkerBitmap);
                    }
                }
            }
        });
    }

    /**
     * 设置车辆位置变化监听
     */
    @JsMethod("setCarLocationUpdateListener")
    public void setCarLocationUpdateListener(JSCallback listener) {
        this.carLocationUpdateListener = listener;
    }

    /**
     * 设置车辆图标是否旋转
     */
    @JsMethod("setCarRotateEnable")
    public void setCarRotateEnable(boolean enable) {
        if (this.syncTripManager != null) {
            syncTripManager.setCarRotate(enable);
        }
    }

    /**
     * 设置eta类型回调，返回1时优先使用透传的eta/eda
     */
    @JsMethod("setEtaTypeListener")
    public void setEtaTypeListener(JSCallback listener) {
        this.etaTypeListener = listener;
    }

    /**
     * 设置适应地图的Padding
     */
    @JsMethod("setMapFitViewPadding")
    public void setMapFitViewPadding(Padding padding) {
        // Padding set before start is stored and applied when the manager is built.
        if (padding != null) {
            // The pixel values are cast to int and so truncated, for example leftPx 12.7 becomes
            // 12. The margin order is left, right, top, bottom.
            padding.convertNumber();
            this.fitViewPadding = padding;
            if (this.syncTripManager != null) {
                syncTripManager.setNavigationLineMargin((int) padding.leftPx, (int) padding.rightPx,
                        (int) padding.topPx, (int) padding.bottomPx);
            }
        }
    }

    /**
     * 设置请求路线失败监听
     */
    @JsMethod("setRequestFailedListener")
    public void setRequestFailedListener(JSCallback listener) {
        this.requestFailedListener = listener;
    }

    /**
     * 设置路线更新的eta监听
     */
    @JsMethod("setRouteEtaOnUpdateListener")
    public void setRouteEtaOnUpdateListener(JSCallback listener) {
        this.routeEtaOnUpdateListener = listener;
    }

    /**
     * 设置路线更新监听
     */
    @JsMethod("setRouteUpdateListener")
    public void setRouteUpdateListener(JSCallback listener) {
        this.routeUpdateListener = listener;
    }

    /**
     * 更新行程中行程状态
     */
    @JsMethod("setTripStatus")
    public void setTripStatus(int tripStatus) {
        // Before start there is no property, so the status is ignored rather than stored for
        // later. The clone means the object already given to the manager is not edited in place,
        // and the manager receives a new one.
        if (this.syncTripOrderProperty == null) {
            return;
        }
        this.syncTripOrderProperty = this.syncTripOrderProperty.cloneProperty();
        initTripStatus(tripStatus);

        if (this.syncTripManager != null && this.syncTripOrderProperty != null) {
            syncTripManager.setSyncTripOrderProperty(this.syncTripOrderProperty);
        }
    }

    /**
     * 开始
     */
    @JsMethod("start")
    public void start(JSCallback successCallback, JSCallback failedCallback) {
        // The callbacks are stored before any check, so a failure is reported through the
        // callbacks passed to this call.
        this.successCallback = successCallback;
        this.failedCallback = failedCallback;
        if (this.initError != null) {
            doFailedCallback(this.initError);
            return;
        }

        initSyncTrip();

        if (this.initError != null) {
            doFailedCallback(this.initError);
            return;
        }

        // Success is reported right after startSyncTrip returns, before any route has been
        // received.
        this.syncTripManager.startSyncTrip();
        doSuccessCallback();
    }

    @JsMethod("stop")
    public void stop() {
        // Stops syncing and push forwarding but keeps the manager; a later start builds a new one.
        if (this.syncTripManager != null) {
            this.syncTripManager.stopSyncTrip();
        }
        if (this.mPushManager != null) {
            this.mPushManager.unregisterDriversLocationMessageListener();
            this.mPushManager.unregisterDriverMigrationRoutesMessageListener();
        }
    }

    /**
     * 更新路线信息：起点、终点和途经点
     */
    @JsMethod("updateRouteInfo")
    public void updateRouteInfo(StationInfo startStation, StationInfo endStation, List<StationInfo> wayPoints) {
        // Before start this is ignored. Null arguments keep the previous start, end or waypoints,
        // as initStationInfo describes.
        if (this.syncTripOrderProperty == null) {
            return;
        }
        this.syncTripOrderProperty = this.syncTripOrderProperty.cloneProperty();
        initStationInfo(startStation, endStation, wayPoints);

        if (this.syncTripManager != null && this.syncTripOrderProperty != null) {
            syncTripManager.setSyncTripOrderProperty(this.syncTripOrderProperty);
        }
    }
}
