package com.didi.sdk.keyreport.unity;

import java.io.Serializable;
import java.util.List;

/**
 * A reported traffic event as its detail card shows it: type and title, who reported it, where and
 * in which direction, its pictures and video, when it started and ended, when it was last updated,
 * and the votes it got; with the server's report type and the update button for it.
 */
public class EventDetail implements Serializable {
    public int reportType;
    public String reportTitle;
    public String reportTypeServer;
    public String reporterBrief;
    public String direction;
    public String location;
    public String thumbnail;
    public String url;
    public List<String> picUrlList;
    public String videoUrl;
    public long startTime;
    public long endTime;
    public String eventSubBrief;
    public String updateTime;
    public String updateSuffixBrief;
    public String buttonType;
    public String reportButtonDescription;
    public int upNum;
    public int downNum;
}
