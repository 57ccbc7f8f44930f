/*
 * Exposes four HTTP operations to scripts: download, get, post and put. Each one follows the same
 * order. It first offers the request to the registered interceptors and stops if one claims it,
 * then checks the required fields, then calls the shared HttpClientService from HttpServiceLoader.
 * It finally reports through onRespSuccess with a Result or through onRespFailed with an Error.
 * Validation failures and network failures reach the same fail callback and differ only by error
 * code.
 */
package com.didi.hummerx2.internal.http;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.hummer2.Hummer;
import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMJsiValue;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;
import com.didi.hummer2.utils.UIThreadUtil;
import com.didi.hummerx2.internal.http.callback.Callback;
import com.didi.hummerx2.internal.http.network.HttpClientService;
import com.didi.hummerx2.internal.http.network.HttpServiceLoader;
import com.didi.hummerx.dj.base.entity.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
@HMComponent("HMXIHttpClient")
public class HMXIHttpClient extends Component {
    private static final String TAG = "HMXIHttpClient";
    /**
     * Status reported for download and put, whose service callbacks carry no status of their own;
     * get and post report the response status instead.
     */
    public static final int CODE_SUCCESS = 200;

    public HMXIHttpClient(HummerContext hummerContext) {
        super(hummerContext);
    }

    // 交给已注册的拦截器处理，返回true表示请求已被拦截
    private boolean intercept(HummerContext context, Request req, JsiFunction success, JsiFunction fail) {
        return HummerxHttpManager.interceptRequest(context, req, success, fail);
    }

    @HMMethod("download")
    public void download(final HummerContext context, final Request req, final JsiFunction success, final JsiFunction fail) {
        // Interception runs before validation, so an interceptor sees even a null request and
        // becomes responsible for calling the callbacks itself.
        if (intercept(context, req, success, fail)) {
            return;
        }

        // Both url and filePath are required, and empty strings count as missing.
        if (null == req || TextUtils.isEmpty(req.url) || TextUtils.isEmpty(req.filePath)) {
            onRespFailed(fail, Error.CODE_PARAM_ERROR, "入参有误");
            return;
        }

        // 下载文件保存到Downloads目录下
        File dir = FileUtils.getInternalCacheDirectory(Hummer.getContext(), "Downloads");
        // The target name is derived from the caller's filePath and the url and placed under the
        // internal cache Downloads directory. It is then written back into req, so the same
        // Request object afterwards holds the absolute path that is reported to success.
        final String filePath = FileUtils.getFullAbsoluteFileName(dir.getAbsolutePath(), FileUtils.processFilePathName(req.filePath, req.url));
        req.filePath = filePath;

        HttpServiceLoader.getShared().downloadFile(req.url, req.filePath, req.timeout, new Callback<File>() {
            @Override
            public void onSuccess(File data) {
                Map<String, Object> resultMap = new HashMap<>();
                // Reports the rewritten path and ignores the File the service passed in.
                resultMap.put("filePath", req.filePath);
                onRespSuccess(CODE_SUCCESS, success, resultMap);
            }

            @Override
            public void onFail(int errno, String errMsg) {
                onRespFailed(fail, errno, errMsg);
            }
        });
    }

    @HMMethod("get")
    public void get(HummerContext context, final Request req, final JsiFunction success, final JsiFunction fail) {
        if (intercept(context, req, success, fail)) {
            return;
        }

        if (null == req || TextUtils.isEmpty(req.url)) {
            onRespFailed(fail, Error.CODE_PARAM_ERROR, "入参有误");
            return;
        }

        HttpServiceLoader.getShared().get5(req.url, req.timeout, req.headers, req.params,
                response -> {
                    // An error object whose code is 0 is not treated as a failure; the response
                    // then goes to success with its own status and data.
                    if (response.error != null && response.error.code != 0) {
                        onRespFailed(fail, response.error.code, response.error.message);
                        return;
                    }

                    onRespSuccess(response.status, success, response.data);
                },
                Object.class);
    }

    @HMMethod("post")
    public void post(HummerContext context, final Request req, final JsiFunction success, final JsiFunction fail) {
        if (intercept(context, req, success, fail)) {
            return;
        }

        if (null == req || TextUtils.isEmpty(req.url)) {
            onRespFailed(fail, Error.CODE_PARAM_ERROR, "入参有误");
            return;
        }

        HttpClientService service = HttpServiceLoader.getShared();
        // Unlike put, filePath is optional here, and an empty path sends the form without a file.
        File file = TextUtils.isEmpty(req.filePath) ? null : new File(req.filePath);
        service.postFormData(req.url, file, req.timeout, req.headers, req.params,
                response -> {
                    if (response.error != null && response.error.code != 0) {
                        onRespFailed(fail, response.error.code, response.error.message);
                        return;
                    }

                    onRespSuccess(response.status, success, response.data);
                },
                Object.class);
    }

    @HMMethod("put")
    public void put(HummerContext context, final Request req, final JsiFunction success, final JsiFunction fail) {
        if (intercept(context, req, success, fail)) {
            return;
        }

        // put needs a file, so filePath is checked up front, and the file's existence is checked
        // next, before any network call.
        if (null == req || TextUtils.isEmpty(req.url) || TextUtils.isEmpty(req.filePath)) {
            onRespFailed(fail, Error.CODE_PARAM_ERROR, "入参有误");
            return;
        }

        File file = new File(req.filePath);
        if (file.exists()) {
            // The file's own name, not its full path, is sent as the upload name. The service's
            // result string is reported under the key url.
            HttpServiceLoader.getShared().putFile(req.url, file, file.getName(), req.timeout, req.headers,
                    new Callback<String>() {
                        @Override
                        public void onSuccess(String url) {
                            Map<String, Object> resultMap = new HashMap<>();
                            resultMap.put("url", url);
                            onRespSuccess(CODE_SUCCESS, success, resultMap);
                        }

                        @Override
                        public void onFail(int errno, String errMsg) {
                            onRespFailed(fail, errno, errMsg);
                        }
                    });
        } else {
            // A missing file gets its own code, 1001001, so scripts can tell it apart from the
            // 1000000 parameter error.
            onRespFailed(fail, Error.CODE_FILE_NOT_EXISTS, "文件不存在");
        }
    }

    private void onRespSuccess(int code, JsiFunction success, Object data) {
        if (null != success) {
            // A null callback is skipped silently, so a script that passes no success function
            // gets no notice of the outcome. The call itself is handed to UIThreadUtil.i.
            UIThreadUtil.i(() -> success.call(new Result(code, data)));
        }
    }

    private void onRespFailed(JsiFunction fail, int code, String message) {
        if (null != fail) {
            UIThreadUtil.i(() -> fail.call(new Error(code, message)));
        }
    }

    @HMJsiValue
    public static class Request implements Serializable {

        /**
         * Default used when the script object has no timeout key; it is forwarded unchanged to
         * every service call.
         */
        public long timeout = 30000L;

        public String url;
        /**
         * 请求头
         */
        public Map<String, Object> headers;
        /**
         * 请求参数
         */
        public Map<String, Object> params;
        /**
         * 本地文件路径
         */
        public String filePath;

        public String namespace;

    }

    @HMJsiValue
    public static class Result {
        public int code;
        /**
         * Holds whatever the service returned for get and post, or a one-entry map with filePath
         * (download) or url (put).
         */
        public Object data;

        public Result() {
        }

        public Result(int code, Object data) {
            this.code = code;
            this.data = data;
        }
    }

    @HMJsiValue
    public static class Error {

        // 参数错误
        public static final int CODE_PARAM_ERROR = 1000000;
        // 文件不存在
        public static final int CODE_FILE_NOT_EXISTS = 1001001;


        /**
         * Either one of the constants above or the errno the network service reported.
         */
        public int code;
        public String message;

        public Error() {
        }

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
