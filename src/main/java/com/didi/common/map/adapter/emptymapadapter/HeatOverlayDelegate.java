/*
 * Empty heat overlay: the constructor ignores the id and the config JSON, updateData and remove do
 * nothing, and getId returns an empty string.
 */
package com.didi.common.map.adapter.emptymapadapter;

import com.didi.common.map.internal.IHeatOverlayDelegate;
import com.didi.common.map.model.HeatDataNode;

import java.util.List;

public class HeatOverlayDelegate implements IHeatOverlayDelegate {

    public HeatOverlayDelegate(String id, String configJson) {
    }

    @Override
    public void updateData(List<HeatDataNode> data) {

    }

    @Override
    public void remove() {

    }

    @Override
    public String getId() {
        return "";
    }
}
