/*
 * Uploads a local file through a queued request whose listener passes the result to a callback on
 * the UI thread. upload builds a request holding the channel and a generated object name. It wraps
 * the callback in a listener that turns a null response into a failure, then hands both to one of
 * two request managers chosen by channel. The generated name always sits under the
 * alvilix-driver-quality directory, whatever channel is passed. It mixes a random number, the
 * current time and the user id, so repeated uploads of one path get distinct keys.
 */
package com.didi.alvilix.driver.base.download.upload.kop;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.module.http.KopUploadHttpManager;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.Random;

/**
 * Kop上传图片
 */
public class UploadFileManager {

    /**
     * Also the only channel value that routes the upload through the Kop upload manager.
     */
    public static final String CHANNEL_ALVILIX_DRIVER_QUALITY = "alvilix-driver-quality";

    /**
     * API name passed to both request managers and placed in the failure built for a null
     * response.
     */
    public static final String API_NAME = "lj.gift.upload";

    public static final String TAG = "UploadFileManager";

    /**
     * Returns the text after the last dot, or "" when the path is empty or its file name has no dot, e.g.
     * "/a/b.jpg" gives "jpg".
     */
    private static String getFileType(String filePath) {
        if(TextUtils.isEmpty(filePath)){
            return "";
        }
        int dotIndex = filePath.lastIndexOf(".");
        String result = "";
        if(dotIndex > filePath.lastIndexOf("/")){
            result = filePath.substring(dotIndex + 1);
        }
        return result;
    }

    /**
     * An empty path gives an empty name, with no directory prefix.
     */
    private static String getUploadName(String filePath) {
        if(TextUtils.isEmpty(filePath)){
            return "";
        }
        // Example result: "alvilix-driver-quality/local12345_1700000000000-<uid>.jpg".
        return CHANNEL_ALVILIX_DRIVER_QUALITY + "/" + randomFormat(filePath);
    }

    private static String randomFormat(String filePath) {
        StringBuilder path = new StringBuilder();
        Random random = new Random();
        // nextInt(89999) returns 0..89998, so the number always has five digits, 10000..99998; for
        // example, 2345 becomes 12345.
        int randomNum = random.nextInt(89999) + 10000;

        long timeMillis = System.currentTimeMillis();

        path.append("local");
        path.append(randomNum);
        path.append("_");
        path.append(timeMillis);
        path.append("-");
        path.append(LogicProxy.getUid2());
        path.append(".");
        // The extension comes from the local path, so the stored name keeps the file type; a path
        // without one leaves a trailing dot.
        path.append(getFileType(filePath));

        return path.toString();
    }

    public static void upload(String filePath, String channel, final BaseKopUploadCallback callback) {
        PLog.debug(TAG, "upload() filePath:" + filePath + " channel:" + channel);
        final File file = new File(filePath);
        UploadFileRequest request = new UploadFileRequest();
        request.channel = channel;
        // The key is generated here, once per call, before the request is queued.
        request.giftKey = getUploadName(filePath);


        IHttpListener<UploadFileResponse> listener = new IHttpListener<UploadFileResponse>() {
            @Override
            public void onHttpSuccess(final UploadFileResponse response) {
                PLog.debug(TAG, "upload() - onHttpSuccess() response:" + response);
                // With no callback, a success is only logged and a failure is dropped.
                if(callback != null){
                    UIThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(response != null){
                                // The reply's URL goes first, and its key fills both remaining
                                // path arguments.
                                callback.onSuccess(response.giftUrl, response.giftKey, response.giftKey);
                            }else{
                                // A success with no response object is reported as a failure with
                                // code -1 under this API name.
                                callback.onFailure(new ErrorBean(API_NAME, -1,"response is null"));
                            }
                        }
                    });
                }
            }

            @Override
            public void onHttpFailure(final ErrorBean error) {
                if (callback != null) {
                    UIThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                        }
                    });
                }
            }
        };

        // Both branches pass the same request, listener, response type, file and strings except
        // the sixth argument; calling equals on the constant sends a null channel to the second
        // branch.
        if (CHANNEL_ALVILIX_DRIVER_QUALITY.equals(channel)) {
            KopUploadHttpManager.getInstance().addMultiRequestToQueue(request, API_NAME, listener,
                    new TypeToken<ResponseBean<UploadFileResponse>>() {
                    }.getType(),
                    file,
                    "giftData",
                    "HMUploadPhotoGift",
                    "1.0.0"
            );
        } else {
            HttpManager.getInstance().addMultiRequestToQueue(request, API_NAME, listener,
                    new TypeToken<ResponseBean<UploadFileResponse>>() {
                    }.getType(),
                    file,
                    "giftData",
                    "HMUploadPhoto",
                    "1.0.0"
            );
        }

    }
}
