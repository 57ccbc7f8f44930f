/*
 * Reuses the one-key login screen to bind a phone number to a third-party account. It first lets
 * OneKeyLoginFragment build the view and listeners. It then replaces the click handling of the
 * other-phone link and the next button, and rewrites the header, button and link texts for
 * binding. updateView also marks the messager as needing a bind and sets the third-party bind
 * scene.
 */
package com.didi.unifylogin.view

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.base.net.LoginScene
import com.didi.unifylogin.utils.LangLoginUtil
import com.didi.unifylogin.utils.LoginLog
import com.didi.unifylogin.utils.LoginOmegaUtil
import com.didi.unifylogin.utils.LoginState

/**
 * 三方账号一键绑定手机号界面
 */
class OneKeyBindFragment : OneKeyLoginFragment() {

    override fun initListener() {
        super.initListener()
        // Set after super.initListener, so it replaces any listener the parent put on this view,
        // because a View keeps a single click listener.
        mNewPhoneWay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                LoginOmegaUtil("pub_authorized_login_bind_othernumber_ck")
                        .add("social", messenger?.channel)
                        .send()
                // Moves to the state for binding a different third-party phone.
                presenter.transform(LoginState.STATE_BIND_THIRD_PHONE)
            }
        })

        mNextButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // policy_state reports 1 when isAgreeLaw is true and 0 otherwise. The click still
                // calls nextOperate in both cases.
                var isAgree: Boolean = if (isAgreeLaw) {
                    true
                } else {
                    false
                }
                LoginOmegaUtil("pub_authorized_login_oauth_ck")
                        .add("policy_state", if (isAgree) "1" else "0")
                        .add("social", messenger?.channel)
                        .send()
                presenter.nextOperate()
            }
        })

    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View {
        return super.initView(inflater, container)
    }

    override fun setOtherClause(textSpannedLaw: SpannableStringBuilder?) {
        // Empties any text the builder already holds before the parent adds to it.
        textSpannedLaw?.clear()
        super.setOtherClause(textSpannedLaw)
    }

    override fun updateView() {
        super.updateView()
        // Runs after super.updateView, so these header, link and button settings override the
        // parent's.
        mLoginTopInfoView.setLogoShow(false)
        mLoginTopInfoView.setTitle(LangLoginUtil.getString(context, R.string.login_unify_one_key_bind_title))
        mLoginTopInfoView.setSubTitleStyle(context, 3, 30f)
        mLoginTopInfoView.setSubTitle(LangLoginUtil.getString(context, R.string.login_unify_one_key_bind_subtitle))
        mNewOtherWayLayout?.setVisibility(View.VISIBLE)
        mLoginWithProblemText.setVisibility(View.GONE)
        mNewPhoneWay.setText(LangLoginUtil.getString(context, R.string.login_unify_one_key_bind_other_phone))
        mNextButton.setBtnText(LangLoginUtil.getString(context, R.string.login_unify_one_key_bind_btn_text))
        // Marks the messager as needing a bind and switches it to the third-party bind scene.
        messager?.setNeedBind(true)
        messager.setScene(LoginScene.SCENE_THIRD_ONE_BIND_LOGIN)
        LoginLog.write(TAG + "updateView")
    }

    override fun getNowState(): LoginState {
        return LoginState.STATE_THIRD_ONE_KEY_BIND
    }
}
