/*
 * Collects a payment card's number, expiry date and CVV, validates them and hands them to a
 * presenter that registers the card, returning the card index to the caller as an activity result.
 * onCreate reads the SignCardParam extra, creates the presenter, wires the views to the bin-rule,
 * check and watch helpers, then after 500 ms asks for the card scanner to be prepared. The
 * readiness callback moves ocrState and shows or hides the scan button, and scan results fill the
 * number field and set the scan flags sent at submit. The presenter answers through the IView
 * methods: verification dialogs, a web sign page, polling once that page returns, success with
 * RESULT_OK, or an error dialog with a way home.
 */
package com.didi.payment.creditcard.global.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.aoe.core.AoeClient;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.ScanCallback;
import com.didi.payment.base.proxy.ConfigProxyHolder;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.BlackCardRule;
import com.didi.payment.creditcard.base.binrule.CardBinRuleFactory;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.global.contract.CreditCardAddContract;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.didi.payment.creditcard.global.ocr.OcrDialogUtil;
import com.didi.payment.creditcard.global.ocr.ScanHelper;
import com.didi.payment.creditcard.global.omega.GlobalOmegaUtils;
import com.didi.payment.creditcard.global.presenter.GlobalAddAccountPresenter;
import com.didi.payment.creditcard.global.utils.CheckViewHelper;
import com.didi.payment.creditcard.global.utils.GlobalDialogUtil;
import com.didi.payment.creditcard.global.utils.WatchViewHelper;
import com.didi.payment.creditcard.global.widget.CardEditText;
import com.didi.payment.creditcard.global.widget.CardTypeSelectView;
import com.didi.payment.creditcard.global.widget.Mask;

import java.util.HashMap;
import java.util.Map;

public class GlobalCreditCardAddActivity extends GlobalBaseActivity implements CreditCardAddContract.IView {
    /**
     * Intent key shared by launch, launchFromFragment and initData for the serialized
     * SignCardParam.
     */
    private static final String SIGN_PARAM_EXTRA = "SIGN_PARAM";
    /**
     * Passed to startOcrScan on the first tap of the scan button, while the retry code is passed
     * from both verification dialogs.
     */
    private static final int REQUEST_CODE_OCR = 603;
    private static final int REQUEST_CODE_OCR_RETRY = 604;
    /**
     * Key under which onAddCardSuccess returns the card index with RESULT_OK.
     */
    public static final String EXTRA_CARD_INDEX = "card_index";

    private CardEditText cardNumberEdit;
    private CardEditText expiryDateEdit;
    private CardEditText cvvEdit;
    private ImageView ocrButton; //Card scanning
    private CardTypeSelectView cardTypeSelectView;
    private View cardTypeLine;
    private TextView noticeText;
    private TextView commitButton;

    private CreditCardAddContract.IPresenter presenter;
    private ICardBinRule binRule;
    private CheckViewHelper checkHelper;
    private WatchViewHelper watchHelper;
    private CardScanResult scanResult; //card scanning results
    private String adyenErrorMsg;//Adyen error information

    private SignCardParam signCardParam;
    private int status; //set to 1 once the scan button has been tapped

    /**
     * Does nothing when activity is null; the caller's onActivityResult gets RESULT_OK with
     * EXTRA_CARD_INDEX on success, or RESULT_CANCELED on back.
     */
    public static void launch(Activity activity, int requestCode, SignCardParam signCardParam) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, GlobalCreditCardAddActivity.class);
        intent.putExtra(SIGN_PARAM_EXTRA, signCardParam);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as launch, but the result is delivered to the fragment's onActivityResult, and it
     * returns early when the fragment has no activity.
     */
    public static void launchFromFragment(Fragment fragment, int requestCode, SignCardParam signCardParam) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        Intent intent = new Intent(fragment.getActivity(), GlobalCreditCardAddActivity.class);
        intent.putExtra(SIGN_PARAM_EXTRA, signCardParam);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Both are set by scanCallback and passed to presenter.signCard; cardScanned becomes true
     * after any scan callback, while scannedCardNumber holds the number only on success and is
     * empty otherwise.
     */
    private boolean cardScanned;
    private String scannedCardNumber;

    /**
     * Given to prepareBankcardScanner from both onCreate's delayed task and startOcrScan, so its
     * visibility choice overrides the one made in setupCardRules.
     */
    private AoeClient.ReadyListener aoeReadyListener = new AoeClient.ReadyListener() {

        @Override
        public void onReady(boolean ready) {
            if (ready && signCardParam != null && signCardParam.isSupportOcr) {
                ocrButton.setVisibility(View.VISIBLE);
            } else {
                ocrButton.setVisibility(View.GONE);
            }
            // The state becomes READY only when ready is true. Otherwise it returns to INIT, so
            // the next startOcrScan triggers preparation again.
            ocrState = ready ? OCR_STATE_READY : OCR_STATE_INIT;
        }
    };

    /**
     * INIT means preparation was never asked for or did not succeed, PENDING means it is in
     * flight, and READY means scans can start.
     */
    private static final int OCR_STATE_INIT = 0;
    private static final int OCR_STATE_PENDING = 1;
    private static final int OCR_STATE_READY = 2;
    private int ocrState = OCR_STATE_INIT;


    /**
     * In READY it starts a scan reporting to scanCallback; in INIT it requests preparation and the
     * user must tap again once the listener reports ready; in PENDING the tap does nothing.
     */
    private void startOcrScan(int requestCode) {
        if (ocrState == OCR_STATE_READY) {
            ScanHelper.startScan(this, "测试", scanCallback);
        } else if (ocrState == OCR_STATE_INIT) {
            com.didi.payment.creditcard.china.ocr.ScanHelper.prepareBankcardScanner(getApplicationContext(), aoeReadyListener);
        }
    }

    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(CardScanResult cardScanResult) {
            scanResult = cardScanResult;
            // A scan counts as successful only with resultCode 0 and a non-empty number; the
            // cursor is moved to the end so typing continues after the filled number.
            if (cardScanResult != null && cardScanResult.resultCode == 0 && !TextUtils.isEmpty(cardScanResult.cardNumber)) {
                cardScanned = true;
                scannedCardNumber = cardScanResult.cardNumber;
                cardNumberEdit.setText(cardScanResult.cardNumber);
                cardNumberEdit.setSelection(cardNumberEdit.length());
            } else {
                cardScanned = true;
                scannedCardNumber = "";
            }

            // readCardNumber yields at most the first six digits, which are reported as
            // manual_input.
            String cardNumber = readCardNumber();
            reportScanStats(cardNumber);
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_global_activity_add);
        initData();
        initView();

        // Runs on the main looper after 500 ms; PENDING is set before the request so scan taps
        // made until the listener answers are ignored.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ocrState = OCR_STATE_PENDING;
                com.didi.payment.creditcard.china.ocr.ScanHelper.prepareBankcardScanner(getApplicationContext(), aoeReadyListener);
            }
        }, 500L);
    }

    /**
     * Runs before initView, so fetchPublicKey receives the raw extra, which is null when the
     * intent lacks it; the default SignCardParam is only created later in setupCardRules.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            signCardParam = (SignCardParam) intent.getSerializableExtra(SIGN_PARAM_EXTRA);
        }

        presenter = new GlobalAddAccountPresenter(this);
        presenter.fetchPublicKey(signCardParam);

        GlobalOmegaUtils.trackAddCardSwitch(this);
    }

    private void initView() {
        TextView title = findViewById(R.id.tv_title);

        cardNumberEdit = findViewById(R.id.et_card);
        expiryDateEdit = findViewById(R.id.et_date);
        cvvEdit = findViewById(R.id.et_cvv);
        ocrButton = findViewById(R.id.iv_ocr);
        noticeText = findViewById(R.id.tv_notice_msg);
        cardTypeSelectView = findViewById(R.id.sv_card_type_select);
        cardTypeLine = findViewById(R.id.line_card_type_select);
        commitButton = findViewById(R.id.btn_commit);

        title.setText(getString(R.string.one_payment_creditcard_global_title));

        cardNumberEdit.setMaxLength(23);
        // Five characters fit the "##/##" mask: four digits plus the slash the mask inserts.
        expiryDateEdit.setMaxLength(5);
        expiryDateEdit.addTextChangedListener(Mask.create("##/##", expiryDateEdit));
        cvvEdit.setMaxLength(4);
        cvvEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        // commitButton is handed to WatchViewHelper in setupCardRules, and nothing else in this
        // class enables it.
        commitButton.setEnabled(false);

        bindListeners();
        // Must follow the findViewById calls above, since it passes these views to the helpers and
        // sets ocrButton and noticeText.
        setupCardRules();
    }

    /**
     * These tracking helpers read signCardParam.bindType and depend on setupCardRules having
     * replaced a null signCardParam.
     */
    private void trackCommit() {
        GlobalOmegaUtils.trackAddCardClick(this, signCardParam.bindType);
    }

    private void trackOcrCancel() {
        GlobalOmegaUtils.trackMandatoryEntrance(this, signCardParam.bindType);
    }

    /**
     * scanCallback assigns scanResult just before calling this, so it returns early only when the
     * scanner delivered a null result.
     */
    private void reportScanStats(String cardNumber) {
        if (scanResult == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("status", 0);
        map.put("ocr_status", getOcrStatus());
        map.put("manual_input", cardNumber);
        map.put("ocr_session", 0);
        GlobalOmegaUtils.trackOcrMandatory(this, signCardParam.bindType, map);
    }

    /**
     * Called before validateAndSubmit, so every commit tap is reported even when validation then
     * fails; status is 1 once the scan button was tapped.
     */
    private void reportSubmitStats() {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("ocr_status", getOcrStatus());
        map.put("manual_input", readCardNumber());
        map.put("ocr_session", 0);
        GlobalOmegaUtils.trackCardBindOcr(this, signCardParam.bindType, map);
    }


    /**
     * Each check call sits to the left of &&, so all checks run even after an earlier one fails;
     * for example an invalid card number still lets expiry, CVV and card type be checked.
     */
    private void validateAndSubmit() {
        boolean result = presenter.validateParam(signCardParam);
        result = checkHelper.checkView(cardNumberEdit) && result;
        result = checkHelper.checkView(expiryDateEdit) && result;
        result = checkHelper.checkView(cvvEdit) && result;
        result = checkHelper.checkCardType(cardTypeSelectView, cardNumberEdit) && result;
        if (result) {
            String cardNo = cardNumberEdit.getTextString();
            String expiryDate = expiryDateEdit.getTextString();
            String cvv = cvvEdit.getTextString();
            int cardType = cardTypeSelectView.getCardType();
            // A card type of 0 from the selector is replaced with the type derived from the bin
            // rule, while the card organisation always comes from the bin rule.
            if (cardType == 0) {
                cardType = binRule.getCardType(cardNo);
            }
            int cardIssue = binRule.getCardOrg(cardNo);

            presenter.signCard(cardNo, expiryDate, cvv, cardType, cardIssue, cardScanned, scannedCardNumber, signCardParam);
        }
    }

    /**
     * Strips spaces and keeps at most six characters; for example "1234 5678 9012" gives "123456",
     * a shorter value is returned as is, and null stays null.
     */
    private String readCardNumber() {
        String cardNo = cardNumberEdit.getTextString();
        if (cardNo != null) {
            cardNo = cardNo.replace(" ", "");
        }
        if (cardNo == null || cardNo.length() < 6) {
            return cardNo;
        }
        return cardNo.substring(0, 6);
    }

    /**
     * Maps the scan result code for reporting: 0 gives 2, 1 gives 1, 2 and 3 give 3, and any other
     * code or no scan gives 0.
     */
    private int getOcrStatus() {
        if (scanResult == null) {
            return 0;
        }

        switch (scanResult.resultCode) {
            case 0:
                return 2;
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    private void bindListeners() {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackCommit();
                reportSubmitStats();
                validateAndSubmit();
            }
        });

        ocrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startOcrScan(REQUEST_CODE_OCR);
                // Set after startOcrScan whatever that call did, so a tap while preparation is
                // pending still counts.
                status = 1;
            }
        });

        // The top-left back icon is tracked and then behaves like the system back button.
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalOmegaUtils.trackAddCardReturn(GlobalCreditCardAddActivity.this);
                onBackPressed();
            }
        });
    }

    private void setupCardRules() {
        // Replacing a null parameter with a default object lets the later field reads and tracking
        // calls use signCardParam without null checks.
        if (signCardParam == null) {
            signCardParam = new SignCardParam();
        }

        binRule = CardBinRuleFactory.create(this, signCardParam.apolloName);

        BlackCardRule blackCardRule = new BlackCardRule(this, signCardParam.blackCardApolloName);
        checkHelper = new CheckViewHelper(this, binRule, blackCardRule);
        watchHelper = new WatchViewHelper(binRule, checkHelper);
        watchHelper.setViews(cardNumberEdit, expiryDateEdit, cvvEdit, cardTypeSelectView, cardTypeLine, commitButton);
        watchHelper.bindListeners();

        // The button is shown only when both the parameter and ScanHelper allow scanning;
        // aoeReadyListener may later change this.
        boolean canOcr = signCardParam.isSupportOcr;
        canOcr = canOcr && ScanHelper.isScanEnabled(this);
        ocrButton.setVisibility(canOcr ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(signCardParam.noticeMsg)) { //Show the passed-in notice, else the default one
            noticeText.setText(signCardParam.noticeMsg);
        } else {
            noticeText.setText(R.string.one_payment_creditcard_global_notice_msg);
        }
    }

    /**
     * Returns RESULT_CANCELED and finishes with the slide-out animation, which must be set after
     * finish to apply.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.one_payment_creditcard_in_from_left, R.anim.one_payment_creditcard_out_to_right);
    }

    /**
     * After the presenter reports a passed verification, the whole validation and signing path
     * runs again.
     */
    @Override
    public void onOcrVerifySuccess() {
        validateAndSubmit();
    }

    @Override
    public void onAddCardSuccess(String cardIndex) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CARD_INDEX, cardIndex);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.one_payment_creditcard_in_from_left, R.anim.one_payment_creditcard_out_to_right);
    }

    /**
     * Opens the web sign page with prereg as the URL, bandRsa as the sign parameter and ip as the
     * back URL, using type 1.
     */
    @Override
    public void openSignPage(String prereg, String bandRsa, String ip) {
        WebSignParam param = new WebSignParam();
        param.context = this;
        param.title = getString(R.string.one_payment_creditcard_pagetitle);
        param.url = prereg;
        param.signParam = bandRsa;
        param.backUrl = ip;
        param.type = 1;
        WebBrowserUtil.openSignPage(param);
    }

    /**
     * Any non-null result data, whatever the request or result code, stores the returned error
     * text, shows a loading dialog and starts presenter polling; null data is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            adyenErrorMsg = data.getStringExtra("ADYEN_ERROR_MSG");
            showLoadingDialog(getContext().getString(R.string.one_payment_creditcard_global_net_querying));
            presenter.startPolling();

        }
    }

    /**
     * Returns the text stored by the last onActivityResult, or null if none was stored.
     */
    @Override
    public String getSignFailedMessage() {
        return adyenErrorMsg;
    }

    /**
     * Confirming rescans with the retry request code; cancelling clears the inputs through
     * watchHelper.
     */
    @Override
    public void onOcrVerifyFailed(OCRVerifyInfo data) {
        OcrDialogUtil.showOcrResultDialog(this, new OcrDialogUtil.Callback() {
            @Override
            public void onConfirm() {
                startOcrScan(REQUEST_CODE_OCR_RETRY);
            }

            @Override
            public void onCancel() {
                watchHelper.clearInputs();
            }
        }, data);
    }

    /**
     * Only the confirm button acts: it starts a scan with the retry request code and then records
     * a tracking event.
     */
    @Override
    public void startOcrVerify() {
        OcrDialogUtil.showOcrConfirmDialog(this, new OcrDialogUtil.Callback() {
            @Override
            public void onConfirm() {
                startOcrScan(REQUEST_CODE_OCR_RETRY);
                trackOcrCancel();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void showErrorDialog(String tips, String errno, String dialogTitle, String dialogTips) {
        GlobalOmegaUtils.trackAddCardErrorPopup(this);
        GlobalDialogUtil.showAddCardFailureDialog(this, tips, errno, dialogTitle, dialogTips,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GlobalOmegaUtils.trackAddCardErrorBack(GlobalCreditCardAddActivity.this);
                        // Uses the page router proxy when one is set. Otherwise it falls back to an
                        // explicit home intent, and if no activity handles it, the exception is
                        // caught and only printed.
                        if (ConfigProxyHolder.getGlobalPageRouterProxy() != null) {
                            ConfigProxyHolder.getGlobalPageRouterProxy().navigateHome(GlobalCreditCardAddActivity.this, true);
                        } else {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("com.didi.home");
                                intent.setPackage("com.didiglobal.passenger");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GlobalOmegaUtils.trackAddCardErrorWait(GlobalCreditCardAddActivity.this);
                    }
                });
    }
}
