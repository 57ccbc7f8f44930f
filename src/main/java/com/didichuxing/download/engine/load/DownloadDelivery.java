/*
 * Collects the per-thread callbacks for one download request and posts them to the listener on the
 * main thread. Each worker thread handling a part of the request reports success, errors and
 * progress here. An atomic counter lets only the last finisher report completion. The canceled and
 * failed flags let a cancel or a failure be posted once, even when several threads report it.
 * setRequestQueue must be called before updateProgress, which reads the total downloaded bytes
 * from that queue.
 */
package com.didichuxing.download.engine.load;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 抽离回调过程
 */

public class DownloadDelivery {

    /**
     * Bound to the main Looper, so every listener callback below runs on the main thread whatever
     * thread triggers it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Executor executor;
    public DownloadFileListener listener;
    /**
     * 完成的线程数
     */
    public AtomicInteger finishedCount = new AtomicInteger();
    /**
     * 任务队列
     */
    public DownloadRequestQueue requestQueue;

    /**
     * 任务是否取消
     */
    public volatile boolean canceled;
    /**
     * 是否下载失败
     */
    public volatile boolean failed;
    /**
     * 请求
     */
    public DownloadRequest request;
    /**
     * 下载线程数量
     */
    public int threadNum;
    /**
     * 文件总大小
     */
    public long totalSize;
    /**
     * Not set anywhere in this class.
     */
    public long startTime;
    public DownloadFileProvider fileProvider;


    /**
     * The listener is read from the request once here, and later listener changes on the request
     * are not seen.
     */
    public DownloadDelivery(DownloadRequest request, int threadNum, long totalSize, DownloadFileProvider provider) {
        listener = request.getListener();
        this.request = request;
        this.threadNum = threadNum;
        this.totalSize = totalSize;
        this.fileProvider = provider;
        // Routing all callbacks through one Handler keeps them in the order they were posted.
        executor = new Executor() {
            @Override
            public void execute(Runnable r) {
                mainHandler.post(r);
            }
        };
    }


    /**
     * 取消本次下载任务
     */
    public void cancel() {
        // A second cancel, from another worker thread or a repeat call, posts no more onCancel
        // callbacks.
        if (canceled) {
            return;
        }
        canceled = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    /**
     * 线程下载完成
     */
    public void onSuccess(final DownloadRequest request) {
        // The request leaves the queue even when this is not the last thread, so its bytes still
        // need to be counted by the queue's total.
        removeFromQueue(request);
        // Incremented on the worker thread; only the last thread to finish posts progress 100
        // and then success to the main thread.
        if (finishedCount.incrementAndGet() != threadNum) {
            return;
        }
        // Posted before the success runnable on the same Handler, so the listener sees progress
        // 100 before onSuccess.
        postProgress(100);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Renames the finished file by the request's md5; if this throws an
                    // IOException, the listener gets failure type 4 in place of success.
                    listener.onSuccess(fileProvider.rename(request.getMd5()));
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onFailure(e, 4);
                }
            }
        });
    }

    /**
     * 线程下载失败
     */
    public void onError(DownloadRequest request, final Throwable e, final int type) {
        // Removed before the flag check, so every failing part leaves the queue even though only
        // the first failure is reported.
        removeFromQueue(request);
        if (failed) {
            return;
        }
        failed = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(e, type);
            }
        });
    }

    /**
     * Synchronized because every worker thread calls this after each buffer it writes.
     */
    public synchronized void updateProgress() {
        if (canceled || failed) {
            return;
        }
        long total = requestQueue.getTotalDownloaded();
        long totalSize = this.totalSize;
        // Gives a whole percentage, e.g. 512 of 2048 bytes gives 25; a total size below 1 counts
        // as 100.
        int progress = totalSize < 1 ? 100 : (int) (total * 100.0 / totalSize);
        if (this.request != null) {
            // 0 is skipped, so nothing is posted until at least 1% is done.
            if (progress >= 1 && progress <= 100) {
                postProgress(progress);
            }
        }
    }

    /**
     * @param progress 进度通知
     */
    public final void postProgress(final int progress) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progress);
            }
        });
    }

    /**
     * Without a queue set, this does nothing.
     */
    public void removeFromQueue(DownloadRequest request) {
        if (requestQueue != null) {
            requestQueue.remove(request);
        }
    }

    public void setRequestQueue(DownloadRequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }
}
