/*
 * Wraps a polygon delegate as a map element. Each style or display change goes to the delegate
 * and, when that succeeds, is copied into the PolygonOptions last accepted by setOptions. Getters
 * answer from those options only, so before setOptions succeeds they give null points, 0 for
 * colours and width, and false and 0 for the rest. Delegate failures on writes are logged through
 * MapExceptionHandler.logNotExistException and leave the stored options unchanged. getId turns
 * them into MapRuntimeException instead, which equals and hashCode then pass on.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.common.map.model.throwable.MapRuntimeException;

import java.util.List;

public final class Polygon implements IMapElement {
    public IPolygonDelegate delegate;
    /**
     * Null until setOptions succeeds. The caller's object is kept by reference, so its later edits
     * change what the getters return.
     */
    public PolygonOptions options;

    public Polygon(IPolygonDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public List<LatLng> getPoints() {
        // Returns the options' own list rather than a copy, so changing it changes the stored
        // options.
        return options == null ? null : options.getPoints();
    }

    @Override
    public PolygonOptions getOptions() {
        return options;
    }

    @Override
    public void setOptions(IMapElementOptions options) {
        // Null, or any other options type, is ignored silently, and the options are stored only
        // once applyOptions returns.
        if (!(options instanceof PolygonOptions)) {
            return;
        }
        try {
            this.delegate.applyOptions((PolygonOptions) options);
            this.options = (PolygonOptions) options;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setFillColor(int color) {
        try {
            this.delegate.setFillColor(color);
            if (options != null) {
                options.setFillColor(color);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public int getFillColor() {
        // With stored options whose fill was never set this returns their default -1; with no
        // options at all it returns 0.
        return options == null ? 0 : options.getFillColor();
    }

    public void setStrokeWidth(int width) {
        try {
            this.delegate.setStrokeWidth(width);
            if (options != null) {
                options.setStrokeWidth(width);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public int getStrokeWidth() {
        // The stored width is a float and is truncated here: 2.7f gives 2, and the unset default
        // -1f gives -1.
        return options == null ? 0 : (int) options.getStrokeWidth();
    }

    public void setStrokeColor(int color) {
        try {
            this.delegate.setStrokeColor(color);
            if (options != null) {
                options.setStrokeColor(color);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public int getStrokeColor() {
        return options == null ? 0 : options.getStrokeColor();
    }

    @Override
    public void setVisible(boolean visible) {
        try {
            this.delegate.setVisible(visible);
            if (options != null) {
                options.setVisible(visible);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        try {
            this.delegate.setZIndex(zIndex);
            if (options != null) {
                options.setZIndex(zIndex);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    /**
     * get id
     */
    @Override
    public String getId() {
        try {
            return this.delegate.getId();
        } catch (MapNotExistApiException e) {
            throw new MapRuntimeException(e);
        }
    }

    @Override
    public Object getElement() {
        return this.delegate.getElement();
    }

    @Override
    public boolean isVisible() {
        return options == null ? false : options.isVisible();
    }

    @Override
    public int getZIndex() {
        return options == null ? 0 : options.getZIndex();
    }

    @Override
    public boolean isClickable() {
        return options == null ? false : options.isClickable();
    }

    /**
     * 返回HashCode
     */
    @Override
    public int hashCode() {
        String id = getId();
        if (id == null) {
            return 0;
        }
        return id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Polygon)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // A polygon whose id is null equals only itself, and hashCode gives it 0.
        String id = getId();
        if (id == null) {
            return false;
        }
        return id.equals(((Polygon) obj).getId());
    }
}
