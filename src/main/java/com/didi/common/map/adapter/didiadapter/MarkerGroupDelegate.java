/*
 * Adapts an SDK MarkerGroup to the common IMarkerGroupDelegate, tracking membership only by marker
 * id. Common Marker objects are reduced to getId() before they reach the group, so two markers
 * with the same id count as one member. Methods that reach the group first check it for null and
 * then return false or null or do nothing. Z-index, visibility and the visibility setter always
 * throw MapNotExistApiException, isClickable is always false and getElement is always null.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IMarkerGroupDelegate;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.MarkerGroup;

import java.util.List;

public class MarkerGroupDelegate implements IMarkerGroupDelegate {
    public MarkerGroup markerGroup;
    public MarkerGroupDelegate(MarkerGroup markerGroup) {
        this.markerGroup = markerGroup;
    }

    @Override
    public void addMarkers(List<com.didi.common.map.model.Marker> markers) {
        if (markerGroup != null) {
            // Both the list and each marker in it must be non-null, since the loop and getId()
            // dereference them without a check.
            for (com.didi.common.map.model.Marker marker : markers) {
                markerGroup.addMarkerById(marker.getId());
            }
        }
    }

    @Override
    public void setMarkersVisible(boolean visible) {
        if (markerGroup != null) {
            markerGroup.setMarkerGroupOnTapMapBubblesHidden(visible);
        }
    }

    @Override
    public boolean containsMarker(com.didi.common.map.model.Marker marker) {
        if (markerGroup != null) {
            // Membership is decided by id lookup in the SDK group, not by object identity.
            return markerGroup.containMarkerById(marker.getId());
        }
        return false;
    }

    @Override
    public boolean removeMarkerById(String markerId) {
        if (markerGroup != null) {
            return markerGroup.removeMarkerById(markerId);
        }
        return false;
    }

    @Override
    public boolean updateMarker(com.didi.common.map.model.Marker marker, MarkerOptions markerOptions) {
        if (markerGroup != null) {
            // The common options are converted before the update. The SDK's boolean result is
            // returned, and false means no group.
            return markerGroup.updateMarkerOptionById(marker.getId(),Converter.convertMarkerOptions(markerOptions));
        }
        return false;
    }

    @Override
    public boolean containsMarkerId(String markerId) {
        if (markerGroup != null) {
            return markerGroup.containMarkerById(markerId);
        }
        return false;
    }

    @Override
    public boolean setMarkerDraggable(com.didi.common.map.model.Marker marker, boolean isDraggable) {
        if (markerGroup != null) {
            return markerGroup.setOnTapMapBubblesHiddenById(marker.getId(),isDraggable);
        }
        return false;
    }

    @Override
    public List<String> getMarkerIds() {
        if (markerGroup != null) {
            // Returns null, not an empty list, when there is no group.
            return markerGroup.getMarkerIdList();
        }

        return null;
    }

    @Override
    public Object getElement() {

        // Unlike MarkerDelegate, no SDK object is exposed here, even when a group exists.
        return null;
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (markerGroup != null) {
            return markerGroup.getId();
        }
        return null;
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    @Override
    public void setMarkersDraggable(boolean isDraggable) {
        if (markerGroup != null) {
            markerGroup.setMarkerGroupOnTapMapInfoWindowHidden(isDraggable);
        }
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    @Override
    public boolean removeMarker(com.didi.common.map.model.Marker marker) {
        if (markerGroup != null) {
            return markerGroup.removeMarkerById(marker.getId());
        }
        return false;
    }

    @Override
    public void addMarker(com.didi.common.map.model.Marker marker) {
        if (markerGroup != null) {
            markerGroup.addMarkerById(marker.getId());
        }
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (markerGroup != null) {
            // Empties the group through clear(). This delegate keeps its reference to the same
            // group afterwards.
            markerGroup.clear();
        }
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {

        throw new MapNotExistApiException();
    }

    @Override
    public boolean updateMarkerById(String markerId, MarkerOptions markerOptions) {
        if (markerGroup != null) {
            return markerGroup.updateMarkerOptionById(markerId,Converter.convertMarkerOptions(markerOptions));
        }
        return false;
    }

    @Override
    public void clearMarkerById(String markerId) throws MapNotExistApiException {
        if (markerGroup != null) {
            // Same SDK call as removeMarkerById, but the boolean outcome is discarded, so callers
            // cannot tell whether the id was present.
            markerGroup.removeMarkerById(markerId);
        }
    }

    @Override
    public boolean setMarkerEnabledById(String markerId, boolean enabled) {
        if (markerGroup != null) {
            return markerGroup.setOnTapMapBubblesHiddenById(markerId,enabled);
        }
        return false;
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }
}
