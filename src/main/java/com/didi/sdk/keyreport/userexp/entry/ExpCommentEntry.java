package com.didi.sdk.keyreport.userexp.entry;

import java.util.List;

/**
 * An event's comments as the comment list request answers them; the barrage is the comments
 * that scroll across the panel.
 */
public class ExpCommentEntry {

    public List<String> barrage;
}
