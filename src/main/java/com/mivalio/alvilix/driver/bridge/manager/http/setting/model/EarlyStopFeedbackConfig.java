/*
 * Feedback form config made of a memo text plus the list of FeedbackCase entries.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.setting.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;
import java.util.List;

@KeepAnnotation
public class EarlyStopFeedbackConfig implements Serializable {
    public String memo;
    public List<FeedbackCase> caseList;
}
