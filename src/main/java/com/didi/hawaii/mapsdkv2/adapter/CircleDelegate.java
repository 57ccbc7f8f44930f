/*
 * Connects the public circle API to GL border circles. addCircle converts CircleOptions with a
 * shared adapter, creates a GLBorderCircle, wraps its id in a Circle and registers both in the
 * overlay map inherited from OverlayDelegate. Each circle_* setter then finds the GL view through
 * getCircle and returns without effect on an unknown or non-circle id. getBound and getBounds both
 * build square boxes around a center: the first from a live circle in map-point space, the second
 * from a center and radius in pixel-20 space.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.adapter.option.GLCircleOptionAdapter;
import com.didi.hawaii.mapsdkv2.common.MathsUtils;
import com.didi.hawaii.mapsdkv2.common.Tranform2Piex20Utils;
import com.didi.hawaii.mapsdkv2.core.GLOverlayGroup;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLBorderCircle;
import com.didi.map.alpha.maps.internal.CircleControl;
import com.didi.map.alpha.maps.internal.ICircleDelegate;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

import java.util.Map;

public final class CircleDelegate extends OverlayDelegate implements ICircleDelegate {

    public static final GLCircleOptionAdapter circleOptionAdapter = new GLCircleOptionAdapter();

    public CircleDelegate(@NonNull GLViewManager viewManger, @NonNull Map<String, Pair<?, GLOverlayView>> overlayMap) {
        super(viewManger, overlayMap);
    }

    @Override
    public Circle addCircle(CircleOptions circleOptions, CircleControl circleControl) {
        //1. 创建 gl 的对象
        GLBorderCircle circle = new GLBorderCircle(viewManager, circleOptionAdapter.convert(circleOptions, viewManager));

        //2. 创建 circle 对象
        Circle circle1 = new Circle(circleOptions, circleControl, circle.getId());

        //3. 把他们注册到 Overlay 的管理类里面。
        putOverlay(circle.getId(), circle1, circle);
        return circle1;
    }

    @Override
    public void circle_remove(String circleId) {
        remove(circleId);
    }

    @Override
    public void circle_setCenter(String circleId, @NonNull LatLng center) {
        GLBorderCircle circle = getCircle(circleId);
        if (circle == null) {
            return;
        }
        circle.setCenter(center);
    }

    @Override
    public void circle_setFillColor(String circleId, int color) {
        GLBorderCircle circle = getCircle(circleId);
        if (circle == null) {
            return;
        }
        circle.setFillColor(color);
    }

    @Override
    public void circle_setRadius(String circleId, double radius) {
        GLBorderCircle glBorderCircle = getCircle(circleId);
        if (glBorderCircle == null) {
            return;
        }
        glBorderCircle.setRadius((float) radius);
    }

    @Override
    public void circle_setStrokeColor(String circleId, int color) {
        GLBorderCircle gl = getCircle(circleId);
        if (gl == null) {
            return;
        }
        gl.setBorderColor(color);
    }

    @Override
    public void circle_setStrokeWidth(String circleId, float width) {
        GLBorderCircle gl = getCircle(circleId);
        if (gl == null) {
            return;
        }
        // The width is divided by the screen density before it reaches the GL view, so a width of
        // 6 on a density 3.0 screen is passed on as 2.
        gl.setBorderWidth(width / SystemUtil.getDensity(viewManager.getMapContext().getContext()));
    }

    @Override
    public void circle_setVisible(String circleId, boolean visible) {
        GLOverlayGroup gl = getCircle(circleId);
        if (gl == null) {
            return;
        }
        gl.setVisible(visible);
    }

    @Override
    public void circle_setZIndex(String circleId, float zIndex) {
        GLOverlayGroup g = getCircle(circleId);
        if (g == null) {
            return;
        }
        // The cast truncates toward zero, so a z-index of 2.9 becomes 2 and -1.5 becomes -1.
        g.setZIndex((int) zIndex);
    }

    @Nullable
    public final GLBorderCircle getCircle(String s) {
        // Returns null both for an unknown id and for an id mapped to another overlay type, which
        // lets every setter above rely on a single null check.
        Pair<?, GLOverlayView> overlay = getOverlay(s);
        if (overlay != null && overlay.second instanceof GLBorderCircle) {
            return (GLBorderCircle) (overlay.second);
        }
        return null;
    }

    @Override
    public Rect getBound(String circleId) {
        Pair<?, GLOverlayView> overlay = getOverlay(circleId);
        if (overlay != null && overlay.second instanceof GLBorderCircle) {
            GLBorderCircle circle = (GLBorderCircle) (overlay.second);

            // The radius from getRadius is added to and subtracted from the projected center
            // directly, so the box is a square around the center in map-point space.
            DoublePoint center = TransformUtil.DDMapPointForCoordinate(circle.getCenter());
            double radus = circle.getRadius();
            // The corner at (x - r, y + r) supplies left and bottom, and the opposite corner (x +
            // r, y - r) supplies right and top.
            LatLng latLng = TransformUtil.DDCoordinateForMapPoint(new DoublePoint(center.x - radus, center.y + radus));
            LatLng latLng2 = TransformUtil.DDCoordinateForMapPoint(new DoublePoint(center.x + radus, center.y - radus));
            // bounds in micro-degrees
            Rect rect = new Rect();
            // Multiplying by 1e6 and casting truncates to whole micro-degrees, so a longitude of
            // 116.3974561 becomes 116397456.
            rect.left = (int) (latLng.longitude * 1e6);
            rect.bottom = (int) (latLng.latitude * 1e6);
            rect.right = (int) (latLng2.longitude * 1e6);
            rect.top = (int) (latLng2.latitude * 1e6);
            return rect;
        }
        return null;
    }

    @Override
    public RectF getPixel20Bound(String circleId, float rotate) {
        // not implemented
        return null;
    }

    @Override
    public void setOptions(String circleId, CircleOptions circleOptions) {
        GLOverlayView circle = getCircle(circleId);
        if (circle != null) {
            // The whole option set is converted again through the same adapter as addCircle and
            // replaces the view's options in one call.
            circle.updateOption(circleOptionAdapter.convert(circleOptions, viewManager));
        }
    }

    @Override
    public void clearCircles() {
    }

    @Override
    public LatLngBounds getBounds(LatLng center, double radius) {
        // A null center returns null. A radius of exactly 0 returns a box whose two corners are
        // both the center.
        if (center == null) {
            return null;
        }
        if (radius == 0) {
            return new LatLngBounds(center, center);
        }

        LatLng l = center;

        // dArr[0] is used as longitude and dArr[1] as latitude, because the LatLng built below
        // takes latitude first.
        double[] dArr = MathsUtils.offsetByDistance(l.longitude, l.latitude, radius);

        //经纬度转换
        DoublePoint doublePoint0 = Tranform2Piex20Utils.latLngToPixel20(l, null);
        DoublePoint doublePoint1 = Tranform2Piex20Utils.latLngToPixel20(new LatLng(dArr[1], dArr[0]), null);
        //距离
        double distance = Math.sqrt(Math.pow((doublePoint1.x - doublePoint0.x), 2)
                + Math.pow((doublePoint1.y - doublePoint0.y), 2));
        // The corners are offset by the same distance on both axes and converted back to LatLng,
        // giving a square in pixel-20 space.
        LatLng latLng2 = Tranform2Piex20Utils.pixel20ToLatLng(new DoublePoint(doublePoint0.x - distance, doublePoint0.y + distance), null);
        LatLng latLng3 = Tranform2Piex20Utils.pixel20ToLatLng(new DoublePoint(doublePoint0.x + distance, doublePoint0.y - distance), null);
        return new LatLngBounds(latLng2, latLng3);
    }
}
