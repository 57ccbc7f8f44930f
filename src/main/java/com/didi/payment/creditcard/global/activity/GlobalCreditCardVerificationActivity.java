package com.didi.payment.creditcard.global.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.global.contract.CreditCardVerifyContract;
import com.didi.payment.creditcard.global.presenter.GlobalVerificationPresenter;
import com.didi.payment.creditcard.global.utils.GlobalDialogUtil;

/**
 * The global card verification page: the user enters the amounts of the two small charges made
 * on his card. Verified, it ends with RESULT_OK and the card's index; a card whose verification
 * failed for good may be removed, and the page then ends without a result.
 */
public class GlobalCreditCardVerificationActivity extends GlobalBaseActivity implements CreditCardVerifyContract.IView {
    public static final String EXTRA_CARD_NAME = "card_name";
    public static final String EXTRA_CARD_INDEX = "card_index";
    public static final String EXTRA_PRODUCT_ID = "product_id";

    EditText amount1Edit;
    EditText amount2Edit;
    View commitButton;
    private CreditCardVerifyContract.IPresenter presenter;
    private String cardIndex;

    private static Intent intent(Activity activity, String cardName, String cardIndex, String productId) {
        Intent intent = new Intent(activity, GlobalCreditCardVerificationActivity.class);
        intent.putExtra(EXTRA_CARD_NAME, cardName);
        intent.putExtra(EXTRA_CARD_INDEX, cardIndex);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        return intent;
    }

    /** Opens the page from an activity, for a result. */
    public static void startFromActivity(Activity activity, int requestCode, String cardName, String cardIndex, String productId) {
        activity.startActivityForResult(intent(activity, cardName, cardIndex, productId), requestCode);
    }

    /** Opens the page from a fragment, for a result. */
    public static void startFromFragment(Fragment fragment, int requestCode, String cardName, String cardIndex, String productId) {
        fragment.startActivityForResult(intent(fragment.getActivity(), cardName, cardIndex, productId), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_global_activity_verification);
        cardIndex = getIntent().getStringExtra(EXTRA_CARD_INDEX);
        ((TextView) findViewById(R.id.tv_verify_msg)).setText(getIntent().getStringExtra(EXTRA_CARD_NAME));
        amount1Edit = findViewById(R.id.et_amount1);
        amount2Edit = findViewById(R.id.et_amount2);
        commitButton = findViewById(R.id.btn_commit);
        presenter = new GlobalVerificationPresenter(this);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        };
        amount1Edit.addTextChangedListener(watcher);
        amount2Edit.addTextChangedListener(watcher);
        updateCommitButton();
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.verify(amount1Edit.getText().toString(), amount2Edit.getText().toString(),
                        PayBaseParamUtil.getStringParam(GlobalCreditCardVerificationActivity.this, "phone"));
            }
        });
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Both amounts are needed. */
    private void updateCommitButton() {
        commitButton.setEnabled(!TextUtils.isEmpty(amount1Edit.getText()) && !TextUtils.isEmpty(amount2Edit.getText()));
    }

    @Override
    public void showVerifyLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void hideVerifyLoading() {
        hideLoading();
    }

    @Override
    public void onVerified() {
        Intent data = new Intent();
        data.putExtra(EXTRA_CARD_INDEX, cardIndex);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onAmountsWrong() {
        amount1Edit.setText("");
        amount2Edit.setText("");
        amount1Edit.requestFocus();
    }

    /** Failed for good: trying again starts over, the failed card's sign removed; cancel keeps it. */
    @Override
    public void onVerifyFailed(String msg, final String authId) {
        GlobalDialogUtil.showVerifyFailureDialog(this, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.removeSign(authId);
            }
        }, null);
    }

    @Override
    public void onSignRemoved() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
