package com.didi.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Hummer cashier view: the pay result broadcast reaches the pay listener. */
@RunWith(RobolectricTestRunner.class)
public class HummerPayViewTest {

    @Test
    public void aPayResultWithoutDataReachesTheListenerAsUnknown() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        HummerPayView view = new HummerPayView(page, "", "");
        List<Integer> codes = new ArrayList<>();
        PayListener saved = HummerPayView.payListener;
        HummerPayView.payListener = (code, msg, data) -> codes.add(code);
        try {
            view.payResultReceiver.onReceive(page, new Intent(HummerPayView.ACTION_PAY_RESULT));
        } finally {
            HummerPayView.payListener = saved;
        }
        assertEquals(List.of(-1), codes);
    }
}
