package com.didi.map.sdk.assistant;

/** Hears how a download of the assistant's resources goes: its progress (bytes so far of the whole), and how it ended: the file's folder and name, or the failure. */
public interface DownloadResCallBack {
    void onSuccess(String path, String fileName);

    void onFailure(Exception e, int errorCode);

    void onProgress(long progress, long max);
}
