/*
 * Gson model of a vote reply. It holds a general errno and errmsg, a vote-specific code and
 * message, a report id, a toast text and a search id; toString prints all of them.
 */
package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

public class EventVoteResult {

    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    /**
     * The vote's own result, read from its own key, separate from the general errno. It is 0 when
     * the key is absent.
     */
    @SerializedName("updownvote_errno")
    public int voteErrno;
    @SerializedName("updownvote_errormsg")
    public String voteErrmsg;

    @SerializedName("reportid")
    public String reportId;
    /**
     * The JSON key toast fills toastDescription.
     */
    @SerializedName("toast")
    public String toastDescription;

    @SerializedName("search_id")
    public String searchId;

    @Override
    public String toString() {
        return "EventVoteResult{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", searchId='" + searchId + '\'' +
                ", voteErrno=" + voteErrno +
                ", voteErrmsg='" + voteErrmsg + '\'' +
                ", reportId='" + reportId + '\'' +
                ", toastDescription='" + toastDescription + '\'' +
                '}';
    }
}
