/*
 * Holds the parts waiting for download in a priority queue shared by threadCount
 * DownloadDispatcher threads, plus a set of every part that was added and not yet removed. add
 * puts a part in both and registers this queue with the part's delivery. remove, cancelAll and
 * getTotalDownloaded work on the set, while start and stop manage the dispatchers.
 */
package com.didichuxing.download.engine.load;

import android.content.Context;

import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.upgrade.util.UpLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

public class DownloadRequestQueue {

    /**
     * 等待分发的下载任务
     */
    public PriorityBlockingQueue<DownloadRequest> queue;

    public DownloadDao downloadDao;

    public DownloadDispatcher[] dispatchers;

    public HttpClient.HttpFactory httpFactory;

    public Context context;

    /**
     * The set of all requests currently being processed by this RequestQueue. A Request will be in
     * this set
     * if it is waiting in any queue or currently being processed by any dispatcher.
     */
    public Set<DownloadRequest> pendingRequests = new HashSet<>();

    public static final String LOG_TAG = "UpgradeSDK_RequestQueue";

    public DownloadRequestQueue(int threadCount, HttpClient.HttpFactory httpFactory,
        DownloadDao downloadDao, Context context) {

        // 4 is only the initial capacity; the queue grows as needed.
        this.queue = new PriorityBlockingQueue<>(4);

        // Empty slots until start fills them.
        this.dispatchers = new DownloadDispatcher[threadCount];

        this.downloadDao = downloadDao;

        this.httpFactory = httpFactory;

        this.context = context;
    }

    /**
     * 添加任务到队列中
     */
    public void add(DownloadRequest request) {

        queue.add(request);

        pendingRequests.add(request);

        // The part must already have a delivery set.
        request.getDelivery().setRequestQueue(this);
    }

    /**
     * 取消所有的任务
     */
    public void cancelAll() {

        UpLogger.log(LOG_TAG, "取消" + pendingRequests.size() + "个下载任务");

        // Iterates over a copy of the set; parts already in the priority queue stay there with
        // their canceled flag set, and only the set is emptied.
        for (DownloadRequest request : new ArrayList<>(pendingRequests)) {
            request.cancel();
        }

        pendingRequests.clear();
    }

    public boolean contains(DownloadRequest request) {

        for (DownloadRequest ele : new ArrayList<>(pendingRequests)) {
            if (ele != null) {
                String url = request.getUrl();
                // Matches by URL suffix rather than equality, so any pending part of the same URL
                // counts; an empty set gives false.
                if (url.endsWith(ele.getUrl())) {
                    return true;
                }
            }
        }
        return false;
    }

    public long getTotalDownloaded() {
        long total = 0;

        if (pendingRequests.size() == 0) {
            return total;
        }

        synchronized (this) {

            for (DownloadRequest request : new ArrayList<>(pendingRequests)) {
                if (request != null) {
                    // Sums the saved progress of every pending part, so each part must have its
                    // info set.
                    total += request.getInfo().progress;
                }
            }
        }

        return total;
    }

    public void remove(DownloadRequest request) {
        synchronized (pendingRequests) {
          boolean isRemoved =   pendingRequests.remove(request);
            UpLogger.log(LOG_TAG, "移除下载任务" +isRemoved + " "+ request );
        }
    }

    public void start() {
        // Cancels any earlier dispatchers before creating new ones, so a second call to start
        // still leaves threadCount dispatchers running.
        stop();

        for (int i = 0; i < dispatchers.length; i++) {
            DownloadDispatcher networkDispatcher =
                new DownloadDispatcher(queue, httpFactory, i, this.downloadDao, this.context);
            dispatchers[i] = networkDispatcher;

            networkDispatcher.start();
        }
    }

    public void stop() {
        for (DownloadDispatcher dispatcher : dispatchers) {
            if (dispatcher != null) {
                dispatcher.cancel();
            }
        }
    }
}
