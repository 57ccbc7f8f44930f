/*
 * Converts PolygonOptions into a GLBorderPolygon.Option, copying visibility, points and fill and
 * stroke settings, and fixing alpha at 1.0. The stroke width is divided by the screen density from
 * the view manager's context, turning pixels into density-independent units.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.common.DataUtil;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLBorderPolygon;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.outer.model.PolygonOptions;

public final class GLBorderPolygonOptionAdapter
        implements GLViewOptionAdapter<GLBorderPolygon.Option, PolygonOptions> {

    @NonNull
    @Override
    public GLBorderPolygon.Option convert(final PolygonOptions oldOptions, final GLViewManager viewManager) {
        GLBorderPolygon.Option options1 = new GLBorderPolygon.Option();
        options1.setAlpha(1.0f);
        // The force-load flag is what sets the border-on-top option.
        options1.setBorderOnTop(oldOptions.getIsForceLoad());
        options1.setVisible(oldOptions.isVisible());
        // The float z-index is truncated; for example, 2.7 becomes 2.
        options1.setZIndex((int) oldOptions.getZIndex());
        options1.setPoints(DataUtil.convertPoints(oldOptions.getPoints()));
        options1.setFillColor(oldOptions.getFillColor());
        options1.setBellowRoute2(oldOptions.getIsBellowRoute());
        float curD = SystemUtil.getDensity(viewManager.getMapContext().getContext());
        // For example, a stroke width of 6 at density 3.0 gives a border width of 2.
        options1.setBorderWidth(oldOptions.getStrokeWidth() / curD);
        options1.setBorderColor(oldOptions.getStrokeColor());
        return options1;
    }
}
