package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The detail of a reported road event that drivers vote on: what and where it is, who reported it
 * and when it was last updated, its time span, its pictures and video, the useful / useless vote
 * counts, and the report button's text.
 */
public class EventVoteDetail {

    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;

    @SerializedName("event_id")
    public String eventId;
    @SerializedName("report_type")
    public String reportType;
    @SerializedName("button_type")
    public String buttonType;
    @SerializedName("event_brief")
    public String eventBrief;
    @SerializedName("reporter_brief")
    public String reporterBrief;
    /** 1 when the reporter is a verified driver. */
    @SerializedName("reporter_verified")
    public int reporterVerified;
    @SerializedName("last_update_brief")
    public String lastUpdateBrief;
    /** Milliseconds; 0 when unknown. */
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("report_button_desc")
    public String reportButtonDescription;

    @SerializedName("up_num")
    public int upNum;
    @SerializedName("down_num")
    public int downNum;

    @SerializedName("url")
    public String url;
    @SerializedName("url_list")
    public List<String> url_list;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("video_url")
    public String video_url;

    @Override
    public String toString() {
        return "EventVoteDetail{errno=" + errno + ", errmsg='" + errmsg + "', eventId='" + eventId
                + "', reportType='" + reportType + "', upNum=" + upNum + ", downNum=" + downNum + "}";
    }
}
