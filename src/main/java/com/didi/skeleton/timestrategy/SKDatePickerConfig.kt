/*
 * Bundles the time rules, picker style and selected time for a date picker.
 */
package com.didi.skeleton.timestrategy

class SKDatePickerConfig {
    // 配置
    var timeConfig: SKTimeConfig = SKTimeConfig()

    // 样式
    var styleConfig: SKPickerStyleConfig = SKPickerStyleConfig()

    /** 当前选中的时间。 */
    var selectedMillis: Long = 0L
}
