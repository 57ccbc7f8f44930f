package com.didi.hummerx.internal.http.network;

import com.didi.hummerx.internal.http.callback.Callback;
import com.didi.hummerx.internal.http.callback.HttpCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 标准Http客户端.
 *
 */
public interface HttpClientService {

    /**
     * Http Method
     */
    String METHOD_GET = "GET";
    /**
     * Only GET, POST and PUT are used by the client's request methods; the other constants are
     * declared for callers.
     */
    String METHOD_POST = "POST";
    String METHOD_PUT = "PUT";
    String METHOD_DELETE = "DELETE";
    String METHOD_HEAD = "HEAD";
    String METHOD_OPTIONS = "OPTIONS";
    String METHOD_TRACE = "TRACE";
    String METHOD_CONNECT = "CONNECT";

    /**
     * Milliseconds, matching the timeouts handed to the RPC client builder; this constant is not
     * applied automatically.
     */
    long DEFAULT_TIMEOUT = 30000;

    /**
     * Http GET 请求.
     *
     * @param url      请求url.
     * @param timeout  超时时间
     * @param headers  添加到header中的参数
     * @param params   添加到url中的参数
     * @param callback 请求结果回调
     */
    <T> void get(String url, long timeout, Map<String, Object> headers, Map<String, Object> params, HttpCallback<T> callback, Type responseType);

    /**
     * Http POST 请求.
     *
     * @param url       请求url.
     * @param timeout   超时时间
     * @param postParam 单文件上传（文件对象）<br>
     *                  1.当headers中Content-Type为“multipart/form-data;charset=utf-8”或未设置时, 文件将以文件名作为字段名上传<br>
     *                  2.除了Content-Type为“multipart/form-data;charset=utf-8”，文件数据将上传为post body中的参数.<br>
     * @param headers   添加到header中的参数
     * @param params    添加到post body中的参数
     * @param callback  请求结果回调
     */
    <T> void post(String url, File postParam, long timeout, Map<String, Object> headers, Map<String, Object> params, HttpCallback<T> callback, Type responseType);

    /**
     * Http PUT 请求.
     *
     * @param url      请求url.
     * @param filePath 文件路径
     * @param fileName 上传的文件名
     * @param timeout  超时时间
     * @param headers  添加到header中的参数
     * @param callback 请求结果回调
     */
    void put(String url, String filePath, String fileName, long timeout, Map<String, Object> headers, Callback<String> callback);

    /**
     * Http PUT 请求
     *
     * @param url      请求url
     * @param file     文件对象
     * @param fileName 上传的文件名
     * @param timeout  超时时间
     * @param headers  添加到header中的参数.<b>可用于携带权限参数. <b/>
     * @param callback 结果回调
     */
    void put(String url, File file, String fileName, long timeout, Map<String, Object> headers, Callback<String> callback);

    /**
     * 上传文件.
     *
     * @param url        请求url.
     * @param filePath   文件路径
     * @param filedName  字段名称
     * @param timeout    超时时间
     * @param headers    添加到header中的参数
     * @param callback   上传结果回调
     */
    void upload(String url, String filePath, String filedName, long timeout, Map<String, Object> headers,
                Callback<String> callback);

    /**
     * 上传文件.
     *
     * @param url        请求url.
     * @param file       文件对象
     * @param filedName  字段名称
     * @param timeout    超时时间
     * @param headers    添加到header中的参数
     * @param callback   上传结果回调
     */
    void upload(String url, File file, String filedName, long timeout, Map<String, Object> headers,
                Callback<String> callback);

    /**
     * 下载文件.
     * @param url 请求url.
     * @param timeout 超时时间.
     * @param callback 下载状态回调.
     */
    void download(String url, long timeout, Callback<byte[]> callback);

    /**
     * 下载文件.
     *
     * @param url         请求url.
     * @param dstFilePath 目标路径.
     * @param timeout     超时时间.
     * @param callback    下载状态回调.
     */
    void download(String url, String dstFilePath, long timeout, Callback<File> callback);
}
