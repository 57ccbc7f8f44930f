package com.didi.unifylogin.utils

/**
 * Describes styling for the start to end index range of text.
 */
class TextConfig {
    var text: String? = null      // 需要被超布局的text
    var color: String? = null      // 颜色
    var fontSize = 0        // Size
    var start = 0               // 开始下标
    var end = 0                 // 结束下标
}
