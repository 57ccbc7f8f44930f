/*
 * Runs a QR-code verification step through three network calls, each of which reads the verify
 * session id from LoginStore. generateQRCode fetches a code and passes it to the view.
 * queryQRCodeStatus reports the code's status to the view. verifyInfo submits the verification and
 * hands the success response to handToken. Each callback returns true when it dealt with the
 * response itself. On a listed error code it shows a toast and, after 2000 ms, navigates away.
 */
package com.didi.unifylogin.presenter

import android.content.Context
import android.text.TextUtils
import com.didi.one.unifylogin.login.R
import com.didi.sdk.util.UiThreadHandler
import com.didi.unifylogin.base.manager.LoginFragmentManager
import com.didi.unifylogin.base.model.LoginModel
import com.didi.unifylogin.base.net.pojo.request.QRVerifyParam
import com.didi.unifylogin.base.net.pojo.request.VerifyPersonInfoParam
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse
import com.didi.unifylogin.base.net.pojo.response.QRCodeResponse
import com.didi.unifylogin.base.net.pojo.response.QRResponse
import com.didi.unifylogin.base.presenter.LoginBasePresenter
import com.didi.unifylogin.presenter.ability.IVerifyQrCodePresenter
import com.didi.unifylogin.store.LoginStore
import com.didi.unifylogin.utils.LangLoginUtil
import com.didi.unifylogin.utils.LoginOmegaUtil
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback
import com.didi.unifylogin.view.ability.IVerifyQrCodeView
import java.io.IOException

class VerifyQrCodePresenter(view: IVerifyQrCodeView, context: Context) : LoginBasePresenter<IVerifyQrCodeView>(view, context), IVerifyQrCodePresenter {

    /**
     * Shows the loading view, then requests a QR code for messenger.sceneNum and the current
     * verify session; every nonzero errno ends in a toast and a delayed navigation.
     */
    override fun generateQRCode() {
        view.showLoading(null)
        val param = QRVerifyParam(context, messenger.sceneNum)
        param.setVerifySessionId(LoginStore.getInstance().verifySessionId)
        LoginModel.getNet(context).generateQRCode(param,
                object : LoginServiceCallback<QRResponse>(view) {
                    override fun handleResponse(response: QRResponse): Boolean {
                        when (response.errno) {
                            0 -> {
                                // When errno is 0 but data is null, this block is skipped and
                                // control reaches the final return false.
                                response.data?.let {
                                    view.onQrCodeResponse(response.data)
                                    return true
                                }
                            }
                            // The toast falls back to the localized network error string whenever
                            // response.error is null or empty, so a message is shown either way.
                            41072 -> {
                                // 提示后返回输入手机号页
                                view.showShortToast(
                                        if (TextUtils.isEmpty(response.error))
                                            LangLoginUtil.getString(context, R.string.login_unify_net_error_new)
                                        else
                                            response.error)
                                // The 2000 ms delay keeps the toast visible before the page
                                // changes. This branch differs from the else branch only in moving
                                // to STATE_INPUT_PHONE instead of popping the back stack.
                                UiThreadHandler.postDelayed({ LoginFragmentManager.transform(null, LoginState.STATE_INPUT_PHONE, view) }, 2000L)
                                return true
                            }
                            else -> {
                                // 提示后返回上一页
                                view.showShortToast(
                                        if (TextUtils.isEmpty(response.error))
                                            LangLoginUtil.getString(context, R.string.login_unify_net_error_new)
                                        else
                                            response.error)
                                // Pops the activity's fragment back stack once the toast has had
                                // 2000 ms on screen.
                                UiThreadHandler.postDelayed({ view.getBaseActivity().supportFragmentManager.popBackStack() }, 2000L)
                                return true
                            }
                        }
                        // Reached only when errno is 0 with null data.
                        return false
                    }
                })
    }


    /**
     * Uses the same scene and session parameters as generateQRCode but shows no loading view, and
     * only errno 41072 leads to navigation.
     */
    override fun queryQRCodeStatus() {
        val param = QRVerifyParam(context, messenger.sceneNum)
        param.setVerifySessionId(LoginStore.getInstance().verifySessionId)
        LoginModel.getNet(context).queryQRCodeStatus(param, object : LoginServiceCallback<QRCodeResponse>(view) {

            // Runs the base failure handling first and then calls the view's queryStatus(), so an
            // IOException is passed back to the view rather than dropped here.
            override fun onFailure(e: IOException?) {
                super.onFailure(e)
                view.queryStatus()
            }

            override fun handleResponse(response: QRCodeResponse): Boolean {
                when (response.errno) {
                    0 -> {
                        response.data?.let {
                            view.queryQrCodeResponse(response.data)
                            return true
                        }
                    }
                    41072 -> {
                        // 提示后返回输入手机号页
                        view.showShortToast(
                                if (TextUtils.isEmpty(response.error))
                                    LangLoginUtil.getString(context, R.string.login_unify_net_error_new)
                                else
                                    response.error)
                        UiThreadHandler.postDelayed({ LoginFragmentManager.transform(null, LoginState.STATE_INPUT_PHONE, view) }, 2000L)
                        return true
                    }
                    else -> {
                        // nothing to do
                        return false

                    }
                }
                // Reached only when errno is 0 with null data. Other unlisted codes return false
                // from the else branch, and this presenter does not navigate for them.
                return false
            }
        })
    }

    /**
     * Shows loading and submits a person-info verification for the same verify session with verify
     * type "8". The scene comes from getSceneNum(), where the two QR calls read
     * messenger.sceneNum.
     */
    override fun verifyInfo() {
        view.showLoading(null)
        val param = VerifyPersonInfoParam(context, getSceneNum()).setVerifySessionId(LoginStore.getInstance().verifySessionId)
                .setVerifyType(8.toString())
        LoginModel.getNet(context).verifyPersonInfo(param,
                object : LoginServiceCallback<BaseLoginSuccessResponse>(view) {
                    override fun handleResponse(response: BaseLoginSuccessResponse): Boolean {
                        // The result event is sent for every response before the errno check, with
                        // the raw errno as its error value, so failed results are recorded too.
                        LoginOmegaUtil("pub_passport_mfa_verify_result_sw")
                                .add("verify_type", "device_lock")
                                .add("error", response.errno)
                                .send()
                        if (response.errno == 0) {
                            view.showShortCompleted(context.getString(R.string.login_unify_login_success))
                            // handToken receives the whole success response. A nonzero errno
                            // returns false with no toast or navigation from this presenter.
                            handToken(response)
                            return true
                        } else {
                            return false
                        }
                    }
                })
    }
}
