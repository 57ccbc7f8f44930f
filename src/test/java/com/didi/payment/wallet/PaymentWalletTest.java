package com.didi.payment.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.payment.base.proxy.CommonProxyHolder;
import com.didi.payment.wallet.china.listener.WalletBankOnClickListener;
import com.didi.payment.wallet.china.utils.WalletRedpointUtil;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletBindCardItem;
import com.didi.payment.wallet.china.wallet.util.WalletSchemeHelper;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletDiscountAdapter;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletDiscountItemViewHolder;
import com.didi.payment.wallet.china.wallet.view.activity.WalletInsuranceListActivity;
import com.didi.payment.wallet.china.wallet.view.activity.WalletVoucherListActivity;
import com.didi.payment.wallet.china.impl.WalletApiImpl;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.payment.wallet.china.wallet_old.model.WalletModel;
import com.didi.payment.wallet.china.wallet_old.view.WalletActivity;
import com.didi.payment.wallet.open.param.WalletParam;
import com.didi.payment.wallet.open.DidiWalletFactory;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.payment.wallet.open.param.GlobalWalletParam;
import com.didi.payment.wallet.global.wallet.view.activity.WalletMainListActivity;
import com.didi.payment.wallet.global.wallet.entity.WalletPageInfo;
import com.didi.payment.wallet.china.wallet.widget.HtmlTextView;
import com.didi.payment.wallet.global.wallet.view.widget.MobileTopUpTipDialogFragment;
import com.didi.payment.creditcard.global.activity.GlobalCreditCardAddActivity;
import com.didichuxing.apollo.sdk.Apollo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The wallet's second pages, against a wallet server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PaymentWalletTest {

    private static final String LIST = "{\"errno\":0,\"data\":{\"title\":\"My vouchers\",\"list\":[{\"moduleName\":\"Ride vouchers\","
            + "\"moduleItems\":[{\"name\":\"5 off\",\"value\":{\"text\":\"2 left\"},\"url\":\"https://example.org/v\"}]}]}}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> requests = new ArrayList<>();
    private final List<String> replies = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] reply;
            synchronized (requests) {
                requests.add(exchange.getRequestURI().getPath() + " " + URLDecoder.decode(body, "UTF-8"));
                reply = replies.remove(0).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("trip_country", "BR");
        params.put("token", "t-1");
        CommonProxyHolder.setProxy(new CommonProxyHolder.ICommonProxy() {
            public boolean isLogin(Context context) { return true; }
            public void doLogin(Context context) { }
            public HashMap<String, Object> getBaseParams(Context context) { return params; }
        });
        // Outside China the wallet's server is the roaming host of the remote config: this machine.
        String host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles",
                "{\"toggles\":[{\"name\":\"app_roaming_wallet_url_toggle\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"e\",\"params\":{\"host\":\"" + host + "\"}}}]}").commit();
        Apollo.w(context);
        WalletModel.BASE_URL = host;
    }

    @After
    public void tearDown() {
        server.stop(0);
        WalletModel.BASE_URL = "https://pay.diditaxi.com.cn";
        CommonProxyHolder.setProxy(null);
        WalletSchemeHelper.setExtraParams(null);
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles", "{\"toggles\":[]}").commit();
        Apollo.w(context);
    }

    private WalletVoucherListActivity openVoucherPage() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("scene", "home");
        WalletSchemeHelper.setExtraParams(extra);
        WalletSchemeHelper.openUrl(from, "OneTravel://one/coupons_List");
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(WalletVoucherListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WalletVoucherListActivity.class, started).setup().get();
    }

    private static void await(BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 250 && !shown.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shown.getAsBoolean());
    }

    @Test
    public void theVoucherLinkOpensTheVoucherPageWithTheServersList() throws Exception {
        replies.add(LIST);
        WalletVoucherListActivity page = openVoucherPage();
        await(() -> page.listView.getAdapter().getCount() == 1);
        assertTrue(requests.get(0), requests.get(0).startsWith("/web_wallet/v1/wallet/second/couponList "));
        assertTrue(requests.get(0), requests.get(0).contains("\"scene\":\"home\""));
        assertEquals("My vouchers", page.titleBar.getMiddleTv().getText().toString());
        View row = page.listView.getAdapter().getView(0, null, page.listView);
        assertEquals("Ride vouchers", ((TextView) row.findViewById(R.id.tv_module_name)).getText().toString());
        assertEquals("2 left", ((TextView) row.findViewById(R.id.tv_module_item_value)).getText().toString());
    }

    @Test
    public void theVoucherPageShowsARefusalAndAfterAFailureAnEmptyPageThatLoadsAgain() throws Exception {
        replies.add("{\"errno\":30023,\"errmsg\":\"Not open in this city\"}");
        WalletVoucherListActivity page = openVoucherPage();
        await(() -> page.tipView != null);
        assertEquals("Not open in this city", ((TextView) page.tipView.findViewById(R.id.one_payment_wallet_empty_tip_text)).getText().toString());
        assertEquals(View.GONE, page.listView.getVisibility());

        replies.add("{\"errno\":1}");
        page.fetchData(true);
        await(() -> page.emptyView != null);
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());
        assertEquals(View.GONE, page.tipView.getVisibility());

        replies.add(LIST);
        page.emptyView.performClick();
        await(() -> page.listView.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, page.listView.getVisibility());
        assertEquals(View.GONE, page.emptyView.getVisibility());
        assertEquals(1, page.listView.getAdapter().getCount());
    }

    @Test
    public void aTappedWalletCouponOpensItsLinkOnceAndItsRedPointStaysSeen() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseItem coupon = new BaseItem();
        coupon.setItemType(WalletDiscountItemViewHolder.TYPE_COUPON);
        coupon.setLinkUrl("OneTravel://one/coupons_List");
        coupon.setTimestamp(150L);
        WalletRedpointUtil.checkSingleRedPoint(home, WalletRedpointUtil.discountRedpointKey, coupon);
        WalletDiscountAdapter adapter = new WalletDiscountAdapter();
        adapter.setItems(Collections.singletonList(coupon));
        WalletDiscountItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(home), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.redCircle.getVisibility());

        holder.itemView.performClick();
        holder.itemView.performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shown = Shadows.shadowOf(home);
        assertEquals(WalletVoucherListActivity.class.getName(), shown.getNextStartedActivity().getComponent().getClassName());
        assertNull(shown.getNextStartedActivity());
        WalletRedpointUtil.checkSingleRedPoint(home, WalletRedpointUtil.discountRedpointKey, coupon);
        assertFalse(coupon.isShowPoint());
    }

    @Test
    public void theBankCardOpensDidiPaysBindCardPageUnlessItCarriesItsOwnLink() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WalletBindCardItem card = new WalletBindCardItem();
        card.cardJumpType = WalletBindCardItem.jumpTypeOne;
        View row = new View(home);
        new WalletBankOnClickListener(card).onClick(row);
        Intent bind = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(PageType.BINDCARD, ((DidipayWebParams) bind.getSerializableExtra("didipay_extra_key_model")).pageType);

        card.cardJumpType = WalletBindCardItem.jumpTypeThree;
        card.cardJumpUrl = "OneTravel://one/insurance_list";
        new WalletBankOnClickListener(card).onClick(row);
        assertEquals(WalletInsuranceListActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static final String WALLET = "{\"errno\":0,\"data\":{\"title\":\"Wallet\",\"allEntries\":[[{\"name\":\"Balance\",\"value\":\"12.00\"},"
            + "{\"name\":\"Pay methods\",\"url\":\"OneTravel://one/payment_method\"}]]}}";

    private WalletActivity openOldWallet() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WalletParam param = new WalletParam();
        param.token = "t-1";
        new WalletApiImpl().initWallet(host, param);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), context.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        return Robolectric.buildActivity(WalletActivity.class, started).setup().get();
    }

    @Test
    public void theOldWalletOpensFromInitWalletWithItsGroupsAndItsPayMethodsRowOpensTheSignList() throws Exception {
        replies.add(WALLET);
        WalletActivity page = openOldWallet();
        await(() -> page.walletList.getAdapter() != null);
        assertTrue(requests.get(0), requests.get(0).contains("/external/wallet/all_entries/query "));
        assertTrue(requests.get(0), requests.get(0).contains("\"token\":\"t-1\""));
        assertEquals(3, page.walletList.getAdapter().getCount());
        View balance = page.walletList.getAdapter().getView(1, null, page.walletList);
        assertEquals("12.00", ((TextView) balance.findViewById(R.id.wallet_item_value)).getText().toString());
        View last = page.walletList.getAdapter().getView(2, null, page.walletList);
        assertEquals(View.GONE, last.findViewById(R.id.wallet_item_divider).getVisibility());
        page.walletList.performItemClick(last, 2, 2);
        assertEquals(SignListActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOldWalletShowsARefusalAndAfterAFailureAnEmptyPageThatLoadsAgain() throws Exception {
        replies.add("{\"errno\":30023,\"errmsg\":\"Not open in this city\"}");
        WalletActivity page = openOldWallet();
        await(() -> page.tipContainer != null);
        assertEquals("Not open in this city", ((TextView) page.tipContainer.findViewById(R.id.one_payment_wallet_empty_tip_text)).getText().toString());
        assertEquals(View.GONE, page.walletList.getVisibility());

        replies.add("{\"errno\":1}");
        page.loadContentView(null);
        await(() -> page.emptyView != null);
        replies.add(WALLET);
        page.emptyView.performClick();
        await(() -> page.walletList.getAdapter() != null);
        assertEquals(View.VISIBLE, page.walletList.getVisibility());
        assertEquals(View.GONE, page.emptyView.getVisibility());
        assertEquals(View.GONE, page.tipContainer.getVisibility());
    }

    private static final String GLOBAL_WALLET = "{\"errno\":0,\"data\":{\"title\":\"Wallet\","
            + "\"payMethodSection\":{\"title\":\"Pay methods\",\"payMethods\":[{\"channelId\":150,\"name\":\"Card\",\"status\":1}]},"
            + "\"balanceSection\":{\"title\":\"Balance\",\"value\":\"8.50\",\"status\":1,"
            + "\"items\":[{\"type\":\"topup\",\"text\":\"Top up\",\"status\":1,\"linkUrl\":\"https://example.org/topup\"}]}}}";

    private static String urlOf(Intent web) {
        return ((WebModel) web.getSerializableExtra("WEB_MODEL")).url;
    }

    private WalletMainListActivity openGlobalWallet() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidiWalletFactory.createGlobalWalletApi().initGlobalWallet(host, new GlobalWalletParam());
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(WalletMainListActivity.class.getName(), context.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        return Robolectric.buildActivity(WalletMainListActivity.class, started).setup().get();
    }

    @Test
    public void theGlobalWalletShowsTheServersPageItsCardSignsAndItsTopUpAsksOnceBeforeItsLink() throws Exception {
        replies.add(GLOBAL_WALLET);
        WalletMainListActivity page = openGlobalWallet();
        await(() -> "Wallet".contentEquals(page.mainListView.titleView.getText()));
        assertTrue(requests.get(0), requests.get(0).startsWith("/web_wallet/global/v1/wallet/home "));
        assertTrue(requests.get(0), requests.get(0).contains("\"token\":\"t-1\""));
        assertEquals("8.50", page.mainListView.balanceSection.valueView.getText().toString());

        LinearLayout payMethods = page.mainListView.payMethodSection.findViewById(R.id.ll_paymethod_entry_container);
        payMethods.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(GlobalCreditCardAddActivity.class.getName(),
                Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        View topUp = page.mainListView.balanceSection.entryContainer.getChildAt(0);
        topUp.performClick();
        ShadowLooper.idleMainLooper();
        Fragment tip = page.getSupportFragmentManager().findFragmentByTag("MobileTopUpTip");
        assertTrue(tip instanceof MobileTopUpTipDialogFragment);
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());
        ((MobileTopUpTipDialogFragment) tip).getDialog().findViewById(R.id.ll_confirm).performClick();
        assertEquals("https://example.org/topup", urlOf(Shadows.shadowOf(page).getNextStartedActivity()));
        assertFalse(MobileTopUpTipDialogFragment.shouldShowTip(page));
        topUp.performClick();
        assertEquals("https://example.org/topup", urlOf(Shadows.shadowOf(page).getNextStartedActivity()));

        // Back from the opened page, the wallet loads again.
        replies.add(GLOBAL_WALLET);
        page.onResume();
        await(() -> requests.size() == 2);
    }

    @Test
    public void theGlobalWalletsAddPayRowStillOpensItsDialogAfterARebindWithoutOne() throws Exception {
        replies.add(GLOBAL_WALLET.replace("\"payMethods\"", "\"addPayEntry\":{\"title\":\"Add\",\"entryInfo\":"
                + "{\"title\":\"Add a card\",\"items\":[{\"channelId\":150,\"name\":\"Card\"}]}},\"payMethods\""));
        WalletMainListActivity page = openGlobalWallet();
        await(() -> "Wallet".contentEquals(page.mainListView.titleView.getText()));
        WalletPageInfo.PayMethodSection withoutAddPay = new WalletPageInfo.PayMethodSection();
        withoutAddPay.title = "Pay methods";
        page.mainListView.payMethodSection.bindData(withoutAddPay);
        page.mainListView.payMethodSection.findViewById(R.id.ll_addpay).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("AddPayMethod") != null);
    }

    @Test
    public void aWalletRowsHtmlKeepsTheTextBeforeItsFirstSpanAndWordsHoldingSpan() {
        HtmlTextView view = new HtmlTextView(context);
        view.setHtmlText("Paid <span style=\"color:#21aeff\">5 spans</span>");
        assertEquals("Paid 5 spans", view.getText().toString());
    }

    @Test
    public void aWalletLinkCarriesTheSessionTokenOnlyOverHttps() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WalletSchemeHelper.openUrl(home, "http://example.org/w");
        WalletSchemeHelper.openUrl(home, "https://example.org/w");
        ShadowActivity shown = Shadows.shadowOf(home);
        assertTrue(urlOf(shown.getNextStartedActivity()).contains("token=t-1"));
        assertFalse(urlOf(shown.getNextStartedActivity()).contains("token"));
    }

    @Test
    public void theGlobalWalletShowsItsRetryOnARefusalAndLoadsAgainOnATap() throws Exception {
        replies.add("{\"errno\":30023,\"errmsg\":\"Not open in this city\"}");
        WalletMainListActivity page = openGlobalWallet();
        await(() -> page.mainListView.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.mainListView.contentView.getVisibility());

        replies.add(GLOBAL_WALLET);
        page.mainListView.retryView.performClick();
        await(() -> page.mainListView.contentView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.mainListView.emptyView.getVisibility());
    }
}
