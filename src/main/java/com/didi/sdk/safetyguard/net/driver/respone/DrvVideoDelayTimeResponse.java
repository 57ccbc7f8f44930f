/*
 * Driver-side response that adds one integer, videoDelayDuration, to the common BaseResponse
 * fields.
 */
package com.didi.sdk.safetyguard.net.driver.respone;

import com.didi.sdk.safetyguard.net.BaseResponse;

public class DrvVideoDelayTimeResponse extends BaseResponse<DrvVideoDelayTimeResponse> {
    /** 行程中控点击秒判开启失败和延迟了解之后弹窗的开启视频状态 1 ： 弹窗间隔30秒2 ： 不弹窗*/
    public int videoDelayDuration;
}
