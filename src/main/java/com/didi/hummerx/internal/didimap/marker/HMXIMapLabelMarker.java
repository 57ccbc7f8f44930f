/*
 * Displays a map label by wrapping its content view in a CollisionLabelMarker placed in a
 * collision group. The collision label is created lazily and takes routeId and the line points
 * only at creation. For that reason, setPoints and routeId must be set before the first
 * setContentView or showMarker. showMarker checks the context and the collision group, then shows
 * the label and reports completion.
 */
package com.didi.hummerx.internal.didimap.marker;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.internal.didimap.collision.CollisionLabelMarker;
import com.didi.hummerx.internal.didimap.core.Location;
import com.didi.hummerx.internal.didimap.utils.LogUtil;

import java.util.List;

@Component("HMXIMapLabelMarker")
public class HMXIMapLabelMarker extends HMXIBaseMapMarker {

    private static final String TAG = "HMXIMapLabelMarker";

    @JsProperty("contentView")
    public HMBase contentView;

    @JsProperty("routeId")
    public String routeId;

    @JsProperty("points")
    private List<Location> points;

    private CollisionLabelMarker collisionLabelMarker;

    private List<LatLng> linePoints;

    public HMXIMapLabelMarker(HummerContext context, JSValue jsValue, @Nullable String name) {
        super(context, jsValue, name);
        // Label markers start at collision priority 101 unless script code sets another value.
        collisionPriority = 101;
    }

    /**
     * This is reused across calls. An existing label is hidden rather than rebuilt, so a later
     * showLabelMarker or setContentView replaces what is on screen, while the route id and line
     * points stay as first captured.
     */
    private void initCollisionLabelMarker() {
        if (collisionLabelMarker == null) {
            collisionLabelMarker = new CollisionLabelMarker(getContext());
            collisionLabelMarker.setRouteId(routeId);
            collisionLabelMarker.setLinePoints(linePoints);
        } else {
            collisionLabelMarker.hideLabelMarker();
        }
    }

    @Override
    public void removeMarker(@NonNull Map map) {
        super.removeMarker(map);
        if (collisionLabelMarker != null) {
            collisionLabelMarker.hideLabelMarker();
        }
    }

    public void setContentView(HMBase contentView) {
        this.contentView = contentView;
        // A null view hides the label but keeps the CollisionLabelMarker for later reuse.
        if (contentView == null) {
            if (collisionLabelMarker != null) {
                collisionLabelMarker.hideLabelMarker();
            }
            return;
        }
        initCollisionLabelMarker();
        collisionLabelMarker.setContentView(contentView);
    }

    public void setPoints(List<Location> points) {
        this.points = points;
        // The derived LatLng list is stored for the next initCollisionLabelMarker to pick up.
        this.linePoints = Location.toLatLng(points);
    }

    @Override
    public void showMarker(@NonNull Map map, @Nullable CollisionGroup collisionGroup) {
        LogUtil.d(TAG, "showMarker() name=" + name + ", map=" + map + ", collisionGroup = " + collisionGroup);
        // Showing is abandoned if either context is missing or the host Activity is destroyed, and
        // failure code 1 is reported.
        if (getContext() == null || getHummerContext().getContext() == null || (getContext() instanceof Activity) && ((Activity) getContext()).isDestroyed()) {
            onAddMarkerFailed(1, "页面已销毁");
            return;
        }

        if (collisionGroup == null) {
            onAddMarkerFailed(1, "collisionGroup == null");
            return;
        }
        // This is reached only after both checks pass, so a failed show leaves the JS value and
        // the label untouched.
        getJSValue().protect();
        initCollisionLabelMarker();
        collisionLabelMarker.showLabelMarker(collisionGroup);

        if (markerDelegate != null) {
            markerDelegate.showMarker(map, collisionGroup);
        }

        // The flag is set only after a successful show and before the completion callback fires.
        markerAlreadyAdd = true;
        onCompletionCallback();
    }
}
