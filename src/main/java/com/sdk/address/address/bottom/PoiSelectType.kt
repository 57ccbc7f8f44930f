package com.sdk.address.address.bottom

/**
 * Selection mode of the address page; one constant per picking flow.
 */
public enum class PoiSelectType {
    POI_SELECT, //选择出发地终点
    WAY_POINT,      //途经点
    DEPARTURE_CONFIRM,//选定起点
    DESTINATION_CONFIRM,//选定终点
    REPORT_POI, //地址纠错
}
