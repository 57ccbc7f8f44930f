package com.didi.payment.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.proxy.CommonProxyHolder;
import com.didi.payment.creditcard.global.activity.GlobalCreditCardDetailActivity;
import com.didi.payment.creditcard.global.activity.GlobalCreditCardVerificationActivity;
import com.didi.payment.creditcard.open.DidiCreditCardFactory;
import com.didi.payment.creditcard.open.DidiGlobalDeleteCardData;
import com.didi.payment.creditcard.open.DidiGlobalVerifyCardData;
import com.didichuxing.apollo.sdk.Apollo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The global card's verification and removal, against a sign server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PaymentGlobalCardTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> requests = new ArrayList<>();
    /** The reply of each path, the last path segment as its key. */
    private final Map<String, String> replies = new HashMap<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String reply;
            synchronized (requests) {
                requests.add(path + "?" + exchange.getRequestURI().getRawQuery());
                reply = replies.get(path.substring(path.lastIndexOf('/') + 1));
            }
            byte[] body = (reply == null ? "{\"errno\":1}" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("trip_country", "BR");
        params.put("token", "t-1");
        params.put("phone", "5511900000000");
        CommonProxyHolder.setProxy(new CommonProxyHolder.ICommonProxy() {
            public boolean isLogin(Context context) { return true; }
            public void doLogin(Context context) { }
            public HashMap<String, Object> getBaseParams(Context context) { return params; }
        });
        // Outside China the sign server is the roaming host of the remote config: this machine.
        String host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles",
                "{\"toggles\":[{\"name\":\"app_roaming_wallet_url_toggle\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"e\",\"params\":{\"host\":\"" + host + "\"}}}]}").commit();
        Apollo.w(context);
    }

    @After
    public void tearDown() {
        server.stop(0);
        CommonProxyHolder.setProxy(null);
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles", "{\"toggles\":[]}").commit();
        Apollo.w(context);
    }

    private void reply(String path, String json) {
        synchronized (requests) {
            replies.put(path, json);
        }
    }

    private List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the view with this text in the dialog shown under the tag. */
    private static void tapInDialog(FragmentActivity page, String tag, String text) {
        page.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        ArrayList<View> found = new ArrayList<>();
        dialog.getDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
        View view = found.get(found.size() - 1);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private FragmentActivity startVerify() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidiGlobalVerifyCardData.VerifyCardParam param = new DidiGlobalVerifyCardData.VerifyCardParam();
        param.cardIndex = "c-9";
        param.cardNo = "4111111111111111";
        param.productId = "p-1";
        DidiCreditCardFactory.createGlobalCreditCardApi().startVerifyCard(host, 7, param);
        return host;
    }

    private GlobalCreditCardVerificationActivity openedVerifyPage(FragmentActivity host) throws InterruptedException {
        await(() -> Shadows.shadowOf(host).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(GlobalCreditCardVerificationActivity.class.getName(),
                context.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        return Robolectric.buildActivity(GlobalCreditCardVerificationActivity.class, started).setup().get();
    }

    private static void enterAmounts(GlobalCreditCardVerificationActivity page, String first, String second) {
        ((EditText) page.findViewById(R.id.et_amount1)).setText(first);
        ((EditText) page.findViewById(R.id.et_amount2)).setText(second);
        page.findViewById(R.id.btn_commit).performClick();
    }

    @Test
    public void aVerifiableCardOpensTheVerificationPageWhichEndsVerifiedWithTheCardsIndex() throws Exception {
        reply("pageInfo", "{\"errno\":0,\"content\":{\"code\":100003,\"frontMsg\":\"Enter the two charges on card ****\"}}");
        reply("verify", "{\"errno\":0,\"content\":{\"code\":100001,\"frontMsg\":\"Verified\"}}");
        GlobalCreditCardVerificationActivity page = openedVerifyPage(startVerify());
        assertTrue(requests().get(0), requests().get(0).startsWith("/web_wallet/passenger/withdraw/pageInfo?"));
        assertTrue(requests().get(0), requests().get(0).contains("card_index=c-9"));
        assertEquals("Enter the two charges on card 1111",
                ((android.widget.TextView) page.findViewById(R.id.tv_verify_msg)).getText().toString());
        assertFalse(page.findViewById(R.id.btn_commit).isEnabled());

        enterAmounts(page, "0.13", "0.27");
        await(page::isFinishing);
        String verify = requests().get(1);
        assertTrue(verify, verify.startsWith("/web_wallet/passenger/withdraw/verify?"));
        assertTrue(verify, verify.contains("amount1=0.13") && verify.contains("amount2=0.27") && verify.contains("phone=5511900000000"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        assertEquals("c-9", Shadows.shadowOf(page).getResultIntent().getStringExtra("card_index"));
    }

    @Test
    public void chargesToBeMadeAgainAreAskedForAndPolledUntilThePageMayOpen() throws Exception {
        reply("pageInfo", "{\"errno\":0,\"content\":{\"code\":100002,\"frontMsg\":\"Charge card **** again?\"}}");
        reply("apply", "{\"errno\":0,\"content\":{\"code\":100002,\"extend\":[{\"maxPollingTimes\":3,\"pollingFrequency\":1}]}}");
        reply("pollingQuery", "{\"errno\":0,\"content\":{\"code\":100001,\"frontMsg\":\"Enter the charges\"}}");
        FragmentActivity host = startVerify();
        await(() -> host.getSupportFragmentManager().findFragmentByTag("tag") != null);
        assertNull(Shadows.shadowOf(host).peekNextStartedActivity());
        tapInDialog(host, "tag", context.getString(R.string.one_payment_creditcard_global_verify_confirm_dialog_positive));
        GlobalCreditCardVerificationActivity page = openedVerifyPage(host);
        List<String> sent = requests();
        assertTrue(sent.toString(), sent.get(1).startsWith("/web_wallet/passenger/withdraw/apply?"));
        assertTrue(sent.toString(), sent.get(2).startsWith("/web_wallet/passenger/withdraw/pollingQuery?"));
        assertEquals("Enter the charges", ((android.widget.TextView) page.findViewById(R.id.tv_verify_msg)).getText().toString());
    }

    @Test
    public void wrongAmountsAreAskedAgainAndAFailureForGoodRemovesTheCardOnTryAgain() throws Exception {
        reply("pageInfo", "{\"errno\":0,\"content\":{\"code\":100003,\"frontMsg\":\"Enter the charges\"}}");
        reply("verify", "{\"errno\":0,\"content\":{\"code\":100002,\"frontMsg\":\"Wrong amounts\"}}");
        GlobalCreditCardVerificationActivity page = openedVerifyPage(startVerify());
        enterAmounts(page, "0.10", "0.20");
        await(() -> ((EditText) page.findViewById(R.id.et_amount1)).length() == 0);
        assertFalse(page.isFinishing());

        reply("verify", "{\"errno\":0,\"content\":{\"code\":100004,\"frontMsg\":\"Verification failed\",\"authId\":\"a-5\"}}");
        reply("withholdCancel", "{\"errno\":0,\"hint_msg\":\"Card removed\"}");
        enterAmounts(page, "0.10", "0.20");
        await(() -> page.getSupportFragmentManager().findFragmentByTag("tag") != null);
        tapInDialog(page, "tag", context.getString(R.string.one_payment_creditcard_global_verify_failure_dialog_positive));
        await(page::isFinishing);
        String cancel = requests().get(requests().size() - 1);
        assertTrue(cancel, cancel.startsWith("/web_wallet/passenger/withholdCancel?"));
        assertTrue(cancel, cancel.contains("card_index=a-5") && cancel.contains("channel_id=150"));
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(page).getResultCode());
    }

    private GlobalCreditCardDetailActivity openDetailPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidiGlobalDeleteCardData.DeleteCardParam param = new DidiGlobalDeleteCardData.DeleteCardParam();
        param.cardIndex = "c-9";
        param.cardNo = "4111111111111111";
        param.expiryDate = "12/31";
        DidiCreditCardFactory.createGlobalCreditCardApi().startDeleteCard(host, 8, param);
        Intent started = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(GlobalCreditCardDetailActivity.class.getName(),
                context.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        return Robolectric.buildActivity(GlobalCreditCardDetailActivity.class, started).setup().get();
    }

    @Test
    public void aCardIsRemovedFromItsDetailPageOnceCheckedAndConfirmed() throws Exception {
        reply("withholdCancelCheck", "{\"errno\":0}");
        reply("withholdCancel", "{\"errno\":0,\"hint_msg\":\"Card removed\"}");
        GlobalCreditCardDetailActivity page = openDetailPage();
        assertEquals("**** 1111", ((android.widget.TextView) page.findViewById(R.id.tv_card_no)).getText().toString());
        page.findViewById(R.id.btn_remove).performClick();
        await(() -> page.getSupportFragmentManager().findFragmentByTag("tag") != null);
        tapInDialog(page, "tag", context.getString(R.string.one_payment_creditcard_global_detail_page_dialog_remove_card_positive));
        await(page::isFinishing);
        List<String> sent = requests();
        assertTrue(sent.toString(), sent.get(0).startsWith("/web_wallet/passenger/withholdCancelCheck?") && sent.get(0).contains("card_index=c-9"));
        assertTrue(sent.toString(), sent.get(1).startsWith("/web_wallet/passenger/withholdCancel?") && sent.get(1).contains("channel_id=150"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        assertEquals("c-9", Shadows.shadowOf(page).getResultIntent().getStringExtra("card_index"));
    }

    @Test
    public void unpaidOrdersKeepTheCardAndARefusedRemovalLeavesThePageOpen() throws Exception {
        reply("withholdCancelCheck", "{\"errno\":10602,\"dialog_content\":\"Pay the open trip first\","
                + "\"dialog_faq_tip\":\"Help\",\"dialog_faq_url\":\"https://example.org/faq\"}");
        GlobalCreditCardDetailActivity page = openDetailPage();
        page.findViewById(R.id.btn_remove).performClick();
        await(() -> page.getSupportFragmentManager().findFragmentByTag("unfinished_order") != null);
        assertNull(page.getSupportFragmentManager().findFragmentByTag("tag"));
        tapInDialog(page, "unfinished_order", "Help");
        assertEquals("https://example.org/faq", ((com.didi.payment.base.view.webview.WebModel)
                Shadows.shadowOf(page).getNextStartedActivity().getSerializableExtra("WEB_MODEL")).url);

        reply("withholdCancelCheck", "{\"errno\":0}");
        reply("withholdCancel", "{\"errno\":10601,\"errmsg\":\"Not now\"}");
        page.findViewById(R.id.btn_remove).performClick();
        await(() -> page.getSupportFragmentManager().findFragmentByTag("tag") != null);
        tapInDialog(page, "tag", context.getString(R.string.one_payment_creditcard_global_detail_page_dialog_remove_card_positive));
        await(() -> requests().size() == 3);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(page.isFinishing());
    }
}
