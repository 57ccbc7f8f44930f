/*
 * Passenger shield status response carrying the scrolling bar text and color, shield level, scene,
 * animation type and a json string, with no custom equality.
 */
package com.didi.sdk.safetyguard.net.passenger.respone;

import com.didi.sdk.safetyguard.net.BaseResponse;

public class ShieldStatusResponse extends BaseResponse<ShieldStatusResponse> {
    /** 滚动bar文字内容 */
    public String content;
    /** 滚动bar颜色 */
    public String color;
    /**  1：结束后5秒盾牌消失2：接单后到达行程开始盾牌都是常亮3：各功能在进行中盾牌是闪的 */
    public int level;
    /** 场景ID，1-接单流程出现;2-行程开始流程出现 */
    public int sceneId;
    /** 出现盾牌的动画类型 1-常亮 2-闪烁 */
    public int animationType;
    public String json;
}
