/*
 * Drives the screen where the user picks how to prove who they are: it fetches the available
 * verification types, then routes the chosen type to a face, identity, bank card, order or code
 * check. There are two fetch paths. getVerifyTypes serves ordinary scenes, and
 * getCommonVerifyTypes serves the multi-factor scene; most handlers branch on messenger.scene the
 * same way. State is shared through messenger and LoginStore: toVerify records verifyType,
 * verifyFace records the face session id, and toCommonVerify later sends both.
 */
package com.didi.unifylogin.presenter

import android.content.Context
import android.view.View

import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.api.LoginPreferredConfig
import com.didi.unifylogin.base.manager.LoginFragmentManager
import com.didi.unifylogin.base.model.LoginModel
import com.didi.unifylogin.base.net.LoginScene
import com.didi.unifylogin.base.net.pojo.request.CommonVerifyParam
import com.didi.unifylogin.base.net.pojo.request.GetVerifyTypesParam
import com.didi.unifylogin.base.net.pojo.request.MfaCodeMtParam
import com.didi.unifylogin.base.net.pojo.response.BaseResponse
import com.didi.unifylogin.base.net.pojo.response.CodeMtResponse
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse
import com.didi.unifylogin.base.presenter.LoginBasePresenter
import com.didi.unifylogin.listener.ListenerManager
import com.didi.unifylogin.listener.LoginListeners
import com.didi.unifylogin.listener.pojo.FaceParam
import com.didi.unifylogin.presenter.ability.ISelectVerifyTypePresenter
import com.didi.unifylogin.store.LoginStore
import com.didi.unifylogin.utils.CertificationController
import com.didi.unifylogin.utils.LoginOmegaUtil
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.RsaEncryptUtil
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback
import com.didi.unifylogin.view.ability.ISelectVerifyTypeView

class SelectVerifyTypePresenter(view: ISelectVerifyTypeView, context: Context) : LoginBasePresenter<ISelectVerifyTypeView>(view, context), ISelectVerifyTypePresenter {

    /**
     * Requests the types for the phone number in messenger. The cell is RSA-encrypted when
     * sensitive-info encryption is configured and sent plainly otherwise, and the LoginStore token
     * goes along as the ticket.
     */
    override fun getVerifyTypes() {
        val param = GetVerifyTypesParam(context, messenger.sceneNum)
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.cell))
        } else {
            param.setCell(messenger.cell)
        }
        view.showLoading(null)
        param.setTicket(LoginStore.getInstance().token)
        LoginModel.getNet(context).getVerifyTypes(param, object : LoginServiceCallback<GetVerifyTypesResponse>(view) {
            override fun handleResponse(response: GetVerifyTypesResponse): Boolean {
                // On errno 0 the list is filled; a null data field becomes an empty list, so
                // refreshTypes never receives null.
                if (response.errno == 0) {

                    // The help link is written only when the reply carries a non-empty one; an
                    // empty one leaves messenger's current link untouched.
                    if (!response.helpLink.isNullOrEmpty()) {
                        messenger.setHelpLink(response.helpLink)
                    }

                    if (response.data != null) {
                        view.refreshTypes(response.data!!)
                    } else {
                        view.refreshTypes(emptyList())
                    }
                    return true
                } else if (response.errno == 41009) {
                    // Errno 41009 is answered with an info dialog. Its button logs a click event
                    // and leaves through view.goBack, while the display event is logged as soon as
                    // the dialog is shown.
                    view.showInfoDialog(context.getString(R.string.login_unify_verify_dialog_not_find_account_title),
                            context.getString(R.string.login_unify_verify_dialog_not_find_account_message),
                            context.getString(R.string.login_unify_verify_dialog_know_button), object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            LoginOmegaUtil("pub_unable_retrieve_account_popup_ok_ck").send()
                            view.goBack()
                        }
                    })
                    LoginOmegaUtil("pub_unable_retrieve_account_popup_sw").send()
                    return true
                }
                return false
            }
        })
    }

    /**
     * Multi-factor variant of getVerifyTypes: it adds the verify session id from LoginStore and
     * messenger.mfaScene to the same request.
     */
    override fun getCommonVerifyTypes() {
        val param = GetVerifyTypesParam(context, messenger.sceneNum)
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.cell))
        } else {
            param.setCell(messenger.cell)
        }
        param.setVerifySessionId(LoginStore.getInstance().verifySessionId)
        param.setMfaScene(messenger.mfaScene)
        view.showLoading(null)
        param.setTicket(LoginStore.getInstance().token)
        LoginModel.getNet(context).getCommonVerifyTypes(param, object : LoginServiceCallback<GetVerifyTypesResponse>(view) {
            override fun handleResponse(response: GetVerifyTypesResponse): Boolean {
                // Here errno 0 does not refresh a list: it shows response.error as a long toast
                // and ends the flow with -1. Errno 41096 passes the whole response to the view,
                // and any other errno ends the flow with 0.
                when (response.errno) {
                    0 -> {
                        view.showLongToast(response.error)
                        view.onFlowFinish(-1)
                        return true
                    }
                    41096 -> {
                        view.refreshResponse(response)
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


    /**
     * Starts the face check through the registered face listener. The multi-factor scene uses the
     * type's faceSessionId, other scenes use its sessionId, and the chosen value is what gets
     * stored on messenger after success.
     */
    private fun verifyFace(type: GetVerifyTypesResponse.Data) {
        val sessionId = if (messenger.scene == LoginScene.SCENE_MULTI_FACTOR) {
            type.faceSessionId
        } else {
            type.sessionId
        }
        ListenerManager.getFaceListener().callFaceListener(FaceParam().setSessionId(sessionId).setAccessToken(type.accessToken).apply { bizCode = type.bizCode }, object : LoginListeners.FaceCallback {
            override fun onResult(resultCode: Int) {
                LoginOmegaUtil("pub_change_phone_face_result_sw").send()
                // Result codes 0 through 9 count as success. setSessionId must run before
                // toCommonVerify, which reads messenger.sessionId as the face session id.
                if (resultCode in 0..9) {
                    messenger.setSessionId(sessionId)
                    if (messenger.scene == LoginScene.SCENE_MULTI_FACTOR) {
                        toCommonVerify()
                    } else {
                        transform(LoginState.STATE_NEW_PHONE)
                    }
                } else {
                    // Every other code logs a failure event. Only 101 also shows a timeout message
                    // and reloads the types for the current scene; other failure codes do nothing
                    // more.
                    LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast")
                    when (resultCode) {
                        // face verification timed out
                        101 -> {
                            view.showError(R.string.login_unify_request_timeout)
                            if (messenger.scene == LoginScene.SCENE_MULTI_FACTOR) {
                                getCommonVerifyTypes()
                            } else {
                                getVerifyTypes()
                            }

                        }
                    }
                }
            }
        })
    }

    private fun verifyIdentity() {
        transform(LoginState.STATE_CHECK_IDENTITY)
    }

    private fun verifyBankCard() {
        CertificationController.checkFourElements(view.baseActivity, messenger)
    }

    /**
     * Only the multi-factor scene requests a code here before moving on; other scenes switch
     * straight to the code state.
     */
    private fun verifyCode() {
        if (messenger.scene == LoginScene.SCENE_MULTI_FACTOR) {
            requestCodeMt()
        } else {
            transform(LoginState.STATE_CODE)
        }
    }

    /**
     * Asks the server for a code of codeType 0 in the multi-factor session, using the same
     * encrypted-or-plain cell rule as the type requests.
     */
    private fun requestCodeMt() {
        val param = MfaCodeMtParam(context, messenger.sceneNum)
        param.codeType = 0
        param.verifySessionId = LoginStore.getInstance().verifySessionId
        param.mfaScene = messenger.mfaScene
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.cellEncrypted = RsaEncryptUtil.getRSAData(context, messenger.cell)
        } else {
            param.cell = messenger.cell
        }
        view.showLoading(null)
        LoginModel.getNet(context).mfaCodeMt(param, object : LoginServiceCallback<CodeMtResponse>(view) {
            override fun handleResponse(response: CodeMtResponse): Boolean {
                if (response.errno == 0) {
                    // On success the code type, prompt and voice support are copied to messenger
                    // before the state change. The SMS-sent toast appears only when code_type is
                    // 0.
                    messenger.codeType = response.code_type
                    messenger.prompt = response.prompt
                    messenger.setVoiceSupport(response.voiceSupport)
                    if (response.code_type == 0) {
                        // 短信验证码
                        view.showShortCompleted(R.string.login_unify_send_sms_code_success)
                    }
                    // Switches from the view's current state straight to the code state through
                    // LoginFragmentManager.
                    LoginFragmentManager.direcTransform(view.nowState, LoginState.STATE_CODE, view)
                    return true
                } else {
                    view.onFlowFinish(0)
                    return false
                }
            }
        })
    }

    /**
     * Sends the final multi-factor verification. verifyType comes from toVerify and faceSessionId
     * from the id verifyFace stored, so this call must follow both. Success shows a toast and ends
     * the flow with -1; failure ends it with 0.
     */
    override fun toCommonVerify() {
        val param = CommonVerifyParam(context, messenger.sceneNum)
        param.verifySessionId = LoginStore.getInstance().verifySessionId
        param.mfaScene = messenger.mfaScene
        param.faceSessionId = messenger.sessionId
        param.verifyType = messenger.verifyType.toString()
        LoginModel.getNet(context).toCommonVerify(param, object : LoginServiceCallback<BaseResponse>(view) {

            override fun handleResponse(response: BaseResponse): Boolean {
                return if (response.errno == 0) {
                    view.showShortCompleted(R.string.login_unify_verify_success)
                    view.onFlowFinish(-1)
                    true
                } else {
                    view.onFlowFinish(0)
                    false
                }
            }
        })
    }

    override fun toVerify(data: GetVerifyTypesResponse.Data) {
        // verifyType is stored before branching, so it is set even for a type that matches no
        // branch; such a type triggers nothing else.
        messenger.verifyType = data.type
        when (data.type) {
            // face
            1 -> {
                // Type 1 in the retrieve scene goes to the identity check instead of the face
                // check.
                if (messenger.scene == LoginScene.SCENE_RETRIEVE) {
                    verifyIdentity()
                } else {
                    verifyFace(data)
                }
            }
            // order
            3 -> {
                verifyOrder()
            }
            // bank card
            2 -> {
                verifyBankCard()
            }
            // verification code
            4, 5 -> {
                verifyCode()
            }
        }
    }

    private fun verifyOrder() {
        transform(LoginState.STATE_MERCHANT_VERIFY)
    }
}
