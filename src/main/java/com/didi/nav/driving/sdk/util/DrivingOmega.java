package com.didi.nav.driving.sdk.util;

import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.sdk.common.utils.MapNavOmega;

/**
 * 自驾Omega封装类
 */
public class DrivingOmega {

    /*****************************************************选择 路线规划 start***********************************************************/
    public static void logMultiRoutesAllTime(long allTime) {
        // Times are sent as strings. The other loggers here send events with fixed names only.
        MapNavOmega.newEvent("multiRoutesAllTime")
                .add("time", String.valueOf(allTime))
                .report();
    }

    /**
     * 路线弹窗-回传关闭入口点击
     */
    public static void logRouteSelectionBack() {
        MapNavOmega.newEvent("map_selfdriving_routeselection_back").report();
    }

    /**
     * 结果页-路线选择-锚点点击量
     */
    public static void logResultRouteSelectionClick() {
        MapNavOmega.newEvent("map_selfdriving_result_routeselection_ck").report();
    }

    /**
     * 重置按钮的点击
     */
    public static void logRouteSelectionReset() {
        MapNavOmega.newEvent("map_selfdriving_routeselection_reset").report();

    }

    /**
     * 选项策略
     */
    public static void logRouteSelectionRoute(String click, String route_id) {
        // Same event name as logRouteClick; the two cannot be told apart in reports.
        MapNavOmega.newEvent("map_selfdriving_routeselection_route")
                .add("click", click)
                .add("route_id", route_id).report();
    }

    public static void logMultiRoutesMainTime(long mainTime) {
        MapNavOmega.newEvent("multiRoutesMainTime")
                .add("time", String.valueOf(mainTime))
                .report();
    }

    /**
     * 局部主子切换
     */
    public static void logRouteSelectionSwitch() {
        MapNavOmega.newEvent("map_selfdriving_routeselection_sw").report();
    }
    /*****************************************************选择 路线规划 end***********************************************************/

    /**
     * 搜索框点击量
     */
    public static void logRouteSelectionSearch() {
        MapNavOmega.newEvent("map_selfdriving_routeselection_search").report();
    }


    /*****************************************************路线规划start***********************************************************/

    /**
     * 策略条件标签点击量
     */
    public static void logRouteClick(String click, String route_id) {
        MapNavOmega.newEvent("map_selfdriving_routeselection_route")
                .add("click", click)
                .add("route_id", route_id).report();
    }

    /**
     * 策略重测按钮点击量
     */
    public static void logRouteSelectionRenew() {
        MapNavOmega.newEvent("map_selfdriving_routeselection_renew").report();
    }

    /**
     * 条件切换点击量
     */
    public static void logRouteSelectionCondition() {
        MapNavOmega.newEvent("map_selfdriving_routeselection_condition").report();
    }
    /*****************************************************路线规划 end***********************************************************/

    /**
     * 结果页-相关的功能-历史记录点击量
     */
    public static void logHomepageResultSwitch() {
        MapNavOmega.newEvent("map_selfdriving_homepage_result_sw").report();
    }

    public static void logSelfDrivingMainTime(long mainTime) {
        MapNavOmega.newEvent("selfDrivingMainTime")
                .add("time", String.valueOf(mainTime))
                .report();
    }

    public static void logSelfNavAllTime(long allTime) {
        MapNavOmega.newEvent("selfNavAllTime")
                .add("time", String.valueOf(allTime))
                .report();

    }

    public static void logSelfNavMainTime(long mainTime) {
        MapNavOmega.newEvent("selfNavMainTime")
                .add("time", String.valueOf(mainTime))
                .report();
    }

    public static void logHomepageStart(int index, String url) {
        // driver_id comes from SelfDrivingInfos at call time; dest_input_way is the raw index.
        MapNavOmega.newEvent("map_selfdriving_homepage_start")
                .add("driver_id", SelfDrivingInfos.getInstance().getDriverId())
                .add("dest_input_way", index)
                .add("source", url)
                .report();
    }
}
