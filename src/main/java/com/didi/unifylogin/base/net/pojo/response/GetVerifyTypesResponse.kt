/*
 * Gson-parsed reply listing the verification types for a multi-factor check: page title and
 * subtitle, help text and link, a map of string lists under set_cell_desc, and per-type Data
 * entries under both verify_types and verify_comment.
 */
package com.didi.unifylogin.base.net.pojo.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GetVerifyTypesResponse : BaseResponse(), Serializable {

    // title
    @SerializedName("mfa_title")
    var title: String? = null
    @SerializedName("mfa_sub_title")
    var subTitle: String? = null

    // help
    var help: String? = null
    @SerializedName("help_link")
    var helpLink: String? = null

    @SerializedName("set_cell_desc")
    var setCellDesc: Map<String, List<String>>? = null

    @SerializedName("verify_types")
    var data: List<Data>? = null

    @SerializedName("verify_comment")
    var verifyComments: List<Data>? = null

    /**
     * Declared inner, so each Data holds a reference to the enclosing response, which is itself
     * Serializable; type and bizCode stay -1 when the JSON omits them.
     */
    inner class Data : Serializable {
        @SerializedName("type")
        var type: Int = -1

        @SerializedName("biz_code")
        var bizCode: Int = -1

        @SerializedName("access_token")
        var accessToken: String? = null

        @SerializedName("face_session_id")
        var faceSessionId: String? = null

        @SerializedName("session_id")
        var sessionId: String? = null

        @SerializedName("content")
        var content: String? = null

        @SerializedName("next_title")
        var nextTitle: String? = null

        @SerializedName("next_sub_title")
        var nextSubTitle: String? = null

        @SerializedName("next_help_text")
        var nextHelpText: String? = null

        @SerializedName("next_help_link")
        var nextHelpLink: String? = null
    }

}
