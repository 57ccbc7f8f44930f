/*
 * Wraps the task progress list of a card and is held in the taskDetail field of MarketingInfo.
 */
package com.didi.alvilix.reward.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.util.List;

@KeepClassMember
public class TaskDetail {
    /**
     * 营销任务进度文案和进度条
     */
    private List<ProgressInfo> progress;

    /**
     * Returns the stored list itself, which is null when it was never set.
     */
    public List<ProgressInfo> getProgress() {
        return progress;
    }

    public void setProgress(List<ProgressInfo> progress) {
        this.progress = progress;
    }
}
