/*
 * Restarts or refreshes NaviModel's order route search. The task is checked once before taking the
 * search lock and again inside it, so a task cleared in between is never used. Once the previous
 * task has finished, the search state is reset and the task is replaced by a new
 * SearchOrderRouteTask built from the old task's start, end and extra params, carrying over
 * searchType and the collected points, and run on AsyncTask's serial executor. A task that has not
 * finished is refreshed instead.
 */
package com.didi.hawiinav.outer.navigation;

import android.os.AsyncTask;

import com.didi.hawaii.log.HWLog;
import com.didi.map.outer.model.LatLng;

import java.util.List;

class NaviModelOrderRunnable extends NaviModel.TypeRunnable {
    private final NaviModel naviModel;

    public NaviModelOrderRunnable(NaviModel naviModel) {
        // The qualified super call is needed because TypeRunnable is an inner class of NaviModel
        // and must be bound to an enclosing instance.
        naviModel.super();
        this.naviModel = naviModel;
    }

    @Override
    public void run() {
        if (NaviModel.getSearchTask(naviModel) == null) {
            HWLog.log("nv", "searchTask == null");
            return;
        }
        synchronized (NaviModel.getSearchLock(naviModel)) {
            if (NaviModel.getSearchTask(naviModel) == null) {
                HWLog.log("nv", "searchTask == null");
                return;
            }
            if (NaviModel.getSearchTask(naviModel).getStatus() == AsyncTask.Status.FINISHED) {
                NaviModel.resetSearchState(naviModel);
                // The collected points and the old params are read before setSearchTask replaces
                // the task; after that, getSearchTask returns the new task.
                List<LatLng> collectPoints = NaviModel.getSearchTask(naviModel).getCollectPoints();
                NaviModel.setSearchTask(naviModel, naviModel.new SearchOrderRouteTask(false, NaviModel.getSearchTask(naviModel).getStartParam(), NaviModel.getSearchTask(naviModel).getEndParam(), NaviModel.getSearchTask(naviModel).getExtraParam()));
                NaviModel.getSearchTask(naviModel).setSearchType(searchType);
                if (collectPoints != null) {
                    NaviModel.getSearchTask(naviModel).setCollectPoints(collectPoints);
                }
                NaviModel.getSearchTask(naviModel).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            } else {
                NaviModel.getSearchTask(naviModel).refresh();
            }
        }
    }
}
