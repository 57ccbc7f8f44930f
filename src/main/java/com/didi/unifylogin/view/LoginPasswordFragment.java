/*
 * Password-login screen that reads a password, checks it locally and hands it to an
 * ILoginPasswordPresenter, which does the actual login, password recovery and switching to another
 * login method. initView binds the layout's views to fields, and updateView and initListener then
 * configure and wire those fields, so initView has to run before either of them. The showPwd flag
 * is shared between updateView, which starts the field masked, and PasswordModeListener, which
 * switches between masked and plain text. The presenter reports results back through the view
 * methods: setChangeWay, setPassword and showPwdError. A rejected password is shown as an error
 * message and a shake, after which the field is cleared and the message is hidden.
 */
package com.didi.unifylogin.view;

import android.animation.Animator;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.view.AbsLoginExtendedFragment;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.base.view.FragmentBgStyle;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.presenter.LoginPasswordPresenter;
import com.didi.unifylogin.presenter.ability.ILoginPasswordPresenter;
import com.didi.unifylogin.utils.KeyboardHelper;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.PasswordUtils;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.simplifycode.LoginTextWatcher;
import com.didi.unifylogin.view.ability.ILoginPwdView;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * 密码登录Fragment.
 */
public class LoginPasswordFragment extends AbsLoginExtendedFragment<ILoginPasswordPresenter> implements ILoginPwdView {

    /**
     * Password field read by the confirm button, re-checked on each edit, and emptied through
     * setPassword after an error shake.
     */
    protected EditText inputPasswordEt;
    protected TextView forgetPasswordTv;
    protected ImageView pwdModeHide;
    protected ImageView pwdModeShow;
    protected TextView changeWayTv;
    protected TextView changeWayEnTv;
    protected View otherWayDivider;

    /**
     * Error message and the two edit containers changed by showPwdError: the relative container
     * gets the error background and the outer layout is shaken.
     */
    protected TextView mPwdErrorText;
    protected View mPwdEditLayout, mPwdEditRelative;

    /**
     * True while the password shows as plain text; false matches the masking applied in
     * updateView, and only PasswordModeListener changes it.
     */
    protected boolean showPwd = false;

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_PASSWORD;
    }

    @Override
    public void clearFocus() {
        inputPasswordEt.clearFocus();
    }

    @Override
    public FragmentBgStyle getFragmentBgStyle() {
        return FragmentBgStyle.LOGIN_STYLE;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_password, container, false);
        mNextButton = (LoginCustomButton) view.findViewById(R.id.btn_unify_login_confirm_password);
        inputPasswordEt = (EditText) view.findViewById(R.id.et_unify_login_input_password);
        forgetPasswordTv = (TextView) view.findViewById(R.id.tv_unify_login_forget_password);
        pwdModeHide = (ImageView) view.findViewById(R.id.iv_unify_login_password_hide);
        pwdModeShow = (ImageView) view.findViewById(R.id.iv_unify_login_password_show);
        changeWayTv = (TextView) view.findViewById(R.id.tv_unify_login_change_way);
        changeWayEnTv = (TextView) view.findViewById(R.id.tv_unify_login_change_way_en);
        otherWayDivider = view.findViewById(R.id.view_unify_login_other_divider);
        mPwdEditLayout = view.findViewById(R.id.pwd_edit_layout);
        mPwdErrorText = (TextView) view.findViewById(R.id.login_unify_pwd_error_text);
        mPwdEditRelative = view.findViewById(R.id.pwd_edit_relative);
        return view;
    }

    @Override
    public void updateView() {
        super.updateView();

        // The typeface is reset and masking is applied here, so the field starts hidden, which
        // agrees with the initial showPwd of false.
        inputPasswordEt.setTypeface(Typeface.DEFAULT);
        inputPasswordEt.setTransformationMethod(new PasswordTransformationMethod());
        // The hint is formatted with the minimum length from PasswordUtils.getMinDigit(true).
        inputPasswordEt.setHint(getString(R.string.login_unify_set_password_tips, PasswordUtils.getMinDigit(true)));

        // The skip action appears only when skipping is supported and the messenger does not
        // require binding.
        if (LoginPreferredConfig.isSupportJump() && !messenger.isNeedBind()) {
            setTitleBarRightVisible(true);
            setTitleBarRightText(getString(R.string.login_unify_jump));
            setTitleBarRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goJump();
                }
            });
        }
        // The secure keyboard is attached only if the config enables it and the activity supplies
        // one; otherwise the normal input method is used.
        if (LoginPreferredConfig.isEnableSafeKeyboard() && baseActivity.getKeyboard() != null) {
            baseActivity.getKeyboard().register(inputPasswordEt);
        }
        showKeyBoardDelay(inputPasswordEt, true);

        setTopViewSubTitle(getString(R.string.login_unify_login_with_di_passport));

        forgetPasswordTv.setVisibility(LoginPreferredConfig.isShowForgetPwd() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListener() {

        // 下一步按钮监听
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is dismissed before the empty check, so a tap with an empty field
                // still hides the keyboard and then does nothing else.
                if (KeyboardHelper.isInputMethodShow(context)) {
                    KeyboardHelper.hideInputMethod(context, contentView);
                }
                String password = inputPasswordEt.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    return;
                }

                LoginLog.write(TAG + " confirmBtn click");
                // The config decides which presenter call receives the raw password; the click
                // event is sent after either call.
                if (LoginPreferredConfig.isEnableReplayPrevention()) {
                    presenter.preventReplayPasswordLogin(password);
                } else {
                    presenter.passwordLogin(password);
                }

                new LoginOmegaUtil("pub_login_confirm_ck").send();
            }
        });

        // An optional touch listener registered under the key "password" replaces default touch
        // handling; it is skipped when the map or the key is missing, and the stored object must
        // be a View.OnTouchListener or the cast fails.
        if (ListenerManager.getNextBtnTouchListeners() != null && ListenerManager.getNextBtnTouchListeners().get("password") != null) {
            mNextButton.setOnTouchListener((View.OnTouchListener) ListenerManager.getNextBtnTouchListeners().get("password"));
        }

        // 忘记密码按钮监听
        forgetPasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginLog.write(TAG + " forgetPasswordTv click");
                presenter.forgetPwd();
                new LoginOmegaUtil("tone_p_x_pswdinp_forget_ck").send();
            }
        });

        // 输入框监听
        inputPasswordEt.addTextChangedListener(new LoginTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String password = editable.toString();
                // The confirm button is enabled only while PasswordUtils.isValid accepts the text;
                // this also runs when setPassword("") clears the field.
                mNextButton.setEnabled(PasswordUtils.isValid(password));
            }
        });

        // 显示密码模式切换按钮
        pwdModeHide.setOnClickListener(new PasswordModeListener());
        // The two icons get separate listener instances, but they share state through the
        // fragment's showPwd field.
        pwdModeShow.setOnClickListener(new PasswordModeListener());
        inputPasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        changeWayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.changeLoginWay();
            }
        });
        changeWayEnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.changeLoginWay();
            }
        });
        super.initListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter repeats its captcha check on every resume, including when returning from
        // another screen.
        presenter.captchaCheck();

    }

    @Override
    public ILoginPasswordPresenter bindPresenter() {
        return new LoginPasswordPresenter(this, context);
    }

    @Override
    public void setChangeWay(String changeWayText) {
        changeWayTv.setText(changeWayText);
        changeWayEnTv.setText(changeWayText);
        // Empty text hides both labels and the divider. Otherwise the variant is chosen by whether
        // WsgSecInfo.W(context) contains "en": that variant hides the divider, while the other
        // variant shows the divider only when forget-password is enabled.
        if (!TextUtils.isEmpty(changeWayText)) {
            if (WsgSecInfo.W(context).contains("en")) {
                changeWayTv.setVisibility(View.GONE);
                otherWayDivider.setVisibility(View.GONE);
                changeWayEnTv.setVisibility(View.VISIBLE);
            } else {
                changeWayTv.setVisibility(View.VISIBLE);
                otherWayDivider.setVisibility(LoginPreferredConfig.isShowForgetPwd() ? View.VISIBLE : View.GONE);
                changeWayEnTv.setVisibility(View.GONE);
            }
        } else {
            changeWayTv.setVisibility(View.GONE);
            otherWayDivider.setVisibility(View.GONE);
            changeWayEnTv.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean forbidScreenShot() {
        // Returning true asks the base class to block screenshots while a password may be visible.
        return true;
    }

    @Override
    public void setPassword(String password) {
        // Does nothing if this is called before initView has bound the field.
        if (inputPasswordEt != null) {
            inputPasswordEt.setText(password);
        }
    }

    @Override
    public void showPwdError(String errorMsg) {
        // The sequence is: show and announce the message, set the error background, then shake;
        // the field is cleared and the background restored only when the shake ends.
        mPwdErrorText.setVisibility(View.VISIBLE);
        mPwdErrorText.setText(errorMsg);
        mPwdErrorText.announceForAccessibility(errorMsg);
        mPwdEditRelative.setBackgroundResource(R.drawable.login_unify_edit_error_layout_bg);
        BaseViewUtil.startShakeAnim(mPwdEditLayout, mPwdEditLayout.getTranslationX(), new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setPassword("");
                mPwdEditRelative.setBackgroundResource(R.drawable.login_unify_edit_layout_bg);
                // The message stays visible for 2000 ms after the shake ends, so it remains
                // readable after the field is cleared.
                UiThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPwdErrorText.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 显示密码模式切换监听器
     */
    public class PasswordModeListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The caret position is saved and restored around the transformation change so that
            // toggling does not move the cursor.
            int currentPosition = inputPasswordEt.getSelectionEnd();
            // The branch uses the value before it is flipped. Starting from false: the
            // transformation is set to null (plain text), the hide icon becomes GONE, the show
            // icon becomes VISIBLE, showPwd becomes true and the event is sent with "sw".
            inputPasswordEt.setTransformationMethod(showPwd ? new PasswordTransformationMethod() : null);
            pwdModeHide.setVisibility(showPwd ? View.VISIBLE : View.GONE);
            pwdModeShow.setVisibility(showPwd ? View.GONE : View.VISIBLE);
            inputPasswordEt.setSelection(currentPosition);
            showPwd = !showPwd;
            // The event is built after the flip, so "sw" means the password is now shown and
            // "hide" means it is masked again.
            new LoginOmegaUtil("tone_p_x_pswdinp_display_ck").add("Actionid", showPwd ? "sw" : "hide").send();
        }
    }
}
