/*
 * Drives the password-entry page of the payment flow. It inflates one layout, wires the on-screen
 * keyboard to the digit boxes, and forwards a completed entry, a forgot-password tap or a close to
 * a PasswordViewCallback. The show methods move between a content panel, a loading panel, an error
 * panel and a result view by setting visibility. Several of them also retitle the page, but only
 * when the host context is DidipayMainActivity. Without a callback, keyboard completion and the
 * forgot-password tap do nothing, while the back button finishes the host activity.
 */
package com.didi.didipay.pay.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.didipay.R;
import com.didi.didipay.pay.activity.DidipayMainActivity;
import com.didi.didipay.pay.constant.DidipayErrorCodeUtils;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.listenter.PasswordViewCallback;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayLog;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.util.ViewUtil;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.pay.view.keyboard.DidipayKeyboardView;
import com.didi.didipay.pay.view.keyboard.DidipayNumberboxLayout;
import com.valrelin.ui.loadingstate.DidipayLoadingStateView;
import com.didi.didipay.pay.view.widget.DidipayShowResultView;
import com.didi.didipay.pay.view.widget.DidipayTitleView;

import java.util.HashMap;

public class DidipayPasswordView extends LinearLayout implements IPasswordView, IResetHeight, View.OnClickListener {

    public DidipayErrorStateView mErrorStateView;
    public DidipayLoadingStateView mLoadingStateView;
    public PasswordViewCallback mCallback;
    public DidipayTitleView mTitleView;
    public DidipayNumberboxLayout mNumberboxLayout;
    public DidipayKeyboardView mKeyboardView;
    public TextView mFgtPasswordView;
    /**
     * mContentLayout, mLoadingLayout and mErrorLayout are the three panels the show methods
     * toggle; each of those methods leaves at most one of them visible.
     */
    public LinearLayout mContentLayout;
    public LinearLayout mLoadingLayout;
    public LinearLayout mErrorLayout;
    /**
     * Receives the saved dialog height in resetHeight.
     */
    public LinearLayout mContainer;
    public LinearLayout container;
    /**
     * Shown by showResult after all three panels are hidden.
     */
    public DidipayShowResultView resultView;

    public DidipayPasswordView(Context context) {
        this(context, null);
    }

    public DidipayPasswordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated and every child view is bound here, so callers can use the fields
        // once construction returns.
        initView();
    }

    /**
     * Read fresh from the DidipayCache singleton on each call; the result may be null, and
     * trackOmegaEvent checks for that.
     */
    private AbsParams getParams() {
        return DidipayCache.getInstance().getPayParams();
    }
    /**
     * The empty strings hide the customer-service row. For codes other than 800 they also make the
     * confirm button fall back to the default query-error text, through showError's empty checks.
     */
    public void showErrorWithCode(int errorCode, String errorMsg, DidipayErrorStateView.SingleListener clickedListener) {
        showError(errorCode, errorMsg, "", "", "", clickedListener);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The findViewById calls must come before the setup calls, which dereference the title, number
     * box, forgot link and keyboard fields. resetHeight runs last because it resizes mContainer
     * and may reveal the top stub.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_password, this);

        mTitleView = (DidipayTitleView) findViewById(R.id.didipay_password_title);
        mContentLayout = (LinearLayout) findViewById(R.id.didipay_psd_contentlayout);

        mLoadingLayout = (LinearLayout) findViewById(R.id.didipay_psd_loadinglayout);
        mLoadingStateView = (DidipayLoadingStateView) findViewById(R.id.didipay_psd_loadinglayout_view);

        mErrorLayout = (LinearLayout) findViewById(R.id.didipay_psd_errlayout);
        mErrorStateView = (DidipayErrorStateView) findViewById(R.id.didipay_psd_errlayout_view);

        mNumberboxLayout = (DidipayNumberboxLayout) findViewById(R.id.didipay_password_input);
        mKeyboardView = (DidipayKeyboardView) findViewById(R.id.didipay_keyboard);
        mFgtPasswordView = (TextView) findViewById(R.id.didipay_password_forgot);
        mContainer = (LinearLayout) findViewById(R.id.didipay_page_content_container);
        container = (LinearLayout) findViewById(R.id.didipay_psd_container);
        resultView = (DidipayShowResultView) findViewById(R.id.didipay_password_show_result);

        setupTitle();
        setupListeners();
        setupKeyboardListener();
        resetHeight();
    }

    /**
     * The view itself is the back-button listener; onClick sends the tap to the callback or
     * finishes the activity.
     */
    private void setupTitle() {
        mTitleView.setLeftIcon(R.drawable.didipay_title_back);
        mTitleView.setLeftClickListener(this);
        mTitleView.setTitle(getResources().getString(R.string.didipay_psd_title));
    }

    /**
     * Static accessors like this one let the anonymous listeners below read the outer instance's
     * fields.
     */
    public static PasswordViewCallback getCallback(DidipayPasswordView passwordView) {
        return passwordView.mCallback;
    }

    public static void trackEvent(final DidipayPasswordView didpayPasswordView, final String eventId) {
        didpayPasswordView.trackOmegaEvent(eventId);
    }

    /**
     * Starts from OmegaUtils' attribute map and adds channelId only when both the params and their
     * UTM info are present, then merges extInfo. With null params the event is sent with the base
     * attributes only.
     */
    private void trackOmegaEvent(String eventId) {
        HashMap<String, Object> attrs = OmegaUtils.getOmegaAttrs();
        AbsParams params = getParams();

        if (params != null) {
            if (params.getUtmInfo() != null) {
                OmegaUtils.setTrackMap(attrs, "channelId", params.getUtmInfo().getChannelId());
            }
            OmegaUtils.setTrackMap(attrs, params.extInfo);
        }

        OmegaUtils.trackEvent(eventId, attrs);
    }

    /**
     * Handed to the result view so that its close posts the same completion event as the back
     * button does in the result state.
     */
    class MyResultInterface implements IResultView {
        @Override
        public void close() {
            DidipayEventBus.getInstance().post("didipay_event_pay_completion");
        }
    }

    @Override
    public void setCallback(final PasswordViewCallback callback) {
        mCallback = callback;
    }

    public final void setupListeners() {

        // A full entry goes to onPasswordInput first, then "fin_pay_entcode_ck" is tracked; with
        // no callback set, neither happens.
        mNumberboxLayout.setNumberBoxListener(new DidipayNumberboxLayout.NumberBoxListener() {
            @Override
            public void onComplete(String input) {
                if (getCallback(DidipayPasswordView.this) != null) {
                    getCallback(DidipayPasswordView.this).onPasswordInput(input);
                    trackEvent(DidipayPasswordView.this, "fin_pay_entcode_ck");
                }
            }
        });

        // The forgot-password link reports onPasswordCancel, not a separate forgot event.
        mFgtPasswordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallback(DidipayPasswordView.this) != null) {
                    getCallback(DidipayPasswordView.this).onPasswordCancel();
                }
            }
        });
    }

    public static DidipayNumberboxLayout getNumberBoxLayout(DidipayPasswordView DidipayPasswordView) {
        return DidipayPasswordView.mNumberboxLayout;
    }

    public final void setupKeyboardListener() {

        // Each key press appends one digit to the number box and back deletes one; the number box
        // decides when entry is complete and then fires onComplete above.
        mKeyboardView.setOnKeyboardClickListener(new DidipayKeyboardView.OnKeyboardClickListener() {
            @Override
            public void onKey(String keyContent) {
                getNumberBoxLayout(DidipayPasswordView.this).appendDigit(keyContent);
            }

            @Override
            public void onBack() {
                DidipayLog.logDebugDefault("mKeyboardView  onBack");
                getNumberBoxLayout(DidipayPasswordView.this).deleteDigit();
            }
        });
    }
    /**
     * Shows the success state inside the loading panel, with the argument as the loading view's
     * text; the interface names this argument tipMsg.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void showLoadingSuccess(String password) {
        //成功状态
        mContentLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mLoadingStateView.setState(DidipayLoadingStateView.State.SUCCESS_STATE);
        mLoadingStateView.setText(password);
        if (getContext() instanceof DidipayMainActivity) {
            mTitleView.setTitle(getResources().getString(R.string.didipay_main_title));
        }
    }

    public static DidipayShowResultView getResultView(DidipayPasswordView DidipayPasswordView) {
        return DidipayPasswordView.resultView;
    }

    /**
     * Hides all three panels, fills the result view from response.getResultInfo() and starts its
     * countdown, so response must be non-null. Under DidipayMainActivity the title text is cleared
     * and the pay icon is shown instead.
     */
    @Override
    public void showResult(DidipayResultInfoResponse response) {

        resultView.setVisibility(View.VISIBLE);
        resultView.setIResult(new MyResultInterface());
        resultView.showResult(response.getResultInfo());
        resultView.startCountDown();
        mContentLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        if (getContext() instanceof DidipayMainActivity) {
            mTitleView.setTitle("");
            mTitleView.setDrawable(getResources().getDrawable(R.drawable.didipay_pay_icon));
        }

        // Replaces the back listener set in setupTitle, so back now posts completion and stops the
        // countdown instead of closing; setBackAble(true) puts the original listener back.
        mTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DidipayEventBus.getInstance().post("didipay_event_pay_completion");
                getResultView(DidipayPasswordView.this).cancelCountDown();
            }
        });
    }

    /**
     * Also posts the screen-shot event with false while the error panel is up; showContent later
     * posts it with true.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void showError(int errno, String errmsg, String confirm, String customerServiceName, String customerServicePhoneNum, DidipayErrorStateView.SingleListener clickedListener) {
        // 显示出错状态
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", Boolean.FALSE);
        mContentLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        // Code 800 keeps the password title; every other code switches to the main title.
        if (errno == 800) {
            mTitleView.setTitle(getResources().getString(R.string.didipay_psd_title));
        } else {
            mTitleView.setTitle(getResources().getString(R.string.didipay_main_title));
        }

        DidipayErrorStateView.Config config = new DidipayErrorStateView.Config();
        config.message = errmsg;
        config.iconRes = R.drawable.didipay_ic_exclam;

        if (errno == 800) { //密码错误
            config.cancelText = getResources().getString(R.string.didipay_key_forget);
            config.confirmText = getResources().getString(R.string.didipay_error_reinput);
        } else if (DidipayErrorCodeUtils.isRetryableErrorCode(errno)) {
            config.hideCancel = false;
            config.confirmText = TextUtils.isEmpty(confirm) ? getResources().getString(R.string.didipay_query_error) : confirm;
            config.cancelText = getResources().getString(R.string.didipay_error_cancel);
        } else {
            config.hideCancel = true;
            String forbidConfirm = getResources().getString(R.string.didipay_query_error);
            config.confirmText = TextUtils.isEmpty(confirm) ? forbidConfirm : confirm;
        }
        mErrorStateView.setupView(config);


        // The customer-service row needs both a name and a phone number; if either is empty the
        // row is hidden.
        if (TextUtils.isEmpty(customerServiceName) || TextUtils.isEmpty(customerServicePhoneNum)) {
            mErrorStateView.hideCustomerService();
        } else {
            mErrorStateView.showCustomerService(customerServiceName, customerServicePhoneNum);
        }

        // A full ClickListener is used as it is; a plain SingleListener is wrapped so that cancel
        // does nothing and confirm is forwarded.
        if (clickedListener instanceof DidipayErrorStateView.ClickListener) {
            mErrorStateView.setFailViewClickListener((DidipayErrorStateView.ClickListener) clickedListener);
        } else {
            mErrorStateView.setFailViewClickListener(new DidipayErrorStateView.ClickListener() {
                @Override
                public void onCancel() {
                    // do nothing
                }

                @Override
                public void onConfirm() {
                    clickedListener.onConfirm();
                }
            });
        }

    }

    /**
     * Shows the loading panel in its loading state with a fixed text; the title changes only under
     * DidipayMainActivity.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void showLoading() {
        //loading状态
        mContentLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mLoadingStateView.setState(DidipayLoadingStateView.State.LOADING_STATE);
        mLoadingStateView.setText(getResources().getString(R.string.didipay_loding_psd_text));


        if (getContext() instanceof DidipayMainActivity) {
            mTitleView.setTitle(getResources().getString(R.string.didipay_main_title));
        }
    }

    /**
     * Shows the error panel without reconfiguring the error view, so it displays whatever
     * showError last set up.
     */
    @Override
    public void showContentOrError(boolean isError) {
        if (isError) { //获取信息出错
            mContentLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
        } else {
            mContentLayout.setVisibility(View.VISIBLE);
            mErrorLayout.setVisibility(View.GONE);
        }
        mLoadingLayout.setVisibility(View.GONE);
        // The loading view is set to HIDE_LOADING in both branches.
        mLoadingStateView.setState(DidipayLoadingStateView.State.HIDE_LOADING);
        if (getContext() instanceof DidipayMainActivity) {
            mTitleView.setTitle(getResources().getString(R.string.didipay_main_title));
        }
    }


    /**
     * Unlike the other show methods, this leaves the title as it is and records the
     * "fin_pay_entcode_sw" display event on every call.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void showContent() {
        //正常显示页面
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", Boolean.TRUE);
        mContentLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);

        trackOmegaEvent("fin_pay_entcode_sw");
    }

    /**
     * Clears the digit boxes and restores the password title, undoing the title changes made by
     * the loading, error and result states.
     */
    @Override
    public void resetInput() {
        mNumberboxLayout.reset();
        mTitleView.setTitle(getResources().getString(R.string.didipay_psd_title));
    }

    /**
     * When the saved height mode equals 2 the top stub is made visible; nothing in this class
     * hides it again.
     */
    @Override
    public void resetHeight() {
        ViewUtil.applySavedDialogHeight(mContainer);
        if (PreferencesUtil.getInstance(getContext()).getHeightMode() == 2) {
            View topStubView = findViewById(R.id.didipay_password_top_stub);
            topStubView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the title's left layout is handled. Without a callback the context is cast to Activity
     * and finished, so in that case the view must be hosted directly in an Activity context.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.didipay_title_left_layout) {
            if (mCallback != null) {
                mCallback.onClose();
            } else {
                ((Activity) getContext()).finish();
            }
        }
    }

    /**
     * Passing false removes the back listener entirely, so back taps do nothing until true is
     * passed again.
     */
    @Override
    public void setBackAble(boolean back) {
        if (back) {
            mTitleView.setLeftClickListener(this);
        } else {
            mTitleView.setLeftClickListener(null);
        }
    }

    /**
     * Unlike the other methods here, this one checks the title view for null before using it.
     */
    @Override
    public void setCloseDrawable(int resId) {
        if (mTitleView != null) {
            mTitleView.setLeftIcon(resId);
        }
    }
}
