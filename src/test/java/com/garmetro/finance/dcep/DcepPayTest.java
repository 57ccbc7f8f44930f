package com.garmetro.finance.dcep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.garmetro.finance.dcep.net.DcepHttpManager;
import com.garmetro.finance.dcep.net.IDcepPayRpcHttpService;
import com.garmetro.finance.dcep.net.IDcepResponseListener;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DcepPayResponse;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;
import com.garmetro.finance.dcep.view.dialog.DcepVerifyCodeDialog;
import com.didichuxing.foundation.rpc.RpcService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The digital currency pay: its start, its pay page on the cashier's answers, and the pay request. */
@RunWith(RobolectricTestRunner.class)
public class DcepPayTest {

    private final List<String> events = new ArrayList<>();
    private final Map<String, JSONObject> requests = new HashMap<>();

    @After
    public void tearDown() {
        DcepTask.getInstance().destroy();
    }

    private static DcepPayParams params() {
        return new DcepPayParams.Builder("tk", "ticket", "m1", "order-1", "ch").build();
    }

    private DcepTask.CallBack callback() {
        return new DcepTask.CallBack() {
            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onError(String errorMsg, Map extParam) {
                events.add("error:" + errorMsg);
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }
        };
    }

    /** The cashier: each call records its bizContent and answers with the reply given for it. */
    private IDcepPayRpcHttpService cashier(final Map<String, String> replies) {
        return (IDcepPayRpcHttpService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IDcepPayRpcHttpService.class}, (proxy, method, args) -> {
                    HashMap<String, Object> params = (HashMap<String, Object>) args[0];
                    requests.put(method.getName(), new JSONObject((String) params.get("bizContent")));
                    ((RpcService.Callback<JSONObject>) args[1]).onSuccess(new JSONObject(replies.get(method.getName())));
                    return null;
                });
    }

    private ActivityController<DcepPayInfoActivity> payPage(String order) {
        Intent intent = new Intent().putExtra(DcepPayParams.DCEP_PARAMS, params());
        ActivityController<DcepPayInfoActivity> page = Robolectric.buildActivity(DcepPayInfoActivity.class, intent).create();
        Map<String, String> replies = new HashMap<>();
        replies.put("getPayInfo", "{\"errorCode\":0,\"data\":" + order + "}");
        DcepHttpManager.getInstance().rpcService = cashier(replies);
        page.start().resume().visible();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void aPayStartsTheLoadingPageWithItsParamsAndAFinishingPageIsRefused() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DcepTask.getInstance().pay(caller, params(), callback());
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(DcepPayLoadingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("order-1", ((DcepPayParams) started.getSerializableExtra(DcepPayParams.DCEP_PARAMS)).getOrderNo());
        assertTrue(events.isEmpty());

        caller.finish();
        DcepTask.getInstance().pay(caller, params(), callback());
        assertNull(Shadows.shadowOf(caller).getNextStartedActivity());
        assertEquals("error:", events.get(0));
    }

    @Test
    public void thePayPageShowsTheOrdersPriceAndWalletsFromTheCashier() throws Exception {
        DcepPayInfoActivity page = payPage("{\"payAmount\":800,\"orderInfo\":{\"orderStatus\":0,\"subject\":\"Ride\","
                + "\"amount\":1000,\"securityType\":1},\"merchantInfo\":{\"merchantStatus\":1},"
                + "\"payMethodInfoList\":[{\"payMethod\":\"wallet\",\"walletInfoList\":[{\"bindedWalletId\":\"w1\","
                + "\"walletName\":\"Bank A\",\"status\":1,\"defaultSelected\":1}]}]}").get();
        assertEquals("order-1", requests.get("getPayInfo").getString("orderNo"));
        assertEquals("8.00", ((TextView) page.findViewById(R.id.amount_textView)).getText().toString());
        assertEquals(page.getString(R.string.dcep_pay_btn, "8.00"), ((TextView) page.findViewById(R.id.pay_button)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.old_amount_textView).getVisibility());
        assertEquals("wallet", page.payMethod);
        assertEquals("Bank A", page.walletList.get(0).walletName);
        assertEquals(View.GONE, page.findViewById(R.id.dcep_stateView).getVisibility());
    }

    @Test
    public void aClosedOrderShowsWhyAndItsButtonEndsThePayWithThatError() {
        DcepTask.getInstance().pay(Robolectric.buildActivity(Activity.class).setup().get(), params(), callback());
        DcepPayInfoActivity page = payPage("{\"orderInfo\":{\"orderStatus\":2,\"amount\":1000}}").get();
        View state = page.findViewById(R.id.dcep_stateView);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.info_layout).getVisibility());
        String closed = page.getString(R.string.dcep_pay_close);
        assertEquals(closed, ((TextView) state.findViewById(R.id.dcep_state_text)).getText().toString());
        TextView button = state.findViewById(R.id.dcep_state_button);
        assertEquals(page.getString(R.string.dcep_known), button.getText().toString());
        button.performClick();
        assertTrue(page.isFinishing());
        assertEquals("error:" + closed, events.get(0));
    }

    @Test
    public void aPayWithACodeSendsItAsTheSecurityElementAndOneWithoutSendsNone() throws Exception {
        DcepHttpManager manager = DcepHttpManager.getInstance();
        manager.init(Robolectric.buildActivity(Activity.class).setup().get(), params());
        Map<String, String> replies = new HashMap<>();
        replies.put("pay", "{\"errorCode\":6001,\"errorMsg\":\"later\"}");
        manager.rpcService = cashier(replies);
        final List<String> answers = new ArrayList<>();
        IDcepResponseListener<DcepPayResponse> listener = new IDcepResponseListener<DcepPayResponse>() {
            @Override
            public void onSuccess(DcepUnifyResponse<DcepPayResponse> response) {
                answers.add("ok");
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepPayResponse> response) {
                answers.add(response.errorCode + " " + response.errorMsg);
            }

            @Override
            public void onError(String message) {
                answers.add(message);
            }
        };
        manager.pay("w1", "bank", "123456", "wallet", listener);
        JSONObject bizContent = requests.get("pay");
        assertEquals("123456", bizContent.getJSONObject("securityElement").getString("verifyCode"));
        assertEquals("wallet", bizContent.getString("payMethod"));
        assertEquals("6001 later", answers.get(0));

        manager.pay("w1", "bank", "", "wallet", listener);
        assertFalse(requests.get("pay").has("securityElement"));
    }

    @Test
    public void aPayStillPendingWhenThePollsRunOutEndsAsAnErrorNotASuccess() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DcepTask.getInstance().pay(caller, params(), callback());
        DcepHttpManager.getInstance().init(caller, params());
        Map<String, String> replies = new HashMap<>();
        replies.put("queryPayResult", "{\"errorCode\":0,\"data\":{\"tradeStatus\":0}}");
        DcepHttpManager.getInstance().rpcService = cashier(replies);
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("dcep://pay?procSts=0003"));
        DcepPayEntryActivity page = Robolectric.buildActivity(DcepPayEntryActivity.class, back).setup().get();
        assertTrue(page.isFinishing());
        assertEquals("[error:]", events.toString());
    }

    @Test
    public void aCodeEnteredWhereNoMobileIsKnownIsStillSentWithThePay() throws Exception {
        DcepPayInfoActivity page = payPage("{\"orderInfo\":{\"orderStatus\":0,\"amount\":1000}}").get();
        Map<String, String> replies = new HashMap<>();
        replies.put("pay", "{\"errorCode\":6001,\"errorMsg\":\"later\"}");
        DcepHttpManager.getInstance().rpcService = cashier(replies);
        DcepPrepayResponse.SecurityInfo securityInfo = new DcepPrepayResponse.SecurityInfo();
        securityInfo.securityType = 1;
        page.openSecurityVerify(securityInfo, "w1", "bank");
        ShadowLooper.idleMainLooper();
        DcepVerifyCodeDialog dialog = (DcepVerifyCodeDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 6; i++) {
            dialog.codeView.codeEditTexts.get(i).setText(String.valueOf(i + 1));
        }
        assertNotNull(requests.get("pay"));
        assertEquals("123456", requests.get("pay").getJSONObject("securityElement").getString("verifyCode"));
    }

    @Test
    public void aDiscountPageClosedBeforeTheWalletsDiscountsArriveIgnoresTheLateAnswer() throws Exception {
        DcepPayInfoActivity page = payPage("{\"orderInfo\":{\"orderStatus\":0,\"amount\":1000}}").get();
        final List<RpcService.Callback<JSONObject>> pending = new ArrayList<>();
        DcepHttpManager.getInstance().rpcService = (IDcepPayRpcHttpService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IDcepPayRpcHttpService.class}, (proxy, method, args) -> {
                    pending.add((RpcService.Callback<JSONObject>) args[1]);
                    return null;
                });
        DcepOrderInfo.PayWalletInfoInfoBean wallet = new DcepOrderInfo.PayWalletInfoInfoBean();
        wallet.bindedWalletId = "w1";
        page.onWalletUpdated(wallet);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pending.size());

        page.onNavigateBack();
        ShadowLooper.idleMainLooper();
        pending.get(0).onSuccess(new JSONObject("{\"errorCode\":0,\"data\":{\"bindedWalletId\":\"w1\","
                + "\"discountInfo\":[{\"discountProductId\":\"p1\",\"defaultSelected\":1}]}}"));
        assertFalse(page.isFinishing());
    }
}
