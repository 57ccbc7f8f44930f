/*
 * Holds a settings result made of authorization and subscription maps keyed by string.
 */
package com.didichuxing.unifybridge.core.module.bean

/**
 * 数据 Model
 */
interface GetSettingData {
    /**
     * Both maps default to empty, not null.
     */
    data class Result(
        /**
         * 授权设置
         */
        val authSetting: Map<String, Any> = emptyMap(),
        /**
         * 订阅消息设置
         */
        val subscriptionsSetting: Map<String, Any> = emptyMap()
    )
}
