package com.didi.sdk.keyreport.userexp.entry;

/**
 * The answer to the comment configuration request (the quick comments offered per event type).
 */
public class ExpCommentConfig {
}
