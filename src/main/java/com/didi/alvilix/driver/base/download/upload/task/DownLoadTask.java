/*
 * Downloads a URL into a directory with OkHttp and reports progress, success or failure through an
 * optional callback. The constructor fixes the save name from the URL's last segment and the save
 * path. run only queues the request, so every callback fires later on an OkHttp worker thread.
 * Before writing, the target directory is created and any existing file of that name is removed.
 * The body is then streamed to disk in 2 KB chunks.
 */
package com.didi.alvilix.driver.base.download.upload.task;

import com.didi.alvilix.driver.base.download.upload.UpDownLoadCallback;
import com.didi.sdk.util.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadTask implements Runnable {
    private String mSaveDir;
    private String mSaveName;
    private String mSavePath;
    private String mDownLoadUrl;

    private UpDownLoadCallback mCallback;


    public DownLoadTask(String mDownLoadUrl, String mSaveDir, UpDownLoadCallback callback) {
        this.mDownLoadUrl = mDownLoadUrl;
        this.mSaveDir = mSaveDir;
        this.mSaveName = getNameFromUrl(mDownLoadUrl);
        // The directory is joined to the name with no separator, so the directory must end with a
        // slash for the file to land inside it.
        this.mSavePath = mSaveDir + this.mSaveName;
        this.mCallback = callback;

    }

    /**
     * Creates the directory if it is absent and deletes any old file of the same name, so the
     * download starts from an empty file.
     */
    private void checkExist(String dir, String fileName) {
        File file = new File(dir);
        if(!file.exists()){
            file.mkdirs();
        }
        File targetFile = new File(dir + "/" + fileName);
        if (targetFile.exists()) {
            targetFile.delete();
        }
    }

    /**
     * Returns everything after the last slash, so "x/y/a.apk" gives "a.apk"; a URL with no slash
     * is returned whole, and an empty or one-character URL gives "".
     */
    private String getNameFromUrl(String url) {
        if (TextUtil.isEmpty(url) || url.length() < 2) {
            return "";

        }
        int lastIndex = url.lastIndexOf("/");
        return url.substring(lastIndex + 1);
    }



    @Override
    public void run() {
        // A new client is built for each run, and enqueue returns at once, so run does not block
        // the thread that executes it.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(mDownLoadUrl).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mCallback != null) {
                    mCallback.onFailure(mDownLoadUrl, mSavePath);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx replies close the response and fail without touching the local file.
                if (!response.isSuccessful()) {
                    response.close();
                    if (mCallback != null) {
                        mCallback.onFailure(mDownLoadUrl, mSavePath);
                    }
                    return;
                }
                InputStream inputStream = null;
                byte[] buffer = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                // Runs before the stream is opened, so an old file is removed even if reading the
                // body then fails.
                checkExist(mSaveDir, mSaveName);
                try {
                    inputStream = response.body().byteStream();

                    //文件总大小，计算下载进度
                    final long total = response.body().contentLength();

                    long current = 0;

                    File file = new File(mSavePath);
                    fos = new FileOutputStream(file);
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        current += len;

                        // Percent of the declared length, so 1024 of 4096 bytes gives 25; it is
                        // reported only when the length is known and positive.
                        final int progress = (int) (current * 1.0F / total * 100);

                        if(mCallback!=null && total > 0){
                            mCallback.onProgress(mDownLoadUrl,mSavePath, progress);
                        }
                    }

                    fos.flush();
                    if (mCallback != null) {
                        // Success is reported after the final flush but before the streams are
                        // closed in the finally block.
                        mCallback.onSuccess(mDownLoadUrl,mSavePath);
                    }
                } catch (Exception e) {
                    if (mCallback != null) {
                        mCallback.onFailure(mDownLoadUrl,mSavePath);
                    }
                } finally {
                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the output be closed; either failure also reaches onFailure.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        if (mCallback != null) {
                            mCallback.onFailure(mDownLoadUrl,mSavePath);
                        }

                    }

                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        if (mCallback != null) {
                            mCallback.onFailure(mDownLoadUrl,mSavePath);
                        }
                    }
                }
            }
        });
    }
}
