/*
 * Gson-parsed reply with a request id, a trace id, a time and the login type names; the three
 * strings default to empty and the list to null.
 */
package com.didi.unifylogin.base.net.pojo.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LoginTypeResponse : BaseResponse(), Serializable {

    @SerializedName("requestid")
    var requestId: String? = ""

    @SerializedName("traceid")
    var traceId: String? = ""

    @SerializedName("time")
    var time: String? = ""

    @SerializedName("login_type_list")
    var loginTypeList: List<String>? = null
}
