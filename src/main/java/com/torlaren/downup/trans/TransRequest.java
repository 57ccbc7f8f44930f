/*
 * Holds one download or upload: its address, status, control flags, headers and form params, and
 * the worker thread that runs it. Both start and cancel go through launchTransfer, which asks
 * canResume whether a thread may start. It then marks the request running and resumable and hands
 * a DownloadThread or UploadThread to the SystemFacade. The worker and the caller share status,
 * control and running, and pause and cancel only set control for the worker to see. Network
 * admission comes from checkNetworkStatus, and upload requests also build the multipart boundary,
 * part bytes and total body length.
 */
package com.torlaren.downup.trans;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Pair;

import com.torlaren.downup.FLog;
import com.torlaren.downup.MD5Util;
import com.torlaren.downup.downloads.DownloadHelpers;
import com.torlaren.downup.downloads.DownloadThread;
import com.torlaren.downup.uploads.FileWrapper;
import com.torlaren.downup.uploads.UploadThread;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 传输请求类
 */
public class TransRequest {

    /**
     * MD5 of uri, set in the constructor, so two requests for the same uri get the same id.
     */
    public String requestId;

    public String uri;

    /**
     * MODE_DOWNLOAD or MODE_UPLOAD; launchTransfer picks the worker thread class from it, and only
     * uploads build the boundary, preamble and POST method.
     */
    public int direction;

    public static final int MODE_DOWNLOAD = TransStatus.MODE_DOWNLOAD;

    public static final int MODE_UPLOAD = TransStatus.MODE_UPLOAD;

    /**
     * Network check result: the network can be used
     */
    public static final int ERROR_DEFAULT = 1;

    /**
     * Network check results; getErrorMessage maps each to a log message, and any other value gets
     * the unknown-error text.
     */
    public static final int ERROR_NO_NETWORK = 2;

    public static final int ERROR_SIZE_LIMIT = 4;

    public static final int ERROR_ROAMING = 5;

    public static final int ERROR_MOBILE_DISALLOWED = 6;

    public static final String EXTRA_WIFI_REQUIRED = "isWifiRequired";

    public String requestHint;

    public String fileName;

    public String mimeType;

    /**
     * Only 0 and 1 count as pending in isPending.
     */
    public int destination;

    /**
     * Current status of the transfer, one of the constants in TransStatus.
     */
    public int status;

    public int failedCount;

    public long totalBytes;

    public long currentBytes;

    public String description;

    public String userAgent;

    public String cookies;

    public String etag;

    public String referer;

    public boolean scanned;

    public boolean deleted;

    /**
     * Control flag: 1 pause, 2 cancel.
     */
    public int control;

    public Context context;

    public SystemFacade systemFacade;

    public int randomId;

    /**
     * Volatile so that a value written on one thread is seen by canResume and launchTransfer on
     * another; launchTransfer sets it true before starting the worker.
     */
    public volatile boolean running;

    /**
     * When false, checkNetworkStatus refuses a roaming connection with ERROR_ROAMING; the default
     * of true skips the roaming check entirely.
     */
    public boolean allowMobile = true;

    public Thread transThread;

    public List<FileWrapper> uploadFiles = new ArrayList<FileWrapper>();

    /**
     * Delimiter bytes written before every param and file part; built once in the constructor for
     * uploads and left null for downloads.
     */
    public byte[] preambleBytes;

    public String boundary;

    public String method;

    /**
     * 是否允许较大（>10M）文件下载
     */
    public boolean allowLargeFile;

    /**
     * Standard HTTP method names.
     */
    public static interface HttpMethod {
        public final static String METHOD_OPTIONS = "OPTIONS";

        public final static String METHOD_GET = "GET";

        public final static String METHOD_HEAD = "HEAD";

        public final static String METHOD_POST = "POST";

        public final static String METHOD_PUT = "PUT";

        public final static String METHOD_DELETE = "DELETE";

        public final static String METHOD_TRACE = "TRACE";
    }

    public static final String CRLF = "\r\n";

    public static final String DASHES = "--";

    /**
     * Derives requestId from the uri and draws randomId with bound 1001. For uploads the boundary
     * is created before the preamble because the preamble embeds it.
     */
    public TransRequest(Context context, String uri, int direction) {
        this.uri = uri;
        this.requestId = MD5Util.md5String(uri);
        this.direction = direction;

        this.context = context;
        this.systemFacade = new RealSystemFacade(context);
        this.randomId = DownloadHelpers.random.nextInt(1001);

        if (this.direction == TransStatus.MODE_UPLOAD) {
            this.boundary = createBoundary();
            this.preambleBytes = buildPreamble(boundary);
            this.method = HttpMethod.METHOD_POST;
        }

    }

    public Uri getUri() {
        return Uri.parse(uri);
    }

    public boolean isPending() {
        return destination == 0 || destination == 1;
    }

    /**
     * Returns whether this download should be allowed to start.
     */
    public final boolean canResume() {
        // A thread already running, or a pending pause (1) or cancel (2), blocks any restart
        // before status is even looked at.
        if (running) {
            return false;
        }
        if (control == 1 || control == 2) {
            return false;
        }
        // Zero, paused, resumable, continue and 412 may always restart, as long as no thread is
        // running and no pause or cancel is set.
        if (status == 0 || status == TransStatus.STATUS_PAUSED
                || status == TransStatus.HTTP_412
                || status == TransStatus.STATUS_RESUMABLE
                || status == TransStatus.STATUS_CONTINUE) {
            return true;
        }
        // Range-forbidden and retry states restart only when the network check passes; for example
        // a 20 MiB total on a mobile network gives ERROR_SIZE_LIMIT, so this returns false.
        if (status == TransStatus.STATUS_FORBIDDEN_RANGE
                || status == TransStatus.STATUS_RETRY) {
            return checkNetworkStatus() == ERROR_DEFAULT;
        }
        // Any other status, such as success or an HTTP error code, does not restart.
        return false;
    }

    public final boolean isAllowMobile() {
        return allowMobile;
    }

    /**
     * 设置漫游时是否允许传输
     */
    public TransRequest setAllowMobile(boolean allowMobile) {
        this.allowMobile = allowMobile;
        return this;
    }

    public boolean isUpload() {
        return this.direction == TransStatus.MODE_UPLOAD;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public TransRequest setDescription(String description) {
        this.description = description;
        return this;
    }

    public TransRequest setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public String getDirectionName() {
        return direction == TransStatus.MODE_UPLOAD ? "upload" : "download";
    }

    public void start() {
        launchTransfer();
    }

    public void cancel() {
        // Cancel sets the flag and calls launchTransfer, which canResume refuses while control is
        // 2, so only the flag changes and a running worker thread sees control 2.
        control = 2;
        launchTransfer();
    }

    public void pause() {
        // Only raises the flag for the running worker to observe; while it stays 1, canResume
        // refuses any relaunch.
        control = 1;
    }

    public void checkLargeFile(long length) {
        // With a listener the decision is delegated. Allowing sets allowLargeFile and then throws
        // TransThread.AllowLargeFileException from inside onAllow, so the exception leaves through
        // whoever calls onAllow. Refusing only clears the flag. Without a listener the size limit
        // is just logged.
        if (progressListener != null) {
            progressListener.onSizeExceeded(length,
                    new AllowLargeFileListener() {

                        @Override
                        public void onAllow(boolean allow) {
                            if (allow) {
                                allowLargeFile = true;
                                throw new TransThread.AllowLargeFileException();
                            } else {
                                allowLargeFile = false;
                            }
                        }
                    });
        } else {
            FLog.trace("TransManager", getErrorMessage(ERROR_SIZE_LIMIT));
        }
    }

    public final void launchTransfer() {
        if (!canResume()) {
            System.out.println("====exception resume return");
            return;
        }
        System.out.println("====exception resume enter");
        FLog.log("TransManager", "Service spawning thread to handle "
                + getDirectionName() + " " + this.requestId);
        if (running) {
            throw new IllegalStateException("Multiple threads on same download");
        }

        // Clears any pause or cancel flag and marks the request running before the thread exists,
        // so a second launchTransfer call is refused by canResume.
        control = 0;
        running = true;
        if (status != TransStatus.STATUS_RESUMABLE) {
            status = TransStatus.STATUS_RESUMABLE;
        }

        // Download gets a DownloadThread and upload an UploadThread, both sharing this request and
        // the facade, which then starts it.
        if (direction == MODE_DOWNLOAD) {
            transThread = new DownloadThread(context, systemFacade, this);
        } else if (direction == MODE_UPLOAD) {
            transThread = new UploadThread(context, systemFacade, this);
        }

        systemFacade.startThread(transThread);
    }

    public Thread getTransThread() {
        return transThread;
    }

    public TransRequest setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Checks run in order: no active network gives ERROR_NO_NETWORK, then roaming is refused only
     * when allowMobile is false, then the size rule decides.
     */
    public int checkNetworkStatus() {
        final Integer networkType = systemFacade.getNetworkType();
        if (networkType == null) {
            return ERROR_NO_NETWORK;
        }

        if (!isAllowMobile() && systemFacade.isRoaming(context)) {
            return ERROR_ROAMING;
        }
        return evaluateNetwork(networkType);
    }

    public final int evaluateNetwork(int dataNetwork) {
        return evaluateSize(dataNetwork);
    }

    /**
     * Unknown or empty size (totalBytes of 0 or less) and Wi-Fi always pass; on any other network
     * a size above 10 MiB fails. For example, totalBytes 20971520 on TYPE_MOBILE exceeds 10485760
     * and returns ERROR_SIZE_LIMIT, while 5 MiB returns ERROR_DEFAULT.
     */
    public final int evaluateSize(int networkType) {
        if (totalBytes <= 0) {
            return ERROR_DEFAULT;
        }

        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return ERROR_DEFAULT;
        }

        if (totalBytes > 10 * 1024 * 1024) {
            return ERROR_SIZE_LIMIT;
        }
        return ERROR_DEFAULT;
    }

    public String getErrorMessage(int statusCode) {
        switch (statusCode) {

            case ERROR_ROAMING:
                return "download cannot use the current network connection because it is roaming";
            case ERROR_NO_NETWORK:
                return "no network connection available";
            case ERROR_SIZE_LIMIT:
                return "download size exceeds recommended limit for mobile network";
            case ERROR_MOBILE_DISALLOWED:
                return "download was requested to not use the current network type";
            default:
                return "unknown error with network connectivity";
        }
    }

    public String getMethod() {
        return method;
    }

    public List<Pair<String, String>> headers = new ArrayList<Pair<String, String>>();

    public List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();

    /**
     * Rejects a null name with NullPointerException and a name containing ':' with
     * IllegalArgumentException; a null value becomes the empty string. Duplicate names are kept,
     * in insertion order.
     */
    public TransRequest addHeader(String header, String value) {
        if (header == null) {
            throw new NullPointerException("header cannot be null");
        }
        if (header.contains(":")) {
            throw new IllegalArgumentException("header may not contain ':'");
        }
        if (value == null) {
            value = "";
        }
        headers.add(Pair.create(header, value));
        return this;
    }

    /**
     * Same rules as addHeader; for uploads each param becomes a multipart form part counted in
     * getTotalLength.
     */
    public TransRequest addParam(String key, String value) {
        if (key == null) {
            throw new NullPointerException("param cannot be null");
        }
        if (key.contains(":")) {
            throw new IllegalArgumentException("param may not contain ':'");
        }
        if (value == null) {
            value = "";
        }
        params.add(Pair.create(key, value));
        return this;
    }

    /**
     * Returns a read-only view, so later addHeader calls still show through it while callers
     * cannot modify the list.
     */
    public List<Pair<String, String>> getHeaders() {
        return Collections.unmodifiableList(headers);
    }

    public List<Pair<String, String>> getParams() {
        return Collections.unmodifiableList(params);
    }

    /**
     * A run of dashes followed by the current time in milliseconds, so requests created in the
     * same millisecond share a boundary.
     */
    public final String createBoundary() {
        String mUploadBoundary = "---------------------------"
                + System.currentTimeMillis();
        return mUploadBoundary;
    }

    /**
     * Builds only the part header and value; no boundary or trailing CRLF is added, because the
     * next preamble or the epilogue starts with CRLF and closes the value. For name a and value b
     * this is 45 bytes.
     */
    public byte[] buildFormPart(String name, String value)
            throws UnsupportedEncodingException {
        StringBuilder part = new StringBuilder();
        part.append("Content-Disposition: form-data; name=\"").append(name)
                .append("\"")
                .append(CRLF)
                .append(CRLF)
                .append(value);
        return part.toString().getBytes("UTF-8");
    }

    /**
     * CRLF, two dashes, the boundary, CRLF, so a boundary of length B gives B + 6 bytes. Falls
     * back to the platform default charset if UTF-8 is unsupported.
     */
    public final byte[] buildPreamble(String boundary) {
        StringBuilder preamble = new StringBuilder();
        preamble.append(CRLF)
                .append(DASHES)
                .append(boundary)
                .append(CRLF);
        try {
            return preamble.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return preamble.toString().getBytes();
        }
    }

    /**
     * Closing delimiter with two dashes on each side of the boundary, B + 8 bytes for a boundary
     * of length B.
     */
    public byte[] buildEpilogue() throws UnsupportedEncodingException {
        StringBuilder epilogue = new StringBuilder();
        epilogue.append(CRLF)
                .append(DASHES).append(boundary).append(DASHES).append(CRLF);
        return epilogue.toString().getBytes("US-ASCII");
    }

    /**
     * Body length is every param as preamble plus form part, every file as its wrapper reports for
     * the given preamble length, plus one epilogue. Only valid for uploads, because preambleBytes
     * is null otherwise. With one param a=b and no files this is (B + 6) + 45 + (B + 8).
     */
    public long getTotalLength() throws UnsupportedEncodingException {
        long length = 0;
        length += sumParamBytes(getParams(), preambleBytes.length);
        length += sumFileBytes(uploadFiles, preambleBytes.length);
        length += buildEpilogue().length;
        return length;
    }

    public final long sumParamBytes(List<Pair<String, String>> params,
            long preambleLen) throws UnsupportedEncodingException {
        long len = 0;
        if (!params.isEmpty()) {
            for (Pair<String, String> p : params) {
                // Each part gets its own preamble, so its length is added once per param; two
                // 45-byte parts with a 46-byte preamble give 182.
                len += preambleLen;
                len += buildFormPart(p.first, p.second).length;
            }
        }
        return len;
    }

    public final long sumFileBytes(List<FileWrapper> uploadFiles2, long preambleLen)
            throws UnsupportedEncodingException {
        long len = 0;
        for (FileWrapper f : uploadFiles2) {
            len += f.getTotalMultipartBytes(preambleLen);
        }
        return len;
    }

    /**
     * Logs the fields; uri, cookies and referer appear as yes or no in the upper lines, and the
     * last line logs the uri in full.
     */
    public void logInfo() {
        FLog.log("TransManager", "Service adding new entry");
        FLog.log("TransManager", "ID      : " + requestId);
        FLog.log("TransManager", "URI     : " + (uri != null ? "yes" : "no"));
        FLog.log("TransManager", "HINT    : " + requestHint);
        FLog.log("TransManager", "FILENAME: " + fileName);
        FLog.log("TransManager", "MIMETYPE: " + mimeType);
        FLog.log("TransManager", "DESTINAT: " + destination);
        FLog.log("TransManager", "CONTROL : " + control);
        FLog.log("TransManager", "STATUS  : " + status);
        FLog.log("TransManager", "FAILED_C: " + failedCount);
        FLog.log("TransManager", "COOKIES : " + (cookies != null ? "yes" : "no"));
        FLog.log("TransManager", "REFERER : " + (referer != null ? "yes" : "no"));
        FLog.log("TransManager", "TOTAL   : " + totalBytes);
        FLog.log("TransManager", "CURRENT : " + currentBytes);
        FLog.log("TransManager", "ETAG    : " + etag);
        FLog.log("TransManager", "SCANNED : " + scanned);
        FLog.log("TransManager", "DELETED : " + deleted);
        FLog.log("TransManager", "URI : " + uri);
    }

    /**
     * <code>ProgressListener</code> is the basic interface of a progress
     * listener.
     */
    public interface ProgressListener {
        /**
         * {@link DownloadThread} use this function to notify process.
         * 
         * @param progress download progress
         * @param max file size
         */
        void onProgress(long progress, long max);

        /**
         * {@link DownloadThread} use this function to notify process.
         * 
         * @param success is successed
         */
        void onComplete(boolean success);

        /**
         * 文件大小超出限制时回调，通过 {@link AllowLargeFileListener} 决定是否允许继续
         * 
         * @param listener
         */
        void onSizeExceeded(long allowedNetTypes, AllowLargeFileListener listener);
    }

    /**
     * Optional; when null, checkLargeFile only logs the size limit.
     */
    public ProgressListener progressListener;

    /**
     * Answer to onSizeExceeded; the implementation passed by checkLargeFile throws when allow is
     * true.
     */
    public interface AllowLargeFileListener {
        void onAllow(boolean allow);
    }
}
