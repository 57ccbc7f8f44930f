package com.didi.common.navigation.adapter.didiadapter;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.map.hawaii.DidiSCTXRouteDriver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DiDi SCTX driver engine (the driver's side of the route shared with the
 * passenger, synced with the map server), which the tree doesn't hold and which can't be had here.
 * It keeps what the driver's page sets: the order (started or stopped, which is the map SDK's
 * {@code DidiSCTXRouteDriver.mIsSctxed}), the car (a marker at the last location, with its bitmap),
 * the destination, the driver's settings and the callbacks. No route comes from a server, so it
 * has no route to drive, no remaining time (-1) and no arrival; zooming fits the camera to the points.
 */
public class DiDiSctxDriver extends com.didi.common.navigation.internal.sctx.ISctxDriverDelegate {

    private final Map map;
    private boolean started;
    private String orderId;
    private DriverProperty driverProperty;
    private BitmapDescriptor carBitmap;
    private BitmapDescriptor locationBitmap;
    private Marker carMarker;
    private boolean markersVisible = true;
    private boolean mandatoryLocalNav;
    private LatLng carPosition;
    private LatLng destination;
    private List<LatLng> zoomPoints = new ArrayList<>();
    private List<IMapElement> zoomElements = new ArrayList<>();
    private int marginTop;
    private int marginBottom;
    private int marginLeft;
    private int marginRight;
    private NavLogger logger;

    public DiDiSctxDriver(Context context, Map map) {
        this.map = map;
    }

    private void log(String text) {
        if (logger != null) {
            logger.onLog(NavLogger.LEVEL_1, "DiDiSctxDriver " + text);
        }
    }

    @Override
    public void pause4Navigation(DidiNavigation didiNavigation) {
        log("pause4Navigation");
    }

    @Override
    public void resumeAfterNavigation(DidiNavigation didiNavigation) {
        log("resumeAfterNavigation");
    }

    /** The routes the server gave for the order: none here. */
    @Override
    public ArrayList<NaviRoute> startSctxNavi(DidiNavigation didiNavigation) {
        return new ArrayList<>();
    }

    @Override
    public void stop() {
        started = false;
        DidiSCTXRouteDriver.mIsSctxed = false;
    }

    @Override
    public void destroy() {
        stop();
        if (carMarker != null) {
            map.remove(carMarker);
            carMarker = null;
        }
    }

    @Override
    public void start(String orderId, int bizType, int businessType) {
        this.orderId = orderId;
        started = true;
        DidiSCTXRouteDriver.mIsSctxed = true;
        log("start " + orderId + " " + bizType + "/" + businessType);
    }

    /** A fix moves the car (drawn once a car bitmap is set); a fix with an error is dropped. */
    @Override
    public void onLocationChanged(GpsLocation gpsLocation, int errCode, String errorMessage) {
        if (gpsLocation == null || errCode != 0) {
            log("location error " + errCode + " " + errorMessage);
            return;
        }
        carPosition = new LatLng(gpsLocation.lat, gpsLocation.lng);
        drawCar();
    }

    private void drawCar() {
        if (carPosition == null || carBitmap == null || !markersVisible) {
            return;
        }
        if (carMarker == null) {
            carMarker = map.addMarker(new MarkerOptions().setPosition(carPosition).setIcon(carBitmap).setAnchor(0.5f, 0.5f));
        } else {
            carMarker.setPosition(carPosition);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s2) {
        log("status " + s + " " + i + " " + s2);
    }

    @Override
    public void setDriverProperty(DriverProperty driverProperty) {
        this.driverProperty = driverProperty;
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor carMarkerBitMap) {
        carBitmap = carMarkerBitMap;
        if (carMarker != null) {
            carMarker.setIcon(carMarkerBitMap);
        }
        drawCar();
    }

    @Override
    public Marker getCarMarker() {
        return carMarker;
    }

    @Override
    public void setLocationMarkerBitmap(BitmapDescriptor locationMarkerBitMap) {
        locationBitmap = locationMarkerBitMap;
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        markersVisible = visible;
        if (!visible && carMarker != null) {
            map.remove(carMarker);
            carMarker = null;
        }
        drawCar();
    }

    @Override
    public void setDriverConfig(boolean mandatoryLocalNav, DriverNavType driverNavType) {
        this.mandatoryLocalNav = mandatoryLocalNav;
    }

    @Override
    public void setRetryCount(int retryCount) {
        log("retry count " + retryCount);
    }

    @Override
    public void setTrafficIconPosition(int px, String py, LatLng carPt) {
        log("traffic icon " + px + " " + py);
    }

    @Override
    public boolean IsMandatoryLocalNav() {
        return mandatoryLocalNav;
    }

    @Override
    public void modifyDestination(GpsLocation order, LatLng endPoint) {
        destination = endPoint;
    }

    @Override
    public void setStartDestinationPosition(GpsLocation order, LatLng endPoint) {
        if (order != null) {
            carPosition = new LatLng(order.lat, order.lng);
        }
        destination = endPoint;
    }

    /** An order to drive needs its id, the car's position and the destination. */
    @Override
    public boolean checkNaviRequriedOptions() {
        return orderId != null && carPosition != null && destination != null;
    }

    @Override
    public void setClientVersion(String clientVersion) {
        log("client " + clientVersion);
    }

    @Override
    public void setSearchRouteCallbck(ISearchRouteCallback callback) {
        log("search route callback set; no route is searched here");
    }

    @Override
    public boolean isArriveDest() {
        return false;
    }

    @Override
    public void setZoomPoints(List<LatLng> points) {
        setZoomPointsElements(points, null);
    }

    @Override
    public void setZoomPointsElements(List<LatLng> points, List<IMapElement> elements) {
        zoomPoints = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
        zoomElements = elements == null ? new ArrayList<IMapElement>() : new ArrayList<>(elements);
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> points) {
        zoomToNaviRoute(points, null);
    }

    /** Fits the camera to the points, the elements, the car and the destination inside the margins. */
    @Override
    public void zoomToNaviRoute(List<LatLng> points, List<IMapElement> elements) {
        List<LatLng> all = new ArrayList<>(points != null ? points : zoomPoints);
        if (carPosition != null) {
            all.add(carPosition);
        }
        if (destination != null) {
            all.add(destination);
        }
        map.animateCamera(CameraUpdateFactory.newCameraPosition(map.calculateZoomToSpanLevel(
                elements != null ? elements : zoomElements, all, marginLeft, marginTop, marginRight, marginBottom)));
    }

    @Override
    public LatLng getCarPosition() {
        return carPosition;
    }

    @Override
    public int getRemainTime() {
        return -1;
    }

    @Override
    public LatLng getReportCarPosition() {
        return carPosition;
    }

    @Override
    public void setNavigationLineMargin(int top, int bottom, int left, int right) {
        marginTop = top;
        marginBottom = bottom;
        marginLeft = left;
        marginRight = right;
    }

    @Override
    public boolean isSctxStarted() {
        return started;
    }

    @Override
    public void setNavLogger(NavLogger logger) {
        this.logger = logger;
    }

    @Override
    public void setNaviCallback(INavigationCallback callback) {
        log("navigation callback set; nothing is guided here");
    }

    @Override
    public void setSearchOffRouteCallback(ISearchOffRouteCallback callback) {
        log("off-route callback set; no route to leave here");
    }

    @Override
    public void setGetLatestLocationListener(ILocationChangedListener locationChangedListener) {
        log("latest location listener set");
    }
}
