package com.didi.sdk.keyreport.userexp.entry;

import java.util.ArrayList;

/**
 * The answer to the comment configuration request (the quick comments offered per event type):
 * a tab per kind of comment, status 0 when it was found, else message says why.
 */
public class ExpCommentConfig {
    public ArrayList<ExpCommentConfigItem> data;
    public int status;
    public String message;
}
