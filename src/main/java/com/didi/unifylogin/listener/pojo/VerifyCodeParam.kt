/*
 * Mutable holder for a context and current phone number, with an optional map and a scene-switch
 * flag that default to null and false.
 */
package com.didi.unifylogin.listener.pojo

import android.content.Context

data class VerifyCodeParam(var context: Context, var currentTel: String) {
    var map: Map<String, Any>? = null
    var isSpecialSceneNeedSwitch = false
}
