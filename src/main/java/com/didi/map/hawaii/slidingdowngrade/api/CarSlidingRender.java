package com.didi.map.hawaii.slidingdowngrade.api;

import com.didi.map.hawaii.slidingdowngrade.model.RenderParams;
import com.didi.map.outer.model.Marker;

/**
 * 简介:车平滑降级绘制接口<br/>
 */
public interface CarSlidingRender {

    /**
     * 绘制。定义好RenderParams的模型即可。
     *
     * @param markerWrapper Marker封装类
     * @param params        渲染参数
     */
    void render(Marker markerWrapper, RenderParams params);

    /**
     * 清除画布与一些中间运行数据。
     */
    void destory();
}
