package com.didi.universal.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.didi.universal.pay.biz.util.UniversalNumberUtil;
import com.didi.universal.pay.onecar.view.onecar.UniversalPayBillItem;
import com.didi.universal.pay.onecar.view.onecar.UniversalPayBillView;
import com.didi.universal.pay.onecar.view.onecar.UniversalPayExpandView;
import com.didi.universal.pay.sdk.method.model.FeeDetail;
import com.didi.universal.pay.sdk.method.model.PayBillDetail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The universal cashier's bill: its lines, folded after three, and the amounts in its texts. */
@RunWith(RobolectricTestRunner.class)
public class UniversalBillTest {

    private static FeeDetail fee(String label, String value) {
        FeeDetail fee = new FeeDetail();
        fee.feeLabel = label;
        fee.feeValue = value;
        return fee;
    }

    private static int count(UniversalPayBillView view, Class<?> type) {
        int n = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (type.isInstance(view.getChildAt(i))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void billShowsItsNoteAndFoldsLinesAfterTheThirdUntilMoreIsTapped() {
        UniversalPayBillView view = new UniversalPayBillView(RuntimeEnvironment.getApplication());
        PayBillDetail bill = new PayBillDetail();
        bill.topExplain = "Fare estimate";
        bill.feeDetailList = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            bill.feeDetailList.add(fee("Fee " + i, i + ".00"));
        }
        view.setBillDetail(bill);

        assertEquals("Fare estimate", ((TextView) view.getChildAt(0)).getText().toString());
        assertEquals(3, count(view, UniversalPayBillItem.class));
        UniversalPayExpandView more = (UniversalPayExpandView) view.getChildAt(4);
        more.performClick();
        assertEquals(5, count(view, UniversalPayBillItem.class));
    }

    @Test
    public void amountInATextIsFoundAndCanBeEnlarged() {
        assertEquals("1,234.50", UniversalNumberUtil.p("Pay 1,234.50 yuan"));
        assertEquals(null, UniversalNumberUtil.p("Pay now"));
        UniversalNumberUtil text = new UniversalNumberUtil("Pay 12 yuan");
        text.C(3f);
        List<Object> spans = List.of(text.getSpans(0, text.length(), Object.class));
        assertEquals(1, spans.size());
        assertEquals(4, text.getSpanStart(spans.get(0)));
        assertTrue(text.getSpanEnd(spans.get(0)) == 6);
    }
}
