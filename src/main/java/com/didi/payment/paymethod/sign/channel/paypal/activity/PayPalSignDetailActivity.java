/*
 * Shows the email of a signed PayPal account and lets the user remove it. launch() starts the
 * screen for a result with the email as an extra, and onCreate reads that extra, builds the
 * presenter and binds the views. The remove button opens a confirm dialog, and its positive button
 * asks the presenter to remove the account. The presenter reports back through the View methods.
 * onRemoveSuccess sets RESULT_OK and finishes, so the launch callback can tell a removal from a
 * plain back press, which leaves the default RESULT_CANCELED.
 */
package com.didi.payment.paymethod.sign.channel.paypal.activity;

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
import com.didi.payment.paymethod.sign.channel.paypal.contract.PayPalSignDetailContract;
import com.didi.payment.paymethod.sign.channel.paypal.presenter.PayPalSignDetailPresenter;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

public class PayPalSignDetailActivity extends FragmentActivity implements PayPalSignDetailContract.View {
    public static final String EXTRA_EMAIL = "email";

    public TextView emailText;
    public TextView titleText;
    public TextView removeButton;
    public ImageView backButton;
    public TextView contentTitleText;

    public String email;
    public PayPalSignDetailContract.Presenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window the activity
        // builds.
        applyGlobalTheme();
        applyLightStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymethod_activity_global_paypal_detail);
        initData();
        initView();
    }


    private void applyLightStatusBar() {
        StatusBarLightingCompat.setStatusBarLighting(this, true, getResources().getColor(R.color.white));
    }

    private void applyGlobalTheme() {
        setTheme(com.didi.payment.base.R.style.GlobalActivityTheme);
    }


    private void initData() {
        Intent intent = getIntent();
        // finish() does not return from onCreate, so even here the presenter is still built and
        // initView still runs, with email left null.
        if (intent == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // This is null when the extra is missing, and the email text then shows as empty.
            email = intent.getStringExtra(EXTRA_EMAIL);
        }
        // The presenter gets this activity as its view, and removeSignedAccount() is reached only
        // through it.
        presenter =new PayPalSignDetailPresenter(this);
    }



    private void initView() {
        emailText = findViewById(R.id.tv_email);
        titleText = findViewById(R.id.tv_title);
        // The header's right text view serves as the remove button and its left image as the back
        // button.
        removeButton = findViewById(R.id.tv_right);
        backButton = findViewById(R.id.iv_left);
        contentTitleText = findViewById(R.id.tv_content_title);
        titleText.setText(R.string.one_payment_global_detail_page_paypal_title);
        removeButton.setText(R.string.one_payment_global_detail_page_remove_btn);
        contentTitleText.setText(R.string.one_payment_global_detail_page_paypal_title);
        emailText.setText(email);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalOmegaUtils.trackPaypalRemoveClick(PayPalSignDetailActivity.this);
                showRemoveDialog(PayPalSignDetailActivity.this);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }



    /**
     * The negative button only dismisses the dialog and logs the cancel. The positive button
     * dismisses it, asks the presenter to remove the account, then logs the confirm. The outcome
     * arrives later through onRemoveSuccess or showErrorToast.
     */
    public final void showRemoveDialog(final FragmentActivity activity) {
        final AlertDialogFragment dialog = new AlertDialogFragment.Builder(activity)
                .setMessage(activity.getString(R.string.one_payment_global_detail_page_paypal_dialog_remove_paypal_content))
                .setIcon(AlertController.IconType.INFO)
                .setPositiveButtonDefault()
                .setNegativeButton(R.string.one_payment_global_detail_page_dialog_remove_negative, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View view) {
                        dialogFragment.dismiss();
                        GlobalOmegaUtils.trackPaypalRemoveCancelClick(PayPalSignDetailActivity.this);
                    }
                })
                .setPositiveButton(R.string.one_payment_global_detail_page_dialog_remove_positive, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View view) {
                        dialogFragment.dismiss();
                        presenter.removeSignedAccount();
                        GlobalOmegaUtils.trackPaypalRemoveOkClick(PayPalSignDetailActivity.this);
                    }
                })
                .create();
        dialog.show(activity.getSupportFragmentManager(), "tag");

        // getDialog() stays null until the fragment builds its dialog after show(), so the
        // outside-touch setting is applied 500 ms later on the main thread, and only if the dialog
        // exists by then. A tap outside during that first half second can still close it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.getDialog() != null) {
                    dialog.getDialog().setCanceledOnTouchOutside(false);
                }
            }
        }, 500);
    }

    @Override
    public void showErrorToast(String value) {
        PayBaseToast.showInfo(this, value);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoadingDialog() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * RESULT_OK is set before finish() so that the callback passed to launch() receives it.
     */
    @Override
    public void onRemoveSuccess(String value) {
        PayBaseToast.showCompleted(PayPalSignDetailActivity.this, value);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void     onBackPressed() {
        super.onBackPressed();
    }




    /**
     * The email goes under EXTRA_EMAIL, the key initData reads, and ActivityLauncher passes this
     * screen's result to the given callback.
     */
    public static void launch(final Activity activity, String email, ActivityLauncher.Callback callback) {
        Intent intent = new Intent(activity, PayPalSignDetailActivity.class);
        intent.putExtra(EXTRA_EMAIL, email);
        ActivityLauncher.with(activity).startActivityForResult(intent, callback);
    }
}
