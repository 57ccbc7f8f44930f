/*
 * Runs the phone-number entry screen of the login flow. It inflates and binds the views, sends
 * input to a LoginPhonePresenter, and shows format errors with a shake. When the soft keyboard
 * opens, a listener measures the third-party login area and the top info view and slides the
 * content up; on close it replays those moves in reverse using the values it stored. If
 * prefetch-refresh is allowed, it asks the one-key login provider for a prefetched number and,
 * after a one-second loading message, has the presenter switch to the one-key state. For accounts
 * with two roles it shows a popup so the user can pick one.
 */
package com.didi.unifylogin.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.view.AbsLoginHomeFragment;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.callback.CallbackManager;
import com.didi.unifylogin.presenter.LoginPhonePresenter;
import com.didi.unifylogin.presenter.ability.IInputPhonePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.KeyboardHelper;
import com.didi.unifylogin.utils.LangLoginUtil;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.SoftKeyBoardUtil;
import com.didi.unifylogin.utils.phone.LoginPhoneTextWatcher;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IInputPhoneView;

import java.util.ArrayList;
import java.util.List;

public class InputPhoneFragment extends AbsLoginHomeFragment<IInputPhonePresenter> implements IInputPhoneView {

    protected LinearLayout mPhoneInputLayout;
    protected View mPhoneInputShadowLayout;
    protected EditText phoneEt;
    protected TextView phoneErrorText;

    /**
     * Roles from the last selectDoubleIdentity call; the popup click handler checks its size
     * before storing a role.
     */
    List<GateKeeperResponse.Role> mRoles;

    /**
     * Registered in initListener and unregistered in onDestroyView, both only when the third-party
     * login view is visible at that moment.
     */
    private final SoftKeyBoardUtil.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardUtil.OnSoftKeyBoardChangeListener() {

        // Set in keyBoardShow and read again in keyBoardHide, so the closing animation returns
        // each view to where the opening one started; before the first show they are zero and
        // needHideAll is false.
        int titleBottomOffset;
        int thirdViewOffset;
        int logoHeight;
        int topInfoHeight;
        boolean needHideAll;

        @Override
        public void keyBoardShow(int softKeyBoardHeight) {
            // Measuring and animating need a live view hierarchy, so the call is skipped if the
            // view is gone.
            if (!isViewAlive()) {
                return;
            }
            //list1的顶部
            int location1[] = new int[2];
            // Global visible rects give screen-space tops, which let the two third-party views be
            // compared directly.
            Rect rectF = new Rect();
            mThirdPartLayout.getGlobalVisibleRect(rectF);
            location1[1] = rectF.top;
            LoginLog.write("SoftKeyBoardUtil", "mThirdPartLayout top: " + location1[1]);

            //list2的顶部
            int location2[] = new int[2];
            Rect rectF2 = new Rect();
            mThirdPartLoginView.getGlobalVisibleRect(rectF2);
            location2[1] = rectF2.top;
            LoginLog.write("SoftKeyBoardUtil", "mThirdPartLoginView top: " + location2[1]);

            // The rect's height is later added to the container top to estimate the bottom of the
            // third-party area. The offset (inner top minus container top) is how far the inner
            // view must rise to reach the container's top edge.
            int height = rectF2.bottom - rectF2.top;
            LoginLog.write("SoftKeyBoardUtil", "mThirdPartLoginView height: " + height);

            //计算偏移量
            thirdViewOffset = rectF2.top - rectF.top;
            LoginLog.write("SoftKeyBoardUtil", "mThirdPartLoginView offset: " + thirdViewOffset);

            topInfoHeight = mLoginTopInfoView.getHeight();
            LoginLog.write("SoftKeyBoardUtil", "mLoginTopInfoView height: " + topInfoHeight);

            logoHeight = mLoginTopInfoView.getLogoImage().getHeight();
            LoginLog.write("SoftKeyBoardUtil", "mLogoImage height: " + logoHeight);

            // The 20dp dimension resolves to pixels, so it can be mixed with the measured pixel
            // heights.
            titleBottomOffset = (int) getResources().getDimension(R.dimen.login_unify_dimen_20dp);
            LoginLog.write("SoftKeyBoardUtil", "mSubTitleText offset: " + titleBottomOffset);

            //第三方区域底部 - (logoHeight + titleBottomOffset) > softKeyBoardHeight 时整体隐藏顶部信息
            needHideAll = location1[1] + height - logoHeight - titleBottomOffset > softKeyBoardHeight;

            // The check decides how far to move the content. Example: container top 1200, inner
            // view height 300, logo 100, title offset 40, keyboard 900 gives 1200+300-100-40 =
            // 1360 > 900. So needHideAll is true: the whole top info height is lifted and the logo
            // and title animations are skipped. With a keyboard of 1400 only the logo fades and
            // the content rises by 140.
            AnimatorSet animatorSet = new AnimatorSet();
            List<Animator> animators = new ArrayList<>();
            if (!needHideAll) {
                animators.add(ObjectAnimator.ofFloat(mLoginTopInfoView.getLogoImage(), "alpha", 1, 0));
                animators.add(ObjectAnimator.ofFloat(mLoginTopInfoView.getTitle(), "translationY", 0, -logoHeight));
                animators.add(ObjectAnimator.ofFloat(mLoginTopInfoView.getSubTitle(), "translationY", 0, -logoHeight));
            }
            // Lifts by topInfoHeight when everything is hidden, otherwise by the logo height plus
            // the title gap.
            animators.add(ObjectAnimator.ofFloat(homeContentView, "translationY", 0, -(needHideAll ? topInfoHeight : logoHeight + titleBottomOffset)));
            animators.add(ObjectAnimator.ofFloat(mThirdPartLoginView, "translationY", 0, -thirdViewOffset));
            animatorSet.playTogether(animators);
            animatorSet.start();
        }

        @Override
        public void keyBoardHide() {

            // Uses exactly the values stored by the last keyBoardShow, with every start and end
            // swapped.
            AnimatorSet animatorSet = new AnimatorSet();
            List<Animator> animators = new ArrayList<>();
            if (!needHideAll) {
                animators.add(ObjectAnimator.ofFloat(mLoginTopInfoView.getLogoImage(), "alpha", 0, 1));
                animators.add(ObjectAnimator.ofFloat(mLoginTopInfoView.getTitle(), "translationY", -logoHeight, 0));
                animators.add(ObjectAnimator.ofFloat(mLoginTopInfoView.getSubTitle(), "translationY", -logoHeight, 0));
            }
            animators.add(ObjectAnimator.ofFloat(homeContentView, "translationY", -(needHideAll ? topInfoHeight : logoHeight + titleBottomOffset), 0));
            animators.add(ObjectAnimator.ofFloat(mThirdPartLoginView, "translationY", -thirdViewOffset, 0));
            animatorSet.playTogether(animators);
            animatorSet.start();
        }
    };

    /**
     * Does nothing when no one-key login provider exists, or when it neither holds a number nor is
     * fetching one. It refreshes at once if a number is already held. If a fetch is running, it
     * waits for that fetch to finish and then decides.
     */
    private void prefetchNumber() {
        final AbsOneKeyLogin oneKeyLogin = ThirdPartyLoginManager.getOneKeyLogin();
        LoginLog.write(TAG, "prefetchNumber oneKeyLogin is " + oneKeyLogin);
        if (null != oneKeyLogin) {
            if (oneKeyLogin.hasPhoneModel()) {
                LoginLog.write(TAG + " prefetchPhone has been completed");
                refresh();
            } else if (oneKeyLogin.isPreFetching()) {
                LoginLog.write(TAG + " is prefetching number");
                // Success and failure callbacks are empty; the decision is made only in
                // onGetPhoneFinish, which checks hasPhoneModel itself.
                oneKeyLogin.setPhoneListener(new OnGetPhoneListener() {
                    @Override
                    public RequestOneKeyScene onGetScene() {
                        return RequestOneKeyScene.SCENE_ONE_KEY_INIT;
                    }

                    @Override
                    public void onGetPhoneSuccess(OneKeyPhoneModel phoneModel) {

                    }

                    @Override
                    public void onGetPhoneFinish() {
                        boolean prefetched = oneKeyLogin.hasPhoneModel();
                        LoginLog.write(TAG + " prefetch number success: " + prefetched);
                        if (prefetched) {
                            // Refreshes when the stored login-type list is not marked valid, or
                            // when it is valid and includes "onekey"; otherwise the screen stays
                            // as it is.
                            if (!LoginStore.getInstance().getLoginTypeValidity() || LoginStore.getInstance().getAvailableLoginType().contains("onekey")) {
                                refresh();
                            } else {
                                LoginLog.write(TAG + " onekey is not available, no transform");
                            }
                        }
                    }

                    @Override
                    public void onGetPhoneFail(String errMsg) {

                    }
                });
            }
        }
    }

    /**
     * The messenger flag marks the coming one-key screen as reached by a prefetch from this
     * screen. The loading text stays up for the 1000 ms delay before the presenter changes state.
     */
    private void refresh() {
        messenger.setPrefetchFromInputPhone(true);
        showLoading(LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_prefetch_success_refresh));
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.transform(LoginState.STATE_ONE_KEY);
                LoginLog.write(TAG + " transform to OneKeyLoginFragment");
                new LoginOmegaUtil("pub_pas_one_click_login_refresh_sw").send();
            }
        },1000);
    }

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_INPUT_PHONE;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to the container. Most fields set here belong to
        // AbsLoginHomeFragment, whose logic uses them; the two third-party views are measured
        // later by the keyboard listener.
        View view = inflater.inflate(R.layout.login_unify_fragment_phone, container, false);
        mLoginTopInfoView = view.findViewById(R.id.login_top_view);
        homeContentView = view.findViewById(R.id.login_home_content_view);
        mPhoneInputLayout = view.findViewById(R.id.input_phone_layout);
        mPhoneInputShadowLayout = view.findViewById(R.id.phone_input_shadow_layout);

        phoneEt = view.findViewById(R.id.et_phone);
        phoneErrorText = view.findViewById(R.id.login_unify_phone_error_text);
        lawLayout = view.findViewById(R.id.law_layout);
        lawCheckRl = view.findViewById(R.id.rl_law);
        lawCbExtend = view.findViewById(R.id.ll_cb_extend);
        lawCb = view.findViewById(R.id.cb_law);
        lawLinkTv = view.findViewById(R.id.tv_law);
        lawTipView = view.findViewById(R.id.law_tip_view);
        optLawCheckRl = view.findViewById(R.id.rl_optional_law);
        optLawCbExtend = view.findViewById(R.id.ll_cb_optional_extend);
        optLawCb = view.findViewById(R.id.cb_optional_law);
        optLawLinkTv = view.findViewById(R.id.tv_optional_law);
        mNextButton = view.findViewById(R.id.btn_next);
        mLoginWithProblemText = view.findViewById(R.id.txt_login_with_problem);
        mThirdPartLayout = view.findViewById(R.id.ll_third_part_login);
        mThirdPartLoginView = view.findViewById(R.id.third_part_login);
        return view;
    }

    @Override
    public void updateView() {
        super.updateView();
        // Refills the field with a number the messenger already holds; an empty value leaves the
        // field untouched.
        if(!TextUtils.isEmpty(messenger.getCell())) {
            phoneEt.setText(messenger.getCell());
        }
        showKeyBoardDelay(phoneEt, false);
        // 登录类型回调时显示第三方登录
        CallbackManager.Companion.setLoginTypeCallback(() -> showThirdPartyView());
        // 允许预取号刷新时, 尝试预取号并刷新页面
        if (LoginPreferredConfig.isEnablePrefetchRefresh()) {
            LoginLog.write(TAG + " can prefetch-refresh be executed : " + LoginStore.getInstance().canExecuteRefresh());
            // The mark is cleared after one attempt, so later updateView calls skip prefetching
            // until the store allows it again.
            if (LoginStore.getInstance().canExecuteRefresh()) {
                prefetchNumber();
                LoginStore.getInstance().setExecuteRefreshMark(false);
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The first watcher is given the next button. The second clears the error text and red
        // background on every edit, undoing showPhoneError.
        phoneEt.addTextChangedListener(new LoginPhoneTextWatcher(mNextButton));
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneErrorText.setVisibility(View.INVISIBLE);
                mPhoneInputLayout.setBackgroundResource(R.drawable.login_unify_edit_layout_bg);
            }
        });
        if (mThirdPartLoginView.getVisibility() == View.VISIBLE) {
            SoftKeyBoardUtil.INSTANCE.registerKeyboardListener(onSoftKeyBoardChangeListener);
        }

    }

    @Override
    public IInputPhonePresenter bindPresenter() {
        LoginLog.write(TAG + " bindPresenter preScene:" + preScene.getSceneNum());
        return new LoginPhonePresenter(this, context);
    }

    @Override
    public String getPhone() {
        // Returns the number passed through PhoneUtils.toNormalPhone, or null before the EditText
        // is bound.
        return phoneEt != null ? PhoneUtils.toNormalPhone(phoneEt.getText().toString()) : null;
    }

    @Override
    public void showPhoneError(String errorMsg) {
        // The error stays visible until the next text change, when the second watcher in
        // initListener hides it again. The shake starts from the layout's current translationX,
        // and its listener does nothing.
        phoneErrorText.setVisibility(View.VISIBLE);
        phoneErrorText.setText(errorMsg);
        mPhoneInputLayout.setBackgroundResource(R.drawable.login_unify_edit_error_layout_bg);
        BaseViewUtil.startShakeAnim(mPhoneInputShadowLayout, mPhoneInputShadowLayout.getTranslationX(), new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void clearFocus() {
        phoneEt.clearFocus();
    }

    @Override
    public void setPhone(String phone) {
        if (phoneEt != null) {
            phoneEt.setText(phone);
        }
    }

    @Override
    public void hideSoftInput() {
        if (getContext() != null) {
            KeyboardHelper.hideInputMethod(getContext(), phoneEt);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is closed and the global layout listener removed while paused; onResume
        // adds the listener back.
        KeyboardHelper.hideInputMethod(context, contentView);
        LoginLog.write(TAG, "onPause, SoftKeyBoardUtil removeOnGlobalLayoutListener");
        SoftKeyBoardUtil.INSTANCE.removeOnGlobalLayoutListener(getBaseActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginLog.write(TAG, "onResume, SoftKeyBoardUtil addOnGlobalLayoutListener");
        SoftKeyBoardUtil.INSTANCE.addOnGlobalLayoutListener(getBaseActivity());
        // Setting the text to itself fires both watchers, which rechecks the next button and hides
        // any leftover error. The cursor is then moved to the end.
        phoneEt.setText(phoneEt.getText());
        phoneEt.setSelection(phoneEt.getText().length());
    }

    @Override
    public boolean isAutoSlide() {
        // True only when the third-party login list is null or empty.
        return (ThirdPartyLoginManager.getThirdPartyLogins() == null || ThirdPartyLoginManager.getThirdPartyLogins().size() <= 0) ? true : false;
    }

    @Override
    public void setOtherClause(SpannableStringBuilder builder) {
        super.setOtherClause(builder);
        // A null builder leaves the law layout as it was; an empty one hides it.
        if (builder == null) {
            return;
        }
        boolean visible = builder.toString().length() > 0;
        lawLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onDestroyView() {
        if (mThirdPartLoginView.getVisibility() == View.VISIBLE) {
            SoftKeyBoardUtil.INSTANCE.unRegisterKeyboardListener(onSoftKeyBoardChangeListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the callback set in updateView, so CallbackManager no longer points at this
        // fragment.
        CallbackManager.Companion.setLoginTypeCallback(null);
    }

    @Override
    public void selectDoubleIdentity(List<GateKeeperResponse.Role> roles) {
        this.mRoles = roles;
        // The loading message is removed before the choice popup appears; cancelling the popup
        // calls hideLoading.
        removeLoadingMessage();
        LoginChoicePopUtil.showPopMenu(baseActivity, LoginChoicePopUtil.getChoicesFormRole(mRoles), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the role only when the position is within mRoles, and sends a click event
                // for ids 0 and 2. Then presenter.goLogin receives the clicked role's login_type.
                if (position < mRoles.size()) {
                    int selectedRole = roles.get(position).id;
                    LoginStore.getInstance().setAndSaveRole(selectedRole);
                    LoginLog.write(TAG + " selectDoubleIdentity role:" + selectedRole);
                    if (selectedRole == 0) {
                        new LoginOmegaUtil("pub_login_double_role_taxi_ck").send();
                    } else if (selectedRole == 2) {
                        new LoginOmegaUtil("pub_login_double_role_pf_ck").send();
                    }
                }
                presenter.goLogin(roles.get(position).login_type);
            }
        },view -> {
                hideLoading();
                new LoginOmegaUtil("pub_login_double_role_cancel_ck").send();
        });
        // Impression event sent each time the popup is shown.
        new LoginOmegaUtil("pub_login_double_role_sw").send();
    }
}
