/*
 * Wraps a map circle so callers can read and change it through one object. Setters push a value to
 * the delegate and then mirror it into the cached circleOptions. Getters of circle properties read
 * only that cache and fall back to null, 0 or false when no options are held. The cache stays null
 * after construction until setOptions succeeds, so those getters return defaults until then. A
 * MapNotExistApiException from the delegate is logged through MapExceptionHandler and swallowed,
 * which leaves the cache untouched. Equality and hashing both use the id the delegate reports.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.ILocationCircleDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * Circle对象，圆形区域，。
 */
public class CircleLocation implements IMapElement {
    /**
     * Every setter, getId and getElement dereference this without a null check, so it must be
     * non-null before any of them is called.
     */
    public ILocationCircleDelegate delegate;
    /**
     * 圆形区域的参数
     */
    public CircleOptions circleOptions;

    public CircleLocation(ILocationCircleDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * @inheritDoc
     */
    @Override
    public List<LatLng> getElementPoints() {
        // The list always has exactly one entry, the center. While no options are cached, that
        // entry is null.
        List<LatLng> locations = new ArrayList<LatLng>();
        locations.add(getCenter());
        return locations;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setOptions(IMapElementOptions options) {
        if (!(options instanceof CircleOptions)) {
            return;
        }
        try {
            // The cache is replaced only after applyOptions returns, so a throwing delegate leaves
            // the previous options in place. Options of any other type, including null, are
            // ignored by the check above.
            delegate.applyOptions((CircleOptions) options);
            circleOptions = (CircleOptions) options;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }

    }

    /**
     * 设置圆形区域的精度
     *
     * @param radius 半径
     */
    public void setAccuracy(float radius) {
        try {
            // The float accuracy also becomes the cached radius, so getRadius reports it
            // afterwards. With no cached options, only the delegate changes.
            delegate.setAccuracy(radius);
            if (circleOptions != null) {
                circleOptions.setRadius(radius);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    /**
     * 获取圆形区域的中心点
     *
     * @return 中心点位置
     */
    public LatLng getCenter() {
        if (circleOptions == null) {
            return null;
        }
        return circleOptions.getCenter();
    }

    /**
     * 获取圆形区域的颜色
     *
     * @return 圆形区域的填充颜色
     */
    public int getFillColor() {
        if (circleOptions == null) {
            return 0;
        }
        return circleOptions.getFillColor();
    }

    //判断两个圆形区域对象是否相等

    /**
     * @inheritDoc
     */
    @Override
    public boolean equals(Object obj) {
        // Non-circles, including null, fail before the identity check. Distinct circles are equal
        // only when both report the same non-null id, so circles whose ids cannot be read never
        // equal another instance.
        if (!(obj instanceof CircleLocation)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        String id = getId();
        if (id == null) {
            return false;
        }

        return id.equals(((CircleLocation) obj).getId());
    }

    /**
     * 获取圆形区域的半径
     *
     * @return 圆形区域的半径
     */
    public double getRadius() {
        if (circleOptions == null) {
            return 0;
        }
        return circleOptions.getRadius();
    }

    /**
     * 获取圆形区域边框的颜色
     *
     * @return 圆形区域边框的颜色
     */
    public int getStrokeColor() {
        if (circleOptions == null) {
            return 0;
        }
        return circleOptions.getStrokeColor();
    }

    /**
     * 返回底层的圆形区域的描述类
     *
     * @return 底层的圆形区域对象
     */
    @Override
    public Object getElement() {
        return delegate.getElement();
    }

    /**
     * 返回圆形区域的Id，每一个圆形区域有唯一的Id
     *
     * @return 圆形区域的Id
     */
    @Override
    public String getId() {
        try {
            // Returns null when the delegate throws, and equals and hashCode treat that as having
            // no id.
            return delegate.getId();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return null;
        }
    }

    /**
     * 返回圆的参数类
     *
     * @return 圆的参数类
     */
    @Override
    public IMapElementOptions getOptions() {
        return circleOptions;
    }

    /**
     * 返回圆的Z轴顺序
     *
     * @return 返回圆的Z轴顺序
     */
    @Override
    public int getZIndex() {
        if (circleOptions == null) {
            return 0;
        }
        return circleOptions.getZIndex();
    }

    /**
     * 获取圆形区域的线条宽度
     *
     * @return 线条宽度
     */
    public float getStrokeWidth() {
        if (circleOptions == null) {
            return 0;
        }
        return circleOptions.getStrokeWidth();
    }

    /**
     * 返回圆形区域对象的Hash值
     *
     * @return 圆形区域对象的Hash值
     */
    @Override
    public int hashCode() {
        String id = getId();
        // A null id hashes to 0, which is consistent with equals; such a circle then only matches
        // itself.
        if (id == null) {
            return 0;
        }
        return id.hashCode();
    }

    /**
     * 设置圆形区域的中心点
     *
     * @param center 圆形区域的中心点
     */
    public void setCenter(LatLng center) {
        try {
            delegate.setCenter(center);
            // As in every setter here, the cached value changes only if the delegate call returned
            // normally.
            if (circleOptions != null) {
                circleOptions.setCenter(center);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    /**
     * 获取圆形区域是否可点击
     *
     * @return 圆形区域是否可点击
     */
    @Override
    public boolean isClickable() {
        if (circleOptions == null) {
            return false;
        }
        return circleOptions.isClickable();
    }

    /**
     * 获取圆形区域是否可见
     *
     * @return 圆形区域是否可见
     */
    @Override
    public boolean isVisible() {
        // Returns false before options are cached, even if setVisible(true) already reached the
        // delegate, because the setters never create the cache.
        if (circleOptions == null) {
            return false;
        }
        return circleOptions.isVisible();
    }

    /**
     * 设置圆形区域的填充颜色
     *
     * @param color 圆形区域的填充颜色
     */
    public void setFillColor(int color) {
        try {
            delegate.setFillColor(color);
            if (circleOptions != null) {
                circleOptions.setFillColor(color);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    /**
     * 设置圆形区域的半径
     *
     * @param radius 圆形区域的半径
     */
    public void setRadius(double radius) {
        try {
            // A NaN radius changes neither the delegate nor the cache. Any other value, including
            // a negative or infinite one, is passed through unchecked.
            if (Double.isNaN(radius)) {
                StringBuilder sb = new StringBuilder();
                sb.append("error radius is = ");
                sb.append(radius);
            } else {
                delegate.setRadius(radius);
                if (circleOptions != null) {
                    circleOptions.setRadius(radius);
                }
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    /**
     * 设置圆形区域边框的颜色
     *
     * @param color 边框的颜色
     */
    public void setStrokeColor(int color) {
        try {
            delegate.setStrokeColor(color);
            if (circleOptions != null) {
                circleOptions.setStrokeColor(color);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    /**
     * 设置圆形区域边框的宽度
     *
     * @param width 边框宽度
     */
    public void setStrokeWidth(float width) {
        try {
            delegate.setStrokeWidth(width);
            if (circleOptions != null) {
                circleOptions.setStrokeWidth(width);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    /**
     * 设置圆形区域是否可见
     *
     * @param visible 是否可见
     */
    @Override
    public void setVisible(boolean visible) {
        try {
            delegate.setVisible(visible);
            if (circleOptions != null) {
                circleOptions.setVisible(visible);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    /**
     * 设置圆的Z轴顺序
     *
     * @param zIndex Z轴顺序
     */
    @Override
    public void setZIndex(int zIndex) {
        try {
            delegate.setZIndex(zIndex);
            if (circleOptions != null) {
                circleOptions.setZIndex(zIndex);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

}
