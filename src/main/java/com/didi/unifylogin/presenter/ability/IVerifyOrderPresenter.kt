/*
 * Presenter contract that submits an order id and its token for verification.
 */
package com.didi.unifylogin.presenter.ability

import com.didi.unifylogin.base.presenter.ILoginBasePresenter

interface IVerifyOrderPresenter : ILoginBasePresenter {

    fun submitOrder(orderId: String, orderToken: String)
}
