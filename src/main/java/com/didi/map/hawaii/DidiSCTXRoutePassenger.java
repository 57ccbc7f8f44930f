/*
 * Shows a driver's route and car on a passenger's map and keeps them updated from serialized
 * protobuf replies. Callers store order details with setOrderProperty or setOrderPropertyEX, build
 * request bytes with getOrderRouteRequest, send them themselves, and pass the reply bytes to
 * setOrderRouteResponse. That method parses the reply, records the ret code and the carpool
 * downgrade state, swaps in a new route on the navigationer when the route id changes, and passes
 * the driver point to handleLocation, which moves the car marker through the navigationer or
 * through a sliding renderer. A TrafficUpdateController built around passengerTrafficUpdateTask is
 * started in the constructor; the task posts its own traffic request and applies the result to the
 * current route. show and hide switch the overlays and the mIsShown flag that gates location
 * handling and track drawing, and destroy stops the controller and releases the renderer.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.graphics.Color;
import android.location.LocationManager;
import android.text.TextUtils;

import com.didi.hawaii.utils.StringUtil;
import com.didi.map.hawaii.logger.LoggerHelper;
import com.didi.map.hawaii.slidingdowngrade.api.CarSlidingRender;
import com.didi.map.hawaii.slidingdowngrade.api.CarSlidingRenderFactory;
import com.didi.map.hawaii.slidingdowngrade.model.Driver;
import com.didi.map.hawaii.slidingdowngrade.model.DriverCollection;
import com.didi.map.hawaii.slidingdowngrade.model.RenderParams;
import com.didi.map.hawaii.slidingdowngrade.model.RenderStrategy;
import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinate;
import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinateList;
import com.didi.map.hawaii.trffic.TrafficUpdateController;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.NaviTrafficSegment;
import com.didi.map.sdk.proto.passenger.OdPoint;
import com.didi.map.sdk.proto.passenger.PassengerOrderRouteReq;
import com.didi.map.sdk.proto.passenger.RouteMsg;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficStatusReq;
import com.didi.map.sdk.proto.passenger.TrafficStatusRes;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.didichuxing.omega.sdk.Omega;
import com.google.protobuf.InvalidProtocolBufferException;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * sctx function of route and driver car icon
 * for passenger, can set order or driver id to get order and draw route
 */

public class DidiSCTXRoutePassenger {
    /**
     * Used by NetUtils, LoggerHelper, the navigationer and the common URL parameters, and its
     * application context is stored globally in the constructor.
     */
    private Context mContext = null;
    private MapView mMapView = null;
    /**
     * Created once in the constructor and dereferenced without a null check by most public
     * methods, so it must exist before any of them are called.
     */
    private DidiPassengerNavigationer navigationer = null;
    /**
     * Null until the first call with a non-empty order id; then replaced by a fresh object on each
     * accepted setOrderProperty or setOrderPropertyEX call. While null, requests send an empty
     * order id and stage 0.
     */
    private NavigationExtendInfo mOrder = null;
    /**
     * Volatile so a write by show or hide is seen by the 50 ms delayed thread started from
     * setOrderRouteResponse, which checks this flag before handling the driver location.
     */
    private volatile boolean mIsShown = false;
    private String mPassengerVersion = null;
    /**
     * These three are volatile because the traffic task reads them too. mUserid is passed to
     * Long.parseLong in both request builders, so the default sends -1 and a non-numeric id throws
     * NumberFormatException.
     */
    private volatile String mToken;
    private volatile long mDriverId;
    private volatile String mUserid = "-1";
    private String mProductId;
    private String mCountryId;
    private String mPassengerPhoneNumber;
    /**
     * A non-empty value switches requests to carpool mode: different protocol versions, a travelId
     * field, and the sliding downgrade path in handleLocation. Only setOrderPropertyEX writes it,
     * so the plain setter leaves an earlier value in place.
     */
    private String mTravelId = null; // 顺风车订单号，顺风车需要，区分于普通订单号
    /**
     * Added to the route request as lastOrderId only when non-empty.
     */
    private String mLastOrderId = null; //后续顺路单orderId
    /**
     * Polyline of the driven trajectory; removed before a new one is drawn and on hide, because
     * showDriveTrackRoute adds a line without removing the old one.
     */
    private Polyline mDrivedTrackLine = null;
    private LatLng mOrderStartPosition = null;
    private LatLng mOrderPickupPosition = null;
    private LatLng mOrderDestPosition = null;
    /**
     * Built by addDrivedTrack from the latest trajectory and redrawn by show when the view becomes
     * visible after the data arrived.
     */
    private List<LatLng> mTrackPoints = null;
    /**
     * Last driver fix from handleLocation; its longitude field holds the reply's lat and its
     * latitude field the reply's lng, and getCurrentDriverPosition swaps them back.
     */
    private NavigationGpsDescriptor mLastLocation = null;

    private DidiSctxRouteChangeCallback mRouteCallback = null;
    private DidiSctxRoutePassPointInfoCallback mPassPointInfoCallback=null;
    private DidiRoutePersonalCallback mRouteMsgCallback = null;
    private TrafficUpdateController trafficDownloader = null;
    private boolean isTrafficUpdateEnable = true;
    private NavigationLogger innerLogger = null;
    private NavigationLogger mLogger = null;
    /**
     * Set by onPause and cleared by onResume; while true the traffic task returns without any
     * network call.
     */
    private boolean isAppPause = false;
    /**
     * Empty until a successful reply carries guide text; returned as is by getSubBubbleInfo.
     */
    private String mGuidePointCopywriting = "";
    /**
     * -1 while a reply is being parsed or after a parse failure; otherwise the last reply's ret,
     * which is 0 when route data was applied.
     */
    private int mOrderRouteParseRet = -1;
    /**
     * -1 means unset. getOrderRouteRequest fills it from the order's bizType on first use and,
     * since it is then non-negative, keeps that value for later orders unless setPsgBizType
     * changes it.
     */
    private int mPsgBizType = -1;
    /**
     * Distance and ETA from the last reply that carried non-negative values; negative or missing
     * values leave the previous numbers.
     */
    private int mDistance;
    private int mEta;
    /**
     * Taken from each reply's routeDbId and sent back in carpool requests when non-zero;
     * setOrderPropertyEX resets it to 0 when the stage changes to 3 or 4.
     */
    private long mRouteDbId = 0L; // 顺风车降级所需

    /**
     * True only when the last reply had a non-zero routeDbId and a travel id is set; it selects
     * the sliding renderer in handleLocation.
     */
    private boolean carPoolSlidingDownGrade = false; // 顺风车SCTX降级所需

    /**
     * Created lazily by getCurrentInnerRneder and released in destroy.
     */
    private CarSlidingRender mDownGradeSlidingRender = null;

    /**
     * These three flags make the matching analytics event report first_time 1 once per instance
     * and 0 afterwards.
     */
    private boolean isFristPassengerGetRouteData = true;

    private boolean isFristPassengerDrawRouteLine = true;

    private boolean isFristCarPoolSctxResponse = true;

    private boolean isGlobal = false;

    /**
     * While true and in downgrade mode, the next driver fix also goes straight to the navigationer
     * so the car is placed before sliding begins; the normal path clears it too.
     */
    private boolean isFistGetDriverLoc = true; // 顺风车降级时第一个司机位置直接定位，之后再滑动

    /**
     * Read once in the constructor from HawaiiApolloTools; traffic event data is applied only when
     * it is true and the order stage is 4.
     */
    private volatile boolean isShowTrafficEventApolloOpen;

    /**
     * Traffic refresh task handed to the TrafficUpdateController. It builds a request for the
     * navigationer's current route, posts it, converts the TrafficStatusRes segments and items
     * into a NavigationData, and passes that to the navigationer if the route has not changed in
     * the meantime.
     */
    private Runnable passengerTrafficUpdateTask = new Runnable() {

        @Override
        public void run() {
            // Pausing or disabling only makes each run return early; the controller's loop itself
            // keeps going.
            if (!isTrafficUpdateEnable || isAppPause) {
                if (navigationer != null) {
                    navigationer.navKeyLog("-- isTrafficUpdateEnable = false or isAppPause = true ,just return --", true);
                }
                return;
            }

            if (navigationer == null || navigationer.getCurrentRoute() == null) {
                return;
            }
            String routeId = navigationer.getCurrentRoute().getRouteId();
            if (TextUtils.isEmpty(routeId)) {
                return;
            }

            if (navigationer != null) {
                navigationer.navKeyLog("-- 刷新彩虹蚯蚓 routeId = " + routeId + " --", true);
            }

            // Null or empty request bytes mean there is no usable route id, so nothing is posted.
            byte[] req = getTrafficRequest(routeId);
            if (req == null || req.length == 0) {
                return;
            }

            TrafficStatusRes res = null;
            try {
                // Any network or parse exception is logged and leaves res null, which the check
                // below turns into a silent return.
                byte[] result = NetUtils.doPost(
                        Utils.appendCommonParam(DidiSCTXUrls.getDidiPassengerTrafficUrl(), mContext),
                        req);
                if (result == null || result.length == 0) {
                    return;
                }
                Wire wire = new Wire();
                res = wire.parseFrom(result, TrafficStatusRes.class);
            } catch (Exception e) {
                if (navigationer != null) {
                    navigationer.navKeyLog("traffic data parse Exception", true);
                }
                e.printStackTrace();
            }
            // A non-zero ret or a reply with no traffic items leaves the route's current traffic
            // data unchanged.
            if (res == null || res.ret != 0) {
                return;
            }
            NavigationData data = new NavigationData();
            List<TrafficItem> traffic = res.traffic;
            List<NaviTrafficSegment> traffic_segments = res.traffic_segments;
            if (traffic == null || traffic.isEmpty()) {
                return;
            }

            // Each segment becomes one time entry with segidx as startTime and time_s as endTime;
            // a null segment still adds an empty entry so the list length matches the segment
            // count.
            if (traffic_segments != null && !traffic_segments.isEmpty()) {
                final List<RouteGuidanceTrafficTime> timeList = new ArrayList<RouteGuidanceTrafficTime>();
                for (NaviTrafficSegment segment : traffic_segments) {
                    RouteGuidanceTrafficTime time = new RouteGuidanceTrafficTime();
                    if (segment != null) {
                        time.startTime = segment.segidx;
                        time.endTime = segment.time_s;
                    }
                    timeList.add(time);
                }
                data.timeList = timeList;
            }

            // Each TrafficItem maps to one status with its type, start and end coordinate indexes
            // and optional end positions; null items still add an empty status, keeping indexes
            // aligned with the reply.
            final List<RouteGuidanceTrafficStatus> statusList = new ArrayList<RouteGuidanceTrafficStatus>();
            for (TrafficItem info : traffic) {
                RouteGuidanceTrafficStatus status = new RouteGuidanceTrafficStatus();
                if (info != null) {
                    status.eventType = info.status;
                    status.coorStart = info.startIndex;
                    status.coorEnd = info.endIndex;
                    if (info.startPoint != null) {
                        status.startPos = new LatLng(info.startPoint.lat, info.startPoint.lng);
                    }
                    if (info.endPoint != null) {
                        status.endPos = new LatLng(info.endPoint.lat, info.endPoint.lng);
                    }
                }
                statusList.add(status);
            }
            data.statusList = statusList;
            // Traffic event bytes travel in the checksum field, and only in stage 4 with the
            // HawaiiApolloTools flag on.
            if (res.event != null && isShowTrafficEventApolloOpen && mOrder != null && mOrder.orderStage == 4) {
                data.checksum = res.event.toByteArray();
            }
            // The route id is compared again because the post takes time; if the navigationer
            // switched routes meanwhile, this traffic belongs to the old route and is dropped.
            if (navigationer != null && TextUtils.equals(routeId, navigationer.getCurrentRoute().getRouteId())) {
                navigationer.setTrafficData(data);
            }
        }

        // Builds the serialized TrafficStatusReq for one route: version 6 for normal orders,
        // version 7 plus engine type and travel id for carpool orders, with the passenger end
        // point set from the start position in stage 3 or the destination in stage 4.
        private byte[] getTrafficRequest(String routeId) {
            if (StringUtil.isEmpty(routeId)) {
                if (navigationer != null) {
                    navigationer.navKeyLog("getTrafficRequest:routeid is empty", true);
                }
                return null;
            }
            // Long.valueOf throws NumberFormatException for a non-numeric route id, and this call
            // runs outside the caller's try block.
            TrafficStatusReq.Builder builder = new TrafficStatusReq.Builder().routeId(Long.valueOf(routeId))
                    .sdkmaptype("didi").version("6").showEvent(true);

            // 顺风车需要补充参数
            if (!TextUtils.isEmpty(mTravelId)) {
                builder = builder.version("7").routeEngineType("didi").travelId(mTravelId);
                if (mOrder != null && mOrder.orderStage == 3) {
                    // The double coordinates are narrowed to float for DoublePoint, so precision
                    // drops to about seven significant digits.
                    builder = builder.passengerEndPoint(new DoublePoint.Builder().lat((float)mOrderStartPosition.latitude).lng((float)mOrderStartPosition.longitude).build());
                } else if (mOrder != null && mOrder.orderStage == 4) {
                    builder = builder.passengerEndPoint(new DoublePoint.Builder().lat((float)mOrderDestPosition.latitude).lng((float)mOrderDestPosition.longitude).build());
                }
            }

            // An empty or null token is sent as an empty ticket; role is fixed at 2 and the phone
            // number is always empty.
            com.didi.map.sdk.proto.passenger.TrafficStatusReq trafficReq = builder.ticket(TextUtils.isEmpty(mToken) ? "" : mToken)
                    .role(2)
                    .phoneNum("")
                    .passengerId(Long.parseLong(mUserid))
                    .OS(enumOSType.Android)
                    .build();

            return trafficReq.toByteArray();
        }
    };

    /**
     * constructor
     *
     * @param context    instance of context
     * @param mapView    map view instance
     * @param didiUserId phone number of the passenger
     */
    public DidiSCTXRoutePassenger(Context context, MapView mapView, String didiUserId) {
        // A null context or map view is only logged and counted here; construction continues.
        if (context == null || mapView == null) {
            LoggerHelper.bamaiLogForPassenger("Passenger init context or mapView = null");
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                    NavUserDataManager.SctxPassengerParam.init, "Passenger init context or mapView = null");
        }

        this.mContext = context;
        // NetUtils is initialised before the traffic loop starts, since the task posts through it.
        NetUtils.init(context);
        initLogger(didiUserId);
        this.mMapView = mapView;
        mPassengerPhoneNumber = didiUserId;
        // Stores the application context globally, so it outlives this instance and is shared with
        // the navigation code.
        NavigationGlobal.context = mContext.getApplicationContext();
        this.navigationer = new DidiPassengerNavigationer(mContext);
        navigationer.setDidiDriverPhoneNumber(didiUserId);
        // The controller is created with the task but started only after the navigationer is
        // configured below.
        trafficDownloader = new TrafficUpdateController(passengerTrafficUpdateTask);
        // init default setting
        navigationer.setMapView(mapView);
        // Overlays stay hidden until show enables them; the line width of 10 is the domestic
        // default that show may change to 5 for global use.
        navigationer.setNavOverlayVisible(false);
        navigationer.setMarkerOvelayVisible(false);
        //开启车辆的长滑效果
        navigationer.setCarSmoothEnable(true);
        navigationer.setUseDefaultRes(true);
        navigationer.setNavigationLineWidth(10);
        trafficDownloader.startLoop();
        // These are static settings, so they apply to every navigation user in the process, not
        // just this instance.
        NavigationConfiguration.logLevel = 2;
        NavigationConfiguration.enabled = false;
        NavigationConfiguration.debugMode = false;

        isShowTrafficEventApolloOpen = HawaiiApolloTools.isShowTrafficEvent();
        this.navigationer.navKeyLog("DidiSCTXRoutePassenger init called－Hawaii, passengerPhoneNumber(" + mPassengerPhoneNumber + ")", true);
    }

    /**
     * Sets the phone number on LoggerHelper, initialises it, and installs a NavigationLogger that
     * forwards every message to LoggerHelper.bamaiLogForDriver, ignoring the key.
     */
    private void initLogger(String phoneNumber) {
        LoggerHelper.setPhonenum(phoneNumber);
        LoggerHelper.init(mContext);
        innerLogger = new NavigationLogger() {

            @Override
            public void onLog(int key, String value) {
                LoggerHelper.bamaiLogForDriver(value);
            }
        };
        NavigationWrapperUtil.setLogger(innerLogger);
    }

    /**
     * set client version
     *
     * @param version is the version of app.
     *                eg: "2.42.1"
     */
    public void setClientVersion(String version) {
        mPassengerVersion = version;
    }


    /**
     * set current country id, for global use
     */
    public void setCountryId(String countryId) {
        mCountryId = countryId;
    }

    /**
     * set current product id, for global use
     */
    public void setProductId(String productId) {
        mProductId = productId;
    }

    /**
     * A value of 0 or more is sent as psgBizType; a negative value makes getOrderRouteRequest
     * derive it from the order's bizType.
     */
    public void setPsgBizType(int psgBizType) {
        mPsgBizType = psgBizType;
    }

    /**
     * When true, route requests use version 5, the google map type and the product and country
     * ids, and show draws a thinner grey line.
     */
    public void setGlobal(boolean global) {
        isGlobal = global;
    }

    public void setGlobalOmegaHashMapParams(Map<String, Object> hashMapParams) {
        NavigationGlobal.setOmegaMap(hashMapParams);
    }

    /**
     * Checked at the start of each traffic task run; false stops requests without stopping the
     * controller.
     */
    public void setTrafficDownloaderEnabled(boolean trafficUpdateEnable) {
        this.isTrafficUpdateEnable = trafficUpdateEnable;

    }


    /**
     * Stored for this class's navKeyLog and also handed to the navigationer.
     */
    public void setNavLogger(NavigationLogger logger) {
        this.mLogger = logger;
        navigationer.setNavLogger(logger);
    }

    /**
     * 乘客端如果传了bizType， 会默认传psg_biz_type
     *
     * @param orderId    make sure length() is more than 0
     * @param bizType    biz_type
     * @param orderStage orderStage
     * @param userid     passenger id
     */

    public void setOrderProperty(String orderId, int bizType, int orderStage, LatLng start, LatLng orderGetonPostion, LatLng orderDestPosition, String token, long driverId, String userid) {
        // Sets the passenger id used by both request builders, then delegates to the
        // eight-argument overload.
        mUserid = userid;
        setOrderProperty(orderId, bizType, orderStage, start, orderGetonPostion, orderDestPosition, token, driverId);
    }

    /**
     * Sets the passenger id, then delegates to the ten-argument carpool overload.
     */
    public void setOrderPropertyEX(String orderId, int bizType, int orderStage, LatLng start, LatLng orderGetonPostion, LatLng orderDestPosition, String token, long driverId, String travelId, String lastOrderId, String userId) {
        mUserid = userId;
        setOrderPropertyEX(orderId, bizType, orderStage, start, orderGetonPostion, orderDestPosition, token, driverId, travelId, lastOrderId);
    }

    /**
     * set order data
     *
     * @param start                start position of the order
     * @param orderGetonPostion    current pick up position of the order.
     * @param orderDestPosition    destination position of the order.
     */
    public void setOrderProperty(String orderId, int bizType, int orderStage, LatLng start, LatLng orderGetonPostion, LatLng orderDestPosition, String token, long driverId) {
        // The order id reaches the navigationer before the empty check, so an empty id is still
        // passed there while this object's order state stays unchanged.
        if (this.navigationer != null) {
            this.navigationer.setOrderId(orderId);
        }

        if (StringUtil.isEmpty(orderId)) {
            this.navigationer.navKeyLog("Passenger setOrderProperty orderId is empty", true);
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                    NavUserDataManager.SctxPassengerParam.setOrderProperty,
                    "Passenger setOrderProperty orderId is empty");
            return;
        }

        // send omega if orderstage changed.
        if (this.mOrder != null) {
            if (this.mOrder.orderStage != orderStage) {
                if (orderStage == 3 || orderStage == 4) {
                    sendOmega(orderId, orderStage, "");
                }
            }
        } else {
            if (orderStage == 3 || orderStage == 4) {
                sendOmega(orderId, orderStage, "");
            }
        }

        // Traffic light visibility is updated from the new stage before the order is replaced.
        checkMapLight(orderStage);

        // The bizType is stored as a string and parsed back with Integer.valueOf when a request is
        // built.
        this.mOrder = new NavigationExtendInfo(orderId, Integer.toString(bizType), orderStage);

        this.mToken = token;
        this.mDriverId = driverId;

        this.mOrderStartPosition = start;
        this.mOrderPickupPosition = orderGetonPostion;
        this.mOrderDestPosition = orderDestPosition;
        this.navigationer.navKeyLog("setOrderProperty-called, orderid(" + orderId + "),bizType(" + bizType + "),orderStage(" + orderStage + ")", true);
        this.navigationer.navKeyLog("setOrderProperty-orderStartPosition(" + start + "),orderGetonPostion(" + orderGetonPostion + "),orderDestPosition(" + orderDestPosition + ")", true);
        // The token is masked in the log and only its presence is shown.
        this.navigationer.navKeyLog("setOrderProperty-token(" + (token == null ? "null" : "***") + "),driverId(" + driverId + ")", true);

    }

    /**
     * set order data-- only for carpool
     *
     * @param start                start position of the order
     * @param orderGetonPostion    current pick up position of the order.
     * @param orderDestPosition    destination position of the order.
     * @param travelId             -trips order no
     * @param lastOrderId          -order id of the previous order
     */
    public void setOrderPropertyEX(String orderId, int bizType, int orderStage, LatLng start, LatLng orderGetonPostion, LatLng orderDestPosition, String token, long driverId, String travelId, String lastOrderId) {
        // Carpool variant of setOrderProperty. It also stores travelId and lastOrderId, and when
        // the stage changes to 3 or 4 it removes the drawn route and clears mRouteDbId so the next
        // request carries no downgrade id from the previous stage.
        if (this.navigationer != null) {
            this.navigationer.setOrderId(orderId);
        }

        if (StringUtil.isEmpty(orderId)) {
            this.navigationer.navKeyLog("Passenger-setOrderPropertyEX() orderId is empty", true);
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                    NavUserDataManager.SctxPassengerParam.setOrderProperty,
                    "Passenger-setOrderPropertyEX() orderId is empty");
            return;
        }

        // send omega if order stage changed.
        if (this.mOrder != null) {
            if (this.mOrder.orderStage != orderStage) {
                if (orderStage == 3 || orderStage == 4) {
                    // order stage changed from pickup to onTrip ---> remove lines and clear routeDbId
                    navigationer.removeLineFromMap();
                    mRouteDbId = 0L;
                    sendOmega(orderId, orderStage, travelId);
                    if (navigationer != null) {
                        navigationer.navKeyLog("****** setOrderPropertyEx()-order stage changed form pickup to onTrip! clear route and routeDbId ******", true);
                    }
                }
            }
        } else {
            if (orderStage == 3 || orderStage == 4) {
                sendOmega(orderId, orderStage, travelId);
            }
        }

        checkMapLight(orderStage);

        this.mOrder = new NavigationExtendInfo(orderId, Integer.toString(bizType), orderStage);

        this.mToken = token;
        this.mDriverId = driverId;
        this.mTravelId = travelId;
        this.mLastOrderId = lastOrderId;

        this.mOrderStartPosition = start;
        this.mOrderPickupPosition = orderGetonPostion;
        this.mOrderDestPosition = orderDestPosition;

        this.navigationer.navKeyLog("setOrderPropertyEX-called, orderid(" + orderId + "),bizType(" + bizType + "),orderStage(" + orderStage + ")", true);
        this.navigationer.navKeyLog("setOrderPropertyEX-orderStartPosition(" + start + "),orderGetonPostion(" + orderGetonPostion + "),orderDestPosition(" + orderDestPosition + ")", true);
        this.navigationer.navKeyLog("setOrderPropertyEX-token(" + (token == null ? "null" : "***") + "),driverId(" + driverId + ")", true);

    }

    /**
     * get current orderStage
     *
     * @return current order stage, 0 if no order is set
     */
    public int getOrderStage() {
        // Returns 0 without logging when no order was accepted; otherwise logs and returns the
        // stored stage.
        if (mOrder == null) {
            return 0;
        }

        this.navigationer.navKeyLog("Passenger scene :" + mOrder.orderStage, true);
        return mOrder.orderStage;
    }

    /**
     * Builds the serialized PassengerOrderRouteReq from the stored order, driver, token and
     * positions. The version is set in order: 4 or 2 depending on BEST_BOUND_SWITCH, 4 for
     * carpool, then 5 for global, so a global carpool order ends at 5.
     */
    public byte[] getOrderRouteRequest() {
        this.navigationer.navKeyLog("Passenger getOrderRouteRequest called, orderid(" + (mOrder == null ? "" : mOrder.orderId) + ")", true);
        PassengerOrderRouteReq.Builder bulder = new PassengerOrderRouteReq.Builder();
        bulder.orderId(mOrder == null ? "" : mOrder.orderId)
                .phoneNum("")
                .imei("")
                .driverId(mDriverId)
                .curRouteId(this.navigationer.getCurrentRouteId())
                .OS(enumOSType.Android)
                .passengerId(Long.parseLong(mUserid))
                .bizType(mOrder == null ? 0 : Integer.valueOf(mOrder.bizType)  )//order's biz-type
                .orderStage(mOrder == null ? 0 : mOrder.orderStage);

        // BEST_BOUND_SWITCH also decides whether a driven trajectory is requested; addDrivedTrack
        // ignores trajectories while it is on.
        if(DidiSCTXConfig.BEST_BOUND_SWITCH){
            bulder.version("4")
                    .isNeedTraj(false)
                    .isCarpool(false);
        }else{
            bulder.version("2")
                    .isNeedTraj(true)
                    .isCarpool(false);
        }

        // 顺风车 -新增参数 请求体
        if (!TextUtils.isEmpty(mTravelId)) {
            if (navigationer != null) {
                navigationer.navKeyLog("****** getOrderRouteRequest-mTravelId not empty:this is a carpool order->mTravelId = " + mTravelId + " ******", true);
            }
            bulder.version("4");
            // The downgrade id is only sent for carpool orders and only when a previous reply set
            // it.
            if (mRouteDbId != 0) {
                // 顺风车 sctx 降级新增参数
                if (navigationer != null) {
                    navigationer.navKeyLog("****** getOrderRouteRequest-mRouteDbId not 0 : this is a carpool down grade order->mRouteDbId = " + mRouteDbId + " ******", true);
                }

                bulder.routeDbId(mRouteDbId);
            }
            bulder.travelId(mTravelId)
                    .isCarpool(true);
        }
        // 顺路单：后续顺路单orderId
        if (!TextUtils.isEmpty(mLastOrderId)) {
            bulder.lastOrderId(mLastOrderId);
        }

        bulder.timestamp(System.currentTimeMillis());

        // Pickup and destination are sent only when present, narrowed to float like in the traffic
        // request.
        if (this.mOrderPickupPosition != null) {
            DoublePoint.Builder point = new DoublePoint.Builder();
            point = point.lat((float) this.mOrderPickupPosition.latitude);
            point = point.lng((float) this.mOrderPickupPosition.longitude);
            bulder.pickupEndPoint(point.build());
        }
        if (this.mOrderDestPosition != null) {
            DoublePoint.Builder point = new DoublePoint.Builder();
            point = point.lat((float) this.mOrderDestPosition.latitude);
            point = point.lng((float) this.mOrderDestPosition.longitude);
            bulder.orderEndPoint(point.build());
        }

        // A null token is logged and counted, and the request is still built without it.
        if (this.mToken != null) {
            bulder.token(this.mToken);
        } else {
            this.navigationer.navKeyLog("getOrderRouteRequest() error: mToken is null", true);
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                    NavUserDataManager.SctxPassengerParam.getOrderReq,
                    "Passenger setOrderRouteResponse mToken is null");
        }
        //乘客端客户端版本号
        bulder.didiVersion((this.mPassengerVersion == null ? "" : mPassengerVersion));
        // Example: with mPsgBizType at -1 and an order bizType of "260", 260 is stored and sent
        // now and on every later request.
        if (mPsgBizType < 0) {
            mPsgBizType = mOrder == null ? 0 : Integer.valueOf(mOrder.bizType);
        }
        bulder.psgBizType(mPsgBizType);

        if (isGlobal) {
            bulder.version("5");
            bulder.sdkmaptype("google");
            bulder.productId(mProductId);
            bulder.countryId(mCountryId);
        } else {
            bulder.sdkmaptype("didi");
        }

        // Call after an order is set; the request carries the navigationer's current route id so
        // the reply can be compared against it.
        return bulder.build().toByteArray();
    }

    public int getOrderRouteParseRet() {
        return mOrderRouteParseRet;
    }

    /**
     * set the response of requesting route
     * route data is only applied when OrderRouteParseRet == 0
     *
     * @param resp serialized route response
     */
    public void setOrderRouteResponse(final byte[] resp) {
        // Applies one serialized route reply. Empty bytes return early; parse failures log and
        // return with the parse result still -1. Analytics for routeId null or 0 are sent before
        // the ret check, and all route, pass point, text, location, ETA and distance updates
        // happen only when ret is 0.
        if (this.navigationer == null) {
            this.navigationer.navKeyLog("Passenger setOrderRouteResponse failed: navigationer is null", true);
            return;
        }
        this.navigationer.navKeyLog("Passenger setOrderRouteResponse called, data len(" + (resp == null ? "" : resp.length) + ")" + ", BEST_BOUND_SWITCH(" + DidiSCTXConfig.BEST_BOUND_SWITCH + ")", true);

        if (resp == null || resp.length == 0) {
            this.navigationer.navKeyLog("Passenger setOrderRouteResponse error 1", true);
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                    NavUserDataManager.SctxPassengerParam.setOrderRes,
                    "Passenger setOrderRouteResponse data is null");
            return;
        }

        // Both analytics maps are filled here, so the first-time flags flip on the first non-empty
        // reply even if parsing then fails.
        Map<String, Object>  omegaMapForGetData = new HashMap<String, Object>();
        omegaMapForGetData.put("order_id", mOrder != null ? mOrder.orderId : "order is null");
        omegaMapForGetData.put("travelid", TextUtils.isEmpty(mTravelId) ? "" : mTravelId);
        if (isFristPassengerGetRouteData) {
            isFristPassengerGetRouteData = false;
            omegaMapForGetData.put("first_time", 1);
        } else {
            omegaMapForGetData.put("first_time", 0);
        }

        Map<String, Object>  omegaMapForDrawData = new HashMap<String, Object>();
        omegaMapForDrawData.put("order_id", mOrder != null ? mOrder.orderId : "order is null");
        omegaMapForDrawData.put("travelid", TextUtils.isEmpty(mTravelId) ? "" : mTravelId);
        if (isFristPassengerDrawRouteLine) {
            isFristPassengerDrawRouteLine = false;
            omegaMapForDrawData.put("first_time", 1);
        } else {
            omegaMapForDrawData.put("first_time", 0);
        }

        // Reset before parsing so a caller reading getOrderRouteParseRet after a failure sees -1
        // rather than a stale success.
        mOrderRouteParseRet = -1;
        final MapPassengeOrderRouteRes res;
        try {
            Wire wire = new Wire();
            res = wire.parseFrom(resp, MapPassengeOrderRouteRes.class);
        } catch (InvalidProtocolBufferException e) {
            this.navigationer.navKeyLog("Passenger setOrderRouteResponse error 2-1", true);
            e.printStackTrace();
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                    NavUserDataManager.SctxPassengerParam.setOrderRes,
                    "Passenger setOrderRouteResponse pb parse exception");
            return;
        } catch (Exception e) {
            this.navigationer.navKeyLog("Passenger setOrderRouteResponse error 2-2", true);
            e.printStackTrace();
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                    NavUserDataManager.SctxPassengerParam.setOrderRes,
                    "Passenger setOrderRouteResponse io exception");
            return;
        }
        // ret 返回值
        if (res != null && res.ret != null) {
            mOrderRouteParseRet = res.ret.intValue();
        }

        // 顺风车 添加异常单mRouteDbId
        if (res != null && res.routeDbId != null) {
            mRouteDbId = res.routeDbId;
            if (mRouteDbId != 0 && !TextUtils.isEmpty(mTravelId)) {
                carPoolSlidingDownGrade = true; // down grade to SCTX
                if (navigationer != null) {
                    navigationer.navKeyLog("********* setOrderRouteResponse-routeDbId not 0 : down grade ,mRouteDbId: " + mRouteDbId + " | mTravelId = " + mTravelId + "***************", true);
                }
            } else {
                carPoolSlidingDownGrade = false;
            }
        } else {
            carPoolSlidingDownGrade = false;
        }

        if (res.trafficEvent != null && isShowTrafficEventApolloOpen && mOrder != null && mOrder.orderStage == 4) {
            navigationer.setTrafficEventData(res.trafficEvent.toByteArray());
        }

        // A null or zero route id sends the carpool response analytics event, whatever the ret,
        // with the driver point, ret and message or placeholder text.
        if (res.routeId == null || res.routeId == 0) {
            Map<String, Object>  omegaMap = new HashMap<String, Object>();
            omegaMap.put("travel_id", TextUtils.isEmpty(mTravelId) ? "" : mTravelId);
            omegaMap.put("order_id", mOrder != null ? mOrder.orderId : "");
            if (isFristCarPoolSctxResponse) {
                isFristCarPoolSctxResponse = false;
                omegaMap.put("first_time", 1);
            } else {
                omegaMap.put("first_time", 0);
            }
            omegaMap.put("map_type", "didi");
            omegaMap.put("trip_step", mOrder == null ? "order is null" : mOrder.orderStage);
            if (res.driverPoint != null) {
                omegaMap.put("lat", res.driverPoint.lat);
                omegaMap.put("lng", res.driverPoint.lng);
            } else {
                omegaMap.put("lat", "res or res.driverPoint is null");
                omegaMap.put("lng", "res or res.driverPoint is null");
            }
            if (res.ret != null) {
                omegaMap.put("errorcode", res.ret);
            } else {
                omegaMap.put("errorcode", "res or res.ret is null");
            }
            if (res.msg != null) {
                omegaMap.put("errmsg", res.msg);
            } else {
                omegaMap.put("errmsg", "res or res.msg is null");
            }
            if (HawaiiApolloTools.isUploadOmega()) {
                Omega.trackEvent("com_home_carpool_sctx_passenger_response", omegaMap);
            }
        }

        if (res.ret != null && res.ret == 0) {
            this.navigationer.navKeyLog("Passenger setOrderRouteResponse routeid(" + res.routeId + "), currentRouteId(" + this.navigationer.getCurrentRouteId() + ")", true);
            // 设置乘客途径点等
            final List<PassPointInfo> passPointInfos = new ArrayList<>();
            // The loop stops one short of the final entry, and entries with no point are skipped.
            // Example: three od points with points report indexes 0 and 1. The callback receives
            // the list even when it is empty.
            List<OdPoint> odPoints = res.odPoints;
            if (null != odPoints) {
                for (int i = 0;i < odPoints.size()&&i !=odPoints.size()-1;i++){
                    OdPoint odPoint = odPoints.get(i);
                    if(null == odPoint || null == odPoint.point)
                        continue;
                    PassPointInfo info = new PassPointInfo();
                    if (null != odPoint.orderId){
                        info.setOrderId(odPoint.orderId);
                    }
                    if (null != odPoint.odType){
                        info.setOdType(odPoint.odType);
                    }
                    DoublePoint point = odPoint.point;
                    if (null != point.lat && null != point.lng){
                        info.setLat(point.lat);
                        info.setLng(odPoint.point.lng);
                    }
                    if (null != odPoint.pointType){
                        info.setPointType(odPoint.pointType);
                    }
                    passPointInfos.add(info);
                }
            }
            if (null  != mPassPointInfoCallback){
                mPassPointInfoCallback.onPassPointInfoUpdate(passPointInfos);
            }
            // 不论是否更新路线，都更新引导点文案
            if (res.guidePointCopywriting != null) {
                mGuidePointCopywriting = res.guidePointCopywriting.utf8();
            }

            // set when navigation is started on a new route, location is then handled after a short delay
            boolean performNavi = false;
            // The boxed route id is unboxed for these comparisons; the branch runs only for a
            // non-zero id different from the navigationer's current one.
            if (res.routeId != null && res.routeId != this.navigationer.getCurrentRouteId() && res.routeId != 0) {
                // The previous trajectory line is removed here because addDrivedTrack below may
                // draw a new one.
                if (mDrivedTrackLine != null) {
                    mDrivedTrackLine.remove();
                    mDrivedTrackLine = null;
                }
                // An existing navigation is stopped before the new route data is set, so only one
                // navigation runs.
                if (this.navigationer.getCurrentRouteId() != 0) {
                    this.navigationer.stopNavi();
                }

                // 重新获取时才上报
                omegaMapForGetData.put("route_id", res.routeId);
                omegaMapForGetData.put("effectiveness", 1);
                omegaMapForGetData.put("map_type", 1);
                omegaMapForGetData.put("is_have_route", 1);
                omegaMapForGetData.put("trip_step", getOrderStageForOmega());
                omegaMapForGetData.put("timestamp", System.currentTimeMillis());
                if (HawaiiApolloTools.isUploadOmega()) {
                    Omega.trackEvent("com_map_PassengerGetRoute_sw" , omegaMapForGetData);
                }

                omegaMapForDrawData.put("route_id", res.routeId);
                omegaMapForDrawData.put("success", 1);
                omegaMapForDrawData.put("fail_info", "no fail info");
                omegaMapForDrawData.put("map_type", 1);
                omegaMapForDrawData.put("trip_step", getOrderStageForOmega());
                omegaMapForDrawData.put("timestamp", System.currentTimeMillis());
                if (HawaiiApolloTools.isUploadOmega()) {
                    Omega.trackEvent("com_map_PassengerDrawRoute_sw" , omegaMapForDrawData);
                }
                // The first trajectory point is kept as the callback's start; if there is none,
                // the route's first point is used instead.
                LatLng startDrivePoint = addDrivedTrack(res.trajPoints);

                // setRouteData reports whether the route really changed; only then are the
                // callback and overlay refresh triggered.
                boolean isRouteChanged = this.navigationer.setRouteData(res, false);
                if (isRouteChanged && mRouteCallback != null) {
                    if (startDrivePoint == null) {
                        startDrivePoint = this.navigationer.getRouteFirstPoint();
                    }
                    mRouteCallback.onRouteComing(startDrivePoint, this.navigationer.getRouteStartPoint(), this.navigationer.getRouteDestPoint());
                }

                if (isRouteChanged) {
                    this.navigationer.showNaviOverlay(false);
                }

                // Navigation starts only if the navigationer now holds a route, and performNavi
                // then delays location handling.
                if (this.navigationer.getCurrentRouteId() != 0) {
                    this.navigationer.startNavi();
                    performNavi = true;
                }

                // 只回调第一条类型为1或2的路线提示
                if (res.naviMsgs != null && res.naviMsgs.size() > 0 && mRouteMsgCallback != null) {
                    for (int i = 0; i < res.naviMsgs.size(); i++) {
                        RouteMsg msg = res.naviMsgs.get(i);
                        if (msg != null && (msg.type == 1 || msg.type == 2)) {
                            mRouteMsgCallback.onRoutePersonalResult(msg.type, msg.msgStr);
                            break;
                        }
                    }
                }

            } else {
                // With route id 0, the trajectory is drawn only when no route is active, replacing
                // any earlier trajectory line.
                if (res.routeId != null && res.routeId == 0) {
                    this.navigationer.navKeyLog("Passenger setOrderRouteResponse else route null", true);

                    if (this.navigationer.getCurrentRouteId() == 0) {
                        if (res.trajPoints != null && res.trajPoints.base != null) {
                            this.navigationer.navKeyLog("Passenger setOrderRouteResponse else draw traj.size():" + res.trajPoints.getSerializedSize(), true);
                            if (mDrivedTrackLine != null) {
                                mDrivedTrackLine.remove();
                                mDrivedTrackLine = null;
                            }
                            addDrivedTrack(res.trajPoints);
                        }
                    }

                    this.navigationer.navKeyLog("Passenger setOrderRouteResponse error routeId:" + res.routeId, true);
                }

                // This analytics event, with is_have_route 0, also covers a reply that repeats the
                // current route id.
                if (res.routeId == null) {
                    omegaMapForGetData.put("route_id", "null");
                } else {
                    omegaMapForGetData.put("route_id", res.routeId);
                }
                omegaMapForGetData.put("effectiveness", 1);
                omegaMapForGetData.put("map_type", 1);
                omegaMapForGetData.put("is_have_route", 0);
                omegaMapForGetData.put("trip_step", getOrderStageForOmega());
                omegaMapForGetData.put("timestamp", System.currentTimeMillis());
                if (HawaiiApolloTools.isUploadOmega()) {
                    Omega.trackEvent("com_map_PassengerGetRoute_sw" , omegaMapForGetData);
                }
            }
            // After a new navigation start, the driver point is applied on a separate thread after
            // 50 ms and only if the view is still shown; otherwise it is applied at once.
            if (performNavi) {
                Thread performThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            // ignore
                        }
                        if (mIsShown) {
                            handleLocation(res);
                        }
                    }
                };
                performThread.start();
            } else {
                handleLocation(res);
            }


            // Negative or missing values are ignored so the last known ETA and distance remain.
            if (res.eta != null && res.eta >= 0) {
                mEta = res.eta.intValue();
            }
            if (res.distance != null && res.distance >= 0) {
                mDistance = res.distance.intValue();
            }
        } else {
            // Reached when ret is non-zero or missing; route state, ETA and distance stay as they
            // were.
            this.navigationer.navKeyLog("Passenger setOrderRouteResponse error 3,[ res.ret=" + res.ret + " ]", true);
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                    NavUserDataManager.SctxPassengerParam.setOrderRes,
                    "Passenger setOrderRouteResponse pb ret!=0");
        }
    }

    /**
     * Converts the reply's driver point into a NavigationGpsDescriptor, moves the car through the
     * navigationer or the sliding renderer depending on the downgrade state, stores the fix, makes
     * a hidden car marker visible again and sends an analytics event. Nothing is moved while the
     * view is hidden, but the fix is still stored.
     */
    private void handleLocation(final MapPassengeOrderRouteRes res) {
        if (res == null || res.driverPoint == null) {
            //no location to set
            if (navigationer != null) {
                navigationer.navKeyLog("driver location - 2 >> handleLocation >>  driverPoint is null ");
            }
            return;
        }

        NavigationGpsDescriptor gpsDescriptor = new NavigationGpsDescriptor();
        // The reply's lat goes into the longitude field and lng into latitude;
        // getCurrentDriverPosition, the analytics map and the sliding renderer all read them with
        // this same swap.
        gpsDescriptor.longitude = res.driverPoint.lat;
        gpsDescriptor.latitude = res.driverPoint.lng;

        if (res.direction != null) {
            // The reply's direction is carried in the accuracy field, which
            // innerSlidingDownGradeHandler later passes to VectorCoordinate.
            gpsDescriptor.accuracy = res.direction.intValue();
        }
        gpsDescriptor.receiveTime = System.currentTimeMillis();
        // Heading and speed are fixed values, not taken from the reply.
        gpsDescriptor.heading = 3;
        gpsDescriptor.speed = 10;
        gpsDescriptor.provider = LocationManager.GPS_PROVIDER;

        // When this HawaiiApolloTools flag is on, the downgrade path is skipped and the fix goes
        // to the navigationer like a normal order.
        boolean setCarMarkerInvisible = HawaiiApolloTools.isEraseRouteWhenCarPoolDownGrade();
        // On the first downgrade fix both this block and the next run: the navigationer places the
        // car, then the renderer starts sliding it.
        if (mIsShown && carPoolSlidingDownGrade&& !TextUtils.isEmpty(mTravelId) && isFistGetDriverLoc &&!setCarMarkerInvisible) {// 顺风车降级以降级前最后一个点进行连续滑动
            if (navigationer != null) {
                isFistGetDriverLoc = false;
                navigationer.onLocationChanged(gpsDescriptor, 0, "");
            }
        }
        if (mIsShown && carPoolSlidingDownGrade && !TextUtils.isEmpty(mTravelId) && !setCarMarkerInvisible) { // 顺风车sctx or sctx降级
            innerSlidingDownGradeHandler(gpsDescriptor);
            if (navigationer != null) {
                navigationer.navKeyLog("****** handleLocation()-carpool sctx down grade!!!!!!, run innerSlidingDownGradeHandler ******", true);
            }
        } else if (mIsShown) {// 普通订单
            isFistGetDriverLoc = false;
            this.navigationer.onLocationChanged(gpsDescriptor, 0, "");
        }

        mLastLocation = gpsDescriptor;
        if (this.navigationer != null) {
            this.navigationer.navKeyLog("****** handleLocation()-driver location is [ " + gpsDescriptor.latitude + ","
                    + gpsDescriptor.longitude+" ] ******", true);
        }

        // A hidden car marker is shown after 100 ms through the map view's message queue, or at
        // once when there is no map view.
        Marker carMarker = this.navigationer.getCarMarker();
        if (carMarker != null && !carMarker.isVisible()) {
            if (mMapView != null) {
                mMapView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCarMarkerVisible();
                    }
                }, 100);
            } else {
                setCarMarkerVisible();
            }
        }

        Map<String, Object>  omegaMap = new HashMap<String, Object>();
        omegaMap.put("order_id", mOrder != null ? mOrder.orderId : "order is null");
        omegaMap.put("route_id", this.navigationer != null ? this.navigationer.getCurrentRouteId() : "routeId is null");
        omegaMap.put("map_type", 1);
        omegaMap.put("trip_step", getOrderStageForOmega());
        omegaMap.put("timestamp", System.currentTimeMillis());
        // The lat key receives the longitude field, which holds the reply's lat because of the
        // swap above.
        omegaMap.put("lat", gpsDescriptor.longitude);
        omegaMap.put("lng", gpsDescriptor.latitude);
        if (HawaiiApolloTools.isUploadOmega()) {
            Omega.trackEvent("com_map_PassengerReceiveDriverLocUpdate_sw" ,omegaMap);
        }
    }

    /**
     * Wraps one fix in a single-driver collection and asks the renderer to slide the car marker to
     * it over 4000 ms, sensitive to angle. Without a map view there is no renderer, and nothing is
     * drawn.
     */
    private void innerSlidingDownGradeHandler(NavigationGpsDescriptor gpsDescriptor) {
        long currentTime = System.currentTimeMillis();
        Driver driver = new Driver(String.valueOf(mDriverId));
        VectorCoordinate coordinate = new VectorCoordinate(gpsDescriptor.longitude, gpsDescriptor.latitude, gpsDescriptor.accuracy, currentTime);
        VectorCoordinateList coordinateList = new VectorCoordinateList();
        coordinateList.add(coordinate);
        driver.setVectorCoordinateList(coordinateList);
        DriverCollection driverCollection = new DriverCollection();
        driverCollection.add(driver);
        CarSlidingRender render = getCurrentInnerRneder();
        if (render != null) {
            RenderParams params = new RenderParams.Builder().setAngleSensitive(true).setDriverCollection(driverCollection)
                    .setRenderStrategy(RenderStrategy.SLIDE).setSlidingTimeMillis(4000L).setTimeStamp(currentTime)
                    .create();
            render.render(navigationer.getCarMarker(), params);
        }
    }

    /**
     * Creates the renderer on first use from the map view's map and reuses it until destroy.
     */
    private CarSlidingRender getCurrentInnerRneder() {
        if (mDownGradeSlidingRender == null) {
            if (mMapView != null) {
                mDownGradeSlidingRender = CarSlidingRenderFactory.createRender(mMapView.getMap());
            }
        }
        return mDownGradeSlidingRender;
    }

    /**
     * Maps stage 3 to 0 and stage 4 to 2; no order or any other stage gives -1.
     */
    private int getOrderStageForOmega() {
        if (mOrder == null) {
            return -1;
        }
        if (mOrder.orderStage == 3) {
            return 0;
        } else if (mOrder.orderStage == 4) {
            return 2;
        }
        return -1; // invalid
    }

    /**
     * Makes the navigationer's car marker visible, if it has one.
     */
    private void setCarMarkerVisible() {
        if (this.navigationer != null) {
            Marker carMarker = this.navigationer.getCarMarker();
            if (carMarker != null) {
                this.navigationer.navKeyLog("setCarMarkerVisible() ", true);
                carMarker.setVisible(true);
            }
        }
    }

    public Marker getCarMarker() {
        return navigationer.getCarMarker();
    }

    /**
     * Returns null before the first driver fix; otherwise swaps the stored fields back, so the
     * LatLng holds the reply's lat and lng.
     */
    public LatLng getCurrentDriverPosition() {
        if (mLastLocation == null) {
            return null;
        }
        this.navigationer.navKeyLog("Passenger getCurrentDriverPosition", true);
        return new LatLng(mLastLocation.getLongitude(), mLastLocation.getLatitude());
    }

    public int getLeftDistance() {
        return mDistance;
    }

    public int getLeftEta() {
        return mEta;
    }

    /**
     * Sends the trip page analytics event; stage 3 maps to step 0, stage 4 to 2 and any other
     * stage to 1.
     */
    private void sendOmega(String orderId, int orderStage, String travelId) {
        Map<String, Object>  omegaMap = new HashMap<String, Object>();
        omegaMap.put("order_id", orderId);
        int omegaStep = 1;
        if (orderStage == 3) {
            omegaStep = 0;
        } else if (orderStage == 4) {
            omegaStep = 2;
        }
        omegaMap.put("trip_step", omegaStep);
        omegaMap.put("timestamp", System.currentTimeMillis());
        omegaMap.put("map_type", 1);
        omegaMap.put("travelid", travelId); // 顺风车
        if (HawaiiApolloTools.isUploadOmega()) {
            Omega.trackEvent("com_map_InTripPickupPage_sw" , omegaMap);
        }
    }

    /**
     * Traffic lights are shown for every stage except stage 3 when the HawaiiApolloTools flag is
     * on. Example: stage 3 with the flag on gives show false; stage 4 gives true.
     */
    private void checkMapLight(int orderStage) {
        boolean show = true;
        if (orderStage == 3) {
            show = !HawaiiApolloTools.isShowTrafficLight();
        }

        if (mMapView != null) {
            this.navigationer.showMapTrafficLight(mMapView.getMap(), show);
        }
    }

    /**
     * get current route id to check route effection
     */
    public long getCurrentRouteId() {
        this.navigationer.navKeyLog("Passenger getCurrentRouteId :" + this.navigationer.getCurrentRouteId());
        return this.navigationer.getCurrentRouteId();
    }

    /**
     * get GuidePointCopywriting
     */
    public String getSubBubbleInfo() {
        return mGuidePointCopywriting;
    }

    /**
     * set car marker bitmap, can change bitmap of car marker.
     */
    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        this.navigationer.setCarMarkerBitmap(bitmap);
        this.navKeyLog("setCarMarkerBitmap called");
    }

    /**
     * set car marker animate duration time
     */
    public void setCarAnimateDuration(int duration) {
        this.navigationer.setCarAnimateDuration(duration);
        this.navKeyLog("setCarAnimateDuration called");
    }

    /**
     * show route and driver car
     */
    public void show() {
        // Refuses when there is no order, the id or bizType is empty, or the view is already
        // shown; the failure is counted only when not already shown, so repeated calls are not
        // counted as errors.
        this.navigationer.navKeyLog("Passenger show start mIsShown:" + mIsShown, true);
        if (this.mOrder == null||StringUtil.isEmpty(this.mOrder.orderId)||StringUtil.isEmpty(this.mOrder.bizType)||mIsShown) {
            if (this.mOrder == null) {
                this.navigationer.navKeyLog("Passenger show mOrder: null");
            } else {
                this.navigationer.navKeyLog("Passenger show orderId:" + this.mOrder.orderId
                        + " bizType:" + this.mOrder.bizType);
            }
            if (!mIsShown) {
                NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                        NavUserDataManager.SctxPassengerParam.show,
                        "Passenger show order is error");
            }
            return;
        }

        this.navigationer.setNavigationOverlayEnable(true);
        navigationer.setOrderStartPosition(mOrderStartPosition);
        // A trajectory received while hidden is drawn now from the stored points.
        if (mTrackPoints != null && mTrackPoints.size() > 0) {
            showDriveTrackRoute();
        }
        this.navigationer.showNaviOverlay(false);

        if (isGlobal) {
            navigationer.setNavigationLineColor(Color.parseColor("#4A4C5B"));
            navigationer.setNavigationLineWidth(5);
        } else {
            navigationer.setNavigationLineWidth(10);
        }

        // Set before the attach callback is registered, so delayed location handling started after
        // this point is allowed to run.
        mIsShown = true;
        this.navigationer.addMapGestureForZoom();
        this.navigationer.setRouteAttachCallback(new AttachRouteCallback() {

            @Override
            public void onRouteAttach(NavigationAttachResult result) {
                if (result != null) {

                    LoggerHelper.bamaiLogForPassenger("isValidAttach=" + result.isValidAttach + " | srcLocation=" + (result.location != null ?
                            result.location.toString() : "null") + " | attachedLocation=" + (result.attachedPoint != null ? result.attachedPoint.toString() : "null"));

                    // Each attach reported as invalid sends one map-match failure analytics event.
                    if (!result.isValidAttach) {
                        com_map_PassengerMapMatch_fail();
                    }
                }
            }
        });
    }

    /**
     * 乘客端地图匹配失败率, 在show()回调中上报
     */
    private void com_map_PassengerMapMatch_fail() {
        Map<String, Object>  omegaMap = new HashMap<String, Object>();
        omegaMap.put("product_id", mOrder != null ? mOrder.bizType : "");
        omegaMap.put("travelid", !TextUtils.isEmpty(mTravelId) ? mTravelId : "");
        omegaMap.put("trip_step", getOrderStageForOmega());
        omegaMap.put("timestamp", System.currentTimeMillis());
        omegaMap.put("map_type", 1);
        omegaMap.put("order_id", mOrder != null ? mOrder.orderId : "");
        if (HawaiiApolloTools.isUploadOmega()) {
            Omega.trackEvent("com_map_PassengerMapMatch_fail" , omegaMap);
        }
    }

    /**
     * reset and hide all route lines and maybe some color line, but will not call method destroy()
     */
    public void hide() {
        this.navigationer.navKeyLog("Passenger hide sctx", true);

        if (navigationer != null && navigationer.getCarMarker() != null) {
            this.navigationer.getCarMarker().remove();
        }
        this.navigationer.removeMapGestureForZoom();
        this.navigationer.setNavigationOverlayEnable(false);
        this.navigationer.removeNavigationOverlay();
        if (mDrivedTrackLine != null) {
            mDrivedTrackLine.remove();
            mDrivedTrackLine = null;
        }

        if (mMapView != null) {
            if (navigationer != null) {
                navigationer.showMapTrafficLight(mMapView.getMap(), true);
            }
        }

        mIsShown = false;
    }

    public boolean isShown() {
        return mIsShown;
    }

    /**
     * Only sets the flag the traffic task checks; nothing else is paused.
     */
    public void onPause() {
        isAppPause = true;
    }

    /**
     * Lets traffic requests run again and forwards the resume to the navigationer.
     */
    public void onResume() {
        isAppPause = false;
        if (navigationer != null) {
            navigationer.onResume();
        }
    }

    /**
     * Reports true when there is no navigationer.
     */
    public boolean isAutoZoomToLeftRoute() {
        return navigationer != null ? navigationer.isAutoZoomToLeftRoute() : true;
    }
    public void setAutoZoomToLeftRoute(boolean auto) {
        if (navigationer != null) {
            navigationer.setAutoZoomToLeftRoute(auto);
        }
    }

    /**
     * destroy(), call if you want remove this sctx instance, release some resource.
     */
    public void destroy() {
        this.navigationer.navKeyLog("Passenger destroy()", true);
        this.hide();
        this.navigationer.onDestroy();

        if (trafficDownloader != null) {
            trafficDownloader.stopLoop();
        }
        if (mDownGradeSlidingRender != null) {
            mDownGradeSlidingRender.destory();
        }
    }

    /**
     * zoom to the current route, or move to the car position if there is no route.
     */
    @Deprecated
    public void zoomToNaviRoute() {
        // Zooms to the route when a route id is set; otherwise centres on the car.
        this.navigationer.navKeyLog("Passenger zoomToNaviRoute()", true);
        if (getCurrentRouteId() != 0) {
            this.navigationer.zoomToNaviRoute();
        } else {
            this.navigationer.moveToCarPosition();
        }
    }

    /**
     * zoom to the route together with the given points and map elements.
     */
    public void zoomToNaviRoute(List<LatLng> points, List<IMapElement> mapElements) {
        // Stores the extra points and elements for zooming, then zooms with them.
        this.navigationer.navKeyLog("Passenger zoomToNaviRoute(points, mapElements)", true);
        this.navigationer.setPointsElementsForZoom(points, mapElements);
        this.navigationer.zoomToRouteOrCenter(true);
    }

    public void zoomToNaviRoute(List<LatLng> points) {
        this.navigationer.navKeyLog("Passenger zoomToNaviRoute(points)", true);
        zoomToNaviRoute(points, null);
    }

    public void setZoomPoints(List<LatLng> points) {
        setZoomPointsElements(points, null);
    }

    /**
     * Only stores the points and elements used by later zooms; it does not move the map.
     */
    public void setZoomPointsElements(List<LatLng> points, List<IMapElement> mapElements) {

        this.navigationer.navKeyLog("Passenger setZoomPointsElements p-" + (points == null ? 0 : points.size())
                + ", v-" + (mapElements == null ? 0 : mapElements.size()), true);
        this.navigationer.setPointsElementsForZoom(points, mapElements);
    }

    /**
     * set route changed callback, callback when route data updated with newer route
     */
    public void setRouteChangeCallback(DidiSctxRouteChangeCallback callback) {
        this.mRouteCallback = callback;
        this.navKeyLog("setRouteChangeCallback called");
    }

    /**
     * set callback for the personal messages of a new route
     */
    public void setRoutePersonalCallback(DidiRoutePersonalCallback callback) {
        this.mRouteMsgCallback = callback;
    }

    /**
     * set callback for pass point info updates
     */
    public void setPassPointInfoCallback(DidiSctxRoutePassPointInfoCallback callback) {
        this.mPassPointInfoCallback = callback;
    }
    /**
     * log through the logger set by setNavLogger
     */
    public void navKeyLog(String log) {
        // Sends with key 1; messages are dropped when no logger was set.
        if (mLogger != null) {
            mLogger.onLog(1, log);
        }
    }

    /**
     * Receives the start of the driven track, or the route's first point when there is none, plus
     * the route's start and destination when a new route is applied.
     */
    public interface DidiSctxRouteChangeCallback {
        void onRouteComing(LatLng point, LatLng start, LatLng end);
    }

    /**
     * Receives the pass points of every successful reply.
     */
    public interface DidiSctxRoutePassPointInfoCallback{
        void onPassPointInfoUpdate(List<PassPointInfo> list);
    }

    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        // 100 is added to the bottom margin. Example: margins 20, 20, 40, 50 reach the
        // navigationer as 20, 20, 40, 150, while the log shows the values given.
        navigationer.setNavigationLineMargin(left, right, top, bottom + 100);
        navKeyLog("setNavigationLineMargin called, left,right,top,bottom(" + left
                + "," + right + "," + top + "," + bottom + ")");
    }

    /**
     * Decodes the driven trajectory into mTrackPoints and draws it when shown, returning the first
     * point; returns null without changes when there is no trajectory or base point, or when
     * BEST_BOUND_SWITCH is on. The base is scaled by 100000; each delta is divided by 100 and
     * added to the running value before the same scaling.
     */
    private LatLng addDrivedTrack(DiffGeoPoints traj) {
        if (traj == null || traj.base == null ||DidiSCTXConfig.BEST_BOUND_SWITCH) {
            return null;
        }

        mTrackPoints = new ArrayList<LatLng>();
        double Latitude = 0;
        double Longitude = 0;
        LatLng  firstPoint = null;
        if (traj.base != null) {
            Latitude = traj.base.lat.floatValue();
            Longitude = traj.base.lng.floatValue();
            // Example: a base lat of 3990000 gives 39.9; a following dlat of 500 adds 5, giving
            // 3990005 and a point at 39.90005.
            firstPoint =new LatLng(Latitude / 100000, Longitude / 100000);
            mTrackPoints.add(firstPoint);
        }
        // Deltas are used only when both lists exist and have equal length; otherwise the track
        // holds just the base point.
        if (traj.dlats != null && traj.dlngs != null && traj.dlats.size() == traj.dlngs.size()) {
            for (int i = 0; i < traj.dlats.size(); i++) {
                Latitude += (double) traj.dlats.get(i).intValue() / 100;
                Longitude += (double) traj.dlngs.get(i).intValue() / 100;

                LatLng lastPoint = new LatLng(Latitude / 100000, Longitude / 100000);

                mTrackPoints.add(lastPoint);
            }
        }

        // When hidden, the points are only stored and show draws them later; callers remove the
        // old line first because no line is removed here.
        if (mIsShown) {
            showDriveTrackRoute();
        }

        return firstPoint;
    }

    /**
     * Adds the stored track to the map as a polyline with arrows and assigns colours by index;
     * nothing is drawn when there is no map view or map.
     */
    private void showDriveTrackRoute() {
        if (this.mMapView == null|| this.mMapView.getMap()==null) {
            return;
        }

        PolylineOptions options = new PolylineOptions();
        options.addAll(mTrackPoints);

        mDrivedTrackLine = this.mMapView.getMap().addPolyline(options);
        int[] index1 = {0};
        // The colour range covers the whole line, from index 0 to the last point; a single-point
        // track gives 0 for both ends.
        int[] index2 = {mTrackPoints.size() - 1};
        mDrivedTrackLine.setColors(index1,index2);
        mDrivedTrackLine.setArrow(true);
    }
}
