/*
 * Sink that receives each fully formatted line from FusionLog.
 */
package com.didi.onehybrid.util.log

/**
 * 日志信息输出
 * 可选：可自行继承该接口实现转发
 */
interface FusionLogger {
    fun print(logger: String)
}
