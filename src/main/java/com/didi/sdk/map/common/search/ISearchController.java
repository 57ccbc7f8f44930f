package com.didi.sdk.map.common.search;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/**
 * Controller for the destination pin, bubble and reverse-lookup flow on the map.
 */
public interface ISearchController {

    /**
     * 设置页面侧的Operation
     */
    void setOperation(String operation);

    /**
     * 图面上的终点址气泡
     *
     * @param clazz 外部定制气泡的类，需要继承BaseBubble
     * @param <T>   继承BaseBubble
     */
    <T extends BaseBubble> T createDestinationBubble(Class<T> clazz, String name);

    /**
     * 移除终点气泡
     *
     * @param isFinish 页面是否退出
     */
    void removeDestinationBubble(boolean isFinish);

    /**
     * 移除终点大头针
     */
    void removeDestinationMarker();

    /**
     * 设置搜索后用户选中的地址
     */
    void setSugRecPoi(RpcPoi poi);

    /**
     * 添加图面点顶点View的变化监听器
     *
     * @param l 监听器
     */
    void addDestinationAddressChangedListener(OnCommonAddressChangeListener l);

    /**
     * 移去图面顶点View的变化监听器
     *
     * @param l 监听器
     */
    void removeDestinationAddressChangedListener(OnCommonAddressChangeListener l);

    /**
     * 图面点上 大头针滑动移动图面
     *
     * @param mapCenter   地图中心点
     * @param operation   触发动作
     * @param padding     四周的padding值
     * @param isAnimate   是否有动画
     * @param needLoading 是否需要在大头针上显示loading动画
     * @param zoom        缩放
     */
    void changeDestinationLocation(LatLng mapCenter, String operation, Padding padding,
                                   boolean isAnimate, boolean needLoading, Float zoom);

    /**
     * 设置气泡、地图上投放的元素的最佳视野
     *
     * @param padding            四周的padding值
     * @param startPoint         起点
     * @param endPointList       地图元素
     */
    void doGuideBestView(Padding padding, LatLng startPoint,
                          List<IMapElement> endPointList);

    /**
     * 开始addressController 算法
     */
    void start();

    /**
     * 停止addressController
     */
    void stop();

    /**
     * 是否已经开始
     */
    boolean isStarted();

    /**
     * 设置吸附的poi点
     * @param absorbPoi
     * @param absorb
     */
    void setGuideAbsorbAddress(RpcPoi absorbPoi, String absorb);

    /**
     * 拖动状态
     */
    boolean isDragState();
}
