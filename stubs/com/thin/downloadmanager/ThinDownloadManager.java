package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for ThinDownloadManager (no registry here serves the library). It does the work for
 * real: a pool of the given size reads each request's URL and writes it to the destination
 * path, and the listener hears of progress, completion or failure on the main thread.
 */
public class ThinDownloadManager implements DownloadManager {

    static final int ERROR_DOWNLOAD_FAILED = 1008;
    static final int ERROR_CANCELLED = 1009;

    private final ExecutorService pool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger();
    private final Set<DownloadRequest> running = ConcurrentHashMap.newKeySet();

    public ThinDownloadManager(int threadPoolSize) {
        pool = Executors.newFixedThreadPool(Math.max(1, threadPoolSize));
    }

    @Override
    public int b(final DownloadRequest request) {
        request.id = nextId.incrementAndGet();
        running.add(request);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
                running.remove(request);
            }
        });
        return request.id;
    }

    @Override
    public void cancelAll() {
        for (DownloadRequest request : running) {
            request.cancelled = true;
        }
    }

    @Override
    public void release() {
        cancelAll();
        pool.shutdownNow();
    }

    private void download(final DownloadRequest request) {
        File target = new File(request.destinationUri.getPath());
        try {
            URLConnection connection = new URL(request.uri.toString()).openConnection();
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code < 200 || code >= 300) {
                    failed(request, code, "HTTP " + code);
                    return;
                }
            }
            final long total = connection.getContentLengthLong();
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long read = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (request.cancelled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    final int percent = total > 0 ? (int) (read * 100 / total) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long done = read;
                        post(request, () -> request.statusListener.onProgress(request.id, total, done, percent));
                    }
                }
            }
            if (request.cancelled) {
                target.delete();
                failed(request, ERROR_CANCELLED, "cancelled");
                return;
            }
            post(request, () -> request.statusListener.onDownloadComplete(request.id));
        } catch (Exception e) {
            target.delete();
            failed(request, ERROR_DOWNLOAD_FAILED, String.valueOf(e.getMessage()));
        }
    }

    private void failed(final DownloadRequest request, final int code, final String message) {
        post(request, () -> request.statusListener.onDownloadFailed(request.id, code, message));
    }

    private void post(DownloadRequest request, Runnable event) {
        if (request.statusListener != null) {
            mainHandler.post(event);
        }
    }
}
