package com.didi.common.map.model;

import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.Collections;
import java.util.List;

/**
 * A circle on the map: the common side of a vendor's circle, keeping its options.
 */
public final class Circle implements IMapElement {
    public ICircleDelegate delegate;
    public CircleOptions options;

    public Circle(ICircleDelegate delegate, CircleOptions options) {
        this.delegate = delegate;
        this.options = options;
    }

    public Circle(ICircleDelegate delegate) {
        this.delegate = delegate;
    }

    public void setCenter(LatLng center) {
        try {
            delegate.setCenter(center);
            if (options != null) {
                options.setCenter(center);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public LatLng getCenter() {
        return options == null ? null : options.getCenter();
    }

    public void setRadius(double radius) {
        try {
            delegate.setRadius(radius);
            if (options != null) {
                options.setRadius(radius);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public double getRadius() {
        return options == null ? 0 : options.getRadius();
    }

    public void setStrokeWidth(float width) {
        try {
            delegate.setStrokeWidth(width);
            if (options != null) {
                options.setStrokeWidth(width);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setStrokeColor(int color) {
        try {
            delegate.setStrokeColor(color);
            if (options != null) {
                options.setStrokeColor(color);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setFillColor(int color) {
        try {
            delegate.setFillColor(color);
            if (options != null) {
                options.setFillColor(color);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public int getFillColor() {
        return options == null ? 0 : options.getFillColor();
    }

    public int getStrokeColor() {
        return options == null ? 0 : options.getStrokeColor();
    }

    public void remove() {
        try {
            delegate.remove();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    @Override
    public String getId() {
        try {
            return delegate.getId();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return null;
        }
    }

    @Override
    public Object getElement() {
        return delegate.getElement();
    }

    @Override
    public CircleOptions getOptions() {
        return options;
    }

    @Override
    public void setOptions(IMapElementOptions options) {
        if (!(options instanceof CircleOptions)) {
            return;
        }
        try {
            delegate.applyOptions((CircleOptions) options);
            this.options = (CircleOptions) options;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    @Override
    public int getZIndex() {
        return options == null ? 0 : options.getZIndex();
    }

    @Override
    public void setZIndex(int zIndex) {
        try {
            delegate.setZIndex(zIndex);
            if (options != null) {
                options.setZIndex(zIndex);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    @Override
    public boolean isVisible() {
        return options == null || options.isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        try {
            delegate.setVisible(visible);
            if (options != null) {
                options.setVisible(visible);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    @Override
    public boolean isClickable() {
        return options != null && options.isClickable();
    }

    @Override
    public List<LatLng> getPoints() {
        LatLng center = getCenter();
        return center == null ? Collections.<LatLng>emptyList() : Collections.singletonList(center);
    }
}
