/*
 * Polls traffic data for the current route on the main handler: pollRunnable starts a background
 * TrafficReqTask and, while autoRefresh is on, re-posts itself every intervalMs. The task asks the
 * model for navigation data and passes the result, or null, to the inherited callback. Each poll
 * first cancels the previous task, so after each run at most one task from this poller is left
 * uncancelled.
 */
package com.didi.hawiinav.outer.navigation;

import android.os.AsyncTask;

import com.didi.hawaii.task.MapTask;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.navi.outer.json.NavigationData;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class TrafficPull extends AbstractTraffic {
    public TrafficReqTask reqTask = null;


    public TrafficPull(INavigationManager navigationManager, INaviContract.IModel iModel) {
        this.navigationManager = navigationManager;
        this.model = iModel;
        // The interval defaults to one minute (60000 ms) until refresh sets another.
        intervalMs = 1 * 60 * 1000;
    }

    @Override
    public void stop() {
        if (null != reqTask) {
            reqTask.cancel(true);
        }
        mainHandler.removeCallbacks(pollRunnable);
    }

    @Override
    public void setStreaming(boolean enable) {
        // Cancels current work and schedules a single poll after one interval; polling repeats
        // only if autoRefresh is already true.
        stop();
        this.enabled = enable;
        mainHandler.postDelayed(pollRunnable, intervalMs);
    }

    @Override
    public void refresh(boolean isNaving, boolean enable, long delayMs, long perMs) {
        this.autoRefresh = enable;
        this.intervalMs = perMs;
        this.enabled = isNaving;

        // Any queued poll is removed first so that only one chain runs; a delayMs of 0 or less
        // polls at once. Example: refresh(true, true, 0, 30000) polls now and then every 30 s.
        mainHandler.removeCallbacks(pollRunnable);
        if (delayMs > 0) {
            mainHandler.postDelayed(pollRunnable, delayMs);
        } else {
            mainHandler.post(pollRunnable);
        }

    }

    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != reqTask) {
                reqTask.cancel(true);
            }

            // A route id of "0" starts no request, but the poll is still rescheduled.
            String routeId = String.valueOf(navigationManager.getCurrentRouteId());
            if ( routeId != null && !routeId.equals("0")) {
                reqTask = new TrafficReqTask(routeId, TrafficPull.this, navigationManager.getAttachedPoints(), navigationManager.isNavigating());
                reqTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }

            if (autoRefresh) {
                mainHandler.postDelayed(pollRunnable, intervalMs);
            }
        }
    };

    public static class TrafficReqTask extends MapTask<Void, Integer, NavigationData> {
        /**
         * The poller is held weakly so a pending task does not keep it alive; if it has been
         * collected, the task ends without a callback.
         */
        public WeakReference<TrafficPull> pullRef;
        public HashMap<Long, NavAttachedPoint> attachedPoints;
        public String routeId = "";
        public boolean fullRoute;

        public TrafficReqTask(String routeId, TrafficPull pull, HashMap<Long, NavAttachedPoint> attachedPoints, boolean fullRoute) {
            this.pullRef = new WeakReference<>(pull);
            this.routeId = routeId;
            this.attachedPoints = attachedPoints;
            this.fullRoute = fullRoute;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public NavigationData doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }
            NavigationData result = null;
            if ( routeId != null && !routeId.equals("0")) {
                TrafficPull pull = pullRef.get();
                if (pull == null) {
                    return null;
                }
                result = pull.model.parseNavigationData(routeId, pull.enabled, attachedPoints, fullRoute);
            }
            return result;
        }

        @Override
        public void onPostExecute(NavigationData navData) {
            super.onPostExecute(navData);
            TrafficPull pull = pullRef.get();
            if (pull == null) {
                return;
            }

            // A cancelled task or null data is delivered as onData(null); any other result is
            // passed to the callback as it is.
            if (isCancelled()
                    || navData == null) {
            } else {
                if (routeId != null) {
                    pull.callback.onData(navData);
                }
                return;
            }
            pull.callback.onData(null);
        }
    }
}
