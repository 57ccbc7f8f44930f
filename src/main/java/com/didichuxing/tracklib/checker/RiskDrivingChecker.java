package com.didichuxing.tracklib.checker;

import androidx.annotation.NonNull;

/**
 * The contract for one checker. getCategory tells the caller which data stream to route to
 * onDataUpdate.
 */
public interface RiskDrivingChecker<T> {

    /**
     * <p>数据分类 </p>
     * <p> 1. {@link CheckerCategory#CATEGORY_SENSOR}</p>
     * <p> 4. {@link CheckerCategory#CATEGORY_LOCATION}</p>
     */
    int getCategory();

    /**
     * <p>更新数据</p>
     */
    void onDataUpdate(@NonNull T data);

    /**
     * <p>设置 监听控制模块</p>
     *
     * @param mListener 监听控制模块
     */
    void setOnCheckerListener(OnCheckerListener mListener);

    /**
     * <p>可否执行，例如，某个模块的开关被关闭，则不执行</p>
     */
    boolean isEnabled();

    /**
     * <p>是否支持当前场景</p>
     */
    boolean isSceneSupport(int scene);

    /**
     * 停止
     */
    void onStop();

    /**
     * 重置状态
     */
    void reset();

    /**
     * 获取支持的场景
     */
    int getSupportScene();
}
