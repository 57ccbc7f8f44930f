/*
 * Carries a user's commute settings as read from JSON: the to-work and to-home times, the on/off
 * values and texts for traffic and ride-hailing notifications, and whether the commute switch is
 * shown. Each snake_case key is mapped to its field through SerializedName. A field with no value
 * keeps its Java default of null, 0 or false.
 */
package com.sdk.poibase.model.commute;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class CommuteInfo implements Serializable {
    /**
     * 上班时间
     */
    @SerializedName("towork_time")
    public String toWorkTime;
    /**
     * 下班时间
     */
    @SerializedName("tohome_time")
    public String toHomeTime;
    /**
     * 路况通知开关
     */
    @SerializedName("traffic_notification_switch")
    public int trafficNotificationSwitch;
    /**
     * 路况通知文案
     */
    @SerializedName("traffic_notification_text")
    public String trafficNotificationText;
    /**
     * 叫车通知开关
     */
    @SerializedName("hailing_notification_switch")
    public int hailingNotificationSwitch;
    /**
     * 叫车通知文案
     */
    @SerializedName("hailing_notification_text")
    public String hailingNotificationText;
    /**
     * 是否展示通勤开关
     */
    @SerializedName("show_commute_switch")
    public boolean showCommuteSwitch;

    /**
     * Prints every field in declaration order, and unset string fields appear as "null".
     */
    @NonNull
    @Override
    public String toString() {

        return "CommuteInfo{" +
                "toWorkTime= " + toWorkTime + ", " +
                "toHomeTime= " + toHomeTime + ", " +
                "trafficNotificationSwitch= " + trafficNotificationSwitch + ", " +
                "trafficNotificationText= " + trafficNotificationText + ", " +
                "hailingNotificationSwitch= " + hailingNotificationSwitch + ", " +
                "hailingNotificationText= " + hailingNotificationText + ", " +
                "showCommuteSwitch= " + showCommuteSwitch +
                "}";
    }
}
