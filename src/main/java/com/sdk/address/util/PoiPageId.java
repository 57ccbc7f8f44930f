/*
 * Defines page-id constants 101 to 107 and a single process-wide current page id that callers set
 * and read through static accessors. getEntrancePageName turns an entrance page type into the name
 * string for that page.
 */
package com.sdk.address.util;

import com.sdk.poibase.PoiSelectParam;

public class PoiPageId {
    /**
     * 页面id 标记
     */

    //poi选择 —— 打开poi选择页面
    public static final int PAGE_ID_101 = 101;
    //poi选择 —— 设置poi（查找详情poi信息）
    public static final int PAGE_ID_102 = 102;
    //poi反查 —— 打开poi反查页面
    public static final int PAGE_ID_103 = 103;
    //poi反查 —— 设置poi（查找详情poi信息）
    public static final int PAGE_ID_104 = 104;
    //检查sug结果 —— 输入框检查确认页面上展示sug结果
    public static final int PAGE_ID_105 = 105;
    //poi选择 —— (添加标签、家、公司 返回时)展示poi选择页面
    public static final int PAGE_ID_106 = 106;
    //补点 —— 提交、反馈补点
    public static final int PAGE_ID_107 = 107;

    /**
     * Holds -1 until setCurrentPageId is first called. It is static and unsynchronised, so it
     * holds whatever id any caller set last.
     */
    public static int currentPageId = -1;

    public static int getCurrentPageId() {
        return currentPageId;
    }

    public static void setCurrentPageId(int currentPageId) {
        PoiPageId.currentPageId = currentPageId;
    }

    /**
     * 根据入口页面类型得到入口页面名称
     */
    public static String getEntrancePageName(PoiSelectParam poiSelectParam) {
        // Types 1 to 4 replace the default name; any other type returns confirmEntrancePage
        // unchanged. This is the same mapping as PoiSelectUtils.getEntrancePage.
        String result = poiSelectParam.confirmEntrancePage;

        switch (poiSelectParam.entranceDepartureConfirmPageType) {
            case 1:
                result = "startdestination";
                break;
            case 2:
                result = "checkpage";
                break;
            case 3:
                result = "orderblock";
                break;
            case 4:
                result = "airportpage";
                break;
        }
        return result;
    }
}
