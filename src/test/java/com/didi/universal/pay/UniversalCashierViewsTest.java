package com.didi.universal.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.didi.universal.pay.biz.model.UniversalPayItemModel;
import com.didi.universal.pay.biz.util.UniversalNumberUtil;
import com.didi.universal.pay.onecar.R;
import com.didi.universal.pay.onecar.view.UniversalPayMethodView;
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

/** The universal cashier's views: the bill (folded after three lines), amounts in texts, the pay methods. */
@RunWith(RobolectricTestRunner.class)
public class UniversalCashierViewsTest {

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

    private static UniversalPayItemModel method(int id, String name, int state) {
        UniversalPayItemModel item = new UniversalPayItemModel();
        item.id = id;
        item.name = name;
        item.setState(state);
        return item;
    }

    @Test
    public void payMethodsShowTheirStateAndOnlyOneIsPreparedAtATime() {
        UniversalPayMethodView view = new UniversalPayMethodView(RuntimeEnvironment.getApplication());
        List<Object> taps = new ArrayList<>();
        view.setOnPayMethodClickListener((tab, item) -> taps.add(item.name));
        UniversalPayItemModel wechat = method(127, "WeChat", 1);
        view.setItems(List.of(wechat, method(128, "Alipay", 2), method(121, "Company", 0)));

        assertTrue(view.getChildAt(0).findViewById(R.id.universal_outside_paymthod_checkbox).isSelected());
        assertEquals(0.4f, view.getChildAt(2).getAlpha(), 0.001f);
        view.getChildAt(1).performClick();
        assertEquals(List.of("Alipay"), taps);

        view.setLoadingItem(1);
        assertEquals(View.VISIBLE, view.getChildAt(1).findViewById(R.id.universal_outside_paymthod_loading).getVisibility());
        assertEquals(2, wechat.getState());
        view.setLoadingItem(0);
        assertEquals(View.GONE, view.getChildAt(0).findViewById(R.id.universal_outside_paymthod_loading).getVisibility());
    }
}
