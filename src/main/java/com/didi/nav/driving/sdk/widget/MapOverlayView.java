/*
 * Manages a navigation map's own markers and a bound car locator: a target marker, a rotatable
 * highlight marker, and the locator's mode, position and visibility. Every icon goes through
 * scaleBitmap first, so its size follows screen density. Each marker is created on its first show
 * and moved afterward; clearMarkers or clearTargetMarker removes them, so the next show creates
 * them again. Locator methods return silently until bindLocator has stored a locator.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.nav.driving.sdkdriver.R;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.sdk.util.ImageUtil;

public class MapOverlayView {
    public static final String TAG = "sdsdk-OverlayView";
    public Context context;
    public DidiMap map;
    public Marker targetMarker;
    //marker z-index
    public int topZIndex = 99;
    /**
     * Higher than carZIndex, so the target marker draws over the highlight marker and the
     * locator's car.
     */
    public int targetZIndex = 98;
    public int carZIndex = 95;
    public int overlayZIndex = 95;
    public Locator locator;
    public Marker strongTargetMarker;
    /**
     * Last angle applied to the highlight marker; reset to 0 when it is cleared, which matches the
     * 0 rotation a new one gets.
     */
    public float lastRotateAngle = 0;
    /**
     * Set together with the highlight marker in updateHighlightMarker, so it is non-null whenever
     * that method created the marker.
     */
    public LatLng lastHighlightPosition;

    public MapOverlayView(Context context, DidiMap map) {
        this.context = context;
        this.map = map;
    }

    /**
     * Same as addMarkerInternal with avoidAnnotation false; the target marker passes true instead.
     */
    public final Marker addIconMarker(int res, LatLng position, Float rotateAngle, Float anchorU, Float anchorV, int zIndex, boolean flat) {
        return addMarkerInternal(res, position, rotateAngle, anchorU, anchorV, zIndex, flat, false);
    }

    public final Marker addMarkerInternal(int res, LatLng position, Float rotateAngle, Float anchorU, Float anchorV, int zIndex, boolean flat, boolean avoidAnnotation) {
        Bitmap bitmap = BitmapDescriptorFactory.fromResource(res).getBitmap(context);
        bitmap = scaleBitmap(bitmap);
        MarkerOptions options = new MarkerOptions(position);
        options.anchor(anchorU, anchorV);
        options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        options.rotateAngle(rotateAngle);
        options.is3D(false);
        options.zIndex(zIndex);
        options.flat(flat); // 是否要跟随地图角度打转
        // Passes the caller's avoidAnnotation choice on to the marker.
        options.avoidAnnocation(avoidAnnotation); //Marker 之间是相互避让还是能重叠
        return map.addMarker(options);
    }

    public final Bitmap scaleBitmap(Bitmap bitmap) {
        // 每个屏幕的dpi值都有区别，这里以3.0作为标准的dpi值，其他dpi的手机按比例放大或缩小
        float density = context.getResources().getDisplayMetrics().density / 3.0f;
        if (density == 1.0f) {
            return bitmap;
        }
        return ImageUtil.scale(bitmap, bitmap.getWidth() * density, bitmap.getHeight() * density,
                ImageView.ScaleType.CENTER_CROP, true);
    }

    public void setCarFollowMode(boolean carFollow) {
        if (null == locator) {
            return;
        }
        MR2Log.a(TAG, "changeCarLocatorNaviMode carFollow=" + carFollow);
        if (carFollow) {
            locator.setNaviMode(2);
        } else {
            locator.setNaviMode(0);
        }
    }

    public boolean hasTargetMarker() {
        return targetMarker != null;
    }

    /**
     * Must run before the locator methods below have any effect; the car icon uses the same
     * drawable as the highlight marker, scaled the same way.
     */
    public void bindLocator(Locator locator) {
        this.locator = locator;
        locator.setCompassVisible(false);
        this.locator.setCarZIndex(carZIndex);
        locator.setNaviMode(2);
        locator.setCarIcon(
                BitmapDescriptorFactory.fromBitmap(
                        scaleBitmap(BitmapDescriptorFactory.fromResource(R.drawable.driver_selfdriving_icon_target_strong)
                                .getBitmap(context))));
    }

    /**
     * Does nothing if no locator is bound or the position is null.
     */
    public void navigateLocatorTo(LatLng lastHighLightLatlng, float angle) {
        if (null != locator) {
            if (null != lastHighLightLatlng) {
                locator.navigateToPosition(true, lastHighLightLatlng, angle);
            }
        }
    }

    public void clearMarkers() {
        if (targetMarker != null) {
            targetMarker.remove();
            targetMarker = null;
        }
        if (strongTargetMarker != null) {
            strongTargetMarker.remove();
            strongTargetMarker = null;
            lastRotateAngle = 0;
        }
    }

    public void clearTargetMarker() {
        if (targetMarker != null) {
            targetMarker.remove();
            targetMarker = null;
        }
    }

    public void setLocatorPosition(LatLng position) {
        if (null == this.locator) {
            return;
        }
        // The angle is set to 0 on every call.
        this.locator.setPositionAndAngle(position, 0);
    }

    public void showCarLocator() {
        if (this.locator != null && !this.locator.isCarVisible()) {
            this.locator.setCarVisible(true);
        }
    }

    public void updateHighlightMarker(LatLng destLatLng) {
        if (destLatLng == null) {
            return;
        }

        // Repeated calls with an equal position skip the map update; a new position moves the
        // marker and sets it back to carZIndex.
        if (strongTargetMarker != null) {
            // current marker position equals to the last one(not init), do nothing.
            if (lastHighlightPosition.equals(destLatLng)) {
                return;
            }
            lastHighlightPosition = destLatLng;
            strongTargetMarker.setPosition(destLatLng);
            strongTargetMarker.setZIndex(carZIndex);
        } else {
            this.lastHighlightPosition = destLatLng;
            // Anchor (0.5, 0.5) centers the icon on the point.
            strongTargetMarker = addIconMarker(R.drawable.driver_selfdriving_icon_target_strong, destLatLng, 0f, 0.5f, 0.5f, carZIndex, true);
            strongTargetMarker.setInfoWindowEnable(false);
        }
    }

    public void updateTargetMarker(LatLng position) {
        showTargetMarker(position, R.drawable.driver_selfdriving_icon_target);
    }

    public void showTargetMarker(LatLng position, int res) {
        if (position == null) {
            return;
        }

        // Reusing the marker resets its icon, position, z-index, rotation and avoidance, so a
        // different res switches the icon in place.
        if (targetMarker != null) {
            Bitmap bitmap = BitmapDescriptorFactory.fromResource(res).getBitmap(context);
            bitmap = scaleBitmap(bitmap);
            targetMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            targetMarker.setPosition(position);
            targetMarker.setZIndex(targetZIndex);
            targetMarker.setRotateAngle(0f);
            targetMarker.setAvoidAnnocation(true);
        } else {
            // Anchor (0.5, 0.9) puts the point near the bottom center of the icon.
            targetMarker = addMarkerInternal(res, position, 0f, 0.5f, 0.9f, targetZIndex, false, true);
            targetMarker.setInfoWindowEnable(false);
        }
    }

    public void updateMarkerRotation(float rotateAngle) {
        if(strongTargetMarker != null) {
            // Changes of 5 degrees or less are ignored: starting from 0, an angle of 3 is skipped,
            // while 7 is applied and stored.
            if(Math.abs(rotateAngle - lastRotateAngle) > 5.0f) {
                lastRotateAngle = rotateAngle;
                strongTargetMarker.setRotateAngle(rotateAngle);
            }
        }
    }


}
