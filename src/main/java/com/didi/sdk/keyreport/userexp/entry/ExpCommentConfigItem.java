package com.didi.sdk.keyreport.userexp.entry;

import java.util.ArrayList;

/**
 * One tab of quick comments: its kind ("update", "help", "boast"), the tab's text and
 * the comments it offers per event type.
 */
public class ExpCommentConfigItem {
    private String type;
    private String typeText;
    private ArrayList<ExpCommentConfigItemEntry> items;

    public String getType() {
        return type;
    }

    public String getTypeText() {
        return typeText;
    }

    public ArrayList<ExpCommentConfigItemEntry> getItems() {
        return items == null ? new ArrayList<ExpCommentConfigItemEntry>() : items;
    }
}
