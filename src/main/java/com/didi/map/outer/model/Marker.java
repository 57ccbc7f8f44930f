package com.didi.map.outer.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.animation.AlphaAnimation;
import com.didi.map.outer.model.animation.Animation;
import com.didi.map.outer.model.animation.AnimationSet;
import com.didi.map.outer.model.animation.RotateAnimation;
import com.didi.map.outer.model.animation.ScaleAnimation;
import com.didi.map.outer.model.animation.TranslateAnimation;

/**
 * A marker on a {@link DidiMap}: it keeps its own options, listeners and info window state. The
 * map engine that would draw it is not rebuilt, so an animation jumps to its end state.
 */
public class Marker implements IMapElement {

    private final DidiMap map;
    private final String id;
    private MarkerOptions options;
    private DidiMap.OnMarkerClickListener onClickListener;
    private DidiMap.OnInfoWindowClickListener onInfoWindowClickListener;
    private DidiMap.OnMarkerDragListener onDragListener;
    private DidiMap.MultiPositionInfoWindowAdapter infoWindowAdapter;
    private Animation animation;
    private Animation.AnimationListener animationListener;
    private View[] infoWindowViews;
    private PointF scale;
    private String strFileName;
    private int lableType;
    private boolean bubbleInfoWindow;
    private boolean onTapMapViewBubbleHidden;
    private boolean fixingPointEnable;
    private Point fixingPoint;
    private String touchableContent;
    private boolean removed;
    private int infoWindowGravity = Gravity.TOP;
    private MarkerInfoWindowOption markerInfoOption;

    public Marker(DidiMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.options = new MarkerOptions(options);
    }

    public String getId() {
        return id;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setMarkerOptions(MarkerOptions options) {
        if (options != null) {
            this.options = new MarkerOptions(options);
        }
    }

    public void remove() {
        if (!removed) {
            removed = true;
            infoWindowViews = null;
            if (map != null) {
                map.removeMarker(this);
            }
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
        if (!visible) {
            infoWindowViews = null;
        }
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    public void setZIndex(float zIndex) {
        options.zIndex(zIndex);
    }

    public float getRotateAngle() {
        return options.getRotateAngle();
    }

    public void setRotateAngle(float angle) {
        options.rotateAngle(angle);
    }

    public float getAlpha() {
        return options.getAlpha();
    }

    public void setAlpha(float alpha) {
        options.alpha(alpha);
    }

    public void setAnchor(float u, float v) {
        options.anchor(u, v);
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    /** Lays the icon on the ground over the given bounds. */
    public void setGroundIcon(LatLngBounds bounds, BitmapDescriptor icon) {
        options.ground(true).groundBounds(bounds).icon(icon);
    }

    public boolean isClickable() {
        return options.isClickable();
    }

    public void setClickable(boolean clickable) {
        options.clickable(clickable);
    }

    public void setDraggable(boolean draggable) {
        options.draggable(draggable);
    }

    public boolean isDraggable() {
        return options.isDraggable();
    }

    public void setTitle(String title) {
        options.title(title);
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void setSnippet(String snippet) {
        options.snippet(snippet);
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void setAvoidAnnocation(boolean avoid) {
        options.avoidAnnocation(avoid);
    }

    public PointF getScale() {
        return scale;
    }

    public void setScale(PointF scale) {
        this.scale = scale;
    }

    public PointF getOffset() {
        return options.getOffset();
    }

    public void setOffset(PointF offset) {
        if (offset != null) {
            options.offset(offset.x, offset.y);
        }
    }

    public void setFixingPointEnable(boolean enable) {
        fixingPointEnable = enable;
    }

    public boolean isFixingPointEnable() {
        return fixingPointEnable;
    }

    /** Pins the marker to a screen point while fixing is enabled. */
    public void setFixingPoint(int x, int y) {
        fixingPoint = new Point(x, y);
    }

    public Point getFixingPoint() {
        return fixingPoint;
    }

    public void setStrFileName(String name) {
        strFileName = name;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public void setLableType(int type) {
        lableType = type;
    }

    public int getLableType() {
        return lableType;
    }

    public void setTouchableContent(String content) {
        touchableContent = content;
    }

    public String getTouchableContent() {
        return touchableContent;
    }

    public void setOnClickListener(DidiMap.OnMarkerClickListener listener) {
        onClickListener = listener;
    }

    public DidiMap.OnMarkerClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnInfoWindowClickListener(DidiMap.OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public DidiMap.OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }

    public void setOnDragListener(DidiMap.OnMarkerDragListener listener) {
        onDragListener = listener;
    }

    public DidiMap.OnMarkerDragListener getOnDragListener() {
        return onDragListener;
    }

    // ---- info window ----

    public void setInfoWindowAdapter(DidiMap.MultiPositionInfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setInfoWindowEnable(boolean enable) {
        options.infoWindowEnable(enable);
        if (!enable) {
            infoWindowViews = null;
        }
    }

    public boolean isInfoWindowEnable() {
        return options.isInfoWindowEnable();
    }

    public void setAutoOverturnInfoWindow(boolean autoOverturn) {
        options.autoOverturnInfoWindow(autoOverturn);
    }

    public boolean isInfoWindowAutoOverturn() {
        return options.isInfoWindowAutoOverturn();
    }

    public void setBubbleInfoWindow(boolean bubble) {
        bubbleInfoWindow = bubble;
    }

    public boolean isBubbleInfoWindow() {
        return bubbleInfoWindow;
    }

    public void setOnTapMapViewBubbleHidden(boolean hidden) {
        onTapMapViewBubbleHidden = hidden;
    }

    public boolean isOnTapMapViewBubbleHidden() {
        return onTapMapViewBubbleHidden;
    }

    /**
     * Asks the adapter for the window's views and keeps them as shown; nothing shows while the
     * window is disabled, the marker hidden or no adapter set.
     */
    public void showInfoWindow() {
        if (removed || !isInfoWindowEnable() || !isVisible() || infoWindowAdapter == null
                || (markerInfoOption != null && !markerInfoOption.isVisible())) {
            return;
        }
        View[] views = infoWindowGravity == Gravity.BOTTOM
                ? infoWindowAdapter.getOverturnInfoWindow(this) : infoWindowAdapter.getInfoWindow(this);
        if (views == null || views.length == 0) {
            View content = infoWindowAdapter.getInfoContents(this);
            views = content == null ? null : new View[]{content};
        }
        infoWindowViews = views == null || views.length == 0 ? null : views;
        if (infoWindowViews != null && map != null) {
            map.onInfoWindowShown(this);
        }
    }

    /** Shows the window on the given side of the marker (Gravity.TOP or BOTTOM, overturned). */
    public void showInfoWindowWithGravity(int gravity) {
        infoWindowGravity = gravity;
        showInfoWindow();
    }

    /** An option that hides the window takes a shown one down. */
    public void setMarkerInfoOption(MarkerInfoWindowOption option) {
        markerInfoOption = option;
        if (option != null && !option.isVisible()) {
            hideInfoWindow();
        }
    }

    public void hideInfoWindow() {
        infoWindowViews = null;
    }

    public boolean isInfoWindowShown() {
        return infoWindowViews != null;
    }

    /** The shown window's views, or null. */
    public View[] getInfoWindowViews() {
        return infoWindowViews;
    }

    /** The shown window's place on screen: above the marker's icon (below it when overturned), as wide as its widest view. */
    public RectF getInfoWindowScreenRect() {
        Rect iconRect = getScreenRect();
        if (infoWindowViews == null || iconRect == null) {
            return null;
        }
        int width = 0;
        int height = 0;
        for (View view : infoWindowViews) {
            if (view == null) {
                continue;
            }
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = Math.max(width, view.getMeasuredWidth());
            height = Math.max(height, view.getMeasuredHeight());
        }
        float centerX = iconRect.exactCenterX();
        if (infoWindowGravity == Gravity.BOTTOM) {
            return new RectF(centerX - width / 2f, iconRect.bottom, centerX + width / 2f, iconRect.bottom + height);
        }
        return new RectF(centerX - width / 2f, iconRect.top - height, centerX + width / 2f, iconRect.top);
    }

    // ---- screen place ----

    /** Where the icon stands on screen, placed by its anchor about the marker's point. */
    public Rect getScreenRect() {
        if (map == null || getPosition() == null) {
            return null;
        }
        Point point = map.getProjection().toScreenLocation(getPosition());
        int width = 0;
        int height = 0;
        BitmapDescriptor icon = options.getIcon();
        Context context = map.getMapView() == null ? null : map.getMapView().getContext();
        Bitmap bitmap = icon == null || context == null ? null : icon.getBitmap(context);
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        if (scale != null) {
            width = (int) (width * scale.x);
            height = (int) (height * scale.y);
        }
        int left = point.x - (int) (width * options.getAnchorU());
        int top = point.y - (int) (height * options.getAnchorV());
        return new Rect(left, top, left + width, top + height);
    }

    /** Where the marker stands, in millionths of a degree (left/right longitude, top/bottom latitude). */
    @Override
    public Rect getBound() {
        LatLng p = getPosition();
        if (p == null) {
            return null;
        }
        int lat = (int) Math.round(p.latitude * 1E6);
        int lng = (int) Math.round(p.longitude * 1E6);
        return new Rect(lng, lat, lng, lat);
    }

    @Override
    public RectF getPixel20Bound(float scale) {
        Rect rect = getScreenRect();
        return rect == null ? null : new RectF(rect);
    }

    // ---- animation ----

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        animationListener = listener;
    }

    /**
     * Runs the set animation. No engine draws the frames, so the marker takes the end state at
     * once, and the listeners hear the start and the end.
     */
    public boolean startAnimation() {
        Animation anim = animation;
        if (anim == null) {
            return false;
        }
        notifyStart(anim);
        applyEnd(anim);
        notifyEnd(anim);
        return true;
    }

    /** Stops a move: the marker stays where it stands. */
    public void cancelMoveAnimation() {
        animation = null;
    }

    private void notifyStart(Animation anim) {
        if (animationListener != null) {
            animationListener.onAnimationStart();
        }
        if (anim.getAnimationListener() != null) {
            anim.getAnimationListener().onAnimationStart();
        }
    }

    private void notifyEnd(Animation anim) {
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
        if (anim.getAnimationListener() != null) {
            anim.getAnimationListener().onAnimationEnd();
        }
    }

    private void applyEnd(Animation anim) {
        if (anim instanceof AnimationSet) {
            for (Animation child : ((AnimationSet) anim).getAnimationList()) {
                applyEnd(child);
            }
        } else if (anim instanceof AlphaAnimation) {
            setAlpha(((AlphaAnimation) anim).getToAlpha());
        } else if (anim instanceof ScaleAnimation) {
            ScaleAnimation s = (ScaleAnimation) anim;
            setScale(new PointF(s.getToX(), s.getToY()));
        } else if (anim instanceof RotateAnimation) {
            setRotateAngle(((RotateAnimation) anim).getToAngle());
        } else if (anim instanceof TranslateAnimation) {
            TranslateAnimation t = (TranslateAnimation) anim;
            t.setLatLngFrom(getPosition());
            setPosition(t.getLatLngTo());
        }
    }
}
