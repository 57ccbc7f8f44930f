package com.didi.paysdk_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.paysdk_business_base.dceppay.CallBack;
import com.didi.paysdk_business_base.didipay.DDPSDKCode;
import com.didi.paysdk_business_base.wxpay.WxPayInter;
import com.didi.wxpaysdk_adapter.WxPayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The pay SDKs as the cashier reaches them: through the router's adapters. */
@RunWith(RobolectricTestRunner.class)
public class PayCashierPaySdkTest {

    private final Activity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void weChatIsReachedThroughItsAdapterAndIsMissingHere() {
        DRouter.init(page.getApplication());
        assertTrue(WxPayUtil.isAvailable());
        WxPayAdapter adapter = (WxPayAdapter) DRouter.build(WxPayInter.class).f("ALIAS_WXPAY").d();
        WxPayUtil.registerApp(page, "wx-test");
        assertNotNull(adapter.api);
        // No WeChat app on this device: neither installed nor able to pay.
        assertFalse(WxPayUtil.isInstall());
        assertFalse(WxPayUtil.isSupportPay());
        WxPayUtil.unregisterApp();
        assertNull(adapter.api);
    }

    @Test
    public void aDigitalCurrencyPayWithUnreadableParamsAnswersItsError() {
        DRouter.init(page.getApplication());
        final List<Object> got = new ArrayList<>();
        DcepPayUtil.pay(page, "not json", new CallBack() {
            @Override
            public void onResult(String s, Map map) {
                got.add(s);
                got.add(map);
            }

            @Override
            public void onSuccess() {
                got.add("paid");
            }

            @Override
            public void onCancel() {
                got.add("cancelled");
            }
        });
        assertEquals(2, got.size());
        assertFalse(((String) got.get(0)).isEmpty());
        assertTrue(((Map<?, ?>) got.get(1)).isEmpty());
    }

    @Test
    public void aDiDiPaySignPageClosedWithoutAResultAnswersTheCallerCancel() {
        DRouter.init(page.getApplication());
        List<DDPSDKCode> codes = new ArrayList<>();
        DiDiPayUtil.openPageByUrl(page, "https://pay.example/sign", "u1", new HashMap<>(),
                (code, msg, map) -> codes.add(code));
        Intent started = shadowOf(page.getApplication()).getNextStartedActivity();
        DidipayWebActivity web = Robolectric.buildActivity(DidipayWebActivity.class, started).setup().get();
        web.onBackPressed();
        assertEquals(List.of(DDPSDKCode.DDPSDKCodeCancel), codes);
    }
}
