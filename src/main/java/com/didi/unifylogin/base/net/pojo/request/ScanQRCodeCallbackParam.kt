/*
 * Scan-callback request: QRCodeBaseParam's session id and app id, plus a nullable ticket.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context

class ScanQRCodeCallbackParam(context: Context) : QRCodeBaseParam(context) {
    /**
     * 票据id
     */
    var ticket: String? = null

}
