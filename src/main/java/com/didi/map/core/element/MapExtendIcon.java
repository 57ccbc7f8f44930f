package com.didi.map.core.element;

import com.didi.map.outer.model.LatLng;

/**
 * An extended event icon the map shows beside the traffic icons: its id, kind, position and the
 * event data that a click hands to the report panel.
 */
public class MapExtendIcon {

    private final long id;

    private final int itemType;

    private final LatLng latLng;

    private final byte[] data;

    public MapExtendIcon(long id, int itemType, LatLng latLng, byte[] data) {
        this.id = id;
        this.itemType = itemType;
        this.latLng = latLng;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public byte[] getData() {
        return data;
    }
}
