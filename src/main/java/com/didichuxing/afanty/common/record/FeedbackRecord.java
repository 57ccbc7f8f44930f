/*
 * Feedback record that adds category, type and feature entries under short keys on top of the
 * ChanceRecord data.
 */
package com.didichuxing.afanty.common.record;

/**
 * 用户反馈记录
 *
 */
public class FeedbackRecord extends ChanceRecord {
    public void setFeedbackCategory(String value) {
        put("fc", value);
    }

    public void setFeedbackType(String value) {
        put("ft", value);
    }
    public void setFeature(int feature) {
        put("feature", feature);
    }
}
