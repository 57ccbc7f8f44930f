package com.didichuxing.unifybridge.core

/**
 * 内部数据设置获取类
 */
interface UniBridgeDataCallback {

    /**
     * 获取字体缩放比例
     *
     */
    fun fontSizeScaleFactor(): Double?

    /**
     * 获取字体设置
     */
    fun fontSizeSetting(): Int?

    /**
     * 获取系统语言
     */
    fun language(): String?
}
