package com.didi.common.navigation.adapter.didiadapter;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.DDMap;
import com.didi.common.map.adapter.didiadapter.MarkerDelegate;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.sctx.IAttachRouteCallback;
import com.didi.common.navigation.callback.sctx.IRoutePersonalCallback;
import com.didi.common.navigation.callback.sctx.ISctxRouteChangeCallback;
import com.didi.common.navigation.callback.sctx.ISctxRoutePassPointInfoCallback;
import com.didi.common.navigation.data.DidiPassPointInfo;
import com.didi.common.navigation.internal.sctx.ISctxPassengerDelegate;
import com.didi.map.hawaii.DidiSCTXRoutePassenger;
import com.didi.map.hawaii.PassPointInfo;
import com.didi.map.outer.map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * The passenger's view of the driver's route on a DiDi map (SCTX), over the map SDK's
 * {@link DidiSCTXRoutePassenger}: the order's points and the route the server sends are handed to it
 * in its own models, and what it tells (route changes, pass points, personal messages) comes back in
 * the common ones. It needs the DiDi vendor's map; on any other the factory gets no passenger.
 */
public class DiDiSctxPassenger extends ISctxPassengerDelegate {

    private final DDMap ddMap;
    private final DidiSCTXRoutePassenger passenger;
    private Marker carMarker;
    private com.didi.map.outer.model.Marker wrappedCar;

    public DiDiSctxPassenger(Context context, Map map, String productId) {
        if (!(map.delegate instanceof DDMap)) {
            throw new IllegalArgumentException("the SCTX passenger draws on the DiDi map only");
        }
        ddMap = (DDMap) map.delegate;
        passenger = new DidiSCTXRoutePassenger(context, (MapView) ddMap.getView(), "");
        passenger.setProductId(productId);
    }

    @Override
    public void show() {
        passenger.show();
    }

    @Override
    public void hide() {
        passenger.hide();
    }

    @Override
    public void destroy() {
        passenger.destroy();
    }

    @Override
    public boolean isShown() {
        return passenger.isShown();
    }

    /**
     * The facade hands (order, stage, business type, pick-up, destination, the driver's car, country,
     * city): the engine takes the car as its start, the pick-up and destination as the order's, the
     * country as its own, and the city where it takes the driver's id.
     */
    @Override
    public void setOrderProperty(String orderId, int orderStage, int bizType, LatLng startLocation, LatLng endLocation,
                                 LatLng driverLocation, String cityId, long userId) {
        setOrderProperty(orderId, orderStage, bizType, startLocation, endLocation, driverLocation, cityId, userId, null);
    }

    @Override
    public void setOrderProperty(String orderId, int orderStage, int bizType, LatLng startLocation, LatLng endLocation,
                                 LatLng driverLocation, String cityId, long userId, String token) {
        passenger.setCountryId(cityId);
        passenger.setOrderProperty(orderId, bizType, orderStage, Converter.convertToDidiLatLng(driverLocation),
                Converter.convertToDidiLatLng(startLocation), Converter.convertToDidiLatLng(endLocation), token, userId);
    }

    @Override
    public void setOrderProperty(String orderId, int orderStage, int bizType, LatLng startLocation, LatLng endLocation,
                                 LatLng dirverLocation, String cityId, long userId, String token, String lc) {
        setOrderProperty(orderId, orderStage, bizType, startLocation, endLocation, dirverLocation, cityId, userId, token);
    }

    @Override
    public void setOrderProperty(String orderId, int orderStage, int bizType, LatLng startLocation, LatLng endLocation,
                                 LatLng dirverLocation, String cityId, long userId, String token, String lc, String mapVid) {
        setOrderProperty(orderId, orderStage, bizType, startLocation, endLocation, dirverLocation, cityId, userId, token);
    }

    @Override
    public void setClientVersion(String clientVersion) {
        passenger.setClientVersion(clientVersion);
    }

    @Override
    public void setGlobalOmegaHashMapParams(java.util.Map<String, Object> params) {
        passenger.setGlobalOmegaHashMapParams(params);
    }

    /** The engine's hosts are its own settings; a debug switch changes none of them. */
    @Override
    public void setDebugUrls(boolean isDebug) {
        passenger.navKeyLog("setDebugUrls " + isDebug);
    }

    @Override
    public int getOrderStage() {
        return passenger.getOrderStage();
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor carMarkerBitMap) {
        passenger.setCarMarkerBitmap(Converter.convertBitmapDescriptor(carMarkerBitMap));
    }

    /** The engine's car in the common model (the same one while the engine keeps its car). */
    @Override
    public Marker getCarMarker() {
        com.didi.map.outer.model.Marker car = passenger.getCarMarker();
        if (car == null) {
            return null;
        }
        if (car != wrappedCar) {
            wrappedCar = car;
            MarkerOptions options = new MarkerOptions().setPosition(Converter.toCommonLatLng(car.getPosition()));
            carMarker = new Marker(new MarkerDelegate(car, car.getOptions(), ((MapView) ddMap.getView()).getMap()), options);
        }
        return carMarker;
    }

    @Override
    public LatLng getCurrentDriverPosition() {
        com.didi.map.outer.model.LatLng position = passenger.getCurrentDriverPosition();
        return Converter.toCommonLatLng(position);
    }

    @Override
    public int getLeftEta() {
        return passenger.getLeftEta();
    }

    @Override
    public int getLeftDistance() {
        return passenger.getLeftDistance();
    }

    @Override
    public byte[] getOrderRouteRequest() {
        return passenger.getOrderRouteRequest();
    }

    @Override
    public void setOrderRouteResponse(byte[] orderRouteResponse) {
        passenger.setOrderRouteResponse(orderRouteResponse);
    }

    /** The engine reads every route of a response; whether all were asked for changes nothing. */
    @Override
    public void setOrderRouteResponse(byte[] serializedRouteResponse, boolean isAllRoutes) {
        passenger.setOrderRouteResponse(serializedRouteResponse);
    }

    @Override
    public long getCurrentRouteId() {
        return passenger.getCurrentRouteId();
    }

    @Override
    public void zoomToNaviRoute() {
        passenger.zoomToNaviRoute();
    }

    @Override
    public boolean isAutoZoomToNaviRoute() {
        return passenger.isAutoZoomToLeftRoute();
    }

    @Override
    public void setAutoZoomToNaviRoute(boolean autoZoomToNaviRoute) {
        passenger.setAutoZoomToLeftRoute(autoZoomToNaviRoute);
    }

    @Override
    public void setRoutePassPointInfoCallback(final ISctxRoutePassPointInfoCallback callback) {
        passenger.setPassPointInfoCallback(callback == null ? null : new DidiSCTXRoutePassenger.DidiSctxRoutePassPointInfoCallback() {
            @Override
            public void onPassPointInfoUpdate(List<PassPointInfo> list) {
                List<DidiPassPointInfo> points = new ArrayList<>();
                if (list != null) {
                    for (PassPointInfo info : list) {
                        points.add(toCommon(info));
                    }
                }
                callback.onPassPointInfoUpdate(points);
            }
        });
    }

    /** The engine's point kinds (start 0, destination 1, pass 2) in the common ones (start 0, pass 1, end 2). */
    private static DidiPassPointInfo toCommon(PassPointInfo info) {
        DidiPassPointInfo point = new DidiPassPointInfo();
        point.orderId = info.getOrderId();
        point.odType = info.getOdType();
        switch (info.getPointType()) {
            case PassPointInfo.POINT_TYPE_DESTINATION:
                point.pointType = DidiPassPointInfo.POINT_TYPE_END;
                break;
            case PassPointInfo.POINT_TYPE_PASS:
                point.pointType = DidiPassPointInfo.POINT_TYPE_PASS;
                break;
            default:
                point.pointType = info.getPointType();
                break;
        }
        point.lat = info.getLat();
        point.lng = info.getLng();
        point.latLng = new LatLng(info.getLat(), info.getLng());
        return point;
    }

    /** The engine attaches the car to the route inside {@link #show()} and tells no one; nothing is told here. */
    @Override
    public void setAttachRouteCallback(IAttachRouteCallback callback) {
        passenger.navKeyLog("setAttachRouteCallback: the engine tells no attach result");
    }

    @Override
    public int getOrderRouteParseRet() {
        return passenger.getOrderRouteParseRet();
    }

    @Override
    public void setGlobal(boolean isGlobal) {
        passenger.setGlobal(isGlobal);
    }

    @Override
    public void setCountryId(String mMapVid) {
        passenger.setCountryId(mMapVid);
    }

    @Override
    public void setCarAnimateDuration(int animateDuration) {
        passenger.setCarAnimateDuration(animateDuration);
    }

    @Override
    public void setRouteChangeCallback(final ISctxRouteChangeCallback routeChangeCallback) {
        passenger.setRouteChangeCallback(routeChangeCallback == null ? null : new DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback() {
            @Override
            public void onRouteComing(com.didi.map.outer.model.LatLng point, com.didi.map.outer.model.LatLng start,
                                      com.didi.map.outer.model.LatLng end) {
                routeChangeCallback.onRouteChanged(Converter.toCommonLatLng(point), Converter.toCommonLatLng(start), Converter.toCommonLatLng(end));
            }
        });
    }

    @Override
    public void setProductId(String productId) {
        passenger.setProductId(productId);
    }

    @Override
    public void setRoutePersonalCallback(final IRoutePersonalCallback routePersonalCallback) {
        passenger.setRoutePersonalCallback(routePersonalCallback == null ? null : new com.didi.map.hawaii.DidiRoutePersonalCallback() {
            @Override
            public void onRoutePersonalResult(int i, String str) {
                routePersonalCallback.onRoutePersonalResult(i, str);
            }
        });
    }

    @Override
    public void setPsgBizType(int bizType) {
        passenger.setPsgBizType(bizType);
    }

    /** The interface's order is top, bottom, left, right; the engine's left, right, top, bottom. */
    @Override
    public void setNavigationLineMargin(int top, int bottom, int left, int right) {
        passenger.setNavigationLineMargin(left, right, top, bottom);
    }

    @Override
    public void setNavLogger(final NavLogger logger) {
        passenger.setNavLogger(logger == null ? null : new com.didi.navi.outer.navigation.NavigationLogger() {
            @Override
            public void onLog(int level, String message) {
                logger.onLog(level, message);
            }
        });
    }

    @Override
    public void setTrafficDownloaderEnabled(boolean enabled) {
        passenger.setTrafficDownloaderEnabled(enabled);
    }

    @Override
    public void setZoomPoints(List<LatLng> points) {
        passenger.setZoomPoints(Converter.toDidiLatLngList(points));
    }

    @Override
    public void setZoomPointsElements(List<LatLng> points, List<IMapElement> elementList) {
        passenger.setZoomPointsElements(Converter.toDidiLatLngList(points), elements(elementList));
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> points) {
        passenger.zoomToNaviRoute(Converter.toDidiLatLngList(points));
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> points, List<IMapElement> elementList) {
        passenger.zoomToNaviRoute(Converter.toDidiLatLngList(points), elements(elementList));
    }

    /** The DiDi map's own markers among the common elements (the engine fits the camera to them too). */
    private static List<com.didi.map.outer.model.IMapElement> elements(List<IMapElement> elementList) {
        if (elementList == null) {
            return null;
        }
        List<com.didi.map.outer.model.IMapElement> elements = new ArrayList<>();
        for (IMapElement element : elementList) {
            if (element instanceof Marker && ((Marker) element).delegate instanceof MarkerDelegate) {
                elements.add(((MarkerDelegate) ((Marker) element).delegate).marker);
            }
        }
        return elements;
    }

    @Override
    public void onPause() {
        passenger.onPause();
    }

    @Override
    public void onResume() {
        passenger.onResume();
    }

    @Override
    public String getSubBubbleInfo() {
        return passenger.getSubBubbleInfo();
    }
}
