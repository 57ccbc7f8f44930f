/*
 * Hooks called around a JS bridge method invocation, each receiving the InvokeMessage; subclasses
 * must supply both.
 */
package com.didi.onehybrid

import com.didi.onehybrid.jsbridge.InvokeMessage
import com.didi.onehybrid.util.log.FusionLog

import kotlin.jvm.JvmField

/**
 * 自定义的HybridBridge处理
 *
 */
abstract class BridgeSetting {
    /**
     * JSBridge执行js方法之前
     */
    abstract fun beforeInvokeJSMethod(invokeMessage: InvokeMessage)

    /**
     * JSBridge执行js方法之后
     */
    abstract fun afterInvokeJSMethod(invokeMessage: InvokeMessage)

    /**
     * Shows the runtime subclass name, so anonymous implementations print their generated class
     * name.
     */
    public override fun toString(): String {
        return "BridgeSetting(" + javaClass.name + ")"
    }

    companion object {
        private const val TAG = "DEFAULT.BridgeSetting"

        /**
         * Fallback instance: the before hook does nothing and the after hook logs the message's
         * string form under TAG.
         */
        @JvmField
        val DEFAULT: BridgeSetting = object : BridgeSetting() {
            override fun beforeInvokeJSMethod(invokeMessage: InvokeMessage) {
            }

            override fun afterInvokeJSMethod(invokeMessage: InvokeMessage) {
                FusionLog.logWithTag(TAG, "afterInvokeJSMethod message is $invokeMessage")
            }
        }
    }
}
