package com.didi.map.sdk.assistant.driver.cruise;

import com.didi.map.sdk.assistant.action.bean.EndPoiData;

/**
 * 巡航的回调
 * <p>
 * 不需要关心的回调，不必实现
 */
public class CruiseCallBack {
    /**
     * 模糊解析
     */
    public void onObscureResult(String text) {
    }

    /**
     * 精确定位的信息
     */
    public void onExactResult(EndPoiData.BaseInfo baseInfo) {
    }
}
