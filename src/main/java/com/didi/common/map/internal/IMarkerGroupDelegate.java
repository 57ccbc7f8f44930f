package com.didi.common.map.internal;

import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * Marker group delegate; markers can be found either by the Marker object or by its ID string.
 */
public interface IMarkerGroupDelegate extends IMapElementDelegate {
    /**
     * <p>添加一组Marker
     *
     * @param markerList 所要添加的Marker列表
     */
    void addMarkers(List<Marker> markerList) throws MapNotExistApiException;

    /**
     * <p>添加单个Marker
     *
     * @param marker 所要添加的单个Marker
     */
    void addMarker(Marker marker) throws MapNotExistApiException;

    /**
     * <p>
     * 移除一个指定的Marker是否在这个组中
     * </p>
     *
     * @param marker
     * @return true-存在移除成功；false-不存在
     */
    boolean removeMarker(Marker marker) throws MapNotExistApiException;

    /**
     * <p>通过ID来移除一个Marker
     * @param markerId 这个Marker的ID
     * @return
     */
    boolean removeMarkerById(String markerId) throws MapNotExistApiException;

    /**
     * <p>判断这个Marker是否在Marker组中
     */
    boolean containsMarker(Marker marker) throws MapNotExistApiException;

    /**
     * <p>通过ID来判断这个Marker是否存在
     * @param markerId
     * @return
     */
    boolean containsMarkerId(String markerId) throws MapNotExistApiException;

    /**
     * <p>设置Marker组中所有的Marker可见性
     * @param visible
     */
    void setMarkersVisible(boolean visible) throws MapNotExistApiException;

    /**
     * <p>设置Marker组中所有的Marker拖动性
     * @param draggable
     */
    void setMarkersDraggable(boolean draggable) throws MapNotExistApiException;
    /**
     * <p>设置指定Marker的拖动性
     *
     * @param marker    所指定的Marker实例
     * @param draggable
     * @return true-设置成功；false-marker不存在
     */
    boolean setMarkerDraggable(Marker marker, boolean draggable) throws MapNotExistApiException;


    /**
     * <p>对这个MarkerGroup中的一个Anchor点启用或者停用
     *
     * @param markerId        MarkerId
     * @param enableAnchorIdx 是否启用
     * @return true-设置成功； false-指定的MarkerId不存在
     */
    boolean setMarkerEnabledById(String markerId, boolean enableAnchorIdx) throws MapNotExistApiException;

    /**
     * <p>获取这个MarkerGroup中，所有的MarkerId列表
     *
     * @return 所有MarkerId列表
     */
    List<String> getMarkerIds() throws MapNotExistApiException;

    /**
     * <p>设置这个MarkerGroup中，指定ID的Marker的属性
     *
     * @param markerId                  MarkerId
     * @param markerOptionsAfterUpdated 将要被更新的属性
     * @return
     */
    boolean updateMarkerById(String markerId, MarkerOptions markerOptionsAfterUpdated) throws MapNotExistApiException;

    /**
     * <p>设置这个MakerGroup中，指定的对象的属性
     *
     * @param markerToUpdated 指定一个需要被更新的对象
     * @param markerOptionsAfterUpdated 更新之后的对象属性
     * @return
     */
    boolean updateMarker(Marker markerToUpdated, MarkerOptions markerOptionsAfterUpdated) throws MapNotExistApiException;
    /**
     * <p>通过ID来移除这个MarkerGroup中的单个Marker对象
     *
     * @param markerId 待移除MarkerId
     */
    void clearMarkerById(String markerId) throws MapNotExistApiException;

}
