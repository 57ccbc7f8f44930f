package com.didi.sdk.keyreport.userexp.entry;

/**
 * The answer to the comment list request of an event.
 */
public class ExpCommentResult {

    private ExpCommentEntry data;

    public ExpCommentEntry getData() {
        return data;
    }
}
