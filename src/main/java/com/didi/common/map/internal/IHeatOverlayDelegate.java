package com.didi.common.map.internal;

import com.didi.common.map.model.HeatDataNode;

import java.util.List;

/**
 * Heat overlay delegate; updateData passes the full node list, and remove and getId declare no
 * checked exception.
 */
public interface IHeatOverlayDelegate {

    /**
     * update heat map data
     *
     * @param heatDataNodes
     */
    void updateData(List<HeatDataNode> heatDataNodes);

    /**
     * remove heat overlay
     */
    void remove();

    /**
     * get id of heat overlay
     */
    String getId();
}
