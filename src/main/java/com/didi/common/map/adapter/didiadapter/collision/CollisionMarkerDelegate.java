/*
 * Wraps a native DiDi map CollisionMarker behind the common ICollisionMarkerDelegate interface.
 * Setters forward to the native marker after converting common types through Converter. Getters
 * read either the live marker (size, alpha, visibility, clickability, screen bounds, id) or the
 * stored native option object (position, priority, type, z-index). That object is fetched in the
 * constructor and fetched again only by setOptions. With a null marker, most calls do nothing or
 * return 0, false, null or an empty id.
 */
package com.didi.common.map.adapter.didiadapter.collision;

import android.content.Context;
import android.graphics.Rect;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.ICollisionMarkerDelegate;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;

import java.util.List;

public class CollisionMarkerDelegate implements ICollisionMarkerDelegate {
    public CollisionMarker marker;
    /**
     * Type reported by getType when no option object is available, for example when the
     * constructor received a null marker.
     */
    public final int defaultType = 256;
    /**
     * Native option object last fetched from the marker; getPosition, getPriority, getType and
     * getZIndex read this object instead of asking the marker.
     */
    public CollisionMarkerOption option;

    public CollisionMarkerDelegate(CollisionMarker marker) {
        this.marker = marker;
        if (marker != null) {
            option = marker.getOptions();
        }
    }

    @Override
    public List<LatLng> getPositions() {
        // Always returns null; positions are not read from the native marker.
        return null;
    }

    @Override
    public int getWidth(Context context) {
        if (marker != null) {
            return marker.getWidth(context);
        }
        return 0;
    }


    @Override
    public void setOptions(com.didi.common.map.model.collision.CollisionMarkerOption collisionMarkerOption) {
        if (marker != null) {
            // Applies the converted option, then fetches the marker's options again so the
            // option-based getters follow the new settings.
            marker.setCollisionOption(Converter.toDidiCollisionMarkerOption(collisionMarkerOption));
            option = marker.getOptions();
        }
    }

    @Override
    public void setClickListener(final com.didi.common.map.model.collision.CollisionMarker.OnCollisionMarkerClickListener listener) {
        // Bridges the native click callback to the common listener, and both overloads return
        // false after notifying it. Neither the marker nor the listener is null-checked here, so
        // both must be non-null.
        marker.setOnClickListener(new DidiMap.OnCollisionMarkerClickListener() {
            @Override
            public boolean onMarkerClick(CollisionMarker marker) {
                listener.onMarkerClick();
                return false;
            }

            @Override
            public boolean onMarkerClick(CollisionMarker marker, float percent, float distance) {
                // Percent and distance are passed through unchanged to the common listener.
                listener.onMarkerClick(percent, distance);
                return false;
            }
        });
    }

    @Override
    public void setAlpha(float alpha) {
        if (marker != null) {
            marker.setAlpha(alpha);
        }
    }

    @Override
    public void setPriority(int priority) {
        if (marker != null) {
            marker.setPriority(priority);
        }
    }

    @Override
    public float getAlpha() {
        if (marker != null) {
            return marker.getAlpha();
        }
        return 0;
    }

    @Override
    public Object getElement() {
        if (marker != null) {
            // Exposes the native marker itself, so holders of the element get the DiDi type rather
            // than the common wrapper.
            return marker;
        }
        return null;
    }

    @Override
    public String getId() {
        if (marker != null) {
            return marker.getId();
        }
        // An empty id stands for a missing marker.
        return "";
    }

    @Override
    public LatLng getPosition() {
        if (option != null) {
            // Position comes from the stored option object, converted back to the common LatLng.
            return Converter.toCommonLatLng(option.getPosition());
        }
        return null;
    }

    @Override
    public int getPriority() {
        if (option != null) {
            return option.getPriority();
        }
        return 0;
    }

    @Override
    public int getType() {
        if (option != null) {
            return option.getType();
        }
        return defaultType;
    }

    @Override
    public int getZIndex() {
        if (option != null) {
            // The cast to int truncates toward zero for a floating value, e.g. 2.7 becomes 2.
            return (int) option.getZIndex();
        }
        return 0;
    }

    @Override
    public Rect getBounds() {
        if (marker != null) {
            // Returns the marker's on-screen rectangle, not a geographic bound.
            return marker.getScreenRect();
        }
        return null;
    }

    @Override
    public int getHeight(Context context) {
        if (marker != null) {
            return marker.getHeight(context);
        }
        return 0;
    }

    @Override
    public boolean isClickable() {
        if (marker != null) {
            return marker.isClickable();
        }
        return false;
    }

    @Override
    public boolean isVisible() {
        if (marker != null) {
            return marker.isVisible();
        }
        return false;
    }

    @Override
    public void setPosition(LatLng position) {
        if (marker != null) {
            // Goes straight to the marker; the stored option object is not fetched again here, and
            // the same holds for setPriority, setType and setZIndex.
            marker.setPosition(Converter.convertToDidiLatLng(position));
        }
    }

    @Override
    public void setAnchors(List<AnchorBitmapDescriptor> descriptors) {
        if (marker != null) {
            marker.setAnchorBitmap(Converter.toDidiAnchorBitmapDescriptors(descriptors));
        }
    }

    @Override
    public void remove() {
        if (marker != null) {
            marker.remove();
        }
    }

    @Override
    public void setType(int type) {
        if (marker != null) {
            // Forwards to the native setCollisionType.
            marker.setCollisionType(type);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    @Override
    public void setZIndex(int index) {
        if (marker != null) {
            marker.setZIndex(index);
        }
    }
}
