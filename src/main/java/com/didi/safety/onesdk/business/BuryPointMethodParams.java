/*
 * Mutable holder for one tracking call's inputs: start and end times, page name, step index, guide
 * cards, event type and extra JSON. Each setter assigns one public field and returns this, so
 * values can be chained in a single expression. Unset fields keep Java defaults, 0 or null.
 */
package com.didi.safety.onesdk.business;

import com.didi.safety.onesdk.business.model.GuideResponseResult;

import java.util.List;

import org.json.JSONObject;

public class BuryPointMethodParams {
    public long endTime;

    public JSONObject extraJson;

    public String pageName;

    public long startTime;

    public int stepIndex;

    public List<GuideResponseResult.Card> cards;

    public int eventType;

    /**
     * Times are stored as given; nothing here checks that endTime comes after startTime.
     */
    public BuryPointMethodParams setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public BuryPointMethodParams setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
        return this;
    }

    public BuryPointMethodParams setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public BuryPointMethodParams setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public BuryPointMethodParams setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
        return this;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this field.
     */
    public BuryPointMethodParams setCards(List<GuideResponseResult.Card> cards) {
        this.cards = cards;
        return this;
    }

    public BuryPointMethodParams setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }
}
