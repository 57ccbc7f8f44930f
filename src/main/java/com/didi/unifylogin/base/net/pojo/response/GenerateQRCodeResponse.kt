/*
 * Gson maps the reply's "data" object into Data, which carries the QR-code redirect and the
 * session id; all three stay null when the JSON lacks them.
 */
package com.didi.unifylogin.base.net.pojo.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GenerateQRCodeResponse : BaseResponse() {

    @SerializedName("data")
    var data: Data? = null

    class Data : Serializable {
        @SerializedName("qr_code_redirect")
        var qrCodeRedirect: String? = null

        @SerializedName("session_id")
        var sessionId: String? = null
    }

}
