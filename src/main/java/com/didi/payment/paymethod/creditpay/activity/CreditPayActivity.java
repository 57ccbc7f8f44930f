/*
 * Shows the credit pay signing screen. It takes a SignInfo from the launching intent or, when none
 * was passed, asks CreditPayPresenter to fetch the sign status and picks the channel 161 entry.
 * The three text views mirror that SignInfo's button, activity and notice messages. Tapping the
 * commit button asks the presenter to sign, and the presenter reports back through the
 * CreditPayContract.View callbacks. A successful sign disables the button and sets RESULT_OK for
 * the caller that started this screen with request code 161.
 */
package com.didi.payment.paymethod.creditpay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.cons.Constant;
import com.didi.payment.paymethod.creditpay.contract.CreditPayContract;
import com.didi.payment.paymethod.creditpay.presenter.CreditPayPresenter;
import com.didi.payment.paymethod.server.bean.SignInfo;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.view.titlebar.CommonTitleBar;

public class CreditPayActivity extends FragmentActivity implements CreditPayContract.View {

    /**
     * Intent extra key under which start and startFromFragment store the Serializable SignInfo
     * that initData reads back.
     */
    public static final String SIGN_INFO = "SIGN_INFO";
    public CommonTitleBar titleBar;
    public TextView subtitle;
    public TextView contentInfo;
    public TextView commitButton;
    public CreditPayContract.Presenter presenter;
    /**
     * Only the latest loading dialog is kept here, so dismissLoadingDialog closes that one.
     */
    public ProgressDialogFragment loadingDialog;
    public SignInfo signInfo;

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void showLoadingDialog(String loadingMsg) {
        // Dismiss any earlier dialog first so a second loading call does not leave behind a dialog
        // the field no longer references.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.setContent(loadingMsg, true);
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }


    private void initStatusBar() {
        // Called from onCreate before super.onCreate so the theme is set before any views are
        // inflated.
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarColor(this, true, getResources().getColor(R.color.white));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        initStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymethod_activity_didi_credit_pay);

        // The presenter must exist before initView wires the commit button and before
        // requestSignStatus may call it.
        presenter = new CreditPayPresenter(this);
        initData();
        initView();

        requestSignStatus();
    }

    private void initData() {
        // Null when the launcher passed no SignInfo, which makes requestSignStatus fetch it from
        // the server.
        signInfo = (SignInfo) getIntent().getSerializableExtra(SIGN_INFO);
    }


    private void initView() {
        titleBar = findViewById(R.id.title_bar);
        subtitle = findViewById(R.id.subtitle);
        contentInfo = findViewById(R.id.content_info);
        commitButton = findViewById(R.id.commit_btn);

        titleBar.setTitle(R.string.paymethod_didi_credit_pay_title);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 161 is the credit pay channel id
                presenter.sign(161, 1);
            }
        });

        // Without a passed SignInfo the texts keep the layout defaults until onSignStatus fills
        // them.
        if (signInfo != null) {
            commitButton.setText(signInfo.buttonMsg);
            subtitle.setText(signInfo.activityMsg);
            contentInfo.setText(signInfo.noticeMsg);
        }

    }

    public static CreditPayContract.Presenter getPresenter(CreditPayActivity creditPayActivity) {
        return creditPayActivity.presenter;
    }

    public static void start(Activity activity, SignInfo pSignInfo) {
        Intent intent = new Intent(activity, CreditPayActivity.class);
        if (pSignInfo != null) {
            intent.putExtra(SIGN_INFO, pSignInfo);
        }
        // Request code 161 matches the channel id; the caller sees RESULT_OK only after a
        // successful sign.
        activity.startActivityForResult(intent, 161);
    }

    public static void startFromFragment(Fragment fragment, SignInfo pSignInfo) {
        Intent intent = new Intent(fragment.getContext(), CreditPayActivity.class);
        if (pSignInfo != null) {
            intent.putExtra(SIGN_INFO, pSignInfo);
        }
        fragment.startActivityForResult(intent, 161);
    }

    /**
     * Skips the network call when the intent already supplied a SignInfo.
     */
    public final void requestSignStatus() {
        if (signInfo == null) {
            presenter.loadSignStatus();
        }
    }

    @Override
    public void onSignStatus(SignStatus signStatus) {
        // Takes the first entry whose channelId is 161; if none matches and signInfo is still
        // null, the texts are left as they are.
        if (signStatus.signInfoArrayList != null) {
            for (SignInfo pSignInfo : signStatus.signInfoArrayList) {
                if (pSignInfo.channelId == 161) {
                    signInfo = pSignInfo;
                    break;
                }
            }
        }
        if (signInfo != null) {
            commitButton.setText(signInfo.buttonMsg);
            subtitle.setText(signInfo.activityMsg);
            contentInfo.setText(signInfo.noticeMsg);
        }
    }

    @Override
    public void onSignResult(int errCode) {
        // Any other code leaves the button enabled; the presenter already maps an already-signed
        // response to SUCCESS and shows its own dialogs for other codes.
        if (errCode == Constant.Net.SUCCESS  ) {
            commitButton.setText(R.string.paymethod_didi_credit_pay_btn_signed);
            commitButton.setEnabled(false);
            setResult(RESULT_OK);
        }
    }


}
