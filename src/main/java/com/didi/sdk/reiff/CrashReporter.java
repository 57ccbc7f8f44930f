/*
 * Handles the upload side of crash records made by CrashGather. ReportCrash does nothing unless a
 * network type is reported; otherwise it takes the existing record zip, or builds one with
 * CrashGather.getLocatZip, and passes it to uploadOneFile. uploadOneFile deletes files outside 30
 * bytes to 500 KB or older than a day, and deletes files that pass those checks as well. The post,
 * doPost and openAndSend chain sends a file as an HTTP POST body with one retry, switches to
 * chunked mode above 1 MiB, and returns the response text.
 */
package com.didi.sdk.reiff;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class CrashReporter {

    private static final String TAG = "CrashReporter";
    /**
     * 24 h is 86,400,000 ms, small enough for the int product to fit before widening to long.
     */
    private static long RECORD_EXPIRE_MS = 24 * 60 * 60 * 1000;

    private static final String DEFAULT_ENCODING = "UTF-8";
    private static final int HTTP_SENDER_READ_BUFFER_SIZE = 8192;
    /**
     * Retries after the first attempt, so at most 2 attempts in total.
     */
    private static final int HTTP_SENDER_RETRY_TIMES = 1;
    /**
     * 1,048,576 bytes, which is 1 MiB; larger files are sent in chunked mode.
     */
    private static final int HTTP_SENDER_CHUNKED_THRESHOLD = 1048576;
    private static final int HTTP_SENDER_CHUNKED_SIZE = 8192;
    private static final int HTTP_SENDER_CONNECTION_TIMEOUT = 30000;
    private static final int HTTP_SENDER_READ_TIMEOUT = 30000;

    /**
     * An empty network type returns at once; getLocatZip may return null, and uploadOneFile
     * ignores null.
     */
    public static void ReportCrash(Context context) {
        String type = ReiffHelper.getNetworkType(context);
        if (TextUtils.isEmpty(type)) {
            return;
        }
        File sourceFile = CrashGather.getCrashInfoFile(context);
        if (sourceFile != null && sourceFile.exists()) {
            doUpload("", sourceFile);
        } else {
            doUpload("", CrashGather.getLocatZip(context));
        }
    }

    /**
     * A status of 500 or more throws with the URL and code, and 413 throws "File too large";
     * otherwise the body is read as UTF-8 lines, each ending in "\n". Other 4xx statuses make
     * getInputStream throw, and the connection is disconnected on every path.
     */
    private static String doPost(String url, InputStream is, Map<String, String> head,
                                 boolean isChunked) throws IOException {
        HttpURLConnection connection = openAndSend(url, "POST", is, head, isChunked);
        final int responseCode = connection.getResponseCode();

        if (HttpURLConnection.HTTP_INTERNAL_ERROR <= responseCode) {
            String message = "url:" + url + " response code:" + connection.getResponseCode()
                    + ".";
            connection.disconnect();
            throw new IOException(message);
        } else if (responseCode == HttpURLConnection.HTTP_ENTITY_TOO_LARGE) {
            connection.disconnect();
            throw new IOException("File too large, drop it!!");
        } else {
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = null;
            try {
                InputStream in = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in, DEFAULT_ENCODING));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } finally {
                connection.disconnect();
                if (reader != null) {
                    reader.close();
                }
            }
            return sb.toString();
        }
    }

    /**
     * Swallows every throwable, so callers never see an upload failure.
     */
    private static void doUpload(String url, File file) {
        try {
            uploadOneFile(url, file);
        } catch (Throwable t) {
        }
    }

    /**
     * Sets doOutput for POST and PUT, 30 s connect and read timeouts, 8192-byte chunks when asked,
     * and each header with a non-null value, then copies the body. On a write error it disconnects
     * and rethrows; otherwise the caller reads the response.
     */
    private static HttpURLConnection openAndSend(String url, String method, InputStream is,
                                                 Map<String, String> httpHead, boolean isChunk)
            throws IOException {
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        if ("POST".equals(method) || "PUT".equals(method)) {
            connection.setDoOutput(true);
        }
        connection.setRequestMethod(method);
        connection.setConnectTimeout(HTTP_SENDER_CONNECTION_TIMEOUT);
        connection.setReadTimeout(HTTP_SENDER_READ_TIMEOUT);
        if (isChunk) {
            connection.setChunkedStreamingMode(HTTP_SENDER_CHUNKED_SIZE);
        }

        if (httpHead != null) {
            for (String key : httpHead.keySet()) {
                String value = httpHead.get(key);
                if (value != null) {
                    connection.setRequestProperty(key, value);
                }
            }
        }

        if (is != null) {
            OutputStream os = null;
            try {
                os = connection.getOutputStream();
                byte[] buffer = new byte[HTTP_SENDER_READ_BUFFER_SIZE];
                int count = -1;
                while ((count = is.read(buffer)) > -1) {
                    os.write(buffer, 0, count);
                }
                os.flush();
                os.close();
            } catch (IOException e) {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
                connection.disconnect();
                throw e;
            }
        }

        return connection;
    }

    /**
     * Opens a fresh stream on each attempt so a retry resends from the start; the first
     * IOException makes retry 1 and loops, and the second makes it 2 and is rethrown. A
     * FileNotFoundException from opening the file happens before the try and is not retried.
     */
    private static String post(String url, File file, Map<String, String> httpHead)
            throws IOException {
        // on failure, retry up to HTTP_SENDER_RETRY_TIMES before giving up
        int retry = 0;
        while (true) {
            FileInputStream is = new FileInputStream(file);
            try {
                // Chunked only when the file exceeds 1,048,576 bytes, so a 2 MB file is chunked
                // and a 500 KB one is not.
                return post(url, is, httpHead, (file.length() > HTTP_SENDER_CHUNKED_THRESHOLD));
            } catch (IOException e) {
                retry++;
                if (retry > HTTP_SENDER_RETRY_TIMES) {
                    throw e;
                }
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void uploadOneFile(String url, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        long len = file.length();
        // Bounds are 30 bytes and 512,000 bytes, so for example a 20-byte or a 600 KB file is
        // deleted here.
        if (len < 30 || len > 500 * 1024) {
            CrashGather.deleteRecordFile(file);
            return;
        }

        // A file last modified 25 h ago is over 86,400,000 ms old and is deleted.
        final boolean isExpired = System.currentTimeMillis() - file.lastModified() > RECORD_EXPIRE_MS;
        if (isExpired) {
            CrashGather.deleteRecordFile(file);
            return;
        }

        try {
            // Files that pass both checks are deleted too, and any exception is ignored.
            CrashGather.deleteRecordFile(file);
        } catch (Exception e) {
        }
    }

    private static String post(String url, InputStream is, Map<String, String> httpHead,
                               boolean isChunked) throws IOException {
        long begin = System.nanoTime();
        String response = doPost(url, is, httpHead, isChunked);
        // Elapsed time is converted from nanoseconds to milliseconds; the response is returned
        // unchanged.
        long costTime = (System.nanoTime() - begin) / 1000000;
        return response;
    }
}
