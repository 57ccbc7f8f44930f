/*
 * Sends tracking events through the MapNavOmega builder. Each report method names one event,
 * attaches its attributes and calls track(). Most of them also attach the driver id from
 * getDriverUserId, which reads the provider held by the SelfDrivingInfos singleton on every call.
 * The key for that id differs by event: "uid", "driver_id" or "driverid".
 */
package com.didi.nav.driving.sdk.xmaprouter.utils;

import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.nav.sdk.common.utils.MapNavOmega;

public class XOmegaReport {

    /**
     * ridIdentity is a long here, while reportSjdZhbWeitingClick sends a String under the same
     * "weitingid" key.
     */
    public static void reportHomepageAccidentIconClick(long ridIdentity, String accidentType) {
        MapNavOmega.newEvent("wyc_homepage_accident_icon_ck")
                .addAttr("uid", getDriverUserId())
                .addAttr("weitingid", ridIdentity)
                .addAttr("weiting_type", accidentType)
                .track();
    }

    public static void reportAroundIconClick(String type) {
        MapNavOmega.newEvent("map_navi_hmi_around_icon_ck").addAttr("icon_type", type).addAttr("driver_id", getDriverUserId()).track();
    }

    /**
     * The red packet events, show and click, carry only the task and fence ids and no driver id.
     */
    public static void reportRedPacketClick(String taskId, String fenceId) {
        MapNavOmega.newEvent("map_navi_hmi_redpacket_ck").addAttr("taskid", taskId).addAttr("fenceid", fenceId).track();
    }

    public static void reportSjdZhbWeitingClick(String weitingId) {
        MapNavOmega.newEvent("wyc_sjd_zhb_weiting_ck")
                .addAttr("uid", getDriverUserId())
                .addAttr("weitingid", weitingId)
                .track();
    }

    public static void reportRecPoiClick(String poiId) {
        MapNavOmega.newEvent("map_navi_hmi_recpoi_ck")
                .addAttr("driverid", getDriverUserId())
                .addAttr("recpoi", poiId).track();
    }

    /**
     * Returns the empty string when no provider is registered, so events are still sent, with an
     * empty id. Whatever the provider's getUserId returns, null included, is passed through
     * unchanged.
     */
    public static String getDriverUserId() {
        String userId = "";
        SelfDrivingProvider provider = SelfDrivingInfos.getInstance().getSelfDrivingProvider();
        if (provider != null) {
            userId = provider.getUserId();
        }
        return userId;
    }

    public static void reportRedPacketShow(String taskId, String fenceId) {
        MapNavOmega.newEvent("map_navi_hmi_redpacket_sw").addAttr("taskid", taskId).addAttr("fenceid", fenceId).track();
    }

    public static void reportRecPoiShow(String poiId) {
        MapNavOmega.newEvent("map_navi_hmi_recpoi_sw").addAttr("driverid", getDriverUserId()).addAttr("recpoi", poiId).track();
    }
}
