/*
 * Declares the operations of a departure-point controller. These cover starting and stopping it,
 * registering listeners for departure address changes, moving the departure location, clearing its
 * marker and bubble, and recording an operation type and the current location.
 */
package com.didi.sdk.map.common.syncdeparture;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.syncdeparture.listener.OnDepartureAddressChangeListener;

public interface ISyncDepartureController {

    void start();

    void stop();

    boolean isStarted();

    void removeDepartureAddressChangedListener(OnDepartureAddressChangeListener
            onDepartureAddressChangeListener);

    void addDepartureAddressChangedListener(
            OnDepartureAddressChangeListener onDepartureAddressChangeListener);

    /**
     * Both overloads take the target position with padding, plus three flags: whether the move
     * came from a gesture or a POI search, whether distance is ignored, and whether the bubble is
     * hidden.
     */
    void changeDepartureLocation(LatLng latLng, Padding padding, boolean isByGestureOrPoiSearch,
            boolean isIgnoreDistance, boolean isHideBubble);

    /**
     * @param forceZoomLevel 强制使用的缩放级别
     */
    void changeDepartureLocation(LatLng latLng, Padding padding, boolean isByGestureOrPoiSearch,
            boolean isIgnoreDistance, boolean isHideBubble, float forceZoomLevel);

    void removeDepartureMarker();

    /**
     * 设置操作类型
     */
    void setOperation(String operation);

    void updateCurrentLocation(CommonLocation currentCommonLocation);

    /**
     * 创建Departure气泡
     *@param clazz 继承自BaseBubble的自定义气泡类型
     *@param tag 气泡标记
     */
    <T extends BaseBubble> T createDepartureBubble(Class<T> clazz, String tag);

    void removeDepartureBubble(boolean isForceRemove);

}
