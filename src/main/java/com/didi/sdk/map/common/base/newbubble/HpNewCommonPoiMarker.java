/*
 * Wraps a fixed marker view placed on the map for picking a point. addMarker is the only way to
 * create an instance: it needs a config with a context, builds the wrapper view for the chosen
 * marker type, adds it to the config's map as a fixed marker view and starts its bar animation.
 * The instance methods pass height queries, the normal state and the jump and loading animations
 * on to that view, and each does nothing when there is no view. removeMarker acts on the config's
 * map, not on an instance.
 */
package com.didi.sdk.map.common.base.newbubble;

import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;

/**
 * 起点选择点. 其中还包含一层layout,以便做动画使用.
 */
public class HpNewCommonPoiMarker {

    private static final String TAG = "HpNewCommonPoiMarker";

    private CommonSelectorParamConfig mConfig;
    /**
     * 起点气泡Maker
     */
    private NewCommonMarkerWrapperView mCommonPoiSelectMarkerWrapperView = null;
    private boolean doingLoadingAnim = false;

    private HpNewCommonPoiMarker() {
    }

    /**
     * 添加起点mark
     */
    public static HpNewCommonPoiMarker addMarker(
            @NonNull CommonSelectorParamConfig config, LatLng destLatLng, MarkerType markerType) {
        // Returns null instead of throwing when the config or its context is missing, despite the
        // @NonNull annotation, so callers must check the result.
        if (config == null || config.getContext() == null) {
            return null;
        }
        HpNewCommonPoiMarker simpleMarker = new HpNewCommonPoiMarker();
        simpleMarker.mConfig = config;
        simpleMarker.mCommonPoiSelectMarkerWrapperView = new NewCommonMarkerWrapperView(config.getPoiConfirmMode(),
                config.getContext());
        simpleMarker.mCommonPoiSelectMarkerWrapperView.initView(markerType);
        config.getMap().addFixedMarkerView(simpleMarker.mCommonPoiSelectMarkerWrapperView, 0.5f, 1f, 0);
        simpleMarker.mCommonPoiSelectMarkerWrapperView.animateBar();

        return simpleMarker;
    }

    /**
     * 从地图上移除Marker
     */
    public static void removeMarker(
            @NonNull CommonSelectorParamConfig config) {
        if (config == null) {
            return;
        }
        // Clears the map's fixed marker view without touching any marker instance, so getMarker on
        // an older instance still returns its view.
        config.getMap().removeFixedMarkerView();
    }

    /**
     * 获取起点气泡控件的高度,单位为像素
     */
    public int getMakerHeight() {
        // 0 when there is no view; Android also reports a height of 0 before the view has been
        // laid out.
        return mCommonPoiSelectMarkerWrapperView != null ? mCommonPoiSelectMarkerWrapperView.getHeight() : 0;
    }

    public NewCommonMarkerWrapperView getMarker() {
        return mCommonPoiSelectMarkerWrapperView;
    }

    /**
     * 将mark设定为 正常模式
     */
    public void setNormal() {
        if (mCommonPoiSelectMarkerWrapperView != null) {
            mCommonPoiSelectMarkerWrapperView.setNormal();
        }
    }

    /**
     * 执行起点的弹出动画
     */
    public void startJumpAnimation(final NewCommonMarkerView.AnimationFinishListener listener) {
        if (mCommonPoiSelectMarkerWrapperView != null) {
            mCommonPoiSelectMarkerWrapperView.startJump(listener);
        }
    }

    /**
     * 执行起点的loading动画
     */
    public void startLoadingAnimation() {
        if (mCommonPoiSelectMarkerWrapperView != null) {
            mCommonPoiSelectMarkerWrapperView.startLoading();
        }
    }

    /**
     * Chosen by the caller of addMarker and passed straight to the wrapper view's initView.
     */
    public enum MarkerType {
        TYPE_NORMAL,
        TYPE_VERSION_60,
    }
}
