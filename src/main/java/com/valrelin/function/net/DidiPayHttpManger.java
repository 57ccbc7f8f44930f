/*
 * Builds GET, form POST and JSON POST requests and runs them asynchronously on a client supplied
 * by the caller; it also downloads bytes with percent progress. The request builders share
 * createBuilder for headers and buildUrl for query parameters. Each response to get, postForm or
 * postJson goes from onResponse to parseResponse, which accepts only 2xx statuses. parseResponse
 * parses the body as a JSONObject and hands it to onSuccess with a map of request and response
 * headers. Failures on these paths become a DidiPayHttpError with code "-1" (transport), "-2" (bad
 * status) or "-3" (parse), which dispatchError2 turns into JSON for onFailure.
 */
package com.valrelin.function.net;

import android.text.TextUtils;

import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DidiPayHttpManger {
    public static final String TAG = "DidiPayHttpManger";
    /**
     * Shared by buildJsonBody and dispatchError2. Gson's default settings apply, so fields that
     * are null are left out of the JSON it writes.
     */
    public static Gson gson = new Gson();

    /**
     * Headers are copied into a new local map first, so a null or empty headers argument gives a
     * builder with no headers.
     */
    public static HttpRpcRequest.Builder createBuilder(Map<String, String> headers) {
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        Map<String, String> combinedHeaders = new HashMap<>();
        if ((headers != null) && (headers.size() > 0)) {
            combinedHeaders.putAll(headers);
        }

        if (combinedHeaders.size() > 0) {
            Iterator<String> iterator = combinedHeaders.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = combinedHeaders.get(key);
                builder.addHeader(key, value);
            }
        }
        return builder;
    }

    /**
     * Query parameters go into the URL through buildUrl. The tag is the URL as passed in, before
     * any parameters are appended.
     */
    public static HttpRpcRequest buildGetRequest(String url, Map<String, String> headers, Map<String, Object> params) {

        HttpRpcRequest.Builder builder = createBuilder(headers);
        builder.get(buildUrl(url, params)).setTag(url);
        return builder.build();
    }

    /**
     * Query parameters go on the URL, and Gson serializes body to JSON. A null body gives a null
     * HttpBody.
     */
    public static HttpRpcRequest buildPostJsonRequest(String url, Map<String, String> headers,
                                                      Map<String, Object> params, Object body) {
        HttpRpcRequest.Builder builder = createBuilder(headers);
        builder.post(buildUrl(url, params), buildJsonBody(body)).setTag(url);
        return builder.build();
    }

    /**
     * Works like buildPostJsonRequest, but the body map is encoded as an urlencoded form. A null
     * or empty map gives a null HttpBody.
     */
    public static HttpRpcRequest buildPostFormRequest(String url, Map<String, String> headers,
                                                      Map<String, Object> params, Map<String, Object> body) {
        HttpRpcRequest.Builder builder = createBuilder(headers);
        builder.post(buildUrl(url, params), buildFormBody(body)).setTag(url);
        return builder.build();
    }

    /**
     * Sets only the URL and the headers, with no explicit method or body. download uses it without
     * headers.
     */
    public static HttpRpcRequest buildRequest(String url, Map<String, String> headers) {
        HttpRpcRequest.Builder builder = createBuilder(headers);
        builder.setUrl(url).setTag(url);
        return builder.build();
    }

    public static String buildUrl(String url, Map<String, Object> params) {
        if (!TextUtils.isEmpty(url) && (params != null)) {
            StringBuilder sb = new StringBuilder();
            for (String k : params.keySet()) {
                sb.append(k).append("=").append(params.get(k)).append("&");
            }

            if (sb.length() > 0) {
                // Drops the trailing '&' left by the loop.
                sb.deleteCharAt(sb.length() - 1);
            } else {
                // 如果没有参数，直接返回URL
                return url;
            }

            // 判断Url是否已经存在?参数
            if (url.contains("?")) {
                // 判断Url是否最后一位是&或者？
                if (url.endsWith("?") || url.endsWith("&")) {
                    url += sb.toString();
                } else {
                    url += ("&" + sb.toString());
                }
            } else {
                url += ("?" + sb.toString());
            }
        }

        return url;
    }

    /**
     * Encodes each value with urlEncode but writes keys unencoded. For example, {name="a b", n=3}
     * becomes "name=a+b&n=3", in map order. A null value goes through String.valueOf as "null".
     */
    public static HttpBody buildFormBody(Map<String, Object> params) {
        if ((params == null) || (params.size() == 0)) {
            return null;
        } else {
            StringBuilder apps = new StringBuilder();
            for (String str : params.keySet()) {
                apps.append(str).append("=").append(urlEncode(String.valueOf(params.get(str)))).append("&");

            }

            // The map is non-empty here, so there is always a trailing '&' to remove.
            apps.deleteCharAt(apps.length() - 1);

            return HttpBody.newInstance("application/x-www-form-urlencoded", apps.toString());
        }
    }

    public static HttpBody buildJsonBody(Object params) {
        if (params == null) {
            return null;
        } else {
            String paramestr = gson.toJson(params);
            return HttpBody.newInstance("application/json", paramestr);
        }
    }

    /**
     * Applies UTF-8 form encoding, in which a space becomes '+'. Null or empty input gives "". If
     * the encoding is reported as unsupported, the input is returned unencoded.
     */
    public static String urlEncode(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        String encodeStr = "";
        try {
            encodeStr = URLEncoder.encode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodeStr = string;
        }
        return encodeStr;
    }

    /**
     * Logs the URL, builds the GET request and enqueues it. An IOException from the client arrives
     * as a "-1" error. Any response that is received, whatever its status, goes to onResponse
     * together with the original request headers, which are later merged into the result map.
     */
    public static void get(HttpRpcClient client, String url, Map<String, String> headers,
                           Map<String, Object> params, final DidiPayHttpCallBack callback) {
        LoggerFactory.getLogger(TAG).info("get url = " + url);

        HttpRpcRequest request = buildGetRequest(url, headers, params);
        client.newRpc(request).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                onResponse(headers, response, callback);
            }

            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                DidiPayHttpError error = createError(e);
                dispatchError(error, callback);
            }
        });
    }

    /**
     * Follows the same flow as get, but sends body as an urlencoded form.
     */
    public static void postForm(HttpRpcClient client, String url, Map<String, String> headers,
                                Map<String, Object> params, Map<String, Object> body, final DidiPayHttpCallBack callback) {
        LoggerFactory.getLogger(TAG).info("post form url = " + url);

        HttpRpcRequest request = buildPostFormRequest(url, headers, params, body);
        client.newRpc(request).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                onResponse(headers, response, callback);
            }

            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                DidiPayHttpError error = createError(e);
                dispatchError(error, callback);
            }
        });
    }

    /**
     * Follows the same flow as get, but sends body serialized as JSON.
     */
    public static void postJson(HttpRpcClient client, String url, Map<String, String> headers,
                                Map<String, Object> params, Object body, final DidiPayHttpCallBack callback) {
        LoggerFactory.getLogger(TAG).info("post json url = " + url);

        HttpRpcRequest request = buildPostJsonRequest(url, headers, params, body);
        client.newRpc(request).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                onResponse(headers, response, callback);
            }

            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                DidiPayHttpError error = createError(e);
                dispatchError(error, callback);
            }
        });
    }

    /**
     * Fetches url without headers and buffers the whole body in memory before calling onSuccess.
     * With a null callback the body is never read. Progress is reported once for each read of up
     * to 1024 bytes.
     */
    public static void download(HttpRpcClient client, String url, final DidiPayDownCallBack callback){
        HttpRpcRequest request = buildRequest(url,null);
        client.newRpc(request).enqueue(new HttpRpc.Callback() {
            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(HttpRpcResponse response) {
                if (callback != null) {
                    InputStream in = null;
                    ByteArrayOutputStream out = null;
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    long sum = 0;
                    boolean completed = false;
                    try {
                        // An unsuccessful response reports failure without reading the body. The
                        // finally block still runs, but there are no streams to close yet.
                        if (!response.isSuccessful()) {
                            callback.onFailure();
                            return;
                        }
                        in = response.getEntity().getContent();
                        long t = response.getEntity().getContentLength();
                        out = new ByteArrayOutputStream();
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            sum += len;
                            // Percent of content length, e.g. 512 of 2048 bytes gives 25; an
                            // unknown or zero length reports no progress.
                            if (t > 0) {
                                int progress = (int) (sum * 1.0f / t * 100);
                                callback.onProgress(progress);
                            }
                        }
                        out.flush();
                        completed = true;
                        callback.onSuccess(out.toByteArray());
                    }catch (Exception e){
                        e.printStackTrace();
                        // A read error reports failure but never success, since onSuccess is only
                        // reached after the loop completes; an error from onSuccess is not reported.
                        if (!completed) {
                            callback.onFailure();
                        }
                    }finally {
                        try {
                            if(in != null){
                                in.close();
                            }
                            if(out != null){
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A close error reports failure only if onSuccess has not been
                            // called.
                            if (!completed) {
                                callback.onFailure();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Every response from get, postForm and postJson enters here. The raw Map is passed unchecked
     * to parseResponse.
     */
    public static void onResponse(Map headers, HttpRpcResponse response, DidiPayHttpCallBack callback) {
        parseResponse(headers, response, callback);
    }

    /**
     * A null callback or null response is dropped without any callback. A status of 200 to 299 is
     * parsed. Anything else, such as 304 or 404, is reported as "-2" without reading the body. On
     * success the callback gets the JSON plus one extra argument: the map from buildResultMap.
     */
    public static void parseResponse(Map<String, String> headers, HttpRpcResponse response, DidiPayHttpCallBack callback) {
        if ((callback == null) || (response == null)) {
            return;
        }

        if ((response.getStatus() < 200) || (response.getStatus() >= 300)) {
            DidiPayHttpError error = new DidiPayHttpError();
            error.code = DidiPayHttpCode.ErrorCode.badStatus;
            error.message = DidiPayHttpCode.ErrorMessage.networkErrorMessage;
            dispatchError(error, callback);
        } else {
            JSONObject json;
            Map<String, Object> combinedMap;
            try {
                InputStream content = response.getEntity().getContent();
                StringDeserializer deserializer = new StringDeserializer();
                String str = deserializer.deserialize(content);

                // The body must be a JSON object. A body such as "[1]" makes this throw, and the
                // failure is reported as "-3".
                json = new JSONObject(str);
                // Reading the headers and building the result map also happen inside the try, so
                // an exception here is reported as "-3" as well.
                Map<String, String> respHeaders = toHeaderMap(response.getHeaders());
                combinedMap = buildResultMap(headers, respHeaders);
            } catch (Exception e) {
                dispatchException(e, callback);
                return;
            }
            // Called outside the try, so an exception from the callback is not reported as "-3".
            callback.onSuccess(json, combinedMap);
        }
    }

    /**
     * Returns {"request": req, "response": rsp}. The request map gains a "didi-header-rid" entry
     * copied from the response headers, which is null if that header is absent. A non-null req is
     * the caller's own map and is modified in place. rsp is dereferenced; parseResponse always
     * passes the non-null map from toHeaderMap.
     */
    public static HashMap<String, Object> buildResultMap(Map<String, String> req, Map<String, String> rsp) {
        HashMap<String, Object> combinedMap = new HashMap<>();
        Map<String, String> requestHeaders = req;
        if (requestHeaders == null) {
            requestHeaders = new HashMap<>();
        }
        requestHeaders.put("didi-header-rid", rsp.get("didi-header-rid"));

        Map<String, String> responseHeaders = rsp;
        combinedMap.put("request", requestHeaders);
        combinedMap.put("response", responseHeaders);
        return combinedMap;
    }

    /**
     * Maps each header name to its value and skips null entries. When a name repeats, the later
     * value overwrites the earlier one. Keys keep the case they were received in, so the
     * "didi-header-rid" lookup matches only that exact spelling.
     */
    public static Map<String, String> toHeaderMap(List<HttpHeader> headers) {
        HashMap<String, String> map = new HashMap<>();
        if (headers != null && !headers.isEmpty()) {
            Iterator<HttpHeader> iterator = headers.iterator();
            // This loop ends only by returning the map once the iterator is exhausted.
            while (true) {
                HttpHeader h;
                if (!iterator.hasNext()) {
                    return map;
                }
                h = iterator.next();
                if (h == null) {
                    continue;
                }
                map.put(h.getName(), h.getValue());
            }
        }
        return map;
    }

    /**
     * Code "-1" marks a transport failure, and the exception is kept as cause.
     */
    public static DidiPayHttpError createErrorFromException(Exception e) {
        DidiPayHttpError error = new DidiPayHttpError();
        error.cause = e;
        error.code = DidiPayHttpCode.ErrorCode.requestFailed;
        error.message = DidiPayHttpCode.ErrorMessage.networkErrorMessage;
        return error;
    }

    public static DidiPayHttpError createError(Exception e) {
        return createErrorFromException(e);
    }

    /**
     * Wraps an exception from parsing or header handling as code "-3" and dispatches it.
     */
    public static void dispatchException(Exception e, DidiPayHttpCallBack callback) {
        DidiPayHttpError error = new DidiPayHttpError();
        error.cause = e;
        error.code = DidiPayHttpCode.ErrorCode.parseFailed;
        error.message = DidiPayHttpCode.ErrorMessage.networkErrorMessage;
        dispatchError(error, callback);
    }


    public static void dispatchError(DidiPayHttpError error, DidiPayHttpCallBack callback) {
        dispatchError2(error, callback);
    }

    /**
     * Does nothing when callback or error is null. Gson writes the error and org.json parses it
     * back, so a bad-status error arrives as {"code":"-2","message":...} with no cause or json
     * keys.
     */
    public static void dispatchError2(DidiPayHttpError error, DidiPayHttpCallBack callback) {
        if ((callback == null) || (error == null)) {
            return;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(gson.toJson(error));
        } catch (JSONException e) {
            dispatchException(e, callback);
        }
        callback.onFailure(json);
    }
}
