/*
 * Requests traffic data for the current route on a serial background executor and hands each
 * result to the callback. requestRunnable cancels any earlier TrafficReqTask, starts a new one
 * and, with autoRefresh, reposts itself after intervalMs. When enabled is set, the status of a
 * successful response becomes the delay until the next request, through rescheduleRequest().
 */
package com.didi.hawiinav.outer.navigation;

import android.os.AsyncTask;

import com.didi.hawaii.task.MapTask;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.map.outer.map.MapDebugView;
import com.didi.navi.outer.json.NavigationData;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 短时拉取模式，主动请求异动信息。
 * 返回数据中的过期时间用于重置下次请求的时间
 */
public class TrafficShortTtl extends AbstractTraffic {
    /**
     * Latest request, kept so the next run or stop() can cancel it.
     */
    public TrafficReqTask pendingTask = null;

    public final Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingTask != null) {
                pendingTask.cancel(true);// 取消之前的请求
            }
            String routeId = String.valueOf(navigationManager.getCurrentRouteId());

            if (routeId != null && !routeId.equals("0")) {
                pendingTask = new TrafficReqTask(routeId, TrafficShortTtl.this,
                        navigationManager.getAttachedPoints(), navigationManager.isNavigating());
                // SERIAL_EXECUTOR runs queued tasks one at a time in submission order.
                pendingTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);// 串行执行
            }

            if (autoRefresh) {
                mainHandler.postDelayed(requestRunnable, intervalMs);
            }
        }
    };

    public TrafficShortTtl(INavigationManager navigationManager, INaviContract.IModel model) {
        this.navigationManager = navigationManager;
        this.model = model;
        this.intervalMs = 60 * 1000; // 默认60s
    }

    @Override
    public void stop() {
        if (pendingTask != null) {
            pendingTask.cancel(true);// 取消之前的请求
        }

        mainHandler.removeCallbacks(requestRunnable);
    }

    /**
     * 短时拉取模式,是主动发起请求的。
     *
     * @param enabled 是否根据返回的过期时间重置计时器
     */
    @Override
    public void setStreaming(boolean enabled) {
        // Cancels the pending task and the queued run before the immediate request; autoRefresh
        // and intervalMs keep their earlier values.
        stop();// 先停止之前的请求
        this.enabled = enabled;
        mainHandler.post(requestRunnable);
    }

    /**
     * @param enabled      是否根据返回的过期时间重置计时器
     * @param autoRefresh  是否自动重启计时器
     * @param firstDelayMs 首次请求的延迟时间
     * @param intervalMs   自动刷新时的请求间隔
     */
    @Override
    public void refresh(boolean enabled, boolean autoRefresh, long firstDelayMs, long intervalMs) {
        this.autoRefresh = autoRefresh;
        this.intervalMs = intervalMs;
        this.enabled = enabled;

        // A delay of 0 or less requests at once.
        if (firstDelayMs > 0) {
            mainHandler.postDelayed(requestRunnable, firstDelayMs);
        } else {
            mainHandler.post(requestRunnable);
        }
    }

    public void rescheduleRequest(long intervalMillis) {
        // Removing first leaves a single queued request, from whichever of autoRefresh or a
        // response scheduled it last.
        mainHandler.removeCallbacks(requestRunnable);
        mainHandler.postDelayed(requestRunnable, intervalMillis);
    }

    /**
     * Static, and holds the provider through a weak reference, so a queued or running request does
     * not keep the provider reachable. Once the provider is collected, the task returns without
     * doing work or calling the callback.
     */
    public static class TrafficReqTask extends MapTask<Void, Integer, NavigationData> {
        public WeakReference<TrafficShortTtl> trafficRef;
        public String routeId = "";
        public HashMap<Long, NavAttachedPoint> attachedPoints;
        /**
         * Passed to parseNavigationData as its last argument; requestRunnable fills it from
         * isNavigating().
         */
        public boolean forceRefresh;

        public TrafficReqTask(String routeId, TrafficShortTtl trafficProvider,
                HashMap<Long, NavAttachedPoint> attachedPoints, boolean forceRefresh) {
            this.trafficRef = new WeakReference<>(trafficProvider);
            this.routeId = routeId;
            this.attachedPoints = attachedPoints;
            this.forceRefresh = forceRefresh;
        }

        @Override
        public NavigationData doInBackground(Void... voids) {
            if (isCancelled()) return null;

            if (routeId != null && !routeId.equals("0")) {
                TrafficShortTtl trafficShortTtl = trafficRef.get();
                if (trafficShortTtl == null) return null;
                // Runs on the background thread and reads the provider's enabled value at that
                // moment, not the value from when the task was created.
                NavigationData respJsonObj = trafficShortTtl.model.parseNavigationData(
                        routeId, trafficShortTtl.enabled, attachedPoints, forceRefresh);
                  OmegaUtils.trackTtlTrafficRequest(routeId, "1");
                return respJsonObj;
            }
            return null;
        }

        @Override
        public void onPostExecute(NavigationData result) {
            super.onPostExecute(result);
            TrafficShortTtl m = trafficRef.get();
            if (m == null) return;
            // A cancelled task or a null result still reaches the callback, as onData(null).
            if (!isCancelled() && result != null) {
                if (routeId != null) { // 成功
                    m.callback.onData(result);
                    OmegaUtils.trackTtlTrafficResponse(routeId, "1");
                }

                if (!m.enabled) return; // 未使能时不重置timer
                // Expiry values at or under MIN_EXPIRE_MS become DEFAULT_EXPIRE_MS. A status of
                // 3000 schedules the next request in 120000 ms, while 30000 is used as is.
                if (result.status <= Trafficer.MIN_EXPIRE_MS) {
                    result.status = Trafficer.DEFAULT_EXPIRE_MS;
                }
                MapDebugView.showTTLTimeInfo("expireTime  ="+result.status);
                m.rescheduleRequest(result.status);
            } else {
                m.callback.onData(null);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
