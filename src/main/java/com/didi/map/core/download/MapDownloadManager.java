package com.didi.map.core.download;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads one request at a time on its own thread, in the order they are added. A request gets
 * its bytes from the executor (a GET of its url, or a POST of its content) and hands them to the
 * listener under the request's key with its type; no bytes is a failure. A plain request whose
 * url already waits or has arrived is not asked again; one that ignores the cache always is.
 * stop() drops what still waits (each reported as cancelled) and ends the thread.
 */
public class MapDownloadManager {

    private volatile MapDownloadExecutor downloadExecutor;

    private volatile MapDownloadListener downloadListener;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final Set<String> requested = ConcurrentHashMap.newKeySet();

    public void setDownloadExecutor(MapDownloadExecutor executor) {
        this.downloadExecutor = executor;
    }

    public void setDownloadListener(MapDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void addRequest(String url, int type) {
        if (requested.add(url)) {
            submit(new Request(url, url, null, type));
        }
    }

    public void addRequestIgnoreCache(String key, String url, byte[] content, int type) {
        submit(new Request(key, url, content, type));
    }

    public void stop() {
        List<Runnable> waiting = worker.shutdownNow();
        MapDownloadListener listener = downloadListener;
        for (Runnable runnable : waiting) {
            requested.remove(((Request) runnable).key);
            if (listener != null) {
                listener.onCancel(((Request) runnable).key);
            }
        }
    }

    private void submit(Request request) {
        if (worker.isShutdown()) {
            requested.remove(request.key);
            return;
        }
        worker.execute(request);
    }

    private final class Request implements Runnable {
        final String key;
        final String url;
        final byte[] content;
        final int type;

        Request(String key, String url, byte[] content, int type) {
            this.key = key;
            this.url = url;
            this.content = content;
            this.type = type;
        }

        @Override
        public void run() {
            MapDownloadExecutor executor = downloadExecutor;
            byte[] data = executor == null ? null
                    : content == null ? executor.download(url) : executor.download(url, content);
            MapDownloadListener listener = downloadListener;
            if (data == null) {
                requested.remove(key);
                if (listener != null) {
                    listener.onFail(key);
                }
            } else if (listener != null) {
                listener.onData(key, data, type);
            }
        }
    }
}
