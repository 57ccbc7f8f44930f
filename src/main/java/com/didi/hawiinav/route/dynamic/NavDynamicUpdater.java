/*
 * Re-searches the current navigation route on a repeating timer and reports the result through a
 * callback. start stores the adapter and callback and posts IDLE_WHAT to a main-looper handler
 * after 10 seconds. The handler launches a SearchRouteTask if none is pending. The task asks the
 * adapter for a new route and hands it on only when it matches the current route, then reposts the
 * timer. The running, searchTask and searching fields are shared between the handler, the task and
 * the start/stop/cancel calls.
 */
package com.didi.hawiinav.route.dynamic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.task.MapTask;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.util.CrashTryCatcher;

public class NavDynamicUpdater {
    /**
     * The only message code the handler acts on; each one triggers one search.
     */
    public static final int IDLE_WHAT = 0;
    /**
     * 60 * 1000 ms is one minute, which is also the lowest value setUpdateInterval allows.
     */
    public static final int DEFAULT_UPDATE_INTERVAL = 60 * 1000;
    /**
     * The pending task, or null when none is pending; cancelUpdate clears it, and so does the
     * task's own onPostExecute while it is still this value.
     */
    public SearchRouteTask searchTask;
    public boolean running = false;
    public boolean searching = false;
    public NavigationPlanDescriptor_V2 routePlan;
    public int updateInterval = DEFAULT_UPDATE_INTERVAL;

    public NavDynamicUpdateAdapter updateAdapter;
    public NavDynamicSearchCallback searchCallback;

    /**
     * Zero-length array used only as the monitor for start, stop and cancelUpdate.
     */
    public byte[] lock = new byte[0];
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IDLE_WHAT:
                    // The null check keeps at most one task pending; a message that arrives while
                    // a task is pending does nothing, and that task reschedules itself when it
                    // finishes.
                    if (searchTask == null) {
                        searchTask = new SearchRouteTask();
                        searchTask.execute();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void cancelUpdate() {
        HWLog.log("hw", "dynamic NavDynamicUpdater cancel");
        synchronized (lock) {
            // The task is only marked, so a search already under way still finishes, but its
            // result is not passed to the callback.
            if (running) {
                if (searchTask != null) {
                    searchTask.markCancelled();
                    searchTask = null;
                }
            }
        }
    }

    public boolean isSearching() {
        return searching;
    }

    public void setUpdateInterval(int time) {
        HWLog.log("hw", "dynamic NavDynamicUpdater setUpdateInterval time=" + time);
        // Clamps to the one-minute floor: 30000 becomes 60000, while 90000 is kept.
        this.updateInterval = time < 60 * 1000 ? 60 * 1000 : time;
    }

    public void start(NavDynamicUpdateAdapter adapter, NavDynamicSearchCallback callback) {
        // Without an adapter that has a current route, start does nothing and earlier state is
        // kept.
        if (adapter == null || adapter.getCurrentRoute() == null) {
            return;
        }
        HWLog.log("hw", "dynamic NavDynamicUpdater start");
        updateAdapter = adapter;
        searchCallback = callback;
        synchronized (lock) {
            if (updateAdapter != null) {
                routePlan = updateAdapter.getCurrentRoute();
            }
            // Repeated calls while running only refresh the adapter, callback and routePlan; the
            // first search still comes 10 seconds after the first start.
            if (!running) {
                handler.removeMessages(IDLE_WHAT);
                handler.sendEmptyMessageDelayed(IDLE_WHAT, 10 * 1000);
                running = true;
            }

        }
    }

    public void stop() {
        HWLog.log("hw", "dynamic NavDynamicUpdater stop");
        // Called before running is cleared, since cancelUpdate only acts while running.
        cancelUpdate();
        synchronized (lock) {
            handler.removeMessages(IDLE_WHAT);
            running = false;
            routePlan = null;
            updateAdapter = null;
        }
    }

    public class SearchRouteTask extends MapTask<Void,Integer,NavigationPlanDescriptor_V2> {
        public boolean cancelled = false;

        public void markCancelled() {
            cancelled = true;
        }

        @Override
        public NavigationPlanDescriptor_V2 doInBackground(Void... params) {
            // Skips the search when stopped or cancelled; the null result still reaches
            // onPostExecute.
            if (!running || cancelled) {
                return null;
            }
            try {
                routePlan = updateAdapter.getCurrentRoute();
                // No search is made when there is no current route, when its id is empty, or when
                // it equals "O" ignoring case.
                if (routePlan == null || StringUtil.isEmpty(routePlan.getRouteId()) || routePlan.getRouteId().equalsIgnoreCase("O")) {
                    return null;
                }
                HWLog.log("hw", "dynamic NavDynamicUpdater doInBackground originalRouteId="+routePlan.getRouteId());
                return updateAdapter.searchRoute();
            } catch (Exception e) {
                CrashTryCatcher.reportCrash(e);
                return null;
            }
        }

        @Override
        public void onPostExecute(NavigationPlanDescriptor_V2 navigationPlanDescriptor) {
            super.onPostExecute(navigationPlanDescriptor);
            if (running && !cancelled) {
                try {
                    routePlan = updateAdapter.getCurrentRoute();
                    HWLog.log("hw", "dynamic NavDynamicUpdater onPostExecute originalRouteId="+(routePlan==null?"null":routePlan.getRouteId())+",dyrouteid="+(navigationPlanDescriptor==null?"null":navigationPlanDescriptor.getRouteId()));
                    //当前路线和搜索路线同一条路
                    if (routePlan != null && navigationPlanDescriptor != null && navigationPlanDescriptor.route != null && navigationPlanDescriptor.route.dynamicInfo != null && navigationPlanDescriptor.route.dynamicInfo.text != null && routePlan.getRouteId().equalsIgnoreCase(navigationPlanDescriptor.route.dynamicInfo.text)) {
                        if(searchCallback!=null) {
                            searchCallback.onSearchResult(navigationPlanDescriptor,String.valueOf(0));
                        }
                    } else {
                        if (searchCallback != null) {
                            searchCallback.onSearchResult(null, String.valueOf(0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } // TODO: 是否应该给上层
            }

            // current means this task still owns the slot; idle means it was cancelled and nothing
            // replaced it.
            boolean current = searchTask == this;
            boolean idle = searchTask == null;
            if (current) {
                handler.removeMessages(IDLE_WHAT);
            }
            // A current task schedules exactly one next search after updateInterval. An idle one
            // schedules only if no message is pending, so the timer survives a cancel. A task
            // replaced by a newer one schedules nothing.
            if (running && (current || (idle && !handler.hasMessages(IDLE_WHAT)))) {
                handler.sendEmptyMessageDelayed(IDLE_WHAT, updateInterval);
            }
            if (current) {
                searchTask = null;
            }
            // A replaced task must not clear the flag belonging to the newer task.
            if (current || idle) {
                searching = false;
            }
        }

        @Override
        public void onPreExecute() {
            // searching is true only when this task is going to search.
            if (running && !cancelled) {
                searching = true;
            } else {
                searching = false;
            }
            super.onPreExecute();
        }
    }
}
