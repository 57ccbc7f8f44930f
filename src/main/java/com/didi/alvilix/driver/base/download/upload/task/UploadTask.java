/*
 * Uploads one local file in two steps over OkHttp. run sends a GET for a presigned URL, built from
 * a template whose # is replaced with a generated object name. The URL in the JSON reply's
 * data.url is then used for a PUT of the file body with progress reports. Both requests are
 * queued, so run returns at once and every callback fires later on OkHttp threads. Subclasses
 * change the template, the name and the upload step through the overridable getUploadUrl,
 * getUploadName and uploadFile, and each failure reaches the callback with whatever URL was known
 * at that point.
 */
package com.didi.alvilix.driver.base.download.upload.task;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.download.upload.UpDownLoadCallback;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.util.TextUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 先请求预签名上传地址，再通过该地址上传文件。
 */

public class UploadTask  implements Runnable , Serializable {

    /**
     * May be null; every use below is guarded.
     */
    protected UpDownLoadCallback mCallback;
    /**
     * One client per task, shared by the presigned-URL request and the upload.
     */
    protected OkHttpClient mOkHttpClient;
    protected String mFilePath;
    public static final String TAG = "UploadTask";

    // 图片上传使用的upload预请求
    private static final String UPLOAD_PRE_URL = "https://storage.example" +
            "/upload/getPresignedUrl.node?name=#&customAcl=public-read" +
            "&cacheStrategy=max-age=31536000";


    /**
     * Overridden to change the presigned-URL template, which must contain # where the name goes.
     */
    public String getUploadUrl(){
        return UPLOAD_PRE_URL;
    }

    public UploadTask(String filePath, UpDownLoadCallback callback) {
        mFilePath = filePath;
        mCallback = callback;
        mOkHttpClient = new OkHttpClient();
    }
    

    /**
     * Reads the size from FileInputStream.available(); a missing file or an I/O error gives 0,
     * which uploadFile treats as failure.
     */
    public long getFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            try {
                FileInputStream fis = null;
                fis = new FileInputStream(file);
                try {
                    size = fis.available();
                } finally {
                    fis.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Shape of the presigned-URL reply parsed by Gson; only data.url is read.
     */
    public class UploadUrlResponse implements Serializable {
        public int code;
        public String msg;
        public boolean success;
        public Data data;

        public class Data {
            public String url;
        }

    }

    private void requestUploadUrl() {
        //目录、文件名.类型
        String fileName = getUploadName(mFilePath);
        // replaceAll matches # as a literal character, so the # in each template becomes the name,
        // turning name=# into name=local12345_...jpg.
        final String uploadUrl = getUploadUrl().replaceAll("#", fileName);

        PLog.debug(TAG, "requestUploadUrl invoked , uploadUrl:" + uploadUrl);

        Request request = new Request.Builder()
                .addHeader("Referer", "https://storage.example")
                .url(uploadUrl).get().build();
        // A transport failure reports an empty URL because none was obtained.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mCallback != null) {
                    mCallback.onFailure("", mFilePath);
                }
            }
            @Override
            public void onResponse(Call call, Response response) {
                //解析结果，获取上传链接
                String realUrl = "";
                try {
                    // A reply without data, or one that parses to nothing, throws here and is
                    // reported by the catch block while realUrl is still empty.
                    String body = response.body().string();
                    Gson gson = new Gson();
                    UploadUrlResponse urlResponse = gson.fromJson(body,UploadUrlResponse.class);
                    realUrl = urlResponse.data.url;
                    
                    // An empty URL fails without uploading; otherwise the upload starts from this
                    // OkHttp callback thread.
                    if(TextUtil.isEmpty(realUrl)){
                        if (mCallback != null) {
                            mCallback.onFailure(realUrl, mFilePath);
                        }
                        return;
                    }

                    //开始上传
                    uploadFile(realUrl, mFilePath);
                } catch (Exception e) {
                    PLog.error(TAG, "requestUploadUrl-onResponse(),occur exception:" + e.getMessage());
                    e.printStackTrace();
                    if (mCallback != null) {
                        mCallback.onFailure(realUrl, mFilePath);
                    }
                }
            }
        });
    }


    /**
     * Hook for subclasses; the base name has no directory, and an empty path gives an empty name.
     */
    public String getUploadName(String filePath) {
        if(TextUtils.isEmpty(filePath)){
            return "";
        }
        return randomFormat(filePath);
    }

    @Deprecated
    private String getFileName(String filePath) {
        if(TextUtils.isEmpty(filePath)){
            return "";
        }
        int lastSlashIndex = filePath.lastIndexOf("/");
        int lastDotIndex = filePath.lastIndexOf(".");

        String result = "";
        if(lastSlashIndex != -1 && lastDotIndex != -1){
            result = filePath.substring(lastSlashIndex + 1, lastDotIndex);
        }
        return result;
    }


    @Deprecated
    private boolean needFormat(String filePath) {
        if(TextUtils.isEmpty(filePath)){
            return false;
        }
        String fileName = getFileName(filePath);

        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        boolean illegal = false;

        for (int i = 0; i < fileName.length(); i++) {
            char cha = fileName.charAt(i);
            if ((cha < '0' || cha > '9') && (cha < 'A' || cha > 'Z') && (cha < 'a' || cha > 'z') && cha != '-' && cha != '_' && cha != '.') {
                //判断为非法
                illegal = true;
                break;
            }
        }

        return illegal;
    }


    /**
     * Builds "local", a five-digit random number, "_", the epoch millis, "-", the user id, "." and
     * the extension; the random part spans 10000..99998.
     */
    private String randomFormat(String filePath) {
        StringBuilder path = new StringBuilder();
        Random random = new Random();
        int randomNum = random.nextInt(89999) + 10000;

        long timeMillis = System.currentTimeMillis();

        path.append("local");
        path.append(randomNum);
        path.append("_");
        path.append(timeMillis);
        path.append("-");
        path.append(LogicProxy.getUid2());
        path.append(".");
        path.append(getFileType(filePath));

        return path.toString();
    }

    /**
     * Takes the extension only when the last dot follows the last slash, so "/a.b/c" gives ""
     * rather than "b/c".
     */
    private String getFileType(String filePath) {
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
     * Returns the text after the last slash; a path with no slash gives "", not the whole path.
     */
    private String getFileNameAndType(String filePath) {
        if(TextUtils.isEmpty(filePath)){
            return "";
        }
        int lastSplitIndex = filePath.lastIndexOf("/");
        String result = "";
        if(lastSplitIndex != -1){
            result = filePath.substring(lastSplitIndex + 1);
        }

        return result;
    }

    /**
     * Formats milliseconds as year-month-day-hour-minute-second joined by hyphens, in the device's
     * default locale and time zone.
     */
    private String ms2Date(long millisecond) {
        Date date = new Date(millisecond);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        return sdf.format(date);
    }

    
    /**
     * Only starts the first request; the upload follows from its response.
     */
    @Override
    public void run() {
        requestUploadUrl();
    }

    /**
     * Called with the presigned URL; a size of 0 covers both a missing and an empty file and fails
     * before any request is sent.
     */
    public void uploadFile(final String uploadUrl, final String filePath) {
        final File file = new File(filePath);
        final long fileSize = getFileSize(file);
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
                        // num is scaled against the size read before the request, so 512 of 2048
                        // gives 25.
                        int progress = (int) (num * 100 / fileSize);
                        if (mCallback != null) {
                            mCallback.onProgress(uploadUrl,filePath,progress);
                        }
                    }
                }
        );


        // The PUT carries a one-year cache header and a public-read ACL header alongside the
        // presigned URL.
        Request request = new Request.Builder()
                .addHeader("Referer", "https://storage.example")
                .addHeader("Cache-Control", "max-age=31536000")
                .addHeader("x-amz-acl", "public-read")
                .url(uploadUrl).put(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PLog.error(TAG, "uploadFile-onFailure(),occur exception:" + e.getMessage());
                if (mCallback != null) {
                    mCallback.onFailure(uploadUrl,filePath);
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Success is reported only for a successful HTTP status.
                try {
                    // Any 2xx status counts as success; other statuses fail with the same URL and
                    // path.
                    if (mCallback != null) {
                        if (response.isSuccessful()) {
                            mCallback.onSuccess(uploadUrl,filePath);
                        } else {
                            mCallback.onFailure(uploadUrl,filePath);
                        }
                    }
                } finally {
                    // The finally block closes the body even when a callback throws.
                    response.body().close();
                }
            }
        });
    }

}
