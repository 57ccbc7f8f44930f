package com.didi.sdk.keyreport.userexp.entry;

/**
 * The answer to a group id allocation (the group an event's comments are kept under).
 */
public class ExpGroupIdEntry {
}
