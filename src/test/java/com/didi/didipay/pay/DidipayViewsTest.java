package com.didi.didipay.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.pay.listenter.CouponViewCallback;
import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.model.DidipayDiscount;
import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.view.DidipayCouponView;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.qrcode.DidipayQrCodeParam;
import com.didi.didipay.qrcode.DidipayQrSDK;
import com.didi.didipay.qrcode.net.DidipayQrHeadersInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DiDi Pay's own pages: the failure page and the kept password-encryption key. */
@RunWith(RobolectricTestRunner.class)
public class DidipayViewsTest {

    @Test
    public void failurePageShowsTheBanksServiceLineAndReportsTheTappedButton() {
        Application app = RuntimeEnvironment.getApplication();
        DidipayErrorStateView page = new DidipayErrorStateView(app);
        List<String> taps = new ArrayList<>();
        DidipayErrorStateView.Config config = new DidipayErrorStateView.Config();
        config.message = "Card declined";
        config.cancelText = "Later";
        config.confirmText = "Change card";
        config.customerServiceName = "Bank";
        config.customerServicePhone = "95555";
        config.listener = new DidipayErrorStateView.ClickListener() {
            @Override
            public void onConfirm() {
                taps.add("confirm");
            }

            @Override
            public void onCancel() {
                taps.add("cancel");
            }
        };
        page.setupView(config);

        assertEquals("Card declined", ((TextView) page.findViewById(R.id.oc_tv_fail_state_str)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.didipay_customer_service_layout).getVisibility());
        assertEquals("95555", ((TextView) page.findViewById(R.id.didipay_bank_phone)).getText().toString());
        page.findViewById(R.id.oc_tv_fail_state_ok).performClick();
        page.findViewById(R.id.oc_tv_fail_state_cancle).performClick();
        assertEquals(List.of("confirm", "cancel"), taps);
    }

    @Test
    public void encryptionKeyCountsAsExpiredWhenMissingOrPastItsTime() {
        PreferencesUtil prefs = PreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(prefs.isEncKeyExpired());

        DidipayEncKey key = new DidipayEncKey();
        key.enc_key_id = "k1";
        key.enc_alg_type = 1;
        key.key_expire_time = String.valueOf(System.currentTimeMillis() + 60_000);
        prefs.setEncKey(key);
        assertFalse(prefs.isEncKeyExpired());
        assertEquals("k1", prefs.getEncKey().enc_key_id);

        key.key_expire_time = String.valueOf(System.currentTimeMillis() - 1);
        prefs.setEncKey(key);
        assertTrue(prefs.isEncKeyExpired());
    }

    private static DidipayDiscount coupon(String id, String displayType) {
        DidipayDiscount discount = new DidipayDiscount();
        discount.unique_id = id;
        discount.info = id;
        discount.display_type = displayType;
        return discount;
    }

    @Test
    public void couponPageListsUsableCouponsBeforeTheGreyedOnesAndPicksOnlyUsableOnes() {
        DidipayCouponView page = new DidipayCouponView(RuntimeEnvironment.getApplication());
        List<String> picked = new ArrayList<>();
        page.setCouponCallback(new CouponViewCallback() {
            @Override
            public void onCouponSelected(DidipayDiscount coupon) {
                picked.add(coupon.unique_id);
            }

            @Override
            public void onCouponRulesClick() {
            }

            @Override
            public void onCouponPosition(int position) {
            }

            @Override
            public void onClose() {
            }
        });
        DidipayCouponInfo info = new DidipayCouponInfo();
        info.discount_list = Arrays.asList(coupon("grey", "2"), coupon("c1", "1"));
        info.is_last_page = "1";
        page.setCouponInfo(info);

        ListView list = page.findViewById(R.id.didipay_coupon_list);
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
        list.performItemClick(null, 2, 0);
        list.performItemClick(null, 0, 0);
        assertEquals(List.of("c1"), picked);
    }

    @Test
    public void qrPayRequestsCarryTheHostsTokenAndTheDevice() throws Exception {
        DidipayQrCodeParam param = new DidipayQrCodeParam();
        param.token = "tk";
        DidipayQrSDK.openQrCodePay(RuntimeEnvironment.getApplication(), param, null);
        HttpRpcRequest request = new HttpRpcRequest.Builder().get("https://qr.test/card/query").build();
        List<HttpRpcRequest> sent = new ArrayList<>();
        new DidipayQrHeadersInterceptor().intercept(new RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>() {
            @Override
            public HttpRpcRequest getRequest() {
                return request;
            }

            @Override
            public HttpRpcResponse proceed(HttpRpcRequest r) {
                sent.add(r);
                return null;
            }
        });
        assertEquals("tk", sent.get(0).getHeader("Authorization"));
        assertEquals(Build.VERSION.RELEASE, sent.get(0).getHeader("os_version"));
        assertEquals("Android", sent.get(0).getHeader("sys_mode"));
    }
}
