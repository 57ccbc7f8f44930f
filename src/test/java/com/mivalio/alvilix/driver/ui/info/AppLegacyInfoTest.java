package com.mivalio.alvilix.driver.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.didi.alvilix.voice.tts.DidiTTS;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.db.DBManager;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.bridge.manager.sound.TTSManager;
import com.mivalio.alvilix.driver.logic.info.InfoDbManager;
import com.mivalio.alvilix.driver.logic.init.AppInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Push messages show full screen one at a time; a tapped button closes the page and the next shows. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacyInfoTest {

    private Application app;
    /** The page the test opened: destroyed after it, so it leaves the bus and stops its timers. */
    private ActivityController<?> opened;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppInitializer.getInstance().initialize();
    }

    @After
    public void tearDown() {
        if (opened != null) {
            opened.pause().stop().destroy();
        }
        InfoController.getInstance().unlock();
        TTSManager.getInstance().onDestroy();
        DidiTTS.instance = null;
        DBManager.getInstance().onDestroy();
    }

    private static Info info(String id, String title) {
        Info info = new Info();
        info.id = id;
        info.json = "{\"content\":{\"title\":\"" + title + "\",\"content\":\"Hello " + id
                + "\",\"buttonInfos\":[{\"text\":\"OK\",\"isMajor\":1,\"jumpType\":0}]}}";
        return info;
    }

    @Test
    public void messagesShowOneAtATimeAndATappedButtonClosesThePage() {
        InfoController controller = InfoController.getInstance();
        controller.showInfo(info("m1", "First"));
        controller.showInfo(info("m2", "Second"));
        Intent first = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());

        ActivityController<FullScreenInfoActivity> page =
                Robolectric.buildActivity(FullScreenInfoActivity.class, first).setup();
        opened = page;
        FullScreenInfoActivity activity = page.get();
        assertEquals("Hello m1", ((TextView) activity.findViewById(R.id.text_memo)).getText().toString());
        assertEquals(1, InfoDbManager.getInstance().findInfoById("m1").isShow);
        ViewGroup layout = activity.findViewById(R.id.layout_full);
        Button ok = (Button) layout.getChildAt(layout.getChildCount() - 1);
        assertEquals("OK", ok.getText().toString());

        ok.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(activity.isFinishing());
        Intent second = shadowOf(app).getNextStartedActivity();
        assertEquals("m2", ((Info) second.getParcelableExtra(FullScreenInfoActivity.EXTRA_INFO_ENTITY)).id);
    }

    private static Info stored(String id, int category, long receiveTime) {
        Info info = info(id, "T" + id);
        info.categories = category;
        info.receiveTime = receiveTime;
        InfoDbManager.getInstance().onInfoShown(info);
        return info;
    }

    @Test
    public void noticeCardShowsTheNewestNoticeOfEachCategoryAndATapOpensAndReadsIt() {
        stored("a-old", 1, 1);
        stored("a-new", 1, 2);
        stored("activity", 2, 1);
        stored("course", 3, 1);
        Info expired = stored("course-gone", 3, 5);
        expired.deadline = 1;
        InfoDbManager.getInstance().onInfoShown(expired);

        ActivityController<android.app.Activity> hostPage = Robolectric.buildActivity(android.app.Activity.class).setup();
        // detached in tearDown, the card stops its auto-play
        opened = hostPage;
        android.app.Activity host = hostPage.get();
        com.mivalio.alvilix.driver.ui.home.v5.card.NoticeCardView card =
                new com.mivalio.alvilix.driver.ui.home.v5.card.NoticeCardView(host);
        host.setContentView(card);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView list = card.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        android.view.View first = list.getChildAt(0);
        assertEquals("Ta-new", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());

        first.performClick();
        assertEquals(1, InfoDbManager.getInstance().findInfoById("a-new").isRead);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenInfoActivity.class.getName(), page.getComponent().getClassName());
    }
}
