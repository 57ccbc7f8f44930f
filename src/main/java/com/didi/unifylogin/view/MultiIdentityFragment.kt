/*
 * Shows a code-entry screen for the verification entry of type 1. It submits the code as soon as
 * the CodeInputView reports the input complete, with no confirm button. updateView takes the entry
 * from LoginStore, fills the header, limits the input to phone-style keys and the allowed digits,
 * and reports a display event. A rejected code empties the cells through codeError, and a
 * configuration change resizes the input to the new screen width.
 */
package com.didi.unifylogin.view

import android.content.res.Configuration
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.base.net.pojo.response.GetVerifyInfoResponse
import com.didi.unifylogin.base.view.AbsLoginBaseFragment
import com.didi.unifylogin.base.view.FragmentBgStyle
import com.didi.unifylogin.presenter.VerifyPersonInfoPresenter
import com.didi.unifylogin.store.LoginStore
import com.didi.unifylogin.utils.LoginDisplayMetrics
import com.didi.unifylogin.utils.LoginLog
import com.didi.unifylogin.utils.LoginOmegaUtil
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.customview.CodeInputView
import com.didi.unifylogin.utils.customview.LoginTopInfoView
import com.didi.unifylogin.view.ability.IVerifyPersonInfoView

/**
 * 多身份验证界面
 */
class MultiIdentityFragment : AbsLoginBaseFragment<VerifyPersonInfoPresenter>(), IVerifyPersonInfoView {
    private var topView: LoginTopInfoView? = null
    private var codeInputView: CodeInputView? = null
    private var data: GetVerifyInfoResponse.VerifyCommentBean? = null

    /**
     * 验证码不正确情况,清空输入框内容
     */
    override fun codeError() {
        codeInputView?.clearCode()
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.login_unify_fragment_verify_idcard, container, false)
        topView = view.findViewById(R.id.cod_top_info_view)
        codeInputView = view.findViewById(R.id.login_unify_code_input)

        return view
    }

    override fun initListener() {
        codeInputView?.setInputCompleteListener(object : CodeInputView.InputCompleteListener {
            override fun onInputComplete(code: String) {
                // Type 1 matches the entry chosen in updateView, and each completed entry triggers
                // its own verify call.
                presenter.verify(code, 1)
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Converts the new width from dp to pixels despite the variable name. For example, density
        // 2.0 and screenWidthDp 360 give 720, which getAdaptWidth then turns into the width handed
        // to the input.
        val dp = (LoginDisplayMetrics.getDensity(context) * newConfig.screenWidthDp).toInt()
        val width = LoginDisplayMetrics.getAdaptWidth(context, dp)
        codeInputView?.updateView(width)
    }

    override fun updateView() {
        super.updateView()

        // The last entry with type 1 wins. With no match, data keeps its prior value, and while it
        // is null the block below is skipped.
        for (bean in LoginStore.getInstance().getVerifyInfoResponse().list) {
            if (bean.type == 1) {
                data = bean
            }
        }

        data?.let {
            topView?.let {
                it.setTitle(data?.nextTitle)
                it.setSubTitle(data?.nextSubTitle)
                it.setSubTitleStyle(it.context, 2, 20f)
            }
            codeInputView?.let {
                // Input type and digits are applied only when an entry was found.
                it.setInputType(InputType.TYPE_CLASS_PHONE)
                it.setDigits(getString(R.string.login_unify_str_verification_digits))
            }

            // Sent on every updateView that has an entry, not once per screen.
            LoginOmegaUtil("pub_passport_mfa_name_sw").send()
        }

        LoginLog.write(TAG + "updateView")
        // Focuses the first code cell, at index 0, rather than the input as a whole.
        showKeyBoardDelay(codeInputView?.getCodeView(0), false)
    }

    override fun bindPresenter(): VerifyPersonInfoPresenter {
        return VerifyPersonInfoPresenter(this, context)
    }

    override fun getNowState(): LoginState {
        return LoginState.STATE_MULTI_IDENTITY
    }

    override fun getFragmentBgStyle(): FragmentBgStyle {
        return FragmentBgStyle.LOGIN_STYLE
    }
}
