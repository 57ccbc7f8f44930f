/*
 * Converts CircleOptions into a GLBorderCircle.Option, fixing alpha at 1.0, mapping isMask onto
 * the single flag and dividing the stroke width by screen density. A missing center is replaced
 * rather than passed on.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLBorderCircle;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.LatLng;

public final class GLCircleOptionAdapter
        implements GLViewOptionAdapter<GLBorderCircle.Option, CircleOptions> {

    @NonNull
    @Override
    public GLBorderCircle.Option convert(final CircleOptions oldOptions, final GLViewManager viewManager) {
        GLBorderCircle.Option options = new GLBorderCircle.Option();
        options.setAlpha(1.0f);
        options.setVisible(oldOptions.isVisible());
        options.setZIndex((int) oldOptions.getZIndex());
        options.setFillColor(oldOptions.getFillColor());
        options.setBorderColor(oldOptions.getStrokeColor());
        options.setSingle(oldOptions.isMask());
        float curD = SystemUtil.getDensity(viewManager.getMapContext().getContext());
        // For example, a 4 px stroke at density 2.0 gives a border width of 2.
        options.setBorderWidth(oldOptions.getStrokeWidth() / curD);
        LatLng center = oldOptions.getCenter();
        // A null center becomes latitude 0, longitude 0, so the GL option never receives null.
        if (center == null) {
            center = new LatLng(0.0, 0.0);
        }
        options.setCenter(center);
        // The double radius is narrowed to float.
        options.setRadius((float) oldOptions.getRadius());
        return options;
    }
}
