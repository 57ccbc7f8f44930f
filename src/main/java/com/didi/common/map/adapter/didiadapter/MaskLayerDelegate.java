/*
 * Wraps one SDK MaskLayer behind the common IMaskLayerDelegate, forwarding state queries and
 * changes to it. When the constructor receives null, the field stays null and every method falls
 * back to a default: null id, z-index 0, false flags, and no-op setters. Options are converted by
 * Converter before they are applied. getElement always returns null, so the SDK layer is never
 * exposed.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IMaskLayerDelegate;
import com.didi.common.map.model.MaskLayerOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.MaskLayer;

public class MaskLayerDelegate implements IMaskLayerDelegate {
    public MaskLayer maskLayer;

    public MaskLayerDelegate(MaskLayer maskLayer) {

        // The early return leaves maskLayer at its default null, which sends every other method
        // down its null branch.
        if (maskLayer == null) {
            return;
        }
        this.maskLayer = maskLayer;
    }

    @Override
    public void setLayerId(long layerId) throws MapNotExistApiException {
        if (maskLayer != null) {
            maskLayer.remove(layerId);
        }
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (maskLayer == null) {
            return null;
        }
        return maskLayer.getId();
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        if (maskLayer == null) {
            // A missing layer reports z-index 0, which a caller cannot tell apart from a real
            // layer at level 0.
            return 0;
        }
        return maskLayer.getZIndex();
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        if (maskLayer == null) {
            return false;
        }
        return maskLayer.isClickable();
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        if (maskLayer == null) {
            return false;
        }
        return maskLayer.isVisible();
    }

    @Override
    public void applyOptions(MaskLayerOptions options) throws MapNotExistApiException {
        if (maskLayer != null) {
            // The common options are converted as a whole and replace the SDK layer's options.
            maskLayer.setOptions(Converter.convertMaskLayerOptions(options));
        }
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (maskLayer != null) {
            // Removes the SDK layer. The delegate keeps its reference, so later calls still reach
            // the removed layer.
            maskLayer.remove();
        }
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (maskLayer != null) {
            maskLayer.setVisible(visible);
        }
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if (maskLayer != null) {
            maskLayer.setZIndex(zIndex);
        }
    }

    @Override
    public Object getElement() {
        return null;
    }
}
