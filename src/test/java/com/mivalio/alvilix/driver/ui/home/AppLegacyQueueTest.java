package com.mivalio.alvilix.driver.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.BridgeLifeCycleSetKeeper;
import com.mivalio.alvilix.driver.bridge.manager.http.home.response.HomeNoticeResponse;
import com.mivalio.alvilix.driver.bridge.manager.http.queue.model.QueueInfo;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.component.http.base.HttpRequestQueue;
import com.mivalio.alvilix.driver.logic.home.model.AuditTask;
import com.mivalio.alvilix.driver.logic.home.model.DriverTaskInfo;
import com.mivalio.alvilix.driver.logic.home.model.MessageModel;
import com.mivalio.alvilix.driver.logic.home.model.NoticeInfo;
import com.mivalio.alvilix.driver.logic.home.model.PreorderNotice;
import com.mivalio.alvilix.driver.logic.home.model.TaskInfo;
import com.mivalio.alvilix.driver.ui.home.card.NoticeCardView;
import com.mivalio.alvilix.driver.ui.home.card.QueueUpCardView;
import com.mivalio.alvilix.driver.ui.home.v5.card.QueueCardView;
import com.mivalio.alvilix.driver.ui.home.v5.card.TaskCardView;
import com.mivalio.alvilix.driver.ui.home.v5.widget.MapNormalMsgView;
import com.mivalio.alvilix.driver.ui.home.v5.widget.MapQueueMsgView;
import com.mivalio.alvilix.driver.ui.home.v5.widget.TopMsgViewV5;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older home page's queue, notice and task cards, its top message bar and its http queue. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacyQueueTest {

    private Activity activity;

    @Before
    public void setUp() {
        App.start(RuntimeEnvironment.getApplication());
        PrefGlobal.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        App.getManager().floatWindow.hideFloatWindow();
        BridgeLifeCycleSetKeeper.getInstance().onDestroy();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String nextWebPage() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(WebViewActivity.EXTRA_URL);
    }

    private static QueueInfo queue(int state, Integer position, int privilegeState) {
        QueueInfo info = new QueueInfo();
        info.state = state;
        info.currentNum = position;
        info.preWaitTime = 600L;
        info.privilegeState = privilegeState;
        info.privilegeDes = "jump the queue";
        info.hotArea = new QueueInfo.HotArea();
        info.hotArea.areaName = "Station";
        return info;
    }

    @Test
    public void queueCardShowsThePlaceAndAppliesForThePrivilegeAfterConfirming() {
        CardView frame = new CardView(activity);
        QueueCardView card = new QueueCardView(activity);
        frame.addView(card);
        card.setQueueData(queue(1, 2, 1), activity.getFragmentManager());

        assertEquals("Station", ((TextView) card.findViewById(R.id.tv_area_name)).getText().toString());
        assertEquals(activity.getString(R.string.queueup_order_coming),
                ((TextView) card.findViewById(R.id.tv_estimate_time)).getText().toString());
        TextView apply = card.findViewById(R.id.tv_privilege_button);
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_privilege_enable).getVisibility());
        assertTrue(apply.isEnabled());

        apply.performClick();
        activity.getFragmentManager().executePendingTransactions();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(AppConstants.QUEUE_PRIVILEGE_URL + "?area=Station", nextWebPage());

        // Not queueing with no figures: the total is unknown; no queue hides the card and its frame.
        QueueInfo waiting = queue(0, null, 2);
        waiting.preWaitTime = null;
        card.setQueueData(waiting, activity.getFragmentManager());
        assertEquals(activity.getString(R.string.queueup_time_unavailable),
                ((TextView) card.findViewById(R.id.tv_estimate_time)).getText().toString());
        assertFalse(card.findViewById(R.id.tv_privilege_button).isEnabled());
        card.setQueueData(null, activity.getFragmentManager());
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void oldQueueCardNeverShowsItsExtraRowAndOpensTheQueuePage() {
        QueueUpCardView card = new QueueUpCardView(activity);
        QueueInfo info = queue(1, 9, 0);
        info.rankChangeTips = "moved up";
        card.setQueueInfo(info, activity.getFragmentManager());

        assertEquals("Station", ((TextView) card.findViewById(R.id.card_title_tv)).getText().toString());
        assertEquals("9", ((TextView) card.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.tv_extra).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.rl_privilege_enable).getVisibility());
        card.performClick();
        assertEquals(AppConstants.QUEUE_URL, nextWebPage());
    }

    @Test
    public void queueTextOpensTheFloatWindowWhichBringsTheAppBack() {
        MapQueueMsgView view = new MapQueueMsgView(activity);
        view.updateQueueUp(queue(1, 5, 3));
        TextView text = view.findViewById(R.id.tv_queue_info);
        assertTrue(text.getText().toString().contains("5"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_privilege_disable).getVisibility());

        // Without the overlay permission, the page that grants it opens.
        ShadowSettings.setCanDrawOverlays(false);
        text.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        text.performClick();
        text.performClick();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        List<View> bubbles = new ArrayList<>();
        for (View shown : windows.getViews()) {
            if (shown instanceof TextView && activity.getString(R.string.float_window_back)
                    .equals(((TextView) shown).getText().toString())) {
                bubbles.add(shown);
            }
        }
        assertEquals(1, bubbles.size());
        bubbles.get(0).performClick();
        assertFalse(windows.getViews().contains(bubbles.get(0)));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void topBarTurnsThroughMessagesUntilTheQueueTakesItOver() {
        TopMsgViewV5 bar = new TopMsgViewV5(activity);
        MessageModel first = new MessageModel();
        first.title = "first";
        MessageModel second = new MessageModel();
        second.title = "second";
        try {
            bar.onShow();
            bar.addNoticeMessages(Arrays.asList(first, second));
            idle(100);
            ViewGroup container = bar.findViewById(R.id.ll_msg_container);
            assertEquals("first", ((MapNormalMsgView) container.getChildAt(0)).getContent());
            idle(5000);
            assertEquals("second", ((MapNormalMsgView) container.getChildAt(0)).getContent());

            bar.addQueueInfoMessage(queue(1, 4, 0));
            assertTrue(container.getChildAt(0) instanceof MapQueueMsgView);
            MessageModel home = new MessageModel();
            home.title = "home";
            bar.addBackHomeMessage(home);
            assertNull(bar.getMessageView(TopMsgViewV5.TYPE_BACK_HOME));
            bar.removeMessage(TopMsgViewV5.TYPE_QUEUE);
            assertEquals(View.GONE, bar.getVisibility());
        } finally {
            bar.onHide();
        }
    }

    @Test
    public void noticeCardPutsPermissionsAndNoticesAboveTheFixedRows() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO);
        NoticeCardView card = new NoticeCardView(activity);
        HomeNoticeResponse response = new HomeNoticeResponse();
        response.auditTask = new AuditTask();
        response.auditTask.auditId = 7;
        response.auditTask.title = "audit";
        response.preorderNoticeResult = new PreorderNotice();
        response.preorderNoticeResult.oid = 3;
        response.preorderNoticeResult.title = "booked";
        response.driverTaskInfo = new DriverTaskInfo();
        response.driverTaskInfo.title = "task";
        NoticeInfo notice = new NoticeInfo();
        notice.id = "n1";
        notice.title = "notice";
        response.noticeInfos = new ArrayList<>(Arrays.asList(notice, notice));
        card.setNotices(response);

        ViewGroup rows = card.findViewById(R.id.item_container);
        // Record and call permissions on top, one notice (the cap of four), then the fixed rows.
        assertEquals(6, rows.getChildCount());
        assertEquals(R.id.workspace_notice_record, rows.getChildAt(0).getId());
        assertEquals("notice", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.INVISIBLE, rows.getChildAt(5).findViewById(R.id.bottom_line).getVisibility());
        rows.getChildAt(3).performClick();
        assertEquals(AppConstants.AUDIT_TASK_URL + "?auditId=7", nextWebPage());
        rows.getChildAt(2).performClick();
        assertEquals(AppConstants.NOTICE_LIST_URL + "?infoId=n1", nextWebPage());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO);
        card.setNotices(response);
        assertEquals(4, rows.getChildCount());
    }

    @Test
    public void taskCardHoldsRowsPastFiveBehindMore() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO);
        TaskCardView card = new TaskCardView(activity);
        HomeNoticeResponse response = new HomeNoticeResponse();
        response.taskInfo = new ArrayList<>();
        for (int type : new int[] {2, 1, 1, 1, 1, 1}) {
            TaskInfo task = new TaskInfo();
            task.type = type;
            task.tip = "tip" + type;
            response.taskInfo.add(task);
        }
        card.setHomeResponse(response);

        ViewGroup rows = card.findViewById(R.id.ll_items_container);
        assertEquals(5, rows.getChildCount());
        assertEquals("tip1", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        View more = card.findViewById(R.id.rl_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertEquals(6, rows.getChildCount());
        assertEquals("tip2", ((TextView) rows.getChildAt(5).findViewById(R.id.tv_title)).getText().toString());
        rows.getChildAt(0).performClick();
        assertEquals(AppConstants.DRIVER_TASK_URL, nextWebPage());
    }

    @Test
    public void httpQueueLivesUntilTheBridgeEnds() {
        HttpRequestQueue queue = HttpRequestQueue.getInstance();
        BridgeLifeCycleSetKeeper.getInstance().onDestroy();
        assertNotSame(queue, HttpRequestQueue.getInstance());
    }
}
