package com.didi.map.outer.model;

import com.didi.map.outer.map.DidiMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Markers a {@link DidiMap} places so that they don't cover each other or the route lines given
 * for collision. No engine draws them here: the group keeps its markers and routes.
 */
public class CollisionGroup {

    private final DidiMap map;
    private final String id;
    private final CollisionGroupOption option;
    private final List<CollisionMarker> markers = new CopyOnWriteArrayList<>();
    private final List<List<LatLng>> routes = new CopyOnWriteArrayList<>();
    private int seed;
    private boolean removed;

    public CollisionGroup(DidiMap map, String id, CollisionGroupOption option) {
        this.map = map;
        this.id = id;
        this.option = option;
    }

    public String getId() {
        return id;
    }

    public CollisionMarker addCollisionOverlay(CollisionMarkerOption markerOption) {
        if (markerOption == null || removed) {
            return null;
        }
        CollisionMarker marker = new CollisionMarker(map, this, id + "_" + (++seed), markerOption);
        markers.add(marker);
        return marker;
    }

    void onMarkerRemoved(CollisionMarker marker) {
        markers.remove(marker);
    }

    /** A route line the group's markers keep clear of. */
    public void addRoute4Collision(List<LatLng> points) {
        if (points != null && !points.isEmpty()) {
            routes.add(new ArrayList<>(points));
        }
    }

    public void clearRoute4Collision() {
        routes.clear();
    }

    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        for (CollisionMarker marker : markers) {
            marker.remove();
        }
        routes.clear();
        if (map != null) {
            map.removeCollisionGroup(this);
        }
    }
}
