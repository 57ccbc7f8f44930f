package com.didi.payment.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.payment.base.proxy.CommonProxyHolder;
import com.didi.payment.wallet.china.signlist.view.activity.SignActivity;
import com.didi.payment.wallet.china.utils.WalletSPHelper;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletBindCardItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.didi.payment.wallet.china.impl.WalletApiImpl;
import com.didi.payment.wallet.china.wallet.presenter.WalletMainPresenter;
import com.didi.payment.wallet.china.wallet.view.IWalletMainView;
import com.didi.payment.wallet.china.wallet.view.activity.WalletAdPageActivity;
import com.didi.payment.wallet.china.wallet.view.activity.WalletMainActivity;
import com.didi.payment.wallet.china.wallet.view.fragment.WalletMainFragment;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletHeadCardExperimentViewHolder;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletHeadCardViewHolder;
import com.didichuxing.apollo.sdk.Apollo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The wallet home (v2): the server's sections spread over the home page's view. */
@RunWith(RobolectricTestRunner.class)
public class PaymentWalletHomeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private volatile String answer;
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            synchronized (requests) {
                requests.add(exchange.getRequestURI().getPath());
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("trip_country", "BR");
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
        // Outside China the wallet's server is the roaming host of the remote config: this machine.
        String host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles",
                "{\"toggles\":[{\"name\":\"app_roaming_wallet_url_toggle\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"e\",\"params\":{\"host\":\"" + host + "\"}}}]}").commit();
        Apollo.w(context);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The home page's view, writing down each call it gets (name, and the first value). */
    private IWalletMainView recordingView(final List<String> calls) {
        return (IWalletMainView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IWalletMainView.class}, (proxy, method, args) -> {
                    Object first = args == null ? null : args[0];
                    calls.add(method.getName() + (first instanceof List ? ((List<?>) first).size()
                            : first == null ? "" : " " + first));
                    return null;
                });
    }

    /** Loads the home into a recording view. */
    private List<String> load(boolean emptyCheckOnly) throws Exception {
        final List<String> calls = new ArrayList<>();
        new WalletMainPresenter(context, recordingView(calls), emptyCheckOnly).loadWalletMain(new HashMap<>());
        for (int i = 0; i < 250 && !calls.contains("showLoadFailed") && !calls.contains("showErrorPage"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return calls;
    }

    @Test
    public void theHomesSectionsReachTheirPlacesOnThePage() throws Exception {
        answer = "{\"errno\":0,\"data\":{\"title\":\"Wallet\",\"adList\":[{\"name\":\"ad\"}],"
                + "\"discountItemList\":[{\"name\":\"a\"},{\"name\":\"b\"}],"
                + "\"financial\":{\"name\":\"Services\",\"permanentList\":[],\"recommendedList\":[{\"name\":\"loan\"}]},"
                + "\"pay\":{\"name\":\"Pay methods\"}}}";
        List<String> calls = load(false);
        assertEquals("/web_wallet/v2/wallet/home", requests.get(0));
        assertTrue(calls.contains("setTitle Wallet"));
        assertTrue(calls.contains("showDiscounts2"));
        assertTrue(calls.contains("showBanners1"));
        assertTrue(calls.contains("setFinancialTitle Services"));
        assertTrue(calls.contains("showFinanceServiceSmallItems0"));
        assertTrue(calls.contains("showFinanceServiceItems1"));
        assertTrue(calls.get(calls.indexOf("showFinanceServiceItems1") + 1).startsWith("showRightButton"));
        // A recommended service stands, so the services' title stays; the page is done loading.
        assertFalse(calls.contains("hideFinancialTitle"));
        assertEquals("showLoadFailed", calls.get(calls.size() - 1));
    }

    @Test
    public void emptyServicesHideTheirTitleAndARefusalShowsTheErrorPage() throws Exception {
        answer = "{\"errno\":0,\"data\":{\"title\":\"Wallet\",\"financial\":{\"permanentList\":[{\"name\":\"p\"}]}}}";
        // Only the recommended list counts in the experiment's check; both lists count otherwise.
        assertTrue(load(true).contains("hideFinancialTitle"));
        List<String> calls = load(false);
        assertFalse(calls.contains("hideFinancialTitle"));
        assertTrue(calls.contains("hideRightButton"));

        answer = "{\"errno\":500,\"errmsg\":\"busy\"}";
        calls = load(false);
        assertEquals("[showErrorPage]", calls.toString());
    }

    @Test
    public void theAssetCardHidesAmountsUntilTheEyeShowsThem() {
        View card = LayoutInflater.from(context).inflate(R.layout.wallet_main_fragment_head_card_experiment, null);
        List<String> calls = new ArrayList<>();
        WalletHeadCardExperimentViewHolder holder = new WalletHeadCardExperimentViewHolder(card, recordingView(calls));
        WalletMain.Asset asset = new WalletMain.Asset();
        asset.setName("Total");
        asset.setValue("12.30");
        BaseItem protection = new BaseItem();
        protection.setName("Protected");
        asset.setInsuranceItem(protection);
        WalletBindCardItem cards = new WalletBindCardItem();
        cards.cardMsg = "Cards";
        cards.cardCount = -1;
        cards.eventId = "wallet_card";
        asset.setBindCardItem(cards);
        holder.bindAsset(asset);
        // Amounts are hidden until the eye shows them.
        assertEquals("****", holder.totalAsset.getText().toString());
        assertEquals("0", holder.bankCount.getText().toString());
        assertEquals(View.GONE, holder.bankMsg.getVisibility());
        assertEquals(View.GONE, holder.bubbleLayout.getVisibility());
        assertEquals(View.VISIBLE, holder.protectionLayout.getVisibility());

        holder.eyeCheckBox.setChecked(true);
        assertEquals("12.30", holder.totalAsset.getText().toString());
        assertTrue(WalletSPHelper.getInstance().isSensitiveInfoShown(context));
        assertEquals("[refreshFinanceServiceItems]", calls.toString());

        // A value that is no amount is never masked.
        holder.eyeCheckBox.setChecked(false);
        asset.setValue("Open now");
        holder.bindAsset(asset);
        assertEquals("Open now", holder.totalAsset.getText().toString());
    }

    @Test
    public void theSignPageShowsAnAnswerWithoutChannelsWithItsConfirmOff() throws Exception {
        answer = "{\"errno\":0,\"title\":\"Pay first\",\"leftButton\":{\"value\":\"Later\"},\"rightButton\":{\"value\":\"Open\"}}";
        // Started as openSign starts it: no extras.
        SignActivity page = Robolectric.buildActivity(SignActivity.class).setup().get();
        waitFor(() -> "Pay first".contentEquals(page.mTitleView.getText()));
        assertEquals("Pay first", page.mTitleView.getText().toString());
        assertFalse(page.mConfirmBtn.isEnabled());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theWalletPageShowsTheHomeAndAPullOrARetryLoadsItAgain() throws Exception {
        String home = "{\"errno\":0,\"data\":{\"title\":\"Wallet\",\"adList\":[{\"name\":\"ad\"}],"
                + "\"asset\":{\"name\":\"Total\",\"value\":\"12.30\",\"assetItemList\":[{\"name\":\"Balance\",\"value\":\"5.00\"},{\"name\":\"Cards\",\"value\":\"2\"}]},"
                + "\"discountItemList\":[{\"name\":\"a\",\"itemType\":\"coupon\"},{\"name\":\"b\",\"itemType\":\"score\"}],"
                + "\"financial\":{\"name\":\"Services\",\"recommendedList\":[{\"name\":\"loan\"}]}}}";
        answer = home;
        // The new wallet's action opens this page, with the request's map under "payParam".
        Intent intent = new Intent("com.didi.sdk.payment.newwallet").setPackage(context.getPackageName());
        assertEquals(WalletMainActivity.class.getName(),
                context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        HashMap<String, Object> payParam = new HashMap<>();
        payParam.put("token", "t");
        intent.putExtra(WalletApiImpl.PAY_PARAM_KEY, payParam);
        WalletMainActivity activity = Robolectric.buildActivity(WalletMainActivity.class, intent).setup().get();
        WalletMainFragment page = (WalletMainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> "Wallet".contentEquals(page.titleBar.getMiddleTv().getText()));

        assertEquals("Wallet", page.titleBar.getMiddleTv().getText().toString());
        WalletHeadCardViewHolder card = (WalletHeadCardViewHolder) page.headCardViewHolder;
        assertEquals("****", card.totalAsset.getText().toString());
        assertEquals(2, card.assetAdapter.getItemCount());
        assertEquals(View.VISIBLE, page.banner.getVisibility());
        assertEquals(2, page.discountAdapter.getItemCount());
        assertEquals("Services", page.financialTitleView.getText().toString());
        assertEquals(1, page.financeServiceItemAdapter.getItemCount());
        assertEquals(View.GONE, page.financeServiceSmallRecyclerView.getVisibility());
        assertEquals(View.GONE, page.errorPageView.getVisibility());
        // The ad page follows each load.
        assertEquals(WalletAdPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A pull loads again; a refusal leaves only the error page, whose tap loads once more.
        answer = "{\"errno\":500,\"errmsg\":\"busy\"}";
        page.refreshLayout.autoRefresh();
        waitFor(() -> page.errorPageView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.refreshLayout.getVisibility());
        answer = home;
        page.errorPageView.performClick();
        waitFor(() -> page.refreshLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.errorPageView.getVisibility());
        assertEquals(3, requests.size());

        // Back closes the page.
        page.titleBar.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
