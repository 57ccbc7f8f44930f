package com.didi.beatles.im.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import android.content.Intent;

import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.access.utils.IMBusinessConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The IM engine as the host starts it: push channel, business configs, chat session ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMEngineTest {

    private static IMContext signedIn(final boolean loggedIn) {
        return new IMContext() {
            @Override public String getToken() { return "t"; }
            @Override public long getUid() { return loggedIn ? 42 : -1; }
            @Override public String getCurrenLoginUser() { return null; }
            @Override public Uri getNotificationSoundUri() { return null; }
            @Override public Class<?> getAppMainClass() { return Object.class; }
            @Override public boolean isLoginNow() { return loggedIn; }
            @Override public boolean isMainActivityAlive() { return true; }
            @Override public boolean getIMBottomConfig(int bizType) { return false; }
            @Override public int getAppChannel() { return 0; }
            @Override public String getDeviceId() { return "d"; }
            @Override public String getVersionName() { return "1"; }
            @Override public ArrayList<String> getQuickReplyList(int zoneId) { return new ArrayList<>(); }
            @Override public boolean useDecorFloatStyle() { return true; }
        };
    }

    @Test
    public void startHandsThePushChannelItsListenerAndDestroyDropsTheConfigs() {
        IMEngine engine = IMEngine.getInstance(RuntimeEnvironment.getApplication());
        final IMNotifyLister[] channel = new IMNotifyLister[1];
        engine.initIMEngine(signedIn(true), new IMAssister() {
            @Override
            public void createPushChannel(IMNotifyLister notifyLister) {
                channel[0] = notifyLister;
            }
        });
        assertNotNull(channel[0]);
        int[] arrived = new int[1];
        engine.addMessageListener(() -> arrived[0]++);
        // The server is out of reach here: the pull fails and no message is announced.
        channel[0].onPushArrive(261);
        assertEquals(0, arrived[0]);

        IMBusinessConfig config = new IMBusinessConfig(4065);
        IMEngine.registerBusinessConfig(RuntimeEnvironment.getApplication(), 261, config);
        assertSame(config, engine.getBusinessConfig(261));
        engine.destroyIMEngine();
        assertNull(engine.getBusinessConfig(261));
    }

    @Test
    public void sessionIdIsTheSameForOnePeerAndDiffersByBusinessAndGroup() {
        long id = IMEngine.generateSessionId(261, 1234567L, false);
        assertEquals(id, IMEngine.generateSessionId(261, 1234567L, false));
        assertNotEquals(id, IMEngine.generateSessionId(262, 1234567L, false));
        assertNotEquals(id, IMEngine.generateSessionId(261, 1234568L, false));
        assertNotEquals(id, IMEngine.generateSessionId(261, 1234567L, true));
    }

    @Test
    public void chatPageOpensOnItsSessionAndClosingASessionDropsItsUnread() {
        Application app = RuntimeEnvironment.getApplication();
        IMBusinessParam param = new IMBusinessParam();
        long session = IMEngine.generateSessionId(261, 77L, false);
        param.setSessionId(session);
        IMEngine.startChatDetailActivity(app, param);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(IMEngine.CHAT_PAGE_ACTIVITY, started.getComponent().getClassName());
        IMBusinessParam sent = started.getParcelableExtra(IMEngine.EXTRA_BUSINESS_PARAM);
        assertEquals(session, sent.getSessionId());

        IMManager.getInstance().addUnread(session, 2);
        int[] unread = new int[1];
        IMEngine.getUnreadMessageCount(session, count -> unread[0] = count);
        assertEquals(2, unread[0]);
        IMManager.getInstance().closeSession(session);
        IMEngine.getUnreadMessageCount(session, count -> unread[0] = count);
        assertEquals(0, unread[0]);
    }

    @Test
    public void aBusinessListenerGoesOnItsCurrentConfigWhichKeepsItsOtherSettings() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        IMEngine engine = IMEngine.getInstance(app);
        engine.initIMEngine(signedIn(true), new IMAssister() {
            @Override
            public void createPushChannel(IMNotifyLister notifyLister) {
            }
        });
        com.didi.beatles.im.access.utils.IMBusinessConfig quick = new com.didi.beatles.im.access.utils.IMBusinessConfig(8);
        quick.setIsFloatShowQuickButton(true);
        IMEngine.registerBusinessConfig(app, 8, quick);

        com.didi.beatles.im.access.outAbility.IMBusinessConfigAbility.INSTANCE.registerConfigLoadListener(8,
                new com.didi.beatles.im.access.utils.ConfigLoadListener() { });
        com.didi.beatles.im.access.outAbility.IMBusinessConfigAbility.INSTANCE.registerConfigLoadListener(9,
                new com.didi.beatles.im.access.utils.ConfigLoadListener() { });

        assertSame(quick, engine.getBusinessConfig(8));
        assertTrue(engine.getBusinessConfig(8).isFloatShowQuickButton());
        assertEquals(9, engine.getBusinessConfig(9).getBusinessId());
        engine.destroyIMEngine();
    }
}
