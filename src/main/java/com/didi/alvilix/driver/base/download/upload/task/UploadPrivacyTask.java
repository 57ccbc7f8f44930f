/*
 * Variant of the presigned-URL upload that stores files under the alvilix-driver-quality directory
 * and channel and reports the stored name on success. It reuses the base run, which asks for the
 * presigned URL through getUploadUrl and getUploadName and then calls the overridden uploadFile.
 * getUploadName records the generated name in mFileName. The success callback therefore depends on
 * that call having happened earlier in the same run.
 */
package com.didi.alvilix.driver.base.download.upload.task;

import com.didi.alvilix.driver.base.download.upload.UpDownLoadPrivacyCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 上传到daijia-driver-quality频道的上传任务，成功后回调上传后的文件名。
 */

public class UploadPrivacyTask extends UploadTask implements Runnable {

    /**
     * The base class replaces # with the generated name; unlike the base template, this one names
     * a channel and sets no ACL.
     */
    private static final String UPLOAD_PRE_URL = "https://storage.example/upload/getPresignedUrl.node?name=#&cacheStrategy=max-age=31536000&channel=alvilix-driver-quality";
    /**
     * Holds the same object passed to the parent, typed so that the three-argument success can be
     * called.
     */
    private UpDownLoadPrivacyCallback mCallback;
    private String mFileName;

    public UploadPrivacyTask(String filePath, UpDownLoadPrivacyCallback mCallback) {
        super(filePath, mCallback);
        this.mCallback = mCallback;

    }
    
    @Override
    public String getUploadName(String filePath) {
        // Prefixing here puts the directory into the name sent in the presigned-URL request, and
        // the stored result is what onSuccess later reports.
        mFileName = "alvilix-driver-quality" + "/" + super.getUploadName(filePath);
        return mFileName;
    }

    @Override
    public String getUploadUrl() {
        return UPLOAD_PRE_URL;
    }
    
    @Override
    public void run() {
        super.run();
    }

    @Override
    public void uploadFile(final String uploadUrl,final String filePath) {
        final File file = new File(filePath);
        final long fileSize = getFileSize(file);
        // A missing or empty file fails at once with the presigned URL, before any request is
        // sent.
        if (fileSize <= 0) {
            if (mCallback != null) {
                mCallback.onFailure(uploadUrl,filePath);
            }
            return;
        }
        String mediaTypeStr = MediaTypeUtil.getMediaType(filePath);
        UpLoadRequestBody requestBody = new UpLoadRequestBody(file, mediaTypeStr,
                new UpLoadRequestBody.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        // For example, num 512 against a 2048-byte file gives 25.
                        int progress = (int) (num * 100 / fileSize);
                        if (mCallback != null) {
                            mCallback.onProgress(uploadUrl,filePath,progress);
                        }
                    }
                }
        );

        // Unlike the base upload, no x-amz-acl header is sent.
        Request request = new Request.Builder()
                .addHeader("Referer", "https://storage.example")
                .addHeader("Cache-Control", "max-age=31536000")
                .url(uploadUrl).put(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mCallback != null) {
                    mCallback.onFailure(uploadUrl,filePath);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is closed first; only the status is read afterwards.
                response.close();
                if (mCallback != null) {
                    if (response.isSuccessful()) {
                        mCallback.onSuccess(uploadUrl,filePath,mFileName);
                    } else {
                        mCallback.onFailure(uploadUrl,filePath);
                    }
                }
            }

        });
    }

}
