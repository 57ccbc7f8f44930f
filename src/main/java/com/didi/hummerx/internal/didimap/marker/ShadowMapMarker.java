/*
 * A marker delegate that draws no marker of its own. It records state from the setters and tries
 * to place an invisible collision marker whose image is a snapshot of the info view. That image is
 * anchored above the marker's bitmap height. Creation is retried when the info view, location,
 * collision flag, bitmap or collision group changes, so the call that supplies the last missing
 * piece creates it. Rotation, alpha and enable are only stored, and the animation and info-view
 * show/hide methods do nothing.
 */
package com.didi.hummerx.internal.didimap.marker;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.utility.DPUtil;
import com.didi.hummerx.internal.didimap.core.Location;
import com.didi.hummerx.internal.didimap.utils.MapUtil;

public class ShadowMapMarker implements MapMarkerResourceDelegate {

    private String name;
    private boolean collisionEnable;
    private boolean enable;
    private int zIndex;
    private float rotation = 0;
    private float alpha = 1;

    private float anchorX = 0.5f;
    private float anchorY = 1;
    private CollisionGroup collisionGroup;
    private CollisionMarker collisionMarker;
    private Location location;
    private HMBase infoView;
    private int markerHeight;
    /**
     * Used when the collision marker is created unless setCollisionPriority changes it first.
     */
    private int collisionPriority = 101;

    public ShadowMapMarker(String name) {
        this.name = name;
    }

    /**
     * Does nothing unless collision is enabled and all of these are set: a group, a positive
     * bitmap height from onResourceReady, an info view and a location.
     */
    private void showCollisionMarkerInfoWindow() {
        if (!collisionEnable || collisionGroup == null) {
            return;
        }
        if (markerHeight <= 0 || infoView == null) {
            return;
        }
        if (location == null) {
            return;
        }

        // The snapshot is taken at call time, so later changes to the info view are not reflected
        // until this runs again.
        Bitmap bitmap = MapUtil.getViewBitmap(infoView.getView());
        if (bitmap == null) {
            return;
        }
        // Removing the old marker before adding keeps at most one collision marker per delegate.
        if (collisionMarker != null) {
            collisionMarker.remove();
        }

        // Shifts the anchor up by the marker height plus the DPUtil.a value for 5, measured in
        // info-view heights. With anchorY 1, a sum of 100 and a view height of 50, offsetY is 3.
        float offsetY = anchorY + ((markerHeight + DPUtil.a(infoView.getView().getContext(), 5)) / infoView.getView().getHeight());
        AnchorBitmapDescriptor anchorDes = new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap), anchorX, offsetY);
        CollisionMarkerOption options = new CollisionMarkerOption(new LatLng(location.lat, location.lng));
        options.setType(32766);
        options.setPriority(collisionPriority);
        options.setZIndex(zIndex);
        options.getAnchors().add(anchorDes);
        collisionMarker = collisionGroup.addMarker(options);
        // Alpha 0 keeps the marker invisible while it stays in the collision group.
        collisionMarker.setAlpha(0);
    }

    @Override
    public void setLocation(Location location) {
        this.location = location;
        // An existing collision marker is only moved. Otherwise the new location may be what
        // completes the creation preconditions.
        if (collisionMarker != null) {
            collisionMarker.setPosition(new LatLng(location.lat, location.lng));
        } else {
            showCollisionMarkerInfoWindow();
        }
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public void setAnchorX(float x) {
        this.anchorX = x;
    }

    @Override
    public void setAnchorY(float y) {
        this.anchorY = y;
    }

    @Override
    public void setInfoView(HMBase infoView) {
        this.infoView = infoView;
        showCollisionMarkerInfoWindow();
    }

    @Override
    public void hideInfoView() {
    }

    @Override
    public void showInfoView() {
    }

    @Override
    public void startAnimation(long duration) {
    }

    @Override
    public void stopAnimation() {
    }

    @Override
    public void translateAnnotation(Location location, boolean large, int type, long duration, JSCallback callback) {
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResourceReady(Bitmap bitmap) {
        // A null bitmap keeps the previous height, so an earlier valid height still counts.
        if (bitmap != null) {
            markerHeight = bitmap.getHeight();
        }
        showCollisionMarkerInfoWindow();
    }

    @Override
    public void setCollisionEnable(boolean usable) {
        // Disabling only blocks future creation; an existing collision marker is not removed.
        this.collisionEnable = usable;
        showCollisionMarkerInfoWindow();
    }

    @Override
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public void setCollisionPriority(int priority) {
        // Read only when the collision marker is created, so changing it does not update an
        // existing one.
        this.collisionPriority = priority;
    }

    @Override
    public void setZIndex(int zIndex) {
        // Like the priority, it takes effect only when the collision marker is next created.
        this.zIndex = zIndex;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void showMarker(@NonNull Map map, @Nullable CollisionGroup collisionGroup) {
        // A null group is stored as given, and it blocks creation until showMarker supplies a real
        // one.
        this.collisionGroup = collisionGroup;
        showCollisionMarkerInfoWindow();
    }

    @Override
    public void removeMarker(@NonNull Map map) {

    }

    @Override
    public void onDestroy() {
    }
}
