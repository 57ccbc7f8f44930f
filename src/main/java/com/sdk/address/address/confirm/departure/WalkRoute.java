/*
 * Draws a dashed two-point line on the map from a start point to an end point. Once
 * startLocationUpdates registers the listener, each location fix more than 5 screen pixels away
 * from the current start becomes the new start, and the line is redrawn. setRoute has to come
 * first, because fixes are ignored while no line exists. The listening flag gates fixes: drawRoute
 * sets it, while removeLine and stop clear it. stop also drops the listener, which only the
 * constructor creates.
 */
package com.sdk.address.address.confirm.departure;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WalkRoute {


    public MapView mapView;

    /**
     * Kept across redraws so the points can be moved in place; null means no line is drawn.
     */
    public Line routeLine;
    public LatLng startPoint;
    public LatLng endPoint;

    public DIDILocationUpdateOption mLocationUpdateOption;

    /**
     * Fixes are handled only while this is true; removeLine clears it so a fix cannot move the
     * points of a line that was taken off the map.
     */
    public boolean listening = true;

    public DIDILocationListener locationListener;

    public WalkRoute(@NonNull MapView mapView, String phoneNumber) {
        this.mapView = mapView;
        locationListener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                if (!listening) {
                    return;
                }
                if (location == null) {
                    return;
                }

                LatLng mapLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                updateRouteIfMoved(mapLatLng);
            }

            @Override
            public void onLocationError(int ereType, ErrInfo errInfo) {
            }

            @Override
            public void onStatusUpdate(String provider, int status, String description) {
            }
        };

        // The location manager's update option is tagged with the phone number plus "walkroute"
        // and later used by startLocationUpdates.
        mLocationUpdateOption = DIDILocationManager.getInstance(this.mapView.getContext()).getUpdateOption();
        mLocationUpdateOption.setModuleKey(phoneNumber + "walkroute");
    }

    public void setRoute(LatLng startPoint, LatLng endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        drawRoute(endPoint);
    }

    public void stop() {
        listening = false;

        if (locationListener != null) {
            DIDILocationManager.getInstance(mapView.getContext()).removeLocationUpdates(locationListener);
            locationListener = null;
        }

        if (routeLine != null) {
            clearRoute();
            routeLine = null;
        }
    }


    /**
     * The first call creates the line, with a dash style, width 20, dash length 5 and z-index
     * level 8; later calls only replace its two points and keep the style.
     */
    public final void drawRoute(LatLng endPoint) {
        // Turns fix handling back on, so a route drawn again after removeLine follows the user
        // once more.
        listening = true;

        if (routeLine == null) {
            LineOptions lineOptions = new LineOptions();
            lineOptions.setLineType(2);
            List<LatLng> points = new ArrayList<>(2);
            points.add(startPoint);
            points.add(endPoint);
            lineOptions.setPoints(points);
            lineOptions.setZIndex(ZIndexUtil.getZIndex(8));
            lineOptions.setStyle(LineOptions.LINE_STYLE_DASH);
            lineOptions.setVisible(true);
            lineOptions.setWidth(20);
            lineOptions.setDashLength(5);
            routeLine = mapView.getMap().addLine(lineOptions);
        } else {
            List<LatLng> points = new ArrayList<>(2);
            points.add(startPoint);
            points.add(endPoint);
            routeLine.setPoints(points);
        }
    }

    /**
     * Returns null rather than an empty list when no line exists, so callers have to check for
     * null.
     */
    public List<IMapElement> getRouteElements() {
        if (routeLine != null) {
            return Arrays.asList(new IMapElement[]{routeLine});
        }
        return null;
    }

    /**
     * Unlike stop, leaves the listener reference and the flag alone, so startLocationUpdates can
     * register the same listener again.
     */
    public void removeLocationListener() {
        DIDILocationManager.getInstance(mapView.getContext()).removeLocationUpdates(locationListener);
    }


    public void clearRoute() {
        removeLine();
        // Clearing the reference makes the next drawRoute build a new line instead of moving the
        // removed one.
        routeLine = null;
    }

    public final void removeLine() {
        if (routeLine != null) {
            listening = false;
            mapView.getMap().remove(routeLine);
        }
    }

    public void startLocationUpdates() {
        DIDILocationManager.getInstance(mapView.getContext()).registerListenerWithOption(locationListener, mLocationUpdateOption);
    }

    public void updateRouteIfMoved(LatLng newPoint) {
        if (routeLine == null) {
            return;
        }
        if (mapView == null || mapView.getMap() == null || mapView.getMap().getProjection() == null) {
            return;
        }
        // The distance is measured in screen pixels, so the same ground move counts for more when
        // the map is zoomed in. Example: start at (100,100) and fix at (103,104) gives 5, which is
        // not above 5, so nothing changes; a fix at (104,104) gives about 5.66, so the start
        // moves.
        PointF startScreenPoint = mapView.getMap().getProjection().toScreenLocation(startPoint);
        PointF screenPoint = mapView.getMap().getProjection().toScreenLocation(newPoint);

        double xOffset = startScreenPoint.x - screenPoint.x;
        double yOffset = startScreenPoint.y - screenPoint.y;
        double offsetDistance = Math.sqrt(xOffset * xOffset + yOffset * yOffset);
        // 屏幕上移动超过 5 像素才重画
        if (offsetDistance > 5) {
            startPoint = newPoint;
            drawRoute(endPoint);
        }
    }
}
