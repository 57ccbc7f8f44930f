/*
 * Internal presenter contract for QR-code verification: fetching verify info, generating the code
 * and querying its status.
 */
package com.didi.unifylogin.presenter.ability

import com.didi.unifylogin.base.presenter.ILoginBasePresenter

internal interface IVerifyQrCodePresenter : ILoginBasePresenter {
    /**
     * 获取二维码信息
     */
    fun verifyInfo()

    fun generateQRCode()

    fun queryQRCodeStatus()
}
