/*
 * Collects a credit card for binding and sends it through one of several flows, chosen from the
 * card list in the launch parameters. Native card, date and cvv inputs are submitted through
 * CreditCardPresenter. Alternatively, a bundled HTML page in a FusionWebView does the binding in
 * script and calls back through WebAppInterface. The activity implements CreditCardContract.View,
 * so the presenter drives the later steps by calling back into it: success, 3-D Secure, the phone
 * page, notices and the sign token. channelId is shared state that several methods change and then
 * push into WatchViewHelper and the presenter, and onCreate must run initData before initView.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.aoe.core.AoeClient;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.ScanCallback;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.CardBinRuleFactory;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.base.constant.ConstantDef;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.contract.CreditCardContract;
import com.didi.payment.creditcard.china.model.AddCardActivityParam;
import com.didi.payment.creditcard.china.model.AddCardQueryParam;
import com.didi.payment.creditcard.china.model.BindCardUpload;
import com.didi.payment.creditcard.china.model.CardBinResult;
import com.didi.payment.creditcard.china.model.CardBinUpload;
import com.didi.payment.creditcard.china.ocr.ScanHelper;
import com.didi.payment.creditcard.china.omega.OmegaErrorCounter;
import com.didi.payment.creditcard.china.omega.OmegaUtils;
import com.didi.payment.creditcard.china.presenter.CreditCardPresenter;
import com.didi.payment.creditcard.china.unionpay.AgreementsInfo;
import com.didi.payment.creditcard.china.unionpay.ChoseCardFragment;
import com.didi.payment.creditcard.china.unionpay.ChoseCardListener;
import com.didi.payment.creditcard.china.unionpay.InputPhoneFragment;
import com.didi.payment.creditcard.china.unionpay.country.CountryManager;
import com.didichuxing.foundation.gson.GsonAdapter;
import com.didi.payment.creditcard.china.utils.CompatUtil;
import com.didi.payment.creditcard.china.utils.InputTools;
import com.didi.payment.creditcard.china.utils.MpgsManager;
import com.didi.payment.creditcard.china.utils.NoDoubleClickListener;
import com.didi.payment.creditcard.china.utils.RavenUtils;
import com.didi.payment.creditcard.china.utils.TestEnvironmentUtils;
import com.didi.payment.creditcard.china.view.widget.CardEditText;
import com.didi.payment.creditcard.china.view.widget.CheckTipDialogFragment;
import com.didi.payment.creditcard.china.view.widget.WatchViewHelper;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didi.unifylogin.api.OneLoginFacade;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CreditCardAddActivity extends CreditCardBaseActivity implements CreditCardContract.View {

    /**
     * Intent extra key under which readCardParam expects a serialized AddCardActivityParam.
     */
    public static final String CARD_PARAM_EXTRA = "credit_card_param";
    /**
     * Request code the camera icon passes to startScan.
     */
    public static final int REQUEST_CODE_SCAN = 603;

    /**
     * Channel id sent with tracking events and handed to WatchViewHelper and the presenter.
     * initData, showLianlianCard and onUnionPaySelected change it, and setupProtocolText branches
     * on it.
     */
    private int channelId = 150;
    /**
     * Value channelId falls back to when the union-pay option is unchecked; initData sets both
     * fields to 192 for the "master" vendor type.
     */
    private int defaultChannelId = 150;

    //扫描模式
    public static final int SCAN_MODE_OCR = 0;
    /**
     * Set 500 ms after onCreate while the scanner is being prepared; startScan does nothing in
     * this mode.
     */
    public static final int SCAN_MODE_NONE = 1;
    /**
     * Set by ocrReadyListener once preparation reports back, whether or not it succeeded; only in
     * this mode does startScan launch a scan.
     */
    public static final int SCAN_MODE_CARD = 2;

    private CardEditText cardNumberEdit;
    private CardEditText dateEdit;
    private CardEditText cvvEdit;

    private String protocolUrl;
    private TextView protocolText;
    private LinearLayout protocolLayout; // 保存协议的方框
    private ImageView protocolCheckIcon; //保存协议的勾选按钮
    private TextView protocolSummaryText;//协议的描述文字

    private Button commitButton;

    private TextView safeTipText;
    private LinearLayout safeTipLayout;
    private LinearLayout cardNumberContainer;
    private LinearLayout cvvContainer;

    private CreditCardPresenter presenter;
    private AddCardActivityParam cardParam;

    private WatchViewHelper watchViewHelper;

    private TextView cardNoTitle;
    private TextView dateTitle;
    private TextView cvvTitle;
    private TextView cardHint;

    private ImageView dateTipIcon;
    private ImageView cvvTipIcon;
    private ImageView cardIcon;
    private ImageView cameraIcon;

    private CheckTipDialogFragment checkTipDialog;

    /**
     * Starts true. hideProtocolForCity may clear it before initView hands it to WatchViewHelper
     * and presenter.setHandleUnionPay.
     */
    private boolean protocolChecked = true;
    /**
     * Set by scanCallback after any scan result, even a failed one, and sent with the submission
     * together with ocrCardNo.
     */
    private boolean isOcrUsed;
    private String ocrCardNo;
    /**
     * Set in initData; submitCardBinding reports the elapsed milliseconds since then as stayTime.
     */
    private long startTime;
    /**
     * Must be set before finish is called, because finish chooses the error-report path from it.
     */
    private boolean bindSucceeded;
    private LinearLayout unionContainer;
    private LinearLayout otherContainer;
    private LinearLayout unionOtherContainer;
    private FusionWebView webView;

    /**
     * Latest token from showInfoDialog, kept so onPageFinished can still deliver it when the token
     * arrived before the page finished loading.
     */
    private String signToken;
    /**
     * signSent and webReady gate bindSignToken: the page must have loaded, and the token is sent
     * to the page at most once.
     */
    private boolean signSent = false;
    private boolean webReady = false;
    /**
     * Becomes true in showLianlianCard; submitCardBinding then hands submission to the page script
     * instead of the presenter.
     */
    private boolean lianlianMode = false;
    /**
     * Filled from onActivityResult and returned to the presenter through getCardInput.
     */
    private String adyenErrorMsg;
    private int scanMode = SCAN_MODE_OCR;

    // 弹窗关闭后结束页面
    private void showPayDialog(Context context, FragmentManager manager, String content, PayChinaDialog.OkCallback callback) {
        // Passes no button text, so showAlertDialog chooses the label from whether a callback is
        // given.
        showAlertDialog(context, manager, content, null, callback);
    }

    /**
     * Shows a single-button alert. An empty buttonText falls back to pay_base_i_know when callback
     * is null and to pay_base_confirm otherwise, and the icon follows the same null test.
     */
    private void showAlertDialog(Context context, FragmentManager manager, String content,
                                 String buttonText, final PayChinaDialog.OkCallback callback) {
        String button;
        if (TextUtils.isEmpty(buttonText)) {
            button = context.getResources().getString(callback == null? R.string.pay_base_i_know:R.string.pay_base_confirm);
        } else {
            button = buttonText;
        }
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(context);
        builder.setIcon(callback == null? AlertController.IconType.WHITECORRECT:AlertController.IconType.INFO);
        builder.setMessage(content)
                .setPositiveButtonDefault()
                .setPositiveButton(button, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new AlertDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss(AlertDialogFragment dialog) {
                        // Any dismissal, by the button or otherwise, sets RESULT_OK and ends the
                        // page, so every dialog shown through this method closes the activity.
                        CreditCardAddActivity.this.setResult(RESULT_OK);
                        CreditCardAddActivity.this.finish();
                    }
                }).create().show(manager, "NormalDialog");
    }


    /**
     * Span for protocol links: a tap runs the wrapped listener, and the link is drawn in a fixed
     * color without underline.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;
        Clickable(View.OnClickListener listen) {
            this.listener = listen;
        }

        @Override
        public void onClick(View v) {
            this.listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#fc9153"));
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated layout
        // uses it.
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setLightStatusBar(this, true, getResources().getColor(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_activity_add_credit_card);

        // initData finishes the page when the launch parameter is missing; the early return skips
        // view setup that would dereference cardParam.
        initData();
        if (cardParam == null) {
            return;
        }
        initView();

        // 提前异步初始化扫描
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                scanMode = SCAN_MODE_NONE;
                ScanHelper.prepareBankcardScanner(getApplicationContext(), ocrReadyListener);
            }
        }, 500);
        ConstantDef.init(this);
    }
    private void readCardParam() {
        Intent intent = getIntent();
        if (intent != null) {
            cardParam = (AddCardActivityParam) intent.getSerializableExtra(CARD_PARAM_EXTRA);
        }
        // A missing parameter closes the page, but onBackPressed only calls finish. initData and
        // onCreate therefore return early when cardParam is null.
        if (cardParam == null) {
            onBackPressed();
        }
    }

    private void initData() {
        readCardParam();
        if (cardParam == null) {
            return;
        }

        // The presenter gets a base URL chosen by cardParam.domain. It must exist before initView,
        // which calls setHandleUnionPay on it and may start the web flow.
        presenter = new CreditCardPresenter(this,
                Server.getBaseUrlForDomain(getActivity(), cardParam.domain),
                cardParam.vendorType);
        // For the "master" vendor type both channel ids become 192 and pending presenter requests
        // are cancelled; every other vendor type requests sign configuration instead.
        if ("master".equals(cardParam.vendorType)) {
            channelId = 192;
            defaultChannelId = 192;
            presenter.cancelRequest();
        } else {
            presenter.requestSignConfig();
        }

        protocolUrl = cardParam.protocolUrl;

        // startTime and the error-counter reset mark the start of this page's session.
        // submitCardBinding reports stayTime from startTime, and finish reports the counter.
        startTime = System.currentTimeMillis();
        OmegaErrorCounter.reset();
        RavenUtils.initRaven(this);
    }

    /**
     * Looks up views, wires listeners, applies cardParam options and then picks the card page.
     * Order matters here. setupProtocolText runs while channelId is still 150 or 192.
     * hideProtocolForCity runs before WatchViewHelper is built. The page choice comes last because
     * showLianlianCard needs watchViewHelper and presenter.
     */
    private void initView() {

        final CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.one_payment_creditcard_pagetitle);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        cardNoTitle = findViewById(R.id.tv_card_no_title);
        dateTitle = findViewById(R.id.tv_date_title);
        cvvTitle = findViewById(R.id.tv_cvv_title);
        cardHint = findViewById(R.id.tv_card_hint);

        cardIcon = findViewById(R.id.iv_card_icon);
        cameraIcon = findViewById(R.id.iv_camera_icon);
        dateTipIcon = findViewById(R.id.iv_date_tip);
        cvvTipIcon = findViewById(R.id.iv_cvv_tip);

        safeTipText = findViewById(R.id.tv_safe_tip);
        safeTipLayout = findViewById(R.id.ll_safe_tip);
        cardNumberContainer = findViewById(R.id.ll_card_number_container);
        cvvContainer = findViewById(R.id.ll_cvv_container);
        webView = findViewById(R.id.webview_add_card);
        unionContainer = findViewById(R.id.ll_add_card_container_union);
        otherContainer = findViewById(R.id.ll_add_card_container_other);
        unionOtherContainer = findViewById(R.id.ll_add_card_container_union_other);

        cardNumberEdit = (CardEditText) findViewById(R.id.et_card);
        cardNumberEdit.setType(CardEditText.TYPE.CARD_NUMBER);
        cardNumberEdit.setMaxLength(23);

        dateEdit = findViewById(R.id.et_date);
        dateEdit.setMaxLength(5);
        dateEdit.setType(CardEditText.TYPE.DATE);


        cvvEdit = findViewById(R.id.et_cvv);
        cvvEdit.setType(CardEditText.TYPE.CVV);
        cvvEdit.setMaxLength(4);

        protocolLayout = findViewById(R.id.ll_protocol);
        protocolCheckIcon = findViewById(R.id.iv_protocol);
        protocolText = findViewById(R.id.tv_protocol);
        protocolSummaryText = findViewById(R.id.tv_protocol_summary);
        // With empty content only the 192 branch renders text here; channel 150 hides the protocol
        // box.
        setupProtocolText("");
        commitButton = findViewById(R.id.btn_commit);

        // Starts disabled. bindViews hands the button to WatchViewHelper, while showLianlianCard
        // and hideProtocolForCity enable it directly.
        commitButton.setEnabled(false);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaUtils.trackEvent3(getContext(), "pas_creditcard_next_ck");
                submitCardBinding();
                OmegaUtils.trackEvent3(getContext(), "fin_wallet_payment_set_pasfree_forecard_cfm_ck");
            }
        });

        // NoDoubleClickListener filters rapid repeat taps before startScan runs.
        cameraIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startScan(REQUEST_CODE_SCAN);
            }
        });

        checkTipDialog = new CheckTipDialogFragment(this);
        dateTipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date help always uses dialog mode 3; the cvv icon picks mode 1 or 2 below.
                checkTipDialog.showWithCallback(3, dialogCallback);
                OmegaUtils.trackEvent3(getContext(), "pas_creditcard_vldhlp_cl");
            }
        });

        final String cidHint = getResources().getString(R.string.one_payment_creditcard_code_hint_cid);
        cvvTipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hint equal to the CID hint text, or longer than three characters, selects mode
                // 2; otherwise mode 1. For example, any three-character hint other than the CID
                // text gives mode 1.
                String hint = cvvEdit.getHint().toString().trim();
                if (cidHint.equals(hint) || hint.length() > 3) {
                    checkTipDialog.showWithCallback(2, dialogCallback);
                    OmegaUtils.trackEvent3(getContext(), "pas_creditcard_cidhlp_cl");
                } else {
                    checkTipDialog.showWithCallback(1, dialogCallback);
                    OmegaUtils.trackEvent3(getContext(), "pas_creditcard_cvvhlp_cl");
                }
            }
        });

        if (TextUtils.isEmpty(cardParam.safeMsg)) {
            safeTipLayout.setVisibility(View.GONE);
        } else {
            safeTipText.setText(cardParam.safeMsg);
        }

        if (cardParam.isSupportOcr) {
            cameraIcon.setVisibility(View.VISIBLE);
        } else {
            cameraIcon.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(cardParam.topTipsMsg)) {
            cardHint.setVisibility(View.GONE);
        } else {
            cardHint.setVisibility(View.VISIBLE);
            cardHint.setText(cardParam.topTipsMsg);
        }

        // Must run before WatchViewHelper is constructed, so a cleared protocolChecked reaches the
        // helper and presenter.setHandleUnionPay.
        hideProtocolForCity();

        watchViewHelper = new WatchViewHelper(this, cardParam.apolloName, protocolChecked);
        watchViewHelper.setChannelId(channelId);
        watchViewHelper.setUnionPayListener(new WatchViewHelper.HandleUnionPayListener() {
            @Override
            public void updateSignStatus(boolean newChecked, String content) {
                onUnionPaySelected(newChecked, content);
            }
        });
        watchViewHelper.bindViews(cardNumberEdit, dateEdit, cvvEdit, commitButton, cardIcon, cardNoTitle,
                dateTitle, cvvTitle, protocolCheckIcon);
        InputTools.showSoftInput(cardNumberEdit);
        presenter.setHandleUnionPay(protocolChecked);

        // The page is chosen from cardParam.canAddCardList. Ids 412 and 411 together open a
        // chooser, exactly [412] shows the web page, and exactly [192] shows the native page
        // without the union-pay section. Anything else, including a null list, shows the union-pay
        // page; for example [192, 411] falls through to showUnionPayCard, which then also shows
        // unionOtherContainer.
        if (hasLianlianAndUnionPay()) {
            ChoseCardFragment popup = new ChoseCardFragment();
            popup.setListener(new ChoseCardListener() {
                @Override
                public void onCardSelected(String type) {
                    if ("union".equals(type)) {
                        showUnionPayCard();
                    } else {
                        showLianlianCard();
                    }
                }

                @Override
                public void onClose() {
                    // Closing the chooser ends the page with RESULT_OK and no result data.
                    CreditCardAddActivity.this.setResult(RESULT_OK);
                    CreditCardAddActivity.this.finish();
                }
            });
            popup.show(getSupportFragmentManager(), "popup");
        } else if (isOnlyLianlian()) {
            showLianlianCard();
        } else if (isOnlyMaster()) {
            showMpgsCard();
        } else {
            showUnionPayCard();
        }

    }

    private void hideProtocolForCity() {
        // PayBaseParamUtil supplies the trip city id; on a match, protocolChecked is cleared and
        // the protocol box is hidden but marked selected.
        int cid = PayBaseParamUtil.getIntParam(this, "trip_city_id");
        // 该城市不展示协议
        if (cid == 357) {
            protocolLayout.setVisibility(View.GONE);
            protocolLayout.setSelected(true);
            protocolChecked = false;
            if (lianlianMode) {
                commitButton.setEnabled(true);
            }
        }
    }

    /**
     * Time of the last accepted submit; taps within 2000 ms of it are dropped.
     */
    private long lastSubmitTime = 0;
    private void submitCardBinding() {
        final long currentTime = System.currentTimeMillis();
        // For example, a tap accepted at 10,000 ms followed by one at 11,500 ms drops the second
        // (1,500 < 2,000) and leaves lastSubmitTime unchanged. A later tap at 12,100 ms is
        // accepted.
        if ((currentTime - lastSubmitTime) < 2000) {
            return;
        }
        lastSubmitTime = currentTime;
        AddCardQueryParam queryParam = new AddCardQueryParam();
        queryParam.cardNo = cardNumberEdit.getTextWithoutSpace();
        queryParam.cardDate = dateEdit.getTextWithoutSpace();
        queryParam.cardCvv = cvvEdit.getTextWithoutSpace();
        // Card organisation and type come from a rule set chosen by cardParam.apolloName, applied
        // to the card number without spaces.
        ICardBinRule cardBinRule = CardBinRuleFactory.create(getContext(), cardParam.apolloName);
        queryParam.cardOrg = cardBinRule.getCardOrg(queryParam.cardNo);
        queryParam.cardType = cardBinRule.getCardType(queryParam.cardNo);
        queryParam.isOcrUsed = isOcrUsed;
        queryParam.ocrCardNo = ocrCardNo;
        queryParam.bindType = cardParam.bindType;
        queryParam.orderId = cardParam.orderId;
        queryParam.productLine = cardParam.productLine;
        queryParam.isSignAfterOrder = cardParam.isSignAfterOrder;
        queryParam.stayTime = (System.currentTimeMillis() - startTime) + "";
        // In this mode the web page holds the card fields, so its confirmBindingCard script runs
        // instead of presenter.submitCardInfo. The loading dialog is closed when the page later
        // calls WebAppInterface.showToast.
        if (lianlianMode) {
            showLoadingDialog(getString(R.string.one_payment_creditcard_querying_result));
            webView.evaluateJavascript("javascript:confirmBindingCard();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        } else {
            presenter.submitCardInfo(queryParam);
        }
        // The click event is tracked for every accepted tap in either mode, with the language and
        // the current channel id.
        Map<String, Object> parmas = new HashMap<>();
        Map<String, Object> baseParams = PayBaseParamUtil.getBaseParams(this);
        if (baseParams.containsKey("lang")) {
            parmas.put("pub_language", baseParams.get("lang"));
        }
        parmas.put("channel_id", String.valueOf(channelId));
        OmegaUtils.trackEventWithParams(getContext(), "finpay_credit_card_binding_ck", parmas);
    }

    /**
     * 显示连连卡
     * 展示html卡输入框，绑定信用卡需要的布局账号数据.隐藏布局
     */
    private void showLianlianCard() {
        //显示协议时的文案描述
        protocolSummaryText.setText(R.string.one_payment_creditcard_protocol_summary_lianlian);

        //显示连连卡的h5页面
        webView.setVisibility(View.VISIBLE);

        //隐藏非连连绑卡页面
        cardNumberContainer.setVisibility(View.GONE);
        // The native card and cvv containers and the union-pay section are hidden, while
        // otherContainer stays visible.
        cvvContainer.setVisibility(View.GONE);
        unionContainer.setVisibility(View.GONE);
        otherContainer.setVisibility(View.VISIBLE);

        // 设置连连支付的html文本
        if (TestEnvironmentUtils.isOnline(this)) {
            // TestEnvironmentUtils.isOnline picks which of the two bundled asset pages loads.
            webView.loadUrl("file:///android_asset/bind_card_page.html");
        } else {
            webView.loadUrl("file:///android_asset/bind_card_page_sandbox.html");
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes WebAppInterface to page script as the global "Android". The page calls back
        // through it for toasts, closing, session tokens, errors and card-bin reports.
        webView.addJavascriptInterface(new WebAppInterface(this, presenter), "Android");
        webView.setWebViewClient(new FusionWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webReady = true;
                bindSignToken(signToken);//触发连连弹窗
            }
        });

        // Channel 412 is pushed to the helper and presenter before requestSign, and lianlianMode
        // switches submitCardBinding to the page script.
        channelId = 412;
        watchViewHelper.setLianLianPay(true);
        lianlianMode = true;
        presenter.setChannelId(channelId);
        // Only the bind type is filled; every other argument is empty or zero, since the card
        // details are entered in the web page.
        presenter.requestSign(cardParam.bindType, "", "", "", "", 0,
                0, "", "", "", "");
        // 由于隐藏了输入框，所以直接使按钮可用
        commitButton.setEnabled(true);
        // Repeated here because only with lianlianMode already true does hideProtocolForCity
        // enable the commit button.
        hideProtocolForCity();

        RavenUtils.trackEvent4("handle_lianlian");
    }

    /**
     * 展示万事达卡
     * 展示普通卡输入框，绑定信用卡需要的布局账号数据，隐藏布局
     */
    private void showMpgsCard() {
        //显示协议时的文案描述
        protocolSummaryText.setText(R.string.one_payment_creditcard_protocol_summary);
        //当为信用卡时需要隐藏连连卡的html展示
        webView.setVisibility(View.GONE);
        // Native inputs without the union-pay section. channelId is left as initData set it.
        cardNumberContainer.setVisibility(View.VISIBLE);
        cvvContainer.setVisibility(View.VISIBLE);

        unionContainer.setVisibility(View.GONE);
        otherContainer.setVisibility(View.VISIBLE);

        hideProtocolForCity();
        RavenUtils.trackEvent4("handle_mpgs");
    }

    /**
     * These checks use contains, so order and extra ids do not matter; [192, 411, 412] satisfies
     * this one.
     */
    private boolean hasMasterAndUnionPay() {
        return cardParam.canAddCardList != null &&
                cardParam.canAddCardList.contains(192) &&
                cardParam.canAddCardList.contains(411);
    }

    private boolean hasLianlianAndUnionPay() {
        return cardParam.canAddCardList != null &&
                cardParam.canAddCardList.contains(412) &&
                cardParam.canAddCardList.contains(411);
    }

    /**
     * The isOnly checks need exactly one entry, so [412, 412] has size 2 and fails them.
     */
    private boolean isOnlyLianlian() {
        return cardParam.canAddCardList != null &&
                cardParam.canAddCardList.size() == 1 &&
                cardParam.canAddCardList.contains(412);
    }

    private boolean isOnlyMaster() {
        return cardParam.canAddCardList != null &&
                cardParam.canAddCardList.size() == 1 &&
                cardParam.canAddCardList.contains(192);
    }

    private boolean isOnlyUnionPay() {
        return cardParam.canAddCardList != null &&
                cardParam.canAddCardList.size() == 1 &&
                cardParam.canAddCardList.contains(411);
    }

    private void showUnionPayCard() {
        //显示协议时的文案描述
        protocolSummaryText.setText(R.string.one_payment_creditcard_protocol_summary_union_pay);
        //当为信用卡时需要隐藏连连卡的html展示
        webView.setVisibility(View.GONE);
        // Native inputs plus the union-pay section. channelId is not changed here; it becomes 411
        // only when onUnionPaySelected receives a checked state.
        cardNumberContainer.setVisibility(View.VISIBLE);
        cvvContainer.setVisibility(View.VISIBLE);

        unionContainer.setVisibility(View.VISIBLE);
        otherContainer.setVisibility(View.GONE);

        if (hasMasterAndUnionPay()) {
            // The extra section appears only when both 192 and 411 are offered.
            unionOtherContainer.setVisibility(View.VISIBLE);
        } else {
            unionOtherContainer.setVisibility(View.GONE);
        }

        RavenUtils.trackEvent4("handle_union_pay");
    }

    public static class WebAppInterface {
        private CreditCardAddActivity activity;
        private CreditCardPresenter presenter;

        public WebAppInterface(CreditCardAddActivity activity, CreditCardPresenter presenter) {
            this.activity = activity;
            this.presenter = presenter;
        }

        /**
         * Show a toast from the web page
         */
        @JavascriptInterface
        public void showToast(String toast) {
            // Every toast first closes the loading dialog opened by submitCardBinding. The codes
            // "1" and "2" are replaced by the failure and success strings and tracked; any other
            // text is shown as given.
            activity.dismissLoadingDialog();
            if ("1".equals(toast)) {
                toast = activity.getString(R.string.one_payment_creditcard_verify_fail);
                RavenUtils.trackEvent4("lianlian_bind_fail");
            } else if ("2".equals(toast)) {
                toast = activity.getString(R.string.one_payment_creditcard_band_card_success);
                RavenUtils.trackEvent4("lianlian_bind_success");
            }
            Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void closePage() {
            // An empty pay result is attached, and bindSucceeded is set before finish so that
            // finish takes the leave-report path.
            Intent intent = new Intent();
            CompatUtil.attachPayResult(intent, "");
            activity.setResult(RESULT_OK, intent);
            activity.bindSucceeded = true;
            activity.finish();
        }

        @JavascriptInterface
        public void query(String token) {
            // A session token from the page goes to the presenter; onActivityResult calls the same
            // method with null.
            presenter.onSessionCreated(token);
        }

        @JavascriptInterface
        public void showError(String errCode, String errString, String detail) {
            //上报错误信息
            Map<String, Object> params = new HashMap<>();
            // Reports the three script arguments together with the language and channel id under
            // finpay_card_binding_failed_ck.
            Map<String, Object> baseParams = PayBaseParamUtil.getBaseParams(activity);
            if (baseParams.containsKey("lang")) {
                params.put("pub_language", baseParams.get("lang"));
            }
            params.put("channel_id", String.valueOf(activity.channelId));
            params.put("error_msg", errCode);
            params.put("error_code", errString);
            params.put("error_string", detail);
            OmegaUtils.trackEventWithParams(activity, "finpay_card_binding_failed_ck", params);
        }

        @JavascriptInterface
        public void getCardBinResult(String result, boolean isSuc, String message) {
            Gson gson = new Gson();
            // Gson returns null for an empty string, and the report is then skipped.
            CardBinResult binResult = gson.fromJson(result, CardBinResult.class);
            if (binResult == null) {
                return;
            }
            // The masked number is split on each run of asterisks: "123456****7890" gives prefix
            // "123456" and suffix "7890". A number without asterisks yields one part and leaves
            // both fields unset.
            String[] cardNos = binResult.getCardNo().split("\\*+");
            CardBinUpload upload = new CardBinUpload();
            upload.setCard_type(binResult.getCardBrand());
            if (cardNos.length > 1) {
                upload.setCard_prefix(cardNos[0]);
                upload.setCard_suffix(cardNos[1]);
            }

            upload.setBind_result(isSuc);
            upload.setFail_reason(message);
            upload.setIssuer_country(binResult.getCountry());
            upload.setIssuer_bank(binResult.getBankName());
            upload.setCityid(String.valueOf(PayBaseParamUtil.getIntParam(activity, "trip_city_id")));

            BindCardUpload bindCardUpload = new BindCardUpload();
            bindCardUpload.setRequest_time(System.currentTimeMillis());
            final Map<String, Object> mapParams = PayBaseParamUtil.getBaseParams(activity);
            Object uid = mapParams.get("uid");
            // The uid is taken from the base parameters first and from the login store when
            // absent.
            bindCardUpload.setUid(uid != null ? String.valueOf(uid) : OneLoginFacade.getStore().getUid());
            bindCardUpload.setTrans_type("withhold");
            bindCardUpload.setWithhold_info(upload);

            // The whole upload is serialized to JSON and sent through the presenter.
            presenter.reportMessage(gson.toJson(bindCardUpload));
        }
    }

    /**
     * Called by the presenter after native binding succeeds. It tracks the event, returns the pay
     * token and channelId to the caller, and sets bindSucceeded before finish.
     */
    @Override
    public void onAddCardSuccess(final String payToken) {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> baseParams = PayBaseParamUtil.getBaseParams(this);
        if (baseParams.containsKey("lang")) {
            params.put("pub_language", baseParams.get("lang"));
        }
        params.put("channel_id", String.valueOf(channelId));
        OmegaUtils.trackEventWithParams(this, "finpay_card_inking_successful_ck", params);

        Intent intent = new Intent();
        CompatUtil.attachPayResult(intent, payToken);
        intent.putExtra("channelId", channelId);
        setResult(RESULT_OK, intent);
        bindSucceeded = true;
        finish();
    }

    @Override
    public void showMessage(final String content) {
        // The presenter's content string is handed to MpgsManager to start 3-D Secure, with an
        // empty second argument.
        MpgsManager.getInstance().start3DSecure(this, content, "");
    }

    @Override
    public void showAddCardPage(AddCardQueryParam param, String cardToken) {
        // Opens the phone-input dialog with the query parameters and card token, with showCVV set
        // to false.
        InputPhoneFragment phonePage = new InputPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("AddCardQueryParam", param);
        bundle.putBoolean("showCVV", false);
        bundle.putString("cardId", cardToken);
        phonePage.setArguments(bundle);
        phonePage.show(getSupportFragmentManager(), "popup");
    }

    @Override
    public void showNotice(String msg) {
        // Shows the message in an OK dialog whose confirm callback does nothing.
        PayChinaDialog.showOkDialog(this,
                getSupportFragmentManager(), msg, new PayChinaDialog.OkCallback() {
            @Override
            public void onConfirm() {
            }
        });
    }

    @Override
    public void showResultPage(String url, String postData, String backUrl) {
        // Opens the sign page with the URL, post data and back URL the presenter supplied, using
        // type 1.
        WebSignParam param = new WebSignParam();
        param.context = this;
        param.title = getString(R.string.one_payment_creditcard_pagetitle);
        param.url = url;
        param.postData = postData;
        param.backUrl = backUrl;
        param.type = 1;
        WebBrowserUtil.openSignPage(param);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result stores ADYEN_ERROR_MSG, which is null when the extra is absent, and
        // then asks the presenter to continue with a null session token. requestCode is not
        // checked, and null data keeps the previous message.
        if (data != null) {
            adyenErrorMsg = data.getStringExtra("ADYEN_ERROR_MSG");
        }
        presenter.onSessionCreated(null);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK; only closePage and onAddCardSuccess attach result data.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finish() {
        // Every finish is tracked as a return click. The counter reset in initData is reported by
        // the leave path when bindSucceeded is true, and otherwise by the destroy path.
        super.finish();
        OmegaUtils.trackEvent3(this, "pas_creditcard_return_ck");
        if (bindSucceeded) {
            OmegaErrorCounter.reportErrorOnLeave(this);
        } else {
            OmegaErrorCounter.reportErrorOnDestroy(this);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showInfoDialog(final String token) {
        // The token is stored for onPageFinished and retried at 2.5 s and 4.5 s in case the page
        // is still loading. Once one attempt succeeds, signSent turns the rest into no-ops.
        signToken = token;
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindSignToken(token);
                }
            }, 2500);

            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindSignToken(token);
                }
            }, 4500);
        }
    }

    @Override
    public void showLoadingDialog(String txt) {
        super.showLoadingDialog(txt);
    }

    @Override
    public FragmentActivity getActivity() {
        return super.getActivity();
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    private void bindSignToken(final String token) {
        // Before the page has finished loading the call returns; onPageFinished retries with the
        // stored token.
        if (!webReady) {
            return;
        }

        if (TextUtils.isEmpty(token) || signSent || this.webView == null) {
            return;
        }
        // JSONObject.quote escapes the token into a JavaScript string literal, so quotes inside it
        // stay within the argument.
        this.webView.evaluateJavascript("javascript:showBindCard(" + JSONObject.quote(token) + ");", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
        signSent = true;
        Map<String, Object> param = PayBaseParamUtil.getBaseParams(this);
        String hwLang=null;
        if (param.containsKey("lang")) {
            // Picks the language script run 3.5 s after the token: "zh-HK" runs setHKLanguage,
            // "zh-CN" runs resetLanguage, and any other or missing lang runs setLanguage.
            hwLang = Objects.requireNonNull(param.get("lang")).toString();
        }
        if (hwLang!=null && hwLang.equals("zh-HK")){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if(webView != null) {
                        webView.evaluateJavascript("javascript:setHKLanguage();", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
                    }
                }
            }, 3500);
        }else if (hwLang!=null && hwLang.equals("zh-CN")){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if(webView != null) {
                        webView.evaluateJavascript("javascript:resetLanguage();", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
                    }
                }
            }, 3500);
        }else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if(webView != null) {
                        webView.evaluateJavascript("javascript:setLanguage();", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
                    }
                }
            }, 3500);
        }

    }

    private void startScan(int requestCode) {
        // In SCAN_MODE_NONE both branches are skipped. In OCR mode a tap only starts preparation,
        // and a later tap scans once ocrReadyListener has set CARD.
        if (scanMode == SCAN_MODE_CARD) {
            ScanHelper.startScan(this, "", scanCallback);
        } else if (scanMode == SCAN_MODE_OCR) {
            ScanHelper.prepareBankcardScanner(getApplicationContext(), ocrReadyListener);
        }
    }

    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(CardScanResult cardScanResult) {
            // Success needs a non-null result, code 0 and a non-empty number.
            if (cardScanResult != null &&
                    cardScanResult.resultCode == 0 &&
                    !TextUtils.isEmpty(cardScanResult.cardNumber)) {
                isOcrUsed = true;
                ocrCardNo = cardScanResult.cardNumber;
                cardNumberEdit.setText(cardScanResult.cardNumber);
                // Moves the cursor to the end of the filled number.
                cardNumberEdit.setSelection(cardNumberEdit.length());
                // Card info is queried only for numbers longer than seven characters; a 16-digit
                // scan qualifies, a 6-digit one does not.
                if (cardScanResult.cardNumber.length() > 7) {
                    presenter.queryCardInfo(cardScanResult.cardNumber);
                }
            } else {
                // Failed or empty scans still count as OCR used, with an empty number.
                isOcrUsed = true;
                ocrCardNo = "";
            }

            // Codes other than 0 and 1 show the unsupported notice; code 1 and a null result show
            // nothing.
            if (cardScanResult != null && cardScanResult.resultCode != 0 && cardScanResult.resultCode != 1) {
                showNotice(getString(R.string.one_payment_creditcard_global_error_ocr_not_support));
            }
        }
    };

    private AoeClient.ReadyListener ocrReadyListener = new AoeClient.ReadyListener() {
        @Override
        public void onReady(boolean success) {
            // The icon shows only if preparation succeeded and the launch parameters allow OCR.
            if (success && cardParam != null && cardParam.isSupportOcr) {
                cameraIcon.setVisibility(View.VISIBLE);
            } else {
                cameraIcon.setVisibility(View.GONE);
            }
            // CARD is set even on failure; the icon is then hidden, so taps no longer reach
            // startScan.
            scanMode = SCAN_MODE_CARD;
        }
    };

    @Override
    public String getCardInput() {

        // The presenter reads the message stored by onActivityResult through this method.
        return adyenErrorMsg;
    }

    @Override
    public void onBindResult(boolean newChecked, String content) {
        // Contract callback handled the same way as WatchViewHelper's union-pay listener.
        onUnionPaySelected(newChecked, content);
    }

    private void onUnionPaySelected(boolean newChecked, String content) {
        // Checked selects channel 411 and loads the country list. Unchecked returns to
        // defaultChannelId, and with lianlian plus union pay, or union pay alone, shows a warning.
        // Because showPayDialog finishes the page on dismissal, that warning ends the page when it
        // closes.
        if (newChecked) {
            channelId = 411;
            CountryManager.getInstance().loadCountryList(this);
        } else {
            channelId = defaultChannelId;
            //联连和银联，或者仅有银联情况下，未用银联显示提示
            if (hasLianlianAndUnionPay() || isOnlyUnionPay()) {
                showPayDialog(this, getSupportFragmentManager(),
                        getString(R.string.one_payment_creditcard_only_union_pay), new PayChinaDialog.OkCallback() {
                            @Override
                            public void onConfirm() {
                            }
                        });
            }
        }
        // The new channel id reaches the helper and presenter before the protocol text is rebuilt,
        // since setupProtocolText branches on it.
        watchViewHelper.setChannelId(channelId);
        presenter.setChannelId(channelId);
        setupProtocolText(content);
    }


    private CheckTipDialogFragment.DialogCallback dialogCallback = new CheckTipDialogFragment.DialogCallback() {
        // Remembers which input had focus when a tip dialog opened, so onDismiss can reopen the
        // keyboard there; null when none had focus.
        EditText focusedView;

        @Override
        public void onShow() {
            if (cvvEdit.isFocused()) {
                focusedView = cvvEdit;
            } else if (dateEdit.isFocused()) {
                focusedView = dateEdit;
            } else if (cardNumberEdit.isFocused()) {
                focusedView = cardNumberEdit;
            } else {
                focusedView = null;
            }
        }

        @Override
        public void onDismiss() {
            if (focusedView != null) {
                InputTools.showSoftInput(focusedView);
            }
        }
    };

    private void setupProtocolText(String content) {
        // Channel 192 shows fixed two-part text with only the second part clickable; parts of 4
        // and 6 characters give the span [4, 10).
        if (channelId == 192) {
            protocolLayout.setVisibility(View.VISIBLE);

            String agreeText = getString(R.string.one_payment_creditcard_protocol1);
            String agreementText = getString(R.string.one_payment_creditcard_protocol2);
            final View.OnClickListener goProtocolListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A protocolUrl from cardParam wins, and Server's agreement URL is the
                    // fallback.
                    if (!TextUtils.isEmpty(protocolUrl)) {
                        WebBrowserUtil.openWebPage(CreditCardAddActivity.this, protocolUrl, "");
                    } else {
                        WebBrowserUtil.openWebPage(CreditCardAddActivity.this, Server.getAgreementUrl(CreditCardAddActivity.this), "");
                    }
                }
            };

            SpannableString ss = new SpannableString(agreeText + agreementText);
            ss.setSpan(new Clickable(goProtocolListener), agreeText.length(), (agreeText + agreementText).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            protocolText.setText(ss);
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
            protocolSummaryText.setText(R.string.one_payment_creditcard_protocol_summary);
        } else if (channelId == 411) {
            Gson gson = new GsonAdapter().getGson();
            // content is parsed as a JSON array of AgreementsInfo, each supplying a title and a
            // URL.
            final List<AgreementsInfo> agreementList = gson.fromJson(content, new TypeToken<List<AgreementsInfo>>(){}.getType());
            if (agreementList.size() > 0) {
                protocolLayout.setVisibility(View.VISIBLE);
                String protocol1 = getString(R.string.one_payment_creditcard_protocol1);

                StringBuilder sb = new StringBuilder(protocol1);
                int lastLength = protocol1.length();
                List<Integer> lengthList = new ArrayList<>();
                // lengthList holds the cumulative end offset of each title: a prefix of 5
                // characters with titles of 3 and 4 characters gives [8, 12].
                for (int i=0;i < agreementList.size();i++) {
                    sb.append(agreementList.get(i).title);
                    lastLength += agreementList.get(i).title.length();
                    lengthList.add(lastLength);
                }
                SpannableString ss = new SpannableString(sb);

                lastLength = protocol1.length();
                // Each span starts where the previous one ended, giving [5, 8) and [8, 12) in that
                // example. index is copied so each listener opens its own agreement.
                for (int i = 0; i < lengthList.size(); i++) {
                    final int index = i;
                    final View.OnClickListener goProtocolListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = agreementList.get(index).url;
                            // A title with an empty URL stays styled as a link but opens nothing.
                            if (!TextUtils.isEmpty(url)) {
                                WebBrowserUtil.openWebPage(CreditCardAddActivity.this, url, "");
                            }

                        }
                    };
                    ss.setSpan(new Clickable(goProtocolListener), lastLength, lengthList.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    lastLength = lengthList.get(i);
                }

                protocolText.setText(ss);
                protocolText.setMovementMethod(LinkMovementMethod.getInstance());
                protocolSummaryText.setText(R.string.one_payment_creditcard_protocol_summary_union_pay);
            } else {
                // An empty agreement list hides the protocol box.
                protocolLayout.setVisibility(View.GONE);
            }
        } else {
            // Any other channel, such as 150 or 412, hides the protocol box.
            protocolLayout.setVisibility(View.GONE);
        }
    }
}
