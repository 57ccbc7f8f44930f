/*
 * Creates a station pin view fixed on the map and forwards state and animation calls to it.
 * addMarker builds and initializes the wrapper view, attaches it and starts the bar animation; it
 * returns null without a config or context. The instance methods do nothing when no view exists.
 * removeMarker removes the map's fixed marker view through the config, not through an instance.
 */
package com.didi.sdk.map.common.minibus;

import android.view.View;

import androidx.annotation.Nullable;

import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;

public class MiniBusPinMarker {

    private static final String TAG = "HpMiniBusDestinationMarker";

    private MiniBusPinMarkerWrapperView destinationMarkerWrapperView = null;
    private boolean doingLoadingAnim = false;

    private MiniBusPinMarker() {
    }

    public static MiniBusPinMarker addMarker(@Nullable CommonSelectorParamConfig paramConfig) {
        if (paramConfig != null && paramConfig.getContext() != null) {
            MiniBusPinMarker marker = new MiniBusPinMarker();
            marker.destinationMarkerWrapperView = new MiniBusPinMarkerWrapperView(paramConfig.getContext());
            marker.destinationMarkerWrapperView.initView();
            int dPinWidth = paramConfig.getContext().getResources().getDimensionPixelOffset(R.dimen.commonpoiselect_minibus_station_dot_size);
            // The (0.5, 1) anchor places the view's bottom centre on the point, offset by half the
            // dot size using integer division (a 15px dot gives 7).
            paramConfig.getMap().addFixedMarkerView(marker.destinationMarkerWrapperView, 0.5f, 1f, dPinWidth / 2);

            marker.destinationMarkerWrapperView.animateBar();

            return marker;
        }
        return null;
    }

    public static void removeMarker(@Nullable CommonSelectorParamConfig paramConfig) {
        if (paramConfig != null) {
            paramConfig.getMap().removeFixedMarkerView();
        }
    }

    /**
     * Returns 0 when no view exists; before layout the view's own height is also 0.
     */
    public int getMakerHeight() {
        View markerView = destinationMarkerWrapperView;
        if (markerView != null) {
            return markerView.getHeight();
        }
        return 0;
    }

    public MiniBusPinMarkerWrapperView getMarker() {
        return destinationMarkerWrapperView;
    }

    public void setNormal() {
        if (destinationMarkerWrapperView != null) {
            destinationMarkerWrapperView.setNormal();
        }
    }

    public void startJumpAnimation(final MiniBusPinMarkerView.AnimationFinishListener listener) {
        if (destinationMarkerWrapperView != null) {
            destinationMarkerWrapperView.startJump(listener);
        }
    }

    public void startLoadingAnimation() {
        if (destinationMarkerWrapperView != null) {
            destinationMarkerWrapperView.startLoading();
        }
    }

}
