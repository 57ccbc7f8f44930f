/*
 * Wraps a platform collision marker behind ICollisionMarkerDelegate and keeps a local
 * CollisionMarkerOption record of its settings. Position, priority, type, alpha, size, bounds, id
 * and element are read from the delegate. Z-index, clickability and visibility are read from the
 * stored options. Most setters write to both the options and the delegate so the two stay in step.
 * Each call is guarded against a missing delegate or options and then falls back to a fixed
 * default or does nothing.
 */
package com.didi.common.map.model.collision;

import android.content.Context;
import android.graphics.Rect;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.model.LatLng;

import java.util.List;

public class CollisionMarker implements IMapElement {
    /**
     * Null until setOptions receives a CollisionMarkerOption; until then getZIndex gives 0 and
     * isClickable and isVisible give false.
     */
    public CollisionMarkerOption options;
    public ICollisionMarkerDelegate delegate;
    /**
     * Fallback for getType when there is no delegate; 256 equals
     * CollisionMarkerOption.TYPE_DEFAULT.
     */
    public final int defaultType = 256;

    public CollisionMarker(final ICollisionMarkerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public List<LatLng> getPoints() {
        return null;
    }

    @Override
    public void setOptions(IMapElementOptions options) {
        if (!(options instanceof CollisionMarkerOption)) {
            return;
        }
        this.options = (CollisionMarkerOption) options;
        if (delegate != null) {
            delegate.setOptions(this.options);
        }
    }

    public int getWidth(Context context) {
        if (delegate != null) {
            return delegate.getWidth(context);
        }
        return 0;
    }

    @Override
    public CollisionMarkerOption getOptions() {
        return options;
    }

    /**
     * Read from the delegate rather than from options, so it reports what the delegate holds.
     */
    public LatLng getPosition() {
        if (delegate != null) {
            return delegate.getPosition();
        }
        return null;
    }

    public int getPriority() {
        if (delegate != null) {
            return delegate.getPriority();
        }
        return 0;
    }

    public Rect getBounds() {
        if (delegate != null) {
            return delegate.getBounds();
        }
        return null;
    }

    @Override
    public Object getElement() {
        if (delegate != null) {
            return delegate.getElement();
        }
        return null;
    }

    @Override
    public String getId() {
        if (delegate != null) {
            return delegate.getId();
        }
        return null;
    }

    @Override
    public int getZIndex() {
        if (options != null) {
            return options.getZIndex();
        }
        return 0;
    }

    public int getType() {
        // Without a delegate this is 256, even if options carry another type.
        if (delegate != null) {
            return delegate.getType();
        }
        return defaultType;
    }

    public int getHeight(Context context) {
        if (delegate != null) {
            return delegate.getHeight(context);
        }
        return 0;
    }

    @Override
    public boolean isClickable() {
        if (options != null) {
            return options.isClickable();
        }
        return false;
    }

    @Override
    public boolean isVisible() {
        if (options != null) {
            return options.isVisible();
        }
        return false;
    }

    public float getAlpha() {
        // With no delegate this is 0, which differs from the option's own default scale of 1.
        if (delegate != null) {
            return delegate.getAlpha();
        }
        return 0f;
    }

    public void remove() {
        if (delegate != null) {
            delegate.remove();
        }
    }

    /**
     * Only the delegate receives the anchors; the anchors list in options is left as it was.
     */
    public void setAnchors(
            final List<AnchorBitmapDescriptor> anchors) {
        if (delegate != null) {
            delegate.setAnchors(anchors);
        }
    }

    public void setClickListener(final OnCollisionMarkerClickListener listener) {
        if (delegate != null) {
            delegate.setClickListener(listener);
        }
    }

    /**
     * Options are updated first and then the delegate, so getOptions and the platform marker both
     * carry the new position.
     */
    public void setPosition(final LatLng position) {
        if (options != null) {
            options.setPosition(position);
        }
        if (delegate != null) {
            delegate.setPosition(position);
        }
    }

    public void setPriority(final int priority) {
        if (options != null) {
            options.setPriority(priority);
        }
        if (delegate != null) {
            delegate.setPriority(priority);
        }
    }

    public void setType(final int type) {
        if (options != null) {
            options.setType(type);
        }
        if (delegate != null) {
            delegate.setType(type);
        }
    }

    public void setAlpha(final float scale) {
        if (options != null) {
            options.setScale(scale);
        }
        if (delegate != null) {
            delegate.setAlpha(scale);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Here the delegate is updated before options, the reverse of the setters above.
        if (delegate != null) {
            delegate.setVisible(visible);
        }
        if (options != null) {
            options.setVisible(visible);
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        if (delegate != null) {
            delegate.setZIndex(zIndex);
        }
        if (options != null) {
            options.setZIndex(zIndex);
        }
    }

    /**
     * Both methods return a boolean; the second also receives clickX and clickY.
     */
    public interface OnCollisionMarkerClickListener {
        boolean onMarkerClick();
        boolean onMarkerClick(float clickX, float clickY);
    }
}
