package com.weltetor.speech.download;

/**
 * What a SpeechDownload reports, on its download thread: the saved file and its URL, the
 * progress (bytes so far of the expected size), or the failure and its kind.
 */
public interface CallBack {

    void onSuccess(String filePath, String url);

    void a(long progress, long maxProgress);

    void b(Exception e, DownloadError errType);
}
