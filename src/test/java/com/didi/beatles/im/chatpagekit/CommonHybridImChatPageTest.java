package com.didi.beatles.im.chatpagekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.adapter.MessageAdapter;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.chatpagekit.view.IMChatPageActivity;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.api.entity.IMSessionExtendInfo;
import com.didi.beatles.im.event.IMSessionInfoUpdateEvent;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.module.entity.IMSession;
import com.didi.daijia.driver.hummer.export.HMIM;
import com.didi.hummer.core.engine.JSCallback;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The chat page as the app's Hummer pages open it (HMIM.openIMPage): shown, sending, reading back, its actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonHybridImChatPageTest {

    @After
    public void stopEngine() {
        IMEngine.getInstance(RuntimeEnvironment.getApplication()).destroyIMEngine();
    }

    private static void signIn(final long uid) {
        IMEngine.getInstance(RuntimeEnvironment.getApplication()).initIMEngine(new IMContext() {
            @Override public String getToken() { return "t"; }
            @Override public long getUid() { return uid; }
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
        }, null);
    }

    private static Intent openIMPage(long driver, long passenger, String name) {
        HMIM.IMModel model = new HMIM.IMModel();
        model.passportDid = driver;
        model.passportPid = passenger;
        model.pNickName = name;
        final List<Object> answered = new ArrayList<>();
        HMIM.openIMPage(RuntimeEnvironment.getApplication(), model, new JSCallback() {
            @Override public Object call(Object... params) { answered.add(params[0]); return null; }
            @Override public long getIdentify() { return 0; }
            @Override public boolean isValid() { return true; }
            @Override public void release() { }
        });
        assertEquals(1, answered.get(0));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page started", started);
        return started;
    }

    private static List<IMMessage> shown(IMChatPageActivity page) {
        return ((MessageAdapter) ((RecyclerView) page.findViewById(R.id.im_message_list)).getAdapter())
                .getMessagesWithType(65536);
    }

    @Test
    public void openIMPageShowsThePassengersChatWhoseInputBarSendsAndWhichShowsItsMessagesWhenOpenedAgain()
            throws InterruptedException {
        signIn(45);
        Intent started = openIMPage(45, 46, "Passenger");
        assertEquals(IMChatPageActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<IMChatPageActivity> controller = Robolectric.buildActivity(IMChatPageActivity.class, started).setup();
        IMChatPageActivity page = controller.get();
        assertEquals("Passenger", ((TextView) page.findViewById(R.id.im_chat_title)).getText().toString());
        ((EditText) page.findViewById(R.id.im_input_edit)).setText("  on my way ");
        page.findViewById(R.id.im_send_btn).performClick();
        assertEquals("", ((EditText) page.findViewById(R.id.im_input_edit)).getText().toString());
        List<IMMessage> list = shown(page);
        for (int i = 0; i < 500 && list.get(0).getStatus() != IMMessage.STATUS_SUCCESS; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list = shown(page);
        }
        assertEquals(1, list.size());
        assertEquals("on my way", list.get(0).getContent());
        assertEquals(IMMessage.STATUS_SUCCESS, list.get(0).getStatus());
        controller.pause().stop().destroy();

        ActivityController<IMChatPageActivity> second = Robolectric.buildActivity(IMChatPageActivity.class,
                openIMPage(45, 46, "Passenger")).setup();
        IMChatPageActivity again = second.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.im_message_list)).getAdapter().getItemCount());
        assertEquals("on my way", shown(again).get(0).getContent());
        second.pause().stop().destroy();
    }

    @Test
    public void aPageWithoutASessionClosesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatPageActivity.class);
        intent.putExtra(IMChatPageActivity.EXTRA_TAG_BUSINESS_PARAM, new IMBusinessParam());
        IMChatPageActivity page = Robolectric.buildActivity(IMChatPageActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(null, page.getMIMChatPageKit());
    }

    @Test
    public void theStreetViewActionTheServerGivesTheSessionSendsOnceInItsInterval() {
        signIn(45);
        ActivityController<IMChatPageActivity> controller = Robolectric.buildActivity(IMChatPageActivity.class,
                openIMPage(45, 47, "P")).setup();
        IMChatPageActivity page = controller.get();
        IMSession session = new IMSession();
        session.setSessionId(IMEngine.generateSessionId(261, 47, false));
        IMSessionExtendInfo extend = new IMSessionExtendInfo();
        extend.actionIds = Arrays.asList(7, 99);
        extend.openActionIds = Arrays.asList(7);
        session.setExtendSessionInfo(extend);
        EventBus.getDefault().post(new IMSessionInfoUpdateEvent(Collections.singletonList(session)));

        ViewGroup panel = page.findViewById(R.id.im_more_panel);
        for (int i = 0; i < 2; i++) {
            page.findViewById(R.id.im_more_btn).performClick();
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertEquals(1, panel.getChildCount());
            assertEquals("Street view", ((TextView) panel.getChildAt(0)).getText().toString());
            panel.getChildAt(0).performClick();
            assertEquals(View.GONE, panel.getVisibility());
        }
        assertEquals("Street view was just sent. Try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        controller.pause().stop().destroy();
    }
}
