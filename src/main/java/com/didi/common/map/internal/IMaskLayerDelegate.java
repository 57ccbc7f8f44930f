/*
 * Mask-layer element delegate whose layer id is a long and whose settings can be applied together
 * from MaskLayerOptions.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.MaskLayerOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public interface IMaskLayerDelegate extends IMapElementDelegate {

    // 设置Mask Layer的ID
    void setLayerId(long layerId) throws MapNotExistApiException;

    // 通用API
    void applyOptions(MaskLayerOptions layerOptions) throws MapNotExistApiException;
}
