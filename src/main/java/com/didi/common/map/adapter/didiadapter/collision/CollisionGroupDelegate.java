/*
 * Adapts a native DiDi map CollisionGroup to the common ICollisionGroupDelegate interface,
 * converting common models to native types through Converter before each call. addMarker builds a
 * native collision overlay from the options, wraps it in a CollisionMarkerDelegate and then in a
 * common CollisionMarker. The route, clear and remove calls are forwarded to the wrapped group and
 * are skipped when the group is null.
 */
package com.didi.common.map.adapter.didiadapter.collision;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.common.map.model.collision.ICollisionGroupDelegate;
import com.didi.map.outer.model.CollisionGroup;

import java.util.List;

public class CollisionGroupDelegate implements ICollisionGroupDelegate {
    /**
     * Native group that every call forwards to; when it is null, setPositions, clear and remove do
     * nothing.
     */
    public CollisionGroup group;

    public CollisionGroupDelegate(CollisionGroup group) {
        this.group = group;
    }

    @Override
    public CollisionMarker addMarker(CollisionMarkerOption options) {
        // Null options return null and create no overlay.
        if (options != null) {
            com.didi.map.outer.model.CollisionMarker collisionMarker = group.addCollisionOverlay(Converter.toDidiCollisionMarkerOption(options));
            CollisionMarkerDelegate delegate = new CollisionMarkerDelegate(collisionMarker);
            CollisionMarker marker = new CollisionMarker(delegate);
            // The caller's common options are kept on the wrapper so they can be read back without
            // converting the native marker's options.
            marker.setOptions(options);
            return marker;
        } else {
            return null;
        }
    }

    @Override
    public void setPositions(List<LatLng> latLngList) {
        if (group != null) {
            group.addRoute4Collision(Converter.toDidiLatLngList(latLngList));
        }
    }

    @Override
    public void clear() {
        if (group != null) {
            group.clearRoute4Collision();
        }
    }

    @Override
    public void remove() {
        if (group != null) {
            group.remove();
        }
    }
}
