/*
 * Gson-parsed QR-code status reply: status and message come under "data", and ticket sits at the
 * top level; status stays -1 when absent.
 */
package com.didi.unifylogin.base.net.pojo.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class QRCodeStatusResponse : BaseResponse() {

    @SerializedName("data")
    var data: Data? = null
    var ticket: String? = null

    class Data : Serializable {
        var status: Int = -1
        var message: String? = null
    }
}
