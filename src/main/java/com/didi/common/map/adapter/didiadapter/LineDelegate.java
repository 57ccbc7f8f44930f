/*
 * Adapts a map-engine Polyline to the common ILineDelegate so a line can be shown, edited and
 * clicked. Points and options become engine types through Converter, and the options conversion
 * also takes the stored Context. Most members first test the polyline for null and then do nothing
 * or return a neutral value. setColor, setDashColor and setTexture instead always throw
 * MapNotExistApiException, and startAnimation and setAnimationListener do nothing. The click
 * listener is kept in a field and, when a polyline exists, wrapped in an engine click callback.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class LineDelegate implements ILineDelegate {
    public Polyline polyline;
    public Map.OnLineClickListener clickListener;
    /**
     * Only applyOptions uses this context, handing it to the options converter.
     */
    public Context context;

    public LineDelegate(Polyline polyline, Context context) {
        this.polyline = polyline;
        this.context = context;
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        if (polyline == null) {
            return false;
        }
        return polyline.isVisible();
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (polyline == null) {
            return;
        }
        polyline.setVisible(visible);
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        // A line counts as clickable exactly when a polyline is wrapped; no separate flag is
        // consulted.
        return polyline != null;
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (polyline == null) {
            return null;
        }
        return polyline.getId();
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (polyline == null) {
            return;
        }
        polyline.remove();
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if (polyline == null) {
            return;
        }
        polyline.setZIndex(zIndex);
    }

    @Override
    public void setZIndex2(int zIndex) throws MapNotExistApiException {
        // This routes to setZIndex, so both calls set the same polyline z-index and share its null
        // check.
        setZIndex(zIndex);
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        if (polyline == null) {
            return 0;
        }
        // The cast truncates a fractional z-index toward zero, so 3.9 becomes 3.
        return (int) polyline.getZIndex();
    }

    @Override
    public void setOnLineClickListener(final
                                       Map.OnLineClickListener listener,
                                       final Line line) throws MapNotExistApiException {
        // The listener is stored before the null test, so it is kept even when no polyline is
        // wrapped.
        clickListener = listener;
        if (polyline == null) {
            return;
        }

        // A null listener clears the engine callback so taps stop reaching any earlier listener.
        if (listener == null) {
            polyline.setOnPolylineClickListener(null);
            return;
        }

        // The engine's own polyline and tap position are dropped; the listener receives only the
        // common Line passed in here, captured as final.
        polyline.setOnPolylineClickListener(new DidiMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline, LatLng latLng) {
                listener.onLineClick(line);
            }
        });

    }

    @Override
    public void setPoints(List<com.didi.common.map.model.LatLng> points) throws MapNotExistApiException {
        if (polyline == null) {
            return;
        }
        // A null or empty list leaves the current points in place rather than clearing the line.
        // Otherwise each point is converted in order, so three common points give a three-entry
        // engine list.
        if (points != null && !points.isEmpty()) {
            List<LatLng> list = new ArrayList<>(points.size());
            for (com.didi.common.map.model.LatLng point : points) {
                list.add(Converter.convertToDidiLatLng(point));
            }
            polyline.setPoints(list);
        }

    }

    @Override
    public void setWidth(float width) {
        if (polyline == null) {
            return;
        }
        polyline.setPercent(width);

    }

    @Override
    public void setColor(int color) throws MapNotExistApiException {
        throw new MapNotExistApiException("No such method!");
    }

    @Override
    public void setDashColor(int color) throws MapNotExistApiException {
        throw new MapNotExistApiException("No such method!");
    }

    @Override
    public void setColorIndex(int colorIndex) throws MapNotExistApiException {
        if (polyline == null) {
            return;
        }
        polyline.setColor(colorIndex);

    }

    @Override
    public void setDashLength(double length) throws MapNotExistApiException {
        if (polyline == null) {
            return;
        }
        polyline.setWidth((float) length);
    }

    @Override
    public void setAlpha(float alpha) {
        if (polyline == null) {
            return;
        }
        polyline.setAlpha(alpha);

    }

    @Override
    public void applyOptions(LineOptions startOptions) throws MapNotExistApiException {
        if (polyline == null) {
            return;
        }
        // The context goes along because the options converter needs it to build the engine
        // options.
        polyline.setPolylineOptions(Converter.convertToDidiPolylineOptions(startOptions, context));
    }

    @Override
    public Object getElement() {
        // This hands out the wrapped Polyline itself, possibly null, unlike the circle and curve
        // delegates, whose getElement returns null.
        return polyline;
    }

    @Override
    public void startAnimation(Animation animation) throws MapNotExistApiException {
    }

    @Override
    public void setAnimationListener(AnimationListener listener) throws MapNotExistApiException {
    }

    @Override
    public void addPoint(int index, com.didi.common.map.model.LatLng point, int colorIndex, int minIndex) {
        if (polyline == null) {
            return;
        }
        // Only the point is converted; index, colorIndex and minIndex reach insertPoint unchanged.
        polyline.insertPoint(index, Converter.convertToDidiLatLng(point), colorIndex, minIndex);
    }

    @Override
    public void setTexture(Bitmap bitmap) throws MapNotExistApiException {
        throw new MapNotExistApiException("No such method!");
    }

    public void setLineCap(int lineCap) throws MapNotExistApiException {
        if (polyline == null) {
            return;
        }
        // Only 1 maps to true; 0, negatives and any other value give false, so 2 gives false.
        polyline.setLineCap(lineCap == 0 ? false : lineCap == 1 ? true : false);
    }

    @Override
    public GeoPoint getCenterPoint() {
        if (polyline == null) {
            return null;
        }
        com.didi.map.core.point.GeoPoint trueInsertPoint = polyline.getTrueInsertPoint();
        // The engine may report no insert point, and the center is then null, just as for a
        // missing polyline.
        if (trueInsertPoint != null) {
            return Converter.convertFromDidiGeoPoint(trueInsertPoint);
        }
        return null;
    }

    @Override
    public void setMultiColorInfo(LineOptions.MultiColorLineInfo[] multiColorLineInfos) throws MapNotExistApiException {
        // Splits the array into two parallel arrays of the same length. colors[i] takes entry i's
        // colorIndex and colorIndexes[i] takes its pointIndex. For example, entries {colorIndex 2,
        // pointIndex 0} and {colorIndex 5, pointIndex 10} give colors [2,5] and colorIndexes
        // [0,10]. A null array or polyline skips the call.
        if (null != multiColorLineInfos && null != polyline) {
            int[] colors = new int[multiColorLineInfos.length];
            int[] colorIndexes = new int[multiColorLineInfos.length];
            for (int i = 0; i < multiColorLineInfos.length; i++) {
                colors[i] = multiColorLineInfos[i].colorIndex;
                colorIndexes[i] = multiColorLineInfos[i].pointIndex;
            }
            polyline.setColors(colors, colorIndexes);
        }
    }

    @Override
    public void setGeodesic(boolean isGeodesic) {
        if(null != polyline) {
            polyline.setNaviRouteLineErase(isGeodesic);
        }
    }

    @Override
    public void setPoint(int index, com.didi.common.map.model.LatLng point) {
        if (polyline == null) {
            return;
        }
        // This uses the two-argument insertPoint, unlike addPoint, which also passes a color index
        // and a minimum index.
        polyline.insertPoint(index, Converter.convertToDidiLatLng(point));
    }
}
