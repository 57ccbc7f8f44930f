package com.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import com.iap.alipayplusclient.AlipayPlusClient;
import com.iap.alipayplusclient.R;
import com.iap.basic.alipay.config.ConfigurationManager;
import com.iap.basic.alipay.config.IAPConfiguration;
import com.iap.basic.alipay.view.RoundRectImageView;
import com.iap.cashier.callback.IAPInquirePaymentCallback;
import com.iap.cashier.callback.IAPPaymentSheetEventCallback;
import com.iap.cashier.core.PaymentSheetActivity;
import com.iap.cashier.data.model.IAPInquirePaymentOptionParams;
import com.iap.cashier.data.model.IAPPaymentOption;
import com.iap.cashier.data.model.IAPPaymentSheetEvent;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.payment.parser.PaymentParser;
import cashier.sheet.PaymentSheetAdapter;
import sdk.internal.base.util.image.ImageLoader;
import sdk.internal.base.util.storage.LocalStorage;
import sdk.shared.ui.widget.drawable.RoundedDrawable;

/** The Alipay+ client: the payment sheet, paying one wallet at once, and the option query. */
@RunWith(RobolectricTestRunner.class)
public class PaymentAlipayPlusTest {

    private static String wallet(String name, String link) {
        return "{\"enabled\":true,\"walletName\":\"" + name + "\",\"walletLogo\":{\"logoName\":\"" + name
                + "\"},\"redirectionInfo\":{\"applinkUrl\":\"" + link + "\"}}";
    }

    private static final String SHEET = "{\"codeValue\":\"CODE7\",\"displayPaymentAmount\":\"9.90\","
            + "\"displayPaymentCurrency\":\"USD\",\"wallets\":[" + wallet("KakaoPay", "https://k/${codeValue}") + ","
            + wallet("GCash", "https://g/pay?c=${codeValue}") + "," + wallet("PayPay", "https://p/${codeValue}") + ","
            + wallet("TNG", "https://t/${codeValue}") + "]}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<IAPPaymentSheetEvent> events = new ArrayList<>();
    private final IAPPaymentSheetEventCallback<IAPPaymentSheetEvent> callback = events::add;

    @After
    public void tearDown() {
        ConfigurationManager.getInstance().setConfiguration(null);
    }

    private String lastEvent() {
        return events.isEmpty() ? null : events.get(events.size() - 1).name;
    }

    private PaymentSheetActivity openSheet(Activity host) {
        AlipayPlusClient.startPaymentSheet(host, SHEET, callback);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PaymentSheetActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PaymentSheetActivity.class, next).setup().get();
    }

    @Test
    public void sheetShowsTheWalletsAndCloseCancels() {
        PaymentSheetActivity sheet = openSheet(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals("EVENT_SHOW_SUCCESS", lastEvent());
        assertEquals("USD 9.90", sheet.amountView.getText().toString());
        // the tip, the first three wallets, the "more" row
        assertEquals(5, sheet.adapter.getItemCount());

        sheet.findViewById(R.id.tv_order).performClick();
        assertEquals("EVENT_SHOW_SUCCESS", lastEvent());
        sheet.findViewById(R.id.iv_close).performClick();
        assertEquals("EVENT_USER_CANCEL", lastEvent());
        assertTrue(sheet.isFinishing());
        assertFalse(PaymentSheetActivity.sheetVisible);
    }

    @Test
    public void recentlyUsedWalletComesFirstAndPaysWithTheCode() {
        LocalStorage.getInstance(context).putString("recently_wallet_used", "TNG");
        PaymentSheetActivity sheet = openSheet(Robolectric.buildActivity(Activity.class).setup().get());
        PaymentSheetAdapter.PaymentOptionItem first = (PaymentSheetAdapter.PaymentOptionItem) sheet.adapter.items.get(1);
        assertEquals("TNG", first.method.getWalletName());
        assertTrue(first.selected);

        sheet.findViewById(R.id.tv_order).performClick();
        assertEquals("EVENT_SELECT_AND_PAY", lastEvent());
        assertEquals("https://t/CODE7", shadowOf(sheet).getNextStartedActivity().getDataString());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void searchRanksPrefixMatchesBeforeContainedOnes() {
        PaymentSheetActivity sheet = openSheet(Robolectric.buildActivity(Activity.class).setup().get());
        PaymentSheetActivity.expandSheet(sheet);
        sheet.searchInput.setText("pay");
        List<PaymentSheetAdapter.SheetItem> items = sheet.adapter.items;
        assertEquals("PayPay", ((PaymentSheetAdapter.PaymentOptionItem) items.get(1)).method.getWalletName());
        assertEquals("KakaoPay", ((PaymentSheetAdapter.PaymentOptionItem) items.get(2)).method.getWalletName());
        sheet.finish();
    }

    @Test
    public void oneWalletIsPaidAtOnceAndAPlainContextIsRefused() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String data = "{\"sessionId\":\"S1\",\"clientId\":\"C1\",\"displayPaymentCurrency\":\"USD\",\"wallets\":["
                + wallet("GCash", "https://g/pay?c=${codeValue}") + "]}";
        AlipayPlusClient.startPaymentSheet(host, data, callback);
        assertEquals("https://g/pay?c=S1", shadowOf(host).getNextStartedActivity().getDataString());
        assertEquals("GCash", LocalStorage.getInstance(context).getString("recently_wallet_used"));
        assertTrue(events.isEmpty());

        AlipayPlusClient.startPaymentSheet(context, data, callback);
        assertEquals("EVENT_THROW_EXCEPTION", lastEvent());
    }

    private final List<Object> results = new ArrayList<>();

    private final IAPInquirePaymentCallback<IAPPaymentOption> inquiry = new IAPInquirePaymentCallback<IAPPaymentOption>() {
        @Override
        public void onSuccess(IAPPaymentOption option) {
            results.add(option);
        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            results.add(errorCode);
        }
    };

    private Object inquire(String currency) throws InterruptedException {
        results.clear();
        IAPInquirePaymentOptionParams params = new IAPInquirePaymentOptionParams();
        params.paymentCurrency = currency;
        AlipayPlusClient.inquirePaymentOptions(context, params, inquiry);
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return results.get(0);
    }

    @Test
    public void optionsAreQueriedCachedAndReadOfflineFromTheCache() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"enabled\":true,\"brandName\":\"Wallet\",\"promoNames\":[\"{\\\"en_US\\\":\\\"5% off\\\"}\"]}"
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            IAPConfiguration configuration = IAPConfiguration.create("C1", "");
            AlipayPlusClient.setConfiguration(configuration);
            assertEquals("1001", inquire("USD"));

            configuration.clientSecret = "secret";
            configuration.environment = "SANDBOX";
            configuration.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/options";
            IAPPaymentOption online = (IAPPaymentOption) inquire("USD");
            assertEquals("Wallet", online.brandName);
            assertEquals("5% off", online.promoNames.get(0));
        } finally {
            server.stop(0);
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        IAPPaymentOption cached = (IAPPaymentOption) inquire("USD");
        assertEquals("Wallet", cached.brandName);
        assertNull(cached.promoNames);
        assertEquals("1002", inquire("EUR"));
    }

    @Test
    public void aWronglyTypedOptionIsNoOption() throws Exception {
        assertNull(IAPPaymentOption.fromJson(context, new JSONObject("{\"enabled\":\"yes\",\"brandName\":\"Wallet\"}")));
    }

    @Test
    public void aWalletWithoutALogoClearsTheLogoARecycledRowShowed() throws Exception {
        ImageLoader.ImageLoaderInstance.INSTANCE.cache.put("https://logo/k", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        String logo = wallet("LogoPay", "https://l/x").replace("{\"logoName\":\"LogoPay\"}", "{\"logoUrl\":\"https://logo/k\"}");
        String none = wallet("BarePay", "https://b/x").replace("{\"logoName\":\"BarePay\"}", "{}");
        PaymentSheetAdapter adapter = new PaymentSheetAdapter(true, null);
        adapter.updateItems(context, PaymentParser.parsePaymentDetails("{\"wallets\":[" + logo + "," + none + "]}").wallets);
        PaymentSheetAdapter.PaymentItemViewHolder row = (PaymentSheetAdapter.PaymentItemViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        assertTrue(row.logoView.getDrawable() instanceof BitmapDrawable);
        adapter.onBindViewHolder(row, 2);
        assertFalse(row.logoView.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void ovalImageIsDrawnFromASquareOfTheBitmap() {
        RoundRectImageView view = new RoundRectImageView(context);
        view.mOval = true;
        view.setImageBitmap(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888));
        RoundedDrawable drawable = (RoundedDrawable) view.getDrawable();
        assertTrue(drawable.oval);
        assertEquals(120, drawable.bitmapWidth);
        assertEquals(120, drawable.bitmapHeight);
    }
}
