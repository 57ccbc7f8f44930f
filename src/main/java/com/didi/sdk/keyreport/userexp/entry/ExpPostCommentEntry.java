package com.didi.sdk.keyreport.userexp.entry;

/**
 * The answer to a like or a comment: errno 0 when it was taken, else errmsg says why.
 */
public class ExpPostCommentEntry {
    private int errno;
    private String errmsg;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
