package com.mivalio.alvilix.driver.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.base.module.health.HealthExamScore;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.db.DBManager;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.DaoSession;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.Driver;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.OrderGreenDao;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.InfoEntity;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.bridge.manager.http.setting.response.CheckVersionResponse;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushDiscardOrder;
import com.mivalio.alvilix.driver.logic.driver.OrderCache;
import com.mivalio.alvilix.driver.logic.init.AppInitializer;
import com.mivalio.alvilix.driver.logic.driver.discard.DiscardOrderChecker;
import com.mivalio.alvilix.driver.logic.notice.NoticeManager;
import com.mivalio.alvilix.driver.logic.update.event.DownloadProgressEvent;
import com.mivalio.alvilix.driver.ui.home.card.HealthCardView;
import com.mivalio.alvilix.driver.ui.home.card.MessageCardView;
import com.mivalio.alvilix.driver.ui.info.FullScreenInfoActivity;
import com.mivalio.alvilix.driver.ui.info.InfoController;
import com.mivalio.alvilix.driver.ui.more.NewVersionActivity;
import com.mivalio.alvilix.driver.util.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the older home page rests on: discard pushes told apart, the kept order. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacyHomeTest {

    private final List<DownloadProgressEvent> downloads = new ArrayList<>();

    @Before
    public void setUp() {
        AppInitializer.getInstance().initialize();
    }

    @After
    public void tearDown() {
        InfoController.getInstance().unlock();
        DBManager.getInstance().onDestroy();
        DJDriverManager.clearDriver();
        EventBusHelper.unregister(this);
    }

    private static InfoEntity notice(String id, long did, int priority, int isShow, long deadline, long received) {
        return new InfoEntity(id, did, 0, 0, priority, 0, 0, 0, "{}", 0, isShow, deadline, received, null, 0, 0);
    }

    @Test
    public void theMostUrgentUnseenNoticeOfTheDriverShows() {
        Application app = RuntimeEnvironment.getApplication();
        DJDriverManager.saveDriver("{\"did\":5}");
        long now = System.currentTimeMillis();
        DaoSession session = DBManager.getInstance().getDriverDaoSession();
        session.insertOrReplace(notice("old", 5, 1, 0, 0, now - 2000));
        session.insertOrReplace(notice("urgent", 5, 2, 0, 0, now - 1000));
        session.insertOrReplace(notice("seen", 5, 3, 1, 0, now));
        session.insertOrReplace(notice("expired", 5, 3, 0, now - 1, now));
        session.insertOrReplace(notice("other", 6, 9, 0, 0, now));

        NoticeManager.getInstance().checkNotice();

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenInfoActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("urgent", ((Info) shown.getParcelableExtra(FullScreenInfoActivity.EXTRA_INFO_ENTITY)).id);
    }

    @Test
    public void aDiscardPushCountsOnceAndTheDriversOwnNeedsNoNotice() {
        PushDiscardOrder push = new PushDiscardOrder();
        push.oid = 7001L;
        DiscardOrderChecker checker = DiscardOrderChecker.getInstance();

        assertTrue(checker.isFirstReceived(push));
        assertFalse(checker.isFirstReceived(push));
        assertFalse(checker.isDiscarded(push));
        push.canceler = 1;
        assertTrue(checker.isDiscarded(push));
    }

    @Test
    public void theKeptOrderIsReadUntilCleared() {
        PrefGlobal.putString("KEY_ORDER_CACHE", "{\"oid\":12,\"forcedOrder\":1}");
        assertEquals(12L, OrderCache.getInstance().getOrder().oid);
        assertEquals(1, OrderCache.getInstance().getOrder().forcedOrder);

        OrderCache.getInstance().clear();
        assertNull(OrderCache.getInstance().getOrder());
        PrefGlobal.putString("KEY_ORDER_CACHE", "{broken");
        assertNull(CacheUtil.getObject("KEY_ORDER_CACHE", Object.class));
    }

    @Test
    public void aForcedUpdateOffersOnlyConfirmAndAFailedDownloadBringsItBack() {
        CheckVersionResponse answer = new CheckVersionResponse();
        answer.code = 3;
        answer.msg = "New version";
        answer.url = "no-address";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewVersionActivity.class)
                .putExtra(NewVersionActivity.EXTRA_CHECK_VERSION_RESP, answer);
        EventBusHelper.register(this);
        NewVersionActivity page = Robolectric.buildActivity(NewVersionActivity.class, intent).setup().get();

        assertEquals("New version", ((TextView) page.findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.btn_cancel).getVisibility());
        page.findViewById(R.id.btn_confirm).performClick();

        assertEquals(View.GONE, page.findViewById(R.id.progress_panel).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.button_panel).getVisibility());
        assertEquals(DownloadProgressEvent.STATE_FAILED, downloads.get(0).state);
    }

    public void onEvent(DownloadProgressEvent event) {
        downloads.add(event);
    }

    @Test
    public void theHealthCardTellsAFailedCheckAPassAndTheItemsToFix() {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ActivityController<android.app.Activity> page =
                Robolectric.buildActivity(android.app.Activity.class).setup();
        HealthCardView card = new HealthCardView(page.get());
        TextView summary = card.findViewById(R.id.tv_summary);
        HealthExamScore score = new HealthExamScore();
        score.score = 100;
        score.toFix = 2;
        card.setScore(score);
        assertEquals(app.getString(R.string.card_health_x_items_to_fix, 2), summary.getText().toString());
        score.toFix = 0;
        card.setScore(score);
        assertEquals(app.getString(R.string.card_health_well), summary.getText().toString());
        score.errorMsg = "timeout";
        card.setScore(score);
        assertEquals(app.getString(R.string.card_health_invoke_failed), summary.getText().toString());

        card.findViewById(R.id.card_health).performClick();
        assertEquals(com.mivalio.alvilix.driver.common.config.AppConstants.HEALTH_EXAM_URL,
                shadowOf(page.get()).getNextStartedActivity()
                        .getStringExtra(com.mivalio.alvilix.driver.ui.more.WebViewActivity.EXTRA_URL));
        page.pause().stop().destroy();
    }

    @Test
    public void aTapOnTheMessageCardOpensItsMessageFullScreen() {
        Application app = RuntimeEnvironment.getApplication();
        MessageCardView card = new MessageCardView(app);
        Info info = new Info();
        info.id = "m9";
        info.json = "{\"content\":{\"title\":\"T\",\"summary\":\"S\",\"content\":\"C\"}}";
        card.setInfo(info);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("S", ((TextView) card.findViewById(R.id.tv_summary)).getText().toString());

        card.findViewById(R.id.item_container).performClick();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenInfoActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("m9", ((Info) shown.getParcelableExtra(FullScreenInfoActivity.EXTRA_INFO_ENTITY)).id);
    }

    @Test
    public void keptOrdersComeBackWithTheirDriver() {
        DaoSession session = DBManager.getInstance().getDriverDaoSession();
        session.insertOrReplace(new Driver(5L));
        com.mivalio.alvilix.driver.bridge.manager.db.greengen.Order served =
                new com.mivalio.alvilix.driver.bridge.manager.db.greengen.Order();
        served.setOid(11L);
        served.setDid(5L);
        served.setStartAddress("Gate");
        served.setIsComplete(true);
        com.mivalio.alvilix.driver.bridge.manager.db.greengen.Order stranger =
                new com.mivalio.alvilix.driver.bridge.manager.db.greengen.Order();
        stranger.setOid(12L);
        stranger.setDid(9L);
        session.insertOrReplace(served);
        session.insertOrReplace(stranger);
        OrderGreenDao orders = (OrderGreenDao) session.getDao(
                com.mivalio.alvilix.driver.bridge.manager.db.greengen.Order.class);

        com.mivalio.alvilix.driver.bridge.manager.db.greengen.Order loaded = orders.loadByKey(11L);
        assertEquals("Gate", loaded.getStartAddress());
        assertTrue(loaded.getIsComplete());
        assertEquals(Long.valueOf(5), loaded.getDriver().getDid());
        // No driver row for the other one: the left join leaves its driver empty.
        assertNull(orders.loadByKey(12L).getDriver());
        assertEquals(1, orders.queryForKey(5L).size());
        assertEquals(Long.valueOf(12), orders.queryRaw("WHERE T.'did' = ?", "9").get(0).getOid());
    }
}
