/*
 * Open base for QR-code requests that fixes the undefined login scene and adds a session id;
 * subclasses add their own ticket fields.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import com.didi.unifylogin.base.net.LoginScene
import com.google.gson.annotations.SerializedName

open class QRCodeBaseParam(context: Context) : BaseParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum()) {

    /**
     * 扫码登录会话ID
     */
    @SerializedName("session_id")
    var sessionId: String? = null

    /**
     * Replaces the inherited appid; unlike the chainable setters elsewhere, it returns nothing.
     */
    fun setAppId(appid:Int) {
        this.appid = appid
    }

}
