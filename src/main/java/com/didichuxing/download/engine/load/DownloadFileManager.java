/*
 * Runs a download engine that fetches a file in byte-range parts. submit checks the network, looks
 * for duplicates and for an already verified file, then hands the work to a single background
 * executor. There, startDownload either sends a HEAD request for the length and lets splitTasks
 * cut the file into threadCount ranges, or lets resumeDownload rebuild the ranges from saved
 * DownloadInfo rows. Every part is a copy of the caller's request that shares one temp file and
 * one DownloadDelivery, and each goes into the DownloadRequestQueue, whose dispatcher threads
 * start in the constructor. The currentRequest and delivery fields hold state for the latest
 * submitted request only.
 */
package com.didichuxing.download.engine.load;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.download.engine.DownloadEngine;
import com.didichuxing.download.engine.Utils;
import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.download.engine.db.DownloadInfo;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloadFileManager implements DownloadEngine {

    public Context context;
    /**
     * Bound to the main looper, so postError delivers failure callbacks on the UI thread even
     * though downloads are prepared on the executor thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public HttpClient.HttpFactory httpFactory;
    /**
     * Single thread, so HEAD requests, splitting and resuming run off the caller's thread, one
     * submitted request at a time and in submit order.
     */
    public Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Number of dispatcher threads and, for a new download, the number of byte ranges the file is
     * cut into.
     */
    public int threadCount;
    /**
     * Replaced by each submit that passes the network and duplicate checks; notifyFinished reads
     * it.
     */
    public DownloadRequest currentRequest;
    /**
     * Shared by all parts of the latest request; it is cleared at submit and created again when
     * the first part is built.
     */
    public DownloadDelivery delivery;
    public DownloadFileProvider fileProvider;
    public DownloadDao downloadDao;

    public static final String LOG_TAG = "UpgradeSDK_FileManager";

    /**
     * 任务队列
     */
    public DownloadRequestQueue requestQueue;

    public DownloadFileManager(Builder builder) {
        this.httpFactory = Builder.getHttpFactory(builder);
        this.context = Builder.getContext(builder);
        this.threadCount = Builder.getThreadCount(builder);
        this.downloadDao = Builder.getDownloadDao(builder);
        this.fileProvider = Builder.getFileProvider(builder);

        // The dispatcher threads start here, so they are already running before any submit.
        requestQueue = new DownloadRequestQueue(threadCount, httpFactory, downloadDao, context);
        requestQueue.start();
    }

    @Override
    public void start() {
        // Marks every pending part as canceled and forgets them; the dispatcher threads keep
        // running.
        requestQueue.cancelAll();
    }

    @Override
    public File getFile(String md5) {
        if (TextUtils.isEmpty(md5)) {
            return null;
        }
        // Checks only that the finished .apk exists, without verifying its md5 as exist does.
        return fileProvider.getCompletedFile(md5);
    }

    @Override
    public void submit(final DownloadRequest request) {

        // This failure, like the duplicate check below, is handled synchronously on the caller's
        // thread.
        if (!Utils.isNetworkAvailable(context)) {
            request.getListener().onFailure(new IOException("net work not available"), 1);
            UpLogger.log(LOG_TAG, "当前网络不可用");
            return;
        }

        // A request counts as already queued when its URL ends with the URL of any pending part.
        if (requestQueue.contains(request)) {
            UpLogger.log(LOG_TAG, "下载任务已经存在了");
            return;
        }

        // 立即销毁
        this.delivery = null;
        this.currentRequest = request;
        // exist verifies the md5 of a finished file and deletes the file on mismatch, so a
        // non-null result is a usable download and success is reported right away on the caller's
        // thread.
        File file = this.fileProvider.exist(request.getMd5());
        if (file != null && file.exists()) {
            UpLogger.log(LOG_TAG, "已经下载完成了");
            notifyFinished();
        } else {

            final File tempFile;
            try {
                // The temp file lives in the provider's directory, so the directory has to be set
                // first; this initialises the FileProvider singleton, which is the provider unless
                // the Builder was given another.
                if (!this.fileProvider.isDirectoryReady()) {
                    FileProvider.getInstance().initDirectory(context);
                }
                tempFile = fileProvider.getTempFile(request.getMd5());
            } catch (IOException e) {
                e.printStackTrace();
                request.getListener().onFailure(e, 4);
                return;
            }

            // The temp file is created before this point so that file errors fail synchronously
            // with code 4; the network work then runs on the executor.
            executor.execute(new Runnable() {
                @Override public void run() {
                    dispatchDownload(DownloadFileManager.this, request, tempFile);
                }
            });
        }
    }

    public static void dispatchDownload(DownloadFileManager mgr, DownloadRequest request, File file) {
        mgr.startDownload(request, file);
    }

    /**
     * Reports success on whichever thread calls it, unlike postError, which always posts to the
     * main thread.
     */
    public final void notifyFinished() {
        currentRequest.getListener().onSuccess(fileProvider.getCompletedFile(currentRequest.getMd5()));
    }

    public final void postError(final DownloadRequest request, final Throwable t, final int code) {
        mainHandler.post(new Runnable() {
            @Override public void run() {
                request.getListener().onFailure(t, code);
            }
        });
    }

    public final long fetchContentLength(DownloadRequest request) throws IOException {
        // HEAD request through a client built with range 0 to 0; the int from getContentLength is
        // widened to long.
        HttpClient client = httpFactory.createClient(request.getUrl(), 0, 0);
        client.setHeadRequest(true);
        return client.getContentLength();
    }

    public final void startDownload(DownloadRequest request, File file) {

        List<DownloadInfo> infos = this.downloadDao.get(request.getUrl());

        // No saved rows for this URL means no earlier progress, so the length is fetched and new
        // ranges are made; otherwise the saved rows are resumed.
        boolean isNewTask = infos == null || infos.size() <= 0;
        if (isNewTask) {

            long contentLength = -1L;
            try {
                contentLength = fetchContentLength(request);

                // 检测空间是否充足
                if (!fileProvider.hasEnoughSpace(contentLength)) {
                    postError(request, new IOException("not enough space."), 5);
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                postError(request, e, 1);
                return;
            }
            // This check runs only after the space check has passed, so a missing length reaches
            // hasEnoughSpace as -1 first.
            if (contentLength == -1) {
                postError(request, new IllegalArgumentException("content length 返回-1"),
                    1);
                UpLogger.log(LOG_TAG, "content length 返回-1");
                return;
            }
            UpLogger.log(LOG_TAG, "总长度:" + Utils.formatSize(contentLength));
            splitTasks(request, contentLength, file);
        } else {
            resumeDownload(request, file);
        }
    }

    public final void splitTasks(DownloadRequest request, long contentLength, File file) {
        // Integer division: the first threadCount-1 parts get average bytes each and the last part
        // takes the remainder, so for 10 bytes and 3 threads average is 3 and the ranges are 0-2,
        // 3-5 and 6-9.
        long average = contentLength / threadCount;
        UpLogger.log(LOG_TAG, "平均长度:" + Utils.formatSize(average));

        for (int i = 0; i < threadCount; i++) {
            DownloadRequest child = request.copy();

            long startIndex = i * average;
            long endIndex = (i != threadCount - 1) ? (i + 1) * average - 1 : contentLength - 1;

            child.setInfo(
                DownloadInfo.create(request.getUrl(), startIndex, endIndex, i, contentLength));

            child.setFile(file);

            // One delivery is created with the first child and shared by all the others; it is
            // given the part count and the total length.
            if (i == 0) {
                delivery =
                    new DownloadDelivery(child, threadCount, contentLength, this.fileProvider);
            }

            child.setOffset(startIndex);
            child.setEnd(endIndex);

            child.setDelivery(this.delivery);

            // add needs the delivery already set on the child, because it registers the queue with
            // that delivery.
            requestQueue.add(child);
        }
    }

    public final void resumeDownload(DownloadRequest request, File file) {

        // The rows are read again here rather than passed in; a null list reports code 10 straight
        // from the executor thread.
        List<DownloadInfo> infos = this.downloadDao.get(request.getUrl());
        if (infos == null) {
            request.getListener()
                .onFailure(new IOException("read cache file failed"),
                    10);
            return;
        }

        for (DownloadInfo info : infos) {
            DownloadRequest child = request.copy();
            child.setInfo(info);

           if (info.progress >0){
               // 续传时从已下载位置回退一个字节
               child.setOffset(info.start + info.progress - 1);
               info.progress = info.progress -1;
           } else {
               child.setOffset(info.start);
               info.progress = 0;
           }

            child.setEnd(info.end);
            child.setFile(file);

            UpLogger.log(LOG_TAG,
                "线程 " + info.threadId + " 已经下载了 " + Utils.formatSize(info.progress));

            // The first row creates the shared delivery, using the row count as the part count and
            // that row's fileSize as the total length.
            if (info == infos.get(0)) {
                delivery =
                    new DownloadDelivery(child, infos.size(), info.fileSize, this.fileProvider);
            }

            child.setDelivery(this.delivery);
            requestQueue.add(child);
        }
    }

    @Override
    public void release() {
        requestQueue.cancelAll();
        // Cancels the pending parts first, then cancels every dispatcher.
        requestQueue.stop();
    }

    public static class Builder {

        public Context context;
        public DownloadDao downloadDao;
        public int threadCount;
        public DownloadFileProvider fileProvider;
        public HttpClient.HttpFactory httpFactory;

        /**
         * Only zero is replaced by this default; the value is used as both the dispatcher count
         * and the part count.
         */
        public static final int DEFAULT_THREAD_COUNT = 1;

        public Builder() {

        }

        public static HttpClient.HttpFactory getHttpFactory(Builder builder) {
            return builder.httpFactory;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static int getThreadCount(Builder builder) {
            return builder.threadCount;
        }

        public static DownloadDao getDownloadDao(Builder builder) {
            return builder.downloadDao;
        }

        public static DownloadFileProvider getFileProvider(Builder builder) {
            return builder.fileProvider;
        }

        public DownloadFileManager build() {

            // context and downloadDao are required; the HTTP factory defaults to
            // HttpURLConnection-based clients and the file provider to the FileProvider singleton.
            if (context == null) {
                throw new NullPointerException("context must be not null");
            }

            if (downloadDao == null) {
                throw new NullPointerException("downloadDao must be not null");
            }

            if (this.httpFactory == null) {
                this.httpFactory = new HttpUrlConnectionClient.HttpUrlFactory();
            }

            if (this.threadCount == 0) {
                this.threadCount = DEFAULT_THREAD_COUNT;
            }

            if (this.fileProvider == null) {
                this.fileProvider = FileProvider.getInstance();
            }

            return new DownloadFileManager(this);
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDownloadDao(DownloadDao downloadDao) {
            this.downloadDao = downloadDao;
            return this;
        }

        public Builder setFileProvider(DownloadFileProvider fileProvider) {
            this.fileProvider = fileProvider;
            return this;
        }

        public Builder setHttpFactory(HttpClient.HttpFactory httpFactory) {
            this.httpFactory = httpFactory;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }
    }
}
