/*
 * Implements the HTTP component for script. download, get, post and put each offer the request to
 * the registered interceptors first, then validate it, then delegate to the shared
 * HttpClientService from HttpServiceLoader. Success is wrapped in Result with a status code and
 * payload, and failure in Error with an error number and message. Both are posted to the UI thread
 * before the script callback runs. Invalid input is answered with 1000000 and a missing upload
 * file with 1001001; other codes come from the service.
 */
package com.didi.hummerx.internal.http;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.hummerx.internal.http.callback.Callback;
import com.didi.hummerx.internal.http.network.HttpClientService;
import com.didi.hummerx.internal.http.network.HttpServiceLoader;
import com.didi.hummerx.dj.base.entity.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

@Component(HMXIHttpClient.TAG)
@Keep
public class HMXIHttpClient {

    public static final int CODE_SUCCESS = 200;

    /**
     * Failure payload; errno is either a local validation code (1000000 or 1001001) or the code
     * reported by the service.
     */
    public static class Error {
        int errno;
        String errMsg;

        public Error(int errno, String errMsg) {
            this.errno = errno;
            this.errMsg = errMsg;
        }

    }

    /**
     * Success payload; code is the response status for get and post, but always CODE_SUCCESS for
     * download and put.
     */
    public static class Result {
        Object data;
        int code;

        public Result(int code, Object data) {
            this.data = data;
            this.code = code;
        }

    }

    public static class Request implements Serializable {
        public String namespace;
        public String url;
        /**
         * Stays 30 000 when the caller supplies no timeout, and is passed unchanged to every
         * service call.
         */
        long timeout = 30_000;
        public String filePath; // 如果是上传，则调用端传入该参数为全路径的文件名；如果是下载，则为相对路径
        public Map<String, Object> params;
        public Map<String, Object> headers;
    }

    public static class UploadData {
        String url; //资源的访问地址

        public UploadData(String url) {
            this.url = url;
        }

    }

    public static class DownloadData {
        String filePath; //下载到本地的文件路径

        public DownloadData(String filePath) {
            this.filePath = filePath;
        }

    }

    public static final String TAG = "HMXIHttpClient";

    /**
     * 请求拦截
     * 拦截后不执行后续动作
     */
    private static boolean intercept(HummerContext hmContext, Request httpRequest, JSCallback jsCallback,
                                     JSCallback jsCallbackFail) {
        // Runs before any validation, so interceptors also see null or incomplete requests; on
        // true the caller returns at once and invokes neither callback itself.
        return HummerxHttpManager.intercept(hmContext, httpRequest, jsCallback, jsCallbackFail);
    }

    private static void onRespSuccess(int code, JSCallback jsCallback, Object object) {
        // A null callback drops the outcome; otherwise delivery goes through runOnUiThread.
        if (jsCallback != null) {
            UIThreadUtil.runOnUiThread(() -> jsCallback.call(new Result(code, object)));
        }
    }

    private static void onRespFailed(JSCallback jsCallback, int errNo, String errMsg) {
        if (jsCallback != null) {
            UIThreadUtil.runOnUiThread(() -> jsCallback.call(new Error(errNo, errMsg)));
        }
    }

    @JsMethod("download")
    public static void download(HummerContext hmContext, Request httpRequest, JSCallback jsCallbackSuccess,
                                JSCallback jsCallbackFail) {
        if (intercept(hmContext, httpRequest, jsCallbackSuccess, jsCallbackFail)) {
            return;
        }
        // A null request, an empty url or an empty filePath all yield error 1000000.
        if (httpRequest == null || TextUtils.isEmpty(httpRequest.url) || TextUtils.isEmpty(httpRequest.filePath)) {
            onRespFailed(jsCallbackFail, 1000000, "入参有误");
            return;
        }
        File internalCacheDirectory = FileUtils.getInternalCacheDirectory(HummerSDK.b, "Downloads");
        String dest = FileUtils.processFilePathName(httpRequest.filePath, httpRequest.url);
        // The request's filePath is overwritten with the absolute destination under the
        // "Downloads" cache directory; on success, DownloadData reports this rewritten path rather
        // than the File the service hands back.
        httpRequest.filePath =
                FileUtils.getFullAbsoluteFileName(internalCacheDirectory.getAbsolutePath(), dest);
        HttpServiceLoader.loadSingleton()
                .download(httpRequest.url, httpRequest.filePath, httpRequest.timeout, new Callback<File>() {
                    @Override
                    public void onSuccess(File data) {
                        onRespSuccess(CODE_SUCCESS, jsCallbackSuccess, new DownloadData(httpRequest.filePath));
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        onRespFailed(jsCallbackFail, code, msg);
                    }
                });
    }

    @JsMethod("get")
    public static void get(
            HummerContext hmContext, Request httpRequest, JSCallback jsCallbackSuccess,
            JSCallback jsCallbackFail) {
        if (intercept(hmContext, httpRequest, jsCallbackSuccess, jsCallbackFail)) {
            return;
        }
        if (httpRequest == null || TextUtils.isEmpty(httpRequest.url)) {
            onRespFailed(jsCallbackFail, 1000000, "入参有误");
            return;
        }
        HttpServiceLoader.loadSingleton()
                .get(httpRequest.url, httpRequest.timeout, httpRequest.headers, httpRequest.params,
                        response -> {
                            // A response fails only when it carries an error with a non-zero code;
                            // an error object with code 0 counts as success, and its status and
                            // data are passed on.
                            if (response.error != null && response.error.code != 0) {
                                onRespFailed(
                                        jsCallbackFail, response.error.code,
                                        response.error.message);
                            } else {
                                onRespSuccess(response.status, jsCallbackSuccess, response.data);
                            }
                        }, Object.class);
    }

    @JsMethod("post")
    public static void post(HummerContext hmContext, Request httpRequest, JSCallback jsCallbackSuccess,
                            JSCallback jsCallbackFail) {
        if (intercept(hmContext, httpRequest, jsCallbackSuccess, jsCallbackFail)) {
            return;
        }
        if (httpRequest == null || TextUtils.isEmpty(httpRequest.url)) {
            onRespFailed(jsCallbackFail, 1000000, "入参有误");
            return;
        }
        HttpClientService httpService =
                HttpServiceLoader.loadSingleton();
        // filePath is optional for post, and its existence is not checked here, unlike in put.
        File uploadFile = TextUtils.isEmpty(httpRequest.filePath) ? null : new File(httpRequest.filePath);
        httpService
                .post(httpRequest.url, uploadFile, httpRequest.timeout, httpRequest.headers, httpRequest.params,
                        response -> {
                            if (response.error != null && response.error.code != 0) {
                                onRespFailed(
                                        jsCallbackFail, response.error.code,
                                        response.error.message);
                            } else {
                                onRespSuccess(response.status, jsCallbackSuccess, response.data);
                            }
                        }, Object.class);
    }

    @JsMethod("put")
    public static void put(HummerContext hmContext, Request httpRequest, JSCallback jsCallbackSuccess,
                           JSCallback jsCallbackFail) {
        if (intercept(hmContext, httpRequest, jsCallbackSuccess, jsCallbackFail)) {
            return;
        }
        if (httpRequest == null || TextUtils.isEmpty(httpRequest.url) || TextUtils.isEmpty(httpRequest.filePath)) {
            onRespFailed(jsCallbackFail, 1000000, "入参有误");
            return;
        }
        // The File is built only to check that it exists and to supply its name; a missing file
        // yields 1001001 before the service is called.
        File uploadFile = new File(httpRequest.filePath);
        if (!uploadFile.exists()) {
            onRespFailed(jsCallbackFail, 1001001, "文件不存在");
            return;
        }
        // The upload is named after the file's last path component, so /sdcard/a/b.jpg is sent as
        // b.jpg.
        HttpServiceLoader.loadSingleton()
                .put(httpRequest.url, uploadFile, uploadFile.getName(), httpRequest.timeout, httpRequest.headers,
                        new Callback<String>() {
                            @Override
                            public void onSuccess(String value) {
                                // 认为 200 状态码的情况下都是成功的响应，且在回调数据中指定返回的 url
                                onRespSuccess(CODE_SUCCESS, jsCallbackSuccess, new UploadData(value));
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                onRespFailed(jsCallbackFail, code, msg);
                            }
                        });
    }
}
