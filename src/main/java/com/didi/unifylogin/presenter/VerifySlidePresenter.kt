/*
 * Runs a slider check with the HM verify SDK and posts a passed result to the login server.
 * toSlide opens the slider, and its callback sends code 0 results to verifySlideRes. The server
 * reply then moves on to messenger.nextState, reopens the slider through toSlide for 41055, or
 * fails. The messenger's held password is cleared for every slider code other than 0 and for every
 * server errno other than 0 and 41055.
 */
package com.didi.unifylogin.presenter

import android.content.Context
import com.didi.unifylogin.base.model.LoginModel
import com.didi.unifylogin.base.net.pojo.request.VerifySlideParam
import com.didi.unifylogin.base.net.pojo.response.BaseResponse
import com.didi.unifylogin.base.presenter.LoginBasePresenter
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment
import com.didi.unifylogin.presenter.ability.IVerifySlidePresenter
import com.didi.unifylogin.utils.LoginLog
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.RsaEncryptUtil
import com.didi.unifylogin.utils.SlideCodeUtil
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback
import com.didichuxing.dfbasesdk.hmverify.HMVerifySDKWrapper
import com.didichuxing.security.hmverify.slider.HMSliderVerifyCallback
import com.didichuxing.security.hmverify.slider.HMSliderVerifyData
import com.didichuxing.security.hmverify.slider.HMSliderVerifyParam

class VerifySlidePresenter(view: ILoginBaseFragment, context: Context) : LoginBasePresenter<ILoginBaseFragment>(view, context), IVerifySlidePresenter {

    override fun toSlide(param: HMSliderVerifyParam) {
        HMVerifySDKWrapper.startVerify(param,
                object : HMSliderVerifyCallback {
                    override fun onData(data: HMSliderVerifyData) {
                        // The log line records the ticket and randstr, which are the same two
                        // values verifySlideRes later sends to the server.
                        LoginLog.write(TAG, "HMSliderVerifyData: { code:${data.code}, message:${data.message}, ticket:${data.ticket}, randstr:${data.randstr} }")
                        // Code 0 sends the result to the server. Code 2 only hides the loading
                        // view and keeps the user on the current page. Any other code falls back
                        // to the captcha page. A slider left or not passed drops the password held for it.
                        if (data.code != 0) messenger.setHeldPassword(null)
                        when (data.code) {
                            0 -> {
                                // randstr and ticket are passed on unchanged from the SDK result.
                                // This is the only path in toSlide that contacts the login server.
                                verifySlideRes(data.randstr, data.ticket)
                            }
                            2 -> {
                                view.hideLoading()
                            }
                            else -> {
                                transform(LoginState.STATE_CAPTCHA)
                            }
                        }
                    }
                }
        )
    }

    /**
     * Builds the request from messenger.sceneNum, the RSA-encrypted messenger.cell, and the
     * slider's randstr and ticket.
     */
    override fun verifySlideRes(randStr: String, ticket: String) {
        val param = VerifySlideParam(context, messenger.sceneNum)
                .setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.cell))
                .setSliderRandStr(randStr)
                .setSliderTicket(ticket)
        LoginModel.getNet(context).verifySlider(param,
                object : LoginServiceCallback<BaseResponse>(view) {
                    override fun handleResponse(response: BaseResponse?): Boolean {
                        response?.run {
                            when (response.errno) {
                                0 -> {
                                    // Moves to the state stored in messenger.nextState and leaves
                                    // the held password in place.
                                    transform(messenger.nextState)
                                    return true
                                }
                                41055 -> {
                                    // 弹滑块验证码
                                    toSlide(SlideCodeUtil.getVerifyParam(context))
                                    // The held password is not cleared here, unlike the else
                                    // branch. The new slider's result comes back through toSlide's
                                    // onData.
                                    return true
                                }
                                else -> {
                                    // Any other errno drops the held password and returns false.
                                    messenger.setHeldPassword(null)
                                    return false
                                }
                            }
                        }
                        // Reached only when the response is null.
                        return false
                    }
                })
    }
}
