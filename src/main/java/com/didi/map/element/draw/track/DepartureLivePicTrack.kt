/*
 * Reports the picture roller's show, change and close events to Omega analytics. Each call builds
 * a fresh map with page_id and poi_id, adds change_type or close_type where the method takes one,
 * and sends it under that method's own event name.
 */
package com.didi.map.element.draw.track

import com.didichuxing.omega.sdk.Omega

object DepartureLivePicTrack {
    // 气泡图切换时埋点
    fun trackDepartureLiveRollerChangeCk(pageId: String, poiId: String, changeType: String) {
        val params = HashMap<String, Any>()
        params["page_id"] = pageId
        params["poi_id"] = poiId
        // changeType is a plain string, so a LivePicChangeType value string can be passed here;
        // the enum itself is not accepted.
        params["change_type"] = changeType
        Omega.trackEvent("map_starting_pic_roller_change_ck", params)
    }

    // 气泡图关闭时埋点
    fun trackDepartureLiveRollerCloseCk(pageId: String, poiId: String, closeType: String) {
        val params = HashMap<String, Any>()
        params["page_id"] = pageId
        params["poi_id"] = poiId
        params["close_type"] = closeType
        Omega.trackEvent("map_starting_pic_roller_close_ck", params)
    }

    // 气泡图出现曝光
    fun trackDepartureLiveRollerShow(pageId: String, poiId: String) {
        val params = HashMap<String, Any>()
        params["page_id"] = pageId
        params["poi_id"] = poiId
        Omega.trackEvent("map_starting_pic_roller_sw", params)
    }
}
