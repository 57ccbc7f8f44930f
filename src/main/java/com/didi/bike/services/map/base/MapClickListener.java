package com.didi.bike.services.map.base;

/**
 * 点击地图 + 固定点击标签
 */
public interface MapClickListener {

    /**
     * 点击地图，可以是地图标签，或者是自行车标签
     */
    void onMapTap();

    /**
     * 点击地图空白区域
     */
    void onMapBlankTap();
}
