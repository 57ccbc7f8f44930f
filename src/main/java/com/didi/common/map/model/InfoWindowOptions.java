package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

/**
 * 信息窗口参数类
 *
 */
public final class InfoWindowOptions extends IMapElementOptions {
    /**
     * Defaults: visible, centred anchor at 0.5, and all other flags off.
     */
    public boolean visible2 = true;
    public boolean autoPan = false;
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    public boolean onTop = false;
    public boolean alwaysShow = false;

    /**
     * 默认构造函数
     */
    public InfoWindowOptions() {
    }

    /**
     * 设置窗口是否在地图的责任范围内内自动移动
     *
     * @param autoPan 默认为false，设置为true意味着地图将自动移动以展示整个window
     * @return 信息窗口参数类
     */
    public InfoWindowOptions setAutoPan(boolean autoPan) {
        this.autoPan = autoPan;
        return this;
    }

    /**
     * 设置窗口总是显示到屏幕中
     *
     * @param alwaysShow 默认为false
     * @return 信息窗口参数类
     */
    public InfoWindowOptions setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    /**
     * @return 获得0～1的浮点数, 标示X轴方向上锚点的位置
     */
    public float getAnchorX() {
        return anchorX;
    }

    /**
     * @return 获得0～1的浮点数, 标示Y轴方向上锚点的位置
     */
    public float getAnchorY() {
        return anchorY;
    }

    /**
     * 返回窗口是否被绘制在其它地图覆盖物的上面
     *
     * @return 该信息窗是否为onTop
     */
    public boolean isOnTop() {
        return onTop;
    }

    /**
     * 设置信息窗口的锚点位置
     * <p>
     * 此方法用来设置信息窗口的锚点位置，默认为0.5f, 0.5f
     *
     * @param anchorX 0~1 之间的浮点数
     * @param anchorY 0~1 之间的浮点数
     * @return 信息窗口参数类
     */
    public InfoWindowOptions setAnchor(float anchorX, float anchorY) {
        // The values are stored without clamping to the 0~1 range the Javadoc describes.
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    /**
     * 设置信息窗口是否可见
     *
     * @param visible 是否可见
     * @return 信息窗口参数类
     */
    public InfoWindowOptions setVisible2(boolean visible) {
        this.visible2 = visible;
        return this;
    }

    /**
     * 设置窗口是否被画到所有其它地图覆盖物的上面
     *
     * @param onTop 默认为false，设置为true意味着窗户即便是存在其它的地图覆盖物，仍然会显示在最顶层
     * @return 信息窗口参数类
     */
    public InfoWindowOptions setOnTop(boolean onTop) {
        this.onTop = onTop;
        return this;
    }

    /**
     * @return 获得true意味着地图将自动移动以展示整个window
     */
    public boolean isAutoPan() {
        return this.autoPan;
    }

    /**
     * @return 获得true意味着窗口总是显示到屏幕中
     */
    public boolean isAlwaysShow() {
        return this.alwaysShow;
    }

    /**
     * 获取信息窗口是否可见的状态
     *
     * @return 信息窗口是否可见
     */
    public boolean isVisible2() {
        return visible2;
    }
}
