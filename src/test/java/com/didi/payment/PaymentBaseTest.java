package com.didi.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.payment.base.proxy.CommonProxyHolder;
import com.didi.sdk.pay.cashier.util.UIHelper;
import com.didi.sdk.pay.cashier.model.ChannelModel;
import com.didi.sdk.pay.cashier.store.VerifyStore;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.garmetro.finance.ray.FinRaySDK;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.shadows.ShadowLooper;
import com.iap.basic.alipay.config.ConfigurationManager;
import com.iap.basic.alipay.config.IAPConfiguration;
import com.iap.cashier.data.model.IAPPaymentOption;
import com.didi.payment.base.utils.AreaUtil;
import com.didi.payment.creditcard.base.utils.PaymentCheckUtil;
import com.didi.payment.hummer.config.UPContext;
import com.didi.payment.hummer.storage.UPStorage;
import com.didi.payment.thirdpay.channel.qq.QQPayCallbackSingleton;
import com.didi.payment.thirdpay.channel.qq.QQPayEntryActivity;
import com.didi.payment.thirdpay.channel.qq.QQPayResult;
import com.didi.payment.thirdpay.channel.wx.WXPayCallbackSingleton;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.payment.UnsupportException;
import com.didi.payment.creditcard.china.unionpay.CodeInputView;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletMainListAdapter;
import com.didi.payment.wallet.china.signlist.view.adapter.SignListAdapter;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.payment.wallet.global.wallet.entity.WalletPageInfo;
import com.didi.payment.wallet.global.wallet.view.view.IWalletMainListEventListener;
import com.didi.payment.wallet.global.wallet.view.view.WalletMainListView;
import com.didichuxing.foundation.rpc.RpcService;
import com.didi.sdk.payment.wxapi.WXPayHelper;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment base: host parameters and WeChat's answer reaching the pay callback. */
@RunWith(RobolectricTestRunner.class)
public class PaymentBaseTest {

    /** The old cashier's server, context and store are process-wide: put back after each test. */
    @Rule
    public final RestoredStatics verifyStore = new RestoredStatics(VerifyStore.class, "BASE_URL", "mContext", "sInstance");

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        CommonProxyHolder.setProxy(null);
        WXPayCallbackSingleton.release();
        QQPayCallbackSingleton.release();
        ConfigurationManager.getInstance().setConfiguration(null);
        // Tests after these begin with Omega not yet started, as in a new process.
        OmegaConfig.IS_INIT = false;
    }

    private static void hostParams(final HashMap<String, Object> params) {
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
    public void regionFollowsTheHostsTripCountry() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_country", "JP");
        hostParams(params);
        assertTrue(AreaUtil.isJapanRegion(context));
        assertFalse(AreaUtil.isChinaRegion(context));

        // No host parameters: an empty trip country, which counts as China.
        CommonProxyHolder.setProxy(null);
        assertTrue(AreaUtil.isChinaRegion(context));
    }

    @Test
    public void weChatsAnswerReachesThePayCallback() {
        AtomicReference<WXPayResult> got = new AtomicReference<>();
        WXPayCallbackSingleton.getInstance().setCallback(got::set);
        PayResp resp = new PayResp();
        resp.errCode = -2;
        resp.errStr = "cancelled";
        WXEntryDispatcher.getEventHandler().onResp(resp, null);
        assertEquals(-2, got.get().errCode);
        assertEquals("cancelled", got.get().errStr);

        WXEntryDispatcher.getEventHandler().onResp(null, null);
        assertEquals(-9999999, got.get().errCode);
    }

    @Test
    public void cardNumberLengthIgnoresTheTypedSpaces() {
        assertTrue(PaymentCheckUtil.isLengthInRange("4111 1111 1111 1111", 16, 16));
        assertFalse(PaymentCheckUtil.isLengthInRange("4111 1111 1111", 16, 19));
    }

    @Test
    public void scriptsStoreDataAndReadTheHostsUser() {
        UPContext.init(context);
        HashMap<String, Object> data = new HashMap<>();
        data.put("card", "4111");
        UPStorage.setData("last_card", data);
        assertTrue(UPStorage.exist("last_card"));
        assertEquals("{\"card\":\"4111\"}", UPStorage.getData("last_card"));
        UPStorage.remove("last_card");
        assertEquals("", UPStorage.getData("last_card"));

        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", "42");
        hostParams(params);
        assertEquals("42", UPContext.userInfo().get("uid"));
        assertNull(UPContext.userInfo().get("token"));
    }

    @Test
    public void aQQPayReturnIsReportedUnpaid() {
        AtomicReference<QQPayResult> got = new AtomicReference<>();
        QQPayCallbackSingleton.getInstance().setCallback(got::set);
        Robolectric.buildActivity(QQPayEntryActivity.class, new Intent()).create();
        assertTrue(got.get().retCode != QQPayResult.successCode);
    }

    @Test
    public void aWeChatPayWithoutWeChatIsReportedUnpaid() {
        List<WXPayResult> got = new ArrayList<>();
        IWXPayApi wxPay = ThirdPayFactory.createWXPay(context);
        wxPay.setCallback(got::add);
        HashMap<String, Object> order = new HashMap<>();
        order.put("prepayid", "wx-1");
        wxPay.pay(order);
        assertFalse(wxPay.isPaySupported());
        assertEquals(-5, got.get(0).errCode);
        for (WXPayResult result : got) {
            assertTrue(result.errCode != 0);
        }
    }

    @Test
    public void theOldSdksWeChatHelperRefusesToPayWithoutWeChat() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        try {
            new WXPayHelper().isSupport(activity, "wx-app");
            throw new AssertionError("WeChat is not installed here");
        } catch (UnsupportException e) {
            assertEquals(activity.getString(com.didi.sdk.payment.R.string.one_payment_error_wx_unsupport), e.getMessage());
        }
    }

    @Test
    public void theGlobalWalletShowsItsSectionsAndFoldsALongPayMethodList() {
        WalletPageInfo page = new WalletPageInfo();
        page.title = "Wallet";
        page.payMethodSection = new WalletPageInfo.PayMethodSection();
        page.payMethodSection.title = "Pay methods";
        page.payMethodSection.payMethods = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            WalletPageInfo.PayMethodItem item = new WalletPageInfo.PayMethodItem();
            item.name = "card " + i;
            item.channelId = 150 + i;
            page.payMethodSection.payMethods.add(item);
        }
        page.balanceSection = new WalletPageInfo.BalanceSection();
        page.balanceSection.symbol = "$";
        page.balanceSection.value = "12.50";
        final List<Integer> clicked = new ArrayList<>();
        WalletMainListView view = new WalletMainListView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        view.setWalletMainListEventListener((IWalletMainListEventListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IWalletMainListEventListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPayMethodItemClick")) {
                        clicked.add(((WalletPageInfo.PayMethodItem) args[0]).channelId);
                    }
                    return null;
                }));
        view.bindData(page);

        assertEquals("Wallet", view.titleView.getText().toString());
        assertEquals(android.view.View.GONE, view.promotionSection.getVisibility());
        assertEquals("12.50", view.balanceSection.valueView.getText().toString());
        android.widget.LinearLayout rows = view.findViewById(com.didi.payment.wallet.R.id.ll_paymethod_entry_container);
        // six rows with a line between each, then the row that shows more
        assertEquals(6 + 5 + 1, rows.getChildCount());
        rows.getChildAt(2).performClick();
        assertEquals(Arrays.asList(151), clicked);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        assertEquals(8 + 7 + 1, rows.getChildCount());
    }

    @Test
    public void theCardCodeBoxesReportTheCodeOnceEveryBoxHoldsADigit() {
        CodeInputView codeView = new CodeInputView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        final List<String> codes = new ArrayList<>();
        codeView.inputCompleteListener = codes::add;
        assertEquals(CodeInputView.DEFAULT_CODE_LENGTH, codeView.codeEditTexts.size());
        for (int i = 0; i < 4; i++) {
            assertTrue(codes.isEmpty());
            codeView.getCodeEditText(i).setText(String.valueOf(i + 1));
        }
        assertEquals(Arrays.asList("1234"), codes);
        codeView.clearCode();
        assertEquals("", codeView.getCode());
    }

    @Test
    public void theSignListShowsEachMethodsStateAndHidesTheLastDivider() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SignListAdapter adapter = new SignListAdapter(activity);
        SignInfo signed = new SignInfo();
        signed.title = "Alipay";
        signed.channelId = 133;
        signed.signStatus = 1;
        SignInfo zft = new SignInfo();
        zft.title = "Bank account";
        zft.channelId = 162;
        adapter.signList.add(signed);
        adapter.signList.add(zft);
        android.widget.FrameLayout parent = new android.widget.FrameLayout(activity);
        SignListAdapter.SignViewHolder first = (SignListAdapter.SignViewHolder) adapter.onCreateViewHolder(parent, SignListAdapter.VIEW_TYPE_SIGN);
        adapter.onBindViewHolder(first, 0);
        SignListAdapter.SignViewHolder last = (SignListAdapter.SignViewHolder) adapter.onCreateViewHolder(parent, SignListAdapter.VIEW_TYPE_SIGN);
        adapter.onBindViewHolder(last, 1);
        assertEquals(activity.getString(com.didi.payment.wallet.R.string.wallet_pay_opened_text), first.statusInfoView.getText().toString());
        assertEquals(android.view.View.VISIBLE, first.dividerView.getVisibility());
        assertEquals(activity.getString(com.didi.payment.wallet.R.string.wallet_pay_not_opened_text), last.statusInfoView.getText().toString());
        assertEquals(activity.getString(com.didi.payment.wallet.R.string.wallet_zft_sign_detail), last.detailInfoView.getText().toString());
        assertEquals(android.view.View.GONE, last.dividerView.getVisibility());
    }

    @Test
    public void theWalletHomeSpacesItsCardsAndReportsWhichItemWasTapped() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WalletListItem group = new WalletListItem();
        group.moduleName = "Cards";
        group.moduleItems = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            WalletListSubItem card = new WalletListSubItem();
            card.name = "card " + i;
            card.template = WalletListSubItem.TEMPLATE_TWO;
            card.value = new WalletListSubItem.ValueModel("12.00");
            group.moduleItems.add(card);
        }
        final List<String> taps = new ArrayList<>();
        WalletMainListAdapter adapter = new WalletMainListAdapter(activity, new ArrayList<>(Arrays.asList(group)),
                pos -> taps.add("title " + pos), (pos, subPos) -> taps.add(pos + "/" + subPos));
        android.view.View row = adapter.getView(0, null, new android.widget.FrameLayout(activity));
        android.widget.LinearLayout cards = row.findViewById(com.didi.payment.wallet.R.id.ll_module_container);
        assertEquals(3, cards.getChildCount());
        int dp18 = Math.round(18 * activity.getResources().getDisplayMetrics().density);
        int dp10 = Math.round(10 * activity.getResources().getDisplayMetrics().density);
        android.widget.LinearLayout.LayoutParams first = (android.widget.LinearLayout.LayoutParams) cards.getChildAt(0).getLayoutParams();
        android.widget.LinearLayout.LayoutParams last = (android.widget.LinearLayout.LayoutParams) cards.getChildAt(2).getLayoutParams();
        assertEquals(dp18, first.topMargin);
        assertEquals(0, first.bottomMargin);
        assertEquals(dp10, last.topMargin);
        assertEquals(dp18, last.bottomMargin);
        cards.getChildAt(1).performClick();
        assertEquals(Arrays.asList("0/1"), taps);
    }

    @Test
    public void theWalletTitleBarShowsAndHidesItsRedPointBesideTheRightAction() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.didi.payment.wallet.china.wallet.view.RedpointAbleCommonTitleBar bar =
                new com.didi.payment.wallet.china.wallet.view.RedpointAbleCommonTitleBar(activity, null, 0);
        int children = bar.getChildCount();
        bar.showRedpoint();
        assertEquals(children + 1, bar.getChildCount());
        assertEquals(bar, bar.redpointView.getParent());
        assertEquals(android.view.View.VISIBLE, bar.redpointView.getVisibility());
        bar.hideRedpoint();
        assertEquals(android.view.View.GONE, bar.redpointView.getVisibility());
        bar.showRedpoint();
        assertEquals(children + 1, bar.getChildCount());
        assertEquals(android.view.View.VISIBLE, bar.redpointView.getVisibility());
    }

    @Test
    public void theOldSdksRequestsTakeTheHostsParamsButKeepTheirOwn() {
        HashMap<String, Object> host = new HashMap<>();
        host.put("token", "host-token");
        host.put("lang", "en-US");
        host.put("trip_city_id", "7");
        hostParams(host);
        HashMap<String, Object> request = new HashMap<>();
        request.put("token", "signed-token");
        request = PayCommonParamsUtil.getInstance().addCommonParam(request, context);
        assertEquals("signed-token", request.get("token"));
        assertEquals("en-US", request.get("lang"));
        assertEquals("7", PayCommonParamsUtil.getInstance().getStartCityId());
        assertNull(PayCommonParamsUtil.getInstance().getCurrency());
    }

    @Test
    public void anAlipayPlusOptionReadsItsPromotionsInTheCashiersLanguageAndADisabledOneSaysWhy() throws Exception {
        IAPConfiguration configuration = new IAPConfiguration();
        configuration.locale = "zh-Hans";
        ConfigurationManager.getInstance().setConfiguration(configuration);

        IAPPaymentOption enabled = IAPPaymentOption.fromJson(context, new JSONObject(
                "{\"enabled\":true,\"paymentMethodType\":\"CONNECT_WALLET\",\"brandName\":\"Wallet\","
                        + "\"promoNames\":[\"{\\\"zh_CN\\\":\\\"zh off\\\",\\\"en_US\\\":\\\"5% off\\\"}\","
                        + "\"{\\\"en_US\\\":\\\"free ride\\\"}\"]}"));
        assertEquals("Wallet", enabled.brandName);
        assertEquals(Arrays.asList("zh off", "free ride"), enabled.promoNames);
        assertNull(enabled.disableReason);

        IAPPaymentOption disabled = IAPPaymentOption.fromJson(context, new JSONObject(
                "{\"enabled\":false,\"paymentMethodType\":\"CONNECT_WALLET\"}"));
        assertFalse(disabled.enabled);
        assertEquals(context.getString(com.iap.alipayplusclient.R.string.cashier_payment_method_not_found),
                disabled.disableReason);
    }

    @Test
    public void oldCashierTellsThatAlipayIsMissing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UIHelper.showAlipayNotInstallDialog(activity, activity.getSupportFragmentManager(), "alipay");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("alipay") instanceof AlertDialogFragment);
    }

    @Test
    public void financeEventIsRecordedByOmega() throws Exception {
        Omega.init(context);
        HashMap<String, Object> params = new HashMap<>();
        params.put("isRaven", false);
        params.put("pub_mht_ray_id", 12);
        FinRaySDK.trackEvent("1195", "fin_ray_card_ck", params);
        java.io.File log = new java.io.File(context.getFilesDir(), "omega/events.log");
        boolean found = false;
        for (int i = 0; i < 100 && !found; i++) {
            Thread.sleep(20);
            found = log.exists() && new String(java.nio.file.Files.readAllBytes(log.toPath()),
                    java.nio.charset.StandardCharsets.UTF_8).contains("\"e\":\"fin_ray_card_ck\"");
        }
        assertTrue(found);
    }

    @Test
    public void oldCashierChannelFetchFailsWithoutItsServer() throws Exception {
        final AtomicReference<Object> got = new AtomicReference<>();
        // nothing listens here, so the channel list can't be fetched
        VerifyStore.BASE_URL = "http://127.0.0.1:9/web_wallet/";
        VerifyStore.setContext(context);
        VerifyStore.getInstance().fetchChannels(260, true, new RpcService.Callback<ChannelModel>() {
            @Override
            public void onSuccess(ChannelModel result) {
                got.set(result);
            }

            @Override
            public void onFailure(java.io.IOException e) {
                got.set(e);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(got.get() instanceof java.io.IOException);
    }

    @Test
    public void aDownloadThatTheServerAnswersWithNotFoundFails() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html>not found</html>".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        com.didi.payment.base.net.impl.PayHttpManager http = com.didi.payment.base.net.impl.PayHttpManager.getInstance();
        com.didi.payment.base.net.HttpConfig config = http.config;
        Context httpContext = http.context;
        com.didichuxing.foundation.rpc.RpcClient<com.didichuxing.foundation.net.rpc.http.HttpRpcRequest,
                com.didichuxing.foundation.net.rpc.http.HttpRpcResponse> client = http.rpcClient;
        final AtomicReference<String> got = new AtomicReference<>();
        try {
            http.init(context, com.didi.payment.hummer.HummerBase.createHttpConfig());
            http.download("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort()
                    + "/bundle.zip", "bundle.zip", new com.didi.payment.base.net.DownCallback() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFailure() {
                    got.compareAndSet(null, "failure");
                }

                @Override
                public void onSuccess() {
                    got.compareAndSet(null, "success");
                }
            });
            for (int i = 0; i < 250 && got.get() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("failure", got.get());
        } finally {
            server.stop(0);
            http.config = config;
            http.context = httpContext;
            http.rpcClient = client;
        }
    }

    @Test
    public void theWalletHomeOpensTheSignListWithTheMethodsTheServerSends() throws Exception {
        final java.util.List<String> requests = new java.util.ArrayList<>();
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            synchronized (requests) {
                requests.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery());
            }
            byte[] body = ("{\"errno\":0,\"sign_info_list\":[{\"channel_id\":134,\"channel_name\":\"Alipay\","
                    + "\"sign_status\":1,\"sign_scene\":\"normal\"},{\"channel_id\":133,\"channel_name\":\"WeChat\",\"sign_status\":0}]}")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_country", "BR");
        params.put("token", "t-1");
        hostParams(params);
        // Outside China the wallet's server is the roaming host of the remote config: this machine.
        String host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles",
                "{\"toggles\":[{\"name\":\"app_roaming_wallet_url_toggle\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"e\",\"params\":{\"host\":\"" + host + "\"}}}]}").commit();
        com.didichuxing.apollo.sdk.Apollo.w(context);
        try {
            androidx.fragment.app.FragmentActivity from = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
            new com.didi.payment.wallet.china.impl.WalletApiImpl().openWalletHome(from);
            android.content.Intent started = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
            assertEquals(SignListActivity.class.getName(), started.getComponent().getClassName());

            SignListActivity page = Robolectric.buildActivity(SignListActivity.class, started).setup().get();
            for (int i = 0; i < 250 && page.mSignStatus == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(2, page.mSignStatus.signInfoArrayList.size());
            assertEquals("WeChat", page.mSignStatus.signInfoArrayList.get(1).title);
            assertTrue(page.mRecyclerView.getAdapter().getItemCount() >= 2);
            assertEquals(android.view.View.GONE, page.mRetryLayout.getVisibility());
            assertTrue(requests.get(0), requests.get(0).startsWith("/web_wallet/passenger/withholdSignInfo?"));
            assertTrue(requests.get(0), requests.get(0).contains("token=t-1"));
        } finally {
            server.stop(0);
            context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                    .putString("toggles", "{\"toggles\":[]}").commit();
            com.didichuxing.apollo.sdk.Apollo.w(context);
        }
    }
}
