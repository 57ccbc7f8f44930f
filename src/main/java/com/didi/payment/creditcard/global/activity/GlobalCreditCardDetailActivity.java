package com.didi.payment.creditcard.global.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.global.contract.CreditCardDetailContract;
import com.didi.payment.creditcard.global.model.CreditCardModel;
import com.didi.payment.creditcard.global.omega.GlobalOmegaUtils;
import com.didi.payment.creditcard.global.presenter.GlobalRemoveAccountPresenter;
import com.didi.payment.creditcard.global.utils.GlobalDialogUtil;
import com.didi.payment.creditcard.open.DidiGlobalDeleteCardData;
import com.didi.sdk.view.dialog.AlertDialogFragment;

/**
 * The global card detail page: the card's number (its last four digits) and expiry, and its
 * removal. The removal is checked first (unpaid orders keep the card, told with their help link),
 * then confirmed; a removed card ends the page with RESULT_OK and the card's index.
 */
public class GlobalCreditCardDetailActivity extends GlobalBaseActivity implements CreditCardDetailContract.IView {
    public static final String EXTRA_DELETE_PARAM = "delete_card_param";
    public static final String EXTRA_CARD_INDEX = "card_index";

    private DidiGlobalDeleteCardData.DeleteCardParam param;
    private CreditCardDetailContract.IPresenter presenter;

    public static void launch(Activity activity, int requestCode, DidiGlobalDeleteCardData.DeleteCardParam param) {
        Intent intent = new Intent(activity, GlobalCreditCardDetailActivity.class);
        intent.putExtra(EXTRA_DELETE_PARAM, param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_global_activity_detail);
        param = (DidiGlobalDeleteCardData.DeleteCardParam) getIntent().getSerializableExtra(EXTRA_DELETE_PARAM);
        if (param == null) {
            param = new DidiGlobalDeleteCardData.DeleteCardParam();
        }
        presenter = new GlobalRemoveAccountPresenter(this);
        String cardNo = param.cardNo == null ? "" : param.cardNo;
        ((TextView) findViewById(R.id.tv_card_no)).setText(cardNo.length() > 4
                ? "**** " + cardNo.substring(cardNo.length() - 4) : cardNo);
        ((TextView) findViewById(R.id.tv_card_date)).setText(param.expiryDate);
        findViewById(R.id.btn_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalOmegaUtils.trackCreditRemoveClick(GlobalCreditCardDetailActivity.this);
                presenter.checkCancel(CreditCardModel.CHANNEL_ID, param.cardIndex);
            }
        });
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalOmegaUtils.trackCreditReturn(GlobalCreditCardDetailActivity.this);
                finish();
            }
        });
        GlobalOmegaUtils.trackCreditSwitch(this);
    }

    @Override
    public void showCancelConfirmDialog() {
        GlobalDialogUtil.showRemoveCardDialog(this, getString(R.string.one_payment_creditcard_global_detail_page_dialog_remove_card_tip),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GlobalOmegaUtils.trackCreditRemoveOk(GlobalCreditCardDetailActivity.this);
                        presenter.cancelSign(CreditCardModel.CHANNEL_ID, param.cardIndex);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GlobalOmegaUtils.trackCreditRemoveCancel(GlobalCreditCardDetailActivity.this);
                    }
                });
    }

    /** Unpaid orders keep the card: their text, with the help page when one is named. */
    @Override
    public void showUnfinishedOrderDialog(String content, String faqTip, final String faqUrl, String outTradeId,
                                          String encodeOid, String productId) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(this).setMessage(content)
                .setPositiveButton(R.string.one_payment_creditcard_global_detail_page_dialog_remove_card_negative,
                        new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment dialogFragment, View v) {
                                dialogFragment.dismiss();
                            }
                        });
        if (!TextUtils.isEmpty(faqTip) && !TextUtils.isEmpty(faqUrl)) {
            builder.setNegativeButton(faqTip, new AlertDialogFragment.OnClickListener() {
                @Override
                public void onClick(AlertDialogFragment dialogFragment, View v) {
                    dialogFragment.dismiss();
                    WebBrowserUtil.openWebPage(GlobalCreditCardDetailActivity.this, faqUrl, null);
                }
            });
        }
        builder.create().show(getSupportFragmentManager(), "unfinished_order");
    }

    @Override
    public void onCardRemoved() {
        Intent data = new Intent();
        data.putExtra(EXTRA_CARD_INDEX, param.cardIndex);
        setResult(RESULT_OK, data);
        finish();
    }
}
