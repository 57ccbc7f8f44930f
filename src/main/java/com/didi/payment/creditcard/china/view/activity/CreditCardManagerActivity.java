/*
 * Lists the user's bound bank cards, lets each one be released and opens the add-card page.
 * loadBoundCards is the refresh path: it shows a loading dialog and queries the server. On the UI
 * thread it then fills the list, toggles the add button and caches the tips and allowed card list
 * that the add button copies into the page parameter. A successful release, a matching add-card
 * result and a tap on the error view all call it again. The parameter arrives from
 * CreditCardActivityRouter under the same extra key, and its requestCode ties the add-card launch
 * to the reload.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.china.model.AddCardActivityParam;
import com.didi.payment.creditcard.china.model.CreditCardModel;
import com.didi.payment.creditcard.china.model.bean.QueryBindCardResp;
import com.didi.payment.creditcard.china.model.bean.SignCancelResult;
import com.didi.payment.creditcard.china.unionpay.CreditCardManageInfo;
import com.didi.payment.creditcard.china.unionpay.CreditCardManagerAdapter;
import com.didi.sdk.util.DpUtil;
import com.didi.payment.creditcard.china.utils.RavenUtils;
import com.garmetro.finance.dcep.view.ConstraintHeightListView;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.List;

/**
 * 银行卡管理页
 *
 */
public class CreditCardManagerActivity extends CreditCardBaseActivity {

    /**
     * Must match the key CreditCardActivityRouter writes when it starts this page.
     */
    public static final String EXTRA_CARD_PARAM = "credit_card_param";
    public TextView  addButton;
    /**
     * Cached from the last successful query and null until one succeeds; passed as is to the
     * add-card page.
     */
    public  String safeMsg;
    public   String topTipsMsg;
    public List<Integer> canAddCardList;
    public CreditCardModel cardModel;
    public ConstraintHeightListView cardListView;
    public RelativeLayout errorView;
    public LinearLayout listContainer;
    public AddCardActivityParam addCardParam;

    // 解析intent传递参数
    private void parseIntentParam() {
        Intent intent = getIntent();
        if (intent != null) {
            // The page must be started with this extra, because addCardParam is read later in
            // onActivityResult and in the add button's handler.
            addCardParam = (AddCardActivityParam) intent.getSerializableExtra(EXTRA_CARD_PARAM);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the layout inflates with
        // it.
        initStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_activity_manager);
        parseIntentParam();
        cardModel = new CreditCardModel(this);
        // Views are bound before initData because the first query's callbacks write to them.
        initView();
        initData();
    }

    private void initData() {
        // Raven is initialised here, before the first query runs.
        RavenUtils.initRaven(this);
        loadBoundCards();
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarLighting(this, true, getResources().getColor(R.color.white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the code the add button used trigger a reload, so the list picks up a
        // card bound on the add page.
        if (addCardParam.requestCode == requestCode) {
            loadBoundCards();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to whoever started the manager, whether or not a card
        // changed.
        setResult(RESULT_OK);
        finish();
    }

    private void initView() {
        final CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.one_payment_creditcard_manager_page_title);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector,
                new View.OnClickListener() {
                    public void onClick(final View view) {
                        onBackPressed();
                    }
                });

        cardListView = findViewById(R.id.credit_card_manager_listView);
        // Limits the list height to 550 dp, converted to pixels for the screen density.
        cardListView.setMaxHeight(DpUtil.dp2px(this, 550));
        listContainer = findViewById(R.id.credit_card_manager_list_container);
        errorView = findViewById(R.id.error_view);
        // The error view acts as a retry button: tapping it restores the list container and
        // queries again.
        errorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                errorView.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
                loadBoundCards();
            }
        });
        addButton = findViewById(R.id.credit_card_manager_add);
        addButton.setText(getResources().getString(R.string.one_payment_creditcard_manager_add));
        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // The add page gets the same fixed defaults as the router's bound-card flow, plus
                // the tips and allowed card list cached by the last query; these are null if no
                // query has succeeded yet.
                addCardParam.apolloName = "card_bin_check_china";
                addCardParam.isSupportOcr = true;
                addCardParam.safeMsg = safeMsg;
                addCardParam.vendorType = "master";
                addCardParam.topTipsMsg = topTipsMsg;
                addCardParam.canAddCardList = canAddCardList;
                Intent intent = new Intent(CreditCardManagerActivity.this, CreditCardAddActivity.class);
                intent.putExtra(EXTRA_CARD_PARAM, addCardParam);
                // Uses addCardParam.requestCode so onActivityResult recognises the returning
                // result.
                startActivityForResult(intent, addCardParam.requestCode);
            }
        });
    }

    public final void loadBoundCards() {
        // Each call replaces any visible loading dialog; both query callbacks below dismiss it.
        showLoadingDialog(getString(R.string.one_payment_creditcard_loading));
        cardModel.queryBindCard(new RpcService.Callback<QueryBindCardResp>() {
            public void onSuccess(final QueryBindCardResp value) {
                // View changes are posted with runOnUiThread because the callbacks are not assumed
                // to arrive on the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (value != null && value.getData() != null) {
                            // Example: an empty or null card list hides only the list view; the
                            // add button and cached tips are still updated from the same response.
                            if (value.getData().getBankCardInfoList() != null && !value.getData().getBankCardInfoList().isEmpty()) {
                                cardListView.setVisibility(View.VISIBLE);
                                CreditCardManagerAdapter adapter = new CreditCardManagerAdapter(value.getData()
                                        .getBankCardInfoList(), CreditCardManagerActivity.this);
                                cardListView.setAdapter(adapter);
                                adapter.setReleaseListener(new CreditCardManagerAdapter.IReleaseListener() {
                                    @Override
                                    public void release(final CreditCardManageInfo methodWalletInfo) {
                                        // Releases by the card's channel id; the list is reloaded
                                        // only when errNo is 0, otherwise the server's errMsg is
                                        // toasted and the list stays as it is.
                                        cardModel.cancelSign(methodWalletInfo.getChannelId(), 0, "", new RpcService.Callback<SignCancelResult>() {

                                            @Override
                                            public void onSuccess(final SignCancelResult creditCardCancelResp) {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        if (creditCardCancelResp.errNo == 0) {
                                                            loadBoundCards();
                                                        } else {
                                                            Toast.makeText(CreditCardManagerActivity.this, creditCardCancelResp.errMsg,
                                                                    Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(final IOException e) {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        Toast.makeText(CreditCardManagerActivity.this, e.getMessage(),
                                                                Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });

                            } else {
                                cardListView.setVisibility(View.GONE);
                            }
                            // Visibility follows the server's isCanAddCard flag on every refresh.
                            addButton.setVisibility(value.getData().isCanAddCard() ? View.VISIBLE : View.GONE);
                            safeMsg = value.getData().getSafe_tips();
                            topTipsMsg = value.getData().getTop_tips_msg();
                            canAddCardList = value.getData().getCanAddCardList();

                        } else {
                            // A response without data is handled like a network failure: the list
                            // container is hidden and the retry view is shown.
                            listContainer.setVisibility(View.GONE);
                            errorView.setVisibility(View.VISIBLE);
                        }
                        dismissLoadingDialog();
                    }
                });
            }

            public void onFailure(final IOException ex) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        listContainer.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

}
