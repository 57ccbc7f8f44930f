package com.didi.sdk.keyreport.userexp.entry;

/**
 * One comment of an event's comment list, as a row of the list shows it.
 */
public class ExpCommentItemEntry {
}
