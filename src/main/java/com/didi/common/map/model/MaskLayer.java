/*
 * Wraps a mask-layer delegate as a map element and keeps a reference to the MaskLayerOptions last
 * applied. Writes go to the delegate first and are copied into those options only if the delegate
 * did not throw; failures are logged through MapExceptionHandler.logNotExistException. Visibility,
 * z-index and clickability are read from the stored options alone, so until setOptions succeeds
 * they report false, 0 and false. Identity rests on the delegate's id, which getId, equals and
 * hashCode all use.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.IMaskLayerDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.common.map.model.throwable.MapRuntimeException;

import java.util.List;

public final class MaskLayer implements IMapElement {
    public IMaskLayerDelegate delegate;
    /**
     * Null until setOptions succeeds. It holds the caller's object itself, so the caller's later
     * edits to it change what the getters report without reaching the delegate.
     */
    public MaskLayerOptions options;

    public MaskLayer(IMaskLayerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public List<LatLng> getPoints() {
        return null;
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

    /**
     * Unlike the setters, this rethrows as MapRuntimeException instead of logging, so equals and
     * hashCode can throw too.
     */
    @Override
    public String getId() {
        try {
            return delegate.getId();
        } catch (MapNotExistApiException e) {
            throw new MapRuntimeException(e);
        }
    }

    @Override
    public MaskLayerOptions getOptions() {
        return options;
    }

    @Override
    public void setOptions(IMapElementOptions options) {
        // Null, or any other options type, is ignored without error.
        if (!(options instanceof MaskLayerOptions)) {
            return;
        }
        try {
            // The stored options are replaced only after applyOptions returns, so a failed apply
            // leaves the previous options in place.
            this.delegate.applyOptions((MaskLayerOptions) options);
            this.options = (MaskLayerOptions) options;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setTimeout(long timeout) {
        try {
            this.delegate.setLayerId(timeout);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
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
    public Object getElement() {
        return delegate.getElement();
    }

    @Override
    public boolean equals(Object obj) {
        // The type check comes first, so null gives false. A layer whose id is null equals only
        // itself, and hashCode gives it 0.
        if (!(obj instanceof MaskLayer)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        String id = getId();
        if (id == null) {
            return false;
        }
        return id.equals(((MaskLayer) obj).getId());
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
}
