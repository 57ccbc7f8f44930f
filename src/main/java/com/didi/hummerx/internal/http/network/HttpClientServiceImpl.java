/*
 * Implements HttpClientService on top of an RpcClient built once in the constructor. Every public
 * request method derives a new client from it with connect, read and write timeouts all set to the
 * given value, builds an HttpRpcRequest with headers from addHeaders, and enqueues it. get and
 * post report through HttpCallback with an HttpResponse assembled by processResponse or
 * processError. put, upload and download report through Callback with the HTTP status and reason,
 * -101 when the body cannot be read, or -102 when the request itself fails. The Content-Type
 * header decides how post, put and upload bodies are encoded.
 */
package com.didi.hummerx.internal.http.network;

import android.text.TextUtils;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummerx.internal.http.callback.Callback;
import com.didi.hummerx.internal.http.callback.HttpCallback;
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
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标准Http引擎.
 */
public class HttpClientServiceImpl implements HttpClientService {
    /**
     * Default body type for post when the headers carry no Content-Type; any type that is neither
     * form-urlencoded nor text/plain also gets the plain JSON string body.
     */
    public static final MimeType MIME_TYPE_JSON = MimeType.parse("application/json;charset=utf-8");
    /**
     * createPostBody picks per-parameter URL encoding when the Content-Type text contains this
     * type's base form.
     */
    public static final MimeType MEDIA_TYPE_NORMAL_FORM = MimeType.parse("application/x-www-form-urlencoded;charset=utf-8");
    /**
     * Default for put, upload and file posts when no Content-Type is given, which leads
     * createUploadBody to build a multipart body.
     */
    public static final MimeType MEDIA_TYPE_MULTIPART_FORM = MimeType.parse("multipart/form-data;charset=utf-8");
    /**
     * Looked up exactly as written and then fully upper-cased; other spellings, such as all lower
     * case, are not found and the default type applies.
     */
    public static final String CONTENT_TYPE = "Content-Type";

    /**
     * Base client; each request derives its own client from it so that the per-call timeout can be
     * applied.
     */
    private RpcClient<HttpRpcRequest, HttpRpcResponse> mRpcClient;

    /**
     * Built from HummerSDK.b through the factory's https client, once per instance, so each
     * HttpServiceLoader.load call builds a new base client.
     */
    public HttpClientServiceImpl() {
        mRpcClient = new RpcServiceFactory(HummerSDK.b)
                .getRpcClient("https")
                .newBuilder()
                .build();
    }

    /**
     * Fetches the whole response body into memory as bytes. A non-success status reports its
     * status code and reason, a failure while reading the body reports -101, and a transport
     * failure reports -102.
     */
    @Override
    public void download(String url, long timeout, final Callback<byte[]> callback) {
        RpcClient<HttpRpcRequest, HttpRpcResponse> rpcClientWithTimeout = mRpcClient.newBuilder()
                .setConnectTimeout(timeout)
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .build();

        rpcClientWithTimeout
                .newRpc(new HttpRpcRequest.Builder().setUrl(url).build())
                .enqueue(new HttpRpc.Callback() {
                    @Override
                    public void onSuccess(HttpRpcResponse response) {
                        // A failure status returns before the body is read, so the caller gets the
                        // HTTP status, e.g. 404, with the reason text instead of content.
                        if (!response.isSuccessful() && callback != null) {
                            callback.onFail(response.getStatus(), response.getReason());
                            return;
                        }

                        if (callback != null) {
                            try {
                                // The full stream is read into one byte array before the callback
                                // runs, so the whole file sits in memory at once.
                                InputStream inputStream = response.getEntity().getContent();
                                ByteArrayDeserializer deserializer = new ByteArrayDeserializer();
                                byte[] content = deserializer.deserialize(inputStream);

                                callback.onSuccess(content);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A read error after a success status is reported as -101 with the
                                // exception text.
                                callback.onFail(-101, e.toString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                        if (callback != null) {
                            // Transport-level failures, such as connection errors, arrive here
                            // with no HTTP status, so they use code -102.
                            callback.onFail(-102, e.toString());
                        }
                    }
                });
    }

    /**
     * Downloads into memory first through the byte-array overload, then writes the bytes to
     * dstFilePath in one step.
     */
    @Override
    public void download(String url, String dstFilePath, final long timeout, final Callback<File> callback) {
        download(url, timeout, new Callback<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                File file = new File(dstFilePath);
                // The write result decides the outcome: a false return becomes error -103 with the
                // target path in the message.
                boolean result = FileUtils.writeFile(file.getAbsolutePath(), data);
                if (callback != null) {
                    if (result) {
                        callback.onSuccess(file);
                    } else {
                        callback.onFail(-103, "failed to write file: " + dstFilePath);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (callback != null) {
                    // Download errors pass through unchanged, so HTTP status codes and -101 or
                    // -102 reach the caller as they are.
                    callback.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Query parameters are URL-encoded into the address. The response goes through
     * processResponse, so a non-success status still arrives through onResult, with status and
     * error set.
     */
    @Override
    public <T> void get(String url, long timeout, Map<String, Object> headers, Map<String, Object> params, final HttpCallback<T> callback, final Type responseType) {
        String realUrl = buildUrlWithParams(url, params);
        RpcClient<HttpRpcRequest, HttpRpcResponse> rpcClientWithTimeout = mRpcClient.newBuilder()
                .setConnectTimeout(timeout)
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .build();

        // Headers are applied before build; addHeaders turns their values into strings and drops
        // empty ones.
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder().get(realUrl);
        addHeaders(builder, headers);
        rpcClientWithTimeout
                .newRpc(builder.build())
                .enqueue(new HttpRpc.Callback() {
                    @Override
                    public void onSuccess(HttpRpcResponse response) {
                        if (callback != null) {
                            callback.onResult(processResponse(response, responseType));
                        }

                    }

                    @Override
                    public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                        if (callback != null) {
                            // Transport failures yield an HttpResponse in which only an error with
                            // code -102 is assigned.
                            callback.onResult(processError(e));
                        }
                    }
                });
    }

    /**
     * A non-null file takes precedence: params are then ignored and the file becomes the body,
     * with the file's own name as the part name when the body is multipart.
     */
    @Override
    public <T> void post(String url, File postParam, long timeout, Map<String, Object> headers, Map<String, Object> params, final HttpCallback<T> callback, final Type responseType) {
        RpcClient<HttpRpcRequest, HttpRpcResponse> rpcClientWithTimeout = mRpcClient.newBuilder()
                .setConnectTimeout(timeout)
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .build();

        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder().setUrl(url);
        addHeaders(builder, headers);

        HttpBody body;
        if (postParam != null) {
            body = createUploadBody(headers, postParam, postParam.getName());
        } else {
            // Without a file, params are serialized according to the Content-Type header,
            // defaulting to a JSON body.
            body = createPostBody(headers, params);
        }

        rpcClientWithTimeout
                .newRpc(builder.post(body).build())
                .enqueue(new HttpRpc.Callback() {
                    @Override
                    public void onSuccess(HttpRpcResponse response) {
                        if (callback != null) {
                            callback.onResult(processResponse(response, responseType));
                        }

                    }

                    @Override
                    public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                        if (callback != null) {
                            callback.onResult(processError(e));
                        }
                    }
                });
    }

    /**
     * Wraps the path in a File and delegates; whether the file exists is not checked here.
     */
    @Override
    public void put(String url, String filePath, String fileName, long timeout, Map<String, Object> headers, Callback<String> callback) {
        put(url, new File(filePath), fileName, timeout, headers, callback);
    }

    /**
     * Sends the file with PUT. The body is raw with the given Content-Type, or a single-part
     * multipart body named fileName when no type or a multipart type is given. On success the
     * response body is delivered as a string.
     */
    @Override
    public void put(String url, File file, String fileName, long timeout, Map<String, Object> headers, final Callback<String> callback) {
        RpcClient<HttpRpcRequest, HttpRpcResponse> rpcClientWithTimeout = mRpcClient.newBuilder()
                .setConnectTimeout(timeout)
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .build();

        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder().setUrl(url);
        addHeaders(builder, headers);

        HttpBody body = createUploadBody(headers, file, fileName);

        rpcClientWithTimeout
                .newRpc(builder
                        .put(body)
                        .build())
                .enqueue(new HttpRpc.Callback() {
                    @Override
                    public void onSuccess(HttpRpcResponse response) {
                        // A failure status returns with status and reason before any body is read.
                        if (!response.isSuccessful() && callback != null) {
                            callback.onFail(response.getStatus(), response.getReason());
                            return;
                        }

                        if (callback != null) {
                            try {
                                InputStream inputStream = response.getEntity().getContent();
                                StringDeserializer deserializer = new StringDeserializer();
                                String content = deserializer.deserialize(inputStream);

                                callback.onSuccess(content);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A read error after a success status is reported as -101.
                                callback.onFail(-101, e.toString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                        if (callback != null) {
                            callback.onFail(-102, e.toString());
                        }
                    }
                });
    }

    /**
     * Path overload delegates with a new File.
     */
    @Override
    public void upload(String url, String filePath, String filedName, long timeout, Map<String, Object> headers, Callback<String> callback) {
        upload(url, new File(filePath), filedName, timeout, headers, callback);
    }

    /**
     * Differs from put only in the HTTP method; body building and callback codes are the same.
     */
    @Override
    public void upload(String url, File file, String filedName, long timeout, Map<String, Object> headers, final Callback<String> callback) {
        RpcClient<HttpRpcRequest, HttpRpcResponse> rpcClientWithTimeout = mRpcClient.newBuilder()
                .setConnectTimeout(timeout)
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .build();

        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder().setUrl(url);
        // The same header map is sent and also read by createUploadBody to choose the body form.
        addHeaders(builder, headers);

        // Upload sends a POST request, unlike put; the field-name parameter names the
        // multipart part.
        HttpBody body = createUploadBody(headers, file, filedName);

        rpcClientWithTimeout
                .newRpc(builder
                        .post(body)
                        .build())
                .enqueue(new HttpRpc.Callback() {
                    @Override
                    public void onSuccess(HttpRpcResponse response) {
                        if (!response.isSuccessful() && callback != null) {
                            callback.onFail(response.getStatus(), response.getReason());
                            return;
                        }

                        if (callback != null) {
                            try {
                                InputStream inputStream = response.getEntity().getContent();
                                StringDeserializer deserializer = new StringDeserializer();
                                String content = deserializer.deserialize(inputStream);

                                callback.onSuccess(content);
                            } catch (IOException e) {
                                e.printStackTrace();
                                callback.onFail(-101, e.toString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                        if (callback != null) {
                            callback.onFail(-102, e.toString());
                        }
                    }
                });
    }

    /**
     * 添加头部，header中参数只支持string
     */
    private void addHeaders(HttpRpcRequest.Builder builder, Map<String, Object> headers) {
        // A null map adds no headers.
        if (headers != null) {
            for (String header : headers.keySet()) {
                // Values are converted with String.valueOf, e.g. 30 becomes "30"; results that are
                // empty are skipped.
                String headerStr = String.valueOf(headers.get(header));
                if (!TextUtils.isEmpty(headerStr)) {
                    builder.addHeader(header, headerStr);
                }
            }
        }
    }

    /**
     * 创建Http Body
     */
    private HttpBody createPostBody(Map<String, Object> headers, Map<String, Object> params) {
        // Falls back to JSON when no Content-Type is found, so posting a plain map sends a JSON
        // object.
        MimeType mediaType = getMimeTypeFromHeaders(headers);
        // The substring match tolerates parameters such as charset, e.g.
        // application/x-www-form-urlencoded;charset=utf-8 still selects key=value encoding.
        if (String.valueOf(mediaType).contains("application/x-www-form-urlencoded")) {
            return HttpBody.newInstance(mediaType, encodeEachParam(params));
        } else if (String.valueOf(mediaType).contains("text/plain")){
            // text/plain sends the whole JSON string URL-encoded, e.g. {"k":"v"} becomes
            // %7B%22k%22%3A%22v%22%7D.
            return HttpBody.newInstance(mediaType, encodeWholeParamsString(params));
        } else {
            // Any other type, JSON included, sends the raw JSON text.
            return HttpBody.newInstance(mediaType, getWholeParamsString(params));
        }
    }

    /**
     * A Content-Type that is not multipart sends the file bytes as the whole body with that type;
     * otherwise, and by default, a multipart body with one part named fileName is built.
     */
    private HttpBody createUploadBody(Map<String, Object> headers, File uploadFile, String fileName) {
        MimeType uploadMediaType = getUploadMimeTypeFromHeaders(headers);
        if (uploadMediaType != null && !String.valueOf(uploadMediaType).contains("multipart/form-data")) {
            return HttpBody.newInstance(uploadMediaType, uploadFile);
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        return builder.addPart(fileName, uploadFile).build();
    }

    /**
     * 对所有参数逐个encode之后作为?param1=val1&param2=val2&...格式作为param传给后端
     * @param params 待encode的参数
     * @return 编码后的内容
     */
    private String encodeEachParam(Map<String, Object> params) {
        // Returning an empty string lets buildUrlWithParams skip adding a separator.
        if (params == null || params.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        // Pairs follow the map's key iteration order and are joined with &, e.g. a map of a to "x
        // y" then b to 1 gives a=x+y&b=1.
        for (String key : params.keySet()) {
            String value = String.valueOf(params.get(key));
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append("&");
            }

            String encodedKey = key;
            String encodedValue = value;
            // If encoding throws, the raw key and value are appended instead.
            try {
                encodedKey = URLEncoder.encode(key, "UTF-8");
                encodedValue = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            sb.append(encodedKey);
            sb.append("=");
            sb.append(encodedValue);
        }

        return sb.toString();
    }

    /**
     * 对所有参数封装成一个json字符串之后encode整个字符串作为一个参数传给后端
     * @param params 待encode的参数
     * @return 编码后的内容
     */
    private String encodeWholeParamsString(Map<String, Object> params) {
        // The whole map becomes one JSON string; a null result is treated as empty before
        // encoding.
        String jsonParams = HMGsonUtil.toJson(params);
        if (jsonParams == null) {
            jsonParams = "";
        }

        try {
            return URLEncoder.encode(jsonParams, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On an encoding error the unencoded JSON is sent.
            return jsonParams;
        }
    }

    /**
     * 将所有参数封装成一个json字符串传给后端，不做任何encode
     * @param params 待处理的参数
     * @return json字符串
     */
    private String getWholeParamsString(Map<String, Object> params) {
        String jsonParams = HMGsonUtil.toJson(params);
        return jsonParams == null ? "" : jsonParams;
    }

    /**
     * 获取媒体类型
     */
    private MimeType getMimeTypeFromHeaders(Map<String, Object> headers) {
        // Without headers the JSON type applies.
        if (headers == null) {
            return MIME_TYPE_JSON;
        }

        String mediaType = null;
        if (headers.containsKey(CONTENT_TYPE) && headers.get(CONTENT_TYPE) != null) {
            mediaType = String.valueOf(headers.get(CONTENT_TYPE));
        }
        // The upper-case key is consulted only when the exact key is absent, null or empty.
        if (TextUtils.isEmpty(mediaType) && headers.containsKey(CONTENT_TYPE.toUpperCase()) && headers.get(CONTENT_TYPE.toUpperCase()) != null) {
            mediaType = String.valueOf(headers.get(CONTENT_TYPE.toUpperCase()));
        }
        if (TextUtils.isEmpty(mediaType)) {
            return MIME_TYPE_JSON;
        }

        return MimeType.parse(mediaType);
    }

    /**
     * Mirrors getMimeTypeFromHeaders but defaults to multipart/form-data, which createUploadBody
     * treats as the multipart case.
     */
    private MimeType getUploadMimeTypeFromHeaders(Map<String, Object> headers) {
        if (headers == null) {
            return MEDIA_TYPE_MULTIPART_FORM;
        }

        String mediaType = null;
        if (headers.containsKey(CONTENT_TYPE) && headers.get(CONTENT_TYPE) != null) {
            mediaType = String.valueOf(headers.get(CONTENT_TYPE));
        }
        if (TextUtils.isEmpty(mediaType) && headers.containsKey(CONTENT_TYPE.toUpperCase()) && headers.get(CONTENT_TYPE.toUpperCase()) != null) {
            mediaType = String.valueOf(headers.get(CONTENT_TYPE.toUpperCase()));
        }
        // A missing or empty type falls back to multipart.
        if (TextUtils.isEmpty(mediaType)) {
            return MEDIA_TYPE_MULTIPART_FORM;
        }

        return MimeType.parse(mediaType);
    }

    /**
     * 创建真实的url
     */
    private String buildUrlWithParams(String url, Map<String, Object> params) {
        StringBuilder urlBuilder = new StringBuilder(url);
        String encodedParams = encodeEachParam(params);
        if (!TextUtils.isEmpty(encodedParams)) {
            if (url.contains("?")) {
                urlBuilder.append("&");
            } else {
                urlBuilder.append("?");
            }
            urlBuilder.append(encodedParams);
        }
        return urlBuilder.toString();
    }

    /**
     * Used only for transport failures; only the error is assigned, with code -102 and the
     * exception text.
     */
    private HttpResponse processError(Exception e) {
        HttpResponse httpResponse = new HttpResponse();
        HttpResponse.Error error = new HttpResponse.Error(-102, e.toString());
        httpResponse.error = error;
        return httpResponse;
    }

    /**
     * Copies headers and status first, so both are present even on error responses. A non-success
     * status sets the error from status and reason without reading the body, and a body read
     * failure sets error -101.
     */
    private HttpResponse processResponse(HttpRpcResponse response, Type responseType) {
        HttpResponse httpResponse = new HttpResponse();

        List<HttpHeader> httpHeaders = response.getHeaders();
        if (httpHeaders != null && httpHeaders.size() > 0) {
            httpResponse.headers = new HashMap<String, String>();
            for (HttpHeader header : httpHeaders) {
                // A repeated header name keeps only its last value, since the map holds one value
                // per name.
                httpResponse.headers.put(header.getName(), header.getValue());
            }
        }
        int status = response.getStatus();
        httpResponse.status = status;

        if (!response.isSuccessful()) {
            httpResponse.error = new HttpResponse.Error(response.getStatus(), response.getReason());
            return httpResponse;
        }

        String content;
        try {
            InputStream inputStream = response.getEntity().getContent();
            StringDeserializer deserializer = new StringDeserializer();
            content = deserializer.deserialize(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            httpResponse.error = new HttpResponse.Error(-101, e.toString());
            return httpResponse;
        }

        // loose mode, try to parse as T Class if responseType is not null.
        if (!HMGsonUtil.isJson(content) || responseType == null) {
            // Text that is not JSON, or a missing type, leaves data as the raw string, e.g. a body
            // of ok stays ok even when a type is given.
            httpResponse.data = content;
        } else {
            httpResponse.data = HMGsonUtil.fromJson(content, responseType);
        }

        return httpResponse;
    }
}
