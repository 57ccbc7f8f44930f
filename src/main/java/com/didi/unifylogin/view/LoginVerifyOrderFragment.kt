/*
 * Shows a screen where the user types an order number to pass a verification step. updateView
 * picks the verification entry of type 6 from the response held in LoginStore, fills the header
 * from it and builds a help line that opens a web page when tapped. initListener keeps the confirm
 * button enabled only while the input holds text, and a click hands the typed text to the
 * presenter with the same type 6. codeError does nothing here, so a rejected code leaves the input
 * as typed.
 */
package com.didi.unifylogin.view

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.base.net.pojo.response.GetVerifyInfoResponse
import com.didi.unifylogin.base.view.AbsLoginBaseFragment
import com.didi.unifylogin.base.view.BaseViewUtil
import com.didi.unifylogin.base.view.FragmentBgStyle
import com.didi.unifylogin.presenter.VerifyPersonInfoPresenter
import com.didi.unifylogin.store.LoginStore
import com.didi.unifylogin.utils.LoginOmegaUtil
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.LoginWebUtil
import com.didi.unifylogin.utils.customview.LoginCustomButton
import com.didi.unifylogin.utils.customview.LoginTopInfoView
import com.didi.unifylogin.utils.simplifycode.LoginTextWatcher
import com.didi.unifylogin.view.ability.IVerifyPersonInfoView

/**
 * 订单号验证界面
 */
class LoginVerifyOrderFragment : AbsLoginBaseFragment<VerifyPersonInfoPresenter>(), IVerifyPersonInfoView {

    private var topView: LoginTopInfoView? = null
    private var codeInputView: EditText? = null
    private var btnConfirm: LoginCustomButton? = null

    private var orderTip: TextView? = null
    /**
     * Verification entry of type 6 chosen in updateView. It stays null until a matching entry is
     * found, and its help text and link fall back to defaults when empty.
     */
    var data: GetVerifyInfoResponse.VerifyCommentBean? = null

    override fun codeError() {
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.login_unify_fragment_verify_new_order, container, false)
        topView = view.findViewById(R.id.cod_top_info_view)
        codeInputView = view.findViewById(R.id.et_order)
        btnConfirm = view.findViewById(R.id.verify_btn_confirm)
        orderTip = view.findViewById(R.id.tv_get_order)
        return view
    }

    override fun initListener() {
        btnConfirm?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The type value 6 matches the entry picked in updateView. If codeInputView is
                // null, text is null and toString() gives the string "null", so verify always
                // receives a non-null string.
                presenter.verify(codeInputView?.text.toString(), 6)
                LoginOmegaUtil("pub_login_confirm_ck").send()
            }
        })
        codeInputView?.addTextChangedListener(object : LoginTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                // Re-evaluated after every edit, so clearing the field disables confirm again.
                setButtonEnable()
            }
        })
    }

    override fun updateView() {
        super.updateView()

        // Scans every entry and keeps the last one whose type is 6. If none matches, data keeps
        // its earlier value, and while it is null the header below is left untouched.
        for (bean in LoginStore.getInstance().getVerifyInfoResponse().list) {
            if (bean.type == 6) {
                data = bean
            }
        }

        data?.let {
            topView?.let {
                it.setTitle(data?.nextTitle)
                it.setSubTitle(data?.nextSubTitle)
                it.setSubTitleStyle(it.context, 2, 20f)
            }
        }

        showKeyBoardDelay(codeInputView, false)

        orderTip?.let {
            // A null or empty nextHelpText falls back to the bundled string resource, so the tip
            // always has text to show.
            var helpText = if (data?.nextHelpText.isNullOrEmpty()) {
                it.resources.getString(R.string.login_unify_verify_new_order_how_to_get_order)
            } else {
                data?.nextHelpText
            }

            val builder = SpannableStringBuilder()
            builder.append(helpText)
            // Both spans run from 0 to the full text length, so the entire tip is drawn in the
            // theme color and all of it is tappable.
            builder.setSpan(ForegroundColorSpan(BaseViewUtil.getThemeColor(activity, R.attr.login_unify_color_basic_theme)),
                    0,
                    builder.toString().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The link is read at tap time, so it reflects data as it stands then. A
                    // missing or empty nextHelpLink uses the fixed default page.
                    var link = if (data?.nextHelpLink.isNullOrEmpty()) {
                        "https://help.example/order-help"
                    } else {
                        data?.nextHelpLink
                    }

                    LoginWebUtil.showWebView(baseActivity, link, null, null, false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Drops the underline a ClickableSpan would otherwise draw, leaving only the
                    // theme color.
                    ds.isUnderlineText = false
                }
            }, 0, builder.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
            it.setMovementMethod(LinkMovementMethod.getInstance())
            it.setHighlightColor(Color.parseColor("#00000000"))
            it.setText(builder)
        }

    }

    private fun setButtonEnable() {
        // A non-empty input enables the button, and an empty one disables it.
        if (btnConfirm != null) {
            btnConfirm!!.setEnabled(codeInputView?.text.toString().isNotEmpty())
        }
    }

    override fun bindPresenter(): VerifyPersonInfoPresenter {
        return VerifyPersonInfoPresenter(this, context)
    }

    override fun getNowState(): LoginState {
        return LoginState.STATE_PERSON_ORDER_VERIFY
    }

    override fun getFragmentBgStyle(): FragmentBgStyle {
        return FragmentBgStyle.LOGIN_STYLE
    }
}
