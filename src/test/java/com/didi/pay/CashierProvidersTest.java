package com.didi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.didi.mait.sdk.Mait;
import com.didi.pay.activity.CashierTestConfigActivity;
import com.didi.pay.app.CashierApplication;
import com.didi.pay.app.CashierDeferTask;
import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.payment.wallet.china.web.WalletWebActivityIntent;
import com.didi.universal.pay.biz.hybird.UniversalCouponsIntent;
import com.didi.universal.pay.biz.hybird.UniversalEnterprisePayIntent;
import com.didi.universal.pay.sdk.method.bankPay.BankPayIntent;
import com.didi.universal.pay.sdk.web.WebProxyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cashier's and the wallet's providers: their web pages, start-up work and test settings. */
@RunWith(RobolectricTestRunner.class)
public class CashierProvidersTest {

    private Activity page() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theUniversalCouponPageHandsBackTheCouponOrTheChangedDeduction() throws Exception {
        Activity page = page();
        UniversalCouponsIntent coupons = new UniversalCouponsIntent();
        coupons.onAttach(page);
        coupons.getJsFunctions().get("selectedCoupon").onCallBack("selectedCoupon", new JSONObject("{\"coupon_id\":\"c5\"}"));
        assertEquals("c5", shadowOf(page).getResultIntent().getStringExtra("para_coupons_select"));
        assertTrue(page.isFinishing());

        Activity other = page();
        coupons.onAttach(other);
        String deduction = "{\"deduction_id\":\"d1\",\"type\":5,\"canceled\":false}";
        coupons.getJsFunctions().get("selectDeduction").onCallBack("selectDeduction", new JSONObject(deduction));
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        assertEquals("d1", new JSONObject(shadowOf(other).getResultIntent().getStringExtra("param_change_dachejin"))
                .getString("deduction_id"));
    }

    @Test
    public void theEnterprisePageClosesOnceTheReasonIsChosen() {
        Activity page = page();
        UniversalEnterprisePayIntent enterprise = new UniversalEnterprisePayIntent();
        enterprise.onAttach(page);
        enterprise.getJsFunctions().get("rearUseCarReasonBack").onCallBack("rearUseCarReasonBack", null);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBankPageClosesPaidOrFailedAndStaysOpenWhilePaying() throws Exception {
        BankPayIntent bank = new BankPayIntent();
        Activity paying = page();
        bank.onAttach(paying);
        bank.getJsFunctions().get("initCmbSignNetPay").onCallBack("initCmbSignNetPay", new JSONObject("{\"pay_status\":\"0\"}"));
        assertFalse(paying.isFinishing());

        Activity paid = page();
        bank.onAttach(paid);
        bank.getJsFunctions().get("initCmbSignNetPay").onCallBack("initCmbSignNetPay", new JSONObject("{\"pay_status\":\"1\"}"));
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());

        Activity failed = page();
        bank.onAttach(failed);
        bank.getJsFunctions().get("initCmbSignNetPay").onCallBack("initCmbSignNetPay", new JSONObject("{\"pay_status\":\"2\"}"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
        assertEquals("2", shadowOf(failed).getResultIntent().getStringExtra("pay_status"));
    }

    @Test
    public void theUniversalAndWalletPagesOpenThePayProxyPage() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent page : new Intent[]{new UniversalCouponsIntent(), new WalletWebActivityIntent()}) {
            ResolveInfo found = app.getPackageManager().resolveActivity(page, 0);
            assertEquals(WebProxyActivity.class.getName(), found.activityInfo.name);
        }
    }

    @Test
    public void theCashierStartKeepsTheAppAndTheDeferredTaskInstallsTheBundles() {
        Application app = RuntimeEnvironment.getApplication();
        CommonCashierUtil.setAppContext(null);
        new CashierApplication().onCreate(app);
        assertSame(app, CommonCashierUtil.getAppContext());

        CashierDeferTask task = new CashierDeferTask();
        assertTrue(task.afterInit(task.init(task.beforeInit(app))));
        assertEquals("JsBundles.cashier/newcashier", Mait.getApp("678591").getAssetsDir());
    }

    @Test
    public void theTestToolOpensTheSettingsWhoseSwitchesAreKept() {
        Application app = RuntimeEnvironment.getApplication();
        new TestEnvTool().openTool(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CashierTestConfigActivity.class.getName(), started.getComponent().getClassName());

        CashierTestConfigActivity settings = Robolectric.buildActivity(CashierTestConfigActivity.class, started).setup().get();
        ViewGroup content = settings.findViewById(android.R.id.content);
        Switch maitTest = (Switch) ((LinearLayout) content.getChildAt(0)).getChildAt(0);
        maitTest.setChecked(true);
        assertTrue(PaySharedPreferencesUtil.getPrefBoolean(settings, "sp_key_mait_test", false));
        maitTest.setChecked(false);
        assertFalse(PaySharedPreferencesUtil.getPrefBoolean(settings, "sp_key_mait_test", true));
    }
}
