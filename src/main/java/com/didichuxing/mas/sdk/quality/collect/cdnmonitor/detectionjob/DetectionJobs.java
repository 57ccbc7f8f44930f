/*
 * Collects detection jobs in a list, next to a count that is stored on its own.
 */
package com.didichuxing.mas.sdk.quality.collect.cdnmonitor.detectionjob;

import java.util.ArrayList;
import java.util.List;

/**
 * 探测任务
 */
public class DetectionJobs {
    public List<DetectionJob> jobs = new ArrayList<>();
    /**
     * Not updated by addJob or setJobs, so it can differ from jobs.size().
     */
    public int count;

    public void addJob(String name, String type, String tags) {
        jobs.add(new DetectionJob(name, type, tags));
    }

    public List<DetectionJob> getJobs() {
        return jobs;
    }

    public int getCount() {
        return count;
    }

    public void setJobs(List<DetectionJob> jobs) {
        this.jobs = jobs;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
