/*
 * A half-screen variant of the one-key login fragment, drawn over a transparent background.
 * initView inflates its own layout and stores each child view in fields that mostly come from the
 * parent class. initListener runs the parent's wiring first, then attaches the mask, content and
 * two close-button handlers. Those handlers attach only if initView has already filled the fields,
 * because every call is null-safe and is otherwise skipped. updateView hides the title bar and
 * slides the content in, using firstDisplay so the slide runs once per fragment instance.
 */
package com.didi.unifylogin.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout

import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.api.LoginPreferredConfig
import com.didi.unifylogin.base.view.FragmentBgStyle
import com.didi.unifylogin.store.LoginStore
import com.didi.unifylogin.utils.LoginLog
import com.didi.unifylogin.utils.LoginState

/**
 * 一键登录通栏半屏版
 */
class OneKeyHalfScreenFragment : OneKeyLoginFragment() {

    private var maskView: RelativeLayout? = null
    private var normalCloseIv: ImageView? = null
    private var guideCloseIv: ImageView? = null
    /**
     * Starts true and is cleared by the first updateView call, so later refreshes don't replay the
     * slide-in.
     */
    private var firstDisplay = true

    override fun getNowState(): LoginState {
        return LoginState.STATE_ONE_KEY_HALF_SCREEN
    }

    override fun getFragmentBgStyle(): FragmentBgStyle {
        return FragmentBgStyle.TRANSPARENT_STYLE
    }

    override fun initListener() {
        super.initListener()
        maskView?.setOnClickListener {
            // Tapping the dimmed mask goes back only when no res data adapter is set or the store
            // source differs from "zhunxing". With an adapter present and that source, the tap
            // does nothing.
            if (LoginPreferredConfig.getResDataAdapter() == null || LoginStore.getInstance().getSource() != "zhunxing") {
                baseActivity.onBackPressed()
            }
        }
        // Swallow clicks on the content so they don't reach the mask behind it
        homeContentView?.setOnClickListener {
        }
        // Unlike guideCloseIv, this button goes back without notifying the adapter's listener.
        normalCloseIv?.setOnClickListener {
            baseActivity.onBackPressed()
        }
        guideCloseIv?.setOnClickListener {
            LoginLog.write(TAG, "onClose, resDataAdapter: " + LoginPreferredConfig.getResDataAdapter())
            // onClose is called only when both the adapter and its listener are non-null. In every
            // case the step below still goes back.
            LoginPreferredConfig.getResDataAdapter()?.let { npeResDataAdapter ->
                npeResDataAdapter.getListener()?.let { npeListener ->
                    npeListener.onClose()
                }
            }
            baseActivity.onBackPressed()
        }
    }

    override fun canSlide(): Boolean {
        return false
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        // attachToRoot is false, so the container only supplies layout params. If inflater is
        // null, view is null and every field below is left null.
        val view = inflater?.inflate(R.layout.login_unify_fragment_one_key_half_screen, container, false)
        maskView = view?.findViewById(R.id.mask_view)
        homeContentView = view?.findViewById(R.id.login_home_content_view)
        mLoginTopInfoView = view?.findViewById(R.id.login_top_view)
        normalCloseIv = view?.findViewById(R.id.iv_top_close)
        guideCloseIv = view?.findViewById(R.id.iv_guide_close)
        mPrePhoneText = view?.findViewById(R.id.text_pre_phone)
        mVendorInfo = view?.findViewById(R.id.tv_vendor_info)
        lawLayout = view?.findViewById(R.id.law_layout)
        lawCheckRl = view?.findViewById(R.id.rl_law)
        lawCbExtend = view?.findViewById(R.id.ll_cb_extend)
        lawCb = view?.findViewById(R.id.cb_law)
        lawLinkTv = view?.findViewById(R.id.tv_law)
        lawTipView = view?.findViewById(R.id.law_tip_view)
        optLawCheckRl = view?.findViewById(R.id.rl_optional_law)
        optLawCbExtend = view?.findViewById(R.id.ll_cb_optional_extend)
        optLawCb = view?.findViewById(R.id.cb_optional_law)
        optLawLinkTv = view?.findViewById(R.id.tv_optional_law)
        mNextButton = view?.findViewById(R.id.btn_next)
        mNewOtherWayLayout = view?.findViewById(R.id.login_unify_new_other_way_layout)
        mNewPhoneWay = view?.findViewById(R.id.login_unify_other_phone_way)
        mLoginWithProblemText = view?.findViewById(R.id.login_unify_new_problem_text)
        return view
    }

    override fun updateView() {
        super.updateView()
        titleBar.visibility = View.GONE
        if (firstDisplay) {
            // X stays at 0. Y starts at 1× the content's own height and ends at 0, so the content
            // rises from one full height below its resting place over 400 ms.
            val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
            )
            translateAnimation.duration = 400
            homeContentView.startAnimation(translateAnimation)
            firstDisplay = false
        }
    }

}
