package com.didi.sdk.safety.onealarm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply to the alarm call request; a non-zero errno is an error.
 */
public class SafetyOneAlarmCallResponse implements Serializable {

    public int errno;
    public String hint;
    public String errmsg;
    //是否正在报警中 1-报警中 0-未报警
    public int alarming;
    // 轮循时间
    public int period;
    // 显示时长
    public int duration;

    public SafetyOneAlarmCallResponseResult result;

    /**
     * Whether this answer belongs to the page as it is now: a page used only to record takes no
     * alarm answers, and the answer's page (1 for the Guangdong police page, 0 otherwise) must be
     * the one shown.
     */
    public boolean isModeMatch(boolean recorderMode, boolean guangdong) {
        return !recorderMode && result != null && result.alarmPageId == (guangdong ? 1 : 0);
    }

    @Override
    public String toString() {
        return "SafetyOneAlarmCallResponse{" +
                "errno=" + errno +
                ", hint='" + hint + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", alarming=" + alarming +
                ", period=" + period +
                ", duration=" + duration +
                ", result=" + result +
                '}';
    }

    /**
     * Inner non-static class, so each instance holds a reference to its outer response object.
     */
    public class SafetyOneAlarmCallResponseResult implements Serializable {

        @SerializedName("emergencyId")
        public String emergencyId;

        @SerializedName("oid")
        public String oid;

        @SerializedName("alarmPageId")
        public int alarmPageId;

        @Override
        public String toString() {
            return "Result{" +
                    "emergencyId='" + emergencyId + '\'' +
                    '}';
        }
    }


}
