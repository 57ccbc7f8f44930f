/*
 * Declares the asynchronous HTTP operations the module offers: a GET with query parameters, PUT
 * uploads of a file given as a File or as a path, a raw-bytes fetch, a download saved to a path,
 * and a POST of form data or a file. Results arrive in one of two callback styles. HttpCallback
 * receives a full HttpResponse whose data is shaped by the Type argument. Callback splits success
 * from an integer error code and message.
 */
package com.didi.hummerx2.internal.http.network;

import com.didi.hummerx2.internal.http.callback.Callback;
import com.didi.hummerx2.internal.http.callback.HttpCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

public interface HttpClientService {

    long DEFAULT_TIMEOUT = 30000;

    String METHOD_GET = "GET";
    String METHOD_POST = "POST";
    String METHOD_HEAD = "HEAD";
    String METHOD_OPTIONS = "OPTIONS";
    String METHOD_PUT = "PUT";
    String METHOD_DELETE = "DELETE";
    String METHOD_TRACE = "TRACE";
    String METHOD_CONNECT = "CONNECT";

    <T> void get5(String url, long timeout, Map<String,Object> headers, Map<String,Object> params, HttpCallback<T> httpCallback, Type type);

    /**
     * The callback receives the response body as a string on success.
     */
    void putFile(String urlStr, File file, String fileName, long timeout, Map<String, Object> headers, final Callback<String> httpCallback);

    void putFileNamed(String urlStr, File file, String fileName, long timeout, Map<String, Object> headers, final Callback<String> httpCallback);

    /**
     * Takes a filesystem path string in place of a File and otherwise behaves like putFile.
     */
    void putFileAtPath(String urlStr, String filePath, String fileName, long timeout, Map<String, Object> headers, final Callback<String> httpCallback);

    void putFileAtPathAlt(String urlStr, String filePath, String fileName, long timeout, Map<String, Object> headers, final Callback<String> httpCallback);

    /**
     * On success the callback receives the File written at savedFilePath.
     */
    void downloadFile(String urlStr, String savedFilePath, long timeout, Callback<File> callback);

    void getBytes(String urlStr, long timeout, Callback<byte[]> httpCallback);

    <T> void postFormData(String urlStr, final File file, long timeout, Map<String, Object> headers, final Map<String, Object> params, HttpCallback<T> httpCallback, Type type);

}
