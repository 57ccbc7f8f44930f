/*
 * Chainable options for a mask layer, built on the shared IMapElementOptions, carrying a layer
 * type and a timeout that both start at 0 and are only stored and read back here.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

public final class MaskLayerOptions extends IMapElementOptions {
    public int layerType = 0;
    public long timeout = 0;

    public MaskLayerOptions setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public MaskLayerOptions setLayerType(int layerType) {
        this.layerType = layerType;
        return this;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getLayerType() {
        return layerType;
    }
}
