package com.didi.map.outer.model;

import com.didi.map.outer.map.DidiMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A group of the map's markers, held by their ids, changed together: whether a tap on the map
 * hides their bubbles and info windows. A marker of the group is changed through the map that
 * holds it; an id the map no longer holds is not changed.
 */
public class MarkerGroup {

    private final DidiMap map;
    private final String id;
    private final List<String> markerIds = new CopyOnWriteArrayList<>();
    private boolean onTapMapBubblesHidden;
    private boolean onTapMapInfoWindowHidden;

    public MarkerGroup(DidiMap map, String id) {
        this.map = map;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Takes the marker in once; it follows the group's tap setting from then on. */
    public void addMarkerById(String markerId) {
        if (markerId == null || markerIds.contains(markerId)) {
            return;
        }
        markerIds.add(markerId);
        Marker marker = findMarker(markerId);
        if (marker != null) {
            marker.setOnTapMapViewBubbleHidden(onTapMapBubblesHidden);
        }
    }

    public boolean removeMarkerById(String markerId) {
        return markerIds.remove(markerId);
    }

    public boolean containMarkerById(String markerId) {
        return markerIds.contains(markerId);
    }

    public List<String> getMarkerIdList() {
        return new ArrayList<>(markerIds);
    }

    /** Gives a marker of the group new options; false where the id is not in the group or on the map. */
    public boolean updateMarkerOptionById(String markerId, MarkerOptions options) {
        Marker marker = containMarkerById(markerId) ? findMarker(markerId) : null;
        if (marker == null || options == null) {
            return false;
        }
        marker.setMarkerOptions(options);
        return true;
    }

    public boolean setOnTapMapBubblesHiddenById(String markerId, boolean hidden) {
        Marker marker = containMarkerById(markerId) ? findMarker(markerId) : null;
        if (marker == null) {
            return false;
        }
        marker.setOnTapMapViewBubbleHidden(hidden);
        return true;
    }

    public void setMarkerGroupOnTapMapBubblesHidden(boolean hidden) {
        onTapMapBubblesHidden = hidden;
        for (String markerId : markerIds) {
            setOnTapMapBubblesHiddenById(markerId, hidden);
        }
    }

    /** Whether a tap on the map closes the info windows of the group's markers. */
    public void setMarkerGroupOnTapMapInfoWindowHidden(boolean hidden) {
        onTapMapInfoWindowHidden = hidden;
    }

    /** Empties the group; its markers stay on the map. */
    public void clear() {
        markerIds.clear();
    }

    private Marker findMarker(String markerId) {
        for (Marker marker : map.getMarkers()) {
            if (markerId.equals(marker.getId())) {
                return marker;
            }
        }
        return null;
    }
}
