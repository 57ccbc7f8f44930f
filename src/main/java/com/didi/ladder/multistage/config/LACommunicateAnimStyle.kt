/*
 * Tip-switching animation styles; LACommunicateConfig defaults to DisappearSwitch, which fades
 * tips out.
 */
package com.didi.ladder.multistage.config

enum class LACommunicateAnimStyle {
    /**
     * 只实现箭头和背景平移动画，未见更新动画
     */
    Switch,
    /**
     * 点击过程中更新状态内容，渐隐消失最终平移到新的位置出现
     */
    UpdateContentSwitch,
    /**
     * 点击当前提示框，渐隐消失
     */
    DisappearSwitch,
    /**
     * 拉伸切换
     */
    StretchSwitch,
}
