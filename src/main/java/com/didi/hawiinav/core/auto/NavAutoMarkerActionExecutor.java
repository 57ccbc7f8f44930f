/*
 * Applies camera descriptors directly to a map marker with no animation in between.
 * getContextParam reports the marker's position, rotation, the current time and the last applied
 * index. executeAction sets position and rotation in a single options update and signals
 * completion at once.
 */
package com.didi.hawiinav.core.auto;

import com.didi.hawaii.utils.HWSystem;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.animation.Animation;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

public final class NavAutoMarkerActionExecutor implements OnMapAutoCameraExecutor {
    public Marker marker;
    /**
     * Stays -1 until a valid descriptor is applied. It is reported back as the index of the
     * current state.
     */
    public int lastIndex = -1;

    public NavAutoMarkerActionExecutor(Marker marker) {
        this.marker = marker;
    }

    @Override
    public MapAutoCameraDescriptor getContextParam() {
        MapAutoCameraDescriptor descriptor = new MapAutoCameraDescriptor();
        if (this.marker == null) {
            // With no marker, an empty descriptor is returned, whose null center makes callers
            // treat the current state as unknown.
            return descriptor;
        } else {
            descriptor.rotateAngle = this.marker.getRotateAngle();
            descriptor.center = this.marker.getPosition();
            descriptor.endTime = HWSystem.currentTime();
            descriptor.index = this.lastIndex;
            return descriptor;
        }
    }

    @Override
    public void checkParam(MapAutoCameraDescriptor descriptor) {
    }

    @Override
    public void executeAction(MapAutoCameraDescriptor descriptor, Animation.AnimationListener animationListener) {
        if (descriptor != null && descriptor.center != null && this.marker != null) {
            this.lastIndex = descriptor.index;
            MarkerOptions options = this.marker.getOptions();
            options.rotateAngle(descriptor.rotateAngle);
            options.position(descriptor.center);
            this.marker.setMarkerOptions(options);
            // Completion is reported synchronously, and it is also reported when the descriptor or
            // marker is invalid.
            animationListener.onAnimationEnd();
        } else {
            animationListener.onAnimationEnd();
        }
    }
}
