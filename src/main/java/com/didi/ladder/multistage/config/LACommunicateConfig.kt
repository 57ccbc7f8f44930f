/*
 * Mutable settings for a tip tied to a tapped target view: offset from that view, show delay,
 * whether content taps or a newer tip dismiss it, shadow and animation style. targetView starts
 * null and index starts at -1.
 */
package com.didi.ladder.multistage.config

import android.view.View

class LACommunicateConfig {
    /**
     * 点击目标view
     */
    var targetView: View? = null
    /**
     * 点击目标view偏移提示文案横轴距离
     */
    var offsetX: Int = 0
    /**
     * 点击目标view偏移提示文案纵轴距离
     */
    var offsetY: Int = 0
    /**
     * 是否在播放动画中
     */
    var isPlaying: Boolean = false
    /**
     * 延迟显示文字框时间
     */
    var delayMillis: Long = 0
    /**
     * 点击内容区域后是否取消当前提示
     */
    var cancelable: Boolean = false
    /**
     * 在多条提示切换时是否自动取消上一条提示
     */
    var isAutoDismiss: Boolean = true
    /**
     * 是否显示阴影
     */
    var isShowShadow: Boolean = true
    /**
     * 动画风格
     */
    var animStyle: LACommunicateAnimStyle = LACommunicateAnimStyle.DisappearSwitch

    /**
     * 触发开场推动
     */
    var index: Int = -1;
}
