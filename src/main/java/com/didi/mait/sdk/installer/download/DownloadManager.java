/*
 * Downloads a group of DownloadTask objects under one group id and reports a single boolean once
 * every task has either succeeded or failed after its retries. download registers a TaskGroup in
 * the shared concurrent map and marks it loading. It then attaches one callback per task; these
 * callbacks count successes and final failures in two atomic counters shared by the whole group.
 * Each callback passes its counts to checkDownloadResult, which settles the group's status under
 * the group's lock, so the result callback fires at most once.
 */
package com.didi.mait.sdk.installer.download;

import android.text.TextUtils;

import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.http.DownloadCallback;
import com.didi.mait.sdk.utils.LogUtil;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description 下载管理器
 */
public class DownloadManager {

    public static final String TAG = "DownloadManager";

    /**
     * 最大重试次数
     */
    public static final int MAX_RETRY_COUNT = 2;

    /**
     * 下载分组，key: groupId，value: 任务分组
     */
    public Map<String, TaskGroup> taskGroups = new ConcurrentHashMap<>();

    /**
     * Read outside the lock in getInstance, so volatile keeps other threads from seeing a partly
     * built instance.
     */
    public volatile static DownloadManager instance = null;

    public class TaskGroup {

        public String groupId;

        public List<DownloadTask> tasks;

        // 0 - 初始化, 1 - loading, 2 - 成功，3 - 失败
        public volatile int status = 0;

        public TaskGroup(String groupId, List<DownloadTask> tasks) {
            this.groupId = groupId;
            this.tasks = tasks;
        }

    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public final void checkDownloadResult(
            TaskGroup group, int sucCount, int failCount, Callback<Boolean> callback) {
        // Acts only once every task is accounted for: with 3 tasks, counts of 2 and 1 give 3 >= 3,
        // failCount is 1, so the group becomes 3 and the callback gets false.
        if ((sucCount + failCount) >= group.tasks.size()) {
            boolean isSuccess = (failCount == 0);
            synchronized (group) {
                // Two threads can both pass the count test with their own snapshots; only the
                // first to move the status off 1 goes on, and the status is updated even when the
                // callback is null.
                if (group.status != 1) return;
                // 更新任务分组状态
                group.status = isSuccess ? 2 : 3;
            }
            if (callback != null) {
                LogUtil.logInfo(TAG, "** checkDownloadResult, isSuccess: " + isSuccess);
                callback.onResult(isSuccess);
            }
        }
    }

    /**
     * 下载
     */
    public synchronized void download(String groupId, List<DownloadTask> tasks,
                                      Callback<Boolean> callback) {
        LogUtil.logInfo(TAG, "download, groupId: " + groupId);
        // Invalid input returns without ever calling the callback.
        if (TextUtils.isEmpty(groupId) || tasks == null || tasks.isEmpty()) return;

        // 已存在下载任务
        if (isDownloading(groupId)) {
            LogUtil.logInfo(TAG, "download, isDownloading... ignore");
            return;
        }

        TaskGroup group = new TaskGroup(groupId, tasks);
        // Status is set before the put inside this synchronized method, so a later call for the
        // same id sees the group as loading and is ignored.
        group.status = 1;
        taskGroups.put(groupId, group);

        // 分发下载任务
        AtomicInteger sucCount = new AtomicInteger(0);
        AtomicInteger failCount = new AtomicInteger(0);
        for (DownloadTask task : tasks) {
            startTask(task, new DownloadCallback() {
                // Retry counter for this task; the same callback stays registered on the task, so
                // it also receives the results of the retries.
                int retryCount = 0;

                @Override
                public void onStart() {
                }

                @Override
                public void onSucceed(File downloadFile) {
                    int successCount = sucCount.incrementAndGet();
                    LogUtil.logInfo(TAG, "download, onSucceed: sucCount = " + successCount);
                    checkDownloadResult(group, successCount, failCount.get(), callback);
                }

                @Override
                public void onProgress(float progress) {
                }

                @Override
                public void onFailed(Exception e) {
                    LogUtil.logInfo(TAG, "download, onFailed: retryCount = " + retryCount + ", e = " + e);
                    if (retryCount >= MAX_RETRY_COUNT) {
                        int totalFailCount = failCount.incrementAndGet();
                        LogUtil.logInfo(TAG,  "download, onFailed: failCount = " + totalFailCount);
                        checkDownloadResult(group, sucCount.get(), totalFailCount, callback);
                    } else {
                        // Restarting with a null callback adds no second listener; start can begin
                        // again because the task sets its status to failed before notifying.
                        retryCount++;
                        // 重试
                        startTask(task, null);
                    }
                }
            });
        }
    }

    /**
     * 判断是否已经在下载
     */
    public boolean isDownloading(String groupId) {
        // 已存在下载任务
        TaskGroup group = taskGroups.get(groupId);
        return group != null && group.status == 1;
    }

    public final void startTask(DownloadTask task, DownloadCallback downloadCallback) {
        if (downloadCallback != null) {
            // Callbacks accumulate on the task; if the task is already downloading, start returns
            // early and this callback simply receives that download's outcome. An invalid task
            // makes start throw out of download.
            task.addCallback(downloadCallback);
        }
        task.start();
    }

}
