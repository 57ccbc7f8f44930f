/*
 * Adapts a map-engine Circle to ICircleDelegate, forwarding visibility, removal, z-index, center,
 * radius, stroke, fill and whole-option updates. Each method that touches the circle first tests
 * it for null and then either does nothing or returns a neutral value (false, 0). Centers and
 * options pass through Converter to become engine types. isClickable, getId and getElement give
 * fixed answers without consulting the circle.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.Circle;

public class CircleDelegate implements ICircleDelegate {

    public Circle circle;

    public CircleDelegate(Circle circle) {
        this.circle = circle;
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        if (circle == null) {
            return false;
        }
        return circle.isVisible();
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (circle == null) {
            return;
        }
        circle.setVisible(visible);
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }

    @Override
    public String getId() throws MapNotExistApiException {
        return null;
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (circle == null) {
            return;
        }
        circle.remove();
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if (circle == null) {
            return;
        }
        circle.setZIndex(zIndex);
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        if (circle == null) {
            return 0;
        }
        // The cast truncates a fractional z-index toward zero, so 2.7 is reported as 2.
        return (int) circle.getZIndex();
    }

    @Override
    public void setCenter(LatLng center) throws MapNotExistApiException {
        if (circle == null) {
            return;
        }
        // Converter turns the common LatLng into the engine's LatLng before the circle sees it.
        circle.setCenter(Converter.convertToDidiLatLng(center));
    }


    @Override
    public void setRadius(double radius) throws MapNotExistApiException {
        if (circle == null) {
            return;
        }
        circle.setRadius(radius);
    }

    @Override
    public void setStrokeWidth(float width) throws MapNotExistApiException {
        if (circle == null) {
            return;
        }
        circle.setStrokeWidth(width);
    }

    @Override
    public void setStrokeColor(int color) throws MapNotExistApiException {
        if (circle == null) {
            return;
        }
        circle.setStrokeColor(color);
    }

    @Override
    public void setFillColor(int color) throws MapNotExistApiException {
        if (circle == null) {
            return;
        }
        circle.setFillColor(color);

    }

    /**
     * The whole CircleOptions is converted and applied in one call, as an alternative to the
     * single-field setters above.
     */
    @Override
    public void applyOptions(CircleOptions circleOptions) throws MapNotExistApiException {
        if (circle != null) {
            circle.setOptions(Converter.convertToDidiCircleOptions(circleOptions));
        }
    }

    @Override
    public Object getElement() {
        return null;
    }
}
