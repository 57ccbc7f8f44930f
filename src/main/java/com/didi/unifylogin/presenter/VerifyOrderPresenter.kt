/*
 * Checks two order numbers the user enters and, once the server accepts them, moves on to the
 * new-phone state. The cell is sent encrypted or plain according to LoginPreferredConfig, and the
 * two trimmed orders travel as a JSON array.
 */
package com.didi.unifylogin.presenter

import android.content.Context

import com.didi.one.unifylogin.login.R
import com.didi.sdk.util.UiThreadHandler
import com.didi.unifylogin.api.LoginPreferredConfig
import com.didi.unifylogin.base.model.LoginModel
import com.didi.unifylogin.base.net.pojo.request.VerifyOrderParam
import com.didi.unifylogin.base.net.pojo.response.BaseResponse
import com.didi.unifylogin.base.presenter.LoginBasePresenter
import com.didi.unifylogin.presenter.ability.IVerifyOrderPresenter
import com.didi.unifylogin.utils.LoginOmegaUtil
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.RsaEncryptUtil
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback
import com.didi.unifylogin.view.ability.IVerifyOrderView
import com.google.gson.JsonArray

class VerifyOrderPresenter(view: IVerifyOrderView, context: Context) : LoginBasePresenter<IVerifyOrderView>(view, context), IVerifyOrderPresenter {

    /**
     * Only space characters are removed, not other whitespace. So "12 34" and "1234" both become
     * "1234", count as the same order, and show the repeat error without any request.
     */
    override fun submitOrder(order1: String, order2: String) {
        val oredr1Trim = order1.replace(" ", "")
        val oredr2Trim = order2.replace(" ", "")
        if (oredr1Trim == oredr2Trim) {
            view.showOrderError(context.getString(R.string.login_unify_verify_new_order_repeat_error))
            return
        }
        view.showLoading(context.getString(R.string.login_unify_code_verifying))
        val param = VerifyOrderParam(context, messenger.sceneNum)
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.cell))
        } else {
            param.setCell(messenger.cell)
        }
        // The array has room for exactly the two orders, kept in input order.
        val orderList = JsonArray(2);
        orderList.add(oredr1Trim)
        orderList.add(oredr2Trim)
        param.setOrderList(orderList)
        LoginModel.getNet(context).verifyOrder(param, object : LoginServiceCallback<BaseResponse>(view) {
            override fun handleResponse(response: BaseResponse): Boolean {
                // The result event is logged with response.error for every reply, successful or
                // not.
                LoginOmegaUtil("pub_verify_merchant_result_sw").add("error", response.error).send()
                if (response.errno == 0) {
                    view.showShortCompleted(context.getString(R.string.login_unify_verify_success))
                    // The success toast gets 2000 ms before the state change, which is posted to
                    // the UI thread; any other errno returns false.
                    UiThreadHandler.postDelayed(object : Runnable {
                        override fun run() {
                            transform(LoginState.STATE_NEW_PHONE)
                        }
                    }, 2000)
                    return true
                } else {
                    return false
                }
            }
        })
    }
}
