package com.mivalio.alvilix.driver.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.alvilix.driver.base.module.http.response.ServerTimeResponse;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.logic.seccall.SecCallManager;
import com.mivalio.alvilix.driver.ui.order.model.PhoneItem;
import com.mivalio.alvilix.driver.ui.support.RightOption;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.bridge.manager.http.driver.response.OrderBillingDetail;
import com.mivalio.alvilix.driver.bridge.manager.http.driver.response.base.FeeItem;
import com.mivalio.alvilix.driver.ui.order.common.OrderBillingView;
import com.mivalio.alvilix.driver.ui.order.model.PlatformPaidItem;
import com.mivalio.alvilix.driver.ui.order.model.FeeDetailItem;
import com.mivalio.alvilix.driver.ui.widget.viewcontroller.FeeDetailListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older version's order panels: the time left to an order's start, and the fee list. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacyOrderPanelsTest {

    private static final long START = 1_700_000_000_000L;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefGlobal.init(activity.getApplication(), "valet");
        PrefGlobal.clear();
    }

    private TimePanelInfoView panel(Order order, int mode) {
        TimePanelInfoView view = new TimePanelInfoView(activity, null);
        view.bindOrder(order, mode);
        return view;
    }

    private static Order order(int type) {
        Order order = new Order();
        order.type = type;
        order.startTime = START;
        return order;
    }

    private static String left(TimePanelInfoView view) {
        return ((TextView) view.findViewById(R.id.tv_left_time_msg)).getText().toString();
    }

    @Test
    public void serverTimeStartsTheMinuteCountdownToTheOrderStart() {
        TimePanelInfoView view = panel(order(1), 0);
        ServerTimeResponse time = new ServerTimeResponse();
        time.time = START - 5 * 60_000L;
        new ServerTimeCallback(view).onHttpSuccess(time);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("还剩5分钟", left(view));
        Spanned text = (Spanned) ((TextView) view.findViewById(R.id.tv_left_time_msg)).getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(2, text.getSpanStart(span));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("还剩4分钟", left(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("已超时1分钟", left(view));
        view.stopUpdating();
    }

    @Test
    public void leftTimeRoundsUpAndSplitsHours() {
        TimePanelInfoView view = panel(order(1), 0);
        ServerTimeResponse time = new ServerTimeResponse();
        time.time = START - 125 * 60_000L + 1;
        new ServerTimeCallback(view).onHttpSuccess(time);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("还剩2小时5分钟", left(view));
        view.stopUpdating();
    }

    @Test
    public void savedArrivalIsOnTimeOnlyBeforeTheStart() {
        PrefGlobal.putLong("KEY_SP_NOR_PRE_ORDER_ARRIVED_TIME", START - 1);
        assertEquals("准时到达", left(panel(order(1), 1)));
        PrefGlobal.putLong("KEY_SP_NOR_PRE_ORDER_ARRIVED_TIME", START);
        assertEquals("已超时0分钟", left(panel(order(1), 1)));
        PrefGlobal.putLong("KEY_SP_NOR_PRE_ORDER_ARRIVED_TIME", START + 61_000L);
        assertEquals("已超时2分钟", left(panel(order(1), 1)));
    }

    @Test
    public void anOrderOfAnotherTypeHidesThePanel() {
        TimePanelInfoView view = panel(order(2), 1);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void feeListShowsEachFeeThenTheTotal() {
        FeeDetailListView list = new FeeDetailListView(activity);
        activity.setContentView(list);
        list.setDetails(Arrays.asList(new FeeDetailItem("起步价", 39), new FeeDetailItem("等候费", 2.5)), 41.5);
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getItemCount());
        View total = recycler.getChildAt(2);
        assertEquals("合计", ((TextView) total.findViewById(R.id.tv_fee_name)).getText().toString());
        assertEquals("41.5元", ((TextView) total.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(total.getMinimumHeight() > 0);
    }

    private static FeeItem fee(int isEdit, double money) {
        FeeItem item = new FeeItem();
        item.isEdit = isEdit;
        item.money = money;
        item.label = "fee";
        return item;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void billSplitsTheTotalWithEditedFeesBetweenUserCompanyAndPlatform() {
        OrderBillingView view = new OrderBillingView(activity);
        final List<FeeItem> modified = new ArrayList<>();
        view.setOnModifyClickListener(modified::add);
        OrderBillingDetail bill = new OrderBillingDetail();
        bill.totalFee = 80;
        FeeItem extra = fee(1, 10);
        bill.feeItems = Arrays.asList(fee(0, 20), extra, fee(1, 5));
        bill.companyPaidFee = 30;
        bill.platformPaidFee = 20;
        PlatformPaidItem coupon = new PlatformPaidItem();
        coupon.label = "coupon";
        coupon.money = 20;
        bill.platformPaidItems = Arrays.asList(coupon);
        view.bind(new Order(), bill);

        assertEquals("95", text(view, R.id.tv_total_money));
        ViewGroup payers = view.findViewById(R.id.ll_payer_container);
        assertEquals(3, payers.getChildCount());
        assertEquals("45", text(payers.getChildAt(0), R.id.text_item_amount));
        assertEquals("30", text(payers.getChildAt(1), R.id.text_item_amount));
        View platform = payers.getChildAt(2);
        View details = platform.findViewById(R.id.layout_detail_container);
        platform.findViewById(R.id.text_item_name).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        platform.findViewById(R.id.text_item_name).performClick();
        assertEquals(View.GONE, details.getVisibility());

        // only the first editable fee is shown, and a tap hands it to be modified
        ViewGroup fees = view.findViewById(R.id.fee_item_container);
        assertEquals("10", text(fees.getChildAt(0), R.id.tv_money));
        ((View) fees.findViewById(R.id.tv_modify_fee).getParent()).performClick();
        assertSame(extra, modified.get(0));
    }

    @Test
    public void aFirstEditableFeeOfZeroOffersToAddOneAndThirdPartiesOverTheTotalLeaveUserZero() {
        OrderBillingView view = new OrderBillingView(activity);
        final List<FeeItem> modified = new ArrayList<>();
        view.setOnModifyClickListener(modified::add);
        OrderBillingDetail bill = new OrderBillingDetail();
        bill.totalFee = 100;
        bill.feeItems = Arrays.asList(fee(1, 0), fee(1, 20));
        bill.companyPaidFee = 30;
        bill.platformPaidFee = 100;
        view.bind(new Order(), bill);

        ViewGroup payers = view.findViewById(R.id.ll_payer_container);
        assertEquals("0", text(payers.getChildAt(0), R.id.text_item_amount));
        ViewGroup fees = view.findViewById(R.id.fee_item_container);
        assertEquals("添加额外费用", ((TextView) fees.getChildAt(0)).getText().toString());
        fees.getChildAt(0).performClick();
        assertNull(modified.get(0));
    }

    private static Order passengerOrder() {
        Order order = new Order();
        order.oid = 77;
        order.bizType = 1;
        order.passLevel = 2;
        order.passServedTimes = 1000;
        order.mob = "13812345678";
        order.vehicleInfo = "Audi A6";
        return order;
    }

    @Test
    public void infoPanelShowsTheOrdersPassengerWithUpToTwoRemarksAndItsOption() {
        App.start(activity.getApplication());
        Order order = passengerOrder();
        order.orderTagTypeExt0 = 0x20000;
        InfoPanelView panel = new InfoPanelView(activity);
        panel.setPanelData(InfoPanelView.PanelData.fromOrder(order));
        assertEquals("Audi A6" + activity.getString(R.string.panel_vehicle_tag), text(panel, R.id.text_title));
        assertEquals(activity.getString(R.string.tv_passenger_use_dajia_times_more_than_999), text(panel, R.id.text_content));
        assertEquals(activity.getString(R.string.panel_phone_num, "5678"), text(panel, R.id.text_remark));
        assertEquals(activity.getString(R.string.panel_driver_specified), text(panel, R.id.text_remark2));
        assertEquals(View.GONE, panel.findViewById(R.id.text_option).getVisibility());

        // the protected number's four digits win over the number; the hidden-phone tag drops it
        order.magicMob = "0042";
        order.orderTagTypeExt0 = 0;
        assertEquals(activity.getString(R.string.panel_phone_num, "0042"),
                InfoPanelView.PanelData.fromOrder(order).remarks.get(0));
        order.orderTagTypeExt0 = 134217728;
        assertTrue(InfoPanelView.PanelData.fromOrder(order).remarks.isEmpty());

        final int[] taps = {0};
        RightOption option = new RightOption();
        option.text = "Navigate";
        option.listener = v -> taps[0]++;
        panel.setOption(option);
        View optionView = panel.findViewById(R.id.text_option);
        assertEquals(View.VISIBLE, optionView.getVisibility());
        optionView.performClick();
        assertEquals(1, taps[0]);
    }

    @Test
    public void theHiddenPhoneTagHidesThePhoneBesideOtherTags() {
        App.start(activity.getApplication());
        Order order = passengerOrder();
        order.orderTagTypeExt0 = 134217728 | 0x20000;
        assertEquals(Arrays.asList(activity.getString(R.string.panel_driver_specified)),
                InfoPanelView.PanelData.fromOrder(order).remarks);
    }

    @Test
    public void agencyTargetWithoutAValidEndShowsTheUnknownTarget() {
        App.start(activity.getApplication());
        Order order = passengerOrder();
        order.endPOIName = "Airport";
        InfoPanelView.PanelData data = InfoPanelView.PanelData.fromAgencyTarget(order);
        assertEquals(activity.getString(R.string.tv_order_agency_target), data.title);
        order.endLat = 39.9;
        order.endLng = 116.4;
        order.endAddress = "T3";
        data = InfoPanelView.PanelData.fromAgencyTarget(order);
        assertEquals("Airport", data.title);
        assertEquals("T3", data.text);
    }

    @Test
    public void passwordPanelTitlesLogisticsOrdersAndMergeKeepsWhatItHas() {
        App.start(activity.getApplication());
        Order order = passengerOrder();
        order.bizType = 7;
        order.vehicleNum = "A12345";
        PasswordPanelView panel = new PasswordPanelView(activity);
        panel.setPanelData(PasswordPanelView.PanelData.fromOrder(order));
        assertEquals(activity.getString(R.string.panel_logistics), text(panel, R.id.text_title));
        assertEquals("A12345", text(panel, R.id.text_plate_num));
        assertEquals(View.GONE, panel.findViewById(R.id.text_password).getVisibility());
        panel.setPasswordStr("4321");
        assertEquals("4321", text(panel, R.id.text_password));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.text_password).getVisibility());

        PasswordPanelView.PanelData other = new PasswordPanelView.PanelData();
        other.title = "other";
        other.plateNum = "B1";
        panel.mergePanelData(other);
        assertEquals("A12345", text(panel, R.id.text_plate_num));
    }

    private Intent nextStarted() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void phoneButtonCallsTheSecuredNumberOrTheOneNumberOrOffersTheirList() {
        PhoneButton button = new PhoneButton(activity);
        SecCallManager.CallOrder call = new SecCallManager.CallOrder();
        call.oid = 5;
        call.orderFlagType = 1;
        call.mob = "13800000000";
        button.setCallData(activity, call);
        assertTrue(button.isSecCallEnabled());
        assertTrue(button.isActivated());
        button.performClick();
        assertEquals("tel:13800000000", nextStarted().getData().toString());

        call.orderFlagType = 0;
        call.orderTagType = 134217728;
        call.mob = "13900000000";
        button.setCallData(activity, call);
        assertFalse(button.isSecCallEnabled());
        assertFalse(button.isActivated());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
        assertEquals("tel:13900000000", nextStarted().getData().toString());

        PhoneItem one = new PhoneItem();
        one.phone = "110";
        button.setPhoneNumbers(Arrays.asList(one));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
        assertEquals("tel:110", nextStarted().getData().toString());

        PhoneItem two = new PhoneItem();
        two.phone = "120";
        two.label = "Ambulance";
        button.setPhoneNumbers(Arrays.asList(one, two));
        activity.setContentView(button);
        button.performClick();
        assertNull(nextStarted());
    }

    @Test
    public void passengerReminderShowsOnceAndATapKeepsItHiddenForTheOrder() {
        App.start(activity.getApplication());
        Order order = passengerOrder();
        order.orderTagTypeExt0 = 0x2;
        PassengerInfoView view = new PassengerInfoView(activity, null);
        view.bindOrder(order, "md5");
        View reminder = view.findViewById(R.id.new_reminder);
        assertEquals(View.VISIBLE, reminder.getVisibility());
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        assertEquals(View.INVISIBLE, reminder.getVisibility());
        assertTrue(nextStarted().getStringExtra("ARG_URL").contains("oid=md5"));
        view.bindOrder(order, "md5");
        assertEquals(View.INVISIBLE, reminder.getVisibility());

        order.bizType = 8;
        view.bindOrder(order, "md5");
        assertEquals(View.GONE, view.getVisibility());
    }
}
