package com.didi.pay.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.didipay.web.hybird.DidipayWebIntent;
import com.didi.mait.sdk.Mait;
import com.didi.pay.CommonCashierUtil;
import com.didi.pay.model.PayResult;
import com.didi.pay.util.AlipaySignUtil;
import com.didi.paysdk_api.YunshanfuPayUtil;
import com.didi.universal.pay.onecar.view.UniversalLoadingStateView;
import com.didi.universal.pay.sdk.web.WebProxyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The cashier's web page proxies answer the page's calls, the Alipay signing poll, the bundle install. */
@RunWith(RobolectricTestRunner.class)
public class CashierWebPagesTest {

    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();

    /** Receivers a test put on the app-wide broadcast manager: taken off after it. */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    @After
    public void unregisterReceivers() {
        for (BroadcastReceiver receiver : receivers) {
            LocalBroadcastManager.getInstance(page).unregisterReceiver(receiver);
        }
    }

    private List<Intent> listen(String action) {
        List<Intent> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        };
        receivers.add(receiver);
        LocalBroadcastManager.getInstance(page).registerReceiver(receiver, new IntentFilter(action));
        return got;
    }

    @Test
    public void theCouponPageHandsTheChosenCouponBack() throws Exception {
        CouponWebIntent proxy = new CouponWebIntent();
        proxy.onAttach(page);
        proxy.getJsFunctions().get("selectedCoupon").onCallBack("selectedCoupon", new JSONObject("{\"coupon_id\":\"c9\"}"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("c9", shadowOf(page).getResultIntent().getStringExtra("deductionID"));
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("deductionType", 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPaidBankPageSaysSoTwoSecondsLater() throws Exception {
        List<Intent> got = listen("com.didi.pay.bank.web");
        CMBWebIntent proxy = new CMBWebIntent();
        proxy.onAttach(page);
        proxy.getJsFunctions().get("initCmbSignNetPay").onCallBack("initCmbSignNetPay", new JSONObject("{\"pay_status\":\"1\"}"));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(got.isEmpty());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, ((PayResult) got.get(0).getSerializableExtra(CMBWebIntent.BANK_PAY_RESULT)).result);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theEnterprisePageTellsTheReasonWasChosen() {
        List<Intent> got = listen("com.didi.pay.enterprise");
        EnterpriseWebIntent proxy = new EnterpriseWebIntent();
        proxy.onAttach(page);
        proxy.getJsFunctions().get("rearUseCarReasonBack").onCallBack("rearUseCarReasonBack", null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        assertTrue(page.isFinishing());
    }

    @Test
    public void didiPaysWebPageClosesWithItsResult() throws Exception {
        DidipayWebIntent proxy = new DidipayWebIntent();
        proxy.onAttach(page);
        proxy.getJsFunctions().get("closePage").onCallBack("closePage", new JSONObject("{\"status\":2}"));
        assertEquals(10001, shadowOf(page).getResultIntent().getIntExtra("close_page_code", 0));
        assertEquals("{\"status\":2}", shadowOf(page).getResultIntent().getStringExtra("result_data"));
    }

    @Test
    public void aSignedAlipayPollAnswersBothCallers() throws Exception {
        AlipaySignUtil util = new AlipaySignUtil(page);
        List<Object> answers = new ArrayList<>();
        util.callback = args -> answers.add(args[0]);
        util.extraCallback = args -> answers.add(args[0]);
        util.handlePollResponse(new JSONObject("{\"sign_status\":1}"));
        assertEquals(2, answers.size());
        assertEquals(1, ((JSONObject) answers.get(0)).getInt("code"));
    }

    @Test
    public void theCashierBundlesInstallUnderTheirAppIds() {
        CommonCashierUtil.preloadBundles(RuntimeEnvironment.getApplication());
        assertNotNull(Mait.getApp("463581"));
        assertEquals("0.0.6", Mait.getApp("591836").getAppVersion());
        assertEquals("JsBundles.cashier/general", Mait.getApp("591836").getAssetsDir());
    }

    @Test
    public void theCashierFindsYunShanFuOnlyWithUnionPaysApp() {
        assertFalse(YunshanfuPayUtil.checkWalletInstalled(page));
        PackageInfo unionPay = new PackageInfo();
        unionPay.packageName = "com.unionpay";
        shadowOf(page.getPackageManager()).installPackage(unionPay);
        assertTrue(YunshanfuPayUtil.checkWalletInstalled(page));
    }

    @Test
    public void theProxyPageHandsThePagesCallToItsProxy() throws Exception {
        Intent intent = new Intent(page, WebProxyActivity.class).putExtra("url", "https://pay.example/coupon");
        ActivityController<WebProxyActivity> controller = Robolectric.buildActivity(WebProxyActivity.class, intent);
        CouponWebIntent proxy = new CouponWebIntent();
        controller.get().pageProxy = proxy;
        WebProxyActivity proxyPage = controller.setup().get();

        proxyPage.getBridgeModule().callHandler(new JSONObject("{\"name\":\"selectedCoupon\",\"data\":{\"coupon_id\":\"c7\"}}"), null);
        assertEquals("c7", shadowOf(proxyPage).getResultIntent().getStringExtra("deductionID"));
        assertTrue(proxyPage.isFinishing());
    }

    @Test
    public void theUniversalLoadingViewHidesAnEmptyText() {
        UniversalLoadingStateView loading = new UniversalLoadingStateView(page);
        loading.setState(UniversalLoadingStateView.State.LOADING_STATE);
        loading.setText("Paying");
        TextView text = loading.findViewById(com.didi.universal.pay.onecar.R.id.universal_loading_state_layout_text);
        assertEquals(View.VISIBLE, text.getVisibility());
        loading.setText("");
        assertEquals(View.GONE, text.getVisibility());
    }
}
