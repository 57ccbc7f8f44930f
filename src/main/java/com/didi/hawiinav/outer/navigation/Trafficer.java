/*
 * Builds the pull, push and short-TTL providers over the same navigation manager and model, and
 * routes their results to one outer callback. registerCallback() wraps the outer callback for each
 * provider: pull and short-TTL forward only onData, and push forwards only onPush and onTimeout. A
 * non-null short-TTL result also calls setPaused(false) on the pull provider. Each start and stop
 * method drives one provider, and setRouteId() passes the same key to all three.
 */
package com.didi.hawiinav.outer.navigation;

import androidx.annotation.NonNull;

import com.didi.navi.outer.json.NavigationData;

/**
 * 异动信息的数据供应者
 * <p>
 * 组合拉取、推送和短时拉取三种方式。
 */
public class Trafficer {
    /**
     * Two minutes in ms, the delay TrafficShortTtl uses when a response's expiry is too small.
     */
    public static final int DEFAULT_EXPIRE_MS = 1000 * 60 * 2;
    /**
     * Expiry values up to and including this many ms are replaced by DEFAULT_EXPIRE_MS.
     */
    public static final int MIN_EXPIRE_MS = 5000;

    public ITraffic pullTraffic;
    public ITraffic pushTraffic;
    public ITraffic shortTtlTraffic;

    public Trafficer(INavigationManager navigationManager, INaviContract.IModel model) {
        pullTraffic = new TrafficPull(navigationManager, model);
        pushTraffic = new TrafficPush(navigationManager, model);
        shortTtlTraffic = new TrafficShortTtl(navigationManager, model);
    }

    public void setPullEnabled(boolean enabled) {
        // The flag goes unchanged to setPaused().
        pullTraffic.setPaused(enabled);
    }

    /**
     * 注册异动数据回调
     *
     * @param callback 接收三种方式数据的回调
     */
    public void registerCallback(@NonNull final ITraffic.OnTrafficDataCallback callback) {
        // Run this before startPush() or startShortTtl(), since those providers call their
        // callback with no null check.
        shortTtlTraffic.setCallback(new ITraffic.OnTrafficDataCallback() { // 短时收敛
            @Override
            public boolean onPush(long timestamp, byte[] data) {
                return false;
            }

            @Override
            public void onData(NavigationData data) {
                if (pullTraffic != null && data != null) {// 如果短时数据有效，则关闭拉取
                    pullTraffic.setPaused(false);
                }

                callback.onData(data);
            }

            @Override
            public void onTimeout() {
            }
        });
        pullTraffic.setCallback(new ITraffic.OnTrafficDataCallback() { // 常收敛
            @Override
            public boolean onPush(long timestamp, byte[] data) {
                return false;
            }

            @Override
            public void onData(NavigationData data) {
                callback.onData(data);
            }

            @Override
            public void onTimeout() {
            }
        });
        pushTraffic.setCallback(new ITraffic.OnTrafficDataCallback() { // 推送收敛
            @Override
            public boolean onPush(long timestamp, byte[] data) {
                callback.onPush(timestamp, data);
                // The outer onPush result is dropped; false is returned in every case.
                return false;
            }

            @Override
            public void onData(NavigationData data) {
            }

            @Override
            public void onTimeout() {
                callback.onTimeout();
            }
        });
    }

    public void setRouteId(String routeId) {
        pullTraffic.setRouteKey(routeId);
        pushTraffic.setRouteKey(routeId);
        shortTtlTraffic.setRouteKey(routeId);
    }

    /**
     * 驻守拉取数据
     *
     * @param autoRefresh 传给拉取实现的开关
     */
    public void startPull(boolean autoRefresh) {
        pullTraffic.setStreaming(autoRefresh);
    }

    /**
     * 推送异动日志
     *
     * @param enabled      传给数据编码的开关
     * @param firstDelayMs 首次push延迟时间
     * @param intervalMs   push间隔
     */
    public void startPush(boolean enabled, long firstDelayMs, long intervalMs) {
        // autoRefresh is fixed to false, so TrafficPush pushes once per call and intervalMs
        // triggers no repeat.
        pushTraffic.refresh(enabled, false, firstDelayMs, intervalMs);
    }

    /**
     * 短时拉取，默认一分钟
     *
     * @param autoRefresh 是否根据返回的过期时间重置计时器
     */
    public void startShortTtl(boolean autoRefresh) {
        // The flag becomes TrafficShortTtl.enabled, which decides whether each response's expiry
        // schedules the next request; the provider stops its earlier request first.
        shortTtlTraffic.setStreaming(autoRefresh);
    }

    /**
     * 暂停异动信息的更新请求
     */
    public void stopAll() {
        pullTraffic.stop();
        pushTraffic.stop();
        shortTtlTraffic.stop();
    }

    /**
     * 暂停拉取异动的更新请求
     */
    public void stopPull() {
        pullTraffic.stop();
    }

    /**
     * 停止推送异动日志
     */
    public void stopPush() {
        pushTraffic.stop();
    }

    /**
     * 停止短时拉取异动日志
     */
    public void stopShortTtl() {
        shortTtlTraffic.stop();
    }
}
