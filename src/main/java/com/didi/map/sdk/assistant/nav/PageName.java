/*
 * String constants naming the page the host app is showing, plus a mapping from these internal
 * names to the labels used in Omega reporting. getPageNameForOmega is a plain switch: each known
 * constant maps to a fixed label, PAGE_CRUISE maps to itself, and anything else, PAGE_NONE
 * included, falls through to "none".
 */
package com.didi.map.sdk.assistant.nav;

public class PageName {

    //普通地图页面
    public static final String PAGE_CRUISE = "page_cruise";
    //乘客端在home页
    public static final String PAGE_PSNGER_MAIN = "psnger_main";
    //自驾在home页
    public static final String PAGE_SELF_DRIVING_HOME = "main_page";
    //自驾在推荐点页面
    public static final String PAGE_SELF_DRIVING_REC = "rec_page";
    //自驾搜索生成路线页面
    public static final String PAGE_SELF_DRIVING_SUG = "sug_page";
    //自驾报备页面
    public static final String PAGE_SELF_DRIVING_REPORT = "self_driving_report";
    //导航页面
    public static final String PAGE_SELF_NAVIGATION = "navi_page";
    //自驾导航页面报备页面
    public static final String PAGE_SELF_NAVIGATION_REPORT = "self_navigation_report";
    //导航页的设置抽屉页打开
    public static final String PAGE_SELF_NAVIGATION_QUICKSETTINGS = "self_navigation_quicksettings";
    //poi页面
    public static final String PAGE_POI_DETAIL = "poi_page";
    //外层页面
    public static final String PAGE_NONE = "none";


    /**
     * For example, "navi_page" returns "fullnavi" and an unrecognised "foo" returns "none". A null
     * argument throws NullPointerException, because a switch on a String calls hashCode on it.
     */
    public static String getPageNameForOmega(String internalName){

        switch (internalName){
            case PAGE_SELF_DRIVING_HOME:
                return "homepage";
            case PAGE_SELF_DRIVING_REPORT:
                return "driving_report";
            case PAGE_SELF_NAVIGATION:
                return "fullnavi";
            case PAGE_SELF_NAVIGATION_REPORT:
                return "navi_report";
            case PAGE_SELF_NAVIGATION_QUICKSETTINGS:
                return "quick_setting";
            case PAGE_SELF_DRIVING_REC:
                return "recommend";
            case PAGE_SELF_DRIVING_SUG:
                return "textsearch";
            case PAGE_CRUISE:
                return PAGE_CRUISE;
            case PAGE_PSNGER_MAIN:
                return "sixfive_homepage";
            case PAGE_POI_DETAIL:
                return "poi_detail";
            default:
                return "none";
        }
    }
}
