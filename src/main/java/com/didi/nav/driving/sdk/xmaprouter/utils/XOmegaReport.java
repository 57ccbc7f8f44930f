package com.didi.nav.driving.sdk.xmaprouter.utils;

import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.nav.sdk.common.utils.MapNavOmega;

public class XOmegaReport {

    /**
     * Sends the accident icon click with the driver id and the numeric id under "weitingid";
     * reportSjdZhbWeitingClick sends the same key as a string.
     */
    public static void reportHomepageAccidentIconClick(long ridIdentity, String accidentType) {
        MapNavOmega.newEvent("wyc_homepage_accident_icon_ck")
                .addParam("uid", getDriverUserId())
                .addParam("weitingid", ridIdentity)
                .addParam("weiting_type", accidentType)
                .send();
    }

    /**
     * Unlike the red packet events, the icon and POI events also carry the driver id, each under
     * its own key name.
     */
    public static void reportAroundIconClick(String type) {
        MapNavOmega.newEvent("map_navi_hmi_around_icon_ck").addParam("icon_type", type).addParam("driver_id", getDriverUserId()).send();
    }

    /**
     * Red packet click and show events carry only task and fence ids, with no driver id.
     */
    public static void reportRedPacketClick(String taskId, String fenceId) {
        MapNavOmega.newEvent("map_navi_hmi_redpacket_ck").addParam("taskid", taskId).addParam("fenceid", fenceId).send();
    }

    public static void reportSjdZhbWeitingClick(String weitingId) {
        MapNavOmega.newEvent("wyc_sjd_zhb_weiting_ck")
                .addParam("uid", getDriverUserId())
                .addParam("weitingid", weitingId)
                .send();
    }

    public static void reportRecPoiClick(String poiId) {
        MapNavOmega.newEvent("map_navi_hmi_recpoi_ck")
                .addParam("driverid", getDriverUserId())
                .addParam("recpoi", poiId).send();
    }

    /**
     * Returns an empty string, never null, when no provider is registered, so the report methods
     * always send a uid or driver id param.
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
        MapNavOmega.newEvent("map_navi_hmi_redpacket_sw").addParam("taskid", taskId).addParam("fenceid", fenceId).send();
    }

    /**
     * Show counterpart of reportRecPoiClick, with the same "driverid" and "recpoi" keys.
     */
    public static void reportRecPoiShow(String poiId) {
        MapNavOmega.newEvent("map_navi_hmi_recpoi_sw").addParam("driverid", getDriverUserId()).addParam("recpoi", poiId).send();
    }
}
