package com.didi.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.sdk.pay.cashier.PayDialogFacade;
import com.didi.sdk.pay.cashier.store.VerifyStore;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;
import com.didi.sdk.pay.sign.SignFacade;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.store.SignStore;
import com.didi.sdk.payment.DidiSignController;
import com.didi.sdk.payment.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The old pay SDK: signing a pay method through its sign controller, and its sign dialog. */
@RunWith(RobolectricTestRunner.class)
public class PaymentOldSignTest {

    /** The stores' servers, the verify store and the double-tap clock are process-wide: put back after each test. */
    @Rule
    public final RestoredStatics signServer = new RestoredStatics(SignStore.class, "BASE_URL_WEIXIN");

    @Rule
    public final RestoredStatics verifyStore = new RestoredStatics(VerifyStore.class, "BASE_URL", "sInstance").cleared();

    @Rule
    public final RestoredStatics lastClick = new RestoredStatics(com.didi.sdk.util.Utils.class, "sLastClickTime");

    /** The wallet server on this machine: an answer per path end, and every request it got. */
    private HttpServer server;
    private final Map<String, String> answers = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            String answer = "{\"errno\":404}";
            synchronized (requests) {
                requests.add(path + "?" + exchange.getRequestURI().getRawQuery() + " " + body);
                for (Map.Entry<String, String> entry : answers.entrySet()) {
                    if (path.endsWith(entry.getKey())) {
                        answer = entry.getValue();
                    }
                }
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        // The stores' servers are settings of theirs; here they point at this machine.
        Field signUrl = SignStore.class.getDeclaredField("BASE_URL_WEIXIN");
        signUrl.setAccessible(true);
        signUrl.set(null, host + "/web_wallet/passenger");
        VerifyStore.BASE_URL = host + "/web_wallet/";

        // Each test's clock starts over, so a tap of an earlier test would look like a double tap.
        Field lastClick = com.didi.sdk.util.Utils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = SignBankController.ALIPAY_APK_PACKAGE_NAME;
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        shadowOf(activity.getPackageManager()).installPackage(alipay);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // The main clock moves on as well, so the polls' timers come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private int count(String path) {
        synchronized (requests) {
            int n = 0;
            for (String request : requests) {
                if (request.startsWith(path)) {
                    n++;
                }
            }
            return n;
        }
    }

    @Test
    public void theSignDialogSignsAlipayAndPollsUntilItIsSigned() throws Exception {
        answers.put("/withhold/channel/list", "{\"errno\":0,\"channels\":[133,134],\"default_channel\":133,"
                + "\"layer_title\":\"Pay after the trip\"}");
        answers.put("/withholdSign", "{\"errno\":0,\"new_sign_url\":\"alipays://sign?plan=1\","
                + "\"polling_times\":3,\"polling_frequency\":1}");
        answers.put("/withholdPollingQuery", "{\"errno\":0,\"sign_status\":1}");
        final List<String> outcome = new ArrayList<>();
        PayDialogFacade.showSignDialog(activity.getSupportFragmentManager(), 260, new PayDialogFragment.CompleteCallback() {
            @Override
            public void onSuccess() {
                outcome.add("signed");
            }

            @Override
            public void onFail() {
                outcome.add("failed");
            }

            @Override
            public void onNetError() {
                outcome.add("net");
            }
        });
        ShadowLooper.idleMainLooper();
        final PayDialogFragment dialog = (PayDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        final ViewGroup list = dialog.getView().findViewById(R.id.ll_pay_way_list);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Pay after the trip", ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());
        View alipayRow = list.getChildAt(1);
        assertEquals(activity.getString(R.string.one_payment_sign_alipay_item),
                ((TextView) alipayRow.findViewById(R.id.tv_name)).getText().toString());

        alipayRow.performClick();
        dialog.getView().findViewById(R.id.btn_open).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent toAlipay = shadowOf(activity).getNextStartedActivity();
        assertEquals("alipays://sign?plan=1", toAlipay.getDataString());
        assertTrue(requests.get(1).startsWith("/web_wallet/passenger/withholdSign"));
        assertTrue(requests.get(1).contains("channel_id=134"));

        // Back from Alipay, the dialog asks the server whether the sign went through.
        controller.pause().resume();
        waitFor(() -> !outcome.isEmpty());
        assertEquals("signed", outcome.get(0));
        assertEquals(1, count("/web_wallet/passenger/withholdPollingQuery"));
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    /** With no default channel from the server the first row is checked, and opening signs it. */
    @Test
    public void theSignDialogSignsItsFirstRowWhenNoneIsTheDefault() throws Exception {
        answers.put("/withhold/channel/list", "{\"errno\":0,\"channels\":[134,133]}");
        answers.put("/withholdSign", "{\"errno\":0,\"new_sign_url\":\"alipays://sign?plan=1\"}");
        PayDialogFacade.showSignDialog(activity.getSupportFragmentManager(), 260, null);
        ShadowLooper.idleMainLooper();
        final PayDialogFragment dialog = (PayDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        final ViewGroup list = dialog.getView().findViewById(R.id.ll_pay_way_list);
        waitFor(() -> list.getChildCount() == 2);
        dialog.getView().findViewById(R.id.btn_open).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("alipays://sign?plan=1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(requests.get(1).contains("channel_id=134"));
    }

    @Test
    public void theSignServersRefusalsEachGetTheirAnswer() throws Exception {
        final List<String> results = new ArrayList<>();
        // A refusal the caller handles itself goes to its callback.
        answers.put("/withholdSign", "{\"errno\":10600,\"errmsg\":\"risk check\"}");
        SignFacade.bindWechatSignController(activity, 1, null, (errno, msg) -> results.add(errno + " " + msg));
        waitFor(() -> !results.isEmpty());
        assertEquals("10600 risk check", results.get(0));

        // An account already signed, with no page to open, is told so.
        answers.put("/withholdSign", "{\"errno\":10608}");
        SignFacade.bindAlipaySign(activity, 1);
        waitFor(() -> dialogText().contains(activity.getString(R.string.one_payment_wxagent_binded)));

        // Anything else fails with a retry, whose lines the message gives ('&' apart); retrying asks again.
        answers.put("/withholdSign", "{\"errno\":30001}");
        SignFacade.bindBankCard(activity, 1);
        waitFor(() -> count("/web_wallet/passenger/withholdSign") == 3 && dialogText().contains("Please try again"));
        assertTrue(dialogText().contains("Signing failed"));
        ShadowDialog.getLatestDialog().findViewById(com.didi.sdk.base.privatelib.R.id.common_dialog_submit).performClick();
        waitFor(() -> count("/web_wallet/passenger/withholdSign") == 4);
    }

    /** A bank card sign sends the scene its caller gives as the bank pay switch, beside its channel. */
    @Test
    public void aBankCardSignSendsTheCallersBankPaySwitch() throws Exception {
        answers.put("/withholdSign", "{\"errno\":10608}");
        SignFacade.bindBankCard(activity, 1);
        waitFor(() -> count("/web_wallet/passenger/withholdSign") == 1);
        assertTrue(requests.get(0).contains("channel_id=136"));
        assertTrue(requests.get(0).contains("bank_pay_switch=1"));
    }

    private String dialogText() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || dialog.findViewById(com.didi.sdk.base.privatelib.R.id.common_dialog_content) == null) {
            return "";
        }
        ViewGroup content = dialog.findViewById(com.didi.sdk.base.privatelib.R.id.common_dialog_content);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < content.getChildCount(); i++) {
            text.append(((TextView) content.getChildAt(i)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void aSignThatFailsOrNeverEndsReportsFailureAfterItsPolls() throws Exception {
        answers.put("/withholdSign", "{\"errno\":0,\"new_sign_url\":\"alipays://sign\",\"polling_times\":2,"
                + "\"polling_frequency\":1}");
        answers.put("/withholdPollingQuery", "{\"errno\":0,\"sign_status\":2}");
        final List<String> outcome = new ArrayList<>();
        DidiSignController.DidiPollCallback callback = new DidiSignController.DidiPollCallback() {
            @Override
            public void onSuccess() {
                outcome.add("signed");
            }

            @Override
            public void onFailure() {
                outcome.add("failed");
            }
        };
        DidiSignController signController = new DidiSignController(activity);
        signController.sign(134);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        signController.startPoll(callback);
        waitFor(() -> !outcome.isEmpty());
        assertEquals("failed", outcome.get(0));
        assertEquals(1, count("/web_wallet/passenger/withholdPollingQuery"));

        // Still undecided: polled once a second, up to the sign's count, then given up.
        answers.put("/withholdPollingQuery", "{\"errno\":0,\"sign_status\":3}");
        signController.startPoll(callback);
        waitFor(() -> outcome.size() == 2);
        assertEquals("failed", outcome.get(1));
        assertEquals(3, count("/web_wallet/passenger/withholdPollingQuery"));
    }

    @Test
    public void theVerifyDialogChecksTheAccountTheUserComesBackWith() throws Exception {
        answers.put("/pay/channel/list", "{\"errno\":0,\"channels\":[127,128],\"default_channel\":128}");
        answers.put("/channel/bind", "{\"errno\":0,\"bind_url\":\"alipays://auth?app=1\"}");
        answers.put("/identity/verify", "{\"errno\":0,\"identity_exist\":1}");
        final List<String> outcome = new ArrayList<>();
        PayDialogFacade.showVerifyDialog(activity.getSupportFragmentManager(), 260, new PayDialogFragment.ParamsCompleteCallback() {
            @Override
            public void onSuccess(int channel, String extra) {
                outcome.add(channel + " " + extra);
            }

            @Override
            public void onSuccess() {
                outcome.add("verified");
            }

            @Override
            public void onFail() {
                outcome.add("failed");
            }

            @Override
            public void onNetError() {
                outcome.add("net");
            }
        });
        ShadowLooper.idleMainLooper();
        final PayDialogFragment dialog = (PayDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        final ViewGroup list = dialog.getView().findViewById(R.id.ll_pay_way_list);
        waitFor(() -> list.getChildCount() == 2);
        // The server's default, Alipay, is chosen; opening it asks for its link and opens Alipay.
        dialog.getView().findViewById(R.id.btn_open).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("alipays://auth?app=1", shadowOf(activity).getNextStartedActivity().getDataString());

        // Alipay hands the host an auth code, which the host passes on to the dialog.
        Intent back = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("app://alipay/back?authCode=abc"));
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent(PayDialogFragment.ACTION_NAME).putExtra("intent", back));
        waitFor(() -> outcome.size() == 2);
        assertEquals("[128 abc, verified]", outcome.toString());
        assertTrue(requests.get(requests.size() - 1).contains("abc"));
    }
}
