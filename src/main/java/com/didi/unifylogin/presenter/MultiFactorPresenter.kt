/*
 * Drives a multi-factor SMS check: requestSms asks the server to send a code for messenger's cell
 * and scene, and nextOperate submits the code typed into the view. Both requests carry the verify
 * session id held in LoginStore and messenger's mfaScene, so those must be set before either call.
 * A zero errno updates messenger and the view. Other errnos end the flow through onFlowFinish(0),
 * except errno 41073 in nextOperate, which shows a code error and keeps the flow open.
 */
package com.didi.unifylogin.presenter

import android.content.Context

import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.api.LoginPreferredConfig
import com.didi.unifylogin.base.model.LoginModel
import com.didi.unifylogin.base.net.pojo.request.CommonVerifyParam
import com.didi.unifylogin.base.net.pojo.request.MfaCodeMtParam
import com.didi.unifylogin.base.net.pojo.response.BaseResponse
import com.didi.unifylogin.base.net.pojo.response.CodeMtResponse
import com.didi.unifylogin.store.LoginStore
import com.didi.unifylogin.utils.LoginOmegaUtil
import com.didi.unifylogin.utils.RsaEncryptUtil
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback
import com.didi.unifylogin.view.ability.IVerifyCodeView

class MultiFactorPresenter(view: IVerifyCodeView, context: Context) : BaseCodePresenter(view, context) {

    override fun requestSms(codeType: Int) {
        val param = MfaCodeMtParam(context, messenger.sceneNum).apply {
            // the requested code type is always sent as 0
            this.codeType = 0
            verifySessionId = LoginStore.getInstance().verifySessionId
            mfaScene = messenger.mfaScene
            // With sensitive-info encryption on, the RSA-encrypted cell is sent in place of the
            // plain cell.
            if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
                cellEncrypted = RsaEncryptUtil.getRSAData(context, messenger.cell)
            } else {
                cell = messenger.cell
            }
        }

        LoginModel.getNet(context).mfaCodeMt(param, object : LoginServiceCallback<CodeMtResponse>(view) {
            override fun handleResponse(response: CodeMtResponse): Boolean {
                when (response.errno) {
                    0 -> {
                        // Success copies the server's code type, prompt and voice-support flag
                        // onto messenger before the input state is reset.
                        setCodeType(response.code_type)
                        messenger.prompt = response.prompt
                        messenger.setVoiceSupport(response.voiceSupport)
                        view.resetCodeStatus()
                        view.showShortCompleted(R.string.login_unify_send_sms_code_success)
                        // Set only on errno 0, so it records when the last successful send
                        // happened.
                        startGetSmsTime = System.currentTimeMillis()
                        return true
                    }

                    else -> {
                        view.onFlowFinish(0)
                        return false
                    }
                }
            }
        })
    }

    override fun nextOperate() {
        view.showLoading(context.getString(R.string.login_unify_code_verifying))
        // The code is stored on messenger before the request, so it is kept whatever the reply.
        messenger.code = view.code
        val param = CommonVerifyParam(context, messenger.sceneNum).apply {
            verifySessionId = LoginStore.getInstance().verifySessionId
            verifyType = messenger.verifyType.toString()
            mfaScene = messenger.mfaScene
            code = view.code
        }

        LoginModel.getNet(context).toCommonVerify(param, object : LoginServiceCallback<BaseResponse>(view) {
            override fun handleResponse(response: BaseResponse): Boolean {
                // Every reply's errno is logged before branching, so failures are recorded as well
                // as successes.
                LoginOmegaUtil("pub_passport_mfa_sms_result_sw").add("error", response.errno).send()
                when (response.errno) {
                    0 -> {
                        view.showShortCompleted(R.string.login_unify_verify_success)
                        // -1 is passed only when the check passes; the failure branches in this
                        // class pass 0.
                        view.onFlowFinish(-1)
                        return true
                    }

                    // This errno does not end the flow: the server's error text is shown and the
                    // view enters its code-error state for another try.
                    41073 -> {
                        view.showShortCompleted(response.error)
                        view.showCodeError()
                        return true
                    }
                    else -> {
                        view.onFlowFinish(0)
                        return false
                    }
                }

            }
        })
    }

    override fun notReceiveCode() {
        view.showNoCodeDialog()
    }
}
