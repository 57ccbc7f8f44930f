package com.didi.sdk.keyreport.userexp.entry;

import java.util.ArrayList;

/**
 * The quick comments of a tab for one event type ("common" for every event).
 */
public class ExpCommentConfigItemEntry {
    private String eventType;
    private ArrayList<String> values;

    public String getEventType() {
        return eventType;
    }

    public ArrayList<String> getValues() {
        return values == null ? new ArrayList<String>() : values;
    }
}
