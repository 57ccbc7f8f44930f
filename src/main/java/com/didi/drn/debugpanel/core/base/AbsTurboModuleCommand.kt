/*
 * Base class for turbo-module commands. execute logs the command name and params, runs the
 * subclass's doExecute with the promise wrapped in ProxyPromise, and then logs completion.
 */
package com.didi.drn.debugpanel.core.base

import android.app.Application
import com.didi.drn.DRNEngine
import com.didi.drn.util.Logger
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import org.json.JSONException

/**
 * Command抽象基类
 */
abstract class AbsTurboModuleCommand : ITurboModuleCommand {

    /**
     * Read once when the command is constructed; null if DRNEngine.currentApplication is unset at that
     * time.
     */
    val application: Application? = DRNEngine.currentApplication

    @Throws(JSONException::class)
    override fun execute(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {

        Logger.logWithTag(LOG_TAG, "cmd = ${getCommandName()}, params = $params")
        // Wrapping the promise makes map results from every subclass pass through ProxyPromise's
        // code check; a JSONException from doExecute propagates and skips the closing log.
        doExecute(reactContext, params, ProxyPromise(promise))
        Logger.logWithTag(LOG_TAG, "cmd = ${getCommandName()} 命令结束")
    }

    /**
     * 执行子类具体业务
     */
    @Throws(JSONException::class)
    abstract fun doExecute(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    )
}
