package com.didi.map.element.draw.track

import com.didichuxing.omega.sdk.Omega

/**
 * Each function builds a fresh map of string parameters and sends one Omega event; the event names
 * and key strings must stay as they are to match existing reports.
 */
object DepartureLivePicTrack {
    // 气泡图切换时埋点
    fun trackDepartureLiveRollerChangeCk(pageId: String, poiId: String, changeType: String) {
        val hashMap = HashMap<String, Any>()
        hashMap["page_id"] = pageId
        hashMap["poi_id"] = poiId
        hashMap["change_type"] = changeType
        Omega.trackEvent("map_starting_pic_roller_change_ck", hashMap)
    }

    // 气泡图关闭时埋点
    fun trackDepartureLiveRollerCloseCk(pageId: String, poiId: String, closeType: String) {
        val hashMap = HashMap<String, Any>()
        hashMap["page_id"] = pageId
        hashMap["poi_id"] = poiId
        hashMap["close_type"] = closeType
        Omega.trackEvent("map_starting_pic_roller_close_ck", hashMap)
    }

    // 气泡图出现曝光
    fun trackDepartureLiveRollerShow(pageId: String, poiId: String) {
        val hashMap = HashMap<String, Any>()
        hashMap["page_id"] = pageId
        hashMap["poi_id"] = poiId
        Omega.trackEvent("map_starting_pic_roller_sw", hashMap)
    }
}
