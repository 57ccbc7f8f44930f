/*
 * Holds one map annotation's id, name, position, POI id and POI type. All are set once in the
 * constructor, and the class only exposes getters.
 */
package com.didi.map.core.element;

import com.didi.map.outer.model.LatLng;

public class MapAnnotation {
    private long mId;

    private LatLng mPosition;

    private String mName;

    private final long mPoiId;

    private final int itemType;

    private static final int POI_TYPE_NONE = 0;

    private static final int POI_TYPE_BUSSTATION = 1;

    private static final int POI_TYPE_SUBWAYSTATION = 2;

    /**
     * The type is stored as given, so any int passes through to getPoiType, not only the three
     * POI_TYPE values declared above.
     */
    public MapAnnotation(long id, String name, LatLng position, long poiId, int type) {
        mId = id;
        mPosition = position;
        mName = name;
        mPoiId = poiId;
        itemType = type;
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public long getPoiId(){
        return mPoiId;
    }

    public int getPoiType(){
        return itemType;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
