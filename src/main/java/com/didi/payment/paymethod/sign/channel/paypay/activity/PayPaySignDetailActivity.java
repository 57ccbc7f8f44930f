/*
 * Shows the email of a linked PayPay account and offers to remove it. launch puts the email in an
 * intent extra and starts the screen for a result through ActivityLauncher. onCreate sets the
 * theme and status bar, then reads the email, creates the presenter and wires the views. The
 * remove button opens a confirmation dialog, and its positive button asks the presenter to cancel
 * the sign. The presenter answers through showSuccess, which returns RESULT_OK and closes the
 * screen, or through showError, which only shows a toast.
 */
package com.didi.payment.paymethod.sign.channel.paypay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.omega.GlobalOmegaUtils;
import com.didi.payment.paymethod.sign.channel.paypay.contract.PayPaySignDetailContract;
import com.didi.payment.paymethod.sign.channel.paypay.presenter.PayPaySignDetailPresenter;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

public class PayPaySignDetailActivity extends FragmentActivity implements PayPaySignDetailContract.View {

    /**
     * Intent extra key that launch uses to store the email and initData uses to read it back.
     */
    public static final String EXTRA_EMAIL = "email";

    public String email;
    public TextView emailView;
    public TextView titleView;
    public TextView removeButton;
    public ImageView backButton;
    public TextView contentTitleView;
    public PayPaySignDetailContract.Presenter presenter;


    private void setLightStatusBar() {
        StatusBarLightingCompat.setStatusBarLighting(this, true,getResources().getColor(R.color.white));
    }

    private void applyTheme() {
        setTheme(com.didi.payment.base.R.style.GlobalActivityTheme);
    }

    public static void launch(Activity activity, String email, ActivityLauncher.Callback callback) {
        Intent intent = new Intent(activity, PayPaySignDetailActivity.class);
        intent.putExtra(EXTRA_EMAIL, email);
        ActivityLauncher.with(activity).startActivityForResult(intent, callback);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme and status bar are set before super.onCreate and setContentView so they apply
        // when the window content is created.
        applyTheme();
        setLightStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymethod_activity_global_paypay_detail);
        // initData must run before initView, because initView puts the email field into its text
        // view.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent, the screen returns RESULT_CANCELED and finishes; the presenter is still
        // created below and email stays null.
        if (null == intent) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            email = intent.getStringExtra(EXTRA_EMAIL);
        }
        presenter = new PayPaySignDetailPresenter(this);
    }

    private void initView() {
        emailView = findViewById(R.id.tv_email);
        titleView = findViewById(R.id.tv_title);
        // The remove action uses the title bar's right text view, and the back action uses its
        // left image.
        removeButton = findViewById(R.id.tv_right);
        backButton = findViewById(R.id.iv_left);
        contentTitleView = findViewById(R.id.tv_content_title);

        titleView.setText(R.string.one_payment_global_detail_page_paypay_title);
        removeButton.setText(R.string.one_payment_global_detail_page_remove_btn);
        contentTitleView.setText(R.string.one_payment_global_detail_page_paypay_content_title);
        emailView.setText(email);

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the confirmation dialog opens, so a tracked click
                // does not mean the removal was confirmed.
                GlobalOmegaUtils.trackPayPayRemoveClick(PayPaySignDetailActivity.this);
                openRemoveDialog(PayPaySignDetailActivity.this);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back through onBackPressed sets no result here.
                onBackPressed();
            }
        });
    }

    @Override
    public void showError(String msg) {
        PayBaseToast.showInfo(this, msg);
    }

    @Override
    public void showSuccess(String msg) {
        PayBaseToast.showCompleted(this, msg);
        // RESULT_OK is what the caller of launch receives after the presenter reports success.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Empty, so the presenter's loading calls show nothing on this screen.
     */
    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public Activity getActivity() {
        // Returns this screen as the Activity the presenter works with.
        return this;
    }

    private void openRemoveDialog(FragmentActivity activity) {
        // The confirmation dialog has an info icon and two buttons; only the positive button
        // starts the removal.
        final AlertDialogFragment dialog = new AlertDialogFragment.Builder(activity)
                .setMessage(activity.getString(R.string.one_payment_global_detail_page_paypay_dialog_remove_content))
                .setIcon(AlertController.IconType.INFO)
                .setPositiveButtonDefault()
                .setNegativeButton(R.string.one_payment_global_detail_page_dialog_remove_negative, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment fragment, View v) {
                        // The negative button closes the dialog and records the cancel click; no
                        // request is sent.
                        fragment.dismiss();
                        GlobalOmegaUtils.trackPayPayRemoveCancelClick(PayPaySignDetailActivity.this);
                    }
                })
                .setPositiveButton(R.string.one_payment_global_detail_page_dialog_remove_positive, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment fragment, View v) {
                        fragment.dismiss();
                        // Confirming hands the removal to the presenter, whose outcome comes back
                        // through showSuccess or showError.
                        presenter.cancelSign();
                        GlobalOmegaUtils.trackPayPayRemoveOkClick(PayPaySignDetailActivity.this);
                    }
                })
                .create();
        // The dialog is shown through the support fragment manager under a fixed tag.
        dialog.show(activity.getSupportFragmentManager(), "tag");

        // Keep the dialog from closing on outside touches once it is shown
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment's Dialog may still be null when the 500 ms delay ends; in that case
                // this step is skipped and outside touches can still close the dialog.
                if (dialog.getDialog() != null) {
                    dialog.getDialog().setCanceledOnTouchOutside(false);
                }
            }
        }, 500);
    }
}
