/*
 * Implements the HTTP service on an RpcClient built once in the constructor. Each request method
 * derives a local client from it with the given timeout, builds an HttpRpcRequest, adds headers
 * and enqueues it asynchronously. Shared helpers assemble query strings, form bodies chosen by the
 * Content-Type header, and multipart or raw file bodies. get5 and postFormData report through a
 * parsed HttpResponse. The other methods use a Callback with fixed codes: -102 for transport
 * failure, -101 for an unreadable body, -103 for a failed file write, or the HTTP status.
 */
package com.didi.hummerx2.internal.http.network;

import android.text.TextUtils;

import com.didi.hummer2.Hummer;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummerx2.internal.http.callback.Callback;
import com.didi.hummerx2.internal.http.callback.HttpCallback;
import com.didi.hummerx.internal.http.callback.HttpResponse;
import com.didi.hummerx.dj.base.entity.utils.FileUtils;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.MultipartBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpClientServiceImpl implements HttpClientService {

    /**
     * Default body type for buildFormBody when the headers carry no Content-Type.
     */
    public static final MimeType JSON_MIME_TYPE = MimeType.parse("application/json;charset=utf-8");
    /**
     * Default body type for buildFileBody when the headers carry no Content-Type.
     */
    public static final MimeType MULTIPART_MIME_TYPE = MimeType.parse("multipart/form-data;charset=utf-8");
    public static final MimeType FORM_MIME_TYPE = MimeType.parse("application/x-www-form-urlencoded;charset=utf-8");
    /**
     * Looked up first with exactly this spelling and then in all capitals, so a key such as
     * "content-type" is not found.
     */
    public static final String CONTENT_TYPE_HEADER = "Content-Type";

    /**
     * Base client; each request method builds a local copy with its own timeouts and never
     * reassigns this field.
     */
    public RpcClient<HttpRpcRequest, HttpRpcResponse> rpcClient;

    public HttpClientServiceImpl() {
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(Hummer.getContext());
        this.rpcClient = rpcServiceFactory.getRpcClient("https")
                .newBuilder()
                .build();
    }

    @Override
    public <T> void get5(String urlStr, long timeout, final Map<String, Object> headers, Map<String, Object> params, final HttpCallback<T> httpCallback, final Type type) {
        String url = buildUrl(urlStr, params);
        // The single timeout value is applied to connect, read and write alike.
        RpcClient<HttpRpcRequest, HttpRpcResponse> rpcClient = this.rpcClient
                .newBuilder()
                .setConnectTimeout(timeout)
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .build();
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder()
                .get(url);
        addHeaders(builder, headers);
        HttpRpcRequest rpc = builder.build();

        rpcClient.newRpc(rpc).enqueue(new HttpRpc.Callback() {
            @Override
            public void onFailure(HttpRpcRequest rpcRequest, IOException e) {
                if (httpCallback != null) {
                    httpCallback.onResponse(buildErrorResponse(e));
                }
            }

            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                if (httpCallback != null) {
                    httpCallback.onResponse(parseResponse(httpRpcResponse, type));
                }
            }
        });
    }

    @Override
    public void putFile(String urlStr, File file, String fileName, long timeout, Map<String, Object> headers, final Callback<String> httpCallback) {
        RpcClient<HttpRpcRequest, HttpRpcResponse> rpcClient = this.rpcClient
                .newBuilder()
                .setConnectTimeout(timeout)
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .build();
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder()
                .setUrl(urlStr);
        addHeaders(builder, headers);

        // fileName names the multipart part; it is unused when the Content-Type header names a
        // non-multipart type.
        builder.put(buildFileBody(headers, file, fileName));

        HttpRpcRequest rpc = builder.build();
        rpcClient.newRpc(rpc).enqueue(new HttpRpc.Callback() {
                    @Override
                    public void onFailure(HttpRpcRequest rpcRequest, IOException e) {
                        if (httpCallback != null) {
                            // -102 marks a transport failure, the same code buildErrorResponse
                            // uses.
                            httpCallback.onFail(-102, e.toString());
                        }
                    }

                    @Override
                    public void onSuccess(HttpRpcResponse httpRpcResponse) {
                        // The return sits inside the null check; with a null callback control
                        // reaches the next block, which is also guarded, so nothing further runs.
                        if (!httpRpcResponse.isSuccessful()) {
                            if (httpCallback != null) {
                                httpCallback.onFail(httpRpcResponse.getStatus(), httpRpcResponse.getReason());
                                return;
                            }
                        }

                        if (httpCallback != null) {
                            try {
                                // The body is read as text; a read failure is reported as -101.
                                String body = new StringDeserializer().deserialize(httpRpcResponse.getEntity().getContent());
                                httpCallback.onSuccess(body);
                            } catch (IOException e) {
                                e.printStackTrace();
                                httpCallback.onFail(-101, e.toString());
                            }
                        }
                    }
                });
    }

    @Override
    public void putFileNamed(String urlStr, File file, String fileName, long timeout, Map<String, Object> headers, final Callback<String> httpCallback) {
        RpcClient<HttpRpcRequest, HttpRpcResponse> rpcClient = this.rpcClient
                .newBuilder()
                .setConnectTimeout(timeout)
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .build();
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder()
                .setUrl(urlStr);
        addHeaders(builder, headers);
        builder.put(buildFileBody(headers, file, fileName));
        HttpRpcRequest rpc = builder.build();
        rpcClient.newRpc(rpc).enqueue(new HttpRpc.Callback() {
                    @Override
                    public void onFailure(HttpRpcRequest rpcRequest, IOException e) {
                        if (httpCallback != null) {
                            httpCallback.onFail(-102, e.toString());
                        }
                    }

                    @Override
                    public void onSuccess(HttpRpcResponse httpRpcResponse) {
                        if (!httpRpcResponse.isSuccessful()) {
                            if (httpCallback != null) {
                                httpCallback.onFail(httpRpcResponse.getStatus(), httpRpcResponse.getReason());
                                return;
                            }
                        }

                        if (httpCallback != null) {
                            try {
                                String body = new StringDeserializer().deserialize(httpRpcResponse.getEntity().getContent());
                                httpCallback.onSuccess(body);
                            } catch (IOException e) {
                                e.printStackTrace();
                                httpCallback.onFail(-101, e.toString());
                            }
                        }
                    }
                });
    }

    @Override
    public void putFileAtPath(String urlStr, String filePath, String fileName, long timeout, Map<String, Object> headers, Callback<String> httpCallback) {
        // The path is only wrapped in a File here; whether it exists is not checked before the
        // upload is built.
        putFile(urlStr, new File(filePath), fileName, timeout, headers, httpCallback);
    }

    @Override
    public void putFileAtPathAlt(String urlStr, String filePath, String fileName, long timeout, Map<String, Object> headers, Callback<String> httpCallback) {
        putFileNamed(urlStr, new File(filePath), fileName, timeout, headers, httpCallback);
    }

    @Override
    public void downloadFile(String urlStr, final String savePath, long timeout, final Callback<File> callback) {
        // Reuses getBytes, so the HTTP status and -101/-102 errors reach the caller unchanged.
        getBytes(urlStr, timeout, new Callback<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                File file = new File(savePath);
                // A false result from the write is reported as -103 with the target path in the
                // message.
                boolean success = FileUtils.writeFile(file.getAbsolutePath(), bytes);
                if (null != callback) {
                    if (success) {
                        callback.onSuccess(file);
                    } else {
                        callback.onFail(-103, "failed to write file: " + savePath);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (null != callback) {
                    callback.onFail(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void getBytes(String urlStr, long timeout, final Callback<byte[]> callback) {
        // No headers are added and no method is set on this request builder; only the URL and
        // timeouts are given.
        rpcClient.newBuilder()
                .setConnectTimeout(timeout)
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .build()
                .newRpc(new HttpRpcRequest.Builder().setUrl(urlStr).build())
                .enqueue(new HttpRpc.Callback() {
                    @Override
                    public void onFailure(HttpRpcRequest rpcRequest, IOException e) {
                        if (callback != null) {
                            callback.onFail(-102, e.toString());
                        }
                    }

                    @Override
                    public void onSuccess(HttpRpcResponse httpRpcResponse) {
                        if (!httpRpcResponse.isSuccessful()) {
                            if (callback != null) {
                                callback.onFail(httpRpcResponse.getStatus(), httpRpcResponse.getReason());
                                return;
                            }
                        }

                        if (callback != null) {
                            try {
                                // The body is returned as raw bytes with no text decoding.
                                byte[] body = new ByteArrayDeserializer().deserialize(httpRpcResponse.getEntity().getContent());
                                callback.onSuccess(body);
                            } catch (IOException e) {
                                e.printStackTrace();
                                callback.onFail(-101, e.toString());
                            }
                        }
                    }
                });
    }

    /**
     * Static route to an instance's parseResponse for callers that hold the instance.
     */
    public static HttpResponse parseResponseOf(HttpClientServiceImpl instance, HttpRpcResponse httpRpcResponse, Type type) {
        return instance.parseResponse(httpRpcResponse, type);
    }

    /**
     * Static route to an instance's buildErrorResponse.
     */
    public static HttpResponse errorResponseOf(HttpClientServiceImpl instance, Exception e) {
         return instance.buildErrorResponse(e);
    }

    @Override
    public <T> void postFormData(String url, final File file, long timeout, final Map<String, Object> headers, final Map<String, Object> params, final HttpCallback<T> httpCallback, final Type type) {
        RpcClient<HttpRpcRequest, HttpRpcResponse> rpcClient = this.rpcClient
                .newBuilder()
                .setConnectTimeout(timeout)
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .build();
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder()
                .setUrl(url);
        addHeaders(builder, headers);

        // With no file, params are encoded by buildFormBody according to the Content-Type header.
        // With a file, the file body is used, its part is named by file.getName(), and params are
        // not sent.
        HttpBody body = file == null ?
                buildFormBody(headers, params) :
                buildFileBody(headers, file, file.getName());
        builder.post(body);
        HttpRpcRequest rpc = builder.build();

        rpcClient.newRpc(rpc).enqueue(new HttpRpc.Callback() {
            @Override
            public void onFailure(HttpRpcRequest rpcRequest, IOException exp) {
                if (httpCallback != null) {
                    httpCallback.onResponse(buildErrorResponse(exp));
                }
            }

            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                if (httpCallback != null) {
                    httpCallback.onResponse(parseResponse(httpRpcResponse, type));
                }
            }
        });
    }

    /**
     * Each value is turned into a string with String.valueOf and skipped only when empty; a null
     * value becomes "null" and is still sent. A null map adds nothing.
     */
    public final void addHeaders(HttpRpcRequest.Builder builder, Map<String, Object> headers) {
        if (headers != null) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                String value = String.valueOf(headers.get(key));
                if (!TextUtils.isEmpty(value)) {
                    builder.addHeader(key, value);
                }
            }
        }
    }

    /**
     * The separator depends on whether '?' appears anywhere in urlStr; an empty or null params map
     * leaves the URL unchanged.
     */
    public final String buildUrl(String urlStr, Map<String, Object> params) {
        StringBuilder builder = new StringBuilder(urlStr);
        String query = encodeQuery(params);
        if (!TextUtils.isEmpty(query)) {
            if (urlStr.contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            builder.append(query);
        }
        return builder.toString();
    }

    /**
     * Picks the encoding by substring match on the content type. Form-urlencoded gives "a=1&b=2",
     * text/plain gives URL-encoded JSON, and every other type, including the JSON default used
     * when no header is set, gives plain JSON.
     */
    public final HttpBody buildFormBody(Map<String, Object> headers, Map<String, Object> params) {
        MimeType contentType = getContentType(headers);
        if (String.valueOf(contentType).contains("application/x-www-form-urlencoded")) {
            return HttpBody.newInstance(contentType, encodeQuery(params));
        } else if (String.valueOf(contentType).contains("text/plain")) {
            return HttpBody.newInstance(contentType, toEncodedJson(params));
        } else {
            return HttpBody.newInstance(contentType, toJson(params));
        }
    }

    /**
     * A Content-Type that is not multipart sends the file raw under that type. Otherwise,
     * including the default, a multipart body with a single part named fileName is built.
     */
    public final HttpBody buildFileBody(Map<String, Object> headers, File file, String fileName) {
        MimeType contentType = getMultipartContentType(headers);
        if (contentType != null && !String.valueOf(contentType).contains("multipart/form-data")) {
            return HttpBody.newInstance(contentType, file);
        } else {
            return new MultipartBody.Builder()
                    .addPart(fileName, file)
                    .build();
        }
    }

    /**
     * Pairs follow the map's key iteration order, and both key and value are URL-encoded as UTF-8.
     * For example {q="a b"} gives "q=a+b", and a null value gives "q=null". If encoding throws,
     * whatever was not yet encoded is appended as-is.
     */
    public final String encodeQuery(Map<String, Object> params) {
        if (params == null || params.isEmpty()) return "";

        boolean isFirst = true;
        String utf8 = "UTF-8";
        StringBuilder builder = new StringBuilder();

        for (String key : params.keySet()) {
            if (!isFirst) {
                builder.append("&");
            } else {
                isFirst = false;
            }
            String value = String.valueOf(params.get(key));
            try {
                key = URLEncoder.encode(key, utf8);
                value = URLEncoder.encode(value, utf8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.append(key).append("=").append(value);
        }
        return builder.toString();
    }

    /**
     * A null JSON result becomes an empty string before encoding; JSON text such as {"a":1}
     * becomes %7B%22a%22%3A1%7D.
     */
    public final String toEncodedJson(Map<String, Object> param) {
        String json = HMGsonUtil.toJson(param);
        if (json == null) {
            json = "";
        }
        try {
            json = URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns JSON_MIME_TYPE when the map is null, when neither spelling is present, or when the
     * value is empty; otherwise the header text is parsed.
     */
    public final MimeType getContentType(Map<String, Object> headers) {
        if (headers == null) {
            return JSON_MIME_TYPE;
        }
        // 先按原样查找
        String contentTypeStr = null;
        if (headers.containsKey(CONTENT_TYPE_HEADER) && headers.get(CONTENT_TYPE_HEADER) != null) {
            contentTypeStr = String.valueOf(headers.get(CONTENT_TYPE_HEADER));
        }

        // 再查找大写
        if (TextUtils.isEmpty(contentTypeStr) && headers.containsKey(CONTENT_TYPE_HEADER.toUpperCase()) && headers.get(CONTENT_TYPE_HEADER.toUpperCase()) != null) {
            contentTypeStr = String.valueOf(headers.get(CONTENT_TYPE_HEADER.toUpperCase()));
        }
        if (TextUtils.isEmpty(contentTypeStr)) {
            return JSON_MIME_TYPE;
        } else {
            return MimeType.parse(contentTypeStr);
        }
    }

    /**
     * Same lookup as getContentType, but it falls back to MULTIPART_MIME_TYPE instead of JSON.
     */
    public final MimeType getMultipartContentType(Map<String, Object> headers) {
        if (headers == null) {
            return MULTIPART_MIME_TYPE;
        }
        // 先按原样查找
        String contentTypeStr = null;
        if (headers.containsKey(CONTENT_TYPE_HEADER) && headers.get(CONTENT_TYPE_HEADER) != null) {
            contentTypeStr = String.valueOf(headers.get(CONTENT_TYPE_HEADER));
        }

        // 再查找大写
        if (TextUtils.isEmpty(contentTypeStr) && headers.containsKey(CONTENT_TYPE_HEADER.toUpperCase()) && headers.get(CONTENT_TYPE_HEADER.toUpperCase()) != null) {
            contentTypeStr = String.valueOf(headers.get(CONTENT_TYPE_HEADER.toUpperCase()));
        }
        if (TextUtils.isEmpty(contentTypeStr)) {
            return MULTIPART_MIME_TYPE;
        } else {
            return MimeType.parse(contentTypeStr);
        }
    }

    public final String toJson(Map<String, Object> param) {
        String ret = HMGsonUtil.toJson(param);
        if (ret == null) {
            ret = "";
        }

        return ret;
    }

    /**
     * Always reports -102 with the exception text; status, headers and data stay unset.
     */
    public final HttpResponse buildErrorResponse(Exception exp) {
        HttpResponse response = new HttpResponse();
        response.error = new HttpResponse.Error(-102, exp.toString());
        return response;
    }

    /**
     * The headers map stays null when the response has none, and a repeated header name keeps only
     * its last value. Status is always set. A non-successful response carries an error made from
     * the status and reason, with no data. A body that cannot be read gives error -101.
     */
    public final HttpResponse parseResponse(HttpRpcResponse httpRpcResponse, Type type) {
        HttpResponse response = new HttpResponse();
        List<HttpHeader> httpHeaders = httpRpcResponse.getHeaders();
        if (httpHeaders != null && httpHeaders.size() > 0) {
            response.headers = new HashMap<>();
            for (HttpHeader httpHeader : httpHeaders) {
                response.headers.put(httpHeader.getName(), httpHeader.getValue());
            }
        }
        response.status = httpRpcResponse.getStatus();
        if (!httpRpcResponse.isSuccessful()) {
            response.error = new HttpResponse.Error(httpRpcResponse.getStatus(), httpRpcResponse.getReason());
            return response;
        }

        String fullResponse = null;
        try {
            fullResponse = new StringDeserializer().deserialize(httpRpcResponse.getEntity().getContent());
        } catch (IOException e) {
            e.printStackTrace();
            response.error = new HttpResponse.Error(-101, e.toString());
            return response;
        }

        // A JSON body with a type is deserialized, so "{"id":1}" becomes an object of that type;
        // any other body, such as "ok", or a null type, keeps the raw string.
        if (HMGsonUtil.isJson(fullResponse) && type != null) {
            response.data = HMGsonUtil.fromJson(fullResponse, type);
        } else {
            response.data = fullResponse;
        }
        return response;
    }
}
