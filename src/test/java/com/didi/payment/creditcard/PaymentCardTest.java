package com.didi.payment.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.china.model.AddCardActivityParam;
import com.didi.payment.creditcard.china.unionpay.country.CountryManager;
import com.didi.payment.creditcard.china.unionpay.country.CreditCardCountryListActivity;
import com.didi.payment.creditcard.china.view.activity.CreditCardAddActivity;
import com.didi.payment.creditcard.china.view.activity.CreditCardManagerActivity;
import com.didi.payment.creditcard.china.view.activity.CreditCardMpgs3DActivity;
import com.didi.payment.creditcard.open.DidiCreditCardFactory;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.creditcard.global.utils.GlobalCheckUtil;
import com.didi.payment.mpgs.Gateway;
import com.didi.payment.mpgs.Gateway3DSecureActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.payment.base.proxy.CommonProxyHolder;
import com.didi.payment.creditcard.base.binrule.CardBinRuleFactory;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.china.model.AddCardQueryParam;
import com.didi.payment.creditcard.china.model.CreditCardModel;
import com.didi.payment.creditcard.china.model.bean.SignCancelResult;
import com.didi.payment.creditcard.china.unionpay.CreditCardManageInfo;
import com.didi.payment.creditcard.china.unionpay.CreditCardManagerAdapter;
import com.didi.payment.creditcard.china.unionpay.SignListModel;
import com.didi.payment.creditcard.china.unionpay.SignStatus;
import com.didi.payment.creditcard.china.utils.CheckUtil;
import com.didi.payment.creditcard.china.view.widget.CardEditText;
import com.didi.payment.creditcard.china.view.widget.CardNoWatcher;

import com.didi.payment.creditcard.global.activity.GlobalCreditCardAddActivity;
import com.didi.payment.creditcard.global.constant.GlobalBindType;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.global.widget.CardTypeSelectView;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.rpc.RpcService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLooper;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The china card form: its BIN rule and checks, the encrypted card query, the card list. */
@RunWith(RobolectricTestRunner.class)
public class PaymentCardTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        CommonProxyHolder.setProxy(null);
    }

    private static void hostCountry(final String country) {
        hostParams("country", country);
    }

    private static void hostParams(String... keysAndValues) {
        final HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        CommonProxyHolder.setProxy(new CommonProxyHolder.ICommonProxy() {
            @Override
            public boolean isLogin(Context context) {
                return true;
            }

            @Override
            public void doLogin(Context context) {
            }

            @Override
            public HashMap<String, Object> getBaseParams(Context context) {
                return params;
            }
        });
    }

    @Test
    public void binRuleTellsTheSchemeByTheLongestRange() {
        ICardBinRule rule = CardBinRuleFactory.create(context, "card_bin_check_china");
        assertEquals(1, rule.getCardType("4111 1111 1111 1111"));
        assertEquals(3, rule.getCardType("4011780000000000"));
        assertEquals(4, rule.getCardOrg("378282246310005"));
        assertEquals(5, rule.getCardType("6222020000000000"));
        assertEquals(0, rule.getCardType("9999"));
    }

    @Test
    public void cardNumberCheckRefusesUnionPayAndAmexInChinaAndBadNumbers() {
        ICardBinRule rule = CardBinRuleFactory.create(context, "card_bin_check_china");
        hostCountry("CN");
        assertEquals(context.getString(R.string.one_payment_creditcard_error_card_union_amex_pay),
                CheckUtil.getCardNumberError(context, "378282246310005", rule, 150));
        // Channel 411 is the UnionPay channel, which takes them.
        assertEquals("", CheckUtil.getCardNumberError(context, "378282246310005", rule, 411));
        assertEquals("", CheckUtil.getCardNumberError(context, "4111111111111111", rule, 150));
        assertEquals(context.getString(R.string.one_payment_creditcard_error_card_number),
                CheckUtil.getCardNumberError(context, "4111111111111112", rule, 150));
    }

    @Test
    public void cardQueryEncryptsTheRiskInfoUnderItsOwnKey() throws Exception {
        AddCardQueryParam param = new AddCardQueryParam();
        param.cardNo = "4111 1111 1111 1111";
        param.cardDate = "12/31";
        String encrypted = param.getEncryptedRiskInfoString(context);

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                param.getLocalAesKey().getBytes(StandardCharsets.UTF_8), "AES"));
        JSONObject risk = new JSONObject(new String(
                cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8));
        assertEquals("203112", risk.getString("valid_date"));
        assertEquals("4111111111", risk.getString("card_no_prefix_suffix"));
        assertEquals("5", risk.getString("bind_type"));
        // The number itself goes only under the server's public key.
        assertNotEquals("", risk.getString("bankcard_no"));
        assertTrue(!risk.getString("bankcard_no").contains("4111"));
        assertNotEquals("", param.getEncryptedAesKey());
    }

    @Test
    public void cardNumberIsGroupedByFourAsItIsTyped() {
        CardEditText edit = new CardEditText(context);
        edit.setType(CardEditText.TYPE.CARD_NUMBER);
        edit.addTextChangedListener(new CardNoWatcher(edit));
        edit.setText("4111111111111111");
        assertEquals("4111 1111 1111 1111", edit.getText().toString());
        assertEquals("4111111111111111", edit.getTextWithoutSpace());
    }

    @Test
    public void cardListNamesACardOfUnknownTypeByItsNumber() {
        CreditCardManageInfo info = new CreditCardManageInfo();
        info.cardType = "UNKNOWN";
        info.cardPrefix = "411111";
        info.cardSuffix = "1111";
        CreditCardManagerAdapter adapter = new CreditCardManagerAdapter(Collections.singletonList(info), context);
        TextView title = adapter.getView(0, null, new FrameLayout(context))
                .findViewById(R.id.credit_card_manager_item_title);
        assertEquals("Visa(1111)", title.getText().toString());
    }

    @Test
    public void anExpiryWithALetterInTheYearIsADateErrorOnBothForms() {
        assertFalse(CheckUtil.isValidDate("12/2O"));
        assertFalse(GlobalCheckUtil.isDateValid("12/2O"));
    }

    @Test
    public void globalCardChecksTakeOnlyALuhnValidNumberOfRightLength() {
        assertTrue(GlobalCheckUtil.checkCardNumber(context, "4111111111111111"));
        assertFalse(GlobalCheckUtil.checkCardNumber(context, "4111111111111112"));
        assertFalse(GlobalCheckUtil.checkCardNumber(context, "411111"));
        assertTrue(GlobalCheckUtil.isDateValid("12/99"));
        assertFalse(GlobalCheckUtil.isDateValid("13/99"));
    }

    @Test
    public void threeDSecurePageShowsTheChecksPageAndReturnsItsResult() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Gateway.start3DSecureActivity(host, "<html>check</html>", "", new Intent(host, CreditCardMpgs3DActivity.class));
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CreditCardMpgs3DActivity.class.getName(), started.getComponent().getClassName());

        CreditCardMpgs3DActivity page = Robolectric.buildActivity(CreditCardMpgs3DActivity.class, started).setup().get();
        WebView web = page.webView;
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gatewaysdk://3dsecure?acsResult=ok");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        assertEquals("ok", Shadows.shadowOf(page).getResultIntent().getStringExtra(Gateway3DSecureActivity.EXTRA_ACS_RESULT));
    }

    @Test
    public void addingACardOpensTheManagerPageWithTheCallersRequestCode() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidiAddCardData.Param param = new DidiAddCardData.Param();
        param.isShowManagerCardPage = true;
        param.productLine = "260";
        DidiCreditCardFactory.createCreditCardApi().addCard(host, param, 7);

        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CreditCardManagerActivity.class.getName(), started.getComponent().getClassName());
        AddCardActivityParam handed = (AddCardActivityParam) started.getSerializableExtra("credit_card_param");
        assertEquals(7, handed.requestCode);
        assertEquals("260", handed.productLine);

        CreditCardManagerActivity page = Robolectric.buildActivity(CreditCardManagerActivity.class, started).setup().get();
        page.addButton.performClick();
        Intent add = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(CreditCardAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("master", ((AddCardActivityParam) add.getSerializableExtra("credit_card_param")).vendorType);
    }

    @Test
    public void addCardPageShowsItsFormWithTheGivenTips() {
        AddCardActivityParam param = new AddCardActivityParam();
        param.vendorType = "master";
        param.safeMsg = "Your card is safe";
        param.topTipsMsg = "Debit cards only";
        Intent intent = new Intent(context, CreditCardAddActivity.class).putExtra(CreditCardAddActivity.CARD_PARAM_EXTRA, param);
        CreditCardAddActivity page = Robolectric.buildActivity(CreditCardAddActivity.class, intent).setup().get();

        TextView safeTip = page.findViewById(com.didi.payment.creditcard.R.id.tv_safe_tip);
        TextView cardHint = page.findViewById(com.didi.payment.creditcard.R.id.tv_card_hint);
        assertEquals("Your card is safe", safeTip.getText().toString());
        assertEquals(View.VISIBLE, cardHint.getVisibility());
        assertEquals("Debit cards only", cardHint.getText().toString());
        assertFalse(page.findViewById(com.didi.payment.creditcard.R.id.btn_commit).isEnabled());
        assertEquals(View.GONE, page.findViewById(com.didi.payment.creditcard.R.id.iv_camera_icon).getVisibility());

        // the page's notice: its one button says its word
        page.showNotice("Card not supported");
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment notice = (androidx.fragment.app.DialogFragment)
                page.getSupportFragmentManager().findFragmentByTag("NormalDialog");
        List<String> texts = new ArrayList<>();
        collectTexts(notice.getDialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Card not supported") && texts.contains("Confirm"));
    }

    @Test
    public void addCardPageStartedWithoutItsParamCloses() {
        Intent intent = new Intent(context, CreditCardAddActivity.class);
        CreditCardAddActivity page = Robolectric.buildActivity(CreditCardAddActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    @Test
    public void countryPickerMakesTheTappedCountryTheOneInUse() {
        CreditCardCountryListActivity page = Robolectric.buildActivity(CreditCardCountryListActivity.class).setup().get();
        ListView list = (ListView) Shadows.shadowOf(page).getContentView();
        int last = list.getAdapter().getCount() - 1;
        Shadows.shadowOf(list).performItemClick(last);

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        assertEquals(CountryManager.getInstance().getCountries().get(last).calling_code,
                CountryManager.getInstance().getCallingCode());
    }

    private GlobalCreditCardAddActivity openGlobalAddPage() {
        SignCardParam param = new SignCardParam();
        param.bindType = GlobalBindType.TYPE_ADD;
        Intent intent = new Intent(context, GlobalCreditCardAddActivity.class).putExtra("SIGN_PARAM", param);
        return Robolectric.buildActivity(GlobalCreditCardAddActivity.class, intent).setup().get();
    }

    /** Types a VISA card (a number that may be credit or debit) into the global form. */
    private static void fillGlobalForm(GlobalCreditCardAddActivity page) {
        ((TextView) page.findViewById(R.id.et_card)).setText("4111111111111111");
        ((TextView) page.findViewById(R.id.et_date)).setText("1230");
        ((TextView) page.findViewById(R.id.et_cvv)).setText("123");
    }

    @Test
    public void globalAddPageTakesTheCardOnlyOnceTheFormIsCompleteAndTheTypeChosen() {
        GlobalCreditCardAddActivity page = openGlobalAddPage();
        View commit = page.findViewById(R.id.btn_commit);
        assertFalse(commit.isEnabled());

        fillGlobalForm(page);
        // A number that may be credit or debit waits for the choice.
        assertFalse(commit.isEnabled());
        CardTypeSelectView type = page.findViewById(R.id.sv_card_type_select);
        type.getChildAt(1).performClick();
        assertEquals(CardTypeSelectView.TYPE_DEBIT, type.getCardType());
        assertTrue(commit.isEnabled());

        ((TextView) page.findViewById(R.id.et_card)).setText("411111");
        assertFalse(commit.isEnabled());
    }

    @Test
    public void globalAddPageSignsTheEncryptedCardAndEndsWithItsIndexOncePolledSigned() throws Exception {
        final List<String> requests = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(path + "?" + exchange.getRequestURI().getRawQuery());
            }
            String reply = path.endsWith("/withholdSign")
                    ? "{\"errno\":0,\"polling_times\":3,\"polling_frequency\":1,\"card_index\":\"c-9\"}"
                    : "{\"errno\":0,\"sign_status\":1,\"hint_msg\":\"Card added\"}";
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        hostParams("trip_country", "BR", "token", "t-1");
        // Outside China the sign server is the roaming host of the remote config: this machine.
        String host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles",
                "{\"toggles\":[{\"name\":\"app_roaming_wallet_url_toggle\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"e\",\"params\":{\"host\":\"" + host + "\"}}}]}").commit();
        Apollo.w(context);
        try {
            GlobalCreditCardAddActivity page = openGlobalAddPage();
            fillGlobalForm(page);
            ((CardTypeSelectView) page.findViewById(R.id.sv_card_type_select)).getChildAt(0).performClick();
            page.findViewById(R.id.btn_commit).performClick();

            for (int i = 0; i < 300 && !page.isFinishing(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            assertTrue("requests: " + requests, page.isFinishing());
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
            assertEquals("c-9", Shadows.shadowOf(page).getResultIntent().getStringExtra("card_index"));
            String sign = requests.get(0);
            assertTrue(sign, sign.startsWith("/web_wallet/passenger/withholdSign?"));
            assertTrue(sign, sign.contains("bind_type=8"));
            assertTrue(sign, sign.contains("bankcard_info="));
            assertFalse(sign, sign.contains("4111111111111111"));
            assertTrue(requests.get(1), requests.get(1).contains("card_index=c-9"));
        } finally {
            server.stop(0);
            context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                    .putString("toggles", "{\"toggles\":[]}").commit();
            Apollo.w(context);
        }
    }

    @Test
    public void cancellingACardSendsTheCallersCancelTypeAndScene() throws Exception {
        final List<String> queries = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            synchronized (queries) {
                queries.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery());
            }
            byte[] body = "{\"errno\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        hostParams("token", "t-1");
        String host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        try {
            new CreditCardModel(context, host, 150).cancelSign(150, 2, "normal",
                    new RpcService.Callback<SignCancelResult>() {
                        @Override
                        public void onSuccess(SignCancelResult result) {
                        }

                        @Override
                        public void onFailure(IOException e) {
                        }
                    });
            for (int i = 0; i < 300 && queries.isEmpty(); i++) {
                Thread.sleep(20);
            }
            String cancel = queries.get(0);
            assertTrue(cancel, cancel.startsWith("/web_wallet/passenger/withholdCancel?"));
            assertTrue(cancel, cancel.contains("channel_id=150"));
            assertTrue(cancel, cancel.contains("action_type=2"));
            assertTrue(cancel, cancel.contains("sign_scene=normal"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void codeCheckSendsTheCvvAndCodeOnlyInsideTheEncryptedContent() throws Exception {
        final List<String> bodies = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            synchronized (bodies) {
                bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = "{\"errNo\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        hostParams("trip_country", "BR", "token", "t-1");
        String host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles",
                "{\"toggles\":[{\"name\":\"app_roaming_wallet_url_toggle\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"e\",\"params\":{\"host\":\"" + host + "\"}}}]}").commit();
        Apollo.w(context);
        try {
            new SignListModel(context).verifyCode("a-1", "654321", "123", new RpcService.Callback<SignStatus>() {
                @Override
                public void onSuccess(SignStatus status) {
                }

                @Override
                public void onFailure(IOException e) {
                }
            });
            for (int i = 0; i < 300 && bodies.isEmpty(); i++) {
                Thread.sleep(20);
            }
            JSONObject sent = new JSONObject(bodies.get(0));
            assertEquals("a-1", sent.getString("action_id"));
            assertNotEquals("", sent.getString("encrypt_key_content"));
            assertFalse(sent.toString(), sent.has("cvv") || sent.has("code"));
        } finally {
            server.stop(0);
            context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                    .putString("toggles", "{\"toggles\":[]}").commit();
            Apollo.w(context);
        }
    }
}
