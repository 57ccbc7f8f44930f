/*
 * Shows one HMBase view as a collision-managed label along a route line. setContentView wraps the
 * view in a MapMarkerRootLayout whose layout requests rebuild the label. showLabelMarker binds a
 * CollisionGroup and builds the label at once. Set the route id and line points before either,
 * since every rebuild reads them. Each rebuild removes before it adds, through
 * CollisionMarkerHelper, and hideLabelMarker detaches the listener so layout changes stop bringing
 * the label back.
 */
package com.didi.hummerx.internal.didimap.collision;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.internal.didimap.marker.MapMarkerRootLayout;

import java.util.List;

public class CollisionLabelMarker {

    private Context context;
    private int collisionPriority = 100;
    private CollisionGroup collisionGroup;
    private CollisionMarker collisionMarker;

    private String routeId;
    private List<LatLng> linePoints;

    private MapMarkerRootLayout contentLayout;

    public CollisionLabelMarker(Context context) {
        this.context = context;
    }

    /**
     * Does nothing until both a group and content exist, so layout requests arriving before
     * showLabelMarker build nothing.
     */
    private void addLabelMarker() {
        if (collisionGroup == null || contentLayout == null) {
            return;
        }

        CollisionMarkerOption.Section section = CollisionMarkerHelper.createCollisionMarkerOptionSection(routeId, linePoints);
        CollisionMarkerOption collisionMarkerOption =
                CollisionMarkerHelper.createCollisionMarkerOption(context, section, contentLayout, collisionPriority);

        collisionMarker = CollisionMarkerHelper.addCollisionMarker(collisionGroup, collisionMarkerOption, linePoints);
    }

    /**
     * Clears the whole group, not only this label, and then removes the stored marker as well.
     */
    private void removeLabelMarker() {
        CollisionMarkerHelper.removeCollisionMarker(collisionGroup);
        if (collisionMarker != null) {
            collisionMarker.remove();
        }
    }

    public void hideLabelMarker() {
        if (contentLayout != null) {
            // Dropping the listener first keeps a later layout request from re-adding the label
            // that is being hidden.
            contentLayout.setOnLayoutRequestListener(null);
        }
        removeLabelMarker();
    }

    public void setContentView(HMBase hmContent) {
        if (hmContent == null) {
            return;
        }
        // The replaced layout is detached so it can no longer trigger rebuilds.
        if (contentLayout != null) {
            contentLayout.setOnLayoutRequestListener(null);
        }
        contentLayout = new MapMarkerRootLayout(context);
        contentLayout.setOnLayoutRequestListener(() -> {
            removeLabelMarker();
            addLabelMarker();
        });
        contentLayout.addView(hmContent);
    }

    public void setLinePoints(List<LatLng> linePoints) {
        this.linePoints = linePoints;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void showLabelMarker(CollisionGroup collisionGroup) {
        if (collisionGroup == null) {
            return;
        }
        this.collisionGroup = collisionGroup;
        // The listener is registered again because hideLabelMarker may have cleared it.
        if (contentLayout != null) {
            contentLayout.setOnLayoutRequestListener(() -> {
                removeLabelMarker();
                addLabelMarker();
            });
        }
        removeLabelMarker();
        addLabelMarker();
    }
}
