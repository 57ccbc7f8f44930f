package com.didi.hawaii.mapsdkv2.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.didi.map.outer.model.LatLng;

/**
 * An Android view shown on the map at a geographic position (a marker view, an info window). The
 * view sits in a layout over the map; after each frame the map renders, and after its position
 * changes, it is moved to the position's screen point, less its anchor. It has no engine overlay.
 */
public class GLAndroidView extends GLOverlayView implements FrameCallback {

    @NonNull
    public final GLViewManager viewManager;
    @NonNull
    public final FrameLayout layout;
    public final View view;
    public volatile LatLng position;
    public final float anchorX;
    public final float anchorY;
    /** The position's last screen point {x, y}; null until it is worked out. */
    public volatile int[] screenPoint;
    /** The position changed since the view was last moved. */
    public volatile boolean positionChanged;

    public GLAndroidView(@NonNull GLViewManager viewManager, @NonNull Option option,
                         @NonNull FrameLayout layout) {
        super(option);
        this.viewManager = viewManager;
        this.layout = layout;
        this.view = option.view;
        this.position = option.position;
        this.anchorX = option.anchorX;
        this.anchorY = option.anchorY;
    }

    @Override
    public void onAdded() {
        viewManager.addFrameCallback(this);
        final int[] point = computeScreenPoint();
        viewManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() == null) {
                    layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            v.removeOnLayoutChangeListener(this);
                            moveTo(screenPoint);
                        }
                    });
                }
                view.setAlpha(alpha);
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
                moveTo(point);
            }
        });
    }

    @Override
    public void onRemove() {
        viewManager.removeFrameCallback(this);
        viewManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                layout.removeView(view);
            }
        });
    }

    @Override
    public void onFrameBefore() {
    }

    /** A rendered frame may have moved the camera; a changed position moves the view too. */
    @Override
    public void onFrameFinish(boolean rendered) {
        if (rendered || positionChanged) {
            positionChanged = false;
            final int[] point = computeScreenPoint();
            viewManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    moveTo(point);
                }
            });
        }
    }

    /** Places the view so that its anchor lies on the point (nothing before the point is known). */
    public final void moveTo(int[] point) {
        if (point == null) {
            return;
        }
        view.setTranslationX(point[0] - anchorX * view.getWidth());
        view.setTranslationY(point[1] - anchorY * view.getHeight());
    }

    /** Works out the position's screen point through the map; null before the view is added. */
    public int[] computeScreenPoint() {
        LatLng target = position;
        if (mMapCanvas == null || target == null) {
            return null;
        }
        float[] point = mMapCanvas.toScreenLocation(target);
        screenPoint = new int[]{Math.round(point[0]), Math.round(point[1])};
        return screenPoint;
    }

    public int[] getScreenPoint() {
        return screenPoint;
    }

    public void setPosition(LatLng position) {
        setGeoPosition(position);
    }

    /** The view moves with the next frame, which is asked for here. */
    public void setGeoPosition(LatLng position) {
        this.position = position;
        positionChanged = true;
        if (mParent != null) {
            mParent.requestRenderIfReady();
        }
    }

    public LatLng getGeoPosition() {
        return position;
    }

    @Override
    public void onSetVisible(final boolean visible) {
        viewManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onSetAlpha(final float alpha) {
        viewManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.setAlpha(alpha);
            }
        });
    }

    /** The engine overlays the view is drawn with: none. */
    public int[] getIndices() {
        return new int[0];
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    /** The view, where it stands and which of its points (fractions of its size) marks it. */
    public static class Option extends GLOverlayView.Option {
        public View view;
        public LatLng position;
        public float anchorX = 0.5f;
        public float anchorY = 0.5f;
    }
}
