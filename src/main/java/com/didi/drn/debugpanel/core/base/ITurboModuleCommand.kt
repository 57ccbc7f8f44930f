package com.didi.drn.debugpanel.core.base

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import org.json.JSONException

/**
 * TurboModuleCommand接口
 */
interface ITurboModuleCommand {

    /**
     * 获取cmd名称
     */
    fun getCommandName(): String

    /**
     * 执行
     * @param reactContext ReactContext
     * @param params 入参
     * @param promise Promise
     */
    @Throws(JSONException::class)
    fun execute(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    )
}
