/*
 * Shows the one-key login screen, where the user confirms a phone number read from
 * OneKeyLoginHelper and its carrier instead of typing one. initView inflates the layout and binds
 * its widgets, initListener wires the "other number" link, and updateView fills the number and
 * carrier and registers a login-type callback that onDestroy clears again. setOtherClause adds the
 * number-login agreement and a PIS clause to the agreement text, each with its own colour and
 * click span. User actions are passed to the presenter built in bindPresenter.
 */
package com.didi.unifylogin.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.view.AbsLoginHomeFragment;
import com.didi.unifylogin.callback.CallbackManager;
import com.didi.unifylogin.component.ThirdPartLoginView;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;
import com.didi.unifylogin.presenter.OneKeyLoginPresenter;
import com.didi.unifylogin.presenter.ability.IOneKeyLoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LangLoginUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.customview.LoginTipView;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;
import com.didi.unifylogin.view.ability.IOneKeyLoginView;

public class OneKeyLoginFragment extends AbsLoginHomeFragment<IOneKeyLoginPresenter> implements IOneKeyLoginView {

    /**
     * Holds the phone number from the one-key model; it is filled in updateView only when a model
     * exists.
     */
    protected TextView mPrePhoneText;
    /**
     * Carrier line, set visible in updateView only when a one-key model is present.
     */
    protected TextView mVendorInfo;
    protected View mNewOtherWayLayout;
    /**
     * Clicking it logs an event and asks the presenter to switch to entering a different number.
     */
    protected TextView mNewPhoneWay;

    /**
     * 设置当前属于哪一个状态，{@link LoginState}
     * 例如本页面是一键登录状态，则返回{@link LoginState#STATE_ONE_KEY}
     *
     * @return 该LoginFragment所属的状态
     */
    @Override
    public LoginState getNowState() {
        return LoginState.STATE_ONE_KEY;
    }

    /**
     * Only "CMCC" and "CUCC" are matched, ignoring case; any other value, null included, falls
     * through to the telecom string.
     */
    public String getVendorName(String vendorLaw) {
        if ("CMCC".equalsIgnoreCase(vendorLaw)) {
            return getResources().getString(R.string.login_unify_china_mobile);
        }
        if ("CUCC".equalsIgnoreCase(vendorLaw)) {
            return getResources().getString(R.string.login_unify_china_unicom);
        }
        return getResources().getString(R.string.login_unify_china_telecom);
    }

    @Override
    public void initListener() {
        super.initListener();

        // This needs mNewPhoneWay to have been bound by initView first; otherwise this call throws
        // a NullPointerException.
        mNewPhoneWay.setOnClickListener(view -> {
                    // The event's login_type is "popuplogin" in half-screen mode and "normal"
                    // otherwise, with the login source attached.
                    final boolean isHalfScreen = LoginFragmentManager.isHalfScreen();
                    new LoginOmegaUtil("pub_passport_app_login_other_number_ck")
                            .add("login_type", isHalfScreen ? "popuplogin" : "normal")
                            .add("source", LoginStore.getInstance().getSource())
                            .send();
                    presenter.editPhone();
                }
        );
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup contentView) {
        // The layout is inflated with attachToRoot false, so the caller decides where the returned
        // root goes. Most fields assigned below are declared in the base class, not in this class.
        View rootView = inflater.inflate(R.layout.login_unify_fragment_one_key, contentView, false);
        mLoginTopInfoView = rootView.findViewById(R.id.login_top_view);
        homeContentView = rootView.findViewById(R.id.login_home_content_view);
        mPrePhoneText = rootView.findViewById(R.id.text_pre_phone);
        mVendorInfo = rootView.findViewById(R.id.tv_vendor_info);

        lawLayout = rootView.findViewById(R.id.law_layout);
        lawCheckRl = rootView.findViewById(R.id.rl_law);
        lawCbExtend = rootView.findViewById(R.id.ll_cb_extend);
        lawCb = rootView.findViewById(R.id.cb_law);
        lawLinkTv = rootView.findViewById(R.id.tv_law);
        lawTipView = rootView.findViewById(R.id.law_tip_view);
        optLawCheckRl = rootView.findViewById(R.id.rl_optional_law);
        optLawCbExtend = rootView.findViewById(R.id.ll_cb_optional_extend);
        optLawCb = rootView.findViewById(R.id.cb_optional_law);
        optLawLinkTv = rootView.findViewById(R.id.tv_optional_law);

        mNextButton = rootView.findViewById(R.id.btn_next);

        mNewOtherWayLayout = rootView.findViewById(R.id.login_unify_new_other_way_layout);
        mNewPhoneWay = rootView.findViewById(R.id.login_unify_other_phone_way);
        mLoginWithProblemText = rootView.findViewById(R.id.login_unify_new_problem_text);
        mThirdPartLoginView = rootView.findViewById(R.id.third_part_login);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the callback registered in updateView, so it no longer calls the presenter after
        // the fragment is gone.
        CallbackManager.Companion.setLoginTypeCallback(null);
    }

    public OneKeyLoginFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // 重新进入一键登录，一键登录重试记录清零
        OneKeyLoginHelper.setTokenFailureCount(0);
    }

    @Override
    public void setOtherClause(SpannableStringBuilder spannableString) {
        super.setOtherClause(spannableString);
        // On null, the base call still runs, but neither clause is added and the law layout's
        // visibility is left unchanged.
        if (spannableString == null) {
            return;
        }
        final OneKeyPhoneModel phoneModel = OneKeyLoginHelper.getOneKeyPhone();

        // The phone-number clause is added only when the model exists and its agreement name is non-empty.
        // Otherwise only the PIS clause below is appended.
        if (phoneModel != null && !TextUtils.isEmpty(phoneModel.getProtocolName())) {
            // Example: if the text already has 10 characters, the appended "、《name》" starts at
            // index 10, and start becomes 11, so the span skips the separator. If the text is
            // empty, start becomes the length of the "agree" prefix, so only 《name》 is coloured
            // and clickable.
            int start = spannableString.toString().length();
            String str;
            if (start > 0) {
                //在《用户协议》、《隐私政策》后添加“、《本机号码一键登录服务协议》”
                str = String.format("、《%s》", phoneModel.getProtocolName());
            } else {
                //"同意"+"《本机号码一键登录服务协议》"
                str = getString(R.string.login_unify_str_agree) + String.format("《%s》", phoneModel.getProtocolName());
            }
            if (start > 0) {
                start += 1;
            } else {
                start += getString(R.string.login_unify_str_agree).length();
            }
            spannableString.append(str);
            final ClickableSpan phoneLawSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // A click with no protocol URL does nothing and logs nothing.
                    if (!TextUtils.isEmpty(phoneModel.getProtocolUrl())) {
                        CertificationController.loadLawStatus(getActivity(), phoneModel.getProtocolUrl());
                        new LoginOmegaUtil("pub_pas_one_click_login_law_link_ck").add("law_link", phoneModel.getOperatorName()).send();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint paint) {
                    // Drops the default ClickableSpan underline while keeping the colour set by
                    // the foreground span.
                    paint.setUnderlineText(false);
                }
            };
            // Both spans cover from start to the current end, which is exactly the text appended
            // above.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(LoginPreferredConfig.getLawHintTextColorId())), start, spannableString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(phoneLawSpan, start, spannableString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        // Hint text priority is the configured string first, then the configured resource id when
        // it is not -1, then the localized default.
        String pisLawHint = LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_one_key_login_third_policy);
        if (!TextUtils.isEmpty(LoginPreferredConfig.getPISHint())) {
            pisLawHint = LoginPreferredConfig.getPISHint();
        } else if (LoginPreferredConfig.getPISHintResId() != -1) {
            pisLawHint = getString(LoginPreferredConfig.getPISHintResId());
        }
        // Same offset rule as the phone clause: when text already exists, the "、" prefix is added,
        // and start2 moves past it so the separator stays unstyled.
        int start2 = spannableString.toString().length();
        if (start2 > 0) {
            start2 = start2 + 1;
            pisLawHint = "、" + pisLawHint;
        }
        spannableString.append(pisLawHint);
        final ClickableSpan pisLawSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The URL from the policy listener wins; the static configured PIS URL is tried
                // only when there is no listener or it returns an empty URL. If both are empty,
                // the click does nothing.
                if (LoginPreferredConfig.getPolicyListener() != null) {
                    String isUrl = LoginPreferredConfig.getPolicyListener().getPISUrl();
                    if (!TextUtils.isEmpty(isUrl)) {
                        CertificationController.loadLawStatus(getActivity(), isUrl);
                        new LoginOmegaUtil("pub_pas_one_click_login_law_link_ck").add("law_link", isUrl).send();
                        return;
                    }
                }

                if (!TextUtils.isEmpty(LoginPreferredConfig.getPISUrl())) {
                    String isUrl = LoginPreferredConfig.getPISUrl();
                    CertificationController.loadLawStatus(getActivity(), isUrl);
                    new LoginOmegaUtil("pub_pas_one_click_login_law_link_ck").add("law_link", isUrl).send();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                paint.setUnderlineText(false);
            }
        };
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(LoginPreferredConfig.getLawHintTextColorId())), start2, spannableString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(pisLawSpan, start2, spannableString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Shows the agreement area only when the finished text is non-empty.
        lawLayout.setVisibility(spannableString.toString().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateView() {
        super.updateView();
        // Third-party login entries are always hidden on this screen after the base update.
        hideThirdPartyView();
        final OneKeyPhoneModel oneKeyPhoneModel = OneKeyLoginHelper.getOneKeyPhone();
        // Without a model, the number and carrier views keep whatever they showed before.
        if (oneKeyPhoneModel != null) {
            mPrePhoneText.setText(oneKeyPhoneModel.getPhone());
            mVendorInfo.setText(String.format(
                    LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_login_vendor),
                    getVendorName(oneKeyPhoneModel.getVendor()))
            );
            mVendorInfo.setVisibility(View.VISIBLE);
        }

        mLoginWithProblemText.setVisibility(LoginPreferredConfig.isShowLoginWithProblem() ? View.VISIBLE : View.GONE);

        CallbackManager.Companion.setLoginTypeCallback(new CallbackManager.LoginTypeCallback() {
            @Override
            public void onSuccess() {
                // When the server's list of available login types no longer contains "onekey", the
                // presenter is told to leave this login type.
                if (!LoginStore.getInstance().getAvailableLoginType().contains("onekey")) {
                    presenter.loginTypeNotAvailable();
                }
            }
        });
    }

    @Override
    public void setVendor(String vendor) {

    }

    @Override
    public void setPhone(String number) {

    }

    @Override
    public void setVendorLaw(String vendorLaw) {

    }

    @Override
    public IOneKeyLoginPresenter bindPresenter() {
        // Each call creates a new presenter bound to this view and the fragment's current context.
        return new OneKeyLoginPresenter(this, getContext());
    }
}
