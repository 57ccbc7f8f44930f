/*
 * A dialog that collects a payment security code and passes it to a DcepVerifyCodePresenter. When
 * the dialog is first shown, onCreate sizes and inflates the layout, wires the views and then
 * creates the presenter, which starts the resend countdown. setPayParams and setNavigationListener
 * must be called before the dialog is shown, because initViews reads securityInfo and the
 * callbacks read orderId, payToken, channel and the listener. When every code box is filled, the
 * code goes to presenter.sendPayVerifyCode. The presenter answers through the IDcepVerifyCodeView
 * callbacks, which hide the shared loading dialog and then show an error, refresh the destination
 * after a resend, or close the dialog and report success.
 */
package com.garmetro.finance.dcep.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.finance.dcep.R;
import com.garmetro.finance.dcep.fragment.INavigationListener;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;
import com.garmetro.finance.dcep.presenter.DcepVerifyCodePresenter;
import com.garmetro.finance.dcep.util.DcepKeyboardHelper;
import com.garmetro.finance.dcep.view.IDcepVerifyCodeView;
import com.garmetro.finance.dcep.view.edit.DcepVerifyCodeView;

import java.util.Map;

public class DcepVerifyCodeDialog extends Dialog implements View.OnClickListener, IDcepVerifyCodeView {

    public TextView codeDestView;
    public DcepVerifyCodeView codeView;
    public TextView stateView;
    public TextView resendView;
    /**
     * onClick casts this to Activity, so the dialog must be built with an Activity context.
     */
    public Context context;
    public DcepVerifyCodePresenter presenter;
    public String orderId;
    public String payToken;
    /**
     * Read once in initViews to show the phone number the code was sent to; null skips that text.
     */
    public DcepPrepayResponse.SecurityInfo securityInfo;
    public String channel;
    public INavigationListener navigationListener;
    /**
     * loading
     */
    public Dialog loadingDialog;

    public DcepVerifyCodeDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void initPresenter() {
        // Runs after initViews so the views exist when the countdown starts calling
        // showResendCountdown.
        presenter = new DcepVerifyCodePresenter(this);
        presenter.startCountDown();
    }

    private void initViews() {
        findViewById(R.id.close_imageView).setOnClickListener(this);
        codeDestView = findViewById(R.id.code_dest_textView);
        codeView = findViewById(R.id.verify_code_view);
        codeView.setFirstCodeListener(new DcepVerifyCodeView.IFirstCodeListener() {
            @Override
            public void onFirstInput() {
                // Fired by the code view when its first box gets text, for analytics.
                presenter.trackEvent(navigationListener, "fin_pay_dcep_securitycode_typ");
            }
        });
        stateView = findViewById(R.id.state_textView);
        resendView = findViewById(R.id.resend_textView);
        // This listener is removed during a countdown and restored at zero by showResendCountdown.
        resendView.setOnClickListener(this);
        codeView.setInputCompleteListener(new DcepVerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                // Called only when all boxes are non-empty, with the boxes' characters joined in
                // order.
                presenter.sendPayVerifyCode(orderId, payToken, code, channel);
            }
        });
        if (securityInfo != null) {
            // Only security type 1 carries a phone number. Returning early when the map or number
            // is missing also skips the initial resend label below.
            if (securityInfo.securityType == 1) {
                Map<String, String> securityContent = securityInfo.info;
                if (securityContent == null) {
                    return;
                }
                String mobile = securityContent.get("mobile");
                if (TextUtils.isEmpty(mobile)) {
                    codeDestView.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    codeDestView.setText(context.getResources().getString(R.string.dcep_code_dest, securityInfo.info.get("mobile")));
                }
            }
            // Initial label of 60 shown before the countdown's first tick.
            resendView.setText(context.getResources().getString(R.string.dcep_resend_tips, String.valueOf(60)));
        }
    }

    @Override
    public void showResendCountdown(int countdown) {
        // At zero the resend link becomes active (blue, clickable). Any other value shows the
        // remaining seconds in gray and detaches the click listener, so taps do nothing.
        if (countdown == 0) {
            resendView.setText(context.getResources().getString(R.string.dcep_resend));
            resendView.setTextColor(Color.parseColor("#5878B4"));
            resendView.setOnClickListener(this);
        } else {
            resendView.setText(context.getResources().getString(R.string.dcep_resend_tips, String.valueOf(countdown)));
            resendView.setTextColor(Color.parseColor("#858B9C"));
            resendView.setOnClickListener(null);
        }
    }

    @Override
    public void onVerifyError(DcepUnifyResponse response, int type) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(response.errorMsg);
        // Clearing the boxes lets the user retype the whole code; the watchers see empty boxes, so
        // completion is not reported.
        codeView.clearAll();
    }

    @Override
    public void showLoading() {
        // The loading dialog cannot be cancelled by back or outside taps, so it stays up until a
        // result callback dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, R.style.dcep_loading_dialog);
            loadingDialog.setContentView(R.layout.dcep_loadin_dialog_layout);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Hides any earlier error while a new request runs.
        stateView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onVerifyResponse(DcepUnifyResponse response, int type) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // 重新发送验证码返回
        if (type == 8) {
            // Type 8 is the resend result, and its data is cast to DcepPrepayResponse. The
            // countdown restarts and the destination is refreshed only when a type-1 response
            // carries a mobile number. In every type-8 case the method returns here without
            // closing the dialog.
            DcepPrepayResponse data = (DcepPrepayResponse) response.data;
            DcepPrepayResponse.SecurityInfo dataSecurityInfo = data.securityInfo;
            if (dataSecurityInfo != null && dataSecurityInfo.securityType == 1) {
                Map<String, String> securityContent = dataSecurityInfo.info;
                if (securityContent != null) {
                    String mobile = securityContent.get("mobile");
                    if (TextUtils.isEmpty(mobile)) {
                        codeDestView.setVisibility(View.INVISIBLE);
                        return;
                    }
                    codeDestView.setText(context.getResources().getString(R.string.dcep_code_dest, data.securityInfo.info.get("mobile")));
                    resendView.setText(context.getResources().getString(R.string.dcep_resend_tips, String.valueOf(60)));
                    presenter.startCountDown();
                    return;
                }
            }
            return;
        }
        // Any other type is treated as a successful verification: track it, stop the countdown,
        // close the dialog, hide the keyboard, then notify the listener.
        presenter.trackEvent(navigationListener, "fin_pay_dcep_securitycode_typ", response.data, response.errorMsg);
        presenter.cancelCountDown();
        dismiss();
        DcepKeyboardHelper.hideKeyboard(context, codeView);
        // With no listener, the dialog still closes but nobody is told of success.
        if (navigationListener == null) {
            return;
        }
        navigationListener.onPaySuccess();
    }

    @Override
    public void showNetworkError() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(context.getResources().getString(R.string.dcep_network_error));
        codeView.clearAll();
    }

    public void setPayParams(String orderId, String payToken, DcepPrepayResponse.SecurityInfo securityInfo, String channel) {
        this.orderId = orderId;
        this.payToken = payToken;
        this.securityInfo = securityInfo;
        this.channel = channel;
    }

    public void setNavigationListener(INavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving while the host activity is finishing are ignored.
        Activity activity = (Activity) context;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.close_imageView) {
            // Stops the countdown started in initPresenter before the dialog goes away.
            presenter.cancelCountDown();
            DcepKeyboardHelper.hideKeyboard(context, codeView);
            dismiss();
            presenter.trackEvent(navigationListener, "fin_pay_dcep_securitycode_close_ck");
        } else if (viewId == R.id.resend_textView) {
            presenter.trackEvent(navigationListener, "fin_pay_dcep_securitycode_resend_ck");
            // The result comes back through onVerifyResponse, whose type-8 branch handles resend
            // results.
            presenter.sendPrepayVerifyCode(orderId, payToken);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Width is the screen width minus the margin on both sides. For example, 1080px minus 2 ×
        // 48px gives 984px. Height wraps content.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels
                - context.getResources().getDimensionPixelSize(R.dimen.dcep_code_margin) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 填充布局文件
        View contentView = LayoutInflater.from(context).inflate(R.layout.dcep_fragment_verify_code, null);
        // The dialog is not cancellable, so the close button is the only user path out apart from
        // success.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                presenter.trackEvent(navigationListener, "fin_pay_dcep_securitycode_sw");
                // Focusing the first box also opens the soft keyboard via focusFirstEdit.
                codeView.focusFirstEdit();
            }
        });
        // The content must be set before initViews, which looks views up by id.
        setContentView(contentView, lp);
        initViews();
        initPresenter();
    }
}
