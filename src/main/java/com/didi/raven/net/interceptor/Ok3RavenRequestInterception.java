/*
 * Abstract OkHttp interceptor that records each call for Raven tracking. intercept copies the
 * request body into a buffer and parses it, then starts a RavenRequestTrack and proceeds down the
 * chain. It then reads the didi-header-rid header and, unless the declared length is zero, the
 * full response text, gunzipped when a gzip header is present. Reading consumes the network
 * stream, so rewrapResponse and rebuildResponse wrap the already-buffered source and the caller
 * still receives the body. Subclasses supply only getTrackName, which becomes the chapter of every
 * tracked call.
 */
package com.didi.raven.net.interceptor;

import android.text.TextUtils;

import com.didi.raven.model.RavenRequestTrack;
import com.didi.raven.utils.RavenUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

public abstract class Ok3RavenRequestInterception implements Interceptor {

    public static final String TAG = "RavenInterception";

    /**
     * Chapter name passed to RavenRequestTrack.track for every call this interceptor records.
     */
    public abstract String getTrackName();

    /**
     * Copy header
     **/
    public final Headers copyHeaders(Headers headers) {
        // Returns an empty Headers for null; otherwise adds every name/value pair in order, so
        // repeated headers survive as separate entries.
        Headers.Builder builder = new Headers.Builder();

        if (headers == null) {
            return builder.build();
        }

        for (int i = 0; i < headers.size(); i++) {
            builder.add(headers.name(i), headers.value(i));
        }

        return builder.build();
    }

    public final Headers copyResponseHeaders(Headers headers) {
        Headers.Builder builder = new Headers.Builder();

        if (headers == null) {
            return builder.build();
        }

        for (int i = 0; i < headers.size(); i++) {
            builder.add(headers.name(i), headers.value(i));
        }

        return builder.build();
    }

    /**
     * Clone responsebody
     **/
    public final ResponseBody cloneResponseBody(Response response) throws IOException {
        // Not a byte copy: the returned body delegates its length and source to the response's own
        // body, so both read the same stream. Returns null when there is no body.
        final ResponseBody body = response.body();
        if (body == null) {
            return null;
        }

        final MediaType mediaType = MediaType.parse(String.valueOf(body.contentType()));

        return new ResponseBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public BufferedSource source() {
                return body.source();
            }
        };
    }

    /**
     * Copy a request.
     **/
    public final Request copyRequest(Request request) {
        // Keeps the URL, method and tag, copies the headers, and uses a body that delegates to the
        // original.
        return new Request.Builder()
                .url(request.url())
                .headers(copyHeaders(request.headers()))
                .method(request.method(), wrapRequestBody(request))
                .tag(request.tag())
                .build();
    }

    public final RequestBody wrapRequestBody(Request request) {
        final RequestBody body = request.body();
        if (body == null) {
            return null;
        }

        // The wrapper keeps no bytes; each writeTo asks the original body to write again, into the
        // sink's buffer.
        return new RequestBody() {
            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public MediaType contentType() {
                MediaType contentType = body.contentType();

                // The content type is re-parsed from its text and stays null when the original has
                // none.
                return (contentType != null) ? MediaType.parse(contentType.toString()) : null;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                body.writeTo(sink.buffer());
            }
        };
    }

    public final String getContentEncoding(Headers headers) {
        return getHeader(headers, "Content-Encoding");
    }

    public final String getAcceptEncoding(Headers headers) {
        return getHeader(headers, "Accept-Encoding");
    }

    /**
     * Read response body as a string.
     **/
    public final Object readResponseBody(BufferedSource source, Response response) throws IOException {
        // Pulls the whole body into the source's buffer. okio's request returns false at end of
        // stream instead of failing, so a short body is fine.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();

        // Gzip is detected by an exact, case-sensitive match of the text gzip in either of these
        // two response headers.
        boolean isGzipped = TextUtils.equals("gzip", getContentEncoding(response.headers()))
                || TextUtils.equals("gzip", getAcceptEncoding(response.headers()));

        if (isGzipped) {
            GzipSource gzippedResponseBody = null;
            try {
                // Decompresses a clone, so the source's own buffer keeps the compressed bytes for
                // the caller. buffer is then swapped for the inflated copy.
                gzippedResponseBody = new GzipSource(buffer.clone());
                buffer = new Buffer();
                buffer.writeAll(gzippedResponseBody);
            } finally {
                if (gzippedResponseBody != null) {
                    gzippedResponseBody.close();
                }
            }
        }

        // Reading from another clone leaves the buffered bytes in place. The text is decoded as
        // UTF-8, so the return value is always a String.
        return buffer.clone().readString(StandardCharsets.UTF_8);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String path, data;
        Request request = chain.request();
        //1 path，请求的路由（服务器接口）
        path = request.url().toString();
        // The request body is written into a local buffer and drained into a string with the
        // platform default charset. A request without a body yields an empty string.
        Buffer buffer = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(buffer);
        }
        data = new String(buffer.readByteArray());
        Map<String, Object> body = parseJson(data);
        //创建Raven跟踪器
        RavenRequestTrack track = new RavenRequestTrack(path, body);
        //2 执行请求
        Response response = chain.proceed(request);
        //3 获取服务器rid（唯一值做关联），header里 didi-header-rid
        String rid = getRid(response.headers());
        //4 获取返回的数据
        if (response.body() != null && response.body().contentLength() != 0) {
            BufferedSource source = Okio.buffer(Okio.source(response.body().byteStream()));
            String resBody = (String) readResponseBody(source, response);
            // readResponseBody left the bytes in source's buffer, so the caller gets that same
            // buffered source, still compressed if it arrived gzipped.
            response = rebuildResponse(request, rewrapResponse(response, source));
            //用Raven跟踪器记录与服务器的一次交互
            Map<String, Object> res = parseJson(resBody);
            track.track(getTrackName(), rid, res);
        } else {
            // Responses with no body or a zero length are still tracked, with a null response.
            track.track(getTrackName(), rid, null);
        }
        return response;
    }

    /**
     * 用原始请求重新组装响应
     */
    public final Response rebuildResponse(Request request, Response response) throws IOException {
        // Code, message, protocol and headers come from the rewrapped response, but the original
        // request is bound rather than its copy. The body is the delegating clone from
        // cloneResponseBody.
        return new Response.Builder()
                .code(response.code())
                .message(response.message())
                .protocol(response.protocol())
                .headers(copyResponseHeaders(response.headers()))
                .body(cloneResponseBody(response))
                .request(request)
                .build();
    }

    /**
     * 获取接口请求返回的rid
     */
    public final String getRid(Headers headers) {

        // Empty string when the header is absent.
        return getHeader(headers, "didi-header-rid");
    }

    public final Map<String, Object> parseJson(String json) {
        return RavenUtils.parseMap(json);
    }

    public final String getHeader(Headers headers, String key) {
        // Matches names exactly and case-sensitively, and the first match wins; null headers or no
        // match give an empty string. For example, a header sent as content-encoding does not
        // match Content-Encoding.
        String headerStr = "";
        if (headers == null) {
            return headerStr;
        }
        for (int i = 0; i < headers.size(); i++) {
            String headKey = headers.name(i);
            String headValue = headers.value(i);
            if (TextUtils.equals(headKey, key)) {
                headerStr = headValue;
                break;
            }
        }
        return headerStr;
    }

    public final Response rewrapResponse(final Response response, final BufferedSource source) throws IOException {
        final ResponseBody body = response.body();
        // The protocol is turned into its text and parsed back with Protocol.get, which throws
        // IOException for an unknown id.
        return new Response.Builder()
                .request(copyRequest(response.request()))
                .protocol(Protocol.get(response.protocol().toString().toLowerCase()))
                .code(response.code())
                .message(response.message())
                .headers(copyHeaders(response.headers()))
                .body(body == null ? null : new ResponseBody() {

                    @Override
                    public long contentLength() {
                        return contentLength;
                    }

                    @Override
                    public MediaType contentType() {
                        return contentType;
                    }

                    @Override
                    public BufferedSource source() {
                        return source;
                    }

                    // Length and type are captured from the original body when the wrapper is
                    // built, while source is the caller's already-buffered stream.
                    private final long contentLength = body.contentLength();
                    private final MediaType contentType = MediaType.parse(String.valueOf(body.contentType()));
                })
                .build();
    }
}
