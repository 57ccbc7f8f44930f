package com.didi.didipay.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;

import java.util.ArrayList;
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
}
