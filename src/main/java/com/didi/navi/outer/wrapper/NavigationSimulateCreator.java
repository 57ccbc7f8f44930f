package com.didi.navi.outer.wrapper;

import com.didi.map.core.point.DoublePoint;

/**
 * Drives simulated navigation: start, pause, resume and stop, seeking by progress, single steps
 * and fast forward, and the current point, speed and progress.
 */
public interface NavigationSimulateCreator {
    /**
     * One simulated position: coordinates, heading, and flags for the first and last point of the
     * route.
     */
    class NavSimulatePointInfo {
        public DoublePoint point;
        public float bearing;
        public boolean isStart;
        public boolean isEnd;
    }

    void setFastForward(boolean fastForward);

    /**
     * 开始模拟导航
     */
    void start();

    /**
     * 拖到模拟导航进度条
     *
     * @param progress 进度
     */
    void setProgress(int progress);

    /**
     * 暂停模拟导航
     */
    void pause();

    /**
     * 恢复模拟导航
     */
    void resume();

    /**
     * 停止模拟导航
     */
    void stop();

    /**
     * 获取当前模拟导航点信息 没有合适的可返回空
     *
     * @return 点信息
     */
    NavSimulatePointInfo getPointInfo();

    /**
     * 重置当前模拟导航内部状态 供模拟导航快进后续单步点使用
     */
    void reset();

    /**
     * 获取当前模拟导航速度
     *
     * @return 当前速度
     */
    int getSpeed();

    /**
     * 获取模拟导航进度
     *
     * @return 当前进度
     */
    int getProgress();

    /**
     * sdk内部模拟快进1步 步之间可加任意延时 简单实现为反复调用步函数 可参照高德sdk
     */
    void fastForward();

    /**
     * 释放所有资源
     */
    void release();

    /**
     * 模拟导航的单步 供上层控制模拟导航下一步 可加延时
     */
    void nextPoint();
}
