package com.didi.sdk.safetyguard.net.driver.bean;

import java.io.Serializable;

/**
 * 车主侧盾牌信息
 */
public class DrvShieldInfoBean implements Serializable {
    // 滚动bar文字内容
    public String content;
    // 滚动bar颜色
    public String color;
    // 场景ID，1-接单流程出现;2-行程开始流程出现
    public int sceneId;
    // 滚动时间 s
    public int showDuration;
    // 盾牌是否闪烁 1：不闪烁 2：闪烁
    public int animationType;
    /** 出现盾牌的状态，格式为1,2,3 或n 代表全部，
     * 1：接单后到达 2：行程开始到行程结束
     **/
    public String shieldStatus;
}
