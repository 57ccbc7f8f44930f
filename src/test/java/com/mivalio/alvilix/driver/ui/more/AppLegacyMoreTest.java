package com.mivalio.alvilix.driver.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.logic.home.model.DriverStatistics;
import com.mivalio.alvilix.driver.ui.home.v5.DataCenterActivity;
import com.mivalio.alvilix.driver.ui.support.QRScannerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The older version's more, payment and data pages. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacyMoreTest {

    /** The pages a test opened: closed after it, so that none stays on the bus for a later test. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private <T extends Activity> T open(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private static Intent intent(Class<?> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page);
    }

    @Test
    public void theMorePagesBarButtonsOpenTheScannerAndTheSettings() {
        MoreActivity more = open(MoreActivity.class, intent(MoreActivity.class));
        ViewGroup bar = more.findViewById(R.id.tool_bar);
        TextView scan = findText(bar, more.getString(R.string.legacy_more_scan_qr));
        TextView settings = findText(bar, more.getString(R.string.legacy_more_settings));

        scan.performClick();
        assertEquals(QRScannerActivity.class.getName(),
                shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settings.performClick();
        assertEquals(AppConstants.SETTINGS_PAGE_URL,
                shadowOf(more).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void alipaysAnswerClosesThePageOnlyWhenPaid() {
        PaymentActivity payment = open(PaymentActivity.class,
                intent(PaymentActivity.class).putExtra(PaymentActivity.EXTRA_BALANCE, 12345L));
        assertEquals("123.45", ((TextView) payment.findViewById(R.id.text_balance)).getText().toString());

        payment.findViewById(R.id.btn_confirm).performClick();
        assertEquals(payment.getString(R.string.payment_empty_toast), ((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(R.id.toast_txt)).getText().toString());

        payment.amountInput.setText("12.5");
        payment.mHandler.handleMessage(Message.obtain(payment.mHandler, PaymentHandler.MSG_PAY_RESULT,
                "resultStatus={8000};memo={};result={}"));
        assertFalse(payment.isFinishing());
        payment.mHandler.handleMessage(Message.obtain(payment.mHandler, PaymentHandler.MSG_PAY_RESULT,
                "resultStatus={9000};memo={};result={}"));
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        assertTrue(payment.isFinishing());
    }

    @Test
    public void theDataPageShowsTheOnlineTimeInHoursAndMinutesAndOpensAnItemsPage() {
        DriverStatistics statistics = new DriverStatistics();
        statistics.onlineTime = 5430;
        statistics.exp = 7;
        DataCenterActivity data = open(DataCenterActivity.class,
                intent(DataCenterActivity.class).putExtra("extra_data", statistics));
        ViewGroup time = data.findViewById(R.id.home_data_header_time);
        assertEquals("1", ((TextView) time.findViewById(R.id.data_header_item_value1)).getText().toString());
        assertEquals("30", ((TextView) time.findViewById(R.id.data_header_item_value2)).getText().toString());

        data.findViewById(R.id.data_center_experience).performClick();
        assertEquals(AppConstants.EXPERIENCE_PAGE_URL,
                shadowOf(data).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));
    }

    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView
                    && text.contentEquals(((TextView) group.getChildAt(i)).getText())) {
                return (TextView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                TextView found = findText((ViewGroup) group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
