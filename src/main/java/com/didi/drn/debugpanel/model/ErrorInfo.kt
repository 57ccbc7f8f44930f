package com.didi.drn.debugpanel.model

import androidx.annotation.Keep

/**
 * 错误消息
 */
@Keep
class ErrorInfo {
    var sourceType = "" // 错误来源
    var title = "" // 错误标题
    var message = "" // 错误原因等内容
    /**
     * -1 means no capture time was recorded.
     */
    var timestamp: Long = -1 // 错误捕获时间戳
    var route: String? = null // 路由上下文
    var stack: List<Any>? = null // 堆栈信息
    var extra: String? = null
}
