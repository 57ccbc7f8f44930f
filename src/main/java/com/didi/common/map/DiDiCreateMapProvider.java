package com.didi.common.map;

import android.content.Context;

import com.didi.common.map.internal.IMapDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 *
 * 滴滴创建的地图适配器服务的接口，各个地图（服务）提供方的“适配器(adapter)”都必须实现此接口。
 */
@ServiceProviderInterface
public interface DiDiCreateMapProvider {

    /**
     * 获取地图服务类型
     *
     * @return MapVendor
     */
    MapVendor getVendor();

    /**
     * 创建地图（的实现）
     *
     * @param context   Context
     * @param colorFilter   是否需要彩色过滤
     * @return IMapDelegate
     */
    IMapDelegate createMapDelegate(Context context, boolean colorFilter);
}
