/*
 * Draws the user's position on a map as an arrow marker, an avatar marker and an accuracy circle.
 * Each overlay has an options object that holds the wanted state: updates change the options
 * first, then create any missing overlay and copy the options onto it through the sync methods.
 * onLocationUpdate is the normal path and clears the error state, while showErrorState swaps in
 * error icons and removes the circle. clearOverlays removes all three overlays but keeps the
 * options, so a later update recreates them. The visible, errorState and showAccuracyCircle flags
 * decide whether the circle exists.
 */
package com.didi.hummer_map.element.location;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.animation.LinearInterpolator;

import com.didi.hummer.hummer_sdk.R;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;

public class MyLocationMarker {
    /**
     * Bounds for the circle radius in updateAccuracyRadius: below 30 the circle is removed, and
     * above 400 the radius is clamped.
     */
    public static final int MIN_RADIUS = 30;
    public static final int MAX_RADIUS = 400;
    /**
     * Radius last applied, starting at 0; the next radius is animated from it.
     */
    public int lastRadius;

    public DidiMap map;
    public Context context;

    public MarkerOptions arrowOptions;
    public Marker arrowMarker;
    public float bearing;

    public MarkerOptions avatarOptions;
    public Marker avatarMarker;

    public CircleOptions circleOptions;
    public Circle accuracyCircle;

    public String viewId;
    public String tag;
    public boolean markerVisible = true;
    /**
     * Visibility requested through setVisible, which addMarkers and onLocationUpdate follow.
     */
    public boolean visible = true;
    /**
     * Set while the error icons are shown. It keeps setMarkersVisible from adding the circle until
     * onLocationUpdate clears it.
     */
    public boolean errorState = false;
    public boolean showAccuracyCircle = true;

    public MyLocationMarker(Context context, DidiMap map, String viewId, String tag) {
        this.context = context;
        this.map = map;

        this.arrowOptions = new MarkerOptions();
        this.viewId = viewId;
        this.tag = tag;

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.location_arrow);
        this.arrowOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        this.arrowOptions.anchor(0.5f, 0.5f);
        this.arrowOptions.zIndex(85);

        avatarOptions = new MarkerOptions();
        Bitmap bitmap1 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.location_avator);
        avatarOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap1));
        avatarOptions.anchor(0.5f, 0.5f);
        avatarOptions.zIndex(85);

        this.circleOptions = new CircleOptions();
        this.circleOptions.fillColor(Color.parseColor("#0D7F00FF"));
        this.circleOptions.strokeWidth(1);
        this.circleOptions.strokeColor(Color.parseColor("#1A7F00FF"));
        // The radius stays 0 until updateAccuracyRadius sets a real value on the live circle.
        this.circleOptions.radius(0);
    }

    public void addMarkers() {
        // Returns at the first marker that already exists, so the avatar is added, and visibility
        // applied, only in a call that also adds the arrow.
        if (arrowOptions == null)
            return;
        if (arrowMarker != null)
            return;
        arrowMarker = map.addMarker(arrowOptions);

        if (avatarOptions == null)
            return;
        if (avatarMarker != null)
            return;
        avatarMarker = map.addMarker(avatarOptions);

        setMarkersVisible(visible);
    }

    public boolean areMarkersVisible() {
        return arrowMarker != null && avatarMarker != null && arrowMarker.isVisible() && avatarMarker.isVisible();
    }

    public void clearOverlays() {
        if (null != arrowMarker) {
            arrowMarker.remove();
            arrowMarker = null;
        }

        if (null != avatarMarker) {
            avatarMarker.remove();
            avatarMarker = null;
        }

        if (null != accuracyCircle) {
            accuracyCircle.remove();
            accuracyCircle = null;
        }
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    /**
     * Applies the radius and copies center, colors and stroke again from circleOptions to the live
     * circle. It does nothing once the circle is removed, so animation frames that run after
     * removal have no effect.
     */
    public final void updateCircleRadius(int radius) {
        if (null != this.accuracyCircle && null != this.circleOptions) {
            this.accuracyCircle.setRadius(radius);
            this.accuracyCircle.setCenter(this.circleOptions.getCenter());
            this.accuracyCircle.setFillColor(this.circleOptions.getFillColor());
            this.accuracyCircle.setStrokeColor(this.circleOptions.getStrokeColor());
            this.accuracyCircle.setStrokeWidth(this.circleOptions.getStrokeWidth());
        }
    }

    public void setShowAccuracyCircle(boolean show) {
        this.showAccuracyCircle = show;
        // Turning the circle off removes it at once. Turning it on only sets the flag, and the
        // circle returns on the next onLocationUpdate.
        if (!show) {
            if (this.accuracyCircle != null && map != null) {
                this.accuracyCircle.remove();//隐藏精度圈
                this.accuracyCircle = null;
            }
        }
    }


    public void setMarkerClickListener(DidiMap.OnMarkerClickListener listener) {
        if (arrowMarker != null && avatarMarker != null) {
            this.arrowMarker.setOnClickListener(listener);
            this.avatarMarker.setOnClickListener(listener);
        }
    }

    public final void setMarkersVisible(boolean visible) {
        if (arrowMarker != null && avatarMarker != null) {
            arrowMarker.setVisible(visible);
            avatarMarker.setVisible(visible);
        }

        if (visible) {
            // The circle is not recreated while the error state is shown.
            if (null == accuracyCircle && !this.errorState) {
                accuracyCircle = map.addCircle(circleOptions);
            }
        } else if (accuracyCircle != null) {
            accuracyCircle.remove();
            accuracyCircle = null;
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        setMarkersVisible(visible);
    }

    public final void syncArrowMarker() {
        if (null == arrowMarker || null == arrowOptions) return;

        arrowMarker.setIcon(arrowOptions.getIcon());
        arrowMarker.setPosition(arrowOptions.getPosition());
        arrowMarker.setRotateAngle(arrowOptions.getRotateAngle());
        arrowMarker.setAnchor(arrowOptions.getAnchorU(), arrowOptions.getAnchorV());
        arrowMarker.setAlpha(arrowOptions.getAlpha());
    }

    public boolean rotateArrow(float bearing) {
        // Rotation needs a position, which only onLocationUpdate or showErrorState sets, and a
        // live arrow. A false result tells the caller that nothing was rotated.
        if (null != arrowOptions && null != arrowOptions.getPosition()) {
            if (arrowMarker != null) {
                arrowOptions.rotateAngle(bearing);
                arrowMarker.setRotateAngle(arrowOptions.getRotateAngle());
                return true;
            }
        }
        return false;
    }

    public void syncAvatarMarker() {
        if (avatarMarker == null) {
            return;
        }
        avatarMarker.setIcon(this.avatarOptions.getIcon());
        avatarMarker.setPosition(this.avatarOptions.getPosition());
        avatarMarker.setAnchor(this.avatarOptions.getAnchorU(), this.avatarOptions.getAnchorV());
        avatarMarker.setAlpha(this.avatarOptions.getAlpha());
    }

    /**
     * Static entry point that each animation frame uses to apply the animated radius.
     */
    public static void setRadiusFromAnimation(MyLocationMarker marker, int radius) {
        marker.updateCircleRadius(radius);
    }

    public void updateAccuracyRadius(float accuracy) {
        if (null == accuracyCircle) {
            return;
        }
        // The accuracy is truncated, not rounded, so 29.9 gives 29 and the circle is removed. That
        // path returns before lastRadius is stored, so the old value stays as the next animation
        // start.
        int radius = (int) accuracy;
        // Too small an accuracy, or the circle is switched off: drop the circle
        if (radius < MIN_RADIUS || !showAccuracyCircle) {
            if (null != accuracyCircle) {
                accuracyCircle.remove();
                accuracyCircle = null;
            }
            return;
        }
        if (radius > MAX_RADIUS) {
            radius = MAX_RADIUS;
        }
        // There is no animation for the first radius (lastRadius 0) or an unchanged one. Otherwise
        // the radius moves linearly over 500 ms: with lastRadius 50, an accuracy of 612.7 gives
        // 612, which is clamped to 400 and animated from 50 to 400.
        if (radius == lastRadius || lastRadius == 0) {
            updateCircleRadius(radius);
        } else {
            final ValueAnimator animator = ValueAnimator.ofInt(lastRadius, radius);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    MyLocationMarker.setRadiusFromAnimation(MyLocationMarker.this, value);
                }

            });
            animator.setDuration(500);
            animator.start();
        }

        // The new radius is stored at once, before the animation ends, so the next update starts
        // from this target rather than from the radius on screen.
        lastRadius = radius;
    }

    public void onLocationUpdate(LatLng latLng, float accuracyRadius) {
        if (latLng == null)
            return;
        // A fresh fix leaves the error state, and the normal icons set below replace the error
        // ones.
        errorState = false;

        this.avatarOptions.position(latLng);
        this.avatarOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_avator));

        this.arrowOptions.position(latLng);
        this.arrowOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_arrow));
        this.circleOptions.center(latLng);

        if (avatarMarker == null && avatarOptions != null) {
            addMarkers();
        }

        if (arrowMarker == null && arrowOptions != null) {
            addMarkers();
        }

        // The circle is added whenever visible is true, even with showAccuracyCircle off; in that
        // case updateAccuracyRadius removes it again.
        if (accuracyCircle == null && visible) {
            accuracyCircle = map.addCircle(this.circleOptions);
        }
        // Syncing runs after the markers exist, so new and existing markers both get the new
        // position and icon.
        this.syncArrowMarker();
        this.syncAvatarMarker();
        this.updateAccuracyRadius(accuracyRadius);
    }

    public void showErrorState(LatLng latLng) {
        // A null position removes every overlay instead of showing the error.
        if (latLng == null) {
            this.clearOverlays();
            return;
        }

        errorState = true;
        int id;
        id = R.drawable.location_arrow_error;

        if (null != this.accuracyCircle) {
            this.accuracyCircle.remove();
            this.accuracyCircle = null;
        }

        if (null == arrowOptions) {
            arrowOptions = new MarkerOptions();
        }

        // An existing position is kept, so the error icon stays at the last drawn fix; latLng is
        // used only when nothing was placed yet.
        if (arrowOptions.getPosition() == null) {
            arrowOptions.position(latLng);
        }

        arrowOptions.icon(BitmapDescriptorFactory.fromResource(id));

        if (null == arrowMarker) {
            arrowMarker = map.addMarker(arrowOptions);
        }
        syncArrowMarker();

        if (null == avatarOptions) {
            avatarOptions = new MarkerOptions();
        }

        if (null == avatarOptions.getPosition()) {
            avatarOptions.position(latLng);
        }

        avatarOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_avator_error));

        if (null == avatarMarker) {
            avatarMarker = map.addMarker(avatarOptions);
        }
        syncAvatarMarker();
    }
}
