package com.didi.ladder.multistage.config

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/**
 * Shared look settings for a stage; the colors are stored as hex strings.
 */
class LAStageBaseConfig {
    var isFullScreen: Boolean = false
    /**
     * 状态切换动画是否带渐变效果
     */
    var isAnimated: Boolean = true
    /**
     * 状态切换动画时长
     */
    var animDuration: Long = 300
    /**
     * 背景色
     */
    var backgroundColor: String = DEFAULT_BACKGROUND_COLOR
    /**
     * 背景色渐变方向
     */
    var gradientOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT
    /**
     * 背景色下内容背景色
     */
    var contentBackgroundColor: String = DEFAULT_CONTENT_BACKGROUND_COLOR
    /**
     * 边框圆角
     */
    var cornerRadius: Int = 0
    /**
     * 线条label配置
     */
    var labels: List<String> = emptyList()
    /**
     * 状态栏 可点击
     */
    var clickable: Boolean = true
    /**
     * 文字颜色
     */
    var textColor = Color.WHITE
    /**
     * 标签栏配置
     */
    var barConfig: LABarConfig = LABarConfig()

    /**
     * 背景阴影
     */
    var shadowConfig: LAShadowConfig = LAShadowConfig()

    /**
     * 底部展示阴影
     */
    var isShadowVisible = false

    /**
     * A change of the panel's height (after its first layout) sets the content height again and
     * moves back to the current stage.
     */
    var isAdjustOnSizeChanged = true

    /**
     * 内容区域顶部内边距
     */
    var paddingTop: Int = 0

    /**
     * 标签状态点击提示业务参数
     */
    var communicateConfig: LACommunicateConfig? = null
}
