package com.didi.beatles.im.access.callback;

/** What a host that reports a plugin message's status through the IM SDK is told once the report is over. */
public interface IMReportMessageStatusCallback {

    /**
     * @param errNo  0 when the server took the report, else the error's number
     * @param errMsg the error's text, null when the server took the report
     */
    void onReportStatus(int errNo, String errMsg);
}
