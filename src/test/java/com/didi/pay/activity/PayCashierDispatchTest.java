package com.didi.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.didi.universal.pay.sdk.model.UniversalPayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cashier's entry page: it reads the host's params and opens the Hummer page of the order's kind. */
@RunWith(RobolectricTestRunner.class)
public class PayCashierDispatchTest {

    private UniversalDispatchActivity dispatch(Object params) {
        Intent intent = new Intent().putExtra("universal_pay_params", (java.io.Serializable) params);
        return Robolectric.buildActivity(UniversalDispatchActivity.class, intent).create().get();
    }

    @Test
    public void paramsAsJsonOpenTheTripOrPrepayPage() {
        UniversalDispatchActivity trip = dispatch("{\"isTrip\":true,\"oid\":\"o1\"}");
        assertEquals("o1", trip.payParams.oid);
        trip.launchPayFlow();
        assertEquals(HummerPayActivity.class.getName(),
                shadowOf(trip).getNextStartedActivity().getComponent().getClassName());

        UniversalPayParams prepay = new UniversalPayParams();
        prepay.isPrepay = true;
        prepay.isTrip = true;
        UniversalDispatchActivity pre = dispatch(prepay);
        pre.launchPayFlow();
        assertEquals(HummerPrepayActivity.class.getName(),
                shadowOf(pre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOpenedHummerPageShowsItsPanel() {
        UniversalDispatchActivity trip = dispatch("{\"isTrip\":true,\"oid\":\"o1\"}");
        trip.launchPayFlow();
        Intent opened = shadowOf(trip).getNextStartedActivity();
        HummerPayActivity page = Robolectric.buildActivity(HummerPayActivity.class, opened).setup().get();
        assertFalse(page.isFinishing());
        assertSame(page.hummerView, page.contentContainer.getChildAt(0));
        assertEquals("o1", page.payParam.orderID);
    }

    @Test
    public void noParamsEndsThePage() {
        assertTrue(dispatch(null).isFinishing());
    }
}
