/*
 * Describes one detection job by its name, its type and a list of tags. The tags are parsed from
 * one comma-separated string.
 */
package com.didichuxing.mas.sdk.quality.collect.cdnmonitor.detectionjob;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetectionJob {
    public String jobName;
    public String jobType;
    public List<String> tags;

    public DetectionJob(String jobName, String jobType, String jobTags) {
        this.jobName = jobName;
        this.jobType = jobType;
        // Null or empty gives a growable empty list. A whitespace-only string passes this check
        // and gives one empty tag.
        if (jobTags == null || jobTags.equals("")) {
            tags = new ArrayList<>();
        } else {
            // Only the ends are trimmed: "cdn, img " gives ["CDN", " IMG"]. The list from
            // Arrays.asList is fixed-size, so adding tags to it throws.
            tags = Arrays.asList(jobTags.trim().toUpperCase().split(","));
        }
    }

    public List<String> getTags() {
        return tags;
    }

    public String getJobType() {
        return jobType;
    }

    public String getJobName() {
        return jobName;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }
}
