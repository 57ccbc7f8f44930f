/*
 * Wraps analytics reporting. Each method builds one named MapNavOmega event, attaches its
 * arguments as attributes and tracks it at once. Timing events send their value as a decimal
 * string under the attribute "time". The homepage-start event also reads the driver id from
 * SelfDrivingInfos at call time. Nothing is buffered or shared between calls.
 */
package com.didi.nav.driving.sdk.util;

import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.sdk.common.utils.MapNavOmega;

/**
 * 自驾Omega封装类
 */
public class DrivingOmega {

    /*****************************************************选择 路线规划 start***********************************************************/
    public static void logMultiRoutesAllTime(long allTime) {
        // The duration is sent as text; its unit is whatever the caller measured.
        MapNavOmega.newEvent("multiRoutesAllTime")
                .addAttr("time", String.valueOf(allTime))
                .track();
    }

    /**
     * 路线弹窗-回传关闭入口点击
     */
    public static void logRouteSelectionBack() {
        // Event without attributes; only its count matters.
        MapNavOmega.newEvent("map_selfdriving_routeselection_back").track();
    }

    /**
     * 结果页-路线选择-锚点点击量
     */
    public static void logResultRouteSelectionClick() {
        MapNavOmega.newEvent("map_selfdriving_result_routeselection_ck").track();
    }

    /**
     * 重置按钮的点击
     */
    public static void logRouteSelectionReset() {
        MapNavOmega.newEvent("map_selfdriving_routeselection_reset").track();

    }

    /**
     * 选项策略
     */
    public static void logRouteSelectionRoute(String click, String route_id) {
        // Sends the same event name and attributes as logRouteClick, so the two calls cannot be
        // told apart in the reported data.
        MapNavOmega.newEvent("map_selfdriving_routeselection_route")
                .addAttr("click", click)
                .addAttr("route_id", route_id).track();
    }

    public static void logMultiRoutesMainTime(long mainTime) {
        // Same "time" attribute layout as logMultiRoutesAllTime, under its own event name.
        MapNavOmega.newEvent("multiRoutesMainTime")
                .addAttr("time", String.valueOf(mainTime))
                .track();
    }

    /**
     * 局部主子切换
     */
    public static void logRouteSelectionSwitch() {
        // Event without attributes.
        MapNavOmega.newEvent("map_selfdriving_routeselection_sw").track();
    }
    /*****************************************************选择 路线规划 end***********************************************************/

    /**
     * 搜索框点击量
     */
    public static void logRouteSelectionSearch() {
        MapNavOmega.newEvent("map_selfdriving_routeselection_search").track();
    }


    /*****************************************************路线规划start***********************************************************/

    /**
     * 策略条件标签点击量
     */
    public static void logRouteClick(String click, String route_id) {
        // Mirrors logRouteSelectionRoute exactly: same event name, same click and route_id
        // attributes.
        MapNavOmega.newEvent("map_selfdriving_routeselection_route")
                .addAttr("click", click)
                .addAttr("route_id", route_id).track();
    }

    /**
     * 策略重测按钮点击量
     */
    public static void logRouteSelectionRenew() {
        // Event without attributes.
        MapNavOmega.newEvent("map_selfdriving_routeselection_renew").track();
    }

    /**
     * 条件切换点击量
     */
    public static void logRouteSelectionCondition() {
        MapNavOmega.newEvent("map_selfdriving_routeselection_condition").track();
    }
    /*****************************************************路线规划 end***********************************************************/

    /**
     * 结果页-相关的功能-历史记录点击量
     */
    public static void logHomepageResultSwitch() {
        // Event without attributes.
        MapNavOmega.newEvent("map_selfdriving_homepage_result_sw").track();
    }

    public static void logSelfDrivingMainTime(long mainTime) {
        // Same string "time" attribute as the other timing events; only the event name differs.
        MapNavOmega.newEvent("selfDrivingMainTime")
                .addAttr("time", String.valueOf(mainTime))
                .track();
    }

    public static void logSelfNavAllTime(long allTime) {
        // Duration for the navigation timing event, sent as a decimal string.
        MapNavOmega.newEvent("selfNavAllTime")
                .addAttr("time", String.valueOf(allTime))
                .track();

    }

    public static void logSelfNavMainTime(long mainTime) {
        // Counterpart of logSelfNavAllTime under its own event name.
        MapNavOmega.newEvent("selfNavMainTime")
                .addAttr("time", String.valueOf(mainTime))
                .track();
    }

    public static void logHomepageStart(int index, String url) {
        // dest_input_way goes in as an int rather than as a string, and the driver id is looked up
        // from SelfDrivingInfos on each call.
        MapNavOmega.newEvent("map_selfdriving_homepage_start")
                .addAttr("driver_id", SelfDrivingInfos.getInstance().getUserId3())
                .addAttr("dest_input_way", index)
                .addAttr("source", url)
                .track();
    }
}
