/*
 * Downloads a URL into a local file with DidiHttpClient and can unzip the result. A process-wide
 * singleton tracks URLs in flight, so a second request for the same URL is ignored until the first
 * one ends. The asynchronous callback removes the URL again on both success and failure. The
 * response body is streamed into the truncated target file, the caller's DownloadCallback learns
 * the outcome, and a failed write deletes the file. downloadAndUnzip extracts the archive beside
 * the file, reports that directory through UnzipCallBack, then deletes the archive.
 */
package com.didichuxing.tracklib.util;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.common.utils.FileUtil;
import com.didichuxing.tracklib.component.log.LogUtil;

import didihttp.Call;
import didihttp.Callback;
import didihttp.DidiHttpClient;
import didihttp.Interceptor;
import didihttp.Request;
import didihttp.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * 下载管理
 */
public class DownloadManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile DownloadManager instance;
    /**
     * URLs of downloads in progress, used as a de-duplication set keyed by URL string.
     */
    private final ConcurrentLinkedQueue runningTask = new ConcurrentLinkedQueue();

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

    /**
     * Returns at once, without calling the callback, for an empty url or path or for a url already
     * in flight; otherwise the request is enqueued and the callback is invoked later from the HTTP
     * callback.
     */
    public void download(final String url, String path, final DownloadCallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return;
        }
        if (runningTask.contains(url)) {
            return;
        }
        runningTask.add(url);

        final File targetFile = new File(path);

        Interceptor commonInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response response = chain.a(chain.request());
                return response.p().c();
            }
        };

        // A fresh client is built for each download, with 60-second values passed to i, y and H
        // and the interceptor above.
        DidiHttpClient client = new DidiHttpClient.Builder().i(60, TimeUnit.SECONDS)
                .y(60, TimeUnit.SECONDS)
                .H(60, TimeUnit.SECONDS).c(commonInterceptor).e();
        client.a(new Request.Builder().q(url).b()).n(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Transport failure frees the URL so it can be retried; the target file is deleted
                // only when a callback exists.
                runningTask.remove(url);
                if (callback != null) {
                    FileUtil.deleteFile(targetFile);

                    callback.onFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Operator precedence reads this as (m() && body present) || callback == null.
                // With no callback the body is written regardless. The else branch therefore runs
                // only with a non-null callback, which is why it calls onFailed unguarded.
                if (response.m() && response.a() != null || callback == null) {

                    if (callback != null) {
                        callback.onStart();
                    }

                    // An empty body with an existing target file counts as success and leaves the
                    // old file untouched.
                    if (response.a().contentLength() == 0 && targetFile.exists()) {
                        response.a().close();
                        runningTask.remove(url);
                        if (callback != null) {
                            callback.onSucceed(targetFile);
                        }
                        return;
                    }

                    InputStream is = null;
                    BufferedInputStream bis = null;
                    RandomAccessFile rdf = null;
                    // The body is copied in 2048-byte chunks, each written at the advancing file
                    // position.
                    byte[] buf = new byte[2048];
                    int len = 0;
                    try {
                        is = response.a().byteStream();
                        bis = new BufferedInputStream(is);
                        // rwd mode writes content changes synchronously to storage; setLength(0)
                        // drops earlier content so a shorter download leaves no stale tail.
                        rdf = new RandomAccessFile(targetFile, "rwd");
                        rdf.setLength(0);
                        rdf.seek(0);

                        while ((len = bis.read(buf)) != -1) {
                            rdf.write(buf, 0, len);
                        }

                        runningTask.remove(url);
                        if (callback != null) {
                            // An exception thrown by onSucceed deletes the file and is reported
                            // back through onFailed on the same callback.
                            try {

                                callback.onSucceed(targetFile);
                            } catch (Exception e) {
                                FileUtil.deleteFile(targetFile);

                                callback.onFailed(e);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        // On a read or write failure, free the URL, delete the partial file, then
                        // report.
                        runningTask.remove(url);

                        FileUtil.deleteFile(targetFile);

                        if (callback != null) {
                            callback.onFailed(e);
                        }

                    } finally {
                        // Streams are closed as is, bis, rdf; an error while closing is only
                        // printed.
                        try {
                            if (is != null)
                                is.close();
                            if (bis != null)
                                bis.close();
                            if (rdf != null)
                                rdf.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // A non-success or bodyless response closes any body, frees the URL and
                    // reports failure with the response's text.
                    if (response.a() != null) {
                        response.a().close();
                    }
                    runningTask.remove(url);

                    callback.onFailed(new RuntimeException("Failed to download file: " + response));
                }
            }
        });

    }

    /**
     * path is where the archive is written; its parent directory receives the extracted files.
     */
    public void downloadAndUnzip(final String url, final String path, final UnzipCallBack callBack) {
        download(url, path, new DownloadCallback() {
            @Override
            public void onStart() {
                LogUtil.info("SecurityTracker.start download file: " + url);
            }

            @Override
            public void onSucceed(File file) {
                try {
                    // onSuccess fires only when extraction returns at least one name; an
                    // IOException is only printed, so UnzipCallBack hears nothing in that case.
                    List<String> fileNames = Utils.unzipFile(file.getAbsolutePath(), file.getParentFile().getAbsolutePath());
                    if (fileNames.size() > 0) {
                        if (callBack != null) {
                            callBack.onSuccess(file.getParentFile().getAbsolutePath());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The archive is deleted after extraction, including after an IOException.
                FileUtil.deleteFile(file);
            }

            @Override
            public void onFailed(Exception e) {
                // Failures are only logged, because UnzipCallBack has no failure method.
                LogUtil.info("SecurityTracker.failed download file: " + url + "because " + e.getMessage());
            }
        });
    }
}
