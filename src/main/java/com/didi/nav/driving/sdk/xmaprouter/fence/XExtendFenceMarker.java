/*
 * Draws and tracks polygons on the map that markerBuilderMap returns, each stored with a type and
 * a string tag in typedPolygons. addPolygon2 first removes any polygon that has the same type and
 * tag, so there is at most one per pair. removePolygon and clearPolygons remove polygons from both
 * the map and the list. handleMapTap looks only at polygons of type TYPE_ACTIVE and moves the
 * camera to bounds built from them and from the tapped point.
 */
package com.didi.nav.driving.sdk.xmaprouter.fence;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.nav.driving.sdk.xmaprouter.base.XBaseMarker;
import com.didi.nav.driving.sdk.xmaprouter.utils.XUtils;
import com.didi.nav.sdk.common.utils.MR2Log;

import java.util.ArrayList;
import java.util.List;

public class XExtendFenceMarker extends XBaseMarker {
    public static final String TAG = "XAllDispatchMarker";

    /**
     * The types are 0, 10 and 20. Only TYPE_ACTIVE affects getActivePolygons and tap handling.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_HIGHLIGHT = TYPE_DEFAULT + 10;
    public static final int TYPE_ACTIVE = TYPE_DEFAULT + 20;

    /**
     * Its constructor is private, so instances come from createTypedPolygon.
     */
    public static class TypedPolygon {
        public Polygon polygon;
        public String tag;
        public int type;

        private TypedPolygon() {
        }

        public static boolean isValid(TypedPolygon polygon) {
            return polygon != null && polygon.polygon != null;
        }
    }

    public XExtendFenceMarker(Context context, XMarkerBuilderMap builder) {
        super(context, builder);
    }

    /**
     * The list that add, find, remove and clear all share. Each entry's polygon is also on the map
     * until it is removed.
     */
    public ArrayList<TypedPolygon> typedPolygons = new ArrayList<>();

    /**
     * Returns false when there are no TYPE_ACTIVE polygons, and true after it moves the camera.
     */
    @Override
    public boolean handleMapTap(LatLng tappedPoint, DidiMap didiMap) {
        if (typedPolygons == null || typedPolygons.size() == 0) {
            return false;
        }
        List<Polygon> activePolygons = getActivePolygons();
        if (activePolygons == null || activePolygons.size() == 0) {
            return false;
        }

        ArrayList<LatLng> latLngs = new ArrayList<>();
        LatLngBounds.Builder builder = LatLngBounds.builder();

        for (Polygon polygon : activePolygons) {
            if (polygon == null) {
                continue;
            }
            builder.include(polygon.getPoints());
        }
        // The entries in activePolygons passed isValid, so the builder gets the points of every
        // active polygon.
        LatLngBounds bounds = builder.build();

        latLngs.add(bounds.northeast);
        latLngs.add(bounds.southwest);

        // The four points passed to the camera are the two bound corners and each corner's
        // mirrorPoint result against the tapped point.
        latLngs.add(XUtils.mirrorPoint(bounds.northeast, tappedPoint));
        latLngs.add(XUtils.mirrorPoint(bounds.southwest, tappedPoint));

        moveCameraToBounds(latLngs, didiMap);

        return true;
    }

    /**
     * Returns false for an empty tag, null options or a missing map, or when the map returns no
     * polygon. On success the new polygon is on the map and in typedPolygons.
     */
    public boolean addPolygon2(int type, String tag, PolygonOptions polygonOptions) {
        MR2Log.d(TAG, "addPolygon tag= " + tag + " options=" + polygonOptions);

        if (TextUtils.isEmpty(tag) == true) {
            return false;
        }

        if (polygonOptions == null) {
            return false;
        }

        if (markerBuilderMap == null || markerBuilderMap.getMap() == null) {
            return false;
        }

        // Replace an existing polygon with the same type and tag
        TypedPolygon existtedPolygon = findPolygon(type, tag);
        if (TypedPolygon.isValid(existtedPolygon)) {
            MR2Log.d(TAG, "remove first");
            // The old polygon leaves the map before its entry leaves the list.
            existtedPolygon.polygon.remove();
            typedPolygons.remove(existtedPolygon);
        }

        MR2Log.d(TAG, "addPolygon for new");
        Polygon addPolygon = markerBuilderMap.getMap().addPolygon(polygonOptions);

        // The old polygon is already gone at this point, so a failed add leaves no polygon at all
        // for this type and tag.
        if (addPolygon == null) {
            MR2Log.d(TAG, "addPolygon failed for sdk error");
            return false;
        }
        TypedPolygon typedPolygon = createTypedPolygon(type, tag, addPolygon);
        typedPolygons.add(typedPolygon);

        return true;
    }

    public final TypedPolygon createTypedPolygon(int type, String tag, Polygon polygon) {
        TypedPolygon typedPolygon = new TypedPolygon();
        typedPolygon.tag = tag;
        typedPolygon.type = type;
        typedPolygon.polygon = polygon;
        return typedPolygon;
    }

    /**
     * Returns null when the list is empty. When it has entries but none are TYPE_ACTIVE, it
     * returns an empty list.
     */
    public final List<Polygon> getActivePolygons() {
        if (typedPolygons == null || typedPolygons.size() == 0) {
            return null;
        }
        List<Polygon> polygonList = new ArrayList<>();
        for (TypedPolygon typedPolygon : typedPolygons) {
            if (TypedPolygon.isValid(typedPolygon)) {
                if (typedPolygon.type == TYPE_ACTIVE) {
                    polygonList.add(typedPolygon.polygon);
                }
            }
        }
        return polygonList;
    }

    /**
     * Returns the first valid entry that matches. TextUtils.equals treats two null tags as equal.
     */
    public final TypedPolygon findPolygon(int type, String tag) {
        if (typedPolygons == null || typedPolygons.size() == 0) {
            return null;
        }
        for (TypedPolygon polygon : typedPolygons) {
            if (!TypedPolygon.isValid(polygon)) {
                continue;
            }

            if (type == polygon.type && TextUtils.equals(tag, polygon.tag)) {
                return polygon;
            }
        }
        return null;
    }

    public void clearPolygons() {
        MR2Log.d(TAG, "onDestroy");
        if (typedPolygons != null && typedPolygons.size() > 0) {
            for (TypedPolygon polygon : typedPolygons) {
                if (!TypedPolygon.isValid(polygon)) {
                    continue;
                }

                polygon.polygon.remove();
            }
            // Clearing after the loop also drops entries that failed isValid and were never
            // removed from the map.
            typedPolygons.clear();
        }
    }


    /**
     * Returns true only if a valid matching polygon was found and removed from both the list and
     * the map.
     */
    public boolean removePolygon(int type, String tag) {
        MR2Log.d(TAG, "removePolygon tag= " + tag + "type=" + type);

        TypedPolygon existtedPolygon = findPolygon(type, tag);

        if (TypedPolygon.isValid(existtedPolygon)) {
            typedPolygons.remove(existtedPolygon);
            existtedPolygon.polygon.remove();
            return true;
        }

        return false;
    }
}
