package com.didi.universal.pay.onecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.universal.pay.onecar.manager.IUniversalPayOneCarManager;
import com.didi.universal.pay.onecar.manager.IUniversalPayPsngerManager;
import com.didi.universal.pay.onecar.manager.UniversalPayPsngerManagerFactory;
import com.didi.universal.pay.onecar.view.act.UniversalDispatchActivity;
import com.didi.universal.pay.onecar.view.act.UniversalPaymentActivity;
import com.didi.universal.pay.onecar.view.act.UniversalPrePayActivity;
import com.didi.universal.pay.onecar.view.onecar.UniversalPayOneCarView;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.net.PayServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The native universal cashier: UniversalPayAPI opens the payment or prepay page, which loads the
 * order's pay methods from the pay service and pays through the chosen channel.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCashierUniversalCashierTest {

    private static final String PAY_INFO = "{\"title\":\"Trip fare\",\"mShowPayFee\":\"12.00\","
            + "\"paychannelsModel\":[{\"id\":126,\"name\":\"Balance\",\"state\":%d},"
            + "{\"id\":128,\"name\":\"Alipay\",\"state\":2}],"
            + "\"mPayModel\":{\"text\":\"Pay 12.00\",\"state\":1}}";

    private final List<String> told = new ArrayList<>();
    private final IUniversalPayPsngerManager.CallBack callBack = new IUniversalPayPsngerManager.CallBack() {
        @Override
        public void onSuccess() {
            told.add("success");
        }

        @Override
        public void onCancel() {
            told.add("cancel");
        }
    };

    private static UniversalPayParams params() {
        UniversalPayParams params = new UniversalPayParams();
        params.oid = "o1";
        return params;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> screen(Activity page) {
        List<String> out = new ArrayList<>();
        texts(page.getWindow().getDecorView(), out);
        return out;
    }

    private static UniversalPaymentActivity paymentPage() {
        Intent intent = new Intent().putExtra("universal_pay_params", params());
        UniversalPaymentActivity page = Robolectric.buildActivity(UniversalPaymentActivity.class, intent).setup().get();
        idle(0);
        return page;
    }

    @Test
    public void theApiOpensThePrepayPageThroughTheDispatchPageAndHearsItsAnswer() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UniversalPayAPI.startPrepayActivity(host, params(), callBack);
        idle(0);
        Intent toDispatch = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(UniversalDispatchActivity.class.getName(), toDispatch.getComponent().getClassName());

        UniversalDispatchActivity dispatch = Robolectric.buildActivity(UniversalDispatchActivity.class, toDispatch).create().get();
        idle(0);
        Intent toPrepay = shadowOf(dispatch).getNextStartedActivityForResult().intent;
        assertEquals(UniversalPrePayActivity.class.getName(), toPrepay.getComponent().getClassName());
        assertTrue(((UniversalPayParams) toPrepay.getSerializableExtra("universal_pay_params")).isPrepay);

        PayServiceStandIn.answerOnce("getPayInfo", String.format(PAY_INFO, 1));
        UniversalPrePayActivity prepay = Robolectric.buildActivity(UniversalPrePayActivity.class, toPrepay).setup().get();
        idle(0);
        assertTrue(screen(prepay).containsAll(java.util.Arrays.asList("Trip fare", "Balance", "Alipay", "Pay 12.00")));

        prepay.onBackPressed();
        Intent answer = shadowOf(prepay).getResultIntent();
        assertEquals(2, answer.getIntExtra("code", 0));
        shadowOf(dispatch).receiveResult(toPrepay, Activity.RESULT_OK, answer);
        shadowOf(host).receiveResult(toDispatch, Activity.RESULT_OK, shadowOf(dispatch).getResultIntent());
        assertEquals("[cancel]", told.toString());
    }

    @Test
    public void thePaymentPagePaysWithTheChosenChannelAndPollsUntilPaid() {
        PayServiceStandIn.answerOnce("getPayInfo", String.format(PAY_INFO, 1));
        UniversalPaymentActivity page = paymentPage();
        assertTrue(screen(page).containsAll(java.util.Arrays.asList("Balance", "Alipay", "12.00")));

        PayServiceStandIn.answerOnce("prepay", "{}");
        PayServiceStandIn.answerOnce("getPayStatus", "{\"status\":0}");
        PayServiceStandIn.answerOnce("getPayStatus", "{\"status\":1}");
        page.findViewById(R.id.universal_payment_paybtn).performClick();
        idle(0);
        assertEquals(126, PayServiceStandIn.lastRequest("prepay").get("pay_channel"));
        idle(3000);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("code", 0));
    }

    @Test
    public void aPayServiceOutOfReachOffersARetryThatLoadsThePayInfo() {
        UniversalPaymentActivity page = paymentPage();
        assertTrue(screen(page).contains(getString(page, R.string.universal_retry)));
        assertTrue(screen(page).toString().contains("pay service not reachable: getPayInfo"));

        PayServiceStandIn.answerOnce("getPayInfo", String.format(PAY_INFO, 2));
        clickText(page, getString(page, R.string.universal_retry));
        idle(0);
        assertTrue(screen(page).contains("Alipay"));
    }

    @Test
    public void payingWithNoChosenChannelAsksForOneAndAStatusThatStaysPayingOffersAPoll() {
        PayServiceStandIn.answerOnce("getPayInfo", String.format(PAY_INFO, 2));
        UniversalPaymentActivity page = paymentPage();
        page.findViewById(R.id.universal_payment_paybtn).performClick();
        idle(0);
        assertTrue(screen(page).contains(getString(page, R.string.universal_select_channel)));

        clickText(page, getString(page, R.string.universal_confirm));
        PayServiceStandIn.answerOnce("getPayInfo", String.format(PAY_INFO, 1));
        clickText(page, "Balance");
        idle(0);
        assertEquals(126, PayServiceStandIn.lastRequest("getPayInfo").get("pay_channel"));
        PayServiceStandIn.answerOnce("prepay", "{}");
        for (int i = 0; i < 10; i++) {
            PayServiceStandIn.answerOnce("getPayStatus", "{\"status\":0}");
        }
        page.findViewById(R.id.universal_payment_paybtn).performClick();
        idle(30000);
        // ten polls with no answer of paid or failed: the user may poll again or cancel
        assertTrue(screen(page).containsAll(java.util.Arrays.asList(
                getString(page, R.string.universal_retry), getString(page, R.string.universal_fail_state_cancel))));
    }

    @Test
    public void theInCarCardLoadsThePayInfoAndTheBillAndPaysOnItsButton() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UniversalPayOneCarView card = new UniversalPayOneCarView(host);
        host.setContentView(card);
        IUniversalPayOneCarManager manager = UniversalPayPsngerManagerFactory.getOneCarManager(host, params(), card);
        manager.addCallBack(callBack);
        PayServiceStandIn.answerOnce("getBillDetail",
                "{\"feeDetailList\":[{\"feeLabel\":\"Base fare\",\"feeValue\":\"10.00\"}]}");
        PayServiceStandIn.answerOnce("getPayInfo", String.format(PAY_INFO, 1));
        manager.startPay();
        idle(0);
        assertTrue(screen(host).toString(), screen(host).containsAll(java.util.Arrays.asList("Trip fare", "Balance", "Base fare")));

        PayServiceStandIn.answerOnce("prepay", "{}");
        PayServiceStandIn.answerOnce("getPayStatus", "{\"status\":1}");
        card.findViewById(R.id.universal_payment_paybtn).performClick();
        idle(0);
        assertEquals("[success]", told.toString());
    }

    @Test
    public void aGuarantyThatTheChannelCannotMakeHereShowsWhyOnTheGuarantyPage() {
        UniversalPayParams params = params();
        params.isGuaranty = true;
        PayServiceStandIn.answerOnce("getGuarantyInfo", "{\"payToken\":\"t1\",\"paychannelsModel\":"
                + "[{\"id\":2004,\"name\":\"WeChat Pay Score\",\"state\":1}],\"mPayModel\":{\"text\":\"Guarantee\",\"state\":1}}");
        Intent intent = new Intent().putExtra("universal_pay_params", params);
        UniversalPrePayActivity page = Robolectric.buildActivity(UniversalPrePayActivity.class, intent).setup().get();
        idle(0);
        assertTrue(screen(page).toString(), screen(page).containsAll(java.util.Arrays.asList("WeChat Pay Score", "Guarantee")));

        PayServiceStandIn.answerOnce("preGuaranty", "{\"weixinParams\":{},\"wxscore_params\":{\"appid\":\"wx1\"}}");
        clickText(page, "Guarantee");
        idle(0);
        assertEquals("t1", PayServiceStandIn.lastRequest("preGuaranty").get("pay_token"));
        assertEquals(2004, PayServiceStandIn.lastRequest("preGuaranty").get("pay_channel"));
        // no WeChat here: the guaranty page says so in place, and its button asks for the guaranty again
        assertTrue(screen(page).toString(), screen(page).containsAll(java.util.Arrays.asList(
                getString(page, R.string.universal_pay_not_support), getString(page, R.string.universal_iknow))));
        PayServiceStandIn.answerOnce("getGuarantyInfo", "{\"paychannelsModel\":[{\"id\":2004,\"name\":\"WeChat Pay Score\",\"state\":1}]}");
        clickText(page, getString(page, R.string.universal_iknow));
        idle(0);
        assertTrue(screen(page).contains("WeChat Pay Score"));
    }

    private static String getString(Activity page, int id) {
        return page.getString(id);
    }

    private static void clickText(Activity page, String text) {
        List<View> found = new ArrayList<>();
        find(page.getWindow().getDecorView(), text, found);
        assertTrue("no " + text, !found.isEmpty());
        View view = found.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void find(View view, String text, List<View> out) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }
}
