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

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppInitializer.getInstance().initialize();
        DBManager.getInstance().onCreate(app);
        TTSManager.getInstance().onCreate(app);
    }

    @After
    public void tearDown() {
        InfoController.getInstance().unlock();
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
        page.pause().stop().destroy();
    }
}
