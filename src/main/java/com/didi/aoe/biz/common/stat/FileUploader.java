/*
 * Uploads a local file to a fixed HTTP endpoint and reports the result through UploadCallback.
 * upload hands the Uri to a CompressTask, whose run calls uploadFile, and uploadFile sends a
 * multipart POST with OkHttp's asynchronous enqueue. The failure path and the response path both
 * post back through UiThreadHandler before they touch the callback, so callers get onSuccess or
 * onFail on the UI thread. A successful reply is reduced to the last path segment of the returned
 * url, and that segment is passed on as the key.
 */
package com.didi.aoe.biz.common.stat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.aoe.biz.common.utils.UiThreadHandler;
import com.didi.aoe.utils.JsonUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.omega.sdk.common.threadpool.ThreadTaskObject;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploader {
    private static final String URL="https://upload-host.example/upload/img.node";
    static final Logger mLogger = LoggerFactory.getLogger("FileUploader");

    private ThreadTaskObject task;

    /**
     * Returns at once: the task carries the arguments, and the callback fires later, after the
     * network call finishes.
     */
    public void upload(Context context, Uri filePath, UploadCallback callback) {
        new CompressTask(context, filePath, callback).start();
    }

    private void uploadFile(Context context, Uri filePath, final UploadCallback callback) {
        // Only the Uri's path is used, so the Uri must name a file on local storage; the part body
        // is read from this File.
        File file = new File(filePath.getPath());
        // The file goes into a part named "file" that carries its own file name and a zip media
        // type, next to a form field "innerPublic" set to the string "true".
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";" +
                                " filename=\"" + file.getName() + "\""),
                        RequestBody.create(MediaType.parse("application/zip"),
                                file))
                .addFormDataPart("innerPublic", String.valueOf(true))
                .build();
        Request request = new Request.Builder()
                .url(URL)
                .header("Referer", "https://www.site.example")
                .header("Content-Type", "application/zip")
                .post(body)
                .build();
        // A new client is built for each upload.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The message is read here on OkHttp's callback thread, so the posted runnable
                // needs only the final string.
                final String message = e.getMessage();

                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // Status code -1 is used for every failure in this class, whether the
                            // request failed or the reply was rejected.
                            callback.onFail(-1, message);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as a string on the callback thread, so no I/O runs on the UI
                // thread, and the raw text stays available to pass to onFail.
                final String json = response.body().string();
                // With no callback the reply is read but is neither parsed nor posted.
                if (callback != null) {
                    // A null result from parsing falls through to the final onFail with the raw
                    // JSON.
                    final SuccessResult result = JsonUtil.fromJson2(json, SuccessResult.class);

                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null && result.success) {
                                if (!TextUtils.isEmpty(result.url)) {
                                    // The key is whatever follows the last slash. For url
                                    // "a/b/c.png", lastIndexOf returns 3, start is 4 and the key
                                    // is "c.png". A url with no slash gives start 0, so the whole
                                    // url becomes the key.
                                    int start = result.url.lastIndexOf("/") + 1;
                                    // A url that ends in "/" makes start equal to its length,
                                    // which leaves no key, so the raw reply goes to onFail.
                                    if (start >=0 && start < result.url.length()) {
                                        String key = result.url.substring(start);
                                        mLogger.info("upload success key: " + key);
                                        callback.onSuccess(key);
                                    } else {
                                        callback.onFail(-1, json);
                                    }
                                } else {
                                    callback.onFail(-1, json);
                                }
                            } else {
                                callback.onFail(-1, json);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Holds upload's arguments until run, which calls uploadFile once the task is started.
     */
    private class CompressTask extends ThreadTaskObject {

        private Uri uri;
        private Context context;
        private UploadCallback callback;

        public CompressTask(Context context, Uri uri, UploadCallback callback) {
            this.callback = callback;
            this.context = context;
            this.uri = uri;
        }

        @Override
        public void run() {
            uploadFile(this.context, this.uri, this.callback);
        }
    }

    /**
     * The JSON reply's shape; only success and url are read. If url stays at its empty default,
     * uploadFile reports a failure.
     */
    public static class SuccessResult {
        @SerializedName("success")
        public boolean success = true;
        @SerializedName("url")
        public String url = "";
    }
}
