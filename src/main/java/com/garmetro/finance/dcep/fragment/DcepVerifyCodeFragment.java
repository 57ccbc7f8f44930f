/*
 * Shows a dialog that cannot be cancelled, where the user types a payment verification code, and
 * passes the presenter's results back into its views. newInstance packs the security info, wallet
 * token, bank code and pay method type into arguments, and onCreate reads them back into fields.
 * onCreateDialog builds the dialog, binds the views, then creates the presenter and starts its
 * resend countdown. A completed code goes to presenter.sendPayVerifyCode, and the presenter
 * answers through showLoading, showResendCountdown and the three result callbacks, which each
 * close the loading dialog first.
 */
package com.garmetro.finance.dcep.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmetro.finance.dcep.R;
import com.garmetro.finance.dcep.net.response.DcepPayResponse;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;
import com.garmetro.finance.dcep.presenter.DcepVerifyCodePresenter;
import com.garmetro.finance.dcep.util.DcepKeyboardHelper;
import com.garmetro.finance.dcep.view.IDcepVerifyCodeView;
import com.garmetro.finance.dcep.view.edit.DcepVerifyCodeView;

import java.util.Map;

/**
 * 数字货币-验证码fragment
 */
@Deprecated
public class DcepVerifyCodeFragment extends DcepBaseDialogFragment implements View.OnClickListener, IDcepVerifyCodeView {
    /**
     * Bound by initView while onCreateDialog runs; they are null before the dialog is built.
     */
    public DcepVerifyCodeView verifyCodeView;
    public TextView stateTextView;
    public TextView resendTextView;
    public TextView codeDestTextView;

    /**
     * Created by the first showLoading call and reused after that; the result callbacks call
     * isShowing on it directly, so they expect showLoading to have run before them.
     */
    public Dialog loadingDialog;
    /**
     * Created in initData, so it exists only after onCreateDialog; the input listener and onClick
     * both call into it.
     */
    public DcepVerifyCodePresenter presenter;

    /**
     * Copied from the arguments in onCreate and left null when there are none; walletToken,
     * bankCode and payMethodType go unchanged into presenter requests.
     */
    public DcepPrepayResponse.SecurityInfo securityInfo;
    public String walletToken;
    public String bankCode;
    public String payMethodType;

    /**
     * Values travel in the argument Bundle, so a fragment the framework re-creates gets the same
     * inputs back; SecurityInfo is stored as a Serializable.
     */
    public static DcepVerifyCodeFragment newInstance(DcepPrepayResponse.SecurityInfo securityInfo,
                                                     String walletToken,
                                                     String bankCode,
                                                     String payMethodType) {
        DcepVerifyCodeFragment fragment = new DcepVerifyCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("security_info", securityInfo);
        bundle.putString("wallet_token", walletToken);
        bundle.putString("bank_code", bankCode);
        bundle.putString("pay_method_type", payMethodType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field stays null; initView then skips the destination and resend
        // text because securityInfo is null.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        securityInfo = (DcepPrepayResponse.SecurityInfo) bundle.getSerializable("security_info");
        walletToken = bundle.getString("wallet_token");
        bankCode = bundle.getString("bank_code");
        payMethodType = bundle.getString("pay_method_type");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog codeDialog = new Dialog(activity, R.style.dcep_code_dialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dcep_fragment_verify_code, null);
        // The width is the screen width minus dcep_code_margin on each side; for example, a 1080
        // px screen with a 48 px margin gives 1080 − 96 = 984 px. The height wraps the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels -
                getResources().getDimensionPixelSize(R.dimen.dcep_code_margin) * 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Neither back nor a tap outside closes the dialog, so the user leaves through the close
        // icon, whose handler stops the countdown before dismissing.
        codeDialog.setCanceledOnTouchOutside(false);
        codeDialog.setCancelable(false);

        // 对话框显示时让验证码输入框获取焦点
        codeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                verifyCodeView.focusFirstEdit();
            }
        });

        // initView and initData run only after the layout is inflated and attached, because
        // initData's countdown writes into resendTextView.
        codeDialog.setContentView(contentView, layoutParams);
        initView(contentView);
        initData();
        return codeDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView(View contentView) {
        contentView.findViewById(R.id.close_imageView).setOnClickListener(this);

        codeDestTextView = contentView.findViewById(R.id.code_dest_textView);
        verifyCodeView = contentView.findViewById(R.id.verify_code_view);
        stateTextView = contentView.findViewById(R.id.state_textView);
        resendTextView = contentView.findViewById(R.id.resend_textView);
        // Clickable at first, but showResendCountdown removes this listener while the count is
        // above zero and puts it back at zero.
        resendTextView.setOnClickListener(this);

        // Verification starts as soon as the code view reports a full code, with no separate
        // submit step.
        verifyCodeView.setInputCompleteListener(new DcepVerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete(String verifyCode) {
                presenter.sendPayVerifyCode(walletToken, bankCode, verifyCode, payMethodType);
            }
        });

        // When securityType is 1 and the mobile is missing or info is null, this returns early: no
        // resend hint is set.
        if (null != securityInfo) {
            if (securityInfo.securityType == 1) {
                Map<String, String> info = securityInfo.info;
                if (null == info) {
                    return;
                }
                if (TextUtils.isEmpty(info.get("mobile"))) {
                    codeDestTextView.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    codeDestTextView.setText(getResources().getString(R.string.dcep_code_dest,
                            securityInfo.info.get("mobile")));
                }
            }

            // Fills the hint with 60 before the first countdown tick arrives; showResendCountdown
            // overwrites it on each tick.
            resendTextView.setText(getResources().getString(R.string.dcep_resend_tips, String.valueOf(60)));
        }
    }

    private void initData() {
        // The presenter holds this fragment as its view, and startCountDown drives the
        // showResendCountdown calls.
        presenter = new DcepVerifyCodePresenter(this);
        presenter.startCountDown();
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks once the host activity is gone or finishing, so no dismiss or request
        // runs against it.
        Activity activity = this.activity;
        if (null == activity || activity.isFinishing()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.close_imageView) {
            // The countdown is cancelled before dismissing, so it does not keep writing into the
            // views of a closed dialog.
            presenter.cancelCountDown();
            dismissAllowingStateLoss();
        } else if (id == R.id.resend_textView) {
            // Only reachable when the countdown has hit zero, because the listener is removed at
            // every other value.
            presenter.sendPrepayVerifyCode(walletToken, bankCode);
        }
    }

    @Override
    public void showResendCountdown(int second) {
        // At zero the view shows the resend label and becomes clickable. Any other value shows the
        // remaining seconds and disables clicks; for example, 42 formats dcep_resend_tips with
        // "42".
        if (second == 0) {
            resendTextView.setText(getResources().getString(R.string.dcep_resend));
            resendTextView.setTextColor(Color.parseColor("#EB6F36"));
            resendTextView.setOnClickListener(this);
        } else {
            resendTextView.setText(getResources().getString(R.string.dcep_resend_tips, String.valueOf(second)));
            resendTextView.setTextColor(Color.parseColor("#858B9C"));
            resendTextView.setOnClickListener(null);
        }
    }

    @Override
    public void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new Dialog(activity, R.style.dcep_loading_dialog);
            loadingDialog.setContentView(R.layout.dcep_loadin_dialog_layout);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        // Skips show when the dialog is already up, for example when a second request starts
        // before the first finishes.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // Hides any earlier error while the new request is in flight.
        stateTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onVerifyResponse(DcepUnifyResponse response, int status) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Status 8 carries a DcepPrepayResponse and every other status is cast to DcepPayResponse,
        // so the data type must match the status.
        if (status == 8) {
            // 重新发送验证码
            DcepPrepayResponse resp = (DcepPrepayResponse) response.data;
            if (null == resp.securityInfo) {
                return;
            }
            // The countdown restarts only for securityType 1 with a mobile number present; any
            // other case leaves it as it was.
            if (resp.securityInfo.securityType == 1) {
                Map<String, String> info = resp.securityInfo.info;
                if (null == info) {
                    return;
                }
                if (TextUtils.isEmpty(info.get("mobile"))) {
                    codeDestTextView.setVisibility(View.INVISIBLE);
                } else {
                    codeDestTextView.setText(getResources().getString(R.string.dcep_code_dest,
                            resp.securityInfo.info.get("mobile")));
                    resendTextView.setText(getResources().getString(R.string.dcep_resend_tips, String.valueOf(60)));
                    presenter.startCountDown();
                }
            }
        } else {
            // 验证支付结果
            DcepPayResponse resp = (DcepPayResponse) response.data;
            // tradeStatus 2 keeps the dialog open and shows bizMsg; any other value is handled as
            // a finished payment.
            if (resp.tradeStatus == 2) {
                stateTextView.setVisibility(View.VISIBLE);
                stateTextView.setText(resp.bizMsg);
            } else {
                // The countdown stops and the dialog closes before the listener is told, so
                // onPaySuccess runs with the dialog already gone; with no listener nothing more
                // happens.
                presenter.cancelCountDown();
                dismissAllowingStateLoss();
                DcepKeyboardHelper.hideKeyboard(activity, verifyCodeView);
                if (null == navigationListener) {
                    return;
                }
                navigationListener.onPaySuccess();
            }
        }
    }

    @Override
    public void onVerifyError(DcepUnifyResponse response, int status) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // The dialog stays open and the countdown keeps running, so the user can enter the code
        // again.
        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setText(response.errorMsg);
    }

    @Override
    public void showNetworkError() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setText(getResources().getString(R.string.dcep_network_error));
    }
}
