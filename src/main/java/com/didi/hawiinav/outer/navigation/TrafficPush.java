/*
 * Pushes encoded navigation data for the current route to the callback, then watches for silence.
 * Each push calls enable(), which resets tickCount and starts a one-second tick loop if it is not
 * already running. tickRunnable keeps counting while posted is true; at MAX_TICKS it reports
 * onTimeout, and disable() stops the loop. refresh() cancels any queued push and the tick loop
 * before scheduling a new push. Pushes repeat only when autoRefresh is set and intervalMs is
 * positive.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.utils.HWSystem;

/**
 * 推送模式，编码当前路线的导航数据交给回调.
 * 推送后开始计时，连续15次计时内没有再次推送时通知回调并停止计时
 */
public class TrafficPush extends AbstractTraffic {
    public static final int MAX_TICKS = 15; // 达到15次，通知回调并停止计时
    /**
     * Route id "0" skips encoding and the push, but the run still reaches the repeat check below.
     */
    public final Runnable pushRunnable = new Runnable() {
        @Override
        public void run() {
            String routeId = String.valueOf(navigationManager.getCurrentRouteId());

            if (routeId != null && !routeId.equals("0")) {
                byte[] data = model.encodeNavigationData(
                        routeId, enabled, navigationManager.getAttachedPoints(),
                        navigationManager.isNavigating());
                long currentTime = HWSystem.currentTime();
                callback.onPush(currentTime, data);
                enable();
            }
            if (autoRefresh && intervalMs > 0) {
                mainHandler.postDelayed(pushRunnable, intervalMs);
            }
        }
    };
    /**
     * Wanted state of the tick loop; posted records the actual state, and updatePosting() brings
     * the two into line.
     */
    public boolean enabled2; // 使能
    public long tickCount; // 计数
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (posted) {
                // The first tick runs at once from post() in updatePosting(), so after a push
                // tickCount reaches 1 immediately and reaches 15 about 14 s later, when onTimeout
                // fires.
                mainHandler.postDelayed(tickRunnable, 1000);
                tickCount++;
                if (tickCount >= MAX_TICKS) {
                    callback.onTimeout();
                    // 关闭push
                    disable();
                }
            }
        }
    };
    public boolean posted; // push的状态

    public TrafficPush(INavigationManager navigationManager, INaviContract.IModel model) {
        this.navigationManager = navigationManager;
        this.model = model;
    }

    @Override
    public void stop() {
        mainHandler.removeCallbacks(pushRunnable);
        disable();
    }

    /**
     * 立即开始一次推送，不自动刷新
     *
     * @param enabled 传给数据编码的开关
     */
    @Override
    public void setStreaming(boolean enabled) {
        // A delay of -1 takes the immediate post branch in refresh(), and autoRefresh false means
        // a single push.
        refresh(enabled, false, -1, 0);
    }

    /**
     * 开始push异动日志
     *
     * @param enabled      传给数据编码的开关
     * @param autoRefresh  是否自动刷新
     * @param firstDelayMs 首次push延迟时间
     * @param intervalMs   请求间隔
     */
    @Override
    public void refresh(boolean enabled, boolean autoRefresh, long firstDelayMs, long intervalMs) {
        // 停掉之前的push
        mainHandler.removeCallbacks(pushRunnable);
        disable();
        this.autoRefresh = autoRefresh;
        this.intervalMs = intervalMs;
        this.enabled = enabled;

        if (firstDelayMs > 0) {
            mainHandler.postDelayed(pushRunnable, firstDelayMs);
        } else {
            mainHandler.post(pushRunnable);
        }
    }

    /**
     * 设置请求间隔
     *
     * @param intervalMillis 请求间隔
     */
    public void setInterval(long intervalMillis) {
        this.intervalMs = intervalMillis;
    }

    /**
     * 使能
     */
    public final void enable() {
        enabled2 = true;
        tickCount = 0;
        updatePosting();// 开始扫描
    }

    public void disable() {
        enabled2 = false;
        tickCount = 0;
        updatePosting();// 关闭扫描
    }

    public final void updatePosting() {
        // Acting only on a change keeps repeated enable() calls from queuing a second
        // tickRunnable, which would double the counting rate.
        if (enabled2 == posted) {
            // 状态没有变化，不操作
            return;
        }

        if (enabled2) { // 使能
            // 增加扫描定时器
            mainHandler.post(tickRunnable);
        } else {
            // 停止扫描定时器
            mainHandler.removeCallbacks(tickRunnable);
        }
        posted = enabled2;
    }
}
