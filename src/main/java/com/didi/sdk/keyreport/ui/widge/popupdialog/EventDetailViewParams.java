/*
 * Plain holder for what an event detail dialog shows: the event detail, its id, fix info, an attrs
 * map, an auto-show flag and an auto-close time. It does no checks itself. EventDetailLSDialog
 * closes when the detail, the map or the fix info is null, or when the id is null or empty, so
 * these four must be set before the dialog is created.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.unity.EventDetail;

import java.util.HashMap;

public class EventDetailViewParams {
    private EventDetail mEventVoteDetail;
    private boolean isAutoShow;

    /**
     * Kept by reference, so later changes the caller makes to the map are seen here.
     */
    private HashMap<String, String> mOmegaAttrs;//需要初始化
    private FixInfo mFixInfo;//需要初始化
    private String mEventId;//需要初始化

    /**
     * Stays 0 if setAutoCloseTime is never called.
     */
    private int mAutoCloseTime;

    public int getAutoCloseTime() {
        return mAutoCloseTime;
    }

    public String getEventId() {
        return mEventId;
    }

    public EventDetail getEventVoteDetail() {
        return mEventVoteDetail;
    }

    public FixInfo getFixInfo() {
        return mFixInfo;
    }

    public HashMap<String, String> getOmegaAttrs() {
        return mOmegaAttrs;
    }

    public boolean isAutoShow() {
        return isAutoShow;
    }

    public void setAutoCloseTime(int autoCloseTime) {
        mAutoCloseTime = autoCloseTime;
    }

    public void setAutoShow(boolean autoShow) {
        isAutoShow = autoShow;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    public void setEventVoteDetail(EventDetail eventVoteDetail) {
        mEventVoteDetail = eventVoteDetail;
    }

    public void setFixInfo(FixInfo fixInfo) {
        mFixInfo = fixInfo;
    }

    public void setOmegaAttrs(HashMap<String, String> omegaAttrs) {
        mOmegaAttrs = omegaAttrs;
    }
}
