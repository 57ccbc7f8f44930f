/*
 * Downloads a URL over HTTP into a local file on the calling thread, copying 10 KB chunks and
 * reporting start, progress, completion or error to an optional listener. The single shared
 * instance comes from getInstance. download checks the shared URL list before connecting. The
 * finally block removes the URL from that list in every case: a normal end, an early return or an
 * exception. Any exception, including a failed connect or a failed file open, reaches the listener
 * as onError with an empty message.
 */
package com.didi.sdk.util.download;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadManager {
    private static DownloadManager instance;

    private static Logger log = LoggerFactory.getLogger("DownloadManager");

    private ArrayList<String> mDownloadingUrls = new ArrayList<String>();

    /**
     * Creates the instance on the first call and takes the class lock only while the field is
     * still null.
     */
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

    private DownloadManager() {
    }

    private boolean hasAdded(String url) {
        if (mDownloadingUrls == null) {
            return false;
        }
        return mDownloadingUrls.contains(url);
    }

    private void removeUrl(String url) {
        if (mDownloadingUrls == null) {
            return;
        }
        mDownloadingUrls.remove(url);
    }

    public void download(String urlPath, String localFile, IDownloadListener listener) {
        try {
            // The method returns without any listener callback when the URL is already in the
            // shared list; the finally block still runs on this return.
            if (hasAdded(urlPath)) {
                return;
            }

            URL url = new URL(urlPath);
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.connect();
            int responseCode = httpConnection.getResponseCode();
            // Only 200 and 206 count as success. Any other code, such as 404, reports onError and
            // returns before onStart is sent or the file is opened.
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                if (listener != null) {
                    listener.onError("");
                }
                return;
            }

            long downloadSize = 0;
            long totalSize = 0;
            // getContentLength gives -1 when the server sends no length, so listeners may receive
            // a negative total in onProgress.
            totalSize = httpConnection.getContentLength();
            if (listener != null) {
                listener.onStart(urlPath);
            }
            log.debug("total " + totalSize);
            totalSize += downloadSize;
            byte[] buffer = new byte[10240];
            RandomAccessFile fOut = new RandomAccessFile(localFile, "rw");
            InputStream fIn = httpConnection.getInputStream();
            int count;
            // read returns -1 at end of stream, which ends the loop. Each chunk adds to the
            // running count before onProgress fires, so three full reads report 30720.
            while ((count = fIn.read(buffer)) > 0) {
                downloadSize += count;
                fOut.write(buffer, 0, count);
                log.debug("onProgress downloadedSize " + downloadSize);
                if (listener != null) {
                    listener.onProgress(downloadSize, totalSize);
                }
            }
            fOut.close();

            log.info("downloading End, downloadSize = " + downloadSize
                    + " fileUrl = " + urlPath);
            if (listener != null) {
                listener.onComplete(urlPath, localFile);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("");
            }

        } finally {

            removeUrl(urlPath);
        }
    }
}
