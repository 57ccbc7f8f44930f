/*
 * Logs each call's request and response and feeds their bodies to the request and response
 * listeners. intercept chooses a Level from config, which a rabbit_log_level header can override,
 * then logs the request and proceeds. It then logs the response status and headers. When a body
 * should be logged, it wraps the body in a ForwardingBody that copies up to maxBodySize bytes
 * while the caller reads. The body log and the response notification happen only when that read
 * finishes. The header whitelist, the redacted body field names and the size limit are read from
 * config once, in the constructor.
 */
package com.didiglobal.rabbit.interceptor;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.HttpLogConfig2;
import com.didiglobal.rabbit.bridge.RequestListenerManager;
import com.didiglobal.rabbit.bridge.RequestResponseNotify;
import com.didiglobal.rabbit.bridge.ResponseListenerManager;
import com.didiglobal.rabbit.util.Logger;
import com.didiglobal.rabbit.util.NetWorkUtil;
import com.didiglobal.rabbit.util.OkHttpUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.GzipSource;
import okio.Okio;

/**
 * 用于日志打印
 */

public final class HttpLoggingInterceptor implements Interceptor {

    /**
     * Declaration order matters: every level check compares ordinals, so each level includes
     * everything logged by the levels above it.
     */
    public enum Level {
        /** No logs. */
        NONE,
        /** Logs request and response lines. */
        BASIC,
        /** Logs request and response lines and their respective headers. */
        HEADERS,
        /** Logs request and response lines and their respective headers and bodies (if present). */
        BODY
    }

    public static final String LOG_TAG = "HttpLog_Rabbit";

    /**
     * Request header that overrides the configured level for one call; its value must be an exact
     * Level name such as BODY.
     */
    public static final String LOG_LEVEL_HEADER = "rabbit_log_level";

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public static final String NONE_LEVEL_NAME = Level.NONE.name();
    public static final String BASIC_LEVEL_NAME = Level.BASIC.name();
    public static final String HEADERS_LEVEL_NAME = Level.HEADERS.name();
    public static final String BODY_LEVEL_NAME = Level.BODY.name();

    /** 请求、响应header的白名单 */
    public final Set<String> headerFilters = new CopyOnWriteArraySet<>();

    /** 请求响应body中需要屏蔽的字段名 */
    public final Set<String> bodyFilters = new CopyOnWriteArraySet<>();

    /**
     * Byte limit for bodies. Larger declared lengths are not read, and a response peek buffer that
     * reaches this size is discarded.
     */
    public long maxBodySize;

    /**初始化白名单和黑名单*/
    public HttpLoggingInterceptor() {
        HttpLogConfig2 logConfig = Rabbit.INSTANCE.getConfig().getHttpLogConfig2();
        maxBodySize = logConfig.getBodySizeLimit();
        headerFilters.addAll(logConfig.getAllowedHeaders());
        // The body field names to mask come from the config's redacted-headers list.
        bodyFilters.addAll(logConfig.getRedactedHeaders());
    }

    /**
     * 打印Request日志
     */
    public final String logRequest(String tag, Interceptor.Chain chain, Request request, Level level)
            throws IOException {
        // Collects the lines first and prints them as one log entry at the end. It returns the
        // decoded text body, or "" when the body is absent, omitted or binary.
        List<String> logArr = new ArrayList<>();
        RequestBody requestBody = request.body();
        // Stays -1 when there is no body; contentLength() may also return -1 for an unknown
        // length.
        long requestBodyLen = -1;
        boolean hasBody = false;
        if (requestBody != null) {
            requestBodyLen = requestBody.contentLength();
            hasBody = true;
        }
        Connection connection = chain.connection();
        String requestStartMessage = "--> " + request.method() + ' ' +
                request.url() + (connection != null ? " " + connection.protocol() : "");
        if (hasBody) {
            requestStartMessage += " (" + requestBodyLen + "-byte body)";
        }
        // Compares the call's original URL with this request's URL by host plus path. When they
        // differ, for example after a redirect, the original is appended to the start line.
        HttpUrl callUrl = chain.call().request().url();
        HttpUrl requestUrl = request.url();
        String callHostPath = callUrl.host() + callUrl.encodedPath();
        String requestHostPath = requestUrl.host() + requestUrl.encodedPath();
        if (!callHostPath.equals(requestHostPath)) {//重定向前后不一致
            requestStartMessage += " (originHostPath = " + callHostPath + ")";
        }
        MediaType requestMediaType = null;
        logArr.add(requestStartMessage);

        //打印请求头
        if (hasBody) {
            // Request body headers are only present when installed as a network interceptor. Force
            // them to be included (when available) so there values are known.
            if (requestBody.contentType() != null) {
                requestMediaType = requestBody.contentType();
                logArr.add("Content-Type: " + requestBody.contentType());
            }
            logArr.add("Content-Length: " + requestBodyLen);
        }
        Headers headers = request.headers();
        //如果level大于等于Headers,打印请求头
        if (level.ordinal() >= Level.HEADERS.ordinal()) {
            Set<String> helpHeaders = new HashSet<>();
            // Lower-case names of the two headers already logged from the body. They are passed to
            // formatHeaders together with the whitelist.
            helpHeaders.add("Content-Type".toLowerCase());
            helpHeaders.add("Content-Length".toLowerCase());
            logArr.add(NetWorkUtil.formatHeaders(headers, helpHeaders, headerFilters));
        }
        // The first matching case decides why the body is skipped. Only the final else reads it.
        // An unknown length of -1 is never greater than maxBodySize, so it passes the size check.
        if (!hasBody) {
            logArr.add("--> END " + request.method());
        } else if (NetWorkUtil.hasCustomContentEncoding(request.headers())) {
            logArr.add("--> END " + request.method() + " (encoded body omitted)");
        } else if (requestBodyLen > maxBodySize) {
            logArr.add("--> END " + request.method() + " (don't print body,it is too large) size=" + requestBodyLen);
        } else if (OkHttpUtil.isDuplex(requestBody)) {
            logArr.add("--> END " + request.method() + " (duplex request body omitted)");
        } else if (OkHttpUtil.isOneShot(requestBody)) {
            logArr.add("--> END " + request.method() + " (one-shot body omitted)");
        } else if (requestMediaType != null && requestMediaType.toString().startsWith("multipart")) {
            logArr.add("--> END " + request.method() + " (multipart body omitted)");
        } else {
            Buffer cacheBuffer = new Buffer();
            // Writing into a separate Buffer copies the bytes for logging. The body object itself
            // is still what proceed sends.
            requestBody.writeTo(cacheBuffer);
            long cacheBufferLen = 0;

            String encoded = headers.get("Content-Encoding");
            if (!TextUtils.isEmpty(encoded)) {
                if ("gzip".equalsIgnoreCase(encoded)) {
                    // Records the compressed size before cacheBuffer is swapped for the inflated
                    // copy. A non-zero value selects the "gzipped" END line below.
                    cacheBufferLen = cacheBuffer.size();
                    try (GzipSource gzippedResponseBody = new GzipSource(cacheBuffer)) {
                        cacheBuffer = new Buffer();
                        cacheBuffer.writeAll(gzippedResponseBody);
                    }
                }
            }

            Charset charset = UTF8_CHARSET;
            if (requestMediaType != null) {
                charset = requestMediaType.charset(UTF8_CHARSET);
            }
            // Blank line that separates the headers from the body in the printed entry.
            logArr.add("");
            String bodyStr = "";

            if (NetWorkUtil.isPlainText(cacheBuffer)) {
                bodyStr = cacheBuffer.readString(charset);
                // The text is decoded at every level because the listeners receive it, but it is
                // printed, with the bodyFilters fields redacted, only at BODY.
                if (level.ordinal() >= Level.BODY.ordinal()) {
                    logArr.add(NetWorkUtil.redactBodyFields(bodyStr, bodyFilters));
                }
                if (cacheBufferLen != 0) {
                    logArr.add("--> END " + request.method() + " (" + requestBodyLen + "-byte, "
                            + cacheBufferLen + "-gzipped-byte body)");
                } else {
                    logArr.add("--> END " + request.method() + " (" + requestBodyLen + "-byte body)");
                }
            } else {
                logArr.add("--> END " + request.method() + " (binary " + requestBodyLen + "-byte body omitted)");
            }
            if (level.ordinal() >= Level.BASIC.ordinal()) {
                printLog(logArr, tag);
            }
            // Returns early so the shared print below does not run a second time.
            return bodyStr;
        }

        //如果为basic,打印日志
        if (level.ordinal() >= Level.BASIC.ordinal()) {
            printLog(logArr, tag);
        }
        return "";
    }

    /**
     * 打印Response日志
     */
    public final String logResponse(String tag, Response response,
                                    Buffer cacheBuffer, Level level) throws IOException {
        // cacheBuffer is what ForwardingBody captured. It is null when the peek buffer reached
        // maxBodySize.
        List<String> logArr = new ArrayList<>();

        Headers headers = response.headers();
        ResponseBody responseBody = response.body();
        long contentLength = responseBody == null ? -1 : responseBody.contentLength();
        long cacheBufferLen = 0;
        String bodyStr = "";

        logArr.add("");
        if (cacheBuffer == null) {
            logArr.add("<-- END HTTP (found buffer fail or body too large)");
        } else {
            //gzip 解码
            String contentEncode = headers.get("Content-Encoding");
            if ("gzip".equalsIgnoreCase(contentEncode)) {
                cacheBufferLen = cacheBuffer.size();
                try (GzipSource gzippedResponseBody = new GzipSource(cacheBuffer)) {
                    cacheBuffer = new Buffer();
                    cacheBuffer.writeAll(gzippedResponseBody);
                }
            }

            MediaType contentType = responseBody == null ? null : responseBody.contentType();
            Charset charset = UTF8_CHARSET;
            if (contentType != null) {
                charset = contentType.charset(UTF8_CHARSET);
            }
            long len = cacheBuffer.size();
            boolean isText = NetWorkUtil.isPlainText(cacheBuffer);
            if (!isText) {
                logArr.add("<-- END HTTP (binary " + len + "-byte body omitted)");
            } else {
                // A declared length of 0 skips reading, so bodyStr stays "".
                if (contentLength != 0) {
                    bodyStr = cacheBuffer.readString(charset);
                    // Uses ==, not >=, but BODY is the last level, so the result is the same.
                    if (level.ordinal() == Level.BODY.ordinal()) {
                        logArr.add(NetWorkUtil.redactBodyFields(bodyStr, bodyFilters));
                    }
                }
                if (cacheBufferLen != 0) {
                    logArr.add("<-- END HTTP (" + len + "-byte, " + cacheBufferLen + "-gzipped-byte body)");
                } else {
                    logArr.add("<-- END HTTP (" + len + "-byte body)");
                }
            }
        }
        if (level.ordinal() >= Level.BASIC.ordinal()) {
            // The suffix tells this body entry apart from the head entry that logResponseHead
            // printed under the same call tag.
            printLog(logArr, tag + "<-- body");
        }
        return bodyStr;
    }


    /**
     * 打印Response Head日志
     *
     * @param tag      请求callTag
     * @param response 网络响应
     * @param startNs  请求起始时间
     * @param level    日志等级
     * @return 是否需要打印body
     */
    public final boolean logResponseHead(String tag, final Response response, long startNs, Level level) {
        // Decides from the headers alone whether the body should be captured later. It prints the
        // status line and, at HEADERS and above, the filtered headers.
        boolean logHeaders = level.ordinal() >= Level.HEADERS.ordinal();
        List<String> logArr = new ArrayList<>();
        // startNs is taken just before proceed, so the elapsed time covers the network round trip
        // up to the headers.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        ResponseBody responseBody = response.body();
        if (responseBody instanceof TransInterceptor.NoContentResponseBody) {
            // Bodies of this type return false before anything is printed.
            return false;
        }
        long contentLength = responseBody != null ? responseBody.contentLength() : -1;
        String len = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        // The length goes in the status line only when headers are not printed. At HEADERS and
        // above, Content-Length appears with the headers instead.
        String bodySize = logHeaders ? "" : ", " + len + " body";
        logArr.add("<-- " + response.code()
                + (response.message().isEmpty() ? "" : ' ' + response.message())
                + ' ' + response.request().url()
                + " (" + tookMs + "ms" + bodySize + ')');
        if (logHeaders) {
            Headers headers = response.headers();
            Set<String> helpHeaders = new HashSet<>();
            logArr.add(NetWorkUtil.formatHeaders(headers, helpHeaders, headerFilters));
        }

        boolean needLogBody = true;
        // Checked first, so an oversized body reports "too large" even when it would also count as
        // encoded. A length of -1 passes this check.
        if (contentLength > maxBodySize) {
            logArr.add("<-- END HTTP (don't print body,it is too large) size=" + contentLength);
            needLogBody = false;
        } else if (!HttpHeaders.hasBody(response)) {
            logArr.add("<-- END HTTP (no body)");
            needLogBody = false;
        } else if (NetWorkUtil.hasCustomContentEncoding(response.headers())) {
            logArr.add("<-- END HTTP (encoded body omitted)");
            needLogBody = false;
        }
        if (level.ordinal() >= Level.BASIC.ordinal()) {
            printLog(logArr, tag);
        }
        return needLogBody;
    }

    /**
     * Joins all lines with newlines and makes one Logger call, so the lines of one request stay
     * together in the log.
     */
    public final void printLog(List<String> logStr, String tag) {
        StringBuilder builder = new StringBuilder();
        for (String logItem : logStr) {
            builder.append(logItem).append("\n");
        }
        Logger.logInfo(LOG_TAG, tag + builder);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Stays null if reading the config fails; the call is then handled as NONE.
        Level tempLevel = null;
        String requestTag = "";
        Request request = chain.request();
        try {
            // Every log line is prefixed with the Call's hashCode, which ties request and response
            // entries together.
            requestTag = "call-" + chain.call().hashCode() + " ";
            tempLevel = Rabbit.INSTANCE.getConfig().getHttpLogConfig().getLevel(chain.request());
            String levelString = request.header(LOG_LEVEL_HEADER);
            if (!TextUtils.isEmpty(levelString)) {
                // An unknown name makes valueOf throw. The catch then logs it, the configured
                // level stays, and the header is not removed.
                tempLevel = Level.valueOf(levelString);
                request = request.newBuilder().removeHeader(LOG_LEVEL_HEADER).build();
            }
        } catch (Exception ex) {
            Logger.logInfo(LOG_TAG, "parse log level error:" + ex.getMessage());
        }

        final String callTag = requestTag;
        // Logging runs whenever any listener is registered, even at NONE. The listeners still get
        // bodies, while printLog is skipped.
        if ((tempLevel != null && tempLevel != Level.NONE)
                || RequestListenerManager.INSTANCE.hasListeners()
                || ResponseListenerManager.INSTANCE.hasListeners()) {
            final Level level = tempLevel == null ? Level.NONE : tempLevel;
            // Errors while logging the request are only logged, so they never fail the call.
            try {
                String requestBody = logRequest(callTag, chain, request, level);
                RequestResponseNotify.notifyRequest(request, requestBody);
            } catch (Exception ex) {
                Logger.logErrorWithThrowable(LOG_TAG, "logRequest error: ", ex);
            }
            long startTime = System.nanoTime();
            Response response;
            try {
                response = chain.proceed(request);
            } catch (Exception e) {
                Logger.logErrorWithThrowable(LOG_TAG, "<-- HTTP FAILED: ", e);
                // intercept may throw only IOException, so any other exception is wrapped before
                // it is rethrown.
                throw e instanceof IOException ? (IOException) e : new IOException(e);
            }
            try {
                boolean showBody = logResponseHead(callTag, response, startTime, level);
                // No body will be captured, so listeners are notified at once with an empty body
                // and the response is returned unwrapped.
                if (!showBody) {
                    long length = response.body() == null ? -1 : response.body().contentLength();
                    RequestResponseNotify.notifyResponse(chain.call(), response, "", length);
                    return response;
                }

                final Response finalResponse = response;
                // The response is logged only when the caller reads the body to completion. If the
                // body is never read, onBodyComplete is never called.
                ForwardingBody forwardingBody = new ForwardingBody(response.body(), maxBodySize) {
                    @Override
                    public void onBodyComplete(@Nullable Buffer buffer, long contentLength) {
                        try {
                            String responseBody = logResponse(callTag, finalResponse, buffer, level);
                            RequestResponseNotify.notifyResponse(chain.call(), finalResponse, responseBody, contentLength);
                        } catch (IOException ex) {
                            Logger.logErrorWithThrowable(LOG_TAG, "logResponse error: ", ex);
                        }
                    }
                };
                return response.newBuilder().body(forwardingBody).build();
            } catch (Throwable ex) {
                Logger.logErrorWithThrowable(LOG_TAG, "logResponse error: ", ex);
            }
            return response;
        }
        return chain.proceed(request);
    }

    /**
     * Wraps a body so that bytes read by the caller are also copied into an in-memory peek buffer.
     * When reading completes, the copy goes to onBodyComplete.
     */
    public abstract static class ForwardingBody extends ResponseBody {
        public final ResponseBody responseBody;
        public final BufferedSource bufferedSource;

        public ForwardingBody(ResponseBody responseBody, Long maxSize) {
            this.responseBody = responseBody;
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                // Equals the peek buffer's size while it is under the limit, so it is the offset
                // of each newly read chunk. Example: reads of 8192 and 500 bytes copy offsets 0 to
                // 8191, then 8192 to 8691.
                public long bytesRead = 0;
                public final Buffer peekBuffer = new Buffer();
                public boolean done = false;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // After completion every read returns -1, so onBodyComplete fires only once.
                    if (done) {
                        return -1;
                    }
                    long bytes;

                    // Once the peek buffer reaches maxSize, bytes go straight to the caller's sink
                    // and the peek buffer stops growing.
                    if (peekBuffer.size() >= maxSize) {
                        Logger.logInfo(LOG_TAG, "\u8d85\u8fc7\u9608\u503c\uff0c\u4e0d\u518d\u4e2d\u8f6c");
                        bytes = super.read(sink, byteCount);
                    } else {
                        bytes = super.read(peekBuffer, byteCount);
                        if (bytes != -1) {
                            // Chunks are first read into peekBuffer and then copied out to the
                            // caller, so both hold the same bytes.
                            peekBuffer.copyTo(sink, bytesRead, bytes);
                        }
                    }

                    boolean hasMoreToRead = false;
                    if (bytes != -1) {
                        try {
                            // If this check throws, the flag stays false and the read counts as
                            // not final.
                            BufferedSource bufferedSource = (BufferedSource) delegate();
                            hasMoreToRead = bufferedSource.exhausted();
                        } catch (Throwable ignore) {
                            // 无法判断时按未读完处理
                        }
                    }

                    // Completion fires at end of stream, or when the delegate reports exhausted()
                    // right after a read. In the second case the final chunk is still added to
                    // bytesRead.
                    if (bytes == -1 || hasMoreToRead) {
                        done = true;
                        if (bytes != -1) {
                            bytesRead += bytes;
                        }
                        // Passing null marks an over-limit body; logResponse then prints "found
                        // buffer fail or body too large". A body of exactly maxSize bytes also
                        // gives null.
                        onBodyComplete(peekBuffer.size() >= maxSize ? null : peekBuffer, bytesRead);
                    } else {
                        bytesRead += bytes;
                    }
                    return bytes;
                }
            });
        }

        /**
         * Called on the thread reading the body, with the captured bytes or null, and the total
         * number of bytes read.
         */
        public abstract void onBodyComplete(@Nullable Buffer body, long contentLength);

        @Override
        public long contentLength() {
            // Length and type come from the wrapped body, so the wrapper reports the same
            // headers-derived values.
            return responseBody.contentLength();
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public BufferedSource source() {
            return bufferedSource;
        }
    }
}
