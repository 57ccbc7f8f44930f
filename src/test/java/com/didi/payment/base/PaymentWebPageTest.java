package com.didi.payment.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.router.impl.RouteCallback;
import com.didi.payment.base.router.impl.RouterFactory;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.creditcard.china.view.activity.web.PayWebWithLocalDataActivity;
import com.didi.payment.creditcard.open.auth.DDCreditCardAuthParam;
import com.didi.payment.creditcard.open.auth.DidiCreditCardTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** Payment web pages: a sign page and the card's 3-D Secure page. */
@RunWith(RobolectricTestRunner.class)
public class PaymentWebPageTest {

    @Test
    public void aSignPageOpensWithItsParametersAndEndsAsDoneAtItsBackUrl() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebSignParam param = new WebSignParam();
        param.activity = host;
        param.url = "https://sign.example/page";
        param.signParam = "contract=9";
        param.backUrl = "https://sign.example/done";
        param.requestCode = 7;
        WebBrowserUtil.openSignPage(param);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(PayFusionWebActivity.class.getName(), started.intent.getComponent().getClassName());
        PayFusionWebActivity page = Robolectric.buildActivity(PayFusionWebActivity.class, started.intent).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        assertEquals("https://sign.example/page?contract=9", web.getLastLoadedUrl());

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://sign.example/done?ok=1"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void theCardsSecurePageShowsTheBanksPageAndReportsPassedAtTheRedirect() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DDCreditCardAuthParam param = new DDCreditCardAuthParam();
        param._3DsRedirectHtml = "<form action='https://bank.example/acs'></form>";
        param.redirectUrl = "https://pay.example/3ds/back";
        final List<Integer> results = new ArrayList<>();
        DidiCreditCardTask.getInstance().auth(host, param, new DidiCreditCardTask.CallBack() {
            @Override
            public void onResult(int status, String errno, Map map) {
                results.add(status);
            }
        });

        Intent started = shadowOf(host).getNextStartedActivity();
        PayWebWithLocalDataActivity page =
                Robolectric.buildActivity(PayWebWithLocalDataActivity.class, started).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(param._3DsRedirectHtml, web.getLastLoadDataWithBaseURL().data);

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://pay.example/3ds/back?r=1"));
        assertEquals(1, results.size());
        assertEquals(0, (int) results.get(0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPayRouteOpensWebUrlsInThePaymentWebPageAndFailsARouteNoPageHandles() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Boolean> results = new ArrayList<>();
        RouteCallback callback = new RouteCallback() {
            @Override
            public void onResult(boolean success, Map<String, Object> result) {
                results.add(success);
            }
        };
        new RouterFactory().createRouter("https://pay.example/coupon").route(host, "https://pay.example/coupon", null, callback);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(PayFusionWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://pay.example/coupon", ((WebModel) started.getSerializableExtra("WEB_MODEL")).url);

        String cxyx = "onetravel://router/cxyx/web?page=mall";
        new RouterFactory().createRouter(cxyx).route(host, cxyx, null, callback);
        assertEquals(1, results.size());
        assertFalse(results.get(0));
    }
}
