/*
 * Front for a collision group that forwards addMarker, setPositions, clear and remove to an
 * ICollisionGroupDelegate. When the delegate is null, every forwarded call does nothing.
 * addCollisionInfowindow is the exception: it works on the Marker directly and never touches the
 * delegate.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerInfoWindowOptions;

import java.util.List;

public class CollisionGroup {
    public ICollisionGroupDelegate delegate;

    public CollisionGroup(final ICollisionGroupDelegate delegate) {
        this.delegate = delegate;
    }

    public CollisionMarker addMarker(final CollisionMarkerOption options) {
        if (delegate != null) {
            // The marker returned is whatever the delegate builds; with no delegate the caller
            // gets null and must check for it.
            return delegate.addMarker(options);
        }
        return null;
    }

    public void setPositions(final List<LatLng> positions) {
        if (delegate != null) {
            delegate.setPositions(positions);
        }
    }

    public void clear() {
        if (delegate != null) {
            delegate.clear();
        }
    }

    public void remove() {
        if (delegate != null) {
            delegate.remove();
        }
    }

    /**
     * Puts the marker's info window (bottom centre over the marker) into the map's info-window
     * collision at the option's priority, so that a window of higher priority hides it.
     */
    public void addCollisionInfowindow(Marker marker, CollisionInfoWindowOptionDelegate option) {
        if (marker == null || option == null) {
            return;
        }
        // Both null checks above return silently, so this point is only reached with a marker and
        // an option.
        MarkerInfoWindowOptions windowOptions = new MarkerInfoWindowOptions();
        windowOptions.infoWindowCollisionEnable = true;
        windowOptions.collisionPriority = option.priority;
        marker.setInfoWindowOptions(windowOptions);
    }
}
