/*
 * A cashier password panel. It inflates its layout and wires the on-screen keyboard into the digit
 * box. Completed input, forgot-text taps (sent as onPasswordCancel) and close taps go to a
 * PasswordViewCallback given through setCallback. It swaps among content, loading and error
 * containers by making one visible and hiding the rest, and showResult hides all three behind a
 * result panel. Agreement settings read from DidipayCache decide whether the contract switch row
 * is set up and which dialog height mode resetHeight applies, and initAgreement writes an
 * agreement state back into that cache. Tracking events combine the pre-pay id, the secret-free
 * display flag and, when cached, the pay params' channel and extra info.
 */
package com.didi.didipay.pay.view.widget;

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
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.listenter.PasswordViewCallback;
import com.didi.didipay.pay.model.DDPSDKAgreementParams;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.util.ContractUtil;
import com.didi.didipay.pay.util.DidiPayTransformUtls;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayLog;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.ViewUtil;
import com.didi.didipay.pay.view.IPasswordView;
import com.didi.didipay.pay.view.IResetHeight;
import com.didi.didipay.pay.view.IResultView;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.pay.view.keyboard.DidipayKeyboardView;
import com.didi.didipay.pay.view.keyboard.DidipayNumberboxLayout;
import com.valrelin.ui.loadingstate.DidipayLoadingStateView;
import com.didi.didipay.pay.view.password.PsdUtil;

import java.util.HashMap;

/// 密码输入框View
public class DidipayPasswordViewForCashier extends LinearLayout implements IPasswordView, IResetHeight, View.OnClickListener {
    public DidipayNumberboxLayout numberBoxLayout;
    public DidipayKeyboardView keyboardView;
    public TextView forgotText;
    /**
     * Set through setCallback and null until then; the digit-box and forgot-text handlers and
     * onClick check for null before calling it.
     */
    public PasswordViewCallback callback;

    /**
     * The show* methods make one of these three containers visible and set the other two to GONE.
     */
    public LinearLayout contentLayout;
    public LinearLayout loadingLayout;
    public LinearLayout errorLayout;

    public LinearLayout pageContentContainer;
    public LinearLayout psdContainer;
    public DidipayTitleView title;

    public DidipayErrorStateView errorStateView;
    public DidipayLoadingStateView loadingStateView;
    public DidiPayContractItemView contractItemView;

    /**
     * Result panel that showResult makes visible while it hides the content, loading and error
     * containers.
     */
    public DidipayShowResultView showResultView;

    public DidipayPasswordViewForCashier(Context context) {
        this(context, null);
    }

    public DidipayPasswordViewForCashier(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Pay params come from the shared DidipayCache singleton rather than from this view, so they
     * can be null; trackEvent checks for that before reading them.
     */
    private AbsParams getParams() {
        return DidipayCache.getInstance().getPayParams();
    }

    /**
     * Every view must be bound before the init* helpers run, because each helper dereferences the
     * fields found here. resetHeight runs last so the dialog height matches the agreement mode.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_password_for_cashier, this);
        title = findViewById(R.id.didipay_password_title);
        contentLayout = findViewById(R.id.didipay_psd_contentlayout);
        loadingLayout = findViewById(R.id.didipay_psd_loadinglayout);
        loadingStateView = findViewById(R.id.didipay_psd_loadinglayout_view);
        errorLayout = findViewById(R.id.didipay_psd_errlayout);
        errorStateView = findViewById(R.id.didipay_psd_errlayout_view);
        numberBoxLayout = findViewById(R.id.didipay_password_input);
        keyboardView = findViewById(R.id.didipay_keyboard);
        forgotText = findViewById(R.id.didipay_password_forgot);
        pageContentContainer = findViewById(R.id.didipay_page_content_container);
        psdContainer = findViewById(R.id.didipay_psd_container);
        contractItemView = findViewById(R.id.didipay_password_contract);
        showResultView = findViewById(R.id.didipay_password_show_result);

        initTitle();
        initInputListeners();
        initKeyboardListener();
        initAgreement();
        resetHeight();
    }

    @Override
    public void resetInput() {
        // Clears the typed digits and puts back the password title, which showError or showLoading
        // may have replaced with the main title.
        numberBoxLayout.reset();
        title.setTitle(getResources().getString(R.string.didipay_psd_title));
    }

    @Override
    public void resetHeight() {
        // Mode 2 leaves room for the agreement row. Any needOpenAgreement value other than "1",
        // including null, selects mode 1.
        int heightMode = 2;//需要协议
        if (!"1".equals(DidipayCache.getInstance().getAgreementParams().needOpenAgreement)) {
            heightMode = 1;//不需要协议
        }
        ViewUtil.applyDialogHeight(pageContentContainer, heightMode);
    }

    @Override
    public void onClick(View view) {
        // Only the title's right close icon is handled. With no callback set, the view's context
        // is cast to Activity and finished directly.
        if (view.getId() == R.id.didipay_title_right_icon) {
            if (callback != null) {
                callback.onClose();
            } else {
                ((Activity) getContext()).finish();
            }
        }
    }

    @Override
    public void setBackAble(boolean back) {
        // Passing false removes the left listener so the back button no longer reaches this view.
        if (back) {
            title.setLeftClickListener(this);
        } else {
            title.setLeftClickListener(null);
        }
    }

    @Override
    public void setCloseDrawable(int resId) {
        if (title != null) {
            title.setRightIcon(resId);
        }
    }

    @Override
    public void setCallback(PasswordViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView() {
        return this;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void showContent() {
        // The screenshot event carries true when the password content shows and false when
        // showError runs.
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        // Each showContent call logs the password-verify display event with the shared tracking
        // fields.
        trackEvent("fin_pay_cashier_didi_pay_pwd_verify_sw");
    }

    @SuppressLint("WrongConstant")
    @Override
    public void showError(final int errType, String errMsg, String btnText, String customerServiceUrl, String customerServiceName, final DidipayErrorStateView.SingleListener click) {

        DidipayEventBus.getInstance().post("didipay_event_screen_shot", false);

        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);

        // Error type 800 keeps the password title and offers forget and re-enter buttons. Every
        // other type switches to the main title and shows a single confirm button.
        if (errType == 800) {
            title.setTitle(getResources().getString(R.string.didipay_psd_title));
        } else {
            title.setTitle(getResources().getString(R.string.didipay_main_title));
        }

        DidipayErrorStateView.Config config = new DidipayErrorStateView.Config();
        config.message = errMsg;
        config.iconRes = R.drawable.didipay_ic_exclam;
        if (errType == 800) {
            config.cancelText = getResources().getString(R.string.didipay_key_forget);
            config.confirmText = getResources().getString(R.string.didipay_error_reinput);
        } else {
            config.hideCancel = true;
            if (TextUtils.isEmpty(btnText)) {
                config.confirmText = getResources().getString(R.string.didipay_error_i_know);
            } else {
                config.confirmText = btnText;
            }
        }
        errorStateView.setupView(config);

        // A full ClickListener is installed as given. A plain SingleListener is wrapped so only
        // confirm is forwarded and cancel does nothing.
        if (click instanceof DidipayErrorStateView.ClickListener) {
            errorStateView.setFailViewClickListener(((DidipayErrorStateView.ClickListener) click));
        } else {
            errorStateView.setFailViewClickListener(new DidipayErrorStateView.ClickListener() {
                @Override
                public void onConfirm() {
                    click.onConfirm();
                }

                @Override
                public void onCancel() {
                }
            });
        }

    }

    @SuppressLint("WrongConstant")
    @Override
    public void showLoading() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // The spinner state is set before its text. The title changes to the main title only when
        // the host is DidipayMainActivity; other hosts keep their current title.
        loadingStateView.setState(DidipayLoadingStateView.State.LOADING_STATE);
        loadingStateView.setText(getResources().getString(R.string.didipay_loding_psd_text));
        if (getContext() instanceof DidipayMainActivity) {
            title.setTitle(getResources().getString(R.string.didipay_main_title));
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    public void showLoadingSuccess(String text) {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // Same container switch as showLoading, but the loading view shows its success state with
        // the caller's text.
        loadingStateView.setState(DidipayLoadingStateView.State.SUCCESS_STATE);
        loadingStateView.setText(text);
        if (getContext() instanceof DidipayMainActivity) {
            title.setTitle(getResources().getString(R.string.didipay_main_title));
        }
    }


    @Override
    public void showResult(DidipayResultInfoResponse resultInfoResponse) {
        showResultView.setVisibility(View.VISIBLE);
        // When the result countdown closes, the pay-completion event is posted.
        showResultView.setIResult(new IResultView() {
            @Override
            public void close() {
                DidipayEventBus.getInstance().post("didipay_event_pay_completion");
            }
        });
        // The result info is shown before the countdown starts, then the three other containers
        // are hidden.
        showResultView.showResult(resultInfoResponse.getResultInfo());
        showResultView.startCountDown();
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        // Under DidipayMainActivity the title text is cleared and the pay icon drawable is shown
        // in its place.
        if (getContext() instanceof DidipayMainActivity) {
            title.setTitle("");
            title.setDrawable(getResources().getDrawable(R.drawable.didipay_pay_icon));
        }
        // Replaces any left listener set by setBackAble. A back tap posts pay completion and
        // cancels the countdown so completion is not posted again by the timer.
        title.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DidipayEventBus.getInstance().post("didipay_event_pay_completion");
                showResultView.cancelCountDown();
            }
        });
    }

    @Override
    public void showContentOrError(boolean errorFirst) {

    }

    private void initTitle() {
        // The right close icon routes to onClick. The password title is drawn in the resolved
        // color_000000 value.
        title.setRightIcon(R.drawable.didipay_title_close);
        title.setBottomLineVisibility(false);
        title.setRightIconClickListener(this);
        int color = getContext().getResources().getColor(R.color.color_000000);
        title.setTitleWithColor(getResources().getString(R.string.didipay_psd_title), color);
    }

    private void initInputListeners() {
        // onComplete hands over the whole entered password. The input-finish tracking event is
        // sent only when a callback exists to receive it.
        numberBoxLayout.setNumberBoxListener(new DidipayNumberboxLayout.NumberBoxListener() {
            @Override
            public void onComplete(String password) {
                if (callback != null) {
                    callback.onPasswordInput(password);
                    trackEvent("fin_pay_cashier_didi_pay_pwd_verify_input_finish_typ");
                }
            }
        });

        // The forgot text reports onPasswordCancel to the callback, not onForgetPassword.
        forgotText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onPasswordCancel();
                }
            }
        });
    }

    private void initKeyboardListener() {
        keyboardView.setOnKeyboardClickListener(new DidipayKeyboardView.OnKeyboardClickListener() {
            @Override
            public void onKey(String key) {
                // Logs each key press without the entered digit.
                DidipayLog.logDebugDefault("mKeyboardView  onclick");
                // Each key is appended to the number box, and completion comes back through the
                // listener set in initInputListeners.
                numberBoxLayout.appendDigit(key);
            }

            @Override
            public void onBack() {
                DidipayLog.logDebugDefault("mKeyboardView  onBack");
                // Back removes the last digit from the number box.
                numberBoxLayout.deleteDigit();
            }
        });
    }

    private void trackEvent(String eventId) {
        // The map starts from the pre-pay id fields and always gets the secret-free display flag.
        // Channel id and extInfo are added only when pay params are cached, and channel id also
        // needs utm info.
        HashMap<String, Object> map = OmegaUtils.getMapWithPrePayId();
        OmegaUtils.setTrackMap(map, "display_secretfreepay", DidipayCache.getInstance().getDisplaySecretFreePay());
        AbsParams params = getParams();
        if (params != null) {
            if (params.getUtmInfo() != null) {
                OmegaUtils.setTrackMap(map, "channelId", params.getUtmInfo().getChannelId());
            }
            OmegaUtils.setTrackMap(map, params.extInfo);
        }
        OmegaUtils.trackEvent(eventId, map);
    }

    public final void initAgreement() {
        // When needOpenAgreement is not "1", the row is left unconfigured and the cached agreement
        // state becomes "0". Otherwise the state is "2" if agreementSelected equals 1 and "1" if
        // not.
        DDPSDKAgreementParams sdkAgreementParams = DidipayCache.getInstance().getAgreementParams();
        String needOpenAgreement = sdkAgreementParams.needOpenAgreement;
        int isVisibility = "1".equals(needOpenAgreement) ? View.VISIBLE : View.GONE;
        if (isVisibility == View.GONE) {
            DidipayCache.getInstance().setAgreementState("0");
            return;
        }
        boolean isOpen = 1 == sdkAgreementParams.agreementSelected;
        contractItemView.setVisibility(isVisibility);
        contractItemView.setSwitchChecked(isOpen);
        contractItemView.setDivideLineVisibility(true);
        contractItemView.setSwitchSize(PsdUtil.dp2px(getContext(), 40), PsdUtil.dp2px(getContext(), 24));
        DidipayCache.getInstance().setAgreementState(isOpen ? "2" : "1");
        // The custom describe and agreementName are used only when both are non-empty; if either
        // is empty, the built-in protocol string and title fallback apply.
        boolean isFull = !TextUtils.isEmpty(sdkAgreementParams.describe)
                && !TextUtils.isEmpty(sdkAgreementParams.agreementName);
        String topStr = TextUtils.isEmpty(sdkAgreementParams.title) ?
                getContext().getResources().getString(R.string.didipay_agree_title) : sdkAgreementParams.title;
        String blueCanTouchStr = isFull ? sdkAgreementParams.describe + DidiPayTransformUtls.wrapWithBookTitleMarks(sdkAgreementParams.agreementName)
                : getContext().getResources().getString(R.string.didipay_agree_procotol);
        // The clickable span runs from startIndex to the end of the text. For example, with
        // describe "Read " (5 chars), the span starts at 5 and covers only the wrapped agreement
        // name. The built-in string starts at the fixed index 5.
        int startIndex = (isFull) ? sdkAgreementParams.describe.length() : 5;
        int endIndex = blueCanTouchStr.length();

        contractItemView.setTopTextAndColor(topStr, R.color.color_000000);
        contractItemView.setSwitchClickListener(new DidiPayContractItemView.ISwitchClickListener() {
            @Override
            public void onSwitchClick(boolean isOpen) {
                // Each switch tap reports the new state to the callback and keeps the cached
                // agreement state in step: "2" for on, "1" for off.
                callback.onKeyboardStateChanged(isOpen);
                DidipayCache.getInstance().setAgreementState(isOpen ? "2" : "1");
            }
        });

        // Tapping the protocol span calls onForgetPassword on the callback.
        contractItemView.setProtocolText(ContractUtil.buildClickableSpan(getContext(), blueCanTouchStr, startIndex,
                endIndex), new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onForgetPassword();
            }
        });

    }
}
