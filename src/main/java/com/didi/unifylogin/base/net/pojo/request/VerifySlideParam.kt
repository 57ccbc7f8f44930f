/*
 * Chainable request for checking a slider challenge, built on BaseParam rather than
 * BaseSensitiveParam. It carries the encrypted phone number plus the ticket and random string
 * returned by the slider callback, and all three start as empty strings.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VerifySlideParam(context: Context, scene: Int) : BaseParam(context, scene), Serializable {
    /**
     * 加密手机号
     */
    @SerializedName("cell_encrypted")
    private var cellEncrypted = ""

    /**
     * 滑块验证码回调中返回的ticket
     */
    @SerializedName("slider_ticket")
    private var sliderTicket = ""

    /**
     * 滑块验证码回调中返回的randstr
     */
    @SerializedName("slider_randstr")
    private var sliderRandStr = ""

    /**
     * Like the two setters below, this turns a null argument into an empty string and returns
     * this; for example, setSliderTicket(null).setSliderRandStr(s) leaves sliderTicket empty.
     */
    fun setCellEncrypted(cellEncrypted: String?): VerifySlideParam {
        this.cellEncrypted = if (cellEncrypted == null) "" else cellEncrypted
        return this
    }

    fun setSliderTicket(sliderTicket: String?): VerifySlideParam {
        this.sliderTicket = if (sliderTicket == null) "" else sliderTicket
        return this
    }

    fun setSliderRandStr(sliderRandStr: String?): VerifySlideParam {
        this.sliderRandStr = if (sliderRandStr == null) "" else sliderRandStr
        return this
    }
}
