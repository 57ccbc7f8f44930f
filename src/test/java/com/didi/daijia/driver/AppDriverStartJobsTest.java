package com.didi.daijia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.widget.ArrayAdapter;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.module.phone.CallStateListener;
import com.didi.alvilix.driver.base.module.phone.PhoneStateMonitor;
import com.didi.alvilix.driver.base.utils.ValidUtils;
import com.didi.alvilix.driver.module.http.carrot.CarrotInit;
import com.didi.alvilix.driver.module.monitor.MonitorManager;
import com.didi.alvilix.driver.module.safedrive.SafeDriveTracker;
import com.didi.alvilix.driver.web.DJWebFusionAct;
import com.didi.daijia.driver.component.gohome.view.PushableAutoCompleteTextView;
import com.didi.daijia.driver.ui.activity.PaymentActivity;
import com.didiglobal.carrot.CarrotParam;
import com.didichuxing.tracklib.BizInfo;
import com.didichuxing.tracklib.BizManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

/** Jobs of the program's start: the network layer, monitors, recharge and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class AppDriverStartJobsTest {

    @Test
    public void carrotGetsTheAppsUrlRules() {
        Application app = RuntimeEnvironment.getApplication();
        CarrotParam param = CarrotInit.newParam(app);
        assertSame(app, param.getContext());
        HttpUrl url = HttpUrl.get("https://api.example/gulfstream/driver");
        // Until the toggle's lists load, every url carries business info and none a call id.
        assertTrue(param.shouldTrack(url));
        assertFalse(param.shouldDrop(url));
        assertFalse(param.getDnsInput().isHttpDnsEnabled());
    }

    @Test
    public void theCallStateMonitorStartsAfterLogin() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseApplication().onCreate(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        final List<String> heard = new ArrayList<>();
        PhoneStateMonitor.getInstance().registerCallStateListener(new CallStateListener() {
            @Override
            public void onCallHookOff(String number) {
                heard.add("off");
            }

            @Override
            public void onCallHungUp() {
                heard.add("idle");
            }

            @Override
            public void onNewCallRinging(String phoneNum) {
                heard.add("ring");
            }
        });
        MonitorManager.init(app);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        assertTrue(heard.contains("ring"));
    }

    @Test
    public void safeDriveSamplingFollowsTheDriverStateAfterLogin() {
        SafeDriveTracker.getInstance().init(RuntimeEnvironment.getApplication());
        BizInfo biz = BizManager.getInstance().getBizInfo(261);
        assertEquals(261, biz.getDriverInfo().getBizType());
        SafeDriveTracker.getInstance().onDriverStateChanged(4);
        assertTrue(biz.isTracking());
        SafeDriveTracker.getInstance().onDriverStateChanged(0);
        assertFalse(biz.isTracking());
    }

    @Test
    public void rechargePageShowsTheBalanceAndClosesOncePaid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra(PaymentActivity.EXTRA_BALANCE, 1234L);
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        assertEquals("12.34", page.balanceText.getText().toString());
        page.amountEdit.setText("20");
        page.payHandler.handleMessage(page.payHandler.obtainMessage(PaymentActivity.MSG_PAY_RESULT,
                "resultStatus={8000};memo={}"));
        assertFalse(page.isFinishing());
        page.payHandler.handleMessage(page.payHandler.obtainMessage(PaymentActivity.MSG_PAY_RESULT,
                "resultStatus={9000};memo={}"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void startingTheDriveAsksForGpsWhileItIsOff() {
        new BaseApplication().onCreate(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationManager lm = activity.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(ValidUtils.checkLocationServices(activity.getFragmentManager(), R.string.dialog_open_gps_for_next));
        activity.getFragmentManager().executePendingTransactions();
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(ValidUtils.checkLocationServices(activity.getFragmentManager(), R.string.dialog_open_gps_for_next));
    }

    @Test
    public void goHomeSearchBoxShowsHistoryUntilSomethingIsTyped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushableAutoCompleteTextView box = new PushableAutoCompleteTextView(activity);
        ArrayAdapter<String> history = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("Home"));
        ArrayAdapter<String> suggestions = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("Home Street"));
        box.setHintAdapter(history);
        box.setSuggestAdapter(suggestions);
        assertSame(history, box.getAdapter());
        box.setText("Ho");
        assertSame(suggestions, box.getAdapter());
        box.setText("");
        assertSame(history, box.getAdapter());
    }

    @Test
    public void aFusionPageHandsTheBackKeyToItsPageOnceBound() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DJWebFusionAct.class)
                .putExtra(DJWebFusionAct.EXTRA_URL, "https://page.example/index.html");
        DJWebFusionAct page = Robolectric.buildActivity(DJWebFusionAct.class, intent).setup().get();
        final int[] calls = {0};
        page.bindBackClickCallback(args -> calls[0]++);
        page.onBackPressed();
        assertEquals(1, calls[0]);
        assertFalse(page.isFinishing());
        page.bindBackClickCallback(null);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
