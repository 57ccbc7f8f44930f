/*
 * One progress entry, made of a description and a percentage, listed by both TaskDetail and
 * LotteryCampaignDetail.
 */
package com.didi.alvilix.reward.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class ProgressInfo {
    private String progressDescription; // 进度描述
    private int progressPercentage; // 百分比

    public String getProgressDescription() {
        return progressDescription;
    }

    /**
     * The percentage is stored as an int without clamping, so values outside 0 to 100 are kept
     * exactly as given.
     */
    public int getProgressPercentage() {
        return progressPercentage;
    }

    public void setProgressDescription(String progressDescription) {
        this.progressDescription = progressDescription;
    }

    public void setProgressPercentage(int progressPercentage) {
        this.progressPercentage = progressPercentage;
    }
}
