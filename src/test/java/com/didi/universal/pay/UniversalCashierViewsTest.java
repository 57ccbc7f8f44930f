package com.didi.universal.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.universal.pay.biz.model.UniversalPayItemModel;
import com.didi.universal.pay.biz.util.UniversalNumberUtil;
import com.didi.universal.pay.onecar.R;
import com.didi.universal.pay.onecar.manager.DDPushManager;
import com.didi.universal.pay.onecar.view.UniversalPayMethodView;
import com.didi.universal.pay.onecar.view.listener.UniversalGoodsListener;
import com.didi.universal.pay.onecar.view.onecar.UniversalPayBillItem;
import com.didi.universal.pay.onecar.view.onecar.UniversalPayBillView;
import com.didi.universal.pay.onecar.view.onecar.UniversalPayExpandView;
import com.didi.universal.pay.onecar.view.onecar.UniversalPayGoodsView;
import com.didi.universal.pay.sdk.method.model.FeeDetail;
import com.didi.universal.pay.sdk.method.model.GoodList;
import com.didi.universal.pay.sdk.method.model.PayBillDetail;
import com.didi.universal.pay.sdk.method.model.PushMessage;
import com.didi.universal.pay.sdk.method.proto.UnifiedCashierMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
        assertEquals("1,234.50", UniversalNumberUtil.findAmount("Pay 1,234.50 yuan"));
        assertEquals(null, UniversalNumberUtil.findAmount("Pay now"));
        UniversalNumberUtil text = new UniversalNumberUtil("Pay 12 yuan");
        text.enlargeAmount(3f);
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

    @Test
    public void aMissingPayMethodIsPassedOverWhenAnotherIsPrepared() {
        UniversalPayMethodView view = new UniversalPayMethodView(RuntimeEnvironment.getApplication());
        view.setItems(Arrays.asList(null, method(128, "Alipay", 2)));
        assertFalse(view.hasHiddenItem());
        view.setLoadingItem(1);
        assertEquals(View.VISIBLE, view.getChildAt(1).findViewById(R.id.universal_outside_paymthod_loading).getVisibility());
    }

    @Test
    public void theGoodsOfferLinksWithItsEntranceAndReportsItsChoice() {
        UniversalPayGoodsView view = new UniversalPayGoodsView(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        view.setGoodsListener(new UniversalGoodsListener() {
            @Override
            public void onGoodsChanged(GoodList goods) {
                events.add("open " + goods.goods_url);
            }

            @Override
            public void onGoodsSelected(GoodList goods) {
                events.add("select");
            }
        });
        GoodList goods = new GoodList();
        goods.goods_name = "Ride pack";
        goods.goods_url = "https://pack.test/p?id=1";
        goods.price = "9.9";
        view.bindGoods(goods);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.universal_pay_goods_container_right).getVisibility());
        view.findViewById(R.id.universal_pay_goods_name).performClick();
        view.findViewById(R.id.universal_pay_goods_select).performClick();
        assertEquals(List.of("open https://pack.test/p?id=1&entrance=3", "select"), events);
    }

    @Test
    public void aCashierPushReachesTheRegisteredPageAsABroadcast() {
        Context app = RuntimeEnvironment.getApplication();
        List<PushMessage> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add((PushMessage) intent.getSerializableExtra("universalpaypushmanager_extra_pay_push_message"));
            }
        }, new IntentFilter("universalpaypushmanager_action_pay_push_message"));
        DDPushManager.getInstance().registerPushListener(app, "payment");
        DPushBody body = new DPushBody();
        body.setData(new UnifiedCashierMessage.Builder().code(2).oid("o1").build().toByteArray());
        DPushManager.getInstance().dispatcherPush("tencent", body, "2304");
        ShadowLooper.idleMainLooper();
        DDPushManager.getInstance().unregisterPushListener("payment");
        assertEquals(2, got.get(0).code);
        assertEquals("o1", got.get(0).oid);
        assertEquals("", got.get(0).msg);
    }
}
