package com.sdk.address.address.confirm.departure;

/**
 * PoiSelectOCEstimateSpanConfig
 * <p>
 * 预估价文案中 span 部分的配置
 */
public class PoiSelectOCEstimateSpanConfig {

    // span 部分起始位置
    public int startIndex;

    // span 部分结束位置
    public int endIndex;

    // span 部分内容
    public String text;

    // span 部分的颜色
    public int color;
}
