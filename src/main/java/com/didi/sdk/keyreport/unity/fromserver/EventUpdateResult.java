/*
 * Gson model of a reply to an event update. It holds a general errno and errmsg, a separate error
 * code and message for the detail update, and a search id; toString lists all five.
 */
package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

public class EventUpdateResult {

    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    /**
     * Read from its own JSON key, separate from the general errno. It stays 0 when that key is
     * absent.
     */
    @SerializedName("detailupdate_errno")
    public int updateErrno;
    @SerializedName("detailupdate_errormsg")
    public String updateErrmsg;
    @SerializedName("search_id")
    public String search_id;


    @Override
    public String toString() {
        return "EventUpdateResult{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", search_id='" + search_id + '\'' +
                ", updateErrno=" + updateErrno +
                ", updateErrmsg='" + updateErrmsg + '\'' +
                '}';
    }
}
