package com.didi.bike.services.map.bestview;

import com.didi.bike.services.map.base.BHLatLng;
import com.didi.bike.services.map.base.MapOptimalStatusOptions;

import java.util.LinkedList;
import java.util.List;

/**
 * 地图视野设置相关的参数配置。
 *
 */
public class BestViewModel {
    /**
     * The list starts empty, never null, so points can be added straight away.
     */
    public List<BHLatLng> includes = new LinkedList<>();     // 视野内的点

    public BHLatLng center;     // 中心点

    public float zoomLevel;     // 缩放比例

    public MapOptimalStatusOptions.Padding deltaPadding;    // 缩放后的填充边距

    /**
     * When true, northEast and southWest set the visible area; they should both be non-null then.
     */
    public boolean useBounds = false;   // 是否使用 northEast 和 southWest 确定地图可视区域。

    public BHLatLng northEast;

    public BHLatLng southWest;

    /**
     * Keeping the zoom avoids redrawing the map when the view moves.
     */
    public boolean keepZoom = false;    // 是否保持缩放大小，避免重绘

    public boolean animate = false;     // 是否动画

    public boolean fitAll = false;      // 将所有的 marker 都计算到视野内。

    // 根据 marker tag 计算到视野内
    public final List<String> markerTags = new LinkedList<>();

}
