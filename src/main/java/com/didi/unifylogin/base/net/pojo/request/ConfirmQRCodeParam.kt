/*
 * Request body for confirming a QR-code login; it adds a ticket and device identifiers to the
 * session id and app id inherited from QRCodeBaseParam.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import com.google.gson.annotations.SerializedName

class ConfirmQRCodeParam(context: Context) :QRCodeBaseParam(context) {
    /**
     * 确认扫码登录前提供的票据
     */
    var ticket: String? = null

    /**
     * Serialized under its own field name, while clientImei below is renamed to client_imei.
     */
    var imei: String? = null

    @SerializedName("client_imei")
    var clientImei: String? = null
}
