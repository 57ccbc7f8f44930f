/*
 * Adapts a map departure-pin controller for the pickup confirmation page. init picks the
 * controller class from a mode, hands it a parameter model read from the PoiSelectParam, and
 * registers this object as its address listener. Address events from the controller are written
 * into the shared DepartureDB and currentPoi before being forwarded to an optional outer listener.
 * Location fixes reach the controller only between startLocationUpdates and pause or destroy, and
 * only while active. init has to run before the methods that use the controller without a null
 * check, such as setDepartureLocation, createBubble, removeBubble and destroy.
 */
package com.sdk.address.address.confirm.departure;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.tools.MapApolloTools;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.didi.sdk.map.mappoiselect.IDepartureController;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.minibus.MinibusDepartureController;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.address.R;
import com.sdk.address.address.model.LatlngCotype;
import com.sdk.address.util.MapUtil;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.ConfirmedProductCategory;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV3FunctionArea;

public class DeparturePin implements DepartureController.OnDepartureAddressChangedListener {
    public static final int MODE_NORMAL = 1;
    public static final int MODE_60 = 2;
    public static final int MODE_MINIBUS = 3;
    public static final int MODE_EXTRA = 5;
    public static int sequence = 0;
    public Context context;
    public IDepartureController controller;
    public DIDILocationListener locationListener;
    public DIDILocationUpdateOption locationOption;
    public Map map;
    public Padding padding;
    public RpcPoi currentPoi;
    /**
     * Set true by init and false by destroy; the location listener drops fixes while it is false.
     */
    public boolean active = false;
    public DepartureController.OnDepartureAddressChangedListener addressChangedListener;
    /**
     * Stays true until the first setDepartureLocation call, the only call that may clear
     * DepartureLocationStore.
     */
    public boolean firstSet = true;
    public PoiSelectParam selectParam;
    /**
     * Only MODE_60 and MODE_MINIBUS select special controllers in init; any other value,
     * MODE_EXTRA included, gets the plain DepartureController.
     */
    public int mode = MODE_NORMAL;
    public boolean showInvalid = false;

    public DeparturePin(Context context, Map map) {
        this.context = context;
        this.map = map;
    }

    public void setParkingCallBack(final DepartureController60.DepartureParkingCallBack callBack) {
        if (controller != null) {
            controller.setDepartureParkingCallBack(callBack);
        }
    }

    public void setAddressChangedListener(DepartureController.OnDepartureAddressChangedListener addressChangedListener) {
        this.addressChangedListener = addressChangedListener;
    }

    public void setOperation(String operate) {
        if (controller != null) {
            controller.setOperation(operate);
            PoiBaseLog.logMapInfo("departurepin", "setPinOperation op: " + operate);
        }
    }

    public void setShowInvalid(boolean showInvalid) {
        this.showInvalid = showInvalid;
    }

    /**
     * Unlike the V2 variant, this starts the controller when needed, marks the pin as dragged and
     * pushes the latest effective fix before applying the fence. The padding is kept and reused by
     * setDepartureLocation when it needs a default.
     */
    public void applyStationFence(StationFencePoi stationFencePoi, Padding padding, float zooom) {
        this.padding = padding;
        if (controller != null) {
            if (!controller.isStarted()) {
                controller.start();
            }
            DepartureDB.getInstance().setDragged(true);
            DIDILocation location = DIDILocationManager.getInstance(context).getLastLocation();
            if (location != null && location.isEffective()) {
                controller.updateCurrentLocation(toLocation(location));
            }
            controller.setStationFencePoi(stationFencePoi, padding, zooom);
        }
    }

    public void applyStationV2FunctionArea(StationV2FunctionAreaList stationV2FunctionAreaList, StationV2FunctionArea tempDefualtFunctionArea, Padding padding, float zooom) {
        // Applied only to a controller that has already started; otherwise the area is dropped,
        // not queued.
        if (controller != null && controller.isStarted()) {
            controller.setStationFunctionAreaFence(stationV2FunctionAreaList, tempDefualtFunctionArea, padding, zooom);
        }
    }

    public void applyStationV3FunctionArea(StationV3FunctionArea tempDefualtFunctionArea, Padding padding, boolean isEndLine, float zooom) {
        if (controller != null) {
            controller.setStationFunctionAreaFence(tempDefualtFunctionArea, padding, isEndLine, zooom);
        }
    }

    public void setSuggestedPoi(RpcPoi poi) {
        if (controller != null) {
            controller.setSugRecPoi(poi);
            PoiBaseLog.logMapInfo("departurepin", "setSugRecPoi poi: " + poi);
        }
    }

    /**
     * Copies each field of the location SDK fix into the controller's own Location type.
     */
    @NonNull
    public final Location toLocation(DIDILocation location) {
        Location loc = new Location();
        loc.longtitude = location.getLongitude();
        loc.latitude = location.getLatitude();
        loc.accuracy = location.getAccuracy();
        loc.altitude = location.getAltitude();
        loc.time = location.getTime();
        loc.provider = location.getProvider();
        loc.bearing = location.getBearing();
        loc.speed = location.getSpeed();
        loc.coordinateType = location.getCoordinateType();
        return loc;
    }

    /**
     * Each getter reads selectParam, currentPoi, mode and showInvalid when called, not when the
     * model is built, so later changes reach the controller. getAccessKeyId and getDestPoi fall
     * back to "" and null when selectParam is missing; the other selectParam getters expect init
     * to have set it.
     */
    public final IDepartureParamModel createParamModel() {
        return new IDepartureParamModel() {
            @Override
            public String getAccessKeyId() {
                if (selectParam != null) {
                    return selectParam.accessKeyId;
                }
                return "";
            }

            @Override
            public String getAcckey() {
                return selectParam.accKey;
            }

            @Override
            public int getBizId() {
                return selectParam.productid;
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public long getDepartureTime() {
                // Departure time is the moment of each call, so repeated reads return increasing
                // values.
                return System.currentTimeMillis();
            }

            @Override
            public DepartureType getDepartureType() {
                // Mini bus type only for MODE_MINIBUS; every other mode reports departure
                // confirmation.
                return mode == MODE_MINIBUS ? DepartureType.MINI_BUS : DepartureType.DEPARTURE_CONFIRM;
            }

            @Override
            public RpcPoi getDestPoi() {
                if (selectParam == null || selectParam.endPoiAddressPair == null) {
                    return null;
                }
                return selectParam.endPoiAddressPair.rpcPoi;
            }

            @Override
            public Map getMap() {
                return map;
            }

            @Override
            public String getMapSdkType() {
                return MapUtil.getMapVendorName(map.getMapVendor());
            }

            @Override
            public String getPassengerId() {
                // A missing callback or a null or empty uid both yield "", so the controller never
                // receives null here; phone and token follow the same rule.
                if (selectParam.getUserInfoCallback != null) {
                    String uid = selectParam.getUserInfoCallback.getUid();
                    return TextUtils.isEmpty(uid) ? "" : uid;
                } else {
                    return "";
                }
            }

            @Override
            public String getPhone() {
                if (selectParam.getUserInfoCallback != null) {
                    String phone = selectParam.getUserInfoCallback.getPhoneNumber();
                    return TextUtils.isEmpty(phone) ? "" : phone;
                } else {
                    return "";
                }
            }

            @Override
            public RpcPoi getStartPoi() {
                return currentPoi;
            }

            @Override
            public boolean getSupportRespectOldMode() {
                return selectParam.isSupportRespectOldMode;
            }

            @Override
            public String getToken() {
                if (selectParam.getUserInfoCallback != null) {
                    String token = selectParam.getUserInfoCallback.getToken();
                    return TextUtils.isEmpty(token) ? "" : token;
                } else {
                    return "";
                }
            }

            @Override
            public boolean isPassengerApp() {
                return true;
            }

            @Override
            public boolean isRoaming() {
                return selectParam.isGlobalRequest;
            }

            @Override
            public boolean showInvalidPoi() {
                return showInvalid;
            }
        };
    }

    /**
     * Unchecked cast: the caller's type T has to match the bubble class passed, or the mismatch
     * surfaces where the result is used.
     */
    public <T extends BaseBubble> T createBubble(Class clazz) {
        return (T) controller.createNewCommonBubble(clazz);
    }

    public void destroy() {
        // Cleared first so a fix delivered during teardown is ignored by the listener.
        active = false;
        PoiBaseLog.logMapInfo("departurepin", "destroy");
        if (locationListener != null) {
            DIDILocationManager.getInstance(context).removeLocationUpdates(locationListener);
            locationListener = null;
        }
        // Resets the shared departure data, so values stored by this pin do not carry over to the
        // next one.
        DepartureDB.reset();
        controller.removeDepartureAddressChangedListener(this);
        controller.stop();
    }

    public void showBestView() {
        if (controller != null) {
            controller.doDepartureBestView();
        }
    }

    /**
     * Returns the pin origin either from the last effective device fix or from DepartureDB. With
     * useCurrentLocation and no effective fix, the result has a null latLng and an empty
     * coordinate type.
     */
    public LatlngCotype getLocationInfo(boolean useCurrentLocation) {
        String coordinateType = "";
        LatLng originLatLng = null;
        if (useCurrentLocation) {
            DIDILocation location = DIDILocationManager.getInstance(context).getLastLocation();
            if (location != null && location.isEffective()) {
                // Coordinate type 0 maps to "wgs84"; any other value maps to "gcj02".
                coordinateType = location.getCoordinateType() == 0 ? "wgs84" : "gcj02";
                originLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                PoiBaseLog.logMapInfo("departurepin", "pin_loc using loc: " + originLatLng);
            }
        } else {
            // Prefers the stored departure point and falls back to the stored map center with its
            // own coordinate type when no departure point is set, as after setDepartureLocation
            // with priorityApi.
            originLatLng = DepartureDB.getInstance().getDepartureLatLng();
            coordinateType = DepartureDB.getInstance().getDepartureCoordinateType();
            if (originLatLng == null) {
                originLatLng = DepartureDB.getInstance().getCenterLatLng();
                coordinateType = DepartureDB.getInstance().getCenterCoordinateType();
            }
            PoiBaseLog.logMapInfo("departurepin", "pin_loc using db: " + originLatLng);
        }

        LatlngCotype latlngCotype = new LatlngCotype();
        latlngCotype.latLng = originLatLng;
        // The address field carries the coordinate type string, not a place address.
        latlngCotype.address = coordinateType;
        return latlngCotype;
    }

    @Override
    public void onDepartureAddressChanged(DepartureAddress departureAddress) {
        if (departureAddress != null) {
            // currentPoi takes the new address even when its base info is invalid; only valid base
            // info is copied into DepartureDB.
            currentPoi = departureAddress.getAddress();
            if (currentPoi.isBaseInfoValid()) {
                RpcPoiBaseInfo baseInfo = departureAddress.getAddress().base_info;
                LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
                DepartureDB.getInstance().setDepartureCoordinateType(baseInfo.coordinate_type);
                DepartureDB.getInstance().setDepartureLatLng(latLng);
                DepartureDB.getInstance().setCityId(baseInfo.city_id);
                // is_recommend_absorb of 1 means true; any other value stores false.
                DepartureDB.getInstance().setRecommendAbsorb(baseInfo.is_recommend_absorb == 1);
                PoiBaseLog.logMapInfo("departurepin", "onDepartureAddressChanged: " + baseInfo);
            }
        }
        // Forwarded in every case, including a null address.
        if (addressChangedListener != null) {
            addressChangedListener.onDepartureAddressChanged(departureAddress);
        }
    }

    @Override
    public void onDepartureCityChanged(DepartureAddress departureAddress) {
        if (addressChangedListener != null) {
            addressChangedListener.onDepartureCityChanged(departureAddress);
        }
    }

    @Override
    public void onDepartureLoading(LatLng departure, String coordinateType) {
        PoiBaseLog.logMapInfo("departurepin", "onDepartureLoading: " + departure);
        // Stores the pin point before its address arrives, so getLocationInfo(false) already sees
        // the latest pin.
        DepartureDB.getInstance().setDepartureLatLng(departure);
        DepartureDB.getInstance().setDepartureCoordinateType(coordinateType);
        if (addressChangedListener != null) {
            addressChangedListener.onDepartureLoading(departure, coordinateType);
        }
    }

    @Override
    public void onFetchAddressFailed(LatLng pinLocation) {
        // Builds a placeholder poi at the pin coordinate with localized default texts, city id -1,
        // fixed poi_id and srctag values and the map vendor's coordinate type. currentPoi then
        // still carries a position after an address fetch fails.
        String defaultAddress = context.getString(R.string.poi_one_address_select_destination_location_address);
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.displayname = defaultAddress;
        baseInfo.address = defaultAddress;
        baseInfo.addressAll = defaultAddress;
        baseInfo.city_id = -1;
        baseInfo.city_name = context.getString(R.string.poi_one_address_select_city_default_name);
        baseInfo.poi_id = "rgeo_default";
        baseInfo.srctag = "android_default";
        baseInfo.lat = pinLocation.latitude;
        baseInfo.lng = pinLocation.longitude;
        baseInfo.coordinate_type = MapUtil.getCoordinateType(map.getMapVendor());

        RpcPoi rpcPoi = new RpcPoi();
        rpcPoi.base_info = baseInfo;
        currentPoi = rpcPoi;
        PoiBaseLog.logMapInfo("departurepin", "onFetchAddressFailed");
        if (addressChangedListener != null) {
            addressChangedListener.onFetchAddressFailed(pinLocation);
        }
    }

    @Override
    public void onStartDragging() {
        PoiBaseLog.logMapInfo("departurepin", "onStartDragging");
        // Records that the user moved the pin before the outer listener hears of it.
        DepartureDB.getInstance().setDragged(true);
        if (addressChangedListener != null) {
            addressChangedListener.onStartDragging();
        }
    }

    public void init(int modeFlag, PoiSelectParam param, Padding pad) {
        this.mode = modeFlag;
        selectParam = param;
        padding = pad;

        // Seeds currentPoi from the start poi so getStartPoi has a value before the first address
        // event.
        if (selectParam != null && selectParam.startPoiAddressPair != null) {
            currentPoi = selectParam.startPoiAddressPair.rpcPoi;
        }

        // The parameter model is built before the controller because every controller constructor
        // takes it.
        IDepartureParamModel paramModel = createParamModel();
        if (mode == MODE_60) {
            controller = new DepartureController60(paramModel);
        } else if (mode == MODE_MINIBUS) {
            controller = new MinibusDepartureController(paramModel);
        } else {
            controller = new DepartureController(paramModel);
        }

        controller.setConfigInfoProvider(new IConfigInfoProvider() {
            @Override
            public String getCallerId() {
                return selectParam.callerId;
            }

            @Override
            public String getEntrancePageId() {
                return selectParam.entrancePageId;
            }

            @Override
            public String getPageId() {
                return "pickupconfirm";
            }
        });
        // Reads selectParam directly, so init needs a non-null param here.
        controller.setCallerIdAndExtendParams(selectParam.callerId, selectParam.extendParam);
        controller.setShowRecommendDeparture(true);
        controller.addDepartureAddressChangedListener(this);

        active = true;
        // Created but not registered; startLocationUpdates registers it and pause or destroy
        // removes it.
        locationListener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                if (!active) {
                    return;
                }
                controller.updateCurrentLocation(toLocation(location));
            }

            @Override
            public void onLocationError(int type, ErrInfo errInfo) {

            }

            @Override
            public void onStatusUpdate(String provider, int status, String description) {

            }
        };
        // The shared update option is tagged with this page's module key before registration.
        locationOption = DIDILocationManager.getInstance(context).getUpdateOption();
        locationOption.setModuleKey("departure_page_pin");
    }

    public void initWithFlag(boolean useNewController, PoiSelectParam param, Padding pad) {
        // true selects MODE_60 and false MODE_NORMAL.
        init(useNewController ? MODE_60 : MODE_NORMAL, param, pad);
    }

    /**
     * True when the page type is 1 and the start poi's source type is 3, or when the page type is
     * 2 and the business type matches a confirmed product category. Any other case, a null param
     * or start poi included, is false.
     */
    public final boolean isEntranceValid(PoiSelectParam param) {

        if (param != null && param.startPoiAddressPair != null) {
            if (param.entranceDepartureConfirmPageType == 1
                    && param.startPoiAddressPair.sourceType == 3) {
                return true;
            } else if (param.entranceDepartureConfirmPageType == 2) {
                return ConfirmedProductCategory.getInstance().matchesCategory(param.businessType);
            }
        }

        return false;
    }

    public void updateRecommendMarks(final RpcPoi poi, final Padding padding,
                                     final boolean animiated,
                                     final Float zoomLevel, final boolean isMapTouch) {
        // Only DepartureController60 supports recommended marks with adsorption; other controllers
        // ignore the call.
        if (controller != null && controller instanceof DepartureController60) {
            ((DepartureController60) controller).updateRecommendDepartureMarksAndAdsorb(poi, padding,
                    animiated, zoomLevel, isMapTouch);
        }
    }

    public void pause() {
        // Stores the pause moment and stops fixes but leaves the controller running;
        // startLocationUpdates resumes delivery.
        DepartureDB.getInstance().setPauseTime(System.currentTimeMillis());
        DIDILocationManager.getInstance(context).removeLocationUpdates(locationListener);
    }

    public void removeBubble() {
        controller.removeDepartureBubble();
    }

    public void removeBubbleFlagged(boolean isFlag) {
        controller.removeDepartureBubble(isFlag);
    }

    public void restoreShareData() {
        if (controller != null) {
            controller.restoreDepartureLocationShareData();
        }
    }

    public void startLocationUpdates() {
        DIDILocationManager.getInstance(context).registerListenerWithOption(locationListener, locationOption);
    }

    public void saveShareData() {
        if (controller != null) {
            controller.saveDepartureLocationShareData();
        }
    }

    public void setDepartureLocation(LatLng center, LatLng dragEnd, boolean anim, Float zoomLevel,
                                     boolean isTouch, boolean priorityApi, String coordinateType) {
        PoiBaseLog.logMapInfo("departurepin", "setDepartureLocation set loc move to: " + dragEnd
                + "--isFirstSetDepartureLocation=" + firstSet);
        DepartureDB.getInstance();
        // The shared data is wiped and rebuilt from the arguments, so nothing from an earlier pin
        // position survives. anim becomes the dragged flag and isTouch the recommend-absorb flag.
        DepartureDB.reset();
        DepartureDB.getInstance().setDragged(anim);
        DepartureDB.getInstance().setCenterCoordinateType(coordinateType);
        DepartureDB.getInstance().setCenterLatLng(center);
        DepartureDB.getInstance().setRecommendAbsorb(isTouch);
        // With priorityApi the departure point stays empty after the reset, so readers of
        // DepartureDB fall back to the map center.
        if (!priorityApi) {
            DepartureDB.getInstance().setDepartureCoordinateType(coordinateType);
            DepartureDB.getInstance().setDepartureLatLng(dragEnd);
        }

        // Without stored padding, a Google map for which MapApolloTools.e returns false gets a
        // padding built from 5, 0, 5 and 112 dp; every other case takes the bottom padding from
        // MapUtil.
        Padding pd = padding;
        if (pd == null) {
            if ((map.getMapVendor() == MapVendor.GOOGLE) && !MapApolloTools.e(context)) {
                pd = new Padding(PoiSelectUtils.dp2px(context, 5.0f), 0, PoiSelectUtils.dp2px(context, 5.0f), PoiSelectUtils.dp2px(context, 112.0f));
            } else {
                pd = MapUtil.getBottomPadding(context);
            }
        }

        // The controller gets the latest effective fix before the move so it has a current
        // position to work with.
        DIDILocation location = DIDILocationManager.getInstance(context).getLastLocation();
        if (location != null && location.isEffective()) {
            controller.updateCurrentLocation(toLocation(location));
        }

        // Runs on the first call only: DepartureLocationStore is cleared unless
        // firstIntoNotReverse is set.
        if (firstSet) {
            firstSet = false;
            if (!selectParam.firstIntoNotReverse) {
                DepartureLocationStore.getInstance().clear();
            }
        }
        controller.changeDepartureLocation(dragEnd, coordinateType, pd, isTouch, priorityApi, !anim, zoomLevel);
    }
}
