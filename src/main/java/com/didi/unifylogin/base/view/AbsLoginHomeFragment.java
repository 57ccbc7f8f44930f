/*
 * Base for login home screens: it wires the next button, the problem link and the required and
 * optional agreement checkboxes to the presenter and LoginStore, builds the clickable agreement
 * text, and lists third-party login entries in a fixed channel order. updateView rebuilds this
 * state on each refresh, and setClause must run there before showLawDialog reuses its text.
 * Third-party clicks are gated by isAgreeLaw; when the user has not agreed, config chooses between
 * a confirmation dialog and a shake plus tip. initListener and updateView dereference the
 * agreement and problem views without null checks, so subclasses must bind them first.
 */
package com.didi.unifylogin.base.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.LoginTextAdapter;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.callback.CallbackManager;
import com.didi.unifylogin.component.ThirdPartLoginPresenter;
import com.didi.unifylogin.component.ThirdPartLoginView;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.presenter.ability.ILoginHomePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LangLoginUtil;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.customview.LoginTipView;
import com.didi.unifylogin.view.ability.ILoginHomeView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsLoginHomeFragment<P extends ILoginHomePresenter> extends AbsLoginExtendedFragment<P> implements ILoginHomeView {

    /**********  用户协议相关的布局和逻辑  ********/
    /**
     * 登录首页的内容布局
     */
    protected View homeContentView;

    /**
     * 用户协议的样式布局
     */
    protected RelativeLayout lawLayout;
    /**
     * 查看用户协议
     */
    protected TextView lawLinkTv;
    /**
     * 用户协议CheckBox父布局
     */
    protected RelativeLayout lawCheckRl;
    /**
     * 用户协议选择框的扩展点击区域
     */
    protected LinearLayout lawCbExtend;
    /**
     * 用户协议选择框
     */
    protected CheckBox lawCb;
    /**
     * 用户协议Tip
     */
    protected LoginTipView lawTipView;
    /**
     * 法律条款
     */
    protected SpannableStringBuilder textSpannedLaw;

    /**
     * 可选用户协议的布局
     */
    protected RelativeLayout optLawCheckRl;
    /**
     * 查看可选用户协议
     */
    protected TextView optLawLinkTv;
    /**
     * 可选用户协议选择框的扩展点击区域
     */
    protected LinearLayout optLawCbExtend;
    /**
     * 可选用户协议选择框
     */
    protected CheckBox optLawCb;

    /**********  登录异常按钮  ********/
    /**
     * 登录出现问题
     */
    protected TextView mLoginWithProblemText;

    /**********  第三方登录相关的布局和逻辑 ********/
    protected LinearLayout mThirdPartLayout;
    /**
     * Null-checked everywhere here except getThirdPartyToken, which is reached only through this
     * view's own adapter callback.
     */
    protected ThirdPartLoginView mThirdPartLoginView;

    @Override
    public FragmentBgStyle getFragmentBgStyle() {
        return FragmentBgStyle.LOGIN_STYLE;
    }

    @Override
    public void initListener() {
        // Sends the click event with the current agreement state, then hides the keyboard and
        // hands off to presenter.nextOperate; no agreement check happens in this listener.
        mNextButton.setOnClickListener(v -> {
            new LoginOmegaUtil("pub_login_confirm_ck")
                    .add("login_type", LoginFragmentManager.isHalfScreen()? "popuplogin" : "normal")
                    .add("policy_state", isAgreeLaw()? "1" : "0")
                    .add("source", LoginStore.getInstance().getSource())
                    .send();
            //临时资源位统计
            LoginTextAdapter loginTextAdapter = LoginPreferredConfig.getTextAdapter(messenger);
            // The resource click is reported only when an adapter exists and both its title and
            // subtitle are non-empty.
            if (null != loginTextAdapter) {
                String mainText = loginTextAdapter.getHomeNewUserTitle(context);
                String subText = loginTextAdapter.getHomeNewUserSubTitle(context);
                if (ListenerManager.getResourceTrackListener() != null
                        && !TextUtils.isEmpty(mainText) && !TextUtils.isEmpty(subText)) {
                    ListenerManager.getResourceTrackListener().onClick();
                }
            }
            hideSoftInput();
            presenter.nextOperate();
        });
        if (ListenerManager.getNextBtnTouchListeners() != null && ListenerManager.getNextBtnTouchListeners().get("home") != null) {
            // Whatever is registered under the key "home" is cast to a touch listener; an object
            // of another type throws ClassCastException here.
            mNextButton.setOnTouchListener((View.OnTouchListener) ListenerManager.getNextBtnTouchListeners().get("home"));
        }

        mLoginWithProblemText.setOnClickListener((View view) -> {
            new LoginOmegaUtil("pub_problems_encountered_ck")
                    .add("login_type", LoginFragmentManager.isHalfScreen()? "popuplogin" : "normal")
                    .add("source", LoginStore.getInstance().getSource())
                    .send();
            presenter.loginWithProblem();
        });

        // The new value is computed as the negation of the current state before toggling, e.g.
        // unchecked writes true and then checks the box. setChecked does not fire the checkbox's
        // click listener, so this path never hides the tip.
        lawCbExtend.setOnClickListener(view -> {
            LoginStore.getInstance().setLawChecked(!lawCb.isChecked());
            lawCb.setChecked(!lawCb.isChecked());
        });

        lawCb.setOnClickListener(view -> {
            // By the time this click listener runs, the CheckBox has already toggled, so isChecked
            // is the new state.
            if (lawCb.isChecked()) {
                if (null != lawTipView && lawTipView.getVisibility() == View.VISIBLE) {
                    lawTipView.setVisibility(View.INVISIBLE);
                }
            }
            LoginStore.getInstance().setLawChecked(lawCb.isChecked());
        });

        optLawCbExtend.setOnClickListener(view -> {
            LoginStore.getInstance().setOptLawChecked(!optLawCb.isChecked());
            optLawCb.setChecked(!optLawCb.isChecked());
        });

        optLawCb.setOnClickListener(view -> {
            LoginStore.getInstance().setOptLawChecked(optLawCb.isChecked());
        });
    }

    /**
     * Counts as agreed whenever the checkbox or its layout is not visible, e.g. lawLayout GONE
     * returns true even with the box unchecked.
     */
    @Override
    public boolean isAgreeLaw() {
        // 未显示隐私协议，或者隐私协议已勾选
        return !(lawCb.getVisibility() == View.VISIBLE && lawLayout.getVisibility() == View.VISIBLE) || lawCb.isChecked();
    }

    /**
     * 隐藏软键盘，由子类实现
     */
    public void hideSoftInput(){

    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // updateView resets the optional flag in the store to false, so each resume writes the
        // checkbox's actual state back.
        if (optLawCb !=null){
            LoginStore.getInstance().setOptLawChecked(optLawCb.isChecked());
        }
        messenger.setSecondaryNumberLogin(false);
    }

    /**
     * 添加更多协议需要重写
     */
    public void setOtherClause(SpannableStringBuilder spannableString) {

    }

    /**
     * Builds "agree-title + space + policy". The colour and click spans run from lawTitle.length()
     * to the end, so the space and policy are styled and clickable while the title stays plain. In
     * the default case (no resource id, i.e. -1, and no hint text), the builder stays empty apart
     * from whatever setOtherClause adds.
     */
    private void setClause() {
        boolean defaultRenderLaw = LoginPreferredConfig.getLawHintResId() == -1 && TextUtils.isEmpty(LoginPreferredConfig.getLawHint());
        String lawTitle = getString(R.string.login_unify_str_agree);
        textSpannedLaw = new SpannableStringBuilder();
        if (!defaultRenderLaw) {
            // Hint text takes precedence over the resource id when both are set.
            String policy = TextUtils.isEmpty(LoginPreferredConfig.getLawHint()) ? getString(LoginPreferredConfig.getLawHintResId()) : LoginPreferredConfig.getLawHint();
            textSpannedLaw.append(lawTitle).append(" ").append(policy);
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    new LoginOmegaUtil("tone_p_x_login_law_ck").send();
                    // The listener's URL wins; otherwise getLawUrl is used; if both are empty, the
                    // click only sends tracking.
                    if (LoginPreferredConfig.getPolicyListener() != null) {
                        String url = LoginPreferredConfig.getPolicyListener().getPolicyUrl();
                        if (!TextUtils.isEmpty(url)) {
                            LoginLog.write(TAG + " click LawUrl");
                            CertificationController.loadLawStatus(getActivity(), url);
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(LoginPreferredConfig.getLawUrl())) {
                        LoginLog.write(TAG + " click LawUrl");
                        CertificationController.loadLawStatus(getActivity(), LoginPreferredConfig.getLawUrl());
                    }
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            textSpannedLaw.setSpan(new ForegroundColorSpan(getResources().getColor(LoginPreferredConfig.getLawHintTextColorId())), lawTitle.length(), textSpannedLaw.toString().length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            textSpannedLaw.setSpan(clickSpan, lawTitle.length(), textSpannedLaw.toString().length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Runs in the default case too, so subclasses can supply the entire clause text.
        setOtherClause(textSpannedLaw);
        if (lawLinkTv != null) {
            lawLinkTv.setMovementMethod(LinkMovementMethod.getInstance());
            lawLinkTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
            lawLinkTv.setText(textSpannedLaw);
        }
    }
    /**
     * Order matters: the default-selected config writes true to the store before the checkbox
     * reads it. With the cache flag on, the box then appears checked; with the flag off, it stays
     * unchecked even though the store holds true.
     */
    @Override
    public void updateView() {
        super.updateView();
        showThirdPartyView();
        // 登录出现问题
        mLoginWithProblemText.setVisibility(LoginPreferredConfig.isShowLoginWithProblem()? View.VISIBLE : View.GONE);

        BaseViewUtil.setHomeTopView(context, mLoginTopInfoView, messenger, getNowState());

        if (LoginPreferredConfig.isSupportJump()){
            setTitleBarRightVisible(true);
            setTitleBarRightText(getString(R.string.login_unify_jump));
            setTitleBarRightListener(view -> goJump());
        }

        setTitleBarLeftVisible(LoginPreferredConfig.isHomeCanBacke());

        // 是否设置法律法规默认选中
        if (LoginPreferredConfig.isDefLawSelected()) {
            LoginStore.getInstance().setLawChecked(true);
        }

        lawCb.setChecked((LoginPreferredConfig.getIsLawCbUseCache() && LoginStore.getInstance().isLawChecked()));
        // The optional agreement starts unaccepted and its layout hidden on every refresh.
        LoginStore.getInstance().setOptLawChecked(false);

        lawLayout.setVisibility(View.VISIBLE);
        setClause();

        optLawCheckRl.setVisibility(View.GONE);
    }

    /**
     * Shows the same spanned text built by setClause. Agree runs the callback and then sends
     * tracking, disagree only sends tracking, and the impression event fires once per dialog.
     */
    @Override
    public void showLawDialog(CallbackManager.LawDialogCallback callback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.login_unify_view_law_dialog, null);
        TextView title = view.findViewById(R.id.tv_law_title);
        title.setText(LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_law_dialog_title));
        TextView message = view.findViewById(R.id.tv_law_message);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setHighlightColor(getResources().getColor(android.R.color.transparent));
        message.setText(textSpannedLaw);
        String cancel = LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_law_dialog_disagree);
        String confirm = LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_law_dialog_agree);
        BaseViewUtil.showCustomDialog(getBaseActivity(), view, confirm, cancel, confirmView -> {
            callback.onAgree();
            new LoginOmegaUtil("pub_popup_policy_agree_ck").send();
        }, cancelView -> new LoginOmegaUtil("pub_popup_policy_disagree_ck").send(), "login_unify_law_dialog");
        new LoginOmegaUtil("pub_popup_policy_sw").send();
    }

    @Override
    public void showLawTip() {

        lawTipView.announceForAccessibility(LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_tip_need_accept_law));
        float translationX = lawCheckRl.getTranslationX();
        // Keyframes go from the current offset to +20, back, to -20 and back, over 200 ms. A
        // repeat count of 2 gives three passes, about 600 ms, and the tip appears only when the
        // animation ends.
        ObjectAnimator translate = ObjectAnimator.ofFloat(lawCheckRl, "translationX", translationX, 20, translationX, -20, translationX);
        translate.setInterpolator(new LinearInterpolator());
        translate.setDuration(200);
        translate.setRepeatCount(2);
        translate.start();
        translate.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lawTipView.showWithAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        LoginLog.write("lawCheckbox is not selected");
        new LoginOmegaUtil("tone_p_x_law_confm_sw").send();
    }

    @Override
    public void updateCheckState(boolean state) {
        lawCb.setChecked(state);
        LoginStore.getInstance().setLawChecked(lawCb.isChecked());
    }

    /**
     * Sends the social click event, then asks the third-party presenter for a token; a missing
     * presenter only logs and drops the click.
     */
    private void getThirdPartyToken(AbsThirdPartyLoginBase absThirdPartyLoginBase) {
        new LoginOmegaUtil("pub_p_x_login_social_ck", absThirdPartyLoginBase)
                .add("social", absThirdPartyLoginBase.getChannel())
                .add("source", LoginStore.getInstance().getSource())
                .send();
        ThirdPartLoginPresenter tlp = mThirdPartLoginView.getPresenter();
        if (tlp == null) {
            LoginLog.write(TAG + "ThirdPartLoginView item click but ThirdPartLoginPresenter is null");
            return;
        }
        tlp.getThirdPartyToken(absThirdPartyLoginBase, false);
    }

    public void hideThirdPartyView() {
        if (null != mThirdPartLoginView) {
            mThirdPartLoginView.setVisibility(View.GONE);
        }
    }

    /**
     * Ranks the presenter's list by channel. For each name in rank, the first entry with that
     * channel moves to the front, and the rest follow in their original order. For example, [X,
     * wechat, alipay] becomes [alipay, wechat, X]. removeAll removes by equality, so a ranked
     * object listed twice appears once, while a second, different object with the same channel
     * stays in the tail.
     */
    public void showThirdPartyView() {
        List<AbsThirdPartyLoginBase> thirdList = new ArrayList<>();
        // 按渠道优先级排序后的登录方式
        List<AbsThirdPartyLoginBase> middle = new ArrayList<>();
        List<AbsThirdPartyLoginBase> tempList = ((ILoginHomePresenter) presenter).getThirdPartyLoginList();
        if (tempList !=null && !tempList.isEmpty()) {
            thirdList.addAll(tempList);
        }

        if (mThirdPartLoginView != null) {
            // An empty or null presenter list hides the view and installs no adapter.
            if (thirdList.size() == 0) {
                mThirdPartLoginView.setVisibility(View.GONE);
            } else {
                String[] rank = {"alipay", "wechat", "ctdid", "oneKeyAli", "OneKeyPhoneLogin"};
                for (int i = 0; i < rank.length; i++) {
                    AbsThirdPartyLoginBase thirdPartyToSort = null;
                    String channel = rank[i];
                    for (AbsThirdPartyLoginBase addedThirdPartyLogin : thirdList) {
                        if (addedThirdPartyLogin.getChannel().equals(channel)) {
                            thirdPartyToSort = addedThirdPartyLogin;
                            break;
                        }
                    }
                    if (thirdPartyToSort != null) {
                        middle.add(thirdPartyToSort);
                    }
                }
                thirdList.removeAll(middle);
                middle.addAll(thirdList);
                LoginLog.write("getThirdPartyLoginList size " + middle.size());
                mThirdPartLoginView.setFragment(this);
                mThirdPartLoginView.initAdapter(middle, index -> {
                    AbsThirdPartyLoginBase loginBase = middle.get(index);

                    // One-key entries and the OneKeyPhoneLogin channel skip the agreement check.
                    // Other entries need agreement; otherwise the TREATMENT config shows the
                    // dialog, whose agree checks the box and proceeds with the same entry, and any
                    // other config shakes the checkbox, shows the tip and drops the click.
                    if (isAgreeLaw() || loginBase.isOneKeyLogin()
                            || "OneKeyPhoneLogin".equals(loginBase.getChannel())){
                        getThirdPartyToken(loginBase);
                    }else{
                        if (LoginPreferredConfig.isRemindLawByDialog() == ConfigType.TREATMENT) {
                            showLawDialog(() -> {
                                updateCheckState(true);
                                getThirdPartyToken(loginBase);
                            });
                        } else {
                            showLawTip();
                        }
                    }

                });
                mThirdPartLoginView.setVisibility(View.VISIBLE);
            }
        }
    }


}
