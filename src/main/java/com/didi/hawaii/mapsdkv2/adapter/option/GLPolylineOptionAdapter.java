/*
 * Converts non-road PolylineOptions into a GLPolyline.Option, copying alpha, visibility, the
 * truncated z-index, the converted points, width and color.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.common.DataUtil;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLPolyline;
import com.didi.map.outer.model.PolylineOptions;

public final class GLPolylineOptionAdapter
        implements GLViewOptionAdapter<GLPolyline.Option, PolylineOptions> {

    @NonNull
    @Override
    public GLPolyline.Option convert(final PolylineOptions oldOptions, final GLViewManager viewManager) {
        // Road polylines are rejected with IllegalArgumentException before any option is built, so
        // callers must send them to the route adapter named in the message.
        if (oldOptions.isRoad()) {
            throw new IllegalArgumentException(
                    "PolylineOptions.isRoad() can't be true, use GLRouteOptionAdapter instead.");
        }
        GLPolyline.Option info = new GLPolyline.Option();
        info.setAlpha(oldOptions.getAlpha());
        info.setVisible(oldOptions.isVisible());
        info.setZIndex((int) oldOptions.getZIndex());
        info.setPoints(DataUtil.convertPoints(oldOptions.getPoints()));
        info.setWidth(oldOptions.getWidth());
        info.setColor(oldOptions.getColor());
        return info;
    }
}
