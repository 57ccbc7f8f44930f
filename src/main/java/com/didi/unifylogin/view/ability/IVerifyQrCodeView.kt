/*
 * Login fragment view contract for a QR code flow: it receives the data of a QR code response and
 * the data of a QR code query result, and is told when to query status.
 */
package com.didi.unifylogin.view.ability

import com.didi.unifylogin.base.net.pojo.response.QRCodeResponse
import com.didi.unifylogin.base.net.pojo.response.QRResponse
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment

interface IVerifyQrCodeView : ILoginBaseFragment {
    /**
     * qrCode响应
     *
     * @param data
     */
    fun onQrCodeResponse(data: QRResponse.Data)

    /**
     * 查询qrCode响应
     *
     * @param data
     */
    fun queryQrCodeResponse(data: QRCodeResponse.Data)

    /**
     * 查询状态
     */
    fun queryStatus()
}
