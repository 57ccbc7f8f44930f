package com.didi.map.outer.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.map.outer.map.DidiMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker of a {@link CollisionGroup}. It shows the first of its anchored icons, placed by that
 * icon's anchor, and keeps its priority and collision type.
 */
public class CollisionMarker extends Marker {

    private final DidiMap map;
    private final CollisionGroup group;
    private CollisionMarkerOption option;
    private DidiMap.OnCollisionMarkerClickListener collisionClickListener;

    public CollisionMarker(DidiMap map, CollisionGroup group, String id, CollisionMarkerOption option) {
        super(map, id, option);
        this.map = map;
        this.group = group;
        setCollisionOption(option);
    }

    @Override
    public CollisionMarkerOption getOptions() {
        return option;
    }

    public void setCollisionOption(CollisionMarkerOption option) {
        if (option == null) {
            return;
        }
        this.option = option;
        setMarkerOptions(option);
        showFirstAnchor();
    }

    public void setAnchorBitmap(List<AnchorBitmapDescriptor> anchors) {
        List<AnchorBitmapDescriptor> kept = new ArrayList<>(anchors == null ? new ArrayList<AnchorBitmapDescriptor>() : anchors);
        option.getAllAnchorBitmap().clear();
        for (AnchorBitmapDescriptor anchor : kept) {
            option.addAnchorBitmap(anchor);
        }
        showFirstAnchor();
    }

    private void showFirstAnchor() {
        List<AnchorBitmapDescriptor> anchors = option.getAllAnchorBitmap();
        if (!anchors.isEmpty()) {
            AnchorBitmapDescriptor first = anchors.get(0);
            setIcon(first.getIcon());
            setAnchor(first.getAnchorX(), first.getAnchorY());
        }
    }

    @Override
    public void setPosition(LatLng position) {
        super.setPosition(position);
        option.position(position);
    }

    @Override
    public void setZIndex(float zIndex) {
        super.setZIndex(zIndex);
        option.zIndex(zIndex);
    }

    public void setCollisionType(int type) {
        option.type(type);
    }

    public void setPriority(int priority) {
        option.priority(priority);
    }

    public void setOnClickListener(DidiMap.OnCollisionMarkerClickListener listener) {
        collisionClickListener = listener;
    }

    /** The shown icon's width in pixels; 0 without one. */
    public int getWidth(Context context) {
        Bitmap bitmap = shownBitmap(context);
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight(Context context) {
        Bitmap bitmap = shownBitmap(context);
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    private Bitmap shownBitmap(Context context) {
        List<AnchorBitmapDescriptor> anchors = option.getAllAnchorBitmap();
        if (anchors.isEmpty() || anchors.get(0).getIcon() == null) {
            return null;
        }
        return anchors.get(0).getIcon().getBitmap(context);
    }

    @Override
    public void remove() {
        super.remove();
        if (group != null) {
            group.onMarkerRemoved(this);
        }
    }
}
