/*
 * Request body for generating a QR code, built with the undefined login scene; it carries an imei
 * and a redirect value.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import com.didi.unifylogin.base.net.LoginScene
import com.google.gson.annotations.SerializedName

class GenerateQRCodeParam(context: Context) : BaseParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum()) {

    var imei: String? = null

    @SerializedName("qr_code_redirect")
    var qrCodeRedirect:String? = null

    /**
     * Read-only access to the inherited appid; QRCodeBaseParam offers the matching setter.
     */
    fun getAppId(): Int {
        return appid
    }
}
