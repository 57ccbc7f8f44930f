/*
 * Asks the upgrade server whether a newer version exists and hands the outcome to a
 * RequestCallback on the main thread. requestNewVersion builds a GET URL from
 * UpgradeConfig.apiUrl, the fixed path and the query parameters. It then performs the blocking
 * request on the calling thread, parses the body with ResponseUtils, and posts a message to the
 * main-looper handler. The handler turns a parsed response into onSuccess or onError through
 * dispatchResponse, and turns HTTP failures, exceptions and unparseable bodies into onError.
 */
package com.didichuxing.upgrade.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.HttpParamUtils;
import com.didichuxing.upgrade.util.ResponseUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * to check new version.
 */
public class CheckNewVersionRequester {

    public static final String TAG = "CheckUpdateRequester";
    public final static int MSG_RESPONSE_OK = 0x1;
    public final static int MSG_PARSE_ERROR = 0x2;
    public final static int MSG_NETWORK_ERROR = 0x3;
    public static final int ERROR_CODE_PARSE = -1;
    public static final String HTTP_ERROR_MESSAGE = "请求失败，网络状态码为:";
    public static final String PARSE_ERROR_MESSAGE = "数据解析失败";
    public static final String UPDATE_PATH = "/muse/update/v2?";

    /**
     * Appended to the URL as a query string; when null, the URL ends with the bare '?'.
     */
    public Map<String, String> params;
    public HttpURLConnection connection;
    public RequestCallback callback;

    /**
     * Bound to the main looper, so callback methods run on the main thread whichever thread called
     * requestNewVersion.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // With a null callback, results are dropped.
            if (callback == null || msg == null)
                return;
            switch (msg.what) {
                case MSG_RESPONSE_OK:
                    UpdateResponse result = (UpdateResponse) msg.obj;
                    dispatchResponse(result);
                    break;
                case MSG_NETWORK_ERROR:
                    Object errorCode = msg.obj;
                    // An exception in the request sends this message with no obj, so it is
                    // reported with ERROR_CODE_PARSE since there is no HTTP status code.
                    if (errorCode == null) {
                        callback.onError(ERROR_CODE_PARSE, HTTP_ERROR_MESSAGE);
                        return;
                    }
                    // Here obj is the boxed HTTP status from the non-200 branch, so a 404 gives
                    // onError(404, HTTP_ERROR_MESSAGE followed by 404).
                    int code = (int) errorCode;
                    callback.onError(code, HTTP_ERROR_MESSAGE + code);
                    break;
                case MSG_PARSE_ERROR:
                    // Reached when ResponseUtils returns null for the body.
                    callback.onError(ERROR_CODE_PARSE, PARSE_ERROR_MESSAGE);
                    break;
            }
        }
    };

    public interface RequestCallback {
        /**
         * on request success.
         *
         * @param success if true it has new version.
         * @param info    new version info.
         */
        void onSuccess(boolean success, UpdateResponse info);

        /**
         * on error occur.
         *
         * @param code    error code
         * @param message error message.
         */
        void onError(int code, String message);
    }

    /**
     * Make an instance.
     */
    public CheckNewVersionRequester(Map<String, String> params, RequestCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    /**
     * A 200 response can still carry a non-zero server errorCode, which goes to onError with the
     * server's message; only errorCode 0 reaches onSuccess, whose flag says whether a newer
     * version exists. result is non-null because only non-null results are sent with
     * MSG_RESPONSE_OK.
     */
    public final void dispatchResponse(UpdateResponse result) {
        int errorCode = result.errorCode;
        if (errorCode != 0) {
            callback.onError(errorCode, result.errorMessage);
            return;
        }
        callback.onSuccess(result.hasNewVersion, result);
    }

    public void requestNewVersion() {
        if (TextUtils.isEmpty(UpgradeConfig.apiUrl)) {
            // Thrown straight to the caller, not reported through the callback.
            throw new RuntimeException("UpgradeConfig.host can not be null!");
        }
        // The path ends in '?', so the query string from HttpParamUtils is appended right after
        // it.
        String httpUrl = UpgradeConfig.apiUrl + UPDATE_PATH;
        StringBuilder builder = new StringBuilder(httpUrl);
        if (params != null) {
            String paramStr = HttpParamUtils.toQueryString(params);
            builder.append(paramStr);
        }
        String url = builder.toString();
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // Both the connect and read timeouts are set.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.connect();
            // Any status other than 200 is posted as a network error carrying that status code.
            int errorCode = connection.getResponseCode();
            if (errorCode == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[1024];
                int len;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The whole body is collected before decoding, so a UTF-8 character split across
                // two 1024-byte reads still decodes correctly.
                while ((len = in.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                String content = baos.toString("utf-8");
                in.close();
                baos.close();
                UpdateResponse result = ResponseUtils.parseUpdateResponse(content);
                if (result == null) {
                    handler.sendEmptyMessage(MSG_PARSE_ERROR);
                    return;
                }
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = MSG_RESPONSE_OK;
                handler.sendMessage(msg);
            } else {
                Message msg = Message.obtain();
                msg.obj = errorCode;
                msg.what = MSG_NETWORK_ERROR;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Any exception, such as a connect or read timeout after 15 seconds or one thrown by
            // the parser, is posted as a network error without a status code.
            handler.sendEmptyMessage(MSG_NETWORK_ERROR);
            e.printStackTrace();
        } finally {
            // the connection may never have been opened, e.g. for a malformed URL
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


}
