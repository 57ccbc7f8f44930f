/*
 * Login-flow screen where the user proves account ownership by typing two order numbers. initView
 * inflates the layout and caches its views, and initListener wires them: each edit re-checks
 * whether the confirm button may be enabled, and confirm hands both raw field texts to the
 * presenter's submitOrder. The presenter reports rejection back through showOrderError, which
 * marks only the second field. A later edit in that field clears that marking. updateView fills
 * the texts: a subtitle with a 45-day date window, the two field labels, and a help line whose
 * trailing part is a tappable link.
 */
package com.didi.unifylogin.view

import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.base.view.AbsLoginBaseFragment
import com.didi.unifylogin.base.view.BaseViewUtil
import com.didi.unifylogin.base.view.FragmentBgStyle
import com.didi.unifylogin.presenter.VerifyOrderPresenter
import com.didi.unifylogin.presenter.ability.IVerifyOrderPresenter
import com.didi.unifylogin.utils.LoginOmegaUtil
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.LoginWebUtil
import com.didi.unifylogin.utils.customview.LoginCustomButton
import com.didi.unifylogin.utils.customview.LoginTopInfoView
import com.didi.unifylogin.utils.simplifycode.LoginTextWatcher
import com.didi.unifylogin.view.ability.IVerifyOrderView
import java.util.Calendar

class VerifyOrderFragment : AbsLoginBaseFragment<IVerifyOrderPresenter>(), IVerifyOrderView {
    private var orderOneTv: TextView? = null
    private var orderOneEt: EditText? = null
    private var orderTwoTv: TextView? = null
    private var orderTwoEt: EditText? = null
    /**
     * Container whose background switches between the normal and the error drawable.
     */
    private var orderTwoBorderLl: LinearLayout? = null
    /**
     * Kept INVISIBLE rather than GONE when hidden, so showing an error does not shift the layout.
     */
    private var orderTwoErrorTv: TextView? = null
    private var getOrderTv: TextView? = null

    override fun getNowState(): LoginState {
        return LoginState.STATE_MERCHANT_VERIFY
    }

    override fun getFragmentBgStyle(): FragmentBgStyle {
        return  FragmentBgStyle.LOGIN_STYLE
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        val rootView = inflater?.inflate(R.layout.login_unify_fragment_verify_order, container, false)

        // mLoginTopInfoView and mNextButton are base-class fields, so assigning them here lets the
        // inherited subtitle and button logic act on this layout.
        mLoginTopInfoView = rootView?.findViewById<LoginTopInfoView>(R.id.v_top_info)
        orderOneTv = rootView?.findViewById<TextView>(R.id.tv_order_one)
        orderOneEt = rootView?.findViewById<EditText>(R.id.et_order_one)
        orderTwoTv = rootView?.findViewById<TextView>(R.id.tv_order_two)
        orderTwoEt = rootView?.findViewById<EditText>(R.id.et_order_two)
        orderTwoBorderLl = rootView?.findViewById<LinearLayout>(R.id.ll_order_two_border)
        orderTwoErrorTv = rootView?.findViewById<TextView>(R.id.tv_error)
        mNextButton = rootView?.findViewById<LoginCustomButton>(R.id.btn_confirm)
        getOrderTv = rootView?.findViewById<TextView>(R.id.tv_get_order)
        mLoginTopInfoView?.setSubTitleStyle(context, 2, 20f)

        return rootView
    }

    override fun initListener() {
        super.initListener()

        // Any change in the first field re-evaluates the button. There is no error state to reset
        // here because errors are only shown on the second field.
        orderOneEt?.addTextChangedListener(object : LoginTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                setButtonEnable()
            }
        })

        orderTwoEt?.addTextChangedListener(object : LoginTextWatcher() {
            override fun afterTextChanged(s: Editable?) {

                // The drawable is reset only while an error is showing, so ordinary typing does
                // not rebind the background on every keystroke.
                if (orderTwoErrorTv != null && orderTwoErrorTv!!.visibility == View.VISIBLE) {
                    orderTwoErrorTv!!.visibility = View.INVISIBLE
                    orderTwoBorderLl?.setBackgroundResource(R.drawable.login_unify_edit_layout_bg)
                }

                setButtonEnable()
            }
        })

        mNextButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                LoginOmegaUtil("pub_login_confirm_ck").send()
                // Arguments go in on-screen order (first field, then second), and the texts are
                // passed unchecked beyond the non-empty test that enables the button.
                presenter.submitOrder(orderOneEt?.text.toString(), orderTwoEt?.text.toString())
            }

        })
    }

    override fun bindPresenter(): IVerifyOrderPresenter {
        return VerifyOrderPresenter(this, context)
    }

    /**
     * Sets the message and the error border together; typing in the second field reverses both.
     */
    override fun showOrderError(error: String) {
        if (orderTwoErrorTv != null) {
            orderTwoErrorTv!!.visibility = View.VISIBLE
            orderTwoErrorTv!!.text = error
            orderTwoBorderLl?.setBackgroundResource(R.drawable.login_unify_edit_error_layout_bg)
        }
    }

    override fun updateView() {
        super.updateView()
        // subtitle shows the range from 45 days ago up to today
        val date = Calendar.getInstance()
        // Calendar months are zero-based, hence the +1. This formats today before the date is
        // moved back.
        val firstOrderTime = String.format(resources.getString(R.string.login_unify_verify_order_time_format),
                date.get(Calendar.YEAR), (date.get(Calendar.MONTH) + 1),
                date.get(Calendar.DAY_OF_MONTH))
        // Calendar is lenient by default, so a day-of-month below 1 rolls into earlier months. For
        // example, March 10 becomes day -35, which normalizes to January 24 in a non-leap year.
        date.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH) - 45)
        val secondOrderTime = String.format(resources.getString(R.string.login_unify_verify_order_time_format),
                date.get(Calendar.YEAR), (date.get(Calendar.MONTH) + 1),
                date.get(Calendar.DAY_OF_MONTH))
        // The earlier date is passed first, so the subtitle reads from 45 days ago to today.
        setTopViewSubTitle(String.format(resources.getString(R.string.login_unify_verify_new_order_subtitle), secondOrderTime, firstOrderTime))
        // Both labels come from the same format string, with only the order index 1 or 2
        // differing.
        orderOneTv?.text = String.format(resources.getString(R.string.login_unify_verify_new_order_order_number), 1)
        orderTwoTv?.text = String.format(resources.getString(R.string.login_unify_verify_new_order_order_number), 2)

        getOrderTv?.run {
            val span = SpannableStringBuilder()
            val func = resources.getString(R.string.login_unify_verify_new_order_explain_purpose)
            val link = resources.getString(R.string.login_unify_verify_new_order_how_to_get_order)
            span.append(func)
            span.append(link)
            // Colour and click spans both cover func.length to the end, so only the appended link
            // text is styled. For example, a 10-char purpose text and a 6-char link give the range
            // 10 to 16.
            span.setSpan(ForegroundColorSpan(BaseViewUtil.getThemeColor(activity,R.attr.login_unify_color_basic_theme))
                    , func.length, span.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    LoginWebUtil.showWebView(baseActivity, "https://help.example/p/verify-order" , null, null, false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    //去除超链接的下划线
                    ds.isUnderlineText = false
                }
            }, func.length, span.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Without a movement method the ClickableSpan would draw but never receive taps.
            movementMethod = LinkMovementMethod.getInstance() //开始响应点击事件
            highlightColor = Color.parseColor("#00000000")
            text = span
        }
    }

    /**
     * The button is enabled only when both fields are non-empty. Clearing either field disables it
     * again.
     */
    private fun setButtonEnable() {
        val check1 = orderOneEt?.text.toString().isNotEmpty()
        val check2 = orderTwoEt?.text.toString().isNotEmpty()
        mNextButton.isEnabled =  check1 && check2
    }

}
