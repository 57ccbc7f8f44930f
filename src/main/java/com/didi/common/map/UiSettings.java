/*
 * Holds the map's UI switches and widget placement: gestures, traffic, compass, logo, scale bar,
 * zoom buttons and indoor levels. Each setting goes to an IUiSettingsDelegate passed to the
 * constructor, which also switches the delegate's my-location button off. Most methods return
 * early when the delegate is null. Most also catch MapNotExistApiException and log it through
 * MapExceptionHandler.logNotExistException, so it does not reach the caller. The boolean getters
 * answer false when there is no delegate.
 */
package com.didi.common.map;

import android.util.Log;
import android.widget.RelativeLayout;

import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class UiSettings {
    /**
     * SOURCE retention drops this annotation at compile time, and it carries no IntDef, so it does
     * not limit which ints callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LOGO_SCALE_SHOW_MODE {
    }

    /**
     * These are the mode values for setScaleAndLogoMode; nothing in this class checks that a mode
     * lies in 1 to 5 before it reaches the delegate.
     */
    public static final int LOGO_SCALE_SHOW_MODE_1      = 1;
    public static final int LOGO_SCALE_SHOW_MODE_2      = 2;
    public static final int LOGO_SCALE_SHOW_MODE_3      = 3;
    public static final int LOGO_SCALE_SHOW_MODE_4      = 4;
    public static final int LOGO_SCALE_SHOW_MODE_5      = 5;

    /**
     * The field is public and mutable, so replacing it redirects every later call; with it null,
     * the guarded methods do nothing.
     */
    public IUiSettingsDelegate delegate;

    public UiSettings(IUiSettingsDelegate delegate) {
        this.delegate = delegate;
        // The null check comes after the assignment, so a UiSettings can still be built without a
        // delegate and its guarded setters then do nothing.
        if (this.delegate == null) {
            return;
        }

        try {
            // A new delegate always has its my-location button switched off first; nothing else in
            // this class turns it back on.
            this.delegate.setMyLocationButtonEnabled(false);
        } catch (MapNotExistApiException e) {
            // The exception is caught, so a delegate lacking this call still produces a usable
            // UiSettings.
            MapExceptionHandler.logNotExistException(e);
        }
    }

    //设置3D(俯视地图)手势 - 是否可用
    public void setTiltGesturesEnabled(boolean enabled){
        if (delegate == null) {
            return;
        }
        try {
            // Tilt here forwards to the delegate's tilt switch.
            delegate.setTiltGesturesEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    /**
     * 设置缩放手势开关
     */
    public void setZoomGesturesEnabled(boolean enabled) {
        if (delegate == null) {
            return;
        }
        try {
            delegate.setZoomGesturesEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    /**
     * 设置地图滚动手势开关
     *
     * @param enabled
     */
    public void setScrollGesturesEnabled(boolean enabled) {
        if (delegate == null) {
            return;
        }
        try {
            delegate.setScrollGesturesEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    /**
     * 设置路况开关
     */
    public void setTrafficEnabled(boolean enabled) {
        if (delegate == null) {
            return;
        }
        try {
            delegate.setTrafficEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }


    /**
     * 判断旋转手势是否开启
     *
     */
    public boolean isRotateGesturesEnabled(){
        // A missing delegate answers false, while a failed call falls through to the true below.
        if (delegate == null) {
            return false;
        }
        try {
            return delegate.isRotateGesturesEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
        // Reached only after a failed delegate call, so the answer then defaults to true.
        return true;
    }

    /**
     * 判断缩放缩放指南针是否显示
     *
     */
    public boolean isCompassEnabled() {
        if (delegate != null) {
            return delegate.isScrollGesturesEnabled();
        }

        return false;
    }

    /**
     * 地图的所有手势生效或者失效
     *
     * @param enabled 传true,所有手势生效. 传false, 所有手势失效.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        if (delegate == null) {
            // The stack trace comes from a fresh Throwable, so it records who called this method
            // while no delegate was set.
            DiDiMapTraceLog.logDevInfo("didi-map", "setAllGesturesEnabled-mUiSettingsDelegate == null" +
                    "-stacktrace=" + Log.getStackTraceString(new Throwable()));
            return;
        }
        try {
            delegate.setAllGesturesEnabled(enabled);
            // This is logged only after the delegate call returns, so it marks a flag that was
            // applied.
            DiDiMapTraceLog.logDevInfo("didi-map", "setAllGesturesEnabled---flag=" + enabled);
        } catch (MapNotExistApiException e) {
            // This trace also comes from a new Throwable, so it shows this method's callers; the
            // exception's own trace goes to logNotExistException.
            DiDiMapTraceLog.logDevInfo("didi-map", "setAllGesturesEnabled-catch MapNotExistApiException" +
                    "-stacktrace=" + Log.getStackTraceString(new Throwable()));
            MapExceptionHandler.logNotExistException(e);
        }
    }

    //是否显示指南针图标（需要与旋转手势同时可用）
    //不显示指南针图标(isCompassEnabled) 则 禁用旋转地图手势(setRotateGesturesEnabled)
    public void setCompassEnabled(boolean enabled) {
        if (delegate == null) {
            return;
        }
        try {
            delegate.setCompassEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    //是否显示地图Logo图标
    public void setLogoEnabled(boolean enabled){
        if (delegate == null) {
            return;
        }
        try {
            delegate.setScaleViewEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    //地图Logo图标 上下左右位移(XY以左上角为原点)
    public void setLogoPosition(int x,int y){
        if (delegate == null) {
            return;
        }
        try {
            delegate.setCompassMargins(x, y);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    //地图Logo图标 位于哪个角落(默认在左下角)
    public void setLogoGravity(int gravity){
        delegate.setScaleViewRight(gravity);
    }

    //指南针图标 位置
    public void setCompassPosition(int gravity){
        if (delegate != null) {
            delegate.setCompassGravity(gravity);
        }
    }

    // 地图类型
    public void setMapType(int mapType) {
        if (delegate == null) {
            return;
        }
        try {
            delegate.setCompassGravity(mapType);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    // 地图上下左右边界设置
    public void setPadding(int left, int top, int right, int bottom, int duration) {
        if (delegate == null) {
            return;
        }
        try {
            delegate.setLogoMargins(left, top, right, bottom, duration);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    /**
     * 设置是否允许旋转手势
     *
     * @param rotateGesturesEnabled 允许/禁止旋转手势
     * */
    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        if (delegate == null) {
            DiDiMapTraceLog.logDevInfo("didi-map", "setRotateGesturesEnabled-mUiSettingsDelegate == null" +
                    "-stacktrace=" + Log.getStackTraceString(new Throwable()));
            return;
        }
        try {
            delegate.setRotateGesturesEnabled(rotateGesturesEnabled);
            DiDiMapTraceLog.logDevInfo("didi-map", "setRotateGesturesEnabled---rotateGesturesEnabled=" + rotateGesturesEnabled);
        } catch (MapNotExistApiException e) {
            // As in setAllGesturesEnabled, the logged trace is of the current call path, not of
            // where the delegate failed.
            DiDiMapTraceLog.logDevInfo("didi-map", "setRotateGesturesEnabled--stacktrace=" + Log.getStackTraceString(new Throwable()));
            MapExceptionHandler.logNotExistException(e);
        }
    }

    //地图LOGO和比例尺 的显示模式(连在---一起时的显示样式--地图乘客端)
    // LOGO_SCALE_SHOW_MODE_1:   /图标  100米
    // LOGO_SCALE_SHOW_MODE_2:      /图标  100米
    // LOGO_SCALE_SHOW_MODE_3:     --图标------100米     // 默认
    // LOGO_SCALE_SHOW_MODE_4:    -图标-----100米
    // LOGO_SCALE_SHOW_MODE_5:  -图标---100米
    public void setScaleAndLogoMode(int mode){
        // No MapNotExistApiException handler wraps this call, and the mode passes to the delegate
        // without a range check.
        if (delegate != null) {
            delegate.setScaleAndLogoMode(mode);
        }
    }

    //是否显示比例尺
    public void setScaleViewEnabled(boolean enabled) {
        if (delegate == null) {
            return;
        }
        try {
            delegate.setScaleViewEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    //比例尺 上下左右位移
    public void setScaleViewMargin(int x, int y, int alignX, int alignY, int duration) {
        if (delegate == null) {
            return;
        }
        try {
            delegate.setZoomControlsMargins(x, y, alignX, alignY, duration);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    //比例尺 对齐方式
    public void setScaleViewAlign(int align) {
        if (delegate == null) {
            return;
        }
        try {
            delegate.setScaleViewGravity(align);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    //比例尺 上下位移
    public void setScaleViewBottom(int distance){
        if (delegate != null) {
            // The distance goes to the delegate unchanged; t reuses this method for the scale
            // bar's bottom offset.
            delegate.setScaleViewBottom(distance);
        }
    }

    //比例尺 左右位移
    public void setScaleViewLeft(int align){
        if (delegate != null) {
            delegate.setScaleViewLeft(align);
        }
    }

    /**
     * 设置是否显示地图楼块开关
     *
     * @param flag true:显示 false:不显示
     */
    public void setBuildingsEnabled(boolean flag) {
        if (delegate == null) {
            return;
        }
        try {
            delegate.setTiltGesturesEnabled(flag);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    //设置缩放按钮是否显示开关
    public void setZoomControlsEnabled(boolean enabled) {
        if (delegate == null) {
            return;
        }
        try {
            delegate.setZoomControlsEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    //缩放按钮 位于哪个角落(默认在右下角)
    public void setZoomControlsGravity(int gravity){
        if(delegate!=null){
            // The gravity value passes through unchanged; its meaning is left to the delegate.
            delegate.setZoomControlsGravity(gravity);
        }
    }
    //缩放按钮 位移
    public void setZoomControlsLayoutParams(RelativeLayout.LayoutParams layoutParams){
        delegate.setZoomControlsLayoutParams(layoutParams);
    }

    /**
     * 判断缩放按钮是否显示
     */
    public boolean isZoomControlsEnabled() {
        // Unlike the gesture getters, a failed call here answers false rather than true.
        if (delegate == null) {
            return false;
        }

        try {
            return delegate.isZoomControlsEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
        return false;
    }


    /**
     * 判断是否允许缩放手势
     **/
    public boolean isZoomGesturesEnabled() {
        if (delegate == null) {
            return false;
        }
        try {
            return delegate.isOverlookingGesturesEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
        return true;
    }

    /**
     * 判断该地图的手势开关是否允许
     */
    public boolean isScrollGesturesEnabled(){
        if (delegate == null) {
            return false;
        }
        try {
            return delegate.isZoomGesturesEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
        return true;
    }

    //判断3D(俯视地图)手势 - 是否可用
    public boolean isTiltGesturesEnabled(){
        if (delegate == null) {
            return false;
        }
        try {
            return delegate.isTiltGesturesEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
        // As with the rotate check, only a failed call gives true; a missing delegate gives false.
        return true;
    }

    /**
     * The logo standing at the bottom: its margin from the left edge. The pages pass the same
     * value they give setScaleViewLeft (logoLeft, or 8dp on the search pages).
     */
    public void setLogoBottomMargin(int margin) {
        if (delegate != null) {
            delegate.setLogoLeft(margin);
        }
    }

    /**
     * The pages give l and t the map's bottom padding (the card's height) so that the logo (l)
     * and the scale bar (t) stand above the card.
     */
    public void l(int bottom) {
        // Only the logo's bottom is set here; the scale bar's matching offset goes through t.
        if (delegate != null) {
            delegate.setLogoBottom(bottom);
        }
    }

    public void t(int bottom) {
        // Calling setScaleViewBottom means t shares its null check and has no exception handling
        // of its own.
        setScaleViewBottom(bottom);
    }

    /** The indoor map switch, forwarded to the delegate's indoor-level switch. */
    public void setIndoorEnabled(boolean enabled) {
        if (delegate == null) {
            return;
        }
        try {
            // A missing delegate drops the setting, and a delegate lacking this API only logs the
            // failure.
            delegate.setIndoorLevelEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }
}
