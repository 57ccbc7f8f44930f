package com.didi.beatles.im.access.msg

import com.google.gson.annotations.SerializedName

/**
 * 运营下发的消息体 T4
 */

data class OperationMsgT4(
        val title: String? = null,
        val content: String? = null,
        val image: String? = null,
        @SerializedName("image_decorate")
        val imageDecorate: String? = null,
        var imageHeight: Int = 0,
        var imageWidth: Int = 0
)
