/*
 * Stands in for a line overlay when no real map is present. Every setter, listener registration,
 * animation call, applyOptions and remove does nothing. The getters return fixed defaults: an
 * empty id, false for visibility and clickability, z-index 0, a null element and a null center
 * point. Because nothing is stored, reading a value back after setting it still gives the default.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * Interface 实现空类。
 */
public class LineDelegate implements ILineDelegate {
    /**
     * The id is not stored, so getId cannot report it.
     */
    public LineDelegate(String id) {
    }

    @Override
    public String getId() throws MapNotExistApiException {
        return "";
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setWidth(float width) throws MapNotExistApiException {

    }

    @Override
    public void setGeodesic(boolean isGeodesic) {

    }

    @Override
    public void setDashColor(int color) throws MapNotExistApiException {

    }

    @Override
    public void setDashLength(double length) throws MapNotExistApiException {

    }

    /**
     * Index and point are ignored and no bounds check happens, so any index is accepted without
     * error.
     */
    @Override
    public void setPoint(int index, LatLng point) {

    }

    @Override
    public void setPoints(List<LatLng> points) throws MapNotExistApiException {

    }

    @Override
    public void setColor(int color) throws MapNotExistApiException {

    }

    @Override
    public void setTexture(Bitmap bitmap) throws MapNotExistApiException {

    }

    @Override
    public void setAlpha(float alpha) throws MapNotExistApiException {

    }

    @Override
    public void setMultiColorInfo(LineOptions.MultiColorLineInfo[] multiColorLineInfos) throws MapNotExistApiException {

    }

    @Override
    public void setColorIndex(int index) throws MapNotExistApiException {

    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {

    }

    @Override
    public void setZIndex2(int zIndex) throws MapNotExistApiException {

    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        return 0;
    }

    @Override
    public void remove() throws MapNotExistApiException {

    }

    @Override
    public void setVisible(boolean flag) throws MapNotExistApiException {

    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }

    @Override
    public Object getElement() {
        return null;
    }

    @Override
    public void applyOptions(LineOptions options) throws MapNotExistApiException {

    }

    /**
     * The listener is not stored, so line clicks never reach it.
     */
    @Override
    public void setOnLineClickListener(Map.OnLineClickListener listener, Line line) throws MapNotExistApiException {

    }

    /**
     * The animation listener is dropped and startAnimation does nothing, so no animation callback
     * is ever delivered.
     */
    @Override
    public void setAnimationListener(AnimationListener listener) throws MapNotExistApiException {

    }

    @Override
    public void startAnimation(Animation animation) throws MapNotExistApiException {

    }

    /**
     * All four arguments are ignored; the point list does not change.
     */
    @Override
    public void addPoint(int index, LatLng point, int start, int end) {

    }

    @Override
    public com.didi.common.map.model.GeoPoint getCenterPoint() {
        // Returns null, so callers must check the result before using the center point.
        return null;
    }
}
