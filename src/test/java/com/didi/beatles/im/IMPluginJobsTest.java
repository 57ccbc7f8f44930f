package com.didi.beatles.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.outAbility.IMDaoOutAbility;
import com.didi.beatles.im.access.utils.IMBusinessConfig;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.plugin.IMPluginDBSearchCallBack;
import com.didi.beatles.im.plugin.IMPluginDbCallBack;
import com.didi.beatles.im.plugin.outMsg.PluginOutMsg;
import com.didi.beatles.im.plugin.robot.net.response.IMRobotGetConfigureResponse;
import com.didi.beatles.im.plugin.robot.widget.IMBaseRobotCard;
import com.didi.beatles.im.plugin.robot.widget.IMRobotBtmTabContentView;
import com.didi.beatles.im.plugin.robot.widget.IMRobotCardView;
import com.didi.beatles.im.plugin.robot.widget.IMRobotStarCardView;
import com.didi.beatles.im.pref.IMPreference;
import com.didi.beatles.im.protocol.host.IMTabInvokeEnv;
import com.didi.beatles.im.views.NotifyBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The IM SDK's plugin jobs: plugin messages in the user's database, the robot cards, the notification bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMPluginJobsTest {

    private static IMContext user(final boolean openNotifyBar) {
        return new IMContext() {
            @Override public String getToken() { return "t"; }
            @Override public long getUid() { return 42; }
            @Override public String getCurrenLoginUser() { return null; }
            @Override public Uri getNotificationSoundUri() { return null; }
            @Override public Class<?> getAppMainClass() { return Object.class; }
            @Override public boolean isLoginNow() { return true; }
            @Override public boolean isMainActivityAlive() { return true; }
            @Override public boolean getIMBottomConfig(int bizType) { return false; }
            @Override public int getAppChannel() { return 0; }
            @Override public String getDeviceId() { return "d"; }
            @Override public String getVersionName() { return "1"; }
            @Override public ArrayList<String> getQuickReplyList(int zoneId) { return new ArrayList<>(); }
            @Override public boolean useDecorFloatStyle() { return false; }
            @Override public boolean openNotifyBar() { return openNotifyBar; }
        };
    }

    @After
    public void stopEngine() {
        IMEngine.getInstance(RuntimeEnvironment.getApplication()).destroyIMEngine();
    }

    private static String[] write(long sid, long mid, int businessId, int pluginId, String plugin) throws InterruptedException {
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        IMDaoOutAbility.INSTANCE.insertOrReplacePlugin(sid, mid, businessId, pluginId, plugin, new IMPluginDbCallBack() {
            @Override public void success() { result[0] = "ok"; done.countDown(); }
            @Override public void error(String errMsg) { result[0] = errMsg; done.countDown(); }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void aRegisteredPluginsMessagesAreStoredAndReadBackAroundAMessage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        IMEngine engine = IMEngine.getInstance(app);
        engine.initIMEngine(user(false), null);
        assertNotNull(IMManager.getInstance().getMessageModel());
        IMBusinessConfig config = new IMBusinessConfig(260);
        config.getPluginList().add(5);
        IMEngine.registerBusinessConfig(app, 260, config);

        assertEquals("PluginId is not register", write(9L, 1L, 260, 6, "{}")[0]);
        assertEquals("ok", write(9L, 1L, 260, 5, "{\"a\":1}")[0]);
        assertEquals("ok", write(9L, 2L, 260, 5, "{\"a\":2}")[0]);
        assertEquals("ok", write(9L, 1L, 260, 5, "{\"a\":3}")[0]);
        assertEquals("ok", write(8L, 3L, 260, 5, "{\"b\":1}")[0]);

        final List<PluginOutMsg> found = new ArrayList<>();
        IMDaoOutAbility.INSTANCE.getIMMessageList(9L, 2L, IMPluginDBSearchCallBack.SEARCHMODE.SEARCH_UP_EQUAL,
                new IMPluginDBSearchCallBack() {
                    @Override
                    public void success(List<PluginOutMsg> list) {
                        found.addAll(list);
                    }
                });
        assertEquals(2, found.size());
        assertEquals(Long.valueOf(2L), found.get(0).getMsgId());
        assertEquals("{\"a\":3}", found.get(1).getPlugin());
        found.clear();
        IMDaoOutAbility.INSTANCE.getIMMessageList(9L, 1L, IMPluginDBSearchCallBack.SEARCHMODE.SEARCH_DOWN,
                new IMPluginDBSearchCallBack() {
                    @Override
                    public void success(List<PluginOutMsg> list) {
                        found.addAll(list);
                    }
                });
        assertEquals(1, found.size());
        assertEquals(Long.valueOf(2L), found.get(0).getMsgId());

        engine.destroyIMEngine();
        assertNull(IMManager.getInstance().getMessageModel());
    }

    private static IMRobotGetConfigureResponse.Robot robot(int type, int lock) {
        IMRobotGetConfigureResponse.Robot robot = new IMRobotGetConfigureResponse.Robot();
        robot.type = type;
        robot.lock = lock;
        return robot;
    }

    @Test
    public void aRobotGetsTheCardOfItsKindWithItsLockShown() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        IMBaseRobotCard star = IMBaseRobotCard.newRobot(parent, robot(1, 1));
        assertTrue(star instanceof IMRobotStarCardView);
        assertEquals(View.VISIBLE, star.itemView.findViewById(R.id.im_plugin_robot_lock).getVisibility());
        IMBaseRobotCard unknown = IMBaseRobotCard.newRobot(parent, robot(7, 0));
        assertEquals(IMRobotCardView.class, unknown.getClass());
        assertEquals(View.GONE, unknown.itemView.findViewById(R.id.im_plugin_robot_lock).getVisibility());
        unknown.executeClickAnimation();
        unknown.stopAnimation();
        unknown.release();
    }

    @Test
    public void theNotificationBarShowsUntilClosedForTheDay() {
        Application app = RuntimeEnvironment.getApplication();
        IMEngine.getInstance(app).initIMEngine(user(true), null);
        Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        IMPreference.getInstance(app).setNotifyCloseTime(0L);
        NotifyBarView bar = new NotifyBarView(app);
        bar.refresh(true);
        assertEquals(View.GONE, bar.getVisibility());
        bar.refresh(false);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.findViewById(R.id.close_tip_img).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(IMPreference.getInstance(app).getNotifyCloseTime() > 0);
        bar.refresh(false);
        assertEquals(View.GONE, bar.getVisibility());
        Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        IMPreference.getInstance(app).setNotifyCloseTime(0L);
        bar.refresh(false);
        assertEquals(View.GONE, bar.getVisibility());
    }

    private static int iconOf(View tab) {
        return Shadows.shadowOf(((ImageView) tab.findViewById(R.id.im_tab_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theRobotTabShowsTheSelectedIconOfItsTheme() {
        Context context = RuntimeEnvironment.getApplication();
        IMRobotBtmTabContentView helper = new IMRobotBtmTabContentView(context, null, new IMTabInvokeEnv(1));
        helper.setSelected(true);
        assertEquals(R.drawable.im_plugin_robot_tab_icon_helper_sel, iconOf(helper));
        IMRobotBtmTabContentView plain = new IMRobotBtmTabContentView(context, null);
        plain.setSelected(true);
        assertEquals(R.drawable.im_plugin_robot_tab_icon_sel, iconOf(plain));
    }
}
