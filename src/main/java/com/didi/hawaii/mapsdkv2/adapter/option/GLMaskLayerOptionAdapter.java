/*
 * Copies only the color and z-index from MaskLayerOptions into a new GLMaskLayer.Option. The
 * z-index goes through without the int cast used by the other adapters, and the view manager is
 * not used.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLMaskLayer;
import com.didi.map.outer.model.MaskLayerOptions;

public final class GLMaskLayerOptionAdapter
        implements GLViewOptionAdapter<GLMaskLayer.Option, MaskLayerOptions> {

    @NonNull
    @Override
    public GLMaskLayer.Option convert(final MaskLayerOptions oldOptions, final GLViewManager viewManager) {
        GLMaskLayer.Option info = new GLMaskLayer.Option();
        info.setColor(oldOptions.getColor());
        info.setZIndex(oldOptions.getZIndex());
        return info;
    }
}
