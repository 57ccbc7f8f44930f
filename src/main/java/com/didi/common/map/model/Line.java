/*
 * Wraps a drawn line so callers can read and change it through one object. Getters read the cached
 * lineOptions and fall back to null, 0 or false when none is held, while most setters push a value
 * to the delegate and then mirror it into that cache. The cache comes from the two-argument
 * constructor or from a successful setOptions. A MapNotExistApiException is handed to
 * MapExceptionHandler.handleNotExistException and not rethrown. setPoint, insertPoint, setAlpha,
 * setClickable and setScale never update the cache.
 */
package com.didi.common.map.model;

import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * 线段对象。
 *
 */
public final class Line implements IMapElement {
    /**
     * 线段的Delegate类
     */
    public ILineDelegate delegate;
    /**
     * Null after the one-argument constructor until setOptions succeeds. While it is null, every
     * cache-backed getter returns its default.
     */
    public LineOptions lineOptions;

    /**
     * Stores the options as the cache without calling applyOptions, so the delegate is not told
     * about them here.
     */
    public Line(ILineDelegate aMapElement, LineOptions options) {
        this.delegate = aMapElement;
        this.lineOptions = options;
    }

    public Line(ILineDelegate aMapElement) {
        this.delegate = aMapElement;
    }

    /**
     * 设置动画
     *
     * @param animation 动画
     */
    public void startAnimation(Animation animation) {
        try {
            // Nothing is cached here. A missing-API exception goes to the handler, and the call
            // returns normally.
            this.delegate.startAnimation(animation);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    @Override
    public List<LatLng> getElementPoints() {
        // Returns null rather than an empty list when no options are cached.
        return getPoints();
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setOptions(IMapElementOptions mapElementOptions) {
        if (!(mapElementOptions instanceof LineOptions)) {
            return;
        }
        try {
            // The cache is swapped only after applyOptions returns, so a throwing delegate keeps
            // the earlier options. Arguments that are not LineOptions, including null, are
            // ignored.
            delegate.applyOptions((LineOptions) mapElementOptions);
            lineOptions = (LineOptions) mapElementOptions;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    /**
     * 获取线段填充的图片
     *
     * @return bitmap 图片对象
     */
    public Bitmap getTexture() {
        // Returns null while no options are cached. Otherwise it returns whatever bitmap
        // setTexture or the options last stored.
        if (lineOptions == null) {
            return null;
        }
        return lineOptions.getTexture();
    }

    /**
     * 获取线段的颜色
     *
     * @return int 线段的颜色
     */
    public int getColor() {
        if (lineOptions == null) {
            return 0;
        }
        return lineOptions.getColor();
    }

    /**
     * 获取线段的线宽
     *
     * @return int 线宽
     */
    public int getWidth() {
        if (lineOptions == null) {
            return 0;
        }
        return lineOptions.getWidth();
    }

    /**
     * 获取虚线线段的风格
     *
     * @return int 线段的虚线风格
     */
    public int getStyle() throws MapNotExistApiException {
        // Declares MapNotExistApiException although nothing in the body throws it, so callers must
        // still catch or declare it.
        if (lineOptions == null) {
            return 0;
        }
        return lineOptions.getStyle();
    }

    /**
     * Returns null, not an empty array, when no options are cached.
     */
    public LineOptions.MultiColorLineInfo[] getMultiColorInfos() {
        if (lineOptions == null) {
            return null;
        }
        return lineOptions.getMultiColorInfos();
    }

    /**
     * 获取底层的线段对象
     *
     * @return object 底层的线段对象
     */
    @Override
    public Object getElement() {
        // There is no null check here, so a null delegate throws NullPointerException.
        return delegate.getElement();
    }

    /**
     * 获取线段对象的Id，每一个线段对象会有一个唯一的Id
     *
     * @return String 线段对象的唯一Id
     */
    @Override
    public String getId() {
        try {
            // Returns null when the delegate throws, after the handler has been called.
            return delegate.getId();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
            return null;
        }
    }

    @Override
    public IMapElementOptions getOptions() {
        return lineOptions;
    }

    @Override
    public int getZIndex() {
        if (lineOptions == null) {
            return 0;
        }
        return lineOptions.getZIndex();
    }

    /**
     * 获取构成线段的经纬度点
     *
     * @return List<LatLng> 构成线段的点
     */
    public List<LatLng> getPoints() {
        if (lineOptions == null) {
            return null;
        }
        return lineOptions.getPoints();
    }

    /**
     * 获取线段的端点连接处的样式
     *
     * @return int 线段的端点连接处样式
     */
    public int getJointType() {
        if (lineOptions == null) {
            return 0;
        }
        return lineOptions.getJointType();
    }

    /**
     * 获取线段是否可点击
     *
     * @return boolean 线段是否可点击
     */
    @Override
    public boolean isClickable() {
        // Reads only the cached flag; setClickable below does not write to the cache.
        if (lineOptions == null) {
            return false;
        }
        return lineOptions.isClickable();
    }

    /**
     * 获取线段是否可见
     *
     * @return boolean 线段是否可见
     */
    @Override
    public boolean isVisible() {
        // Reports the cached flag, so it returns false before options exist even if
        // setVisible(true) already reached the delegate.
        if (lineOptions == null) {
            return false;
        }
        return lineOptions.isVisible();
    }

    /**
     * 获取线段的中心点坐标
     *
     * @return GeoPoint 线段中心点的位置坐标
     */
    public GeoPoint getGeoPoint() {
        // Unlike the other getters, this asks the delegate rather than the cache. It works without
        // options, but returns null when the delegate is null.
        if (delegate == null) {
            return null;
        }
        return delegate.getCenterPoint();
    }

    /**
     * 获取虚线填充长度，仅在线段为虚线样式时有效
     *
     * @return double 虚线填充模式长度
     */
    public double getLength() {
        // Returns 0 when no options are cached, whatever the line's style.
        if (lineOptions == null) {
            return 0d;
        }
        return lineOptions.getLength();
    }

    /**
     * 设置已经构成的线段中指定索引的点
     *
     * @param index 点的索引
     * @param point 位置点的坐标
     */
    public void setPoint(int index, LatLng point) {
        // setPoint and insertPoint return silently on a null delegate instead of raising.
        if (delegate == null) {
            return;
        }
        // Only the delegate is called here; this method does not update the cached options.
        delegate.setPoint(index, point);
    }

    /**
     * 添加点到已经有的线段点中
     *
     * @param index 添加时的索引
     * @param point 位置点的坐标
     */
    public void insertPoint(int index, LatLng point, int uid, int updateDirection) {
        if (delegate == null) {
            return;
        }
        // The uid and updateDirection values go to the delegate's addPoint along with the index,
        // unchanged.
        delegate.addPoint(index, point, uid, updateDirection);
    }

    /** The route-erase switch: with it on, the line behind the point that setPoint places is erased. */
    public void setGeodesic(boolean geodesic) {
        if (delegate == null) {
            return;
        }
        // The delegate is called before the cache, so both end up holding the flag. Unlike the
        // try-based setters, a null delegate makes this a silent no-op.
        delegate.setGeodesic(geodesic);
        if (lineOptions != null) {
            lineOptions.setGeodesic(geodesic);
        }
    }

    /**
     * 设置线段的透明度
     *
     * @param alpha 透明度，0.0-1.0之间
     */
    public void setAlpha(float alpha) {
        if (delegate == null) {
            return;
        }
        // The alpha is not stored in lineOptions, so no getter here reports it back.
        delegate.setAlpha(alpha);
    }

    /**
     * 设置执行动画后的监听器，执行后回调
     *
     * @param animationListener 实现接口的类对象
     */
    public void setAnimationListener(AnimationListener animationListener) {
        try {
            // The listener is registered on the delegate only; no state is kept here.
            delegate.setAnimationListener(animationListener);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    /**
     * 设置线段的图片
     *
     * @param bitmap 图片的背景
     */
    public void setTexture(Bitmap bitmap) {
        try {
            // Each try-based setter follows this order: the delegate first, then the cache, and
            // the cache only if options exist and the delegate returned normally.
            delegate.setTexture(bitmap);
            if (lineOptions != null) {
                lineOptions.setTexture(bitmap);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    /**
     * 设置线段的颜色
     *
     * @param color 线段的颜色，类型为：0xAARRGGBB
     */
    public void setColor(int color) {
        try {
            delegate.setColorIndex(color);
            if (lineOptions != null) {
                lineOptions.setColor(color);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    /**
     * 设置线段的线宽
     *
     * @param width 设置线段的线宽
     */
    public void setWidth(int width) {
        try {
            delegate.setZIndex2(width);
            if (lineOptions != null) {
                lineOptions.setWidth(width);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    /**
     * 设置虚线线段的风格
     *
     * @param isDash 是否为虚线样式
     */
    public void setStyle(int isDash) {
        try {
            delegate.setDashColor(isDash);
            if (lineOptions != null) {
                lineOptions.setStyle(isDash);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    /**
     * 设置线段是否可见
     *
     * @param visible 线段是否可见
     */
    @Override
    public void setVisible(boolean visible) {
        try {
            delegate.setVisible(visible);
            if (lineOptions != null) {
                lineOptions.setVisible(visible);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    /**
     * 设置线段的Z轴顺序值，顺序高的会在前面显示
     *
     * @param zIndex 线段的Z轴顺序值
     */
    @Override
    public void setZIndex(int zIndex) {
        try {
            delegate.setZIndex(zIndex);
            if (lineOptions != null) {
                lineOptions.setZIndex(zIndex);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    public void setMultiColorInfos(LineOptions.MultiColorLineInfo[] stops) {
        try {
            // The color stops go to the delegate and, on success, replace the cached array that
            // getMultiColorInfos returns.
            delegate.setMultiColorInfo(stops);
            if (lineOptions != null) {
                lineOptions.setMultiColorInfos(stops);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    /**
     * 设置线段是否可点击
     *
     * @param clickable 线段是否可点击
     */
    public void setClickable(boolean clickable) {
        if (delegate == null) {
            return;
        }
        delegate.setGeodesic(clickable);
    }

    /**
     * 设置点击线的监听器，点击后回调
     *
     * @param onLineClickListener 实现接口的对象的方法
     */
    public void setOnLineClickListener(Map.OnLineClickListener onLineClickListener) {
        try {
            delegate.setOnLineClickListener(onLineClickListener, this);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    /**
     * 设置线宽的缩放比例
     *
     * @param scale 设置的缩放比例
     */
    public void setScale(float scale) {
        if (delegate == null) {
            return;
        }
        delegate.setWidth(scale);
    }

    /**
     * 设置构成线的位置点
     *
     * @param points 构成线段点的List
     */
    public void setPoints(List<LatLng> points) {
        try {
            // With no cached options, the points reach only the delegate, and getPoints still
            // returns null afterwards.
            delegate.setPoints(points);
            if (lineOptions != null) {
                lineOptions.setPoints(points);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }

    /**
     * 设置线段的端点连接处的样式
     *
     * @param jointType 端点连接处的样式
     */
    public void setJointType(int jointType) {
        try {
            delegate.setColor(jointType);
            if (lineOptions != null) {
                lineOptions.setJointType(jointType);
            }
        } catch (MapNotExistApiException e) {

            MapExceptionHandler.handleNotExistException(e);
        }
    }

    /**
     * 设置虚线填充长度，仅在线段为虚线样式时有效
     *
     * @param length 虚线填充模式长度
     */
    public void setLength(double length) {
        try {
            // The length is stored whatever the current style is, and the delegate call comes
            // first, as in the other setters.
            delegate.setDashLength(length);
            if (lineOptions != null) {
                lineOptions.setLength(length);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
    }
}
