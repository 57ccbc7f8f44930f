/*
 * Defines what a destination controller offers to the minibus code. It covers a start/stop
 * lifecycle queried by isStarted, creating and removing the destination bubble and marker, and
 * moving the destination pin with options for reverse lookup and notification. It also covers
 * registering address change listeners. Callers also hand it the current location, the operation
 * name, the mode, and guide or suggestion POIs.
 */
package com.didi.sdk.map.common.minibus;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.sdk.poibase.model.RpcPoi;

public interface IDestinationController {

    void start();

    void stop();

    void setMode(String mode);

    /**
     * 设置Marker气泡
     * @param clazz
     * @param tag
     */
    <T extends BaseBubble> T createDestinationBubble(Class<T> clazz, String tag);

    /**
     * 移除目的地的气泡
     */
    void removeDestinationBubble(boolean needNotify);

    /**
     * 移除目的地的marker
     */
    void removeDestinationMarker();

    /**
     * 地图拖动或者点击Listview导致位置改变
     *
     * @param latlng
     * @param timestamp
     * @param padding
     * @param needReverse      是否需要解析
     * @param forceNotify      无论解析成功失败强制刷新地址
     */
    void changeDestinationLocation(LatLng latlng,
                                   String timestamp,
                                   Padding padding,
                                   boolean needReverse,
                                   boolean forceNotify,
                                   boolean needNotify,
                                   Float levelWithoutGuide);

    void setOperation(String operation);

    void updateCurrentLocation(CommonLocation commonLocation);

    void setSupportDragReverse(boolean supportDragReverse);

    void addDestinationAddressChangedListener(OnCommonAddressChangeListener listener);

    void removeDestinationAddressChangedListener(OnCommonAddressChangeListener listener);

    void setGuideAbsorbAddress(RpcPoi guidePoi, String operation);

    void setDragGuidePoi(RpcPoi dragGuidePoi);
    /**
     * 适配类的方法
     *
     * @param rec poi
     */
    void setSugRecPoi(RpcPoi rec);

    boolean isStarted();

    void doGuideBestView(Padding padding, LatLng destination);
}
