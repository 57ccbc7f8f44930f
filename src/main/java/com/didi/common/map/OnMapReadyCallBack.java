package com.didi.common.map;

/**
 * Fragment 异步获取 {@link MapFragment#getMapAsync(OnMapReadyCallBack)} 地图的回调
 * <p>
 */

public interface OnMapReadyCallBack {

    /**
     * 异步获取地图（{@link Map}） 完成以后的回调，
     * {@link Map} 是用来进行地图操作的 API 的。
     *
     * @param map 已经获取到的地图对象
     */
    void onMapReady(Map map);

}
