/*
 * Provides script-callable post, upload and download requests over the Kop network layer. Each
 * method checks its KopRequest and builds an IHttpListener that forwards the outcome. It then
 * looks up a KopHttpManager from KopFoundation by namespace and starts the request. Outcomes reach
 * the script only through callbacks posted to the UI thread, wrapped as Result or Error. Bad input
 * and a missing manager both report code 1000000.
 */
package com.didi.hummerx.kop.component;

import android.text.TextUtils;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.hummerx.dj.base.entity.KopRequest;
import com.didi.hummerx.dj.base.entity.utils.FileUtils;
import com.didi.hummerx.kop.manager.KopFoundation;
import com.didi.hummerx.kop.manager.KopHttpManager;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;

/**
 * 提供Kop网络服务能力。
 */
@Component("HMXDJKopClient")
public class HMXDJKopClient {
    private static final String TAG = "HMXDJKopClient";
    /**
     * Sent as the Result code on every success; no status code from the Kop layer is forwarded.
     */
    public static final int CODE_SUCCESS = 200;

    /**
     * Kop网络-POST
     */
    @JsMethod("post")
    public static void post(
            HummerContext context,
            KopRequest kopRequest,
            final JSCallback success,
            final JSCallback fail
    ) {
        // Post requires only apiName; a null request or empty apiName fails before any listener or
        // manager is touched.
        if (kopRequest == null
                || TextUtils.isEmpty(kopRequest.apiName)) {
            doFailCallback(fail, 1000000, "入参有误");
            return;
        }

        IHttpListener<Object> iHttpListener = new IHttpListener<Object>() {
            @Override
            public void onHttpSuccess(Object data) {
                onRespSuccess(CODE_SUCCESS, success, data);
            }

            @Override
            public void onHttpFailure(ErrorBean errorBean) {
                // The Kop error code and message are passed to the script unchanged.
                doFailCallback(fail, errorBean.code, errorBean.msg);
            }
        };

        // Post always sends a map, so a request without params is sent with an empty one.
        if (kopRequest.params == null) {
            kopRequest.params = new HashMap<>();
        }
        // An empty request namespace falls back to the page's own namespace; for example,
        // namespace "" uses context.getNamespace().
        KopHttpManager kopHttpManager = KopFoundation.getKopHttpManager(TextUtils.isEmpty(kopRequest.namespace) ?
                context.getNamespace() : kopRequest.namespace);
        if (kopHttpManager != null) {
            kopHttpManager.post(kopRequest.params, kopRequest.apiName, iHttpListener, new TypeToken<ResponseBean<Object>>() {
            }.getType(), kopRequest.apiVersion);
        } else {
            doFailCallback(fail, 1000000, "入参有误");
        }
    }


    /**
     * Kop网络-UPLOAD
     */
    @JsMethod("upload")
    public static void upload(
            HummerContext context,
            KopRequest kopRequest,
            final JSCallback success,
            final JSCallback fail
    ) {
        // Upload also needs a local filePath naming the file to send.
        if (kopRequest == null
                || TextUtils.isEmpty(kopRequest.apiName) || TextUtils.isEmpty(kopRequest.filePath)) {
            doFailCallback(fail, 1000000, "入参有误");
            return;
        }

        IHttpListener<String> iHttpListener = new IHttpListener<String>() {
            @Override
            public void onHttpSuccess(String data) {
                // The string returned on success is wrapped in UploadData, so the script reads it
                // under the field url.
                onRespSuccess(CODE_SUCCESS, success, new UploadData(data));
            }

            @Override
            public void onHttpFailure(ErrorBean errorBean) {
                doFailCallback(fail, errorBean.code, errorBean.msg);
            }
        };

        KopHttpManager kopHttpManager = KopFoundation.getKopHttpManager(TextUtils.isEmpty(kopRequest.namespace) ?
                context.getNamespace() : kopRequest.namespace);
        if (kopHttpManager != null) {
            // The upload name is the file name without its last extension; for example,
            // /sdcard/a.report.jpg gives a.report.
            File file = new File(kopRequest.filePath);//待上传文件
            kopHttpManager.upload(kopRequest.params, kopRequest.apiName, getFileNameNoEx(file.getName()), file,
                    iHttpListener, new TypeToken<ResponseBean<Object>>() {
                    }.getType(), kopRequest.apiVersion, null);
        } else {
            doFailCallback(fail, 1000000, "入参有误");
        }

    }


    /**
     * Kop网络-DOWNLOAD
     */
    @JsMethod("download")
    public static void download(
            HummerContext context,
            KopRequest kopRequest,
            final JSCallback success,
            final JSCallback fail
    ) {
        // For download, filePath names where the response is saved, not a source file.
        if (kopRequest == null
                || TextUtils.isEmpty(kopRequest.apiName) || TextUtils.isEmpty(kopRequest.filePath)) {
            doFailCallback(fail, 1000000, "入参有误");
            return;
        }

        // 指定本地存储路径
        File commandCacheFile = FileUtils.getInternalCacheDirectory(HummerSDK.b, "Downloads");
        String path = commandCacheFile.getAbsolutePath();
        kopRequest.filePath = FileUtils.getFullAbsoluteFileName(path, FileUtils.processFilePathName(kopRequest.filePath, kopRequest.apiName));


        IHttpListener<byte[]> iHttpListener = new IHttpListener<byte[]>() {

            @Override
            public void onHttpSuccess(byte[] data) {
                // The response bytes go to FileUtils.writeFile first, and success then reports
                // that same rewritten path.
                FileUtils.writeFile(kopRequest.filePath, data);
                onRespSuccess(CODE_SUCCESS, success, new DownloadData(kopRequest.filePath));
            }

            @Override
            public void onHttpFailure(ErrorBean errorBean) {
                doFailCallback(fail, errorBean.code, errorBean.msg);
            }
        };

        KopHttpManager kopHttpManager = KopFoundation.getKopHttpManager(TextUtils.isEmpty(kopRequest.namespace) ?
                context.getNamespace() : kopRequest.namespace);
        if (kopHttpManager != null) {
            // Download sends no params; only apiName, the byte[] result type and apiVersion reach
            // the manager.
            kopHttpManager.download(kopRequest.apiName, iHttpListener, byte[].class, kopRequest.apiVersion);
        } else {
            doFailCallback(fail, 1000000, "入参有误");
        }
    }


    /**
     * Returns the input unchanged when it is null, empty or has no dot. Otherwise it cuts at the
     * last dot, so "x.tar.gz" gives "x.tar" and ".env" gives "".
     */
    private static String getFileNameNoEx(String filename) {
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            if (dot > -1 && dot < filename.length()) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    private static void onRespSuccess(int code, JSCallback jsCallback, Object data) {
        // 接口调用成功
        new StringBuilder().append("onSuccess: ").append(data);
        if (jsCallback != null) {
            // Success is posted through UIThreadUtil.runOnUiThread; with a null callback the
            // result is dropped.
            UIThreadUtil.runOnUiThread(() -> jsCallback.call(new Result(code, data)));
        }
    }

    private static void doFailCallback(JSCallback jsCallback, int errno, String errMsg) {
        new StringBuilder().append("onFailure: ").append(errno).append(", ").append(errMsg);
        if (jsCallback != null) {
            // Failures follow the same rule: they are posted to the UI thread, or dropped when no
            // callback was given.
            UIThreadUtil.runOnUiThread(() -> jsCallback.call(new Error(errno, errMsg)));
        }
    }

    /**
     * Success payload seen by the script: code is CODE_SUCCESS, and data is the raw post response,
     * an UploadData or a DownloadData.
     */
    public static class Result {
        Object data;
        int code;

        public Result(int code, Object data) {
            this.data = data;
            this.code = code;
        }
    }

    /**
     * Failure payload: errno is 1000000 for local checks or a missing manager, and the Kop error
     * code otherwise.
     */
    public static class Error {
        int errno;
        String errMsg;

        public Error(int errNo, String errMsg) {
            this.errno = errNo;
            this.errMsg = errMsg;
        }
    }


    public static class UploadData {
        String url;

        public UploadData(String url) {
            this.url = url;
        }
    }

    public static class DownloadData {
        String filePath;

        public DownloadData(String filePath) {
            this.filePath = filePath;
        }
    }


}
