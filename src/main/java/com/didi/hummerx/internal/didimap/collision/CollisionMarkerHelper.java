/*
 * Builds and places collision markers for a route label. createCollisionMarkerOption snapshots the
 * same child view inside four corner backgrounds and adds each bitmap as an anchor candidate.
 * createCollisionMarkerOptionSection describes the line the label attaches to. addCollisionMarker
 * clears the group, sets its positions and adds the marker, so the group ends with just that new
 * marker.
 */
package com.didi.hummerx.internal.didimap.collision;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.common.map.util.CollectionUtil;
import com.didi.hummerx.internal.didimap.R;
import com.didi.hummerx.internal.didimap.utils.MapUtil;
import com.didi.sdk.map.common.base.util.ZIndexUtil;

import java.util.List;

public class CollisionMarkerHelper {

    /**
     * Renders child on the bgResId background into a bitmap and adds that bitmap with the given
     * anchor; a null context, child or bitmap adds nothing.
     */
    private static void addCollisionMarkerView(Context context, int bgResId, View child, float anchorU, float anchorV, CollisionMarkerOption collisionMarkerOption) {
        if (context == null || child == null) {
            return;
        }
        FrameLayout containerLayout = new FrameLayout(context);
        containerLayout.setBackgroundResource(bgResId);

        containerLayout.addView(child);
        Bitmap bitmap = MapUtil.getViewBitmap(containerLayout);
        // A view can have only one parent, so child is detached here; without this, the next
        // call's addView would throw IllegalStateException.
        containerLayout.removeAllViews();

        if (bitmap != null) {
            AnchorBitmapDescriptor anchorBitmapDescriptor =
                    new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap), anchorU, anchorV);
            collisionMarkerOption.addAnchor(anchorBitmapDescriptor);
        }
    }

    public static CollisionMarkerOption createCollisionMarkerOption(Context context,
                                                                   CollisionMarkerOption.Section section,
                                                                   View child,
                                                                   int collisionPriority) {
        CollisionMarkerOption collisionMarkerOption = new CollisionMarkerOption(section);
        collisionMarkerOption.setType(32768);
        collisionMarkerOption.setAutoFade(false);
        collisionMarkerOption.setZIndex(ZIndexUtil.getZIndex(18));
        collisionMarkerOption.setCollisionEnabled(true);
        collisionMarkerOption.setPriority(collisionPriority);

        // Without a context no snapshot can be made, so the option comes back with its settings
        // but no anchors.
        if (context == null) {
            return collisionMarkerOption;
        }

        // Both factors are 0, so the four anchors are exactly (1,1), (0,1), (1,0) and (0,0), each
        // paired with the corner drawable whose name matches.
        int widthOffsetFactor = 0, heightOffsetFactor = 0;

        addCollisionMarkerView(context, R.drawable.djmap_description_up_left, child, widthOffsetFactor + 1f, heightOffsetFactor + 1f, collisionMarkerOption);
        addCollisionMarkerView(context, R.drawable.djmap_description_up_right, child, widthOffsetFactor - 0f, heightOffsetFactor + 1f, collisionMarkerOption);
        addCollisionMarkerView(context, R.drawable.djmap_description_down_left, child, widthOffsetFactor + 1f, heightOffsetFactor - 0f, collisionMarkerOption);
        addCollisionMarkerView(context, R.drawable.djmap_description_down_right, child, widthOffsetFactor - 0f, heightOffsetFactor - 0f, collisionMarkerOption);

        return collisionMarkerOption;
    }

    public static CollisionMarkerOption.Section createCollisionMarkerOptionSection(String routeId, List<LatLng> linePoints) {
        // The single x index 0 and y index size − 1 span the line from its first point to its
        // last; an empty or null list leaves both at 0.
        int xIndex[] = {0};
        int yIndex[] = {0};
        if (!CollectionUtil.isCollectionEmpty(linePoints)) {
            yIndex[0] = linePoints.size() - 1;
        }

        long sectionId = 0L;
        try {
            // Parsing as a double and then casting truncates a decimal id, so "42.9" becomes 42. A
            // null or non-numeric id throws, is caught, and leaves the version at 0.
            double dSectionId = Double.parseDouble(routeId);
            sectionId = (long) dSectionId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        CollisionMarkerOption.Section section = new CollisionMarkerOption.Section();
        section.version = sectionId;
        section.xIndices = xIndex;
        section.yIndices = yIndex;
        // The caller's list itself is stored here, not a copy.
        section.positions = linePoints;

        return section;
    }

    public static void removeCollisionMarker(CollisionGroup collisionGroup) {
        if (collisionGroup != null) {
            collisionGroup.clear();
        }
    }

    public static CollisionMarker addCollisionMarker(CollisionGroup collisionGroup, CollisionMarkerOption collisionMarkerOption, List<LatLng> linePoints) {
        CollisionMarker collisionMarker = null;

        // Clearing first removes any earlier label in the group, so repeated calls do not stack
        // markers.
        removeCollisionMarker(collisionGroup);

        // A null group makes the method return null without using the option.
        if (collisionGroup != null) {
            collisionGroup.setPositions(linePoints);
            collisionMarker = collisionGroup.addMarker(collisionMarkerOption);
        }

        return collisionMarker;
    }
}
