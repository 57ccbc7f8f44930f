package com.didi.map.alpha.maps.internal;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.CompassDescriptor;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;

import java.util.List;

/**
 * What draws a map's locator (the car, its compass and breathing ring: the renderer's side of
 * {@link LocatorControl}).
 */
public interface ILocatorDelegate {

    Locator getLocator(LocatorControl control);

    float getAngle();

    Rect getBound();

    int getNaviMode();

    RectF getPiexBound(float scale);

    LatLng getPosition();

    Rect getScreenBound();

    boolean isCarVisible();

    boolean isCompassVisible();

    boolean navigateToPosition(boolean animate, LatLng position, float angleInDegree, float speed, int pointIndex,
                               int pointsCount, boolean resetAngle, long totalTime, long totalDistance);

    void navigateToPosition(boolean animation, LatLng position, float speed);

    void navigateToPosition(boolean animation, LatLng position, float latAngle, float speed, float radius, float phase);

    void navigateToPosition(boolean animation, float angleInDegree, float speedKmh, float v0, float acceleration,
                            float latAngle, List<LatLng> pathPoints, int startIndex, int endIndex,
                            @Nullable LatLng targetPoint);

    void setBreathImage(BitmapDescriptor bd);

    void setCarIcon(BitmapDescriptor bd);

    void setCarVisible(boolean visible);

    void setCarZIndex(float zIndex);

    void setCompassIcon(@NonNull CompassDescriptor compassDescriptor);

    void setCompassZIndex(float zIndex);

    void setCompassVisible(boolean visible);

    void setDestination(LatLng latLng);

    void setLocatorBreathAnimHidden(boolean hidden);

    void setNaviMode(int naviMode);

    void setPositionAndAngle(LatLng latLng, float angle);

    void showGuideLine(boolean showHide);

    void stopNavigate();
}
