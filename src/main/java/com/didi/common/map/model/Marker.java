package com.didi.common.map.model;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.Collections;
import java.util.List;

/**
 * A marker on the map: the common side of a vendor's marker. It keeps its options, so what the
 * caller set can be read back whatever the vendor supports.
 */
public final class Marker implements IMapElement {
    public IMarkerDelegate delegate;
    public MarkerOptions options;
    public Context context;
    public Object tag;
    private Map.OnInfoWindowClickListener infoWindowClickListener;

    public Marker(IMarkerDelegate delegate, MarkerOptions options) {
        this.delegate = delegate;
        this.options = options;
    }

    public Marker(Context context, IMarkerDelegate delegate, MarkerOptions options) {
        this(delegate, options);
        this.context = context;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    @Override
    public void setOptions(IMapElementOptions mapElementOptions) {
        if (!(mapElementOptions instanceof MarkerOptions)) {
            return;
        }
        try {
            delegate.applyOptions((MarkerOptions) mapElementOptions);
            options = (MarkerOptions) mapElementOptions;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    @Override
    public String getId() {
        try {
            return delegate.getId();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return null;
        }
    }

    @Override
    public Object getElement() {
        return delegate.getElement();
    }

    public LatLng getPosition() {
        return options == null ? null : options.getPosition();
    }

    public void setPosition(LatLng latLng) {
        try {
            delegate.setPosition(latLng);
            if (options != null) {
                options.setPosition(latLng);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    @Override
    public List<LatLng> getPoints() {
        LatLng position = getPosition();
        return position == null ? Collections.<LatLng>emptyList() : Collections.singletonList(position);
    }

    public BitmapDescriptor getIcon() {
        return options == null ? null : options.getIcon();
    }

    public void setIcon(Context context, BitmapDescriptor descriptor) {
        try {
            delegate.setIcon(context, descriptor);
            if (options != null) {
                options.setIcon(descriptor);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setIcon(BitmapDescriptor descriptor) {
        setIcon(context, descriptor);
    }

    public void setAnchor(float anchorU, float anchorV) {
        try {
            delegate.setAnchor(anchorU, anchorV);
            if (options != null) {
                options.setAnchor(anchorU, anchorV);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setAlpha(float alpha) {
        try {
            delegate.setAlpha(alpha);
            if (options != null) {
                options.setAlpha(alpha);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public float getAlpha() {
        return options == null ? 1f : options.getAlpha();
    }

    public void setRotation(float rotation) {
        try {
            delegate.setRotation(rotation);
            if (options != null) {
                options.setRotation(rotation);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public float getRotation() {
        return options == null ? 0f : options.getRotation();
    }

    public void setTitle(String title) {
        try {
            delegate.setTitle(title);
            if (options != null) {
                options.setTitle(title);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setSnippet(String snippet) {
        try {
            delegate.setSnippet(snippet);
            if (options != null) {
                options.setSnippet(snippet);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setTouchableContent(String content) {
        try {
            delegate.setTouchableContent(content);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setDraggable(boolean draggable) {
        try {
            delegate.setDraggable(draggable);
            if (options != null) {
                options.setDraggable(draggable);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setFlat(boolean flat) {
        try {
            delegate.setFlat(flat);
            if (options != null) {
                options.setFlat(flat);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setClickable(boolean clickable) {
        try {
            delegate.setClickable(clickable);
            if (options != null) {
                options.setClickable(clickable);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    @Override
    public boolean isClickable() {
        try {
            return delegate.isClickable();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return options != null && options.isClickable();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        try {
            delegate.setVisible(visible);
            if (options != null) {
                options.setVisible(visible);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    @Override
    public boolean isVisible() {
        try {
            return delegate.isVisible();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return options == null || options.isVisible();
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        try {
            delegate.setZIndex(zIndex);
            if (options != null) {
                options.setZIndex(zIndex);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    @Override
    public int getZIndex() {
        return options == null ? 0 : options.getZIndex();
    }

    public void remove() {
        try {
            delegate.remove();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setOnClickListener(Map.OnMarkerClickListener listener) {
        try {
            delegate.setOnMarkerClickListener(listener, this);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public Map.OnMarkerClickListener getOnClickListener() {
        try {
            return delegate.getOnMarkerClickListener(this);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return null;
        }
    }

    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
        try {
            delegate.setOnInfoWindowClickListener(listener, this);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    /** The listener last set by setOnInfoWindowClickListener, or null. */
    public Map.OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return infoWindowClickListener;
    }

    public void setOnDragListener(Map.OnMarkerDragListener listener) {
        try {
            delegate.setOnMarkerDragListener(listener, this);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter) {
        try {
            delegate.setInfoWindowAdapter(adapter, this);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setInfoWindowAnimationAdapter(Map.InfoWindowAnimationAdapter adapter) {
        try {
            delegate.setInfoWindowAnimationAdapter(adapter, this);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setInfoWindowOptions(MarkerInfoWindowOptions infoWindowOptions) {
        try {
            delegate.setInfoWindowOptions(infoWindowOptions);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setInfoWindowEnable(boolean enabled) {
        try {
            delegate.setInfoWindowEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public boolean isInfoWindowEnable() {
        try {
            return delegate.isInfoWindowEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return false;
        }
    }

    public void showInfoWindow() {
        setInfoWindowEnable(true);
        try {
            delegate.getInfoWindow2();
            if (options != null) {
                options.setInfoWindowShown(true);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void hideInfoWindow() {
        try {
            delegate.hideInfoWindow();
            if (options != null) {
                options.setInfoWindowShown(false);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public boolean isInfoWindowShown() {
        try {
            return delegate.isInfoWindowShown();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return options != null && options.isInfoWindowShown();
        }
    }

    public Rect getScreenRect() {
        try {
            return delegate.getIconRect();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return null;
        }
    }

    public Rect getInfoWindowScreenRect() {
        try {
            return delegate.getInfoWindowRect();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return null;
        }
    }

    public PointF getPixelPosition() {
        try {
            return delegate.getPixelPosition();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return null;
        }
    }

    public void setOffset(PointF offset) {
        try {
            delegate.setOffset(offset);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public PointF getOffset() {
        try {
            return delegate.getOffset();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return new PointF();
        }
    }

    public void setScale(PointF scale) {
        try {
            delegate.setScale(scale);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void startAnimation(Animation animation) {
        try {
            delegate.startAnimation(animation);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setAnimationListener(AnimationListener listener) {
        try {
            delegate.setAnimationListener(listener);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Marker)) {
            return false;
        }
        String id = getId();
        return id != null && id.equals(((Marker) o).getId());
    }

    @Override
    public int hashCode() {
        String id = getId();
        return id == null ? 0 : id.hashCode();
    }
}
