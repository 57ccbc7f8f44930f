package com.mivalio.alvilix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.mivalio.alvilix.driver.im.IMEntrance;
import com.mivalio.alvilix.driver.im.IMEntranceView;
import com.mivalio.alvilix.driver.logic.home.model.ActivityInfo;
import com.mivalio.alvilix.driver.logic.home.model.DriverStatistics;
import com.mivalio.alvilix.driver.logic.home.model.WeeklyTaskInfo;
import com.mivalio.alvilix.driver.ui.home.card.ActivityCardView;
import com.mivalio.alvilix.driver.ui.home.card.StatSummaryView;
import com.mivalio.alvilix.driver.ui.home.card.WeeklyTaskCardView;
import com.mivalio.alvilix.driver.ui.home.v5.card.BannerCardView;
import com.mivalio.alvilix.driver.ui.home.v5.card.StatisticsCardView;
import com.mivalio.alvilix.driver.ui.home.v5.widget.DataCenterHeaderView;
import com.mivalio.alvilix.driver.ui.home.v5.widget.MapRefreshButton;
import com.mivalio.alvilix.driver.ui.home.v5.widget.QueueInfoTopView;
import com.mivalio.alvilix.driver.bridge.manager.http.queue.model.QueueInfo;
import com.mivalio.alvilix.driver.ui.order.VibrateAndAudioDelegate;
import com.mivalio.alvilix.driver.ui.order.model.ImageBody;
import com.mivalio.alvilix.driver.ui.order.model.ImageModule;
import com.mivalio.alvilix.driver.ui.support.countdown.CountDownButton;
import com.mivalio.alvilix.driver.ui.widget.LoadingLayerView;
import com.mivalio.alvilix.driver.ui.widget.NumItemView;
import com.mivalio.alvilix.driver.ui.widget.TabLayout;
import com.mivalio.alvilix.driver.ui.info.InfoActivityBridge;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.ui.order.common.RecordFormItem;
import com.mivalio.alvilix.driver.ui.widget.ToolBar;
import com.mivalio.alvilix.driver.ui.widget.wheelview.WheelOption;
import com.mivalio.alvilix.driver.ui.widget.TopMsgView;
import com.mivalio.alvilix.driver.ui.widget.UnlockBar;
import com.mivalio.alvilix.driver.util.ToastUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.lucode.hackware.magicindicator.MagicIndicator;
import androidx.viewpager.widget.ViewPager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older version's widgets and the helpers they run on. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacyWidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefGlobal.init(RuntimeEnvironment.getApplication(), "valet");
        PrefGlobal.clear();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void countDownButtonCountsBySecondThenShowsItsHint() {
        CountDownButton button = new CountDownButton(activity);
        button.configure("Send", "%ds");
        button.startCountdown(2);
        assertEquals("2s", button.getText().toString());
        idle(1000);
        assertEquals("1s", button.getText().toString());
        assertEquals(1, button.getCount());
        idle(1000);
        assertEquals("Send", button.getText().toString());

        // A disabled phase first, then the clickable count.
        button.startWithDisabledCount(1, 2, "wait %d");
        assertFalse(button.isEnabled());
        assertEquals("wait 1", button.getText().toString());
        idle(1000);
        assertTrue(button.isEnabled());
        assertEquals("2s", button.getText().toString());
    }

    @Test
    public void unlockBarUnlocksPastSeventyPercentAndSlidesBackOtherwise() {
        UnlockBar bar = new UnlockBar(activity);
        boolean[] unlocked = {false};
        bar.setOnUnlockListener(() -> unlocked[0] = true);
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 56);
        View thumb = bar.findViewById(R.id.float_background);

        drag(bar, 10, 60);
        assertFalse(unlocked[0]);
        assertEquals(50, ((FrameLayout.LayoutParams) thumb.getLayoutParams()).leftMargin);
        idle(400);
        assertEquals(0, ((FrameLayout.LayoutParams) thumb.getLayoutParams()).leftMargin);

        drag(bar, 10, 300);
        assertTrue(unlocked[0]);
    }

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 20, 0));
    }

    @Test
    public void imagesWaitingToBeSentAreKeptPerModuleAndSuffix() {
        ImageModule module = new ImageModule();
        module.module = 3;
        module.images = new ArrayList<>();
        ImageBody waiting = new ImageBody();
        waiting.localPath = "car_front.jpg";
        waiting.position = 0;
        ImageBody sent = new ImageBody();
        sent.localPath = "car_back.jpg";
        sent.url = "https://img.example/back.jpg";
        module.images.add(waiting);
        module.images.add(sent);
        module.saveLocalImagesToSp("u1");

        ImageModule restored = new ImageModule();
        restored.module = 3;
        restored.restoreLocalImagesFromSp("u1");
        assertEquals(1, restored.images.size());
        assertEquals("car_front.jpg", restored.images.get(0).localPath);

        restored.restoreLocalImagesFromSp("u2");
        assertNull("another suffix has its own key", restored.images);
    }

    @Test
    public void typedToastShowsItsIconInTheCentreAndEmptyTextShowsNothing() {
        ToastUtils.showWithType(activity, "Saved", ToastUtils.Type.SUCCESS);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertNotNull(toast.getView().findViewById(R.id.toast_img));
        assertEquals("Saved", ((TextView) toast.getView().findViewById(R.id.toast_txt)).getText().toString());

        ToastUtils.show(activity, "Plain");
        assertNull(ShadowToast.getLatestToast().getView().findViewById(R.id.toast_img));

        ToastUtils.show(activity, "");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void loadingLayerRetriesThroughItsCallbackOnly() {
        LoadingLayerView layer = new LoadingLayerView(activity);
        int[] retries = {0};
        layer.showFailure("Failed", new LoadingLayerView.RetryCallback() {
            @Override
            public void onRetry() {
                retries[0]++;
            }
        });
        assertEquals(View.VISIBLE, layer.findViewById(R.id.ll_btn).getVisibility());
        layer.findViewById(R.id.tv_retry).performClick();
        assertEquals(1, retries[0]);

        layer.showFailure("Failed again", null);
        assertEquals(View.GONE, layer.findViewById(R.id.ll_btn).getVisibility());
        layer.showLoading();
        assertEquals(View.GONE, layer.findViewById(R.id.tv_tips).getVisibility());
    }

    @Test
    public void homeCardsShowTheDaysFigures() {
        StatisticsCardView card = new StatisticsCardView(activity);
        DriverStatistics statistics = new DriverStatistics();
        statistics.money = 12.5;
        statistics.completedOrderNum = 7;
        statistics.exp = 5;
        card.setData(statistics);
        assertEquals("12.5", text(card, R.id.tv_income));
        assertEquals("7", text(card, R.id.tv_order_count));
        assertEquals("+5", text(card, R.id.tv_exp));
        card.setData(null);
        assertEquals("--", text(card, R.id.tv_income));

        StatSummaryView summary = new StatSummaryView(activity);
        summary.setValue("7");
        assertEquals("+7", text(summary, R.id.tv_value));
        summary.setValue("--");
        assertEquals("--", text(summary, R.id.tv_value));

        DataCenterHeaderView header = new DataCenterHeaderView(activity);
        header.setTime("3", "h");
        View time = header.findViewById(R.id.home_data_header_time);
        assertEquals("h", text(time, R.id.data_header_item_value2));
        header.setIncome("12");
        View income = header.findViewById(R.id.home_data_header_income);
        assertEquals(View.GONE, income.findViewById(R.id.data_header_item_value2).getVisibility());
    }

    @Test
    public void weeklyTaskCardShowsItsMarkupAndHidesWithoutSummary() {
        WeeklyTaskCardView card = new WeeklyTaskCardView(activity);
        card.bindTask(null, null);
        assertEquals(View.GONE, card.getVisibility());

        WeeklyTaskInfo task = new WeeklyTaskInfo();
        task.summary = "<b>5</b> orders left";
        int[] clicks = {0};
        card.bindTask(task, v -> clicks[0]++);
        assertEquals(View.VISIBLE, card.getVisibility());
        TextView summary = card.findViewById(R.id.tv_summary);
        assertEquals("5 orders left", summary.getText().toString());
        assertEquals(1, ((Spanned) summary.getText()).getSpans(0, 1, StyleSpan.class).length);
        card.findViewById(R.id.card_weekly_task).performClick();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void imEntranceShowsUnreadCountAndTellsItsListener() {
        IMEntranceView entrance = new IMEntranceView(activity);
        entrance.setUnreadCount(120);
        TextView badge = entrance.findViewById(R.id.oc_tv_im_entrance_msg);
        assertEquals("···", badge.getText().toString());
        entrance.setUnreadCount(0);
        assertEquals(View.GONE, badge.getVisibility());

        int[] clicks = {0};
        IMEntrance.OnClickedListener listener = () -> clicks[0]++;
        entrance.setOnIMEntranceClickedListener(listener);
        entrance.findViewById(R.id.oc_iv_im_entrance_icon).performClick();
        assertEquals(1, clicks[0]);
    }

    @Test
    @Config(application = DriverApplication.class)
    public void orderVibrationPlaysItsPatternAndStopsOnReset() {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        VibrateAndAudioDelegate delegate = new VibrateAndAudioDelegate();
        delegate.vibrate(VibrateAndAudioDelegate.VibratorMode.SHARE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(0, shadowOf(vibrator).getRepeat());
        delegate.reset();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void topMessageSlidesDownThenFoldsUpByItselfUnlessKept() {
        TopMsgView top = new TopMsgView(activity);
        activity.setContentView(top);
        List<String> states = new ArrayList<>();
        top.setOnStateChangeListener(new TopMsgView.StateListener() {
            @Override
            public void onStateExpanded() {
                states.add("expanded");
            }

            @Override
            public void onStateCollapsed() {
                states.add("collapsed");
            }
        });
        top.addOrUpdateMessage(TopMsgView.ID_ONE, "New order", TopMsgView.FLAG_NONE);
        idle(300);
        assertEquals(Arrays.asList("expanded"), states);
        idle(15000);
        assertEquals(Arrays.asList("expanded", "collapsed"), states);

        top.addOrUpdateMessage(TopMsgView.ID_TWO, "Keep me", TopMsgView.FLAG_KEEP);
        idle(16000);
        assertEquals(Arrays.asList("expanded", "collapsed", "expanded"), states);
        top.removeMessage(TopMsgView.ID_ONE);
        top.removeMessage(TopMsgView.ID_TWO);
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void topMessageGivesANewAutoMessageAnIdNoOtherMessageHolds() {
        TopMsgView top = new TopMsgView(activity);
        activity.setContentView(top);
        int first = top.addOrUpdateMessage(TopMsgView.ID_AUTO, "First", TopMsgView.FLAG_NONE);
        int second = top.addOrUpdateMessage(TopMsgView.ID_AUTO, "Second", TopMsgView.FLAG_NONE);
        top.removeMessage(first);
        int third = top.addOrUpdateMessage(TopMsgView.ID_AUTO, "Third", TopMsgView.FLAG_NONE);
        top.removeMessage(second);
        top.removeMessage(third);
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void numItemShowsMinutesUpToAnHourThenHoursAndMinutes() {
        NumItemView item = new NumItemView(activity, null);
        item.setTime(3540);
        assertEquals("59", text(item, R.id.text_content));
        assertEquals("分钟", text(item, R.id.text_unit));
        item.setTime(3900);
        assertEquals("1小时5分钟", text(item, R.id.text_content));
        assertEquals(View.GONE, item.findViewById(R.id.text_unit).getVisibility());
        item.setAmount(12.5, "元");
        assertEquals("12.5", text(item, R.id.text_content));
    }

    @Test
    public void mapRefreshTakesOneClickPerSecondAndNoneWhileSpinning() {
        MapRefreshButton button = new MapRefreshButton(activity);
        int[] requests = {0};
        int[] starts = {0};
        button.setRefreshListener(new MapRefreshButton.RefreshListener() {
            @Override
            public void onRotateStart() {
                starts[0]++;
            }

            @Override
            public void onRefreshRequested() {
                requests[0]++;
            }
        });
        button.performClick();
        button.performClick();
        assertEquals(1, requests[0]);

        button.startRotate(true);
        assertEquals(1, starts[0]);
        idle(1000);
        button.startRotate(false);
        button.performClick();
        assertEquals("a click while the icon spins is dropped", 1, requests[0]);
        idle(1000);
        button.performClick();
        assertEquals(2, requests[0]);
    }

    @Test
    public void tabLayoutMovesTheSelectionAndTellsItsListener() {
        TabLayout tabs = new TabLayout(activity);
        tabs.addView(new TextView(activity));
        tabs.addView(new TextView(activity));
        List<Integer> selected = new ArrayList<>();
        tabs.setOnTabSelected(selected::add);
        tabs.selectTab(1);
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        assertEquals(Arrays.asList(1), selected);
    }

    /** Receives the bridges posted on the legacy event bus. */
    public static class BridgeReceiver {
        final List<InfoActivityBridge> received = new ArrayList<>();

        public void onEventMainThread(InfoActivityBridge bridge) {
            received.add(bridge);
        }
    }

    @Test
    public void closingAnInfoBridgeTellsTheScreenHoldingIt() {
        BridgeReceiver receiver = new BridgeReceiver();
        EventBusHelper.register(receiver);
        try {
            EventBusHelper.register(receiver);
            InfoActivityBridge bridge = new InfoActivityBridge();
            assertTrue(bridge.isAlive());
            bridge.close();
            assertEquals(1, receiver.received.size());
            assertEquals(InfoActivityBridge.COMMAND_CLOSE, receiver.received.get(0).command);
            assertFalse(bridge.isAlive());
        } finally {
            EventBusHelper.unregister(receiver);
        }
    }

    @Test
    @Config(application = DriverApplication.class)
    public void queueBannerShowsThePlaceAndTheWaitAndOffersThePrivilege() {
        QueueInfoTopView banner = new QueueInfoTopView(activity);
        QueueInfo queue = new QueueInfo();
        banner.updateQueueInfo(queue);
        assertEquals("排队第--位，预计等待--", text(banner, R.id.queue_info_content));
        queue.currentNum = 2;
        banner.updateQueueInfo(queue);
        assertEquals("排队第2位，订单即将到来", text(banner, R.id.queue_info_content));
        queue.currentNum = 8;
        queue.preWaitTime = 600L;
        queue.privilegeState = 1;
        banner.updateQueueInfo(queue);
        assertEquals("排队第8位，预计等待10分钟", text(banner, R.id.queue_info_content));
        TextView button = banner.findViewById(R.id.queue_info_privilege_btn);
        assertTrue(button.isEnabled());
        assertEquals("申请特权", button.getText().toString());
        button.performClick();
        assertEquals(3, queue.state);

        queue.privilegeState = 2;
        banner.updateQueueInfo(queue);
        assertFalse(button.isEnabled());
        assertEquals("已申请", button.getText().toString());
    }

    private static List<ActivityInfo> activities(int count) {
        List<ActivityInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ActivityInfo info = new ActivityInfo();
            info.imgUrl = "https://img.example/act" + i + (i == 0 ? ".GIF" : ".png");
            list.add(info);
        }
        return list;
    }

    @Test
    public void activityCardShowsFiveImagesAtMostAndItsCirclesAndPageTapsOpenThePicture() {
        ActivityCardView card = new ActivityCardView(activity);
        activity.setContentView(card);
        card.setCards(activities(7));
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = card.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        MagicIndicator indicator = card.findViewById(R.id.magic_indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());

        // A tap at the row's right end is on the last circle, and the pager turns there.
        View circles = indicator.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        circles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, circles.getWidth() - 1, 1, 0));
        circles.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, circles.getWidth() - 1, 1, 0));
        assertEquals(4, pager.getCurrentItem());

        shadowOf(Looper.getMainLooper()).idle();
        View page = pager.getChildAt(pager.getChildCount() - 1);
        page.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(((ActivityInfo) page.getTag()).imgUrl, opened.getDataString());

        card.setCards(activities(1));
        assertEquals(View.GONE, indicator.getVisibility());
        card.setCards(null);
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void bannerCardTurnsAPageEveryFourSecondsWhileShownAndWrapsToTheFirst() throws Exception {
        BannerCardView card = new BannerCardView(activity);
        card.setBanners(activities(2));
        activity.setContentView(card);
        card.setVisibility(View.GONE);
        card.setVisibility(View.VISIBLE);
        ViewPager pager = card.findViewById(R.id.viewpager);
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        Thread.sleep(4000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        // Hidden, it stops.
        card.setVisibility(View.GONE);
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void toolBarReadsItsAttrsByIndexAndHandsClicksToItsListener() throws Exception {
        android.util.AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tb_type, "5")
                .addAttribute(R.attr.tb_text_left, "Back")
                .addAttribute(R.attr.tb_text_title, "Orders")
                .addAttribute(R.attr.tb_text_right, "Help")
                .addAttribute(R.attr.tb_text_right_color, "#ff0000")
                .addAttribute(R.attr.tb_translucent, "true")
                .build();
        ToolBar bar = new ToolBar(activity, attrs);
        // As an inflater does once the bar's XML is read.
        java.lang.reflect.Method finishInflate = View.class.getDeclaredMethod("onFinishInflate");
        finishInflate.setAccessible(true);
        finishInflate.invoke(bar);
        assertEquals("Back", text(bar, R.id.tool_bar_left));
        assertEquals("Orders", text(bar, R.id.tool_bar_title));
        assertEquals("Help", bar.getRightText());
        assertEquals(0xffff0000, bar.getRightView().getCurrentTextColor());
        // Type 5 shows left and right and hides the title; translucent hides the divider.
        assertEquals(View.GONE, bar.getTitle().getVisibility());
        assertEquals(View.VISIBLE, bar.getLeftView().getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.divider).getVisibility());

        final List<String> clicks = new ArrayList<>();
        bar.setOnToolBarClickListener(new ToolBar.ToolBarClickAdapter() {
            @Override
            public void onLeftClick() {
                clicks.add("left");
            }

            @Override
            public void onRightClick() {
                clicks.add("right");
            }
        });
        bar.getLeftView().performClick();
        bar.findViewById(R.id.tool_bar_right_layout).performClick();
        bar.findViewById(R.id.tool_bar_close).performClick();
        assertEquals(Arrays.asList("left", "right"), clicks);
    }

    @Test
    public void recordFormRowShowsItsLabelAndSelectsTheTappedOptionOnly() {
        android.util.AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.form_label, "Fuel")
                .addAttribute(R.attr.form_label_icon, "@drawable/ic_list_arrow")
                .build();
        RecordFormItem row = new RecordFormItem(activity, attrs);
        assertEquals("Fuel", text(row, R.id.form_label));
        assertNotNull(((TextView) row.findViewById(R.id.form_label)).getCompoundDrawables()[0]);

        final List<Integer> picked = new ArrayList<>();
        row.setOptions(Arrays.asList(new WheelOption<>("Full", 100), new WheelOption<>("Half", 50)),
                new RecordFormItem.OptionSelectListener<Integer>() {
                    @Override
                    public void onSelect(WheelOption<Integer> item) {
                        picked.add(item.value);
                    }
                });
        assertEquals(View.GONE, row.findViewById(R.id.form_value).getVisibility());
        android.view.ViewGroup options = row.findViewById(R.id.ll_option_container);
        TextView full = options.getChildAt(0).findViewById(R.id.tv_option);
        TextView half = options.getChildAt(1).findViewById(R.id.tv_option);
        assertEquals("Half", half.getText().toString());
        row.setValue("Full");
        assertTrue(full.isSelected());
        half.performClick();
        assertEquals(Arrays.asList(50), picked);
        assertTrue(half.isSelected());
        assertFalse(full.isSelected());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void datePickerSubmitsTheChosenDayHourAndTenMinutes() {
        com.mivalio.alvilix.driver.ui.widget.DatePicker picker =
                new com.mivalio.alvilix.driver.ui.widget.DatePicker(activity);
        final long[] chosen = {0};
        picker.setOnDateSelectedListener(time -> chosen[0] = time);
        picker.onShow();
        View view = picker.getView();
        com.didi.daijia.driver.base.ui.widget.wheelview.WheelView day = view.findViewById(R.id.wheel_left);
        com.didi.daijia.driver.base.ui.widget.wheelview.WheelView hour = view.findViewById(R.id.wheel_middle);
        com.didi.daijia.driver.base.ui.widget.wheelview.WheelView minute = view.findViewById(R.id.wheel_right);
        // tomorrow gives back every hour and minute
        day.setCurrentItem(1);
        hour.setCurrentItem(5);
        minute.setCurrentItem(3);
        picker.submit();
        java.util.Calendar expected = java.util.Calendar.getInstance();
        expected.add(java.util.Calendar.DATE, 1);
        expected.set(java.util.Calendar.HOUR_OF_DAY, 5);
        expected.set(java.util.Calendar.MINUTE, 30);
        expected.set(java.util.Calendar.SECOND, 0);
        assertEquals(expected.getTimeInMillis() / 1000, chosen[0] / 1000);
    }

    @Test
    public void netObserverBarMarksTheLongConnectionsState() {
        com.mivalio.alvilix.driver.ui.widget.NetObserverBar bar =
                new com.mivalio.alvilix.driver.ui.widget.NetObserverBar(activity, null);
        activity.setContentView(bar);
        View warning = bar.findViewById(R.id.tool_bar_warning_icon);
        try {
            new com.mivalio.alvilix.driver.logic.setting.NetStateListener()
                    .onConnection(new com.didi.sdk.push.PushConnResult(
                            com.didi.sdk.push.PushClient.RET_CONNECT_FAILED, 1, "refused"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, warning.getVisibility());
            bar.setIsShowTag(true);
            bar.setTitle("Home");
            assertEquals("Home(未连接)", bar.getTitle().getText().toString());
            new com.mivalio.alvilix.driver.logic.setting.NetStateListener()
                    .onConnection(new com.didi.sdk.push.PushConnResult(com.didi.sdk.push.PushClient.RET_OK, 0, ""));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.INVISIBLE, warning.getVisibility());
        } finally {
            // detached, the bar leaves the bus and the push connection's listeners
            ((android.view.ViewGroup) bar.getParent()).removeView(bar);
        }
    }

    @Test
    public void statCardFormatsTheDaysFiguresAndOpensTheirPages() {
        com.mivalio.alvilix.driver.ui.home.card.StatCardView card =
                new com.mivalio.alvilix.driver.ui.home.card.StatCardView(activity);
        DriverStatistics statistics = new DriverStatistics();
        statistics.onlineTime = 5430;
        statistics.money = 12.5;
        statistics.exp = 3;
        statistics.point = -2;
        card.bindStatistics(statistics);
        assertEquals("01", text(card, R.id.tv_online_time_h));
        assertEquals("30", text(card, R.id.tv_online_time_m));
        assertEquals("12.5", text(card, R.id.tv_order_income));
        card.bindStatistics(null);
        assertEquals("--", text(card, R.id.tv_order_income));
        card.findViewById(R.id.sv_points).performClick();
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(com.mivalio.alvilix.driver.common.config.AppConstants.POINTS_PAGE_URL,
                page.getStringExtra("ARG_URL"));
    }
}
