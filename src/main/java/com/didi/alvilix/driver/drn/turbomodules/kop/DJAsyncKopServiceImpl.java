/*
 * Runs KOP HTTP calls requested from the Hummer layer: parseRequest turns the caller's map into a
 * KopRequest, and each operation validates it, picks a KopHttpManager registered for the default
 * Hummer namespace and sends the request with a listener. Results and errors, validation failures
 * included, reach the KopCallback on the UI thread, and a null callback is skipped. post also
 * merges per-API body parameters and may use a static-domain manager, reporting its failures to
 * StaticDomainSwitch; download keeps the target file inside the download directory.
 */
package com.didi.alvilix.driver.drn.turbomodules.kop;

import android.text.TextUtils;

import com.didi.drn.hummer.framework.utils.UIThreadUtils;
import com.didi.drn.hummerx.kop.IKopService;
import com.didi.drn.hummerx.kop.KopCallback;
import com.didi.hummer.HummerSDK;
import com.didi.hummerx.http.BodyParamsConfig;
import com.didi.hummerx.http.StaticDomainSwitch;
import com.didi.hummerx.manager.FoundationManager;
import com.didi.ph.foundation.http.manager.KopHttpManager;
import com.didi.ph.foundation.util.FilesUtil;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DJAsyncKopServiceImpl implements IKopService {
    private static final String TAG = "DJAsyncKopService";

    @Override
    public void upload(final Map<String, Object> params, final KopCallback callback) {
        KopRequest request = parseRequest(params);
        // Upload needs both apiName and filePath; a null map or either value empty ends with error
        // -3 and nothing is sent.
        if (request == null || TextUtils.isEmpty(request.apiName) || TextUtils.isEmpty(request.filePath)) {
            callOnError(callback, -3, "request has null params");
            return;
        }
        IHttpListener<String> listener = new IHttpListener<String>() {
            @Override
            public void onHttpSuccess(String s) {
                doSuccUploadCallback(callback, s);
            }

            @Override
            public void onHttpFailure(ErrorBean errorBean) {
                // Failures are forwarded with the ErrorBean's code and message unchanged.
                callOnError(callback, errorBean.code, errorBean.msg);
            }
        };
        // If no manager is registered the callback gets error -3.
        KopHttpManager requestService = FoundationManager.getKopHttpManager("_HUMMER_SDK_NAMESPACE_DEFAULT_");
        if (requestService != null) {
            File uploadFile = new File(request.filePath);
            // The file name without its last extension becomes the file key; for example
            // /sdcard/a/photo.jpg gives photo.
            String fileKey = stripExtension(uploadFile.getName());
            requestService.uploadFileFull(request.params, request.apiName, request.headers, fileKey, uploadFile, listener
                    , new TypeToken<ResponseBean<Object>>() {
                    }.getType(), request.apiVersion, null);
        } else {
            callOnError(callback, -3, "kop http manager is null");
        }
    }

    @Override
    public void post(final Map<String, Object> params, final KopCallback callback) {
        KopRequest request = parseRequest(params);
        if (request == null || TextUtils.isEmpty(request.apiName)) {
            callOnError(callback, -3, "request has null params");
            return;
        }
        // A null params map is replaced so the body-parameter merge below always has a map to
        // fill.
        if (request.params == null) {
            request.params = new HashMap();
        }
        // 透传的bodyParams合并到params中
        Map<String, Object> bodyParams = BodyParamsConfig.getInstance().getBodyParams(request.apiName);
        if (bodyParams != null) {
            mergeParams(request.params, bodyParams);
        }
        // 是否静态域名
        boolean isStaticDomain = StaticDomainSwitch.getInstance().isStaticDomain(request.apiName);
        // canRetry becomes true only when the static-domain manager itself is used; if it is
        // missing, the normal manager takes over and failures are not reported to
        // StaticDomainSwitch.
        boolean canRetry = false;
        KopHttpManager requestService;
        if (isStaticDomain) {
            requestService = FoundationManager.getStaticKopHttpManager("_HUMMER_SDK_NAMESPACE_DEFAULT_");
            if (requestService == null) {
                requestService = FoundationManager.getKopHttpManager("_HUMMER_SDK_NAMESPACE_DEFAULT_");  // static manager got null，try normal
            } else {
                canRetry = true;
            }
        } else {
            requestService = FoundationManager.getKopHttpManager("_HUMMER_SDK_NAMESPACE_DEFAULT_");
        }
        final boolean finalCanRetry = canRetry;
        IHttpListener<Object> listener = new IHttpListener<Object>() {
            @Override
            public void onHttpSuccess(Object result) {
                // A null body is turned into error -1 even though the HTTP call itself succeeded.
                if (result == null) {
                    callOnError(callback, -1, "data == null");
                    return;
                }
                doSuccCallback(callback, result);
            }

            @Override
            public void onHttpFailure(ErrorBean errorBean) {
                if (finalCanRetry) {
                    // 通知静态域名请求失败
                    StaticDomainSwitch.getInstance().staticDomainRequestFailed(errorBean);
                }
                callOnError(callback, errorBean.code, errorBean.msg);
            }
        };

        if (requestService != null) {
            requestService.sendBodyRequestWithParams(request.params, request.apiName, request.headers, listener, new TypeToken<ResponseBean<Object>>() {
                    }.getType(),
                    request.apiVersion);
        } else {
            callOnError(callback, -3, "kop http manager is null");
        }
    }

    @Override
    public void download(Map<String, Object> params, final KopCallback callback) {
        KopRequest request = parseRequest(params);
        if (request == null || TextUtils.isEmpty(request.apiName) || TextUtils.isEmpty(request.filePath)) {
            callOnError(callback, -3, "request has null params");
            return;
        }

        // The namespace's download directory is preferred; an empty value falls back to an
        // internal Downloads directory.
        String downloadDir = FoundationManager.getDownloadDir("_HUMMER_SDK_NAMESPACE_DEFAULT_");
        if (TextUtils.isEmpty(downloadDir)) {
            // 默认 KOP 文件存储
            File internalDir = FilesUtil.getInternalDirectory(HummerSDK.b, "Downloads");
            downloadDir = internalDir.getAbsolutePath();
        }
        // The caller's filePath is treated as relative and joined under downloadDir; for example
        // dir /d and file a/b.bin give /d/a/b.bin.
        request.filePath = downloadDir + "/" + request.filePath;
        // A joined path that resolves outside downloadDir, such as one built from ../x, fails with
        // -3 before any request is made.
        if (!isInsideDir(downloadDir, request.filePath)) {
            callOnError(callback, -3, "invalid filePath");
            return;
        }
        IHttpListener<byte[]> listener = new IHttpListener<byte[]>() {
            @Override
            public void onHttpSuccess(byte[] bytes) {
                // request.filePath already holds the joined path from above, so the bytes are
                // written to and reported at that path.
                doSuccDownloadCallback(callback, bytes, request.filePath);
            }

            @Override
            public void onHttpFailure(ErrorBean errorBean) {
                callOnError(callback, errorBean.code, errorBean.msg);
            }
        };
        KopHttpManager requestService = FoundationManager.getKopHttpManager("_HUMMER_SDK_NAMESPACE_DEFAULT_");
        if (requestService != null) {
            // Only apiName, headers and apiVersion are passed; the params map is not sent for
            // downloads.
            requestService.sendRequestWithParams(request.apiName, request.headers, listener, byte[].class, request.apiVersion);
        } else {
            callOnError(callback, -3, "kop http manager is null");
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments, and appends a separator to the base so
     * /d/Downloads2/x does not count as inside /d/Downloads; /d/Downloads/../x canonicalizes to
     * /d/x and fails. An IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the five keys apiName, apiVersion, params, headers and filePath with unchecked casts;
     * a missing key leaves its field null, and only a null map gives a null request.
     */
    @SuppressWarnings("unchecked")
    private KopRequest parseRequest(Map<String, Object> params) {
        if (params == null) {
            return null;
        }
        KopRequest request = new KopRequest();
        request.apiName = (String) params.get("apiName");
        request.apiVersion = (String) params.get("apiVersion");
        request.params = (Map<String, Object>) params.get("params");
        request.headers = (Map<String, String>) params.get("headers");
        request.filePath = (String) params.get("filePath");
        return request;
    }

    /**
     * 将 params 中为空或者为 null 的字段，使用 extraParams 中的值填充
     */
    private static void mergeParams(Map<String, Object> params, Map<String, Object> extraParams) {
        if (params == null) {
            return;
        }
        if (extraParams == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
            String key = entry.getKey();
            Object value = params.get(key);
            // A value counts as empty when it is null or its toString is empty, so params {a: "",
            // c: 1} with extraParams {a: 2, b: 3} becomes {a: 2, b: 3, c: 1}; non-empty values are
            // kept.
            if (value == null || TextUtils.isEmpty(Objects.toString(value, null))) {
                params.put(key, entry.getValue());
            }
        }
    }

    /**
     * Errors are always posted to the UI thread, including validation errors found before any
     * request; a null callback makes the post a no-op.
     */
    private void callOnError(final KopCallback callback, final int code, final String message) {
        UIThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    private void doSuccDownloadCallback(KopCallback callback, byte[] bytes, final String filePath) {
        PLog.info(TAG, "doSuccDownloadCallback: " + filePath);
        // The bytes are handed to FilesUtil.writeFile on the listener's thread before the success
        // callback is queued with the same path.
        FilesUtil.writeFile(filePath, bytes);
        UIThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(filePath);
                }
            }
        });
    }

    private void doSuccUploadCallback(KopCallback callback, final String result) {
        PLog.info(TAG, "doSuccUploadCallback: " + result);
        UIThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    private void doSuccCallback(KopCallback callback, final Object result) {
        PLog.info(TAG, "onHttpSuccess: " + result);
        UIThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Object data = result;
                // 特殊处理data类型为Object
                if (null != result && result.getClass() == Object.class) {
                    data = null;
                }

                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * Cuts at the last dot: photo.tar.gz gives photo.tar, noext is returned unchanged, and .hidden
     * gives an empty string; null and empty input come back as they are.
     */
    private String stripExtension(String str) {
        if (str == null) {
            return null;
        }
        if (str.length() > 0) {
            int pos = str.lastIndexOf('.');
            if (pos > -1 && pos < str.length()) {
                return str.substring(0, pos);
            }
        }
        return str;
    }
}
