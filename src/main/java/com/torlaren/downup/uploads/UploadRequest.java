package com.torlaren.downup.uploads;

import android.content.Context;

import com.torlaren.downup.trans.TransRequest;

/**
 * Upload request: the form parameters and files of one multipart POST, plus an optional listener
 * for the response body.
 */
public class UploadRequest extends TransRequest {

    /**
     * Receives the response body as a string, called only after a 200 or 206 reply.
     */
    public interface ResultListener {
        void onResult(String result);
    }

    /**
     * May stay null; the response body is then never read.
     */
    public ResultListener listener;

    /**
     * 上传请求初始化
     * @param context   Context of the request.
     * @param uri       Uri of the request.
     */
    public UploadRequest(Context context, String uri) {
        // transfer type 1: upload
        super(context, uri, 1);
    }

    /**
     * Files are sent in the order they are added. Note the argument order: filename and type are
     * passed to FileWrapper swapped relative to this signature.
     */
    public void addFile(String name, String type, String filename, String filepath) {
        uploadFiles.add(new FileWrapper(name, filename, type, filepath));
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }
}
