/*
 * Wraps a marker-group delegate as a map element and forwards each marker add, remove, lookup and
 * update, and each group-wide setting, to that delegate. Every delegating call catches
 * MapNotExistApiException and hands it to MapExceptionHandler.handleNotExistException. If the
 * handler returns, the method gives a fixed fallback (false, null, 0 or true) in place of the
 * delegate's answer, so a caller cannot tell a failed call from a genuine result. The group keeps
 * no state besides the delegate.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.IMarkerGroupDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * marker合成类
 */
public final class MarkerGroup implements IMapElement {
    /**
     * Public and non-final, so it can be swapped after construction, and each call reads it
     * afresh. A null delegate makes the delegating methods throw NullPointerException, which the
     * catch blocks do not handle.
     */
    public IMarkerGroupDelegate delegate;

    public MarkerGroup(IMarkerGroupDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Reports true once the delegate call returns without the exception. Any result of the add
     * itself is not consulted, so true does not prove the marker was newly added.
     */
    public boolean addMarker(Marker marker) {
        try {
            delegate.addMarker(marker);
            return true;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
            return false;
        }
    }

    public void removeMarker(Marker marker) {
        try {
            delegate.removeMarker(marker);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    /**
     * Removes one marker at a time, and a delegate failure stops the loop there. For example, with
     * [a, b, c] and a failure on b, only a is removed. A null list throws NullPointerException
     * from the for-each, which the catch does not handle.
     */
    public void removeMarkers(List<Marker> markers) {
        try {
            for (Marker marker : markers) {
                delegate.removeMarker(marker);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    public boolean containsMarker(Marker marker) {
        try {
            return delegate.containsMarker(marker);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
            return false;
        }
    }

    public boolean updateMarker(Marker marker, MarkerOptions markerOptions) {
        try {
            return delegate.updateMarker(marker, markerOptions);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
            return false;
        }
    }

    public boolean updateMarkerById(String markerId, MarkerOptions options) {
        try {
            return delegate.updateMarkerById(markerId, options);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
            return false;
        }
    }

    public boolean setMarkerVisibility(Marker marker, boolean visibility) {
        try {
            return delegate.setMarkerDraggable(marker, visibility);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
            return false;
        }
    }

    public boolean setMarkerVisibilityById(String markerId, boolean visibility) {
        try {
            return delegate.setMarkerEnabledById(markerId, visibility);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
            return false;
        }
    }

    public void setCollisionEnabled(boolean visibility) {
        try {
            delegate.setMarkersDraggable(visibility);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    public void setClickable(boolean clickable) {
        try {
            delegate.setMarkersVisible(clickable);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    /**
     * Checks membership first and clears only an id that is present, so the result says whether
     * there was anything to remove. If containsMarkerId succeeds but clearMarkerById throws, the
     * method still returns false even though the id existed.
     */
    public boolean removeMarkerIdIfExists(String markerId) {
        try {
            boolean exists = delegate.containsMarkerId(markerId);
            if (exists) {
                delegate.clearMarkerById(markerId);
            }
            return exists;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
            return false;
        }
    }

    public boolean containsMarkerById(String markerId) {
        try {
            return delegate.containsMarkerId(markerId);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
            return false;
        }
    }

    public void removeMarkerById(String markerId) {
        try {
            delegate.clearMarkerById(markerId);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }

    }

    /**
     * Always null; the delegate is not asked.
     */
    @Override
    public Object getElement() {
        return null;
    }

    @Override
    public void setVisible(boolean visible) {
        try {
            delegate.setMarkersVisible(visible);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        try {
            delegate.setZIndex(zIndex);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    /**
     * Falls back to null when the delegate throws, so callers keying groups by id must allow a
     * null id.
     */
    @Override
    public String getId() {
        try {
            return delegate.getId();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
        return null;
    }

    /**
     * Throws directly instead of handling the exception. The override declares no throws clause,
     * so the exception is unchecked and reaches the caller; setOptions below does the same.
     */
    @Override
    public IMapElementOptions getOptions() {
        throw new MapNotExistApiException();
    }

    @Override
    public void setOptions(IMapElementOptions options) {
        throw new MapNotExistApiException();
    }

    /**
     * The fallback 0 cannot be told apart from a real z-index of 0.
     */
    @Override
    public int getZIndex() {
        try {
            return delegate.getZIndex();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
        return 0;
    }

    @Override
    public List<LatLng> getPoints() {
        return null;
    }

    /**
     * On failure this reports true, while isClickable below reports false.
     */
    @Override
    public boolean isVisible() {
        try {
            return delegate.isVisible();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
        return true;
    }

    @Override
    public boolean isClickable() {
        try {
            return delegate.isClickable();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
        return false;
    }

    /**
     * Returns null rather than an empty list when the delegate throws, so callers iterating the
     * result need a null check.
     */
    public List<String> getMarkerIds() {
        try {
            return delegate.getMarkerIds();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
        return null;
    }
}
